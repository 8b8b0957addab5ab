package com.fendeto.plantsarmy.buffer;

import com.fendeto.plantsarmy.Role.Monster;

/**
 * Landmine laid at (x, y): one cycle of djeft_2, then it expires. The blast itself is the
 * BufferBomb that the finish listener adds.
 */
public class BufferMine extends BufferEffect
{
	public BufferMine(Monster taker, int x, int y)
	{
		super(taker, type_mine, "djeft_2", x, y);
	}
}
