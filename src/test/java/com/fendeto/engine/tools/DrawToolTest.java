package com.fendeto.engine.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Directions, angle ranges and number arrays of the engine's DrawTool. */
public class DrawToolTest {

	@Test
	public void getAngleKeepsTheDirectionOfNearlyFlatAndNearlySteepVectors() {
		// |dy / dx| below 1/100: the table lookup gives degree 0
		assertEquals(180, DrawTool.getAngle(-200, 1));
		assertEquals(180, DrawTool.getAngle(-200, -1));
		assertEquals(0, DrawTool.getAngle(200, -1));
		// |dy / dx| past the table's last entry
		assertEquals(90, DrawTool.getAngle(1, 400));
		assertEquals(90, DrawTool.getAngle(-1, 400));
		assertEquals(270, DrawTool.getAngle(1, -400));
	}

	@Test
	public void aRangeWrappingThroughZeroHoldsOnlyTheAnglesBetweenItsEnds() {
		assertTrue(DrawTool.bIsAngleInRange(355, 350, 10));
		assertTrue(DrawTool.bIsAngleInRange(5, 350, 10));
		assertFalse(DrawTool.bIsAngleInRange(180, 350, 10));
		assertFalse(DrawTool.bIsAngleInRange(20, 350, 10));
	}

	@Test
	public void getIntArrayStartsAtTheGivenValueAbove32767() {
		assertArrayEquals(new int[] { 40000, 40005, 40010 }, DrawTool.getIntArray(40000, 5, 3));
	}
}
