/*
 * Opens an HTTP connection to the stored URL with the parameter string appended, checks for a 200
 * response and reads the whole body through recieve. A caller sets the URL and optional parameter,
 * then calls connect or reconnect, then recieve, which always ends by calling release. The static
 * bConnecting flag from Net serializes this across every instance: connect sets it and keeps it
 * set after success, and only release clears it, so one connection is in progress at a time.
 * Sending is not supported.
 */
package serverInterface.basic;

import com.badlogic.gdx.utils.TimeUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class Http extends Net {
	/**
	 * A non-null con is all isConnected checks, so it reports true even after a non-200 response
	 * until reset or release clears it.
	 */
	private HttpConnection con;
	private DataInputStream dis;

	protected String param;

	public int responseCode;

	public Http() {
		type = TYPE_HTTP;
	}

	public void setUrl(String url) {
		super.setUrl(url);
	}

	/**
	 * Unlike reset, this also clears the shared bConnecting flag, letting a connect waiting on any
	 * instance go on.
	 */
	public void release() {
		try {
			if (dis != null) {
				dis.close();
				dis = null;
			}
			if (con != null) {
				con.close();
				con = null;
			}
			bConnecting = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes only this instance's stream and connection; connect calls it right after taking the
	 * flag, so it must not clear bConnecting.
	 */
	public void reset() {
		try {
			if (dis != null) {
				dis.close();
				dis = null;
			}
			if (con != null) {
				con.close();
				con = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setParam(String p) {
		param = p;
	}

	public boolean connect() {
		if (connectUrl != null) {
			// bConnecting is static and stays true after a successful connect until release, so a
			// connect on any instance waits here until then. Waiting and taking the flag are one step
			// under the lock, so two connects never both go on.
			synchronized (Net.class) {
				while (bConnecting) {
					try {
						Thread.sleep(50);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				bConnecting = true;
			}
			reset();
			String conUrl;
			try {
				// Recorded before the open so reconnect can space attempts from when this one
				// started.
				lastConnectTime = TimeUtils.millis();
				if (connectUrl.startsWith("http")) {
					conUrl = connectUrl;
				} else {
					conUrl = "http://" + connectUrl;
				}
				if (param != null) {
					conUrl += param;
				}
				con = (HttpConnection) Connector.open(conUrl);

				responseCode = con.getResponseCode();
				if (responseCode != HttpConnection.HTTP_OK) {
					System.out.println("Http 连接失败。URL:" + conUrl
							+ " response code: " + responseCode);
					// The flag is cleared on a bad response, but con stays set until the next
					// reset or release.
					bConnecting = false;
					return false;
				}
				// On success the flag stays set; recieve, release or disconnect must follow or
				// every later connect waits forever.
				dis = con.openDataInputStream();
				return true;
			} catch (Exception e) {
				bConnecting = false;
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * The counter starts at 0 and passes while it is at most maxRetryTimes, so the default 2
	 * allows three attempts until resetRetryTimesCounter. Attempts are spaced at least retryDelay
	 * apart: with 5000 and 1200 ms since the last connect, it sleeps 3800 ms.
	 */
	public boolean reconnect() {
		if (retryTimesCounter <= maxRetryTimes) {
			long curTime = TimeUtils.millis();
			int interval = (int) (curTime - lastConnectTime);
			if (interval < retryDelay) {
				try {
					Thread.sleep(retryDelay - interval);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			retryTimesCounter++;
			return connect();
		} else {
			return false;
		}
	}

	public void disconnect() {
		release();
	}

	/**
	 * Opens the stream itself if connect did not. getLength gives -1 when the length is unknown,
	 * which takes the read-to-end branch.
	 */
	public byte[] recieve() {
		if (dis == null) {
			if (con == null) {
				System.out.println("Http HttpConnection == null. 接收数据失败。");
				return null;
			}
			try {
				dis = con.openDataInputStream();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Http 打开dataInputStream出错. 接收数据失败。");
				return null;
			}
			if (dis == null) {
				System.out.println("Http dataInputStream == null. 接收数据失败。");
				return null;
			}
		}
		byte result[] = null;
		con.getType();
		int len = (int) con.getLength();

		try {
			ByteArrayOutputStream baos = null;
			if (len > 0) {
				int actual = 0;
				int bytesread = 0;
				result = new byte[len];
				// Stops when the declared length is filled or the stream ends early.
				while ((bytesread != len) && (actual != -1)) {
					actual = dis.read(result, bytesread, len - bytesread);
					if (actual != -1) {
						bytesread += actual;
					}
				}
				// A stream that ends before the declared length gives no data.
				return bytesread == len ? result : null;
			} else {
				// Length unknown: read byte by byte until end of stream
				int ch;
				try {
					baos = new ByteArrayOutputStream();
					while ((ch = dis.read()) != -1) {
						baos.write(ch);
					}
					result = baos.toByteArray();
					return result;
				} catch (Exception ex) {
					ex.printStackTrace();
					return null;
				} finally {
					try {
						if (baos != null)
							baos.close();
					} catch (Exception ex1) {
						ex1.printStackTrace();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			// Runs on every path, so each connect yields at most one recieve and the shared flag
			// is cleared afterwards.
			release();
		}
	}

	/**
	 * Both send overloads always return false.
	 */
	public boolean send(byte[] message) {
		return false;
	}

	public boolean send(String message) {
		return false;
	}

	public boolean isConnected() {
		if (con != null) {
			return true;
		} else {
			return false;
		}
	}
}
