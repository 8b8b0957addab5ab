/*
 * Plays a role's entrance, bringing it to (targetX, targetY) in one of three styles: style 0
 * slides with easing, style 2 moves in fixed steps of 50 and style 1 plays a hand sprite while the
 * role is hidden. Any other style has no case in update and finishes on the first update. The
 * buffer lasts one round, and finishing an animation bumps roundCount so super.update() reports
 * expiry. returnState then snaps the role to the target and resets its action, whatever point the
 * movement had reached.
 */
package com.fendeto.plantsarmy.buffer;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.engine.tools.MathTool;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Role.Role;

import javax.microedition.lcdui.Graphics;

public class BufferAppear extends Buffer
{
	int appear_type;
	
	SpriteX2011 spx;
	int ticket;
	boolean bOutControl;
	
	public BufferAppear(Role taker,int x,int y)
	{
		super(taker, type_Appear);
		roundMax = 1;
		priority = 10;
		
		targetX = x;
		targetY = y;

		// Chooses the style at random; only style 1 loads the sprite and hides the role.
		appear_type = MathTool.random(2);

		if (appear_type == 1)
		{
			spx = SpriteX2011.loadSpriteX(
					ResManager.getInstance().getLocalData("/texiao/shou.sprite"),
					ResManager.getInstance().getLocalImage("/texiao/shou.png"));
			spx.setAction(1);
			taker.bShow = false;
			ticket = 3;
		}

	}

	public BufferAppear(Role taker,int x,int y,int type)
	{
		super(taker, type_Appear);
		appear_type = type;
		
		switch(appear_type)
		{
		case 1:
			spx = SpriteX2011.loadSpriteX(
					ResManager.getInstance().getLocalData("/texiao/shou.sprite"),
					ResManager.getInstance().getLocalImage("/texiao/shou.png"));
			spx.setAction(1);
			taker.bShow=false;
			ticket =  3;
			break;
		default:break;
		}
		roundMax = 1;
		priority = 10;
		
		targetX = x;
		targetY = y;
	}
	
	
	@Override
	public void release()
	{
		super.release();
		
	}

	@Override
	public void returnState()
	{
		// Always snaps to the target, so an entrance cut short still ends in place.
		taker.setPosition(targetX, targetY);
		taker.getSpx().setAction(0);
	}

	int targetX,targetY;
	public boolean update()
	{
		boolean bOver = true;
		switch(appear_type)
		{
		case 0:
			int vec;
			// Speed is one fifth of the remaining distance with a minimum of 1: at 100 px away it
			// moves 20, then 16, and so on.
			vec = Math.max(1, Math.abs(targetX - taker.x) / 5);
			if (taker.x != targetX)
			{
				
				taker.x = taker.x + (taker.x - targetX > 0 ? -vec : vec);
				bOver = false;
			}
			vec = Math.max(2, Math.abs(targetY - taker.y) / 5);
			if (targetY != taker.y)
			{
				taker.y = taker.y + (taker.y - targetY > 0 ? -vec : vec);
				// The minimum y step of 2 can overshoot by 1 px when the remaining distance is 1;
				// snapping within 2 px lands exactly.
				if (Math.abs(targetY - taker.y) <= 2)
				{
					taker.y = targetY;
				}
				bOver = false;
			}
		
			break;
		case 2:
			if(!moveToPos(taker, targetX,targetY, 50, 50))
			{
				bOver = false;
			}
			break;
		}

		// ticket counts the cycles for which spx.update() returns true: 3→2→1→0 switches to action
		// 0, and the next true drives it to -1, which ends the entrance.
		if(appear_type == 1)
		{
			BattleManager.getInstance()
			.setRedrawBack(spx, targetX, targetY);
			// While held out of control at ticket 0, frames loop between 2 and 4, advancing only
			// every sixth battle frame, and the entrance never ends.
			if(bOutControl&&ticket==0)
			{
				if(spx.getFrame()==4)
				{
					spx.setFrame(2);
				}
				if(BattleManager.getInstance()
				.frameTicket%6==0)
				{
					spx.update();	
				}
				
				bOver=false;			
			}
			else if(spx.update())
			{
				bOver = false;
				ticket--;
				if(ticket<=0)
				{
					if(ticket<0)
					{
						bOver = true;
					}
					else
					{
						spx.setAction(0);
						bOver = false;
					}
										
				}	
			}
			else
			{
				bOver=false;
			}		
		}
		
		if (bOver)
		{
			roundCount++;
		}

		return super.update();
	}

	@Override
	public void draw(Graphics g, int x, int y)
	{
		if (spx != null)
		{
			spx.paint(g, targetX + x, targetY + y);
		}
	}
	public void setControlTime(boolean bOutControl)
	{
		this.bOutControl=bOutControl;
	}
}
