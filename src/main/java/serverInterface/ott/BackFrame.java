/*
 * Paints a dialog background from nine skin images in a three-by-three grid: 0, 2, 6 and 8 are the
 * corners, 1 and 7 the top and bottom edges, 3 and 5 the left and right edges, and 4 the centre.
 * The images are set once for the class through setImages and handed to each frame as it is built,
 * so setImages must come before construction. draw tiles the centre, then the four edges, then the
 * corners, narrowing the clip for each partial tile and restoring the caller's clip after every
 * image.
 */
package serverInterface.ott;

import com.fendeto.engine.game.Scene;
import com.fendeto.engine.lac.draw.LacFrame;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BackFrame extends LacFrame {
	/**
	 * Read only by the constructor, so frames built before setImages keep no skin; ConfirmationBox
	 * and MessageBox also test it to pick their text colour.
	 */
	static Image[] images;

	/**
	 * 设置背景图片
	 */
	public static void setImages(Image[] images) {
		BackFrame.images = images;
	}

	public void release() {
		m_images = null;
	}

	public BackFrame() {
		if (images != null) {
			setImage(images);
		}
		// The default box is 400 by 260, centred on the scene; a 640 by 480 scene puts it at (120,
		// 110).
		setRect((Scene.WIDTH - 400) >> 1, (Scene.HEIGHT - 260) >> 1, 400, 260);
	}

	public BackFrame(int x, int y, int w, int h) {
		// this() loads the skin and the default rect first, and the given rect then replaces that
		// default.
		this();
		setRect(x, y, w, h);
	}

	public void draw(Graphics g, int drawx, int drawy, int drawWidth, int drawHeight) {
		if (drawWidth <= 0 || drawHeight <= 0) {
			return;
		}
		// Drawn from this frame's own images: a frame built before setImages, or released, has none.
		if (m_images != null && m_images[0] != null) {
			int clipX = g.getClipX();
			int clipY = g.getClipY();
			int clipW = g.getClipWidth();
			int clipH = g.getClipHeight();

			// Inner bounds come from the side edge widths and the top and bottom edge heights;
			// with drawx 100, width 400 and 20 px side edges, the centre spans 120 to 480.
			int centerleft = drawx + m_images[3].getWidth();
			int centerright = drawx + drawWidth - m_images[5].getWidth();

			int centertop = drawy + m_images[1].getHeight();
			int centerbottom = drawy + drawHeight - m_images[7].getHeight();

			// 绘制中心区域
			int imgw = m_images[4].getWidth();
			int imgh = m_images[4].getHeight();
			for (int tempx = centerleft; tempx < centerright; tempx += imgw) {
				for (int tempy = centertop; tempy < centerbottom; tempy += imgh) {

					// A 64 px tile across that 360 px span lands at 120, 184 and so on up to 440,
					// where w is 40, so the else branch clips that tile to 40 px.
					int w = centerright - tempx;
					int h = centerbottom - tempy;
					if (w >= imgw && h >= imgh) {
						// clipRect intersects with the current clip, so a whole tile keeps the
						// caller's clip, bounded only by the screen.
						g.clipRect(0, 0, WIDTH, HEIGHT);
					} else {
						g.clipRect(tempx, tempy, w, h);
					}
					g.drawImage(m_images[4], tempx, tempy, 0);
					// The clip is restored after each tile because clipRect only narrows it, and
					// the next tile would otherwise inherit this tile's cut.
					g.setClip(clipX, clipY, clipW, clipH);
				}
			}

			imgw = m_images[1].getWidth();
			imgh = m_images[1].getHeight();
			for (int i = centerleft; i < centerright; i += imgw) {
				if (centerright - i < imgw) {
					g.clipRect(i, drawy, centerright - i, imgh);
				} else {
					g.clipRect(0, 0, WIDTH, HEIGHT);
				}
				g.drawImage(m_images[1], i, drawy, 0);
				g.setClip(clipX, clipY, clipW, clipH);
			}

			imgw = m_images[3].getWidth();
			imgh = m_images[3].getHeight();
			for (int i = centertop; i < centerbottom; i += imgh) {
				if (centerbottom - i < imgh) {
					g.clipRect(drawx, i, imgw, centerbottom - i);
				} else {
					g.clipRect(0, 0, WIDTH, HEIGHT);
				}
				g.drawImage(m_images[3], drawx, i, 0);
				g.setClip(clipX, clipY, clipW, clipH);
			}

			imgw = m_images[7].getWidth();
			imgh = m_images[7].getHeight();
			for (int i = centerleft; i < centerright; i += imgw) {
				if (centerright - i < imgw) {
					g.clipRect(i, centerbottom, centerright - i, imgh);
				} else {
					g.clipRect(0, 0, WIDTH, HEIGHT);
				}
				g.drawImage(m_images[7], i, centerbottom, 0);
				g.setClip(clipX, clipY, clipW, clipH);
			}

			imgw = m_images[5].getWidth();
			imgh = m_images[5].getHeight();
			for (int i = centertop; i < centerbottom; i += imgh) {
				if (centerbottom - i < imgh) {
					// centerright is the outer edge less this image's width, so the clip starts
					// exactly where the right-anchored image begins.
					g.clipRect(centerright, i, imgw, centerbottom - i);
				} else {
					g.clipRect(0, 0, WIDTH, HEIGHT);
				}
				// Anchored at its top right, so the right edge hugs the outer border.
				g.drawImage(m_images[5], drawx + drawWidth, i, Graphics.TOP | Graphics.RIGHT);
				g.setClip(clipX, clipY, clipW, clipH);
			}

			// Corners are drawn last so they cover the ends of the edge tiles.
			g.clipRect(0, 0, WIDTH, HEIGHT);
			// 绘制四个角
			g.drawImage(m_images[0], drawx, drawy, 0);
			g.drawImage(m_images[8], drawx + drawWidth, drawy + drawHeight, Graphics.BOTTOM | Graphics.RIGHT);
			g.drawImage(m_images[2], drawx + drawWidth, drawy, Graphics.TOP | Graphics.RIGHT);
			g.drawImage(m_images[6], drawx, drawy + drawHeight, Graphics.BOTTOM | Graphics.LEFT);

			g.setClip(clipX, clipY, clipW, clipH);
		} else {
			// Used when this frame has no skin: a black box with a white outline.
			g.setColor(0);
			g.fillRect(drawx, drawy, drawWidth, drawHeight);
			g.setColor(0xffffffff);
			g.drawRect(drawx, drawy, drawWidth, drawHeight);
		}
	}
}
