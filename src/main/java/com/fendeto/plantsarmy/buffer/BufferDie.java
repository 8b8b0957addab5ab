/*
 * Plays a death animation over the taker, then marks it dead and removed when released. Sprites
 * are shared in a static array indexed by die type minus one and loaded only if the slot is empty.
 * num counts live instances, and the last release frees the sprite of its own type.
 */
package com.fendeto.plantsarmy.buffer;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Role.Role;

import javax.microedition.lcdui.Graphics;

public class BufferDie extends Buffer
{
	static SpriteX2011 spx [] = new SpriteX2011[2];
	int die_Type;
	public BufferDie(Role taker,int die_Type)
	{
		super(taker, type_die);
		roundMax = 1;
		priority = 10;
		num++;
		this.die_Type = die_Type;
		switch(die_Type)
		{
		case 1:
			// die_Type must be 1 or 2, because update and draw index spx[die_Type-1].
			if(spx[die_Type-1]==null)
			{
				spx[die_Type-1] = SpriteX2011.loadSpriteX(ResManager.getInstance()
						.getLocalData("/texiao/turreteft_10.sprite"),
						ResManager.getInstance().getLocalImage("/texiao/turreteft_10.png"));
			}
			break;
		case 2:
			if(spx[die_Type-1]==null)
			{
				spx[die_Type-1] = SpriteX2011.loadSpriteX(ResManager.getInstance()
						.getLocalData("/texiao/turreteft_11.sprite"),
						ResManager.getInstance().getLocalImage("/texiao/turreteft_11.png"));
			}
			break;
		}
	}

	@Override
	public void release()
	{
		super.release();
		num--;
		if (num == 0)
		{
			spx[die_Type-1].release();
			spx[die_Type-1] = null;
		}

	}

	@Override
	public void returnState()
	{
		taker.bAlive = false;
		
		// The guard calls setRemoved only for a taker not yet removed.
		if(!taker.bRemove)
		{
			taker.setRemoved();
		}
	}
	static int num;
	int indexFrame;
	@Override
	public boolean update()
	{
		// With 5 frames, the sixth update bumps roundCount and the buffer expires; draw shows
		// frame indexFrame-1.
		indexFrame++;
		if(indexFrame>spx[die_Type-1].getFrameCount())
		{
			roundCount++;
		}
		return super.update();
	}

	public void draw(Graphics g, int x, int y)
	{
		spx[die_Type-1].setFrame(indexFrame-1);
		spx[die_Type-1].paint(g, taker.getX() + x, taker.getY() + y);
		BattleManager.getInstance().setRedrawBack(spx[die_Type-1], taker.getX() + x, taker.getY()
				+ y);
	}
}
