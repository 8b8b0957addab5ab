package javax.microedition.lcdui;

import java.io.IOException;
import java.lang.ref.Cleaner;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * An image in a texture. Immutable images keep their Pixmap for getRGB; a mutable image is a frame
 * buffer of its own that getGraphics draws into. Sub-images share their source's texture. Nothing
 * in the code frees images, so the pixels are released on the GL thread (Canvas.repaintByGdx)
 * once no image using them is reachable.
 */
public class Image {
	private static final Cleaner cleaner = Cleaner.create();
	private static final ConcurrentLinkedQueue<Disposable> released = new ConcurrentLinkedQueue<Disposable>();

	final Texture texture;
	/**
	 * The pixels of an immutable image, null for a mutable one.
	 */
	final Pixmap pixmap;
	/**
	 * The frame buffer of a mutable image, null for an immutable one.
	 */
	final FrameBuffer frameBuffer;
	/**
	 * The region of the texture, from its top-left corner.
	 */
	final int x, y, width, height;
	/**
	 * Shared by an image and its sub-images; the pixels go once it is unreachable.
	 */
	private final Object owner;

	private Image(Pixmap pixmap) {
		this.pixmap = pixmap;
		texture = new Texture(pixmap);
		frameBuffer = null;
		x = 0;
		y = 0;
		width = pixmap.getWidth();
		height = pixmap.getHeight();
		owner = new Object();
		cleaner.register(owner, new Release(texture, pixmap));
	}

	private Image(FrameBuffer frameBuffer) {
		this.frameBuffer = frameBuffer;
		texture = frameBuffer.getColorBufferTexture();
		pixmap = null;
		x = 0;
		y = 0;
		width = frameBuffer.getWidth();
		height = frameBuffer.getHeight();
		owner = new Object();
		cleaner.register(owner, new Release(frameBuffer, null));
	}

	private Image(Image src, int x, int y, int width, int height) {
		texture = src.texture;
		pixmap = src.pixmap;
		frameBuffer = null;
		this.x = src.x + x;
		this.y = src.y + y;
		this.width = width;
		this.height = height;
		owner = src.owner;
	}

	/**
	 * Hands the pixels to the GL thread; holds no reference to the image.
	 */
	private static final class Release implements Runnable {
		private final Disposable first;
		private final Disposable second;

		Release(Disposable first, Disposable second) {
			this.first = first;
			this.second = second;
		}

		@Override
		public void run() {
			released.add(first);
			if (second != null) {
				released.add(second);
			}
		}
	}

	/**
	 * Frees the pixels of unreachable images; GL thread only.
	 */
	static void disposeReleased() {
		Disposable disposable;
		while ((disposable = released.poll()) != null) {
			disposable.dispose();
		}
	}

	/**
	 * name is an asset path such as "/ui/main/x.png"; the leading '/' is stripped. A missing or
	 * undecodable file throws IOException.
	 */
	public static Image createImage(String name) throws IOException {
		FileHandle file = Gdx.files.internal(name.startsWith("/") ? name.substring(1) : name);
		if (!file.exists()) {
			throw new IOException("image not found: " + name);
		}
		Pixmap pixmap;
		try {
			pixmap = new Pixmap(file);
		} catch (GdxRuntimeException e) {
			throw new IOException("image not decoded: " + name, e);
		}
		return new Image(pixmap);
	}

	/**
	 * Decodes PNG bytes; null when they are not an image.
	 */
	public static Image createImage(byte[] imageData, int imageOffset, int imageLength) {
		Pixmap pixmap;
		try {
			pixmap = new Pixmap(imageData, imageOffset, imageLength);
		} catch (GdxRuntimeException e) {
			return null;
		}
		return new Image(pixmap);
	}

	/**
	 * A mutable image, white at first.
	 */
	public static Image createImage(int width, int height) {
		Image image = new Image(new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false));
		Graphics.clear(image.frameBuffer, 1, 1, 1);
		return image;
	}

	/**
	 * A region of image with a Sprite transform. An untransformed region of an immutable image
	 * shares its texture; otherwise the pixels are copied.
	 */
	public static Image createImage(Image image, int x, int y, int width, int height, int transform) {
		if (transform == 0 && image.frameBuffer == null) {
			return new Image(image, x, y, width, height);
		}
		int[] argb = new int[width * height];
		image.getRGB(argb, 0, width, x, y, width, height);
		boolean swap = (transform & 4) != 0;
		int dw = swap ? height : width;
		int dh = swap ? width : height;
		int[] out = new int[dw * dh];
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				int tx = (transform & 2) != 0 ? width - 1 - i : i;
				int ty = (transform & 1) != 0 ? height - 1 - j : j;
				out[swap ? tx * dw + ty : ty * dw + tx] = argb[j * width + i];
			}
		}
		return createRGBImage(out, dw, dh, true);
	}

	/**
	 * ARGB pixels; without processAlpha every pixel is opaque.
	 */
	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		ByteBuffer pixels = pixmap.getPixels();
		for (int i = 0; i < width * height; i++) {
			int c = rgb[i];
			pixels.put(i * 4, (byte) (c >> 16));
			pixels.put(i * 4 + 1, (byte) (c >> 8));
			pixels.put(i * 4 + 2, (byte) c);
			pixels.put(i * 4 + 3, processAlpha ? (byte) (c >>> 24) : (byte) 0xFF);
		}
		return new Image(pixmap);
	}

	/**
	 * Only mutable images have a Graphics.
	 */
	public Graphics getGraphics() {
		if (frameBuffer == null) {
			throw new IllegalStateException("immutable image");
		}
		return new Graphics(this);
	}

	/**
	 * ARGB pixels of the region (x, y, width, height), row by row, scanlength apart.
	 */
	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
		if (pixmap != null) {
			for (int j = 0; j < height; j++) {
				for (int i = 0; i < width; i++) {
					int rgba = pixmap.getPixel(this.x + x + i, this.y + y + j);
					rgbData[offset + j * scanlength + i] = (rgba >>> 8) | (rgba << 24);
				}
			}
			return;
		}
		ByteBuffer pixels = BufferUtils.newByteBuffer(width * height * 4);
		Graphics.readPixels(frameBuffer, this.x + x, this.y + y, width, height, pixels);
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				// The rows come bottom first.
				int k = ((height - 1 - j) * width + i) * 4;
				rgbData[offset + j * scanlength + i] = ((pixels.get(k + 3) & 0xFF) << 24) | ((pixels.get(k) & 0xFF) << 16)
						| ((pixels.get(k + 1) & 0xFF) << 8) | (pixels.get(k + 2) & 0xFF);
			}
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
