/*
 * Checks how Rect.combile cuts the part of a larger rectangle lying outside the receiver into
 * strips, and how RectLink handles delete and extractHead on an empty list and on an element
 * already removed. Both tests are plain JUnit and start no GL application.
 */
package com.fendeto.engine.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Splitting a rectangle around another, and the list the pieces are kept in. */
public class RectTest {

	private static String text(Rect r) {
		return r.getLeft() + "," + r.getTop() + "," + r.getRight() + "," + r.getBottom();
	}

	@Test
	public void combileReturnsEveryStripOfARectOverhangingAllFourSides() {
		// The argument overhangs the 0..10 square by 5 on each side, so four strips are expected:
		// the left column at full height, then the top, bottom and right strips between it and x
		// 15.
		Rect[] pieces = new Rect(0, 0, 10, 10).combile(new Rect(-5, -5, 15, 15));
		assertEquals(4, pieces.length);
		assertEquals("-5,-5,0,15", text(pieces[0]));
		assertEquals("0,-5,15,0", text(pieces[1]));
		assertEquals("0,10,15,15", text(pieces[2]));
		assertEquals("10,0,15,10", text(pieces[3]));
		// Traced: 5 x 20 + 15 x 5 + 15 x 5 + 5 x 10 = 300.
		int area = 0;
		for (Rect piece : pieces) {
			area += piece.getWidth() * piece.getHeight();
		}
		// 20 x 20 outside less the 10 x 10 inside
		assertEquals(300, area);
	}

	@Test
	public void anEmptyListDeletesAndExtractsNothing() {
		RectLink link = new RectLink();
		assertFalse(link.delete(new Rect(0, 0, 1, 1)));
		assertNull(link.extractHead());
		Rect r = new Rect(0, 0, 1, 1);
		link.append(r);
		assertTrue(link.delete(r));
		// Deleting the same rect twice shows that delete reports whether it found the element.
		assertFalse(link.delete(r));
		assertEquals(0, link.size);
	}
}
