/*
 * Satisfies the SocketConnection interface without opening any socket. The constructor ignores its
 * name, mode and timeouts arguments. The stream methods and address getters return null, the port
 * and option getters return 0, and close and setSocketOption do nothing. Callers therefore get
 * null streams back, with no exception to signal that nothing is connected.
 */
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class SocketConnectionImpl implements SocketConnection {
	SocketConnectionImpl(String name, int mode, boolean timeouts) {

	}

	@Override
	public InputStream openInputStream() throws IOException {
		return null;
	}

	@Override
	public DataInputStream openDataInputStream() throws IOException {
		return null;
	}

	@Override
	public void close() throws IOException {

	}

	@Override
	public OutputStream openOutputStream() throws IOException {
		return null;
	}

	@Override
	public DataOutputStream openDataOutputStream() throws IOException {
		return null;
	}

	@Override
	public void setSocketOption(byte option, int value) throws IllegalArgumentException, IOException {

	}

	@Override
	public int getSocketOption(byte option) throws IllegalArgumentException, IOException {
		// Returns 0 for every option, whatever value was passed to setSocketOption.
		return 0;
	}

	@Override
	public String getLocalAddress() throws IOException {
		return null;
	}

	@Override
	public int getLocalPort() throws IOException {
		return 0;
	}

	@Override
	public String getAddress() throws IOException {
		return null;
	}

	@Override
	public int getPort() throws IOException {
		return 0;
	}

}
