/*
 * Standard game message box with a NormalFrame border, black text, a title image at the top and a
 * button image at the bottom. Its images come from ResManager's local cache. release() returns
 * each path only while this box still holds the image, so a second release deletes nothing. The
 * first drawFrame paints the previous scene once beneath the box, and closing asks that scene to
 * redraw. While m_scale is below 100 only the frame is drawn, shrunk around its centre.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.engine.display.CMessageBox;
import com.fendeto.engine.display.RichText;
import com.fendeto.engine.resource.ResManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MessageBox extends CMessageBox {

	Image imgTitle;
	Image imgButton;
	boolean bRedraw = true;
	public MessageBox(String content) {
		super(NormalFrame.imageFiles, content);
		this.setFontColor(0);
		imgTitle = ResManager.getInstance().getLocalImage("/ui/common/common_t7.png");
		imgButton = ResManager.getInstance().getLocalImage("/ui/main/main_t11.png");
	}

	public MessageBox(RichText text) {
		this(text.toString());
		m_richtext = text;
		// 要重新计算RICHTEXT的大小
		setStringWidth(m_stringWidth);
		imgTitle = ResManager.getInstance().getLocalImage("/ui/common/common_t7.png");
		imgButton = ResManager.getInstance().getLocalImage("/ui/main/main_t11.png");
	}
	
	protected void QuitDialog(){
		if (getPreScene() != null){
			getPreScene().reDraw();
		}
		super.QuitDialog();
	}
	
	protected void drawFrame(Graphics g){
		// Cleared after the first pass, so the scene underneath is painted only once rather than
		// on every frame.
		if(bRedraw){
			bRedraw = false;
			if(getPreScene() != null){
				getPreScene().paint(g);
			}
			
		}
		
		if (m_scale < 100) {
			int drawwidth = m_width * m_scale / 100;
			int drawheight = m_height * m_scale / 100;
			int drawx = m_x + (100 - m_scale) * m_width / 200;
			int drawy = m_y + (100 - m_scale) * m_height / 200;
			m_frame.draw(g, drawx, drawy, drawwidth, drawheight);
		} else {
			m_frame.draw(g, m_x, m_y, m_width, m_height);
			m_richtext.draw(g, m_x + m_frame.getLeftBoldWidth(), m_y
					+ m_frame.getTopBoldHeight());
			drawTitle(g);
			drawButton(g);
		}
		
	}
	
	public void release(){
		super.release();
		if(imgTitle != null){
			imgTitle = null;
			ResManager.getInstance().delLocalImage("/ui/common/common_t7.png");
		}
		
		if(imgButton != null){
			imgButton = null;
			ResManager.getInstance().delLocalImage("/ui/main/main_t11.png");
		}
	}
	
	public void drawTitle(Graphics g){
		int xCenter = m_x + (m_width >> 1);
		// The title is centred on m_y + 10, so it sits over the top border.
		int yTitle = m_y + 10;
		g.drawImage(imgTitle, xCenter, yTitle, Graphics.HCENTER|Graphics.VCENTER);
	}
	
	public void drawButton(Graphics g){
		int xCenter = m_x + (m_width >> 1);
		// The button is centred one image height above the bottom edge, so it overlaps the frame
		// border.
		int yBtn = m_y + m_height - imgButton.getHeight();
		g.drawImage(imgButton, xCenter, yBtn, Graphics.HCENTER|Graphics.VCENTER);
	}
}
