package javax.microedition.io;

import java.io.IOException;

/**
 * Opens connections: an HTTP GET through HttpConnectionImpl.
 */
public class Connector {
	/**
	 * Longest wait for an HTTP answer; HttpConnectionImpl's own timeout is 16 seconds.
	 */
	private static final long HTTP_WAIT_MILLIS = 20 * 1000;

	private Connector() {
	}

	/**
	 * An HTTP connection is returned once its request has finished, so its response code can be
	 * read at once. A failed, cancelled or timed-out request throws IOException.
	 */
	public static Connection open(String name) throws IOException {
		HttpConnectionImpl impl = new HttpConnectionImpl(name);
		long end = System.currentTimeMillis() + HTTP_WAIT_MILLIS;
		boolean finished = false;
		while (!finished) {
			// bRequestFinished is set on libGDX's net thread and is not volatile: each read happens
			// after a lock is taken, so it is read again from memory.
			synchronized (impl) {
				finished = impl.bRequestFinished;
			}
			if (!finished) {
				if (System.currentTimeMillis() > end) {
					throw new IOException("no answer from " + name);
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new IOException("interrupted: " + name);
				}
			}
		}
		synchronized (impl) {
			if (impl.failure != null) {
				throw new IOException(impl.failure.toString());
			}
			if (impl.httpResponse == null) {
				throw new IOException("request cancelled: " + name);
			}
		}
		return impl;
	}
}
