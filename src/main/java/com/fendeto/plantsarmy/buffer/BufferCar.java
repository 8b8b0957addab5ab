/*
 * Animates a car in place for three completed sprite cycles, then drives it from (x, y) to the
 * target in steps of 30 and 20 px. During the drive the taker is carried to the car's position.
 * Arrival bumps roundCount to 2, which expires the buffer. returnState casts the taker to Hero, so
 * the taker must be one.
 */
package com.fendeto.plantsarmy.buffer;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Role.Hero;
import com.fendeto.plantsarmy.Role.Role;

import javax.microedition.lcdui.Graphics;

public class BufferCar extends Buffer
{

	SpriteX2011 spx;
	int x;
	int y;
	int targetX;
	int targetY;
	int line;
	int ticket=3;
	public BufferCar(Role taker,int line,int x,int y,int targetX,int targetY)
	{
		super(taker, type_car);
		roundMax = 2;
		priority = 10;

		spx = SpriteX2011.loadSpriteX("/texiao/djeft_7.sprite", "/texiao/djeft_7.png");
		
		this.line = line;
		this.x=x;
		this.y=y;
		this.targetX = targetX;
		this.targetY = targetY;
		this.oldX=taker.getX();
		this.oldY=taker.getY();
	}
	
	int oldX,oldY;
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
		((Hero)taker).setLastAttackRole(null);
	}

	@Override
	public boolean update()
	{
		BattleManager.getInstance().setRedrawBack(spx, x, y);
		if (spx.update())
		{
			if (roundCount == 0)
			{
				ticket--;
				if (ticket == 0)
				{
					roundCount++;
				}
			}
		}

		// While waiting, returns false without consulting expiry, so the time limit cannot end
		// this phase.
		if (roundCount == 0)
		{

		}
		else
		{
			int pos[] = moveToPos(this.x, this.y, targetX, targetY, 30, 20);
			if (pos == null)
			{
				roundCount++;
			}
			else
			{
				// The taker is placed exactly on the car.
				this.taker.x = this.x = pos[0];
				this.taker.y = this.y = pos[1];
			}

			return super.update();
		}
		return false;
	}

	public void draw(Graphics g, int x, int y)
	{
		if (taker.bShow)
		{
			spx.paint(g, this.x + x, this.y + y);
		}
	}
}
