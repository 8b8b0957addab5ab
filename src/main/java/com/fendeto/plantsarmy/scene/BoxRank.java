/*
 * Shows a leaderboard dialog. initial loads the layout and images and issues a rank request: a
 * plain rank on one device type, otherwise a special rank of 20 entries in activity mode or 10
 * without it. It then keeps the array referenced by allUserInfo at that moment. The enter and quit
 * animations slide the dialog horizontally through offsetValueX. DrawDialog draws up to ten rows
 * of the current page plus the player's own row. In activity mode, up and down choose page 0 or 1,
 * and any other key closes the dialog.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.engine.display.CDialogAnimate;
import com.fendeto.engine.lac.draw.LacNumber;
import com.fendeto.engine.lac.draw.LacObject;
import com.fendeto.engine.lac.draw.LacString;
import com.fendeto.engine.lac.io.LacLayoutReader;
import com.fendeto.engine.tools.Formater;
import com.fendeto.engine.tools.OtherTool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import serverInterface.basic.AreaControl;
import serverInterface.basic.ServerInterfaceBasic;
import serverInterface.basic.UserInfoInRank;

public class BoxRank extends CDialogAnimate {

	/**
	 * Page index. keyPressed only ever sets it to 0 or 1, and drawRankInfo forces it back to 0
	 * when there are ten entries or fewer.
	 */
	int pagenum;
	
	private Image[] imgLogo;
	private Image imgNum;
	LacObject lacUI ;
	/**
	 * Set in initial. DrawDialog draws nothing until it is true.
	 */
	boolean bDraw;
	private UserInfoInRank[] m_rankinfo;
	@Override
	public void initial() {
		lacUI = LacLayoutReader.load("/ui/paihang.lac");
		imgNum = OtherTool.LoadImage("/ui/paihang/paihang_wz9.png");
		imgLogo = new Image[3];
		for(int i =0;i<imgLogo.length;i++){
			imgLogo[i] = OtherTool.LoadImage("/ui/paihang/paihang_t"+(i+4)+".png");
		}
		if(AreaControl.getDeviceType()==AreaControl.DEVICE_TYPE_ZHEJIANG_DX){
			ServerInterfaceBasic.getInstance().getRank(0); 
		}
		else
			if(com.fendeto.plantsarmy.AreaControl.IsGameActivity())
				ServerInterfaceBasic.getInstance().getSpecialRank(1, 1, 20,ServerInterfaceBasic.getInstance().getUserid(),ServerInterfaceBasic.getInstance().getUserName());
			else
				ServerInterfaceBasic.getInstance().getSpecialRank(1, 1, 10,ServerInterfaceBasic.getInstance().getUserid(),ServerInterfaceBasic.getInstance().getUserName());
		m_rankinfo =ServerInterfaceBasic.getInstance().allUserInfo;
		
		bDraw = true;
		pagenum = 0;
	}

	
	protected boolean enterAnimation() {
		this.setDrawBackground(true); 
		if(AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_SICHUAN_DX){
			offsetValueX = 0;
		}
		else
		{
			if(this.offsetValueX<0){
				// Each call moves a third of the remaining distance, at least 1 px, so the step
				// never overshoots 0. For example, -90 goes to -60, -40, -27, -18, -12, -8, -6,
				// -4, -3, -2, -1, then 0. The method returns true once 0 is reached.
				this.offsetValueX+=Math.max(1, Math.abs(offsetValueX)/3);
				return false;
			}
		} 
		return true;
	}

	
	protected boolean quitAnimation() {
		if(AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_SICHUAN_DX){
			offsetValueX = 640;
		}
		else
		{
			if(offsetValueX<640){
				this.setDrawBackground(true);
				// The step is a third of the remaining distance but at least 50, so the dialog can
				// pass 640. Starting from 0 it goes 213, 355, 450, 513, 563, 613, 663, and the
				// next call returns true.
				this.offsetValueX+=Math.max(50, Math.abs(640-offsetValueX)/3);
				return false;
			}
		}
		return true;
	}

	
	protected void DrawDialog(Graphics g, int offsetX, int offsetY) {
		if(bDraw){
			lacUI.draw(g, offsetX, offsetY);
			g.setColor(0x000000);
			drawRankInfo(g,offsetX,offsetY);
			if(com.fendeto.plantsarmy.AreaControl.IsGameActivity()){
				g.setColor(0x000000);
				LacString.drawCenter(g, "上 / 下翻页", 130,  offsetX+425,offsetY+469, g.getColor(), g.getFont());
			}
		}
	}

	private void drawRankInfo(Graphics g,int offsetX,int offsetY){
		if(m_rankinfo != null){
			// At most ten rows are drawn, from those left on the page. Ten entries or fewer force
			// page 0, so the index pagenum*10+i stays below the entry count.
			if(m_rankinfo.length<=10)
				pagenum = 0;
			int num = Math.min(10, m_rankinfo.length-pagenum*10);
			for(int i=0;i<num;i++)
				drawRank(g,i,m_rankinfo[pagenum*10+i].getUserid(),new StringBuilder().append(m_rankinfo[pagenum*10+i].getScore()).toString(),offsetX, offsetY);
			// The player's own row comes from myUserInfo and is drawn whatever page is shown.
			drawMyRankInfo(g,ServerInterfaceBasic.getInstance().myUserInfo.getRankPosition(),ServerInterfaceBasic.getInstance().myUserInfo.getUserid(),new StringBuilder().append(ServerInterfaceBasic.getInstance().myUserInfo.getScore()).toString(),offsetX,offsetY);
		}
	}
	private void drawRank(Graphics g, int rank,String nickName,String Score,int offsetX,int offsetY){
		// Rows are 28 px apart starting at y=185, so row 2 sits at y=241.
		int y = 185+rank*28;
		// In activity mode the row index becomes an absolute rank, so medal images appear only for
		// the first three entries of page 0. Without activity mode the row index is used as is.
		if(com.fendeto.plantsarmy.AreaControl.IsGameActivity())
			rank+=pagenum*10;
		drawNiceName(g, nickName,offsetX+375, y+3);
		// Ranks 0 to 2 use imgLogo, loaded from t4 to t6. Lower ranks are drawn one-based with the
		// digit strip, so index 3 shows "4".
		if(rank<3){
			g.drawImage(imgLogo[rank], offsetX+170, y+10, Graphics.HCENTER|Graphics.VCENTER);
		}
		else{
			LacNumber.drawNumber(g, new StringBuilder().append(rank+1).toString(), imgNum, "0123456789", offsetX+170, y+10, Graphics.HCENTER|Graphics.VCENTER);
		}
		LacString.drawCenter(g,Score, 100, offsetX+260, y+3, g.getColor(), g.getFont());
		rank+=1;
	}
	private void drawMyRankInfo(Graphics g,int rank,String nickName,String Score,int offsetX,int offsetY){
		// Unlike the ranked rows, the own-rank row uses the fixed y 112 rather than an
		// offsetY-based position.
		LacString.drawCenter(g,new StringBuilder().append(rank).toString(), 110, offsetX+160, 112, g.getColor(), g.getFont());
		LacString.drawCenter(g,new StringBuilder().append(Score).toString(), 150, offsetX+260, 112, g.getColor(), g.getFont());
		drawNiceName(g, nickName,offsetX+400,112);
	}
	private void drawNiceName(Graphics g,String nickName,int x, int y){
		int len = nickName.length();
		// Names longer than three chars keep their first and last three around "****", so
		// "abcdefgh" shows "abc****fgh". Shorter names appear on both sides, so "ab" shows
		// "ab****ab".
		LacString.drawCenter(g,len>3?Formater.format("%s****%s", nickName.substring(0,3),nickName.substring(len-3, len)):Formater.format("%s****%s", nickName,nickName ), 130, x, y, g.getColor(), g.getFont());
	}
	
	
	public void keyPressed(int keyCode) {
		// Keys are ignored until canAnswerKey allows them, which keeps input out while the dialog
		// is animating in or out.
		if(canAnswerKey()){
		final int nKey = AreaControl.convertKeyValue(keyCode);
		
		if(com.fendeto.plantsarmy.AreaControl.IsGameActivity()){
			switch (nKey) {
			case KEY_UP:
				pagenum = 0;
				break;
			case KEY_DOWN:
				pagenum = 1;
				break;
			default:
				QuitDialog();
				break;
			}
		}
		else
			QuitDialog();
		}
	}
	@Override
	public void release() {
		if(lacUI != null){
			lacUI.release();
			lacUI = null;
		}
		imgNum = null;
		for(int i =0;i<imgLogo.length;i++){
			imgLogo[i] = null;
		}
		imgLogo = null;
	}

}
