/*
 * Starts a headless libGDX application so the Gdx statics exist, and one JDK HttpServer on a free
 * loopback port that answers every path after a delay with a small UTF-8 JSON body echoing the
 * query, 404 for /missing and 200 otherwise. Tests open URLs through Connector.open and read code,
 * body, type, length, date and host from the returned HttpConnection; a port with no listener
 * checks the failure path. Server and application are both shut down once after all tests.
 */
package javax.microedition.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.sun.net.httpserver.HttpServer;

/**
 * Connector.open against a local HTTP server: the connection comes back once the answer is in,
 * as serverInterface.basic.Http reads the response code at once.
 */
public class ConnectorTest {
	private static HttpServer server;
	private static String base;

	@BeforeClass
	public static void start() throws IOException {
		// The headless application sets Gdx.app, which stop() exits after the tests.
		new HeadlessApplication(new ApplicationAdapter() {
		});
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				// Answers late, so a connection returned before the answer would show code 0.
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			// The body echoes the raw query and holds a non-ASCII key, so its byte count differs
			// from its character count and reading must decode UTF-8.
			byte[] body = ("{\"code\":1,\"q\":\"" + exchange.getRequestURI().getQuery() + "\",\"中\":1}").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			// The length sent is body.length in bytes, so getLength must report bytes.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
		Gdx.app.exit();
	}

	/**
	 * Reads byte by byte until -1 and decodes only at the end, so a multi-byte character can never
	 * be split between decodes.
	 */
	private static String read(HttpConnection connection) throws IOException {
		DataInputStream in = connection.openDataInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			bytes.write(b);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void openReturnsTheAnsweredConnection() throws IOException {
		HttpConnection connection = (HttpConnection) Connector.open(base + "/activity?userid=7&game_name=x");
		assertEquals(HttpConnection.HTTP_OK, connection.getResponseCode());
		assertEquals("{\"code\":1,\"q\":\"userid=7&game_name=x\",\"中\":1}", read(connection));
		connection.close();
		HttpConnection missing = (HttpConnection) Connector.open(base + "/missing");
		assertEquals(404, missing.getResponseCode());
		missing.close();
	}

	@Test
	public void typeLengthDateAndHostAreTheResponses() throws IOException {
		// Rounded down to whole seconds, e.g. 12345678 ms becomes 12345000, so a Date header from
		// the same second still counts as not earlier.
		long before = System.currentTimeMillis() / 1000 * 1000;
		HttpConnection connection = (HttpConnection) Connector.open(base + "/activity?userid=7");
		assertEquals("application/json; charset=utf-8", connection.getType());
		// Compared with the UTF-8 byte count of the body, which the Content-Length header carries.
		assertEquals(read(connection).getBytes(StandardCharsets.UTF_8).length, connection.getLength());
		// the Date header counts whole seconds
		assertTrue(connection.getDate() >= before && connection.getDate() <= System.currentTimeMillis());
		assertEquals("127.0.0.1", connection.getHost());
		connection.close();
	}

	@Test
	public void aFailedRequestThrowsIOException() throws IOException {
		int port;
		// Binding to port 0 and closing at once leaves a port that nothing listens on, so the
		// connection is refused and open must throw IOException.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		port = socket.getLocalPort();
		socket.close();
		try {
			Connector.open("http://127.0.0.1:" + port + "/activity");
			fail();
		} catch (IOException expected) {
		}
	}
}
