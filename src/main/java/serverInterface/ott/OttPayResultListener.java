/*
 * Callback trio reporting a payment's outcome: success, failure or cancel.
 */
package serverInterface.ott;

public interface OttPayResultListener {
	/**
	 * 支付成功
	 */
	public void onPaySuccessed();
	
	/**
	 * 支付失败
	 */
	public void onPayFailed();
	
	/**
	 * 支付取消
	 */
	public void onPayCancel();
}
