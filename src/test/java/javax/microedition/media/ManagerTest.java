package javax.microedition.media;

import static com.fendeto.RunningGame.onGl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.fendeto.RunningGame;

/**
 * Players from Manager on the real audio device of a running application: the states and events
 * that engine/sound/Sound relies on.
 */
public class ManagerTest {
	private static Thread glThread;

	@BeforeClass
	public static void startApplication() throws Exception {
		final CountDownLatch created = new CountDownLatch(1);
		glThread = RunningGame.launch(new ApplicationAdapter() {
			@Override
			public void create() {
				created.countDown();
			}
		}, 32, 32);
		assertTrue("application started", created.await(30, TimeUnit.SECONDS));
	}

	@AfterClass
	public static void stopApplication() throws Exception {
		Gdx.app.exit();
		glThread.join(10000);
	}

	private static final List<String> events = new ArrayList<String>();

	private static void awaitEvent(int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			synchronized (events) {
				if (events.size() >= count) {
					return;
				}
			}
			if (System.currentTimeMillis() > end) {
				fail("events so far: " + events);
			}
			Thread.sleep(20);
		}
	}

	@Test
	public void anEffectReportsItsEndAndPlaysAgain() throws Exception {
		final Player player = onGl(() -> Manager.createPlayer("/j2me/quiet.ogg"));
		assertEquals(Player.PREFETCHED, player.getState());
		onGl(() -> {
			player.addPlayerListener((p, event, data) -> {
				synchronized (events) {
					events.add(event);
				}
			});
			player.realize();
			player.setLoopCount(1);
			player.start();
			return null;
		});
		assertEquals(Player.STARTED, player.getState());
		awaitEvent(2);
		// Sound compares the events with ==.
		assertSame(PlayerListener.STARTED, events.get(0));
		assertSame(PlayerListener.END_OF_MEDIA, events.get(1));
		assertEquals(Player.PREFETCHED, onGl(() -> player.getState()).intValue());
		onGl(() -> {
			player.start();
			return null;
		});
		awaitEvent(4);
		assertSame(PlayerListener.STARTED, events.get(2));
		assertSame(PlayerListener.END_OF_MEDIA, events.get(3));
		onGl(() -> {
			player.close();
			return null;
		});
		assertEquals(Player.CLOSED, player.getState());
	}

	@Test
	public void aMissingSoundThrowsIOException() throws Exception {
		try {
			onGl(() -> Manager.createPlayer("/j2me/no_such_sound.ogg"));
			fail();
		} catch (IOException expected) {
		}
	}
}
