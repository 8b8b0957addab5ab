/*
 * Builds the book, dialog, ticker and progress bar widgets directly. The drawing tests run inside
 * onGl on a hidden GL application and read the Graphics clip back afterwards, so they check both
 * that the calls do not throw and that the caller's clip survives.
 */
package com.fendeto.engine.display;

import static com.fendeto.RunningGame.onGl;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fendeto.RunningGame;


import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The book, dialog, ticker and progress bar widgets with plain input. */
public class WidgetsTest {
	private static Thread glThread;

	@BeforeClass
	public static void startGl() throws Exception {
		glThread = RunningGame.launchBare(64, 48);
	}

	@AfterClass
	public static void stopGl() throws Exception {
		RunningGame.exit(glThread);
	}

	@Test
	public void aBookSizedToItsTextHasOnePage() {
		// Ten characters at width 60 are expected to fit on one page, and pages count from 0.
		CBook book = new CBook("一二三四五六七八九十", 0, 0, 60);
		assertEquals(1, book.getPageNumber());
		book.setPage(0);
		assertEquals(0, book.currPage());
	}

	@Test
	public void aDialogNeedsAtLeastOneButton() {
		try {
			// The 0 gives the dialog no buttons, so the constructor must reject it with
			// IllegalArgumentException.
			new CDialogItems("text", 0);
			fail("a dialog without buttons");
		} catch (IllegalArgumentException expected) {
		}
	}

	private static int[] clip(Graphics g) {
		return new int[] { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() };
	}

	@Test
	public void aTickerWithoutTextDrawsNothing() throws Exception {
		int[] clip = onGl(() -> {
			Graphics g = Image.createImage(100, 20).getGraphics();
			Ticker ticker = new Ticker(null, 0, 0, 100, 20);
			// The ticker is drawn with null text both when constructed and after setText(null),
			// through both draw overloads.
			ticker.draw(g);
			ticker.setText(null);
			ticker.draw(g, 0xFF0000);
			return clip(g);
		});
		// The clip still covers the whole 100 x 20 image, so neither draw changed it.
		assertArrayEquals(new int[] { 0, 0, 100, 20 }, clip);
	}

	@Test
	public void aProgressBarWithOnlyAFrameDrawsTheFrameAndKeepsTheClip() throws Exception {
		int[] clip = onGl(() -> {
			Graphics g = Image.createImage(100, 60).getGraphics();
			// This caller clip must still be in place after the bar has drawn.
			g.setClip(1, 2, 30, 40);
			// The second path is null, so the bar has only its frame image.
			ProgressBar bar = new ProgressBar(new String[] { "/ui/common/common_t3.png", null });
			bar.setProgressRatio(50);
			bar.draw(g, 50, 30);
			return clip(g);
		});
		assertArrayEquals(new int[] { 1, 2, 30, 40 }, clip);
	}
}
