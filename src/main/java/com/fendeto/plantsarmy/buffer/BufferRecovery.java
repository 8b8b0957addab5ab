package com.fendeto.plantsarmy.buffer;

import com.fendeto.plantsarmy.Role.Role;

/**
 * Heal item: plays djeft_1 over the taker for two cycles and gives back half of maxBlood at the
 * end of each, so a taker at any blood is full when it finishes. A dead taker is not healed.
 */
public class BufferRecovery extends BufferEffect
{
	public BufferRecovery(Role taker)
	{
		super(taker, type_recovery, "djeft_1", true);
		roundMax = 2;
	}

	@Override
	void roundFinished()
	{
		if (!taker.isDie())
		{
			// Rounded up, so two rounds always reach maxBlood.
			taker.recovery((taker.maxBlood + 1) / 2);
		}
	}
}
