package javax.microedition.lcdui;

import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.fendeto.me2libgdx.Me2libGDX;

/**
 * A Displayable the game paints itself. Me2libGDX sends it keys through callKeyPressed and calls
 * repaintByGdx once a frame; paint draws into Me2libGDX.buffer, which keeps its content from frame
 * to frame because the game redraws only what changed.
 */
public abstract class Canvas extends Displayable {
	public static final int KEY_NUM0 = 48;
	public static final int KEY_NUM7 = 55;

	/**
	 * The frame buffer cleared to opaque black once, before its first paint.
	 */
	private static FrameBuffer clearedBuffer;
	/**
	 * Made on the first repaintByGdx: Me2libGDX.buffer does not exist before the first resize.
	 */
	private Graphics graphics;

	protected Canvas() {
	}

	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void keyRepeated(int keyCode) {
	}

	/**
	 * Sends a key at once, on the GL thread.
	 */
	public void callKeyPressed(int keyCode) {
		keyPressed(keyCode);
	}

	/**
	 * Paints once into Me2libGDX.buffer. Entered with Me2libGDX.spriteBatch begun and leaves it
	 * begun, with the default frame buffer bound, no scissor and the batch's projection and
	 * blending as they were.
	 */
	public void repaintByGdx() {
		if (Me2libGDX.buffer == null) {
			return;
		}
		Image.disposeReleased();
		if (graphics == null) {
			graphics = new Graphics(null);
		}
		graphics.reset();
		Graphics.beginFrame();
		try {
			if (clearedBuffer != Me2libGDX.buffer) {
				Graphics.clear(Me2libGDX.buffer, 0, 0, 0);
				clearedBuffer = Me2libGDX.buffer;
			}
			paint(graphics);
		} finally {
			Graphics.endFrame();
		}
	}

	/**
	 * Painting happens only in repaintByGdx, once a frame.
	 */
	public final void repaint() {
	}

	/**
	 * Painting happens only in repaintByGdx, once a frame.
	 */
	public final void serviceRepaints() {
	}

	public void setFullScreenMode(boolean mode) {
	}

	public int getWidth() {
		return Me2libGDX.gameSceneWidth;
	}

	public int getHeight() {
		return Me2libGDX.gameSceneHeight;
	}

	public boolean isDoubleBuffered() {
		return true;
	}
}
