/*
 * Fills its rectangle with one solid color at the given draw position.
 */
package com.fendeto.engine.lac.draw;

import javax.microedition.lcdui.Graphics;

/**
 * 
 * 蓝卡矩形
 * 
 * 
 */
public class LacRect extends LacObject {
	protected int m_color;

	public LacRect() {

	}

	public void setColor(int color) {
		// Keeps only the 24 RGB bits, so 0xFF112233 is stored as 0x112233.
		m_color = 0xffffff & color;
	}

	public int getColor() {
		return m_color;
	}

	public void draw(Graphics g) {
		draw(g, x, y);
	}

	public void draw(Graphics g, int drawx, int drawy) {
		g.setColor(m_color);
		g.fillRect(drawx, drawy, width, height);		
	}

	public Object clone() {
		LacRect rect = new LacRect();
		rect.setPath(getPath());
		rect.setRect(x, y, width, height);
		rect.setColor(m_color);
		return rect;
	}

	/**
	 * Holds no images, so there is nothing to free.
	 */
	public void release() {

	}
}
