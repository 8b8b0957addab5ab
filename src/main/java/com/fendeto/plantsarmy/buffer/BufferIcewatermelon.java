package com.fendeto.plantsarmy.buffer;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Role.Hero;

import javax.microedition.lcdui.Graphics;

/**
 * Ice melon item: one cycle of djeft_4 at (x, y), the screen centre. The freezing itself is the
 * BufferIce that the finish listener gives each monster.
 */
public class BufferIcewatermelon extends Buffer
{
	SpriteX2011 spx;
	int x, y;

	public BufferIcewatermelon(Hero taker, int x, int y)
	{
		super(taker, type_icewatermelon);
		roundMax = 1;
		priority = 10;
		this.x = x;
		this.y = y;
		spx = SpriteX2011.loadSpriteX("/texiao/djeft_4.sprite",
				ResManager.getInstance().getLocalImage("/texiao/djeft_4.png"));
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
