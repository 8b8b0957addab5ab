package com.fendeto.me2libgdx;

import static com.fendeto.RunningGame.onGl;
import static org.junit.Assert.assertEquals;

import com.fendeto.RunningGame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The bridge's scene and black bars in the running game. */
public class Me2libGDXTest {

	@BeforeClass
	public static void start() throws Exception {
		RunningGame.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		RunningGame.stop();
	}

	@Test
	public void blackBarsOnlyInAWindowWiderThanTheScene() throws Exception {
		Me2libGDX game = Me2libGDX.gdxInstance;
		// a portrait window: no room for bars, and frames go on being drawn
		onGl(() -> {
			game.setScene(640, 526, true);
			game.resize(300, 600);
			return null;
		});
		assertEquals(0, onGl(() -> Me2libGDX.blackBarWidth), 0);
		// a 1280x720 window: the scene is 935 units wide, with a bar of 147 on each side
		onGl(() -> {
			game.resize(1280, 720);
			return null;
		});
		assertEquals(147, onGl(() -> Me2libGDX.blackBarWidth), 0);
		onGl(() -> {
			game.setScene(640, 526, false);
			return null;
		});
	}
}
