package javax.microedition.io;

import java.io.IOException;

/**
 * The target of a connection could not be found or opened.
 */
public class ConnectionNotFoundException extends IOException {
	public ConnectionNotFoundException() {
		super();
	}

	public ConnectionNotFoundException(String reason) {
		super(reason);
	}
}
