/*
 * Checks that darkenImage and grayImage keep a fully transparent pixel at zero and turn an opaque
 * one into fixed values. setUp starts a small game window with RunningGame.launch and waits for
 * Gdx.app to be set. The test then runs its image calls through RunningGame.onGl. tearDown exits
 * the app and waits for the launched thread.
 */
package com.fendeto.engine.tools;

import static org.junit.Assert.assertArrayEquals;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.fendeto.RunningGame;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Darkened and grayed copies of images, as the game shows locked and used items. */
public class OtherToolTest {
	private static Thread glThread;

	@BeforeClass
	public static void setUp() throws Exception {
		glThread = RunningGame.launch(new ApplicationAdapter() {
		}, 64, 64);
		// Polls every 50 ms for at most 600 tries, about 30 seconds; if Gdx.app is still null
		// after that, the loop simply ends.
		for (int i = 0; i < 600 && Gdx.app == null; i++) {
			Thread.sleep(50);
		}
	}

	@AfterClass
	public static void tearDown() throws Exception {
		Gdx.app.exit();
		// Waits at most 10 seconds for the launched thread to finish.
		glThread.join(10000);
	}

	private static int[] pixels(Image image) {
		int[] argb = new int[image.getWidth() * image.getHeight()];
		// Scan length equals the width, so row r lands at argb[r * width]: one ARGB int per pixel.
		image.getRGB(argb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		return argb;
	}

	@Test
	public void darkenedAndGrayedImagesKeepTransparentPixelsTransparent() throws Exception {
		int[][] result = RunningGame.onGl(() -> {
			// a transparent pixel, then an opaque one of (200, 100, 64)
			Image image = Image.createRGBImage(new int[] { 0x00000000, 0xFFC86440 }, 2, 1, true);
			return new int[][] { pixels(OtherTool.darkenImage(image, 50)), pixels(OtherTool.grayImage(image)) };
		});
		// Darkening by 50 halves each channel: (200, 100, 64) becomes (100, 50, 32), which is
		// 0x643220.
		assertArrayEquals(new int[] { 0x00000000, 0xFF643220 }, result[0]);
		// Gray puts 121 (0x79) in every channel, the integer mean of 200, 100 and 64.
		assertArrayEquals(new int[] { 0x00000000, 0xFF797979 }, result[1]);
	}
}
