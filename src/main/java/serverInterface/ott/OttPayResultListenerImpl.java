package serverInterface.ott;

/**
 * All three callbacks do nothing. resultCode is visible only inside this package.
 */
public class OttPayResultListenerImpl implements OttPayResultListener {
	
	String resultCode;
	private String resultMessage;

	@Override
	public void onPaySuccessed() {

	}

	@Override
	public void onPayFailed() {

	}

	@Override
	public void onPayCancel() {

	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

}
