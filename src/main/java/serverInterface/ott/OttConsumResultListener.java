/*
 * Callback pair reporting whether a coin consumption succeeded or failed.
 */
package serverInterface.ott;

public interface OttConsumResultListener {
	public void onConsumSuccessed();
	public void onConsumFailed();
}
