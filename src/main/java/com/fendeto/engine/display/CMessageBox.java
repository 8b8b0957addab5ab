/*
 * Shows a centred message box with wrapped rich text, drawn either as a black rectangle with a
 * white border or inside a LacFrame border image. updateRectArea recomputes the box size from the
 * text height, string width and frame border thickness, and recentres it on the WIDTH by HEIGHT
 * area. It runs whenever the width or the frame changes. update drives an opening zoom through
 * m_scale. Only at full scale is text drawn, keys forwarded and the show-time countdown run. A
 * positive show time drops by 100 each update and closes the dialog through QuitDialog once it is
 * zero or less.
 */
package com.fendeto.engine.display;

import com.fendeto.engine.lac.draw.LacFrame;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CMessageBox extends CDialog {
	protected int m_x; // 窗口位置
	protected int m_y; // 窗口位置

	protected int m_width; // 窗口大小
	protected int m_height; // 窗口大小

	protected RichText m_richtext; // 字符串
	protected int m_stringWidth = 340; // 字符串宽度

	protected LacFrame m_frame; // 窗口背景图片
	protected long m_lShowTime; // 显示时间

	/**
	 * Percentage of full size used when drawing; below 100 the opening zoom is still running.
	 * Starting at 30, update steps it 30, 45, 60, 75, 90, 100, so full size is reached on the
	 * fifth update.
	 */
	protected int m_scale = 30;

	public CMessageBox(String string) {
		m_richtext = new RichText(string);
		m_richtext.setColor(-1);
		m_lShowTime = 0;
		// Must follow the RichText creation, because it calls setWidth on it and updateRectArea
		// reads its height.
		setStringWidth(m_stringWidth);
	}
    public CMessageBox(String[] frameimgs, String string){
    	this( string);
    	 // The frame is set after the text so that updateRectArea adds the border thickness to the
    	 // text size.
    	 setFrame(frameimgs);
    }
	/**
	 * Leaves m_richtext null, so setStringWidth and setFrame, which read it, need it assigned
	 * first.
	 */
	public CMessageBox() {
	}

	public int getPositionX() {
		return m_x;
	}

	public int getPositionY() {
		return m_y;
	}

	/**
	 * Rewraps the text and recentres the box, overwriting any earlier setPosition.
	 */
	public void setStringWidth(int width) {
		m_stringWidth = width;
		m_richtext.setWidth(width);
		updateRectArea();
	}

	public int getWidth() {
		return m_width;
	}

	public int getHeight() {
		return m_height;
	}

	public Font getFont() {
		return m_richtext.getFont();
	}

	public void setFrame(String[] frameImgs) {
		// The old frame is released before the new one replaces it; the size then grows by the new
		// border and the box is recentred.
		if (m_frame != null) {
			m_frame.release();
			m_frame = null;
		}
		m_frame = new LacFrame();
		m_frame.setImage(frameImgs);
		updateRectArea();
	}

	public void setPosition(int x, int y) {
		m_x = x;
		m_y = y;
	}

	/*--------------------------------------------------
	 * ShowTime：表示其窗口显示的时间，过了这个时间就会消失
	 * 0：表示窗口会按正常方式退出
	 * 非0：表示窗口会在此时间内自动退出
	 *---------------------------------------------------*/

	public void setQuitTime(long time) {
		m_lShowTime = time;
	}

	public void setAlignment(int anchor) {
		m_richtext.setAlignment((byte) anchor);
	}

	public void setFontColor(int color) {
		m_richtext.setColor(color);
	}

	/**
	 * Skips the zoom, so the first draw shows text and keys are accepted at once.
	 */
	public void disableScale() {
		m_scale = 100;
	}

	@Override
	protected void DrawDialog(Graphics g) {
		if (m_frame == null)
			drawDefault(g);
		else
			drawFrame(g);
	}

	protected void drawFrame(Graphics g) {
		if (m_scale < 100) {
			// Shrinks around the full box's centre: a 400 by 200 box at (0,0) with scale 30 draws
			// 120 by 60 at (140,70), still centred at (200,100).
			int drawwidth = m_width * m_scale / 100;
			int drawheight = m_height * m_scale / 100;
			int drawx = m_x + (100 - m_scale) * m_width / 200;
			int drawy = m_y + (100 - m_scale) * m_height / 200;
			m_frame.draw(g, drawx, drawy, drawwidth, drawheight);
		} else {
			m_frame.draw(g, m_x, m_y, m_width, m_height);
			// The text is inset by the frame's left and top border, matching the border added in
			// updateRectArea.
			m_richtext.draw(g, m_x + m_frame.getLeftBoldWidth(), m_y + m_frame.getTopBoldHeight());
		}
	}

	private void drawDefault(Graphics g) {
		if (m_scale < 100) {
			int drawwidth = m_width * m_scale / 100;
			int drawheight = m_height * m_scale / 100;
			int drawx = m_x + (100 - m_scale) * m_width / 200;
			int drawy = m_y + (100 - m_scale) * m_height / 200;

			g.setColor(0x000000);
			g.fillRect(drawx, drawy, drawwidth, drawheight);
			g.setColor(0xffffff);
			g.drawRect(drawx, drawy, drawwidth, drawheight);
		} else {
			g.setColor(0);
			g.fillRect(m_x, m_y, m_width, m_height);
			g.setColor(0xffffff);
			g.drawRect(m_x, m_y, m_width, m_height);
			// After release m_frame is null, so DrawDialog comes here and the text must be
			// skipped.
			if (m_richtext != null)
				m_richtext.draw(g, m_x, m_y);
		}
	}

	@Override
	public void release() {
		if (m_frame != null) {
			m_frame.release();
			m_frame = null;
		}
		if (m_richtext != null) {
			m_richtext.release();
			m_richtext = null;
		}
	}

	@Override
	public void keyPressed(int keyCode) {
		// Keys are swallowed while the zoom runs.
		if (m_scale >= 100)
			super.keyPressed(keyCode);
	}

	@Override
	public void initial() {
	}

	@Override
	public void update() {
		if (m_scale < 100) {
			m_scale = Math.min(100, m_scale + 15);
		} else {
			// The countdown starts only after the update that reaches full scale. With show(1000)
			// the dialog quits on the tenth update after that; a zero or negative time never quits
			// here.
			if (m_lShowTime > 0) {
				m_lShowTime -= 100;
				if (m_lShowTime <= 0)
					QuitDialog();
			}
		}
	}
	
	public int getScale() { return m_scale; }

	@Override
	public void show() {
		super.show();
	}
 

	public void show(int x, int y) {
		show();
		// Runs after show and overrides the centred position from updateRectArea.
		setPosition(x, y);
	}
	/**
	 * 
	 * @param time 显示时间，每次 update 减少 100
	 */
	public void show(int time) {
		show();
		setQuitTime(time);
	}

	protected void updateRectArea() {
		// For example, with WIDTH 640 and a width of 340, m_x becomes 150; the shift halves the
		// gap to centre the box.
		m_height = m_richtext.getHeight();
		m_width = m_stringWidth;
		if (m_frame != null) {
			m_height += m_frame.getBottomBoldHeight() + m_frame.getTopBoldHeight();
			m_width += m_frame.getLeftBoldWidth() + m_frame.getRightBoldWidth();
		}

		m_x = (WIDTH - m_width) >> 1;
		m_y = (HEIGHT - m_height) >> 1;
	}
}
