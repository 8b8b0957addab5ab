/*
 * Scrolls a row of text segments, each with its own colour and font, leftward through a clipped
 * box. addText appends a segment to four parallel vectors (text, colour, font, pixel width) at the
 * same index and adds its width to the total. update moves the shared draw position left, and
 * either draw method lays the segments end to end from that position. Set the box before adding
 * text, because addText starts the scroll at the box width it sees at that moment.
 */
package com.fendeto.plantsarmy;

import com.fendeto.engine.game.Scene;
import com.fendeto.engine.shape.Rectangle;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Marquee
{
	Vector m_text;
	Vector m_color;
	Vector m_font;
	Vector m_length;
	
	int m_textDrawWidth;
	private int m_desDrawPos;
	
	/**
	 * Used to draw and measure any segment added with a null font.
	 */
	Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
	
	Rectangle m_rectShow = new Rectangle();
	
	private int m_speed = 5;
	private boolean m_moveForever = true;
	
	int offsetY = 300;
	
	public Marquee() {
	}
	
	public Marquee(String text, int x, int y, int w, int h, int color,	Font font)
	{
		this.m_rectShow.x = x;
		this.m_rectShow.y = y;
		this.m_rectShow.width = w;
		this.m_rectShow.height = h;
		this.addText(text,color,font);
	}
	
	public void setShowRect(int x, int y, int w, int h)
	{
		this.m_rectShow.x = x;
		this.m_rectShow.y = y;
		this.m_rectShow.width = w;
		this.m_rectShow.height = h;
	}
	
	public void addText(String text, int color, Font font)
	{
		// The vectors are created even when the text is then rejected as null or empty, so draw
		// iterates an empty list instead of a null one.
		if (m_text == null) m_text = new Vector();
		if (m_color == null) m_color = new Vector();
		if (m_font == null) m_font = new Vector();
		if (m_length == null) m_length = new Vector();
		if (text == null||text.length() == 0) return;
		int len;
		char[] chs = text.toCharArray();
		if (font == null) 
		{
			len = defaultFont.charsWidth(chs, 0, chs.length);
			m_font.addElement(defaultFont);
		}
		else
		{
			len = font.charsWidth(chs, 0, chs.length);
			m_font.addElement(font);
		}
		m_textDrawWidth += len;
		m_color.addElement(new Integer(color));
		m_text.addElement(text);
		m_length.addElement(new Integer(len));
		// Each added segment restarts the scroll just beyond the box's right edge.
		m_desDrawPos = this.m_rectShow.width;
	}
	
	public void release()
	{
		m_text = null;
		m_rectShow = null;
		m_font = null;
		m_length = null;
	}

	public void setSpeed(int speed) 
	{
		m_speed = speed;
	}
	
	public void setMoveForever(boolean move)
	{
		m_moveForever = move;
	}
	
	public void draw(Graphics g)
	{
		// This version moves both the clip and the text baseline down by offsetY (300) pixels; the
		// version with a background colour does not.
		g.setClip(m_rectShow.x,  m_rectShow.y + offsetY, m_rectShow.width,m_rectShow.height);
		int strLen = 0;
		Font tempFont = g.getFont();
		
		for (int i=0;i<this.m_text.size();i++)
		{
			String text = (String) this.m_text.elementAt(i);
			int color = (Integer) m_color.elementAt(i);
			Font font = (Font) m_font.elementAt(i);
			int len = (Integer) m_length.elementAt(i);
			g.setColor(color);
			g.setFont(font);
			g.drawString(text, m_rectShow.x + m_desDrawPos + strLen, m_rectShow.y
					+ m_rectShow.height + offsetY, Graphics.BOTTOM | Graphics.LEFT);
			strLen += len;
		}
		g.setFont(tempFont);
		g.setClip(0,0,Scene.WIDTH,Scene.HEIGHT);
	}

	public void draw(Graphics g, int colour)
	{
		g.setClip(m_rectShow.x,  m_rectShow.y,
				m_rectShow.width,m_rectShow.height);
		g.setColor(colour);
		g.fillRect(this.m_rectShow.x + this.m_desDrawPos, this.m_rectShow.y,
				   this.m_textDrawWidth, this.m_rectShow.height);
		int strLen = 0;
		for (int i=0;i<this.m_text.size();i++)
		{
			String text = (String) this.m_text.elementAt(i);
			int color = (Integer) m_color.elementAt(i);
			Font font = (Font) m_font.elementAt(i);
			int len = (Integer) m_length.elementAt(i);
			g.setColor(color);
			g.setFont(font);
			g.drawString(text, m_rectShow.x + m_desDrawPos + strLen, m_rectShow.y
					+ m_rectShow.height,Graphics.BOTTOM|Graphics.LEFT);
			strLen += len;
		}
		g.setClip(0,0,Scene.WIDTH,Scene.HEIGHT);
	}
	
	public boolean update()
	{
		m_desDrawPos -= m_speed;
		// Wraps once the right end of all the text has passed the box's left edge: with width 200,
		// text width 120 and speed 5, the position reaches -120 after 64 updates and then returns
		// to 200.
		if (m_desDrawPos + m_textDrawWidth <= 0)
		{
			m_desDrawPos = m_rectShow.width;
			if (m_moveForever == false)
			{
				// True at each wrap only when moving forever is off; the position is reset either
				// way.
				return true;
			}
		}
		return false;
	}
	
	public void clear()
	{
		if (m_text != null)
		{
			m_text.removeAllElements();
			m_color.removeAllElements();
			m_font.removeAllElements();
			m_length.removeAllElements();
		}
		// Only the total width is zeroed here; the next addText resets the draw position.
		m_textDrawWidth = 0;
	}

}
