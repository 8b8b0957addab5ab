/*
 * Implements the HttpConnection interface on top of the libGDX Net API. The constructor sends an
 * asynchronous GET request at once, and the listener stores the response, its body bytes and any
 * failure, then sets bRequestFinished. Until that flag is set, the response getters return null, 0
 * or -1, and openInputStream returns null, so callers need to wait for it before reading results.
 * Header, length and date methods read from the stored response, while the request-property and
 * method accessors work on the built request.
 */
package javax.microedition.io;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

class HttpConnectionImpl implements HttpConnection {
	Net.HttpRequest httpRequest;
	Net.HttpResponse httpResponse;
	Net.HttpResponseListener httpResponseListener;
	/**
	 * All three listener paths set this flag, including failure and cancellation, so true alone
	 * does not mean success. Check failure and httpResponse as well. After a cancel, both of them
	 * stay null.
	 */
	boolean bRequestFinished;
	Throwable failure;
	byte[] data;

	HttpConnectionImpl(String name) {
		Gdx.app.log("HttpConnectionImpl connect url = ", name);
		// The timeout is given in milliseconds: 16 * 1000 = 16000, or 16 seconds.
		httpRequest = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET).url(name).timeout(16 * 1000).build();
		httpResponseListener = new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				HttpConnectionImpl.this.httpResponse = httpResponse;
				// The body is cached in data here, so each openInputStream call returns a fresh
				// stream over the same bytes.
				HttpConnectionImpl.this.data = httpResponse.getResult();
				// A null body is logged as length 0.
				int iDataLength = HttpConnectionImpl.this.data == null ? 0 : HttpConnectionImpl.this.data.length;
				Gdx.app.log("HttpConnectionImpl recieve length = ", iDataLength + "");
				bRequestFinished = true;
			}

			@Override
			public void failed(Throwable t) {
				failure = t;
				bRequestFinished = true;
			}

			@Override
			public void cancelled() {
				bRequestFinished = true;
			}
		};
		Gdx.net.sendHttpRequest(httpRequest, httpResponseListener);
	}


	@Override
	public String getType() {
		String type = null;
		try {
			type = getHeaderField("Content-Type");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return type;
	}


	@Override
	public String getEncoding() {
		String encoding = null;
		try {
			encoding = getHeaderField("Content-Encoding");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return encoding;
	}


	@Override
	public long getLength() {
		// The response's Content-Length, or -1 when it is unknown.
		String length = httpResponse != null ? httpResponse.getHeader("Content-Length") : null;
		// A header of "512" returns 512. A value that is not numeric throws NumberFormatException,
		// which is not caught here.
		return length != null ? Long.parseLong(length) : -1;
	}


	@Override
	public InputStream openInputStream() throws IOException {
		// Returns null before the request finishes, and also after a failure or a cancel.
		return data != null ? new ByteArrayInputStream(data) : null;
	}


	@Override
	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(openInputStream());
	}


	@Override
	public void close() throws IOException {
		if(httpRequest != null) {
			httpRequest.reset();
		}
	}

	/**
	 * not implemented
	 */
	@Override
	public OutputStream openOutputStream() throws IOException {
		return null;
	}


	/**
	 * not implemented
	 */
	@Override
	public DataOutputStream openDataOutputStream() throws IOException {
		return null;
	}


	@Override
	public String getURL() {
		return httpRequest != null ? httpRequest.getUrl() : null;
	}


	@Override
	public String getProtocol() {
		return "http";
	}


	@Override
	public String getHost() {
		String host = null;
		try {
			// A null or malformed URL raises MalformedURLException, an IOException, so the method
			// logs it and returns null.
			host = new URL(getURL()).getHost();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return host;
	}


	/**
	 * not implemented
	 */
	@Override
	public String getFile() {
		return null;
	}


	/**
	 * not implemented
	 */
	@Override
	public String getRef() {
		return null;
	}


	/**
	 * not implemented
	 */
	@Override
	public String getQuery() {
		return null;
	}


	/**
	 * not implemented
	 */
	@Override
	public int getPort() {
		return 0;
	}


	@Override
	public String getRequestMethod() {
		return httpRequest != null ? httpRequest.getMethod() : null;
	}


	@Override
	public void setRequestMethod(String method) throws IOException {
		if(httpRequest != null) {
			httpRequest.setMethod(method);
		}
	}


	@Override
	public String getRequestProperty(String key) {
		String value = null;
		if(httpRequest != null) {
			value = httpRequest.getHeaders().get(key);
		}
		return value;
	}


	@Override
	public void setRequestProperty(String key, String value) throws IOException {
		httpRequest.setHeader(key, value);
	}


	@Override
	public int getResponseCode() throws IOException {
		// Returns 0 until a response has been stored, and also after a failure.
		return httpResponse != null ? httpResponse.getStatus().getStatusCode() : 0;
	}


	@Override
	public String getResponseMessage() throws IOException {
		// Returns the response body as text through getResultAsString.
		return httpResponse != null ? httpResponse.getResultAsString() : null;
	}


	@Override
	public long getExpiration() throws IOException {
		return 0;
	}


	@Override
	public long getDate() throws IOException {
		// Returns 0 when there is no Date header.
		return getHeaderFieldDate("Date", 0);
	}


	@Override
	public long getLastModified() throws IOException {
		return 0;
	}


	@Override
	public String getHeaderField(String name) throws IOException {
		String value = null;
		if(httpResponse != null) {
			value = httpResponse.getHeader(name);
		}
		return value;
	}


	@Override
	public int getHeaderFieldInt(String name, int def) throws IOException {
		int value = def;
		String sValue = getHeaderField(name);
		if(sValue != null) {
			// A header that is not an integer throws NumberFormatException to the caller.
			value = Integer.parseInt(sValue);
		}
		return value;
	}


	@Override
	public long getHeaderFieldDate(String name, long def) throws IOException {
		long value = def;
		String sValue = getHeaderField(name);
		if(sValue != null) {
			// Only the RFC 1123 form is accepted, and any other format throws
			// DateTimeParseException. The parsed time is returned as epoch milliseconds.
			value = ZonedDateTime.parse(sValue, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli();
		}
		return value;
	}


	@Override
	public String getHeaderField(int n) throws IOException {
		return null;
	}


	@Override
	public String getHeaderFieldKey(int n) throws IOException {
		return null;
	}

}
