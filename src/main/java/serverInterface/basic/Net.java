/*
 * Holds state shared by connection types: the URL without its scheme, retry settings, a type tag
 * and the time of the last connect. The static volatile bConnecting flag is common to every
 * instance, so subclasses use it to let only one connection run at once.
 */
package serverInterface.basic;

abstract class Net {
	protected static final byte TYPE_HTTP = 1;
	protected static final byte TYPE_SOCKET = 2;

	/**
	 * Static, so one in-progress flag is shared by every Net instance; volatile, so a waiting connect
	 * sees release clear it.
	 */
	protected static volatile boolean bConnecting;
	protected String connectUrl;
	protected int retryTimesCounter;
	/**
	 * Milliseconds between reconnect attempts.
	 */
	protected int retryDelay = 5000;
	/**
	 * Extra attempts reconnect allows after the first, counted by retryTimesCounter.
	 */
	protected int maxRetryTimes = 2;
	protected byte type;
	protected long lastConnectTime;

	public void setRetryDelay(int time) {
		retryDelay = time;
	}

	protected void resetRetryTimesCounter() {
		retryTimesCounter = 0;
	}

	protected void setMaxRetryTimes(int times) {
		maxRetryTimes = times;
	}

	public void setUrl(String url) {
		if (url != null) {
			int index = url.indexOf("://");
			if (index != -1) {
				connectUrl = url.substring(index + 3);
			} else {
				connectUrl = url;
			}
		}
	}

	public abstract boolean connect();

	public abstract boolean reconnect();

	public abstract void release();

	public abstract boolean send(byte[] message);

	public abstract boolean send(String message);

	public abstract byte[] recieve();

	public abstract void disconnect();

	public abstract boolean isConnected();
}
