package com.fendeto.plantsarmy.buffer;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Role.Role;

import javax.microedition.lcdui.Graphics;

/**
 * Heal item: plays djeft_1 over the taker for two cycles and gives back half of maxBlood at the
 * end of each, so a taker at any blood is full when it finishes. A dead taker is not healed.
 */
public class BufferRecovery extends Buffer
{
	SpriteX2011 spx;

	public BufferRecovery(Role taker)
	{
		super(taker, type_recovery);
		roundMax = 2;
		priority = 10;
		spx = SpriteX2011.loadSpriteX("/texiao/djeft_1.sprite",
				ResManager.getInstance().getLocalImage("/texiao/djeft_1.png"));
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
		BattleManager.getInstance().setRedrawBack(spx, taker.getX(), taker.getY());
		if (spx.update())
		{
			roundCount++;
			if (!taker.isDie())
			{
				// Rounded up, so two rounds always reach maxBlood.
				taker.recovery((taker.maxBlood + 1) / 2);
			}
		}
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
