package com.fendeto.plantsarmy.buffer;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Role.Monster;

import javax.microedition.lcdui.Graphics;

/**
 * Freeze for 5000 ms: the monster is stopped (no attack, no animation) and its attack cooldown is
 * held, with the djeft_4_1 ice over it. The stop is lifted when the last ice on the monster
 * ends.
 */
public class BufferIce extends Buffer
{
	SpriteX2011 spx;

	public BufferIce(Monster taker)
	{
		super(taker, type_ice);
		lastMillisecond = 5000;
		priority = 10;
		taker.bStop = true;
		spx = SpriteX2011.loadSpriteX("/texiao/djeft_4_1.sprite",
				ResManager.getInstance().getLocalImage("/texiao/djeft_4_1.png"));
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
		// This buffer may still be in the taker's list here, so one remaining ice means only this.
		if (taker.hasBuffer(type_ice) <= 1)
		{
			taker.bStop = false;
		}
	}

	@Override
	public boolean update()
	{
		BattleManager.getInstance().setRedrawBack(spx, taker.getX(), taker.getY());
		spx.update();
		((Monster) taker).holdTicket();
		return super.update();
	}

	@Override
	public void draw(Graphics g, int offsetX, int offsetY)
	{
		if (taker.bShow)
		{
			spx.paint(g, taker.getX() + offsetX, taker.getY() + offsetY);
		}
	}
}
