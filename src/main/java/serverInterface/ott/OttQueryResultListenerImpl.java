/*
 * Implements both query callbacks as empty methods, and carries a result message through its
 * getter and setter plus a package-visible result code.
 */
package serverInterface.ott;

public class OttQueryResultListenerImpl implements OttQueryResultListener {
	
	String resultCode;
	private String resultMessage;

	@Override
	public void onQuerySuccessed() {

	}

	@Override
	public void onQueryFailed() {

	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

}
