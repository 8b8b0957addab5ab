/*
 * Animates 100 snowflake images falling across a rectangle under a changing wind. setPause(false)
 * starts the snow and keeps recycling flakes that leave the area. setPause(true) lets the
 * remaining flakes fall out; once all are out, the effect stops and fires each finished listener
 * once. update must be called every tick to move the flakes, and draw paints them only while the
 * snow is running.
 */
package com.fendeto.plantsarmy;

import com.fendeto.engine.tools.MathTool;
import com.fendeto.engine.tools.OtherTool;
import com.fendeto.plantsarmy.Battle.BattleManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Snow 
{
	private int iGameWidth = 0; 			//屏幕宽
	private int iGameHeight = 0;			//屏幕高
	private int iTimes = 0;					//控制下雪花随风飘动的时间间隔
	private int winddirect = 0;				//风向
	private int downspeed = 0;				//雪花下落时的y轴移动的值
	private int SnowNum = 0;				//雪花数量
	private int[] snowX = null;				//雪花坐标
	private int[] snowY = null;				//雪花坐标
	private final int ChangeDirectTime = 500;	//风向发生改变的间隔
	private final int STARTPOSITION = -30;		//起始下雪点
	/**
	 * Both start true, so nothing moves or draws until setPause(false).
	 */
	boolean bStop = true;
	boolean bPause = true;
	Image imgSnow;
	int clipX, clipY, clipW, clipH;
	IFinishedListener iFinishedListener;
	IFinishedListener otherFinishedListener;
	
	public Snow(int w, int h)
	{
		setSnowScrenn(w, h);
		// Fall step per update, a fiftieth of the height: 6 pixels for a height of 320.
		downspeed = h/50;

		SnowNum = 100;
		snowX = new int[SnowNum];
		snowY = new int[SnowNum];
		imgSnow = OtherTool.LoadImage("/texiao/Snoweft-1.png");
		for(int i=0; i<SnowNum; i++)
		{
			reset(i);
		}
	}
	
	public void setSnowScrenn(int w, int h)
	{
		iGameWidth = w;
		iGameHeight = h;
	}
	
	public void draw(Graphics g, int x, int y)
	{
		if(!bStop)
		{
			saveClip(g);
			g.setClip(x,y,iGameWidth,iGameHeight);
			for (int i = 0; i < SnowNum; i++) 
			{
				g.drawImage(imgSnow, snowX[i], snowY[i], Graphics.HCENTER | Graphics.VCENTER);
			}
			
			restoreClip(g);

		}
	}

	public boolean update()
	{
		if(bStop)
		return true;
		BattleManager.getInstance().setReDrawMap();
		iTimes++;
		if(iTimes % ChangeDirectTime == 0)
		{
			// The wind changes every 500 active updates; any result other than 0, 1 or 2 falls to
			// the windless default case.
			winddirect = MathTool.random(3);
		}
		snowMove();
		return false;
	}
	
	private void snowMove(){
		boolean bAllOut = true;
		for(int i=0;i<SnowNum;++i){
			switch(winddirect)
			{
			case 0://right
				snowX[i]+=MathTool.getRandomNum(-1, 4);//风速-1~4
				break;
			case 1://left
				snowX[i]-=MathTool.getRandomNum(-1, 4);//风速-1~4
				break;
			case 2:
				snowX[i]-=MathTool.getRandomNum(-2, 2);//风速-2~2
				break;
			default://坠落无风
				break;
			}
			snowY[i]+=downspeed;
			// A flake counts as out once it is more than 30 pixels past the left edge, 10 past the
			// right or 5 below the bottom.
			if((snowX[i] < -30 || snowX[i] > iGameWidth + 10) ||
					snowY[i] > iGameHeight + 5)
			{
				// While paused, out flakes are left in place instead of recycled, so the area can
				// empty.
				if(!bPause)
					reset(i);
			}
			else
				bAllOut = false;
		}
		// bAllOut stays true only if every flake is outside the area. Each listener fires once and is
		// then cleared.
		if(bAllOut&&bPause)
		{
			//结束
			bStop = true;
			if(iFinishedListener != null)
			{
				iFinishedListener.onFinished();
				iFinishedListener = null;
			}
			if(otherFinishedListener != null)
			{
				otherFinishedListener.onFinished();
				otherFinishedListener = null;
			}
			
		}
		
	}
	
	private void reset(int i)
	{
		// New flakes start anywhere from 30 pixels left of the area to its right edge, and up to a
		// full height plus 30 above the top, so they enter gradually rather than all at once.
		snowX[i] = MathTool.getRandomNum(-30, iGameWidth);
		snowY[i] = MathTool.getRandomNum(-30-iGameHeight, 0);
	}
	
	public void destroy()
	{
		snowX = null;
		snowY = null;
	}
	
	public void setPause(boolean b)
	{
		bPause = b;
		if(!bPause)
			bStop = false;
	}
	
	public boolean getStop() {
		return bStop;
	}
	
	public void release()
	{
		imgSnow = null;
		snowX = null;
		snowY = null;
	}
	
	public void setiFinishedListener(IFinishedListener i)
	{
		this.iFinishedListener = i;
	}
	
	public void setOtherFinishedListener(IFinishedListener i)
	{
		this.otherFinishedListener = i;
	}
	
	public void saveClip(Graphics g)
	{
		clipX = g.getClipX();
		clipY = g.getClipY();
		clipW = g.getClipWidth();
		clipH = g.getClipHeight();
	}
	public void restoreClip(Graphics g)
	{
		g.setClip(clipX,clipY,clipW,clipH);
	}
}
