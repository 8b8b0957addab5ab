/*
 * Paints layouts, dialogs, numbers and images onto a fresh 20 x 2 image on the GL thread, then
 * reads back its top row with alpha masked off, together with the clip the painter left. Pixels
 * that are still white show where nothing was drawn. The strip image gives each digit its own
 * colour, so a read pixel tells which digit cell was copied there.
 */
package com.fendeto.engine.lac.draw;

import static com.fendeto.RunningGame.onGl;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fendeto.RunningGame;
import com.fendeto.engine.lac.io.LacLayoutReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Where layouts, dialogs, numbers and images draw, and which clip they leave, read back from a
 * 20 x 2 white image.
 */
public class LacDrawTest {
	private static final int W = 20;
	private static final int WHITE = 0xFFFFFF;
	private static final int RED = 0xFF0000;
	private static Thread glThread;

	@BeforeClass
	public static void startGl() throws Exception {
		glThread = RunningGame.launchBare(64, 48);
	}

	@AfterClass
	public static void stopGl() throws Exception {
		RunningGame.exit(glThread);
	}

	/** Digit d of the strip is 2 x 2 pixels of colour digit(d). */
	private static int digit(int d) {
		// Digit 0 is 0x10 and digit 9 is 0xA0, all distinct from WHITE and RED.
		return 0x10 * (d + 1);
	}

	private static Image strip() {
		int[] argb = new int[20 * 2];
		for (int i = 0; i < argb.length; i++) {
			// Column i % 20 falls in cell column / 2; for example, column 7 is in cell 3 and gets
			// colour 0x40.
			argb[i] = digit((i % 20) / 2);
		}
		return Image.createRGBImage(argb, 20, 2, false);
	}

	private interface Painter {
		void paint(Graphics g) throws Exception;
	}

	/** The top row of the image after painter drew on it, then its clip. */
	private static int[][] paint(Painter painter) throws Exception {
		return onGl(new Callable<int[][]>() {
			public int[][] call() throws Exception {
				Image image = Image.createImage(W, 2);
				Graphics g = image.getGraphics();
				painter.paint(g);
				int[] row = new int[W];
				image.getRGB(row, 0, W, 0, 0, W, 1);
				for (int i = 0; i < W; i++) {
					// Drops alpha so that pixels compare with the plain RGB constants.
					row[i] &= 0xFFFFFF;
				}
				// The clip is read after painting so that tests can check a painter restored the
				// caller's clip.
				return new int[][] { row, { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() } };
			}
		});
	}

	@Test
	public void aMovedLayoutAndItsCloneDrawTheirChildrenOnceMoved() throws Exception {
		LacLayout layout = new LacLayout();
		LacRect rect = new LacRect();
		rect.setRect(2, 0, 2, 2);
		rect.setColor(RED);
		layout.addLacObject(rect);
		layout.translate(4, 0);
		// The clone is taken after the translate, so the copy has to draw at the moved position
		// too.
		LacLayout copy = (LacLayout) layout.clone();
		int[] row = paint(g -> layout.draw(g))[0];
		// Given setRect(2,0,2,2) and the shift of 4, red lands from column 6, while columns 5 and
		// 8 stay white.
		assertEquals(WHITE, row[5]);
		assertEquals(RED, row[6]);
		assertEquals(WHITE, row[8]);
		assertArrayEquals(row, paint(g -> copy.draw(g))[0]);
	}

	@Test
	public void aLoadedLayoutsCopyHasItsImage() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// A hand-built layout stream with header strings, one object of type "image" with two ints
		// and an asset path, a trailing byte, and the "END" marker.
		out.writeUTF("layout");
		out.writeUTF("1.0");
		out.writeShort(1);
		out.writeUTF("image");
		out.writeInt(3);
		out.writeInt(4);
		out.writeUTF("/ui/common/common_t3.png");
		out.writeByte(0);
		out.writeUTF("END");
		// Loading runs on the GL thread because the layout loads its image there.
		Image[] images = onGl(() -> {
			LacLayout layout = LacLayoutReader.load(new ByteArrayInputStream(bytes.toByteArray()));
			LacLayout copy = (LacLayout) layout.clone();
			return new Image[] { ((LacImage) layout.getObjects().elementAt(0)).getImage(),
					((LacImage) copy.getObjects().elementAt(0)).getImage() };
		});
		assertTrue(images[0] != null);
		// Identity, not equality: the clone shares the loaded Image instance.
		assertTrue(images[1] == images[0]);
	}

	@Test
	public void aMovedDialogKeepsItsButtonsWhereTheyAreInIt() {
		LacDialog dialog = new LacDialog();
		LacButton ok = new LacButton();
		ok.setRect(10, 20, 30, 40);
		dialog.setOkButton(ok);
		dialog.translate(5, 6);
		// The dialog moved but the button's own x and y kept 10 and 20, so button coordinates stay
		// relative to the dialog.
		assertEquals(5, dialog.x);
		assertEquals(10, ok.x);
		assertEquals(20, ok.y);
	}

	@Test
	public void aNumberDrawsItsDigitAlsoInALayoutAndNothingWithoutAnImage() throws Exception {
		int[][] drawn = paint(g -> {
			// With null image arrays, both drawNumber calls must draw nothing and must not throw.
			LacNumber.drawNumber(g, 5, null, 0, 0, 0);
			LacNumber.drawNumber(g, "5", null, "0123456789", 0, 0, 0);
			LacLayout layout = new LacLayout();
			LacNumber number = new LacNumber(strip());
			number.setNumber(3);
			number.setAnchor(Graphics.TOP | Graphics.LEFT);
			layout.addLacObject(number);
			layout.draw(g);
		});
		// Column 0 holds digit 3's colour, and column 2 is white, so only one 2-pixel digit was
		// drawn.
		assertEquals(digit(3), drawn[0][0]);
		assertEquals(WHITE, drawn[0][2]);
	}

	@Test
	public void numbersAndClippedImagesDrawOnlyInsideTheCallersClip() throws Exception {
		int[][] drawn = paint(g -> {
			// The clip covers columns 1 to 3 only.
			g.setClip(1, 0, 3, 2);
			LacNumber.drawNumber(g, "12", new Image[] { strip() }, new String[] { "0123456789" }, 0, 0);
			LacImage image = new LacImage();
			image.setImage(strip());
			image.setClip(0, 0, 20, 2);
			image.draw(g, 0, 0);
		});
		assertEquals(WHITE, drawn[0][0]);
		// Column 1 shows the strip's own column 1, the cell of digit 0, because the image drawn
		// last covers the number. Columns 0 and 4 lie outside the clip.
		assertEquals(digit(0), drawn[0][1]);
		assertEquals(WHITE, drawn[0][4]);
		assertArrayEquals(new int[] { 1, 0, 3, 2 }, drawn[1]);
	}

	@Test
	public void copiesKeepTheSectionModeAndAnEmptySpriteReleases() {
		LacString text = new LacString();
		text.setSection(true);
		assertTrue(((LacString) text.clone()).isSection());
		LacSprite sprite = new LacSprite();
		// The test passes if releasing an empty sprite and then its clone throws nothing.
		sprite.release();
		((LacSprite) sprite.clone()).release();
	}
}
