package com.fendeto.game.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fendeto.game.GameObject;

import org.junit.Test;

/** The moves that the main menu's title and flowers make. */
public class ActionTest {

	/** Updates action until it reports done, at most 100 times, and returns how often. */
	private static int run(Action action) {
		int updates = 1;
		while (!action.update() && updates < 100) {
			updates++;
		}
		return updates;
	}

	@Test
	public void anElasticMoveWithAnOddSpeedEndsWhereItStarted() {
		GameObject obj = new GameObject();
		obj.setPosition(100, 50);
		assertTrue(run(new ActionElastic(obj, Action.DIR_RIGHT, 100, 50, 3, 0, null)) < 100);
		assertEquals(100, obj.x);
		assertTrue(run(new ActionElastic(obj, Action.DIR_UP, 100, 50, 0, -3, null)) < 100);
		assertEquals(50, obj.y);
	}

	@Test
	public void aMoveInFramesShorterThanItsFrameCountReachesTheTarget() {
		GameObject obj = new GameObject();
		obj.setPosition(10, 20);
		assertTrue(run(new ActionMoveUniformlyInFrames(obj, 10, 20, 11, 19, 2, null)) <= 2);
		assertEquals(11, obj.x);
		assertEquals(19, obj.y);
	}
}
