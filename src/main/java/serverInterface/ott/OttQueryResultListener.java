/*
 * Callback pair reporting whether a coin query succeeded or failed.
 */
package serverInterface.ott;

public interface OttQueryResultListener {
	public void onQuerySuccessed();
	public void onQueryFailed();
}
