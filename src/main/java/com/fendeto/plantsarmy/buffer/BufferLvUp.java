package com.fendeto.plantsarmy.buffer;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Role.Turret;

import javax.microedition.lcdui.Graphics;

/**
 * Level-up flash: one cycle of turreteft_09 over the turret.
 */
public class BufferLvUp extends Buffer
{
	SpriteX2011 spx;

	public BufferLvUp(Turret taker)
	{
		super(taker, type_lvup);
		roundMax = 1;
		priority = 10;
		spx = SpriteX2011.loadSpriteX("/texiao/turreteft_09.sprite",
				ResManager.getInstance().getLocalImage("/texiao/turreteft_09.png"));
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
