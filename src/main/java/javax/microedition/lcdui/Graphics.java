package javax.microedition.lcdui;

import java.nio.ByteBuffer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.fendeto.me2libgdx.Me2libGDX;

/**
 * Draws into the Canvas' frame buffer (Me2libGDX.buffer) or into a mutable Image's own frame
 * buffer, through Me2libGDX.spriteBatch. The projection turns J2ME's downward y into GL's upward
 * y, so a frame buffer holds the picture upright (J2ME row y at GL row height - 1 - y) and its
 * texture is drawn flipped, as Me2libGDX shows the Canvas' buffer. The clip is the GL scissor
 * box. Blending keeps the destination alpha at 1.
 */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	/**
	 * True between beginFrame and endFrame.
	 */
	private static boolean inFrame;
	/**
	 * beginFrame began the batch itself, so endFrame ends it.
	 */
	private static boolean beganBatch;
	/**
	 * The frame buffer the batch draws into, null while the default one is bound.
	 */
	private static FrameBuffer bound;
	private static boolean scissorOn;
	private static int scissorX, scissorY, scissorWidth, scissorHeight;
	private static final Matrix4 savedProjection = new Matrix4();
	private static final Matrix4 projection = new Matrix4();
	private static int savedSrc, savedDst, savedSrcAlpha, savedDstAlpha;
	/**
	 * 1x1 white, tinted for fills.
	 */
	private static Texture white;

	/**
	 * The mutable image drawn into, null for the Canvas.
	 */
	private final Image image;
	private int clipX, clipY, clipWidth, clipHeight;
	private int color;
	float colorBits;
	private Font font;
	private final float[] vertices = new float[20];
	private boolean standalone;

	Graphics(Image image) {
		this.image = image;
		reset();
	}

	/**
	 * The state a paint starts with: the whole surface as clip, black, the default font.
	 */
	void reset() {
		clipX = 0;
		clipY = 0;
		clipWidth = surfaceWidth();
		clipHeight = surfaceHeight();
		setColor(0);
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	}

	private int surfaceWidth() {
		return image != null ? image.width : Me2libGDX.gameSceneWidth;
	}

	private int surfaceHeight() {
		return image != null ? image.height : Me2libGDX.gameSceneHeight;
	}

	private FrameBuffer frameBuffer() {
		return image != null ? image.frameBuffer : Me2libGDX.buffer;
	}

	/**
	 * Prepares the batch for drawing: blending that keeps alpha at 1, the batch begun. The
	 * batch's projection and blending are restored by endFrame.
	 */
	static void beginFrame() {
		SpriteBatch batch = Me2libGDX.spriteBatch;
		beganBatch = !batch.isDrawing();
		if (!beganBatch) {
			batch.flush();
		}
		savedProjection.set(batch.getProjectionMatrix());
		savedSrc = batch.getBlendSrcFunc();
		savedDst = batch.getBlendDstFunc();
		savedSrcAlpha = batch.getBlendSrcFuncAlpha();
		savedDstAlpha = batch.getBlendDstFuncAlpha();
		batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
		if (beganBatch) {
			batch.begin();
		}
		inFrame = true;
		bound = null;
		scissorOn = false;
	}

	/**
	 * Flushes, binds the default frame buffer, turns the scissor off and gives the batch back as
	 * beginFrame found it.
	 */
	static void endFrame() {
		SpriteBatch batch = Me2libGDX.spriteBatch;
		batch.flush();
		if (bound != null) {
			bound.end();
			bound = null;
		}
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		scissorOn = false;
		batch.setBlendFunctionSeparate(savedSrc, savedDst, savedSrcAlpha, savedDstAlpha);
		batch.setProjectionMatrix(savedProjection);
		if (beganBatch) {
			batch.end();
		}
		inFrame = false;
	}

	private static void bind(FrameBuffer frameBuffer) {
		if (bound != frameBuffer) {
			SpriteBatch batch = Me2libGDX.spriteBatch;
			batch.flush();
			frameBuffer.begin();
			bound = frameBuffer;
			projection.setToOrtho(0, frameBuffer.getWidth(), frameBuffer.getHeight(), 0, 0, 1);
			batch.setProjectionMatrix(projection);
			scissorOn = false;
			Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		}
	}

	/**
	 * Fills the whole frame buffer with an opaque colour, ignoring any clip.
	 */
	static void clear(FrameBuffer frameBuffer, float r, float g, float b) {
		boolean own = !inFrame;
		if (own) {
			beginFrame();
		}
		bind(frameBuffer);
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		scissorOn = false;
		Gdx.gl.glClearColor(r, g, b, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (own) {
			endFrame();
		}
	}

	/**
	 * Reads RGBA bytes of the J2ME box from the frame buffer, its bottom row first.
	 */
	static void readPixels(FrameBuffer frameBuffer, int x, int y, int width, int height, ByteBuffer pixels) {
		boolean own = !inFrame;
		if (own) {
			beginFrame();
		}
		bind(frameBuffer);
		Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
		Gdx.gl.glReadPixels(x, frameBuffer.getHeight() - y - height, width, height, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);
		if (own) {
			endFrame();
		}
	}

	/**
	 * Binds this surface and sets the scissor to the clip. False when the clip is empty.
	 */
	private boolean open() {
		int x0 = Math.max(clipX, 0);
		int y0 = Math.max(clipY, 0);
		int x1 = Math.min(clipX + clipWidth, surfaceWidth());
		int y1 = Math.min(clipY + clipHeight, surfaceHeight());
		if (clipWidth <= 0 || clipHeight <= 0 || x1 <= x0 || y1 <= y0) {
			return false;
		}
		standalone = !inFrame;
		if (standalone) {
			beginFrame();
		}
		FrameBuffer frameBuffer = frameBuffer();
		bind(frameBuffer);
		if (!scissorOn || scissorX != x0 || scissorY != y0 || scissorWidth != x1 - x0 || scissorHeight != y1 - y0) {
			Me2libGDX.spriteBatch.flush();
			Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
			// GL counts rows from the bottom.
			Gdx.gl.glScissor(x0, frameBuffer.getHeight() - y1, x1 - x0, y1 - y0);
			scissorOn = true;
			scissorX = x0;
			scissorY = y0;
			scissorWidth = x1 - x0;
			scissorHeight = y1 - y0;
		}
		return true;
	}

	private void close() {
		if (standalone) {
			endFrame();
			standalone = false;
		}
	}

	/**
	 * Draws the w x h region at (srcX, srcY) of texture (rows counted from the image top) with one
	 * of the 8 transforms, the top-left corner of the transformed box at (x, y).
	 */
	void drawQuad(Texture texture, int srcX, int srcY, int w, int h, int transform, int x, int y, float colorBits) {
		drawQuad(texture, false, srcX, srcY, w, h, transform, x, y, colorBits, 0, 0, 0);
	}

	/**
	 * As above, then turned by degrees about (originX, originY), counter-clockwise on the screen
	 * for positive degrees.
	 */
	private void drawQuad(Texture texture, boolean upright, int srcX, int srcY, int w, int h, int transform, int x, int y, float colorBits, float degrees, int originX, int originY) {
		if (w <= 0 || h <= 0 || !open()) {
			return;
		}
		int dw = (transform & 4) != 0 ? h : w;
		int dh = (transform & 4) != 0 ? w : h;
		float invWidth = 1f / texture.getWidth();
		float invHeight = 1f / texture.getHeight();
		float cos = MathUtils.cosDeg(degrees);
		float sin = MathUtils.sinDeg(degrees);
		int k = 0;
		for (int i = 0; i < 4; i++) {
			// Corners of the destination box in turn: top-left, bottom-left, bottom-right, top-right.
			int cx = i >= 2 ? dw : 0;
			int cy = i == 1 || i == 2 ? dh : 0;
			// The source corner that lands there: undo the swap, the x flip, the y flip.
			int sx = cx;
			int sy = cy;
			if ((transform & 4) != 0) {
				sx = cy;
				sy = cx;
			}
			if ((transform & 2) != 0) {
				sx = w - sx;
			}
			if ((transform & 1) != 0) {
				sy = h - sy;
			}
			float px = x + cx;
			float py = y + cy;
			if (degrees != 0) {
				float rx = px - originX;
				float ry = py - originY;
				px = originX + cos * rx + sin * ry;
				py = originY - sin * rx + cos * ry;
			}
			vertices[k++] = px;
			vertices[k++] = py;
			vertices[k++] = colorBits;
			vertices[k++] = (srcX + sx) * invWidth;
			// A frame buffer texture holds its top row last.
			vertices[k++] = upright ? 1 - (srcY + sy) * invHeight : (srcY + sy) * invHeight;
		}
		Me2libGDX.spriteBatch.draw(texture, vertices, 0, 20);
		close();
	}

	private static int anchorX(int x, int width, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return x - width / 2;
		}
		if ((anchor & RIGHT) != 0) {
			return x - width;
		}
		return x;
	}

	private static int anchorY(int y, int height, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - height / 2;
		}
		if ((anchor & BOTTOM) != 0) {
			return y - height;
		}
		return y;
	}

	/**
	 * Bits 24-31 are ignored: drawing is always opaque.
	 */
	public void setColor(int rgb) {
		color = rgb & 0xFFFFFF;
		colorBits = Color.toFloatBits((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, 0xFF);
	}

	public int getColor() {
		return color;
	}

	public void setFont(Font font) {
		this.font = font != null ? font : Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	}

	public Font getFont() {
		return font;
	}

	public void setClip(int x, int y, int width, int height) {
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
	}

	public void clipRect(int x, int y, int width, int height) {
		int x1 = Math.min(clipX + clipWidth, x + width);
		int y1 = Math.min(clipY + clipHeight, y + height);
		clipX = Math.max(clipX, x);
		clipY = Math.max(clipY, y);
		clipWidth = x1 - clipX;
		clipHeight = y1 - clipY;
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		drawImage(img, x, y, anchor, 0);
	}

	/**
	 * Places img by anchor, then turns it by rotation degrees about (x, y): counter-clockwise on
	 * the screen for positive angles.
	 */
	public void drawImage(Image img, int x, int y, int anchor, int rotation) {
		drawQuad(img.texture, img.frameBuffer != null, img.x, img.y, img.width, img.height, 0, anchorX(x, img.width, anchor), anchorY(y, img.height, anchor), Color.WHITE_FLOAT_BITS, rotation, x, y);
	}

	/**
	 * The anchor applies to the transformed box, which is height x width for transforms 4..7.
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest, int anchor) {
		int dw = (transform & 4) != 0 ? height : width;
		int dh = (transform & 4) != 0 ? width : height;
		drawQuad(src.texture, src.frameBuffer != null, src.x + xSrc, src.y + ySrc, width, height, transform, anchorX(xDest, dw, anchor), anchorY(yDest, dh, anchor), Color.WHITE_FLOAT_BITS, 0, 0, 0);
	}

	/**
	 * The text box is font.stringWidth(str) x font.getHeight().
	 */
	public void drawString(String str, int x, int y, int anchor) {
		font.draw(this, str, anchorX(x, font.stringWidth(str), anchor), anchorY(y, font.getHeight(), anchor));
	}

	private static Texture white() {
		if (white == null) {
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(Color.WHITE);
			pixmap.fill();
			white = new Texture(pixmap);
			pixmap.dispose();
		}
		return white;
	}

	public void fillRect(int x, int y, int width, int height) {
		if (width <= 0 || height <= 0 || !open()) {
			return;
		}
		float x1 = x + width;
		float y1 = y + height;
		float[] v = vertices;
		v[0] = x;
		v[1] = y;
		v[5] = x;
		v[6] = y1;
		v[10] = x1;
		v[11] = y1;
		v[15] = x1;
		v[16] = y;
		for (int k = 0; k < 20; k += 5) {
			v[k + 2] = colorBits;
			v[k + 3] = 0.5f;
			v[k + 4] = 0.5f;
		}
		Me2libGDX.spriteBatch.draw(white(), v, 0, 20);
		close();
	}

	/**
	 * Covers (width + 1) x (height + 1) pixels.
	 */
	public void drawRect(int x, int y, int width, int height) {
		if (width < 0 || height < 0) {
			return;
		}
		fillRect(x, y, width + 1, 1);
		fillRect(x, y + height, width + 1, 1);
		fillRect(x, y + 1, 1, height - 1);
		fillRect(x + width, y + 1, 1, height - 1);
	}

	/**
	 * One-pixel line including both ends.
	 */
	public void drawLine(int x1, int y1, int x2, int y2) {
		if (y1 == y2) {
			fillRect(Math.min(x1, x2), y1, Math.abs(x2 - x1) + 1, 1);
			return;
		}
		if (x1 == x2) {
			fillRect(x1, Math.min(y1, y2), 1, Math.abs(y2 - y1) + 1);
			return;
		}
		int dx = Math.abs(x2 - x1);
		int dy = -Math.abs(y2 - y1);
		int stepX = x1 < x2 ? 1 : -1;
		int stepY = y1 < y2 ? 1 : -1;
		int error = dx + dy;
		while (true) {
			fillRect(x1, y1, 1, 1);
			if (x1 == x2 && y1 == y2) {
				break;
			}
			int e2 = 2 * error;
			if (e2 >= dy) {
				error += dy;
				x1 += stepX;
			}
			if (e2 <= dx) {
				error += dx;
				y1 += stepY;
			}
		}
	}

	/**
	 * Left inset of each row of a width x height box whose corners are quarter ellipses of
	 * arcWidth x arcHeight.
	 */
	private static int[] roundRectInsets(int width, int height, int arcWidth, int arcHeight) {
		float rx = Math.min(Math.max(arcWidth, 0), width) / 2f;
		float ry = Math.min(Math.max(arcHeight, 0), height) / 2f;
		int[] insets = new int[height];
		for (int row = 0; row < height; row++) {
			float cy = row + 0.5f;
			float dy = cy < ry ? ry - cy : cy > height - ry ? cy - (height - ry) : 0;
			if (dy > 0 && ry > 0) {
				float t = dy / ry;
				insets[row] = Math.round(rx - rx * (float) Math.sqrt(Math.max(0, 1 - t * t)));
			}
		}
		return insets;
	}

	/**
	 * Outline covering (width + 1) x (height + 1); the code draws circles as (x, y, d, d, d, d).
	 */
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		if (width < 0 || height < 0) {
			return;
		}
		int w = width + 1;
		int h = height + 1;
		int[] insets = roundRectInsets(w, h, arcWidth, arcHeight);
		for (int row = 0; row < h; row++) {
			int left = insets[row];
			int span = w - 2 * left;
			if (row == 0 || row == h - 1) {
				fillRect(x + left, y + row, span, 1);
				continue;
			}
			// Reach towards the narrower neighbour so that the outline has no gaps.
			int reach = Math.max(insets[row - 1], insets[row + 1]) - left;
			int run = Math.max(1, Math.min(reach, (span + 1) / 2));
			fillRect(x + left, y + row, run, 1);
			fillRect(x + w - left - run, y + row, run, 1);
		}
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		if (width <= 0 || height <= 0) {
			return;
		}
		int[] insets = roundRectInsets(width, height, arcWidth, arcHeight);
		for (int row = 0; row < height; row++) {
			fillRect(x + insets[row], y + row, width - 2 * insets[row], 1);
		}
	}
}
