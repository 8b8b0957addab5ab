/*
 * Moves a bubble from its start point to the target, plays its action 1 once, then carries it back
 * to the start while lifting the taker with it. Each of the three phases ends by bumping
 * roundCount, and reaching roundMax 3 expires the buffer. Moves step by at most 50 px per axis
 * through moveToPos.
 */
package com.fendeto.plantsarmy.buffer;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Role.Role;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BufferBubble extends Buffer
{

	SpriteX2011 spx;
	int beginX,beginY;
	int x,y;
	int targetX,targetY;
	int offsetY;
	public BufferBubble(Role taker,int x, int y, int targetX, int targetY)
	{
		super(taker, type_bubble);
		roundMax = 3;
		priority = 10;
		Image img = ResManager.getInstance().getLocalImage("/daoju/dj_5.png");
		spx = SpriteX2011.loadSpriteX("/daoju/dj_5.sprite", img);
		this.beginX = x;
		this.x = beginX;
		this.beginY = y;
		this.y = beginY;
		this.targetX =targetX;
		this.targetY =targetY;
	}

	@Override
	public void release()
	{
		super.release();
		spx.release();
		spx = null;
	}

	@Override
	public void returnState()
	{
		
	}

	@Override
	public boolean update()
	{
		BattleManager.getInstance().setRedrawBack(spx, this.x, this.y);
		if(roundCount==0)
		{
			spx.update();
			int pos[]=this.moveToPos(this.x, this.y, targetX, targetY, 50, 50);
			// null means the bubble was already at the target before this step.
			if(pos==null)
			{
				spx.setAction(1);
				roundCount++;
			}
			else
			{
				x=pos[0];
				y=pos[1];
			}
		}
		else if(roundCount==1)
		{
			if(spx.update())
			{
				roundCount++;
				spx.setAction(0);
				// Keeps the taker's vertical offset from the bubble, so the taker rides along at
				// the same distance.
				offsetY= taker.getY()-y;
			}
		}
		else if(roundCount==2)
		{
			spx.update();
			int pos[]=this.moveToPos(this.x, this.y, beginX, beginY, 50, 50);
			if(pos==null)
			{
				roundCount++;
			}
			else
			{
				x=pos[0];
				y=pos[1];
			}
			
			taker.setY(offsetY+y);
			
		}
		
		
		return super.update();
	}

	public void draw(Graphics g, int x, int y)
	{
		if(taker.bShow)
		{
			spx.paint(g, this.x + x, this.y + y);	
		}
		
	}
}
