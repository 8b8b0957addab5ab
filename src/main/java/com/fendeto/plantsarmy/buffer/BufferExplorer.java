package com.fendeto.plantsarmy.buffer;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Role.Role;

import javax.microedition.lcdui.Graphics;

/**
 * Hit or explosion effect that plays one sprite cycle. The two-argument form follows the taker:
 * bullet types 1 to 8 (plant bullets) use turreteft_06 and later types (monster bullets) use
 * turreteft_08. The four-argument form stays at (x, y) and plays the turreteft_05 explosion
 * where a lobbed bullet lands.
 */
public class BufferExplorer extends Buffer
{
	SpriteX2011 spx;
	int x, y;
	boolean bFollow;

	public BufferExplorer(Role taker, int bulletType)
	{
		super(taker, type_explorer);
		roundMax = 1;
		priority = 10;
		bFollow = true;
		x = taker.getX();
		y = taker.getY();
		if (bulletType <= 8)
		{
			spx = SpriteX2011.loadSpriteX("/texiao/turreteft_06.sprite",
					ResManager.getInstance().getLocalImage("/texiao/turreteft_06.png"));
		}
		else
		{
			spx = SpriteX2011.loadSpriteX("/texiao/turreteft_08.sprite",
					ResManager.getInstance().getLocalImage("/texiao/turreteft_08.png"));
		}
	}

	public BufferExplorer(Role taker, int x, int y, int bulletType)
	{
		super(taker, type_explorer);
		roundMax = 1;
		priority = 10;
		this.x = x;
		this.y = y;
		spx = SpriteX2011.loadSpriteX("/texiao/turreteft_05.sprite",
				ResManager.getInstance().getLocalImage("/texiao/turreteft_05.png"));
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
