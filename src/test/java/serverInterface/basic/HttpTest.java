package serverInterface.basic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

/**
 * Http against a local server that declares a body of 20 bytes: /full sends them all, /short
 * only 10 before it closes.
 */
public class HttpTest {
	private static ServerSocket server;

	@BeforeClass
	public static void start() throws IOException {
		new HeadlessApplication(new ApplicationAdapter() {
		});
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(() -> {
			while (true) {
				try (Socket socket = server.accept()) {
					String request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII)).readLine();
					OutputStream out = socket.getOutputStream();
					out.write("HTTP/1.1 200 OK\r\nContent-Length: 20\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					out.write(request.contains("/full") ? "01234567890123456789".getBytes(StandardCharsets.US_ASCII) : "0123456789".getBytes(StandardCharsets.US_ASCII));
					out.flush();
				} catch (IOException e) {
					return;
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	@AfterClass
	public static void stop() throws IOException {
		server.close();
		Gdx.app.exit();
	}

	private static byte[] get(String path) {
		Http http = new Http();
		http.setUrl("http://127.0.0.1:" + server.getLocalPort() + path);
		assertTrue(http.connect());
		return http.recieve();
	}

	@Test
	public void aBodyCutShortOfItsLengthIsNoData() {
		assertArrayEquals("01234567890123456789".getBytes(StandardCharsets.US_ASCII), get("/full"));
		assertNull(get("/short"));
	}
}
