/*
 * Checks the game's DrawTool on plain numbers. It covers angle ranges that wrap through 0 and
 * getAngle on opposite deltas. It checks that moveArc, given 99 and 100, lands within 5 units of
 * each target, and that getIntArray starts at a value above 32767.
 */
package com.fendeto.plantsarmy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The angle and arc helpers of the game's DrawTool, on plain numbers.
 */
public class DrawToolTest {

	@Test
	public void aRangeThatWrapsThroughZeroHoldsOnlyItsOwnAngles() {
		assertTrue(DrawTool.bIsAngleInRange(355, 350, 10));
		assertTrue(DrawTool.bIsAngleInRange(5, 350, 10));
		assertFalse(DrawTool.bIsAngleInRange(180, 350, 10));
		assertFalse(DrawTool.bIsAngleInRange(20, 350, 10));
	}

	@Test
	public void oppositeDeltasGiveOppositeAnglesAndTheArcEndsAtTheTarget() {
		assertEquals(225, DrawTool.getAngle(10, 10));
		assertEquals(45, DrawTool.getAngle(-10, -10));
		int[] src = {50, 50};
		// There is one target in each diagonal direction from (50, 50), so a sign error for any
		// quadrant puts the point far from its target.
		int[][] targets = {{20, 20}, {80, 80}, {30, 70}, {70, 30}};
		for (int[] tgt : targets) {
			int[] cur = DrawTool.moveArc(src, tgt, 99, 100);
			assertTrue("near " + tgt[0] + "," + tgt[1] + ": " + cur[0] + "," + cur[1],
					Math.abs(cur[0] - tgt[0]) <= 5 && Math.abs(cur[1] - tgt[1]) <= 5);
		}
	}

	@Test
	public void getIntArrayStartsAtTheGivenValueAbove32767() {
		assertArrayEquals(new int[] { 40000, 40005, 40010 }, DrawTool.getIntArray(40000, 5, 3));
	}
}
