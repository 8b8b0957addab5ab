/*
 * Draws a resizable nine-piece border: four corner images, four edge images repeated along the
 * sides, and a center image repeated over the interior. The nine images sit in m_images at the
 * TILE_* indices. They are loaded by path from the shared store in LacObject or passed in
 * directly. The four-argument draw measures the interior from the edge tile sizes. It tiles the
 * center, then the top, left, bottom and right edges, and paints the corners last. The caller's
 * clip is read once and restored after each tile, so it is left as it was found.
 */
package com.fendeto.engine.lac.draw;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 * 动态边框
 * 
 * 
 */
public class LacFrame extends LacObject {
	public static int WIDTH = 640;

	protected int HEIGHT = 526;

	public static final int TILE_TOP_LEFT = 0;

	public static final int TILE_TOP = 1;

	public static final int TILE_TOP_RIGHT = 2;

	public static final int TILE_LEFT = 3;

	public static final int TILE_CENTER = 4;

	public static final int TILE_RIGHT = 5;

	public static final int TILE_BOTTOM_LEFT = 6;

	public static final int TILE_BOTTOM = 7;

	public static final int TILE_BOTTOM_RIGHT = 8;

	public static final int TILE_COUNT = 9;

	/**
	 * Indexed by the TILE_* constants. The four-argument draw reads the width or height of every
	 * entry, so all nine must be set before drawing.
	 */
	protected Image[] m_images = new Image[TILE_COUNT];

	public void draw(Graphics g) {
		draw(g, x, y);
	}

	public void draw(Graphics g, int drawx, int drawy, int drawWidth,
			int drawHeight) {

		// An empty or negative size draws nothing and leaves the clip untouched.
		if (drawWidth <= 0 || drawHeight <= 0) {
			return;
		}

		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();

		// The interior bounds come from taking the left and right tile widths and the top and
		// bottom tile heights off the outer box. For drawx 0, drawWidth 100 and 10-pixel side
		// tiles, the interior runs from 10 to 90.
		int centerleft = drawx + m_images[TILE_LEFT].getWidth();
		int centerright = drawx + drawWidth - m_images[TILE_RIGHT].getWidth();
		int centertop = drawy + m_images[TILE_TOP].getHeight();
		int centerbottom = drawy + drawHeight
				- m_images[TILE_BOTTOM].getHeight();

		int imgw;
		int imgh;
		int tempx;
		int tempy;
		int i;
		// 画center
		// ////////////////////////////////////////////////////////
		imgw = m_images[TILE_CENTER].getWidth();
		imgh = m_images[TILE_CENTER].getHeight();
		// Center tiles step across the interior, and a tile that would cross centerright or
		// centerbottom is clipped to what is left. With an interior from 10 to 90 and a 32-pixel
		// tile, tiles start at 10, 42 and 74, and the last is cut to 16 pixels.
		for (tempx = centerleft; tempx < centerright; tempx += imgw) {
			for (tempy = centertop; tempy < centerbottom; tempy += imgh) {
				int w = centerright - tempx;
				int h = centerbottom - tempy;
				if (w < imgw || h < imgh) {
					// 剪切后再画
					g.clipRect(tempx, tempy, w, h);
				} else {
					g.clipRect(0, 0, WIDTH, HEIGHT);
				}
				g.drawImage(m_images[TILE_CENTER], tempx, tempy, 0);

				// clipRect only narrows the clip, so the saved clip must be put back here.
				// Otherwise each later tile would also be cut to this tile's area.
				g.setClip(clipX, clipY, clipW, clipH);
			}
		}

		// 画top
		// /////////////////////////////////////////////////////////////
		imgw = m_images[TILE_TOP].getWidth();
		imgh = m_images[TILE_TOP].getHeight();
		for (i = centerleft; i < centerright; i += imgw) {
			if ((centerright - i) < imgw) {
				g.clipRect(i, drawy, centerright - i, imgh);
			} else {
				g.clipRect(0, 0, WIDTH, HEIGHT);
			}

			g
					.drawImage(m_images[TILE_TOP], i, drawy, 0);

			g.setClip(clipX, clipY, clipW, clipH);
		}

		// 画左边
		// /////////////////////////////////////////////////////////////
		imgw = m_images[TILE_LEFT].getWidth();
		imgh = m_images[TILE_LEFT].getHeight();
		for (i = centertop; i < centerbottom; i += imgh) {
			if ((centerbottom - i) < imgh) {
				g.clipRect(drawx, i, imgw, centerbottom - i);
			} else {
				g.clipRect(0, 0, WIDTH, HEIGHT);
			}

			g
					.drawImage(m_images[TILE_LEFT], drawx, i, 0);

			g.setClip(clipX, clipY, clipW, clipH);
		}

		// 画底边
		// /////////////////////////////////////////////////////////////
		imgw = m_images[TILE_BOTTOM].getWidth();
		imgh = m_images[TILE_BOTTOM].getHeight();
		for (i = centerleft; i < centerright; i += imgw) {
			if ((centerright - i) < imgw) {
				g
						.clipRect(i, centerbottom, centerright - i,
								imgh);
			} else {
				g.clipRect(0, 0, WIDTH, HEIGHT);
			}

			g.drawImage(m_images[TILE_BOTTOM], i, centerbottom, 0);

			g.setClip(clipX, clipY, clipW, clipH);
		}

		// 画右边
		// /////////////////////////////////////////////////////////////
		imgw = m_images[TILE_RIGHT].getWidth();
		imgh = m_images[TILE_RIGHT].getHeight();
		for (i = centertop; i < centerbottom; i += imgh) {
			if ((centerbottom - i) < imgh) {
				g
						.clipRect(centerright, i, imgw,
								centerbottom - i);
			} else {
				g.clipRect(0, 0, WIDTH, HEIGHT);
			}

			// Right tiles are anchored by their right edge at the outer box edge, which puts their
			// left edge at centerright.
			g.drawImage(m_images[TILE_RIGHT], drawx + drawWidth, i,
					Graphics.RIGHT | Graphics.TOP);

			g.setClip(clipX, clipY, clipW, clipH);
		}
		// 画4个顶点
		// //////////////////////////////////////////////////////////
		g.clipRect(0, 0, WIDTH, HEIGHT);
		g.drawImage(m_images[TILE_TOP_LEFT], drawx, drawy, 0);
		g.drawImage(m_images[TILE_BOTTOM_RIGHT], drawx + drawWidth, drawy
				+ drawHeight, Graphics.RIGHT | Graphics.BOTTOM);
		g.drawImage(m_images[TILE_TOP_RIGHT], drawx + drawWidth, drawy,
				Graphics.RIGHT | Graphics.TOP);
		g.drawImage(m_images[TILE_BOTTOM_LEFT], drawx, drawy + drawHeight,
				Graphics.LEFT | Graphics.BOTTOM);

		g.setClip(clipX, clipY, clipW, clipH);

	}

	public void draw(Graphics g, int drawx, int drawy) {
		draw(g, drawx, drawy, width, height);
	}

	public Object clone() {
		return null;
	}

	/**
	 * 设置边框的图片
	 * 
	 * @param imgfiles
	 *            九张图片，按TILE_*的顺序排列
	 */
	public void setImage(String[] imgfiles) {
		// 必须正好九张
		if (imgfiles == null || imgfiles.length != TILE_COUNT) {
			// A null array, or one without exactly TILE_COUNT paths, changes nothing and leaves
			// earlier images in place.
			return;
		}

		for (int i = 0; i < imgfiles.length; i++) {
			setImage(i, imgfiles[i]);
		}
	}

	public void setImage(Image[] imgs) {
		// Copies the references into a new array as long as imgs, so later writes to the caller's
		// array don't reach the frame.
		m_images = new Image[imgs.length];
		for (int i = 0; i < m_images.length; i++) {
			m_images[i] = imgs[i];
		}
	}

	public void setImage(int pos, String imgfile) {
		if (pos >= 0 && pos < TILE_COUNT) {
			m_images[pos] = getImage(imgfile);
		}
	}

	/**
	 * Each of these border sizes returns 0 while its tile is unset, rather than failing.
	 */
	public int getTopBoldHeight() {
		return (m_images[TILE_TOP] != null) ? m_images[TILE_TOP].getHeight()
				: 0;
	}

	public int getBottomBoldHeight() {
		return (m_images[TILE_BOTTOM] != null) ? m_images[TILE_BOTTOM]
				.getHeight() : 0;
	}

	public int getLeftBoldWidth() {
		return (m_images[TILE_LEFT] != null) ? m_images[TILE_LEFT].getWidth()
				: 0;
	}

	public int getRightBoldWidth() {
		return (m_images[TILE_RIGHT] != null) ? m_images[TILE_RIGHT].getWidth()
				: 0;
	}

	public void release() {
		for (int i = 0; i < m_images.length; i++) {
			
			// Each image goes back to the shared store and its slot is cleared, so the frame needs
			// new images before it is drawn again.
			releaseImage(m_images[i]);
			m_images[i]=null;
		}
	}
}
