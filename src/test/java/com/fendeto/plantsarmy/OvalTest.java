package com.fendeto.plantsarmy;

import static org.junit.Assert.assertTrue;

import com.fendeto.RunningGame;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Half ovals as the oval bullet path builds them, and their drawing, in the running game.
 */
public class OvalTest {

	@BeforeClass
	public static void start() throws Exception {
		RunningGame.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		RunningGame.stop();
	}

	@Test
	public void aHalfOvalOfAnyPointCountRunsFromItsStartToItsFarEnd() {
		// a + b = 40 and the offset of 20, so the top half runs from x 20 over y -10 to x 100
		for (int n : new int[] {100, 360}) {
			Oval oval = new Oval(n);
			oval.setHalf(30, 10, 0, true);
			assertTrue(n + " points start at " + oval.x[0], oval.x[0] <= 21);
			assertTrue(n + " points end at " + oval.x[n - 1], oval.x[n - 1] >= 98);
			assertTrue(n + " points pass the top", oval.y[n / 2] <= -9);
		}
	}

	@Test
	public void anOvalOfFewerPointsIsDrawn() throws Exception {
		RunningGame.onGl(() -> {
			Graphics g = Image.createImage(200, 200).getGraphics();
			Oval oval = new Oval(60);
			oval.setHalf(30, 10, 0, true);
			oval.draw(g, 0xff0000);
			oval.draw(g, 0xff0000, 50, 50);
			return null;
		});
	}
}
