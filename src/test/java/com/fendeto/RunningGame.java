package com.fendeto;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.fendeto.engine.game.Engine;
import com.fendeto.me2libgdx.Me2libGDX;
import com.fendeto.plantsarmy.GameSystem;
import com.fendeto.plantsarmy.GdxMain;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The real game (GdxMain) in a hidden LWJGL3 window on a thread of its own, with its saves under
 * a fresh home directory. Tests run code on the GL thread through onGl.
 */
public class RunningGame {
	private static Thread glThread;

	/**
	 * Starts the game and waits until the main menu is the current scene.
	 */
	public static void start() throws Exception {
		File home = Files.createTempDirectory("game-home").toFile();
		System.setProperty("user.home", home.getAbsolutePath());
		glThread = launch(new GdxMain(), 640, 526);
		long end = System.currentTimeMillis() + 60000;
		while (Gdx.app == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		boolean menu = false;
		while (!menu && System.currentTimeMillis() < end) {
			menu = onGl(() -> Engine.INSTANCE != null && Engine.INSTANCE.getCurrent() == GameSystem.sceneMainMenu);
		}
		assertTrue("the main menu is shown", menu);
	}

	/**
	 * Runs the application in a hidden window of the given size, on a thread of its own, until
	 * Gdx.app.exit().
	 */
	public static Thread launch(ApplicationListener application, int width, int height) {
		Thread thread = new Thread(() -> {
			Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
			config.setInitialVisible(false);
			config.setWindowedMode(width, height);
			config.setForegroundFPS(60);
			new Lwjgl3Application(application, config);
		});
		thread.start();
		return thread;
	}

	/**
	 * Runs a bare application that only makes the SpriteBatch the bridge draws with, and waits
	 * until it has started.
	 */
	public static Thread launchBare(int width, int height) throws InterruptedException {
		final CountDownLatch created = new CountDownLatch(1);
		Thread thread = launch(new ApplicationAdapter() {
			@Override
			public void create() {
				Me2libGDX.spriteBatch = new SpriteBatch();
				created.countDown();
			}
		}, width, height);
		assertTrue("GL application started", created.await(30, TimeUnit.SECONDS));
		return thread;
	}

	/**
	 * Ends the application running on thread and waits for it.
	 */
	public static void exit(Thread thread) throws InterruptedException {
		Gdx.app.exit();
		thread.join(10000);
	}

	public static void stop() throws Exception {
		exit(glThread);
	}

	/**
	 * Runs task at the start of the next frame and returns its result.
	 */
	public static <T> T onGl(Callable<T> task) throws Exception {
		final Object[] result = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				result[0] = task.call();
			} catch (Throwable t) {
				result[1] = t;
			}
			done.countDown();
		});
		assertTrue("GL task finished", done.await(30, TimeUnit.SECONDS));
		if (result[1] instanceof Error) {
			throw (Error) result[1];
		}
		if (result[1] != null) {
			throw (Exception) result[1];
		}
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}
}
