package com.fendeto.plantsarmy.buffer;

import com.fendeto.plantsarmy.Role.Role;

/**
 * Hit or explosion effect that plays one sprite cycle. The two-argument form follows the taker:
 * bullet types 1 to 8 (plant bullets) use turreteft_06 and later types (monster bullets) use
 * turreteft_08. The four-argument form stays at (x, y) and plays the turreteft_05 explosion
 * where a lobbed bullet lands.
 */
public class BufferExplorer extends BufferEffect
{
	public BufferExplorer(Role taker, int bulletType)
	{
		super(taker, type_explorer, bulletType <= 8 ? "turreteft_06" : "turreteft_08", true);
	}

	public BufferExplorer(Role taker, int x, int y, int bulletType)
	{
		super(taker, type_explorer, "turreteft_05", x, y);
	}
}
