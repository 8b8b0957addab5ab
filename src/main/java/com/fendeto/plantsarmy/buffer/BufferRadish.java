package com.fendeto.plantsarmy.buffer;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Role.Hero;

import javax.microedition.lcdui.Graphics;

/**
 * Radish item: djeft_6 falls from 400 px above (targetX, targetY), 50 px per update, then plays
 * one cycle where it lands. The damage is the BufferBomb that the finish listener adds to the
 * monsters around.
 */
public class BufferRadish extends Buffer
{
	SpriteX2011 spx;
	int x, y;
	int targetX, targetY;

	public BufferRadish(Hero taker, int targetX, int targetY)
	{
		super(taker, type_radish);
		roundMax = 2;
		priority = 10;
		this.targetX = targetX;
		this.targetY = targetY;
		x = targetX;
		y = targetY - 400;
		spx = SpriteX2011.loadSpriteX("/texiao/djeft_6.sprite",
				ResManager.getInstance().getLocalImage("/texiao/djeft_6.png"));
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
		BattleManager.getInstance().setRedrawBack(spx, x, y);
		if (roundCount == 0)
		{
			spx.update();
			int pos[] = moveToPos(x, y, targetX, targetY, 50, 50);
			if (pos == null)
			{
				roundCount++;
			}
			else
			{
				x = pos[0];
				y = pos[1];
			}
		}
		else if (spx.update())
		{
			roundCount++;
		}
		return super.update();
	}

	@Override
	public void draw(Graphics g, int offsetX, int offsetY)
	{
		if (taker.bShow)
		{
			spx.paint(g, x + offsetX, y + offsetY);
		}
	}
}
