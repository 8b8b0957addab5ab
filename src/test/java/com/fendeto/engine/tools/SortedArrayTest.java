package com.fendeto.engine.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The ordering and removal rules that the battle's role, bullet and buffer lists rest on. */
public class SortedArrayTest {

	private static void assertContent(SortedArray a, int[] keys, Object[] values) {
		assertEquals(keys.length, a.size);
		for (int i = 0; i < keys.length; i++) {
			assertEquals("key " + i, keys[i], a.keys[i]);
			assertEquals("value " + i, values[i], a.values[i]);
		}
		// vacated and unused slots hold null (Role.getBuffer scans the whole capacity)
		for (int i = a.size; i < a.values.length; i++) {
			assertNull("slot " + i, a.values[i]);
		}
	}

	@Test
	public void keepsKeysAscendingWithDuplicatesInArrivalOrderAndGrows() {
		SortedArray a = new SortedArray(2);
		a.put(300, "c");
		a.put(100, "a");
		a.put(300, "d");
		a.put(200, "b");
		a.put(100, "a2");
		assertContent(a, new int[] { 100, 100, 200, 300, 300 }, new Object[] { "a", "a2", "b", "c", "d" });
		assertEquals(2, a.get(200));
		assertTrue(a.get(100) == 0);
		assertTrue(a.get(150) < 0);
		assertTrue(a.get(999) < 0);
		assertTrue(a.get(-5) < 0);
	}

	@Test
	public void removesByIdentityByKeyAndCompactsNulls() {
		String b = new String("b");
		SortedArray a = new SortedArray(5);
		a.put(1, "a");
		a.put(2, b);
		a.put(3, "c");
		a.put(4, "d");
		a.put(5, "e");

		a.remove(new String("b")); // equal but not the same object: nothing goes
		assertEquals(5, a.size);
		a.remove((Object) b);
		assertContent(a, new int[] { 1, 3, 4, 5 }, new Object[] { "a", "c", "d", "e" });

		// BattleManager.revive: remove(positionKey) must drop the role under that key
		a.remove(4);
		assertContent(a, new int[] { 1, 3, 5 }, new Object[] { "a", "c", "e" });
		a.remove(42);
		assertEquals(3, a.size);

		// BattleManager.removeObj nulls released entries, then compacts from the lowest one
		a.put(7, "g");
		a.values[1] = null;
		a.values[3] = null;
		a.removeNullValues(1);
		assertContent(a, new int[] { 1, 5 }, new Object[] { "a", "e" });

		a.clear();
		assertContent(a, new int[0], new Object[0]);
		a.put(9, "z");
		assertArrayEquals(new Object[] { "z" }, new Object[] { a.values[0] });
	}
}
