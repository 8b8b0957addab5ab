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
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.audio.OpenALLwjgl3Audio;
import com.fendeto.RunningGame;

import javax.microedition.media.control.VolumeControl;

import org.lwjgl.openal.AL10;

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

	@Before
	public void clearEvents() {
		synchronized (events) {
			events.clear();
		}
	}

	private static void listen(Player player) {
		player.addPlayerListener((p, event, data) -> {
			synchronized (events) {
				events.add(event);
			}
		});
	}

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
	public void aTrackResumesWhereItStoppedAndStartsOverAfterItsEnd() throws Exception {
		final Player player = onGl(() -> Manager.createPlayer("/j2me/quiet.ogg"));
		long stoppedAt = onGl(() -> {
			listen(player);
			player.setMediaTime(100);
			player.start();
			player.stop();
			return player.getMediaTime();
		});
		assertTrue("stopped at " + stoppedAt, stoppedAt >= 100);
		onGl(() -> {
			player.start();
			return null;
		});
		awaitEvent(4);
		assertSame(PlayerListener.END_OF_MEDIA, events.get(3));
		assertEquals(0, onGl(() -> player.getMediaTime()).longValue());
		onGl(() -> {
			player.close();
			return null;
		});
	}

	/** Gain and looping (1 or 0) of the OpenAL source that plays the player's latest instance. */
	private static float[] played(SoundPlayer player) {
		int source = ((OpenALLwjgl3Audio) Gdx.audio).getSourceId(player.soundId);
		return new float[] { AL10.alGetSourcef(source, AL10.AL_GAIN), AL10.alGetSourcei(source, AL10.AL_LOOPING) };
	}

	@Test
	public void aSoundEffectPlaysAgainWithItsStoredLoopLevelAndMute() throws Exception {
		final SoundPlayer player = onGl(() -> new SoundPlayer("j2me/quiet.ogg"));
		onGl(() -> {
			listen(player);
			player.start();
			return null;
		});
		// once the 0.2 s effect has ended, a second start plays it again
		Thread.sleep(500);
		onGl(() -> {
			player.start();
			return null;
		});
		assertEquals(2, events.size());
		VolumeControl volume = (VolumeControl) player.getControl("VolumeControl");
		float[][] played = onGl(() -> {
			player.stop();
			player.setLoopCount(-1);
			volume.setLevel(20);
			player.start();
			float[] loud = played(player);
			player.stop();
			volume.setMute(true);
			player.start();
			float[] muted = played(player);
			player.close();
			return new float[][] { loud, muted };
		});
		assertEquals(0.2f, played[0][0], 0.001f);
		assertEquals(1, played[0][1], 0);
		assertEquals(0, played[1][0], 0);
		assertEquals(1, played[1][1], 0);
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
