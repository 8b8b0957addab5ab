package com.fendeto.plantsarmy.buffer;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Role.Monster;

import javax.microedition.lcdui.Graphics;

/**
 * Landmine laid at (x, y): one cycle of djeft_2, then it expires. The blast itself is the
 * BufferBomb that the finish listener adds.
 */
public class BufferMine extends Buffer
{
	SpriteX2011 spx;
	int x, y;

	public BufferMine(Monster taker, int x, int y)
	{
		super(taker, type_mine);
		roundMax = 1;
		priority = 10;
		this.x = x;
		this.y = y;
		spx = SpriteX2011.loadSpriteX("/texiao/djeft_2.sprite",
				ResManager.getInstance().getLocalImage("/texiao/djeft_2.png"));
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
		if (spx.update())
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
