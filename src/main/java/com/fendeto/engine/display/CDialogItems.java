/*
 * Extends the message box with a row of text buttons, each with its own listener. Arrow keys cycle
 * the selection with wrap-around. Confirm closes the dialog and runs the selected button's
 * listener. Buttons are drawn right to left from the bottom-right corner inside the frame, with
 * the selected one in a different colour. The dialog's size is recomputed to leave room for that
 * row.
 */
package com.fendeto.engine.display;

import javax.microedition.lcdui.Graphics;

public class CDialogItems extends CMessageBox
{

	public CDialogItems(String content, int bntNum)
	{
		super(content);
		// Zero buttons would make the modulo in keyPressed divide by zero.
		if(bntNum <= 0){
			throw new IllegalArgumentException("按钮数必须大于0");
		}
		m_listeners = new IClickListener[bntNum];
		m_strButtons = new String[bntNum];
		m_bntNumber = bntNum;
		updateRectArea();
	}
	
	public void release(){
		super.release();
		if (m_strButtons != null) {
			for (int i = m_strButtons.length - 1; i >= 0; i--) {
				m_strButtons[i] = null;
			}
			m_strButtons = null;
		}
	}
	
	// 退出后的回调函数
	protected IClickListener[] m_listeners;
	protected String[] m_strButtons;

	public void setClickListener(int index,IClickListener l){
		// Keeps the existing label; the index is read from m_strButtons before any range check.
		setClickListener(index, m_strButtons[index],l);
	}
	public void setClickListener(int index, String bnt, IClickListener l) {
		if(index >= 0 && index < m_bntNumber){
			m_listeners[index] = l;
			m_strButtons[index] = bnt;
		}
	}
	public void setFocus(int index)
	{
		if(index >= 0 && index < m_bntNumber){
			m_selIndex = index;
		}		
	}

	/*****************************************************************************
	 * 事件响应
	 ****************************************************************************/
	public void keyPressed(int keyCode) {
		switch(keyCode){
		case KEY_RIGHT:
		case KEY_DOWN:
			// Wraps forward, so with 3 buttons index 2 becomes 0.
			m_selIndex = (m_selIndex + 1)%m_bntNumber;
			break;
		case KEY_LEFT:
		case KEY_UP:
			// Adding m_bntNumber keeps the result non-negative: from 0 with 3 buttons it gives 2.
			m_selIndex = (m_selIndex + m_bntNumber - 1)%m_bntNumber;
			break;
		case KEY_CONFIRM:
			// The listener is fetched before QuitDialog, so it runs after the dialog has closed.
			IClickListener l = m_listeners[m_selIndex];
			QuitDialog();
			if(l != null){
				l.click();
			}
			break;
		}
	}

	/*****************************************************************************
	 * 渲染函数
	 ****************************************************************************/
	protected int m_selIndex = 0;
	protected int m_bntNumber = 0;
	protected void DrawDialog(Graphics g) {	
		super.DrawDialog(g);
		// No buttons are drawn until m_scale reaches 100.
		if(m_scale<100){
			return ;
		}
		// Half a font height serves as the gap between buttons and the margin from the edges.
		int w = this.getFont().getHeight() >>1;
		int textY = m_y + m_height - w;
		int textX = m_x + m_width -w;
		if(m_frame != null){
			textX -= m_frame.getRightBoldWidth();
			textY -= m_frame.getBottomBoldHeight();
		}
		// Labels are drawn last to first, right-anchored, and each moves textX left by its width
		// plus the gap. With a gap of 8, the last label ends 8px inside the right edge, and a 40px
		// label pushes the next one 48px further left. Null labels still take a gap.
		for(int i = m_bntNumber-1; i >=0; i--){
			if (m_strButtons[i] != null) {
				if(i == m_selIndex){
					g.setColor(0xFF);
				}else{
					g.setColor(0xFFFFFFFF);
				}
				g.drawString(m_strButtons[i], textX,
						textY, Graphics.BOTTOM
								| Graphics.RIGHT);
				// 移动位置
				char[] ch = m_strButtons[i].toCharArray();
				int strw = this.getFont().charsWidth(ch, 0,
						ch.length);
				textX -= strw;
			}
			textX -= w;
		}
	}

	/**
	 * 重设对话框的大小位置
	 * */
	protected void updateRectArea() {
		// 按屏幕比例，计算相对位置
		m_height = m_richtext.getHeight();// 内容的高度
		m_width = m_stringWidth;
		if (m_frame != null) {
			m_height += m_frame.getBottomBoldHeight() + m_frame.getTopBoldHeight();
			m_width += m_frame.getLeftBoldWidth() + m_frame.getRightBoldWidth();
		}
		
		// Adds three font heights of room for the button row.
		m_height += this.getFont().getHeight() * 3 ;
		// Centres the dialog on screen: with WIDTH 240 and m_width 200, m_x is 20.
		m_x = (WIDTH - m_width) >> 1;
		m_y = (HEIGHT - m_height) >> 1;
	}
}
