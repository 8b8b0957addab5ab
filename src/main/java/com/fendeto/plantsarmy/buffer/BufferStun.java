/*
 * Stuns a monster for 2000 ms while playing a sprite effect 50 pixels above it. Each update
 * advances the effect, registers its area for redraw and calls holdTicket on the taker, which is
 * cast to Monster, so the taker must be a Monster.
 */
package com.fendeto.plantsarmy.buffer;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Role.Monster;
import com.fendeto.plantsarmy.Role.Role;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BufferStun extends Buffer
{
	SpriteX2011 spx;
	public BufferStun(Role taker)
	{
		super(taker, type_stun);
		
		lastMillisecond = 2000;
		priority = 10;
		Image img = ResManager.getInstance().getLocalImage("/texiao/turreteft_12.png");
		spx = SpriteX2011.loadSpriteX("/texiao/turreteft_12.sprite", img);
		
	}

	public void release()
	{
		super.release();
		spx.release();
		spx = null;
	}

	public void returnState()
	{
	}

	public boolean update()
	{
		BattleManager.getInstance().setRedrawBack(spx, taker.getX(), taker.getY() - 50);
		spx.update();
		
		Monster monster = (Monster)taker;
		monster.holdTicket();
		
		return super.update();
	}

	public void draw(Graphics g, int offsetX, int offsetY)
	{
		if(taker.bShow)
		{
			// Painted only while the taker is shown; the effect keeps updating while hidden.
			spx.paint(g, taker.getX() + offsetX, taker.getY() + offsetY - 50);
		}
	}
}
