package com.fendeto.engine.display;

import static com.fendeto.RunningGame.onGl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fendeto.RunningGame;


import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** How RichText cuts its escapes and words into lines, and the height and colours it draws with. */
public class RichTextTest {
	private static Thread glThread;
	/** The default font of a RichText. */
	private static Font FONT;

	@BeforeClass
	public static void startGl() throws Exception {
		glThread = RunningGame.launchBare(64, 48);
		FONT = Font.getFont(0, 1, 16);
	}

	@AfterClass
	public static void stopGl() throws Exception {
		RunningGame.exit(glThread);
	}

	@Test(timeout = 10000)
	public void anImageWiderThanTheIndentedLineStillStartsTheParagraph() throws Exception {
		final Image wide = onGl(() -> Image.createRGBImage(new int[40 * 16], 40, 16, false));
		RichText text = new RichText(RichText.imageFlag("/wide.png") + "ab", 3 * FONT.charWidth('国'), 0) {
			@Override
			protected Image getImage(String file) {
				return wide;
			}
		};
		text.setFirstLineSpace(true);
		// the image on the indented first line, "ab" on the second
		assertEquals(2 * FONT.getHeight(), text.getHeight());
	}

	@Test
	public void colourEscapesWithTheTopBitSetAreReadAndOthersThatAreNotHexSkipped() throws Exception {
		RichText text = new RichText(RichText.colorFlag(0xFF00FF00) + "国^0xzz^国", 100, 0);
		assertEquals(FONT.getHeight(), text.getHeight());
		int[] rgb = onGl(() -> {
			Image image = Image.createImage(40, 16);
			Graphics g = image.getGraphics();
			text.draw(g, 0, 0);
			int[] argb = new int[40 * 16];
			image.getRGB(argb, 0, 40, 0, 0, 40, 16);
			return argb;
		});
		int green = 0;
		for (int c : rgb) {
			if ((c & 0xFFFFFF) == 0x00FF00) {
				green++;
			}
		}
		assertTrue("text drawn green", green > 10);
	}

	@Test
	public void theHeightCountsTheLineSpaceOfEachLine() {
		RichText text = new RichText("a\nb", 100, 0);
		assertEquals(2 * FONT.getHeight(), text.getHeight());
		text.setLineSpace(4);
		assertEquals(2 * (FONT.getHeight() + 4), text.getHeight());
	}

	@Test
	public void aCentredLineIsPlacedByTheWidthOfWhatStaysOnIt() {
		int width = FONT.stringWidth("aaa bbb") - 1;
		RichText text = new RichText("aaa bbb", width, 0);
		text.setAlignment(RichText.ALIGNMENT_CENTER);
		text.getHeight();
		byte[] data = text.m_drawData;
		// The first line starts with its alignment offset: FLAG_DRAW_WIDTH and a short. "bbb"
		// wraps to the second line, so the first holds "aaa ".
		assertEquals(6, data[0]);
		assertEquals((width - FONT.stringWidth("aaa ")) >> 1, (short) (((data[1] & 0xFF) << 8) | (data[2] & 0xFF)));
	}
}
