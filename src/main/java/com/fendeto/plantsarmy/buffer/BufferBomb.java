/*
 * Applies bomb damage to the taker in two modes. Type 1 lasts one animation cycle and deals its
 * damage once, in returnState when released. Type 2 deals damage on every cycle for roundMax
 * cycles, 10 unless setLastDamage changes it. The effect is drawn where the taker stood at
 * construction.
 */
package com.fendeto.plantsarmy.buffer;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Role.Monster;
import com.fendeto.plantsarmy.Role.Role;

import javax.microedition.lcdui.Graphics;

public class BufferBomb extends Buffer
{
	SpriteX2011 spx;
	int bomb_type;
	int x,y;
	public BufferBomb(Role taker,int type, int damage)
	{
		super(taker, type_bomb);
		priority = 10;
		
		this.attackedRole = attackedRole;
		bomb_type = type;
		this.damage = damage;
		// Position is captured once, so the explosion stays put if the taker moves.
		x = taker.getX();
		y = taker.getY();
		if (type == 1)
		{
			roundMax = 1;
			spx = SpriteX2011.loadSpriteX("/texiao/turreteft_05.sprite",
					"/texiao/turreteft_05.png");
		}
		else
		{
			roundMax = 10;
			spx = SpriteX2011.loadSpriteX("/texiao/djeft_6_1.sprite",
					"/texiao/djeft_6_1.png");
		}
	}

	

	/**
	 * Splits a total over the rounds by integer division: 25 over 3 rounds gives 8 per round, 24
	 * in all.
	 */
	public void setLastDamage(int damage, int lastRoundCount)
	{
		if (bomb_type == 2)
		{
			roundMax = lastRoundCount;
			this.damage = damage / lastRoundCount;
		}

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
			// Damage is skipped when the taker is gone, dead or removed; turrets are not tagged
			// with the attack type (100 + type_bomb = 111).
			if (bomb_type == 1)
			{
				if (taker != null&&!taker.isDie()&&!taker.bRemove)
				{
					if(taker.role_type!=Role.role_turret)
					{
						taker.setLastAttackedType(100 + type_bomb);
					}
					taker.reduceBlood(damage);
				}
			}
		
	}

	int damage = 10;
	Monster attackedRole;

	public boolean update()
	{
		// Only type 2 ticks damage; any type other than 1 and 2 just counts cycles.
		if (bomb_type == 2)
		{
			if (spx.update())
			{
				roundCount++;
				if(!taker.isDie())
				{
					taker.reduceBlood(damage);
					taker.setLastAttackedType(100 + type_bomb);
				}
				else
				{
					// A dead taker ends the effect at once by jumping to roundMax.
					roundCount=roundMax;
				}
			}
		}
		else if (spx.update())
		{
			roundCount++;
		}
		return super.update();
	}
	
	@Override
	public void draw(Graphics g, int x, int y)
	{
		if(bShow)
		{
			switch (bomb_type)
			{
			case 1:
				spx.paint(g, this.x + x, this.y + y);
				break;
			case 2:
				spx.paint(g, this.x  + x, this.y + y);
				// Type 2 paints a second copy 80 px to the left.
				spx.paint(g, this.x - 80 + x, this.y + y);
				BattleManager.getInstance()
				.setRedrawBack(spx, this.x - 80 + x, this.y + y);
				break;
			}
			BattleManager.getInstance()
			.setRedrawBack(spx, this.x + x, this.y + y);
		}
	}
	
	boolean bShow=true;
	
	public void setShow(boolean bShow)
	{
		this.bShow = bShow;
	}
}
