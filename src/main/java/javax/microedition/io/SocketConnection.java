/*
 * Declares the calls on a socket connection: streams for reading and writing, options read and set
 * by byte code, and the local and remote address and port.
 */
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A "socket://" connection; SocketConnectionImpl implements it.
 */
public interface SocketConnection extends Connection {
	InputStream openInputStream() throws IOException;

	DataInputStream openDataInputStream() throws IOException;

	OutputStream openOutputStream() throws IOException;

	DataOutputStream openDataOutputStream() throws IOException;

	/**
	 * option selects a setting by byte code, and value is its new setting.
	 */
	void setSocketOption(byte option, int value) throws IllegalArgumentException, IOException;

	int getSocketOption(byte option) throws IllegalArgumentException, IOException;

	String getLocalAddress() throws IOException;

	int getLocalPort() throws IOException;

	String getAddress() throws IOException;

	int getPort() throws IOException;
}
