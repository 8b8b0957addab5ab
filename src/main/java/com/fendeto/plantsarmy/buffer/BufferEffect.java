package com.fendeto.plantsarmy.buffer;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Role.Role;

import javax.microedition.lcdui.Graphics;

/**
 * An effect sprite from /texiao/ at (x, y), or on the taker while bFollow is set. Each finished
 * cycle of its action counts one round; one round by default.
 */
class BufferEffect extends Buffer
{
	SpriteX2011 spx;
	int x, y;
	boolean bFollow;

	BufferEffect(Role taker, byte type, String name)
	{
		super(taker, type);
		roundMax = 1;
		priority = 10;
		spx = SpriteX2011.loadSpriteX("/texiao/" + name + ".sprite",
				ResManager.getInstance().getLocalImage("/texiao/" + name + ".png"));
	}

	/** Follows the taker from its current position. */
	BufferEffect(Role taker, byte type, String name, boolean bFollow)
	{
		this(taker, type, name);
		this.bFollow = bFollow;
		x = taker.getX();
		y = taker.getY();
	}

	/** Stays at (x, y). */
	BufferEffect(Role taker, byte type, String name, int x, int y)
	{
		this(taker, type, name);
		this.x = x;
		this.y = y;
	}

	/** Called at the end of each cycle, after the round is counted. */
	void roundFinished()
	{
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
		if (bFollow)
		{
			x = taker.getX();
			y = taker.getY();
		}
		BattleManager.getInstance().setRedrawBack(spx, x, y);
		if (spx.update())
		{
			roundCount++;
			roundFinished();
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
