package com.fendeto.plantsarmy.buffer;

import com.fendeto.plantsarmy.Role.Hero;

/**
 * Ice melon item: one cycle of djeft_4 at (x, y), the screen centre. The freezing itself is the
 * BufferIce that the finish listener gives each monster.
 */
public class BufferIcewatermelon extends BufferEffect
{
	public BufferIcewatermelon(Hero taker, int x, int y)
	{
		super(taker, type_icewatermelon, "djeft_4", x, y);
	}
}
