package com.fendeto.engine.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Directions from MathTool's tangent tables. */
public class MathToolTest {

	@Test
	public void calculateAngleOfANearlyHorizontalOffsetIsNear90Or270() {
		// from (0, 0): smaller x is 90 and larger x is 270; |dx| is over 327 times |dy|
		assertEquals(90, MathTool.calculateAngle(0, 0, -400, 1));
		assertEquals(90, MathTool.calculateAngle(0, 0, -400, -1));
		assertEquals(270, MathTool.calculateAngle(0, 0, 400, 1));
		assertEquals(270, MathTool.calculateAngle(0, 0, 400, -1));
	}
}
