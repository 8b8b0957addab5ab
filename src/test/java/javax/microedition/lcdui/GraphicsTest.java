/*
 * Launches a real GL application through RunningGame.launch on its own thread; its create()
 * installs a sprite batch and a 64x48 scene buffer into Me2libGDX's statics, plus a second frame
 * buffer that receives the final draw. Each test paints through frame(), which on the GL thread
 * calls the bridge's Canvas.repaintByGdx with a painter, draws the scene buffer flipped into the
 * second buffer and returns its pixels in J2ME row order as 0xRRGGBB. Helpers read pixels, count a
 * colour inside a box and check the eight drawRegion transforms against a six-colour source. The
 * scene buffer is never cleared between frames, and one test relies on that.
 */
package javax.microedition.lcdui;

import static com.fendeto.RunningGame.onGl;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.fendeto.RunningGame;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.BufferUtils;
import com.fendeto.engine.tools.FontTool;
import com.fendeto.me2libgdx.Me2libGDX;

/**
 * The drawing rules of the bridge, read back from the frame buffers of a real GL context. Each
 * paint goes through Canvas.repaintByGdx the way Me2libGDX.render calls it, and the result is
 * shown flipped the way Me2libGDX shows it, so pixel (x, y) is J2ME's (x, y).
 */
public class GraphicsTest {
	private static final int W = 64;
	private static final int H = 48;
	private static final int BLACK = 0x000000;
	private static final int RED = 0xFF0000;
	private static final int GREEN = 0x00FF00;
	private static final int WHITE = 0xFFFFFF;

	private static Thread glThread;
	/**
	 * Me2libGDX.render's final draw, into a frame buffer instead of the window.
	 */
	private static FrameBuffer screen;

	@BeforeClass
	public static void startGl() throws Exception {
		// startGl waits on the latch until create() has run on the GL thread; without it a test
		// could call onGl before the buffers exist, and the 30 s limit fails the class instead of
		// hanging.
		final CountDownLatch created = new CountDownLatch(1);
		glThread = RunningGame.launch(new ApplicationAdapter() {
			@Override
			public void create() {
				Me2libGDX.spriteBatch = new SpriteBatch();
				Me2libGDX.gameSceneWidth = W;
				Me2libGDX.gameSceneHeight = H;
				Me2libGDX.buffer = new FrameBuffer(Pixmap.Format.RGBA8888, W, H, false);
				screen = new FrameBuffer(Pixmap.Format.RGBA8888, W, H, false);
				created.countDown();
			}
		}, W, H);
		assertTrue("GL application started", created.await(30, TimeUnit.SECONDS));
	}

	@AfterClass
	public static void stopGl() throws Exception {
		// Exits and then joins the GL thread for up to 10 s, so the context is gone before another
		// class launches its own.
		Gdx.app.exit();
		glThread.join(10000);
	}

	/**
	 * Counts paint calls so frame() can check that repaintByGdx paints exactly once and that
	 * repaint and serviceRepaints never paint by themselves; painter is replaced for each frame.
	 */
	private static class TestCanvas extends Canvas {
		Consumer<Graphics> painter;
		int paints;

		@Override
		protected void paint(Graphics g) {
			paints++;
			painter.accept(g);
		}
	}

	/**
	 * One canvas serves every test; frame() resets its painter and count each time.
	 */
	private static final TestCanvas canvas = new TestCanvas();

	/**
	 * One frame as Me2libGDX.render runs it; returns the shown pixels as 0xRRGGBB, row by row.
	 */
	private static int[] frame(Consumer<Graphics> painter) throws Exception {
		return onGl(() -> {
			SpriteBatch batch = Me2libGDX.spriteBatch;
			// The projection maps one unit to one pixel of the W by H buffers.
			batch.getProjectionMatrix().setToOrtho2D(0, 0, W, H);
			batch.setProjectionMatrix(batch.getProjectionMatrix());
			canvas.painter = painter;
			canvas.paints = 0;
			// The batch is begun before repaintByGdx as in Me2libGDX.render; the bridge must leave
			// it begun with the scissor test off, which the next assertions check.
			batch.begin();
			canvas.repaintByGdx();
			assertTrue("batch still begun", batch.isDrawing());
			assertFalse("scissor left off", Gdx.gl.glIsEnabled(GL20.GL_SCISSOR_TEST));
			assertEquals("paint runs once per repaintByGdx", 1, canvas.paints);
			canvas.repaint();
			canvas.serviceRepaints();
			assertEquals("repaint and serviceRepaints do not paint", 1, canvas.paints);
			// Me2libGDX's final draw: the buffer texture, flipped, onto a y-up target.
			screen.begin();
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			// The last argument flips the texture vertically as it lands in the screen buffer.
			batch.draw(Me2libGDX.buffer.getColorBufferTexture(), 0, 0, W, H, 0, 0, W, H, false, true);
			// The batch ends while the screen buffer is bound, so its flushed draw goes there and
			// not to the scene buffer.
			batch.end();
			screen.end();
			// Every scene-buffer pixel must keep alpha 255, so no draw leaves it see-through.
			int[] bufferPixels = read(Me2libGDX.buffer);
			for (int p : bufferPixels) {
				assertEquals("buffer alpha stays 1", 0xFF, p >>> 24);
			}
			int[] shown = read(screen);
			int[] rgb = new int[W * H];
			for (int y = 0; y < H; y++) {
				for (int x = 0; x < W; x++) {
					// GL rows count from the bottom of the shown picture.
					rgb[y * W + x] = shown[(H - 1 - y) * W + x] & 0xFFFFFF;
				}
			}
			return rgb;
		});
	}

	/**
	 * ARGB pixels of a frame buffer in GL row order.
	 */
	private static int[] read(FrameBuffer fb) {
		// Four bytes, R, G, B, A, per pixel; pack alignment 1 keeps the rows tightly packed,
		// matching the index arithmetic below.
		ByteBuffer bytes = BufferUtils.newByteBuffer(W * H * 4);
		fb.begin();
		Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
		Gdx.gl.glReadPixels(0, 0, W, H, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, bytes);
		fb.end();
		int[] argb = new int[W * H];
		for (int i = 0; i < W * H; i++) {
			// Reorders GL's R, G, B, A bytes into an ARGB int; bytes FF 00 00 FF give 0xFFFF0000.
			argb[i] = ((bytes.get(i * 4 + 3) & 0xFF) << 24) | ((bytes.get(i * 4) & 0xFF) << 16) | ((bytes.get(i * 4 + 1) & 0xFF) << 8)
					| (bytes.get(i * 4 + 2) & 0xFF);
		}
		return argb;
	}

	private static int px(int[] rgb, int x, int y) {
		return rgb[y * W + x];
	}

	private static void clearTo(Graphics g, int color) {
		// The clip is reset to the whole surface first, so a clip left by an earlier draw cannot
		// shrink the fill.
		g.setClip(0, 0, W, H);
		g.setColor(color);
		g.fillRect(0, 0, W, H);
	}

	/**
	 * Pixels of the given colour inside the box, and whether any lies outside it.
	 */
	private static int countInBox(int[] rgb, int color, int x0, int y0, int x1, int y1, boolean[] outside) {
		// The box is half-open, x0 to x1 and y0 to y1 excluded; outside is a one-element array
		// that is only ever set to true, so callers pass a fresh one.
		int n = 0;
		for (int y = 0; y < H; y++) {
			for (int x = 0; x < W; x++) {
				if (rgb[y * W + x] == color) {
					if (x >= x0 && x < x1 && y >= y0 && y < y1) {
						n++;
					} else {
						outside[0] = true;
					}
				}
			}
		}
		return n;
	}

	/**
	 * 3x2 ARGB source with six distinct opaque colours.
	 */
	private static final int[] SRC = { 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFF00FFFF, 0xFFFF00FF };

	@Test
	public void drawRegionAppliesAllEightTransformsAndAnchorsTheTransformedBox() throws Exception {
		final Image[] src = new Image[1];
		int[] rgb = frame(g -> {
			src[0] = Image.createRGBImage(SRC, 3, 2, false);
			clearTo(g, BLACK);
			for (int t = 0; t < 8; t++) {
				// Transform t is drawn at x = 2 + 6t, so the boxes, 3 or 2 wide, never touch; the
				// last, t = 7, starts at 44.
				g.drawRegion(src[0], 0, 0, 3, 2, t, 2 + t * 6, 2, Graphics.TOP | Graphics.LEFT);
			}
			// Transformed box of ROT90 is 2x3: its bottom-right corner at (40, 30).
			g.drawRegion(src[0], 0, 0, 3, 2, 5, 40, 30, Graphics.BOTTOM | Graphics.RIGHT);
			// Centred, and anchor 0 is TOP|LEFT.
			g.drawImage(src[0], 50, 20, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(src[0], 10, 30, 0);
			// A sub-image shares the texture: the right 2x2 block.
			g.drawImage(Image.createImage(src[0], 1, 0, 2, 2, 0), 20, 30, Graphics.TOP | Graphics.LEFT);
		});
		for (int t = 0; t < 8; t++) {
			assertTransformed(rgb, t, 2 + t * 6, 2);
		}
		// ROT90's 2x3 box with its bottom-right corner at (40, 30) has its top-left pixel at (38,
		// 27).
		assertTransformed(rgb, 5, 38, 27);
		// A 3x2 image centred on (50, 20) starts at (50 - 3/2, 20 - 2/2) = (49, 19) with integer
		// halves.
		assertTransformed(rgb, 0, 49, 19);
		assertTransformed(rgb, 0, 10, 30);
		// The sub-image covers source columns 1 and 2, so its pixels are green and blue over cyan
		// and magenta, and column 22 is past its 2-pixel width.
		assertEquals(0x00FF00, px(rgb, 20, 30));
		assertEquals(0x00FFFF, px(rgb, 20, 31));
		assertEquals(0xFF00FF, px(rgb, 21, 31));
		assertEquals(BLACK, px(rgb, 22, 30));
	}

	/**
	 * Source (x, y): y flipped for bit 0, x flipped for bit 1, then swapped for bit 2.
	 */
	private static void assertTransformed(int[] rgb, int t, int left, int top) {
		// Computes where each of the six source pixels should land. For t = 5, source (0, 0) gets
		// dy = 1 from bit 0, then the swap from bit 2 gives (1, 0), so red is expected at (left +
		// 1, top).
		for (int y = 0; y < 2; y++) {
			for (int x = 0; x < 3; x++) {
				int dx = x;
				int dy = y;
				if ((t & 1) != 0) {
					dy = 1 - dy;
				}
				if ((t & 2) != 0) {
					dx = 2 - dx;
				}
				if ((t & 4) != 0) {
					int s = dx;
					dx = dy;
					dy = s;
				}
				assertEquals("transform " + t + " source " + x + "," + y, SRC[y * 3 + x] & 0xFFFFFF, px(rgb, left + dx, top + dy));
			}
		}
	}

	@Test
	public void clipLimitsEveryDrawAndIntersects() throws Exception {
		// Holds the clip at the start of the paint and after setClip and clipRect, read out after
		// the frame.
		final int[] clips = new int[8];
		int[] rgb = frame(g -> {
			// A paint starts with the whole surface as clip.
			clips[0] = g.getClipX();
			clips[1] = g.getClipY();
			clips[2] = g.getClipWidth();
			clips[3] = g.getClipHeight();
			clearTo(g, BLACK);
			g.setClip(10, 5, 20, 10);
			// setClip gives x 10 to 30 and y 5 to 15, clipRect x 15 to 115 and y -3 to 97; the
			// intersection is x 15 to 30, y 5 to 15, that is (15, 5, 15, 10) as asserted.
			g.clipRect(15, -3, 100, 100);
			clips[4] = g.getClipX();
			clips[5] = g.getClipY();
			clips[6] = g.getClipWidth();
			clips[7] = g.getClipHeight();
			g.setColor(RED);
			g.fillRect(0, 0, W, H);
			// This image at (13, 20) lies wholly outside the clip, so (13, 20) must stay black.
			g.drawImage(Image.createRGBImage(SRC, 3, 2, false), 13, 20, 0);
			g.setColor(WHITE);
			g.drawString("国国国", 0, 0, 0);
			// A zero-width clip is empty, so this last fill draws nothing and (5, 35) stays black.
			g.setClip(0, 30, 0, 10);
			g.fillRect(0, 0, W, H);
		});
		assertArrayEquals(new int[] { 0, 0, W, H, 15, 5, 15, 10 }, clips);
		boolean[] outside = new boolean[1];
		// White text overwrites some of the red, so only a positive count of red inside the box is
		// required.
		int inside = countInBox(rgb, RED, 15, 5, 30, 15, outside);
		assertFalse("nothing drawn outside the clip", outside[0]);
		assertTrue("the clip is filled apart from text", inside > 0);
		assertEquals(BLACK, px(rgb, 13, 20));
		assertEquals(BLACK, px(rgb, 5, 35));
		// Every non-black pixel, red or white text, must lie inside the clip box.
		for (int y = 0; y < H; y++) {
			for (int x = 0; x < W; x++) {
				int c = px(rgb, x, y);
				assertTrue("text clipped too at " + x + "," + y, c == BLACK || (x >= 15 && x < 30 && y >= 5 && y < 15));
			}
		}
	}

	@Test
	public void bufferKeepsItsContentAndOpaqueAlphaBetweenFrames() throws Exception {
		frame(g -> {
			clearTo(g, BLACK);
			// Alpha bits of the colour are ignored.
			g.setColor(0xFF00FF00);
			g.fillRect(0, 0, 10, 10);
			// Half-transparent pixel (0xFF00FF at alpha 128) over green.
			g.drawImage(Image.createRGBImage(new int[] { 0x80FF00FF }, 1, 1, true), 4, 4, 0);
		});
		// This frame paints nothing, so what it shows is what the first frame left in the buffer.
		int[] rgb = frame(g -> {
		});
		assertEquals(GREEN, px(rgb, 0, 0));
		assertEquals(BLACK, px(rgb, 10, 10));
		int blended = px(rgb, 4, 4);
		// Magenta at alpha 128/255 over green gives red about 255 × 0.502 = 128 and green about
		// 255 × 0.498 = 127; a margin of 3 allows rounding.
		assertTrue("blended half and half: " + Integer.toHexString(blended), Math.abs(((blended >> 16) & 0xFF) - 128) < 3 && Math.abs(((blended >> 8) & 0xFF) - 127) < 3);
	}

	@Test
	public void rectsLinesAndRoundRectsCoverMidpPixels() throws Exception {
		int[] rgb = frame(g -> {
			clearTo(g, BLACK);
			g.setColor(WHITE);
			g.drawRect(2, 2, 4, 3);
			g.drawLine(10, 2, 14, 6);
			g.fillRoundRect(20, 2, 9, 9, 9, 9);
			g.drawRoundRect(40, 2, 10, 10, 10, 10);
		});
		boolean[] outside = new boolean[1];
		// drawRect(2, 2, 4, 3) outlines 5x4 pixels: 14 of them.
		assertEquals(14, countInBox(rgb, WHITE, 2, 2, 7, 6, new boolean[1]));
		// An interior pixel stays black, since drawRect only outlines.
		assertEquals(BLACK, px(rgb, 4, 3));
		// The diagonal includes both ends: 5 pixels.
		assertEquals(5, countInBox(rgb, WHITE, 10, 2, 15, 7, outside));
		// The line's end point (14, 6) is drawn too.
		assertEquals(WHITE, px(rgb, 14, 6));
		// A filled circle of diameter 9: centre and edge midpoints set, corners empty, symmetric.
		assertEquals(WHITE, px(rgb, 24, 6));
		assertEquals(WHITE, px(rgb, 24, 2));
		assertEquals(WHITE, px(rgb, 20, 6));
		assertEquals(BLACK, px(rgb, 20, 2));
		assertEquals(BLACK, px(rgb, 28, 10));
		for (int y = 2; y < 11; y++) {
			for (int x = 20; x < 29; x++) {
				// Mirroring about the centre column 24 maps x to 48 - x, and about row 6 maps y to
				// 12 - y.
				assertEquals(px(rgb, x, y), px(rgb, 48 - x, y));
				assertEquals(px(rgb, x, y), px(rgb, x, 12 - y));
			}
		}
		// A circle outline of diameter 10 covers 11x11: extremes set, centre and corners empty.
		assertEquals(WHITE, px(rgb, 45, 2));
		assertEquals(WHITE, px(rgb, 45, 12));
		assertEquals(WHITE, px(rgb, 40, 7));
		assertEquals(WHITE, px(rgb, 50, 7));
		assertEquals(BLACK, px(rgb, 45, 7));
		assertEquals(BLACK, px(rgb, 40, 2));
	}

	@Test
	public void rotatedDrawImageTurnsAboutTheAnchorCounterClockwise() throws Exception {
		// A 10x2 opaque red beam, 20 pixels.
		final int[] beam = new int[10 * 2];
		Arrays.fill(beam, 0xFFFF0000);
		int[] rgb = frame(g -> {
			clearTo(g, BLACK);
			Image laser = Image.createRGBImage(beam, 10, 2, false);
			// Bullet's laser: RIGHT|VCENTER at the emitter, pointing left when not turned.
			g.drawImage(laser, 30, 10, Graphics.RIGHT | Graphics.VCENTER, 0);
			// +90 turns it towards a target straight below.
			g.drawImage(laser, 50, 20, Graphics.RIGHT | Graphics.VCENTER, 90);
		});
		boolean[] outside = new boolean[1];
		// Unturned, RIGHT|VCENTER at (30, 10) puts all 20 pixels in x 20 to 29, y 9 to 10.
		assertEquals(20, countInBox(rgb, RED, 20, 9, 30, 11, new boolean[1]));
		// Turned +90, the beam hangs down from (50, 20): x 49 to 50, y 20 to 29, all 20 pixels.
		assertEquals(20, countInBox(rgb, RED, 49, 20, 51, 30, new boolean[1]));
		// A last pass over the box holding both beams checks that no red lies outside it.
		countInBox(rgb, RED, 20, 9, 51, 30, outside);
		assertFalse(outside[0]);
	}

	@Test
	public void textFillsItsBoxAndWidthsAddUp() throws Exception {
		Font font = onGl(() -> Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		String a = "生命Ab";
		String b = "国,1时";
		// Widths must add up across mixed CJK and Latin strings, and charsWidth must equal the sum
		// of charWidth.
		assertEquals(font.stringWidth(a) + font.stringWidth(b), font.stringWidth(a + b));
		char[] chars = (a + b).toCharArray();
		int sum = 0;
		for (char c : chars) {
			sum += font.charWidth(c);
		}
		assertEquals(sum, font.charsWidth(chars, 0, chars.length));
		// The range from offset 1 of length 3 is '时', '时', 'A'.
		assertEquals(font.charWidth('时') * 2 + font.charWidth('A'), font.charsWidth("x时时Ay".toCharArray(), 1, 3));
		// fontHeightStandard is read on the GL thread for both bounds.
		assertTrue("FontTool's standard font is 15..17 high", onGl(() -> (int) FontTool.fontHeightStandard) >= 15 && onGl(() -> (int) FontTool.fontHeightStandard) <= 17);
		// In MIDP style 1 is STYLE_BOLD and size 16 is SIZE_LARGE, so raw numbers must map to
		// those constants.
		assertEquals(Font.STYLE_BOLD, Font.getFont(0, 1, 16).getStyle());
		assertEquals(Font.SIZE_LARGE, Font.getFont(0, 1, 16).getSize());

		final Font bold = onGl(() -> Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		int[] rgb = frame(g -> {
			clearTo(g, BLACK);
			g.setColor(WHITE);
			// A paint's Graphics starts with the medium font.
			assertEquals(Font.SIZE_MEDIUM, g.getFont().getSize());
			g.drawString("国A", 2, 2, Graphics.TOP | Graphics.LEFT);
			g.setFont(bold);
			// BOTTOM|RIGHT at (60, 46) puts the text box at x 60 - width to 60 and y 46 - height
			// to 46.
			g.drawString("时B", 60, 46, Graphics.BOTTOM | Graphics.RIGHT);
		});
		int w = font.stringWidth("国A");
		int bw = bold.stringWidth("时B");
		int lit = 0;
		int litBold = 0;
		for (int y = 0; y < H; y++) {
			for (int x = 0; x < W; x++) {
				if (px(rgb, x, y) == WHITE) {
					// Only pure white counts, so anti-aliased edge pixels of other shades are not
					// checked against the boxes.
					boolean first = x >= 2 && x < 2 + w && y >= 2 && y < 2 + font.getHeight();
					boolean second = x >= 60 - bw && x < 60 && y >= 46 - bold.getHeight() && y < 46;
					assertTrue("solid glyph pixel " + x + "," + y + " inside its box", first || second);
					lit += first ? 1 : 0;
					litBold += second ? 1 : 0;
				}
			}
		}
		// Both thresholds make sure each string really drew pixels.
		assertTrue("text drawn", lit > 20 && litBold > 10);
	}

	@Test
	public void mutableImageDrawsIntoItsOwnBufferDuringPaint() throws Exception {
		final Image[] image = new Image[1];
		int[] rgb = frame(g -> {
			clearTo(g, BLACK);
			// Drawing through the image's Graphics targets the image's own buffer; the green fill
			// after it checks that the screen buffer is bound again.
			image[0] = Image.createImage(8, 8);
			Graphics ig = image[0].getGraphics();
			ig.setColor(RED);
			ig.fillRect(0, 0, 4, 4);
			ig.drawImage(Image.createRGBImage(SRC, 3, 2, false), 5, 6, 0);
			g.drawImage(image[0], 20, 20, 0);
			// The screen buffer is bound again for the next draw.
			g.setColor(GREEN);
			g.fillRect(0, 0, 2, 2);
		});
		assertEquals(RED, px(rgb, 20, 20));
		assertEquals(RED, px(rgb, 23, 23));
		// (24, 24) is image pixel (4, 4), never drawn, so a new mutable image starts white; (25,
		// 26) is the first source pixel placed at (5, 6).
		assertEquals(WHITE, px(rgb, 24, 24));
		assertEquals(0xFF0000, px(rgb, 25, 26));
		assertEquals(0xFF00FF, px(rgb, 27, 27));
		assertEquals(GREEN, px(rgb, 1, 1));
		// (28, 28) lies past the 8x8 image drawn at (20, 20), so it stays black.
		assertEquals(BLACK, px(rgb, 28, 28));
		int[] argb = new int[4];
		onGl(() -> {
			// Reads a 2x2 block from (3, 3) with a scan length of 2: (3, 3) is inside the red
			// fill, the other three are untouched white.
			image[0].getRGB(argb, 0, 2, 3, 3, 2, 2);
			return null;
		});
		assertArrayEquals(new int[] { 0xFFFF0000, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF }, argb);
	}

	@Test
	public void imagesLoadFromAssetPathsAndFailWithIOException() throws Exception {
		onGl(() -> {
			// Asset paths keep their leading '/'; the last pixel has alpha 0x80, so getRGB must
			// keep the PNG's alpha.
			Image image = Image.createImage("/j2me/rgb3x2.png");
			assertEquals(3, image.getWidth());
			assertEquals(2, image.getHeight());
			int[] argb = new int[6];
			image.getRGB(argb, 0, 3, 0, 0, 3, 2);
			assertArrayEquals(new int[] { 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFF00FFFF, 0x80FF00FF }, argb);
			// Both a missing file and an existing file that is not an image must throw
			// IOException.
			for (String name : new String[] { "/j2me/missing.png", "/font/wqy-microhei.ttc" }) {
				try {
					Image.createImage(name);
					fail(name);
				} catch (IOException expected) {
				}
			}
			// Four bytes that cannot be decoded make the byte-array form return null instead of
			// throwing.
			assertNull(Image.createImage(new byte[] { 1, 2, 3, 4 }, 0, 4));
			return null;
		});
	}
}
