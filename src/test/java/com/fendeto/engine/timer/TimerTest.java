/*
 * Checks that a task scheduled with callLater and then removed before its 1000 delay passes never
 * runs. After twenty heartbeats, neither of the Timer's two task lists may still hold it.
 */
package com.fendeto.engine.timer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The beat timer that Engine drives once a frame. */
public class TimerTest {

	@Test
	public void aTaskRemovedBeforeItRunsLeavesTheTimer() {
		final int[] runs = new int[1];
		ITask task = new ITask() {
			public int run(Object oArg1, int nArg2, int nArg3) {
				runs[0]++;
				return 0;
			}
		};
		Timer timer = new Timer();
		timer.callLater(1000, task, null, 0, 0);
		timer.remove(task);
		for (int i = 0; i < 20; i++) {
			timer.heartBeat();
		}
		assertEquals(0, runs[0]);
		assertEquals(0, timer.m_currtasks.size() + timer.m_nexttasks.size());
	}
}
