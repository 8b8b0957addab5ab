/*
 * Small popup that shows one fixed text image centred in a NormalFrame2 border, sized to the image
 * plus 20 px on each side. setPositionCenter places the box by its centre and so relies on the
 * size the constructor set. QuitDialog only releases the box.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.engine.display.CMessageBox;
import com.fendeto.engine.tools.OtherTool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LockedTipsBox extends CMessageBox {

	Image imgWords;
	public LockedTipsBox(){
		super(NormalFrame2.imageFiles, "");
		imgWords = OtherTool.LoadImage("/ui/guanka/guanka_wz11.png");
		m_width = imgWords.getWidth() +  40;
		m_height = imgWords.getHeight() + 40;
	}
	
	protected void QuitDialog(){
		release();
	}
	
	protected void drawFrame(Graphics g){
		m_frame.draw(g, m_x, m_y, m_width, m_height);
		int xCenter = m_x + (m_width >> 1);
		int yCenter = m_y + (m_height >> 1);
		g.drawImage(imgWords, xCenter, yCenter, Graphics.HCENTER|Graphics.VCENTER);
		
	}
	
    
    public void setPositionCenter(int xCenter, int yCenter ) {
        m_x = xCenter - (m_width >> 1);
        m_y = yCenter - (m_height>>1);
     }
    
    public void release(){
    	super.release();
    }
}
