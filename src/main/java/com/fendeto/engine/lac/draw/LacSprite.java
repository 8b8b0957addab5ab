/*
 * Places a SpriteX animation as a drawable object sized to one sprite frame.
 */
package com.fendeto.engine.lac.draw;

import com.fendeto.engine.display.SpriteX;

import javax.microedition.lcdui.Graphics;

/**
 * 
 * 蓝卡精灵
 * 
 * 
 */
public class LacSprite extends LacObject {
	SpriteX m_sprite;

	public SpriteX getSprite() {
		return m_sprite;
	}

	public void setSprite(SpriteX spx) {
		m_sprite = spx;
		// spx must not be null, and its frame size becomes the object's size.
		width = m_sprite.getFrameWidth();
		height = m_sprite.getFrameHeight();
	}

	public void draw(Graphics g) {
		draw(g, x, y);
	}

	public void draw(Graphics g, int drawx, int drawy) {
		if (m_sprite != null) {
			m_sprite.paint(g, drawx, drawy);
			// The sprite advances after each paint, so drawing it twice in one frame advances it
			// twice.
			m_sprite.update();
		}
	}

	public Object clone() {
		LacSprite lacspx = new LacSprite();
		lacspx.setPath(getPath());
		lacspx.setRect(x, y, width, height);
		if (m_sprite != null) {
			lacspx.setSprite(new SpriteX(m_sprite));
		}

		return lacspx;
	}

	public void release() {
		if (m_sprite != null) {
			m_sprite.release();
		}
	}
}
