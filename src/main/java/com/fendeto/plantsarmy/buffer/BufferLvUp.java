package com.fendeto.plantsarmy.buffer;

import com.fendeto.plantsarmy.Role.Turret;

/**
 * Level-up flash: one cycle of turreteft_09 over the turret.
 */
public class BufferLvUp extends BufferEffect
{
	public BufferLvUp(Turret taker)
	{
		super(taker, type_lvup, "turreteft_09", true);
	}
}
