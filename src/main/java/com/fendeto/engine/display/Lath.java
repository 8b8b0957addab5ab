/*
 * Draws a horizontal bar from three images: a left cap, a centre piece tiled across the middle,
 * and a right cap. The constructor loads them by resource path and sets the minimum width to the
 * sum of all three. setWidth clamps to that minimum, and draw(g,x,y) uses the stored width.
 */
package com.fendeto.engine.display;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Lath {
	public Lath(String imgleft, String imgCenter, String imgRight) {
		try {
			m_images[LATH_LEFT] = Image.createImage(imgleft);
			m_images[LATH_CENTER] = Image.createImage(imgCenter);
			m_images[LATH_RIGHT] = Image.createImage(imgRight);
			m_miniWidth = m_images[LATH_LEFT].getWidth() + m_images[LATH_CENTER].getWidth()
				+ m_images[LATH_RIGHT].getWidth();
			m_width = m_miniWidth;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void draw(Graphics g, int x, int y) {
		draw(g, m_width, x, y);
	}

	public void draw(Graphics g, int width, int x, int y) {
		// The drawn width is never less than the two caps together.
		int max = Math.max(m_images[LATH_LEFT].getWidth() + m_images[LATH_RIGHT].getWidth(), width);

		g.drawImage(m_images[LATH_LEFT], x, y, 0);
		int left = x + m_images[LATH_LEFT].getWidth();
		int right = x + max - m_images[LATH_RIGHT].getWidth();
		for (int i = left; i < right; i += m_images[LATH_CENTER].getWidth()) {
			// A tile that would overrun is right-aligned to the right cap's edge, overlapping the
			// previous tile. Example: with 10-pixel caps, a 20-pixel centre and width 65, tiles go
			// at 10 and 30, and the last covers 35..55.
			if (m_images[LATH_CENTER].getWidth() + i > right) {
				g.drawImage(m_images[LATH_CENTER], right, y, Graphics.TOP | Graphics.RIGHT);
			} else {
				g.drawImage(m_images[LATH_CENTER], i, y, 0);
			}
		}
		g.drawImage(m_images[LATH_RIGHT], right, y, 0);
	}

	public void release() {
		m_images = null;
	}

	public int getHeight() {
		// The bar's height is taken from the left cap alone.
		return m_images[LATH_LEFT].getHeight();
	}

	public int getWidth() {
		return m_width;
	}

	public void setWidth(int width) {
		m_width = Math.max(m_miniWidth, width);
	}

	protected int m_width;

	protected int m_miniWidth;

	private static final int LATH_CENTER = 1;

	private static final int LATH_LEFT = 0;

	private static final int LATH_RIGHT = 2;

	Image m_images[] = new Image[3];
}
