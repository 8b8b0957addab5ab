/*
 * Declares the HTTP calls the game can make on a connection, beyond Connection's close: reading
 * the response status, headers and body, writing a request body, and the parts of the URL.
 * Connector.open returns such an object only once its request has ended.
 */
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An HTTP connection; HttpConnectionImpl implements it over libGDX's Net.
 */
public interface HttpConnection extends Connection {
	/**
	 * The HTTP success status; compare getResponseCode() with it.
	 */
	int HTTP_OK = 200;

	String getType();

	String getEncoding();

	long getLength();

	InputStream openInputStream() throws IOException;

	DataInputStream openDataInputStream() throws IOException;

	OutputStream openOutputStream() throws IOException;

	DataOutputStream openDataOutputStream() throws IOException;

	String getURL();

	String getProtocol();

	String getHost();

	String getFile();

	String getRef();

	String getQuery();

	int getPort();

	String getRequestMethod();

	void setRequestMethod(String method) throws IOException;

	String getRequestProperty(String key);

	void setRequestProperty(String key, String value) throws IOException;

	/**
	 * The status of the finished request, such as HTTP_OK.
	 */
	int getResponseCode() throws IOException;

	String getResponseMessage() throws IOException;

	long getExpiration() throws IOException;

	long getDate() throws IOException;

	long getLastModified() throws IOException;

	String getHeaderField(String name) throws IOException;

	int getHeaderFieldInt(String name, int def) throws IOException;

	long getHeaderFieldDate(String name, long def) throws IOException;

	/**
	 * Takes a header's position instead of its name, so getHeaderFieldKey(n) gives that header's
	 * name.
	 */
	String getHeaderField(int n) throws IOException;

	String getHeaderFieldKey(int n) throws IOException;
}
