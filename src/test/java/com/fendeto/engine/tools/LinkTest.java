/*
 * Checks indexof on Link and on LinkOrder. In LinkOrder, a is appended with key 1 after b with key
 * 2 and is expected at index 0. Objects that were never added give -1. A LinkOrder must report a
 * size of 200 for 200 appended elements.
 */
package com.fendeto.engine.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Lookups and counts of the engine's linked lists. */
public class LinkTest {

	@Test
	public void indexofFindsHeldObjectsAndGivesMinusOneForOthers() {
		Link link = new Link();
		LinkOrder order = new LinkOrder();
		// Distinct strings, so the lookups of "c" can match nothing held.
		String a = "a", b = "b";
		link.append(a);
		link.append(b);
		order.append(2, b);
		order.append(1, a);
		assertEquals(1, link.indexof(b));
		assertEquals(0, order.indexof(a));
		assertEquals(-1, link.indexof("c"));
		assertEquals(-1, order.indexof("c"));
	}

	@Test
	public void linkOrderCountsPast127Elements() {
		LinkOrder order = new LinkOrder();
		for (int i = 0; i < 200; i++) {
			order.append(i, Integer.valueOf(i));
		}
		assertEquals(200, order.size());
	}
}
