/*
 * Shows a speech-bubble dialogue on top of the previous scene. The constructor loads a box image
 * and two bubble-tail images and splits the text into one to three lines. show(x, y, time) places
 * the box to the left or right of an anchor point. drawFrame paints and updates the previous scene
 * before drawing the box, tail and text. release clears the images and then fires the finished
 * listener.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.engine.display.IClickListener;
import com.fendeto.engine.game.Engine;
import com.fendeto.engine.tools.FontTool;
import com.fendeto.engine.tools.OtherTool;
import com.fendeto.plantsarmy.GameSystem;
import com.fendeto.plantsarmy.IFinishedListener;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import serverInterface.basic.AreaControl;

public class BoxDialogue extends MessageBox{
	private IFinishedListener iFinishedListener;
	private boolean bRight;
	private Image imgBox;
	private Image [] imgBubble;
	private String [] infoArr;
	public BoxDialogue(String info,boolean right ,IFinishedListener finListener) {
		super(info);
		iFinishedListener = finListener;
		bRight = right;
		imgBox = OtherTool.LoadImage("/ui/main/main_t24.png");
		imgBubble = new Image[2];
		imgBubble[0] = OtherTool.LoadImage("/ui/main/main_t22.png");
		imgBubble[1] = OtherTool.LoadImage("/ui/main/main_t23.png");
		
		// Integer division gives the line width in characters. For example, a width of 15 gives 6,
		// so a 10-char text splits 0..6 and 6..10, and a 20-char text splits 0..6, 6..13 and
		// 13..20.
		int charsPerLine = 90/FontTool.fontWidthStandard;
		if (charsPerLine >= info.length()) {
			infoArr = new String [1];
			infoArr[0] = info;
		}
		else if (charsPerLine*2+1 >= info.length()) {
			infoArr = new String [2];
			infoArr[0] = info.substring(0,charsPerLine);
			infoArr[1] = info.substring(charsPerLine,info.length());
		}
		else {
			infoArr = new String [3];
			infoArr[0] = info.substring(0,charsPerLine);
			infoArr[1] = info.substring(charsPerLine,charsPerLine*2+1);
			infoArr[2] = info.substring(charsPerLine*2+1,info.length());
		}
	}
	/**
	 * show(time) runs before the position is set, so the offsets are applied to the already-shown
	 * box: 77 px left or 75 px right of the anchor, and 60 px above it.
	 */
	public void show(int x,int y,int time) {
		show(time);
		if (bRight) {
			this.setPosition(x-77, y-60);
		}
		else {
			this.setPosition(x+75, y-60);
		}
	}
	public void show(int time) {
		super.show();
		this.setQuitTime(time);
	}
	
	
	/**
	 * The previous scene is also updated here, not only painted, so it keeps running while the
	 * dialogue is open.
	 */
	protected void drawFrame(Graphics g) 	{
		if(this.getPreScene() != null)
		{
			this.getPreScene().paint(g);
			this.getPreScene().update();
		}
		
		if (bRight) {
			// The box is centred 60 px to the side of m_x, and the tail's bottom edge sits at
			// m_y+60, on the same side as the box.
			g.drawImage(imgBox, m_x+60, m_y, Graphics.VCENTER|Graphics.HCENTER);
			g.drawImage(imgBubble[1], m_x+imgBox.getWidth()/2+20, m_y+60, Graphics.HCENTER|Graphics.BOTTOM);
		}
		else {
			g.drawImage(imgBox, m_x-60, m_y, Graphics.VCENTER|Graphics.HCENTER);
			g.drawImage(imgBubble[0], m_x-imgBox.getWidth()/2-20, m_y+60, Graphics.HCENTER|Graphics.BOTTOM);
		}
		if (AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_GUANGXI_DX){
			g.setFont(FontTool.fontBig);
		}else{
			g.setFont(FontTool.fontStandard);	
		}
		
		g.setColor(0);
		int wordX;
		if (bRight) {
			wordX = m_x+60;
		}
		else {
			wordX = m_x-60;
		}
		// Each line count has its own vertical offsets. With one line the text is top-anchored
		// half a font height above m_y, and with more lines the rows are bottom-anchored one font
		// height apart.
		if (infoArr.length == 1) {
			if (infoArr[0] != null) {
				g.drawString(infoArr[0], wordX, m_y-g.getFont().getHeight()/2, Graphics.TOP|Graphics.HCENTER);
			}
		}
		else if (infoArr.length == 2) {
			if (infoArr[0] != null) {
				g.drawString(infoArr[0], wordX, m_y+1, Graphics.BOTTOM|Graphics.HCENTER);
			}
			if (infoArr[1] != null) {
				g.drawString(infoArr[1], wordX, m_y+g.getFont().getHeight()+1, Graphics.BOTTOM|Graphics.HCENTER);
			}
		}
		else if (infoArr.length == 3) {
			if (infoArr[0] != null) {
				g.drawString(infoArr[0], wordX, m_y-3, Graphics.BOTTOM|Graphics.HCENTER);		
			}
			if (infoArr[1] != null) {
				g.drawString(infoArr[1], wordX, m_y+g.getFont().getHeight()-3, Graphics.BOTTOM|Graphics.HCENTER);		
			}
			if (infoArr[2] != null) {
				g.drawString(infoArr[2], wordX, m_y+g.getFont().getHeight()*2-3, Graphics.BOTTOM|Graphics.HCENTER);		
			}
		}
	}
	/**
	 * The listener passed to the constructor is called unconditionally after clearing, so it must
	 * not be null.
	 */
	public void release(){
		super.release();
		for (int i=0; i<imgBubble.length; i++) {
			imgBubble[i] = null;
		} 
		imgBubble = null;
		imgBox = null;
		iFinishedListener.onFinished();
		
	}
	public void keyPressed(int keyCode) {
		// The converted key, not the raw code, is what gets passed on to MessageBox.keyPressed.
		final int key = AreaControl.convertKeyValue(keyCode);
		switch(key) {
		case Canvas.KEY_NUM7:
			// Key 7 installs a listener that leaves for stage selection, clears the story and
			// new-player flags and saves all data, before the normal key handling runs.
			this.setClickListener(new IClickListener() {
				
				public void click() {
					Engine.INSTANCE.changeScene(GameSystem.sceneSelStage);
					SceneBattle.bStoryShowing = false;
					GameSystem.bNewPlayer = false;
					GameSystem.saveAllData(com.fendeto.plantsarmy.AreaControl.bSaveData());
				}
			});
			m_scale = 100;
			super.keyPressed(key);
			break;
		default:
			super.keyPressed(key);
			break;
		}
	}
}
