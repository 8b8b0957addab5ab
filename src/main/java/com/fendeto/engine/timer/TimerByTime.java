/*
 * Schedules tasks against a clock instead of beat counts. Each heartBeat adds
 * EngineThread.iFrameTakenTime to time, and callLater stores the due time, time + nDelay, in a
 * CallOutNode2. Because Timer's callLater(task, obj) dispatches to this override, every queued
 * node is a CallOutNode2, which the cast in heartBeat relies on.
 */
package com.fendeto.engine.timer;

import com.fendeto.engine.game.EngineThread;

import java.util.Enumeration;
import java.util.Vector;

public class TimerByTime extends Timer {

	class CallOutNode2 extends CallOutNode {

		protected long m_nExecuteTime;

		public CallOutNode2(long time, ITask task, Object arg1, int arg2,
				int arg3) {
			super(0, task, arg1, arg2, arg3);
			m_nExecuteTime = time;
		}
	}

	public long time;
	
	public void callLater(int nDelay, ITask task, Object obj, int nArg2,
			int nArg3) {

		if (task == null) {
			System.out.println("callLater(int, ITask, Object, int, int) 任务为空。");
			return;
		}
		long tempTime = time + nDelay;
		CallOutNode2 node = new CallOutNode2(tempTime, task, obj, nArg2, nArg3);
		m_currtasks.addElement(node);
	}

	public void heartBeat() {
		time+=EngineThread.iFrameTakenTime;
		// 因为有些任务为执行时可能注册新的回调，故在执行前交换m_currtasks与m_nexttasks

		Vector temp = m_currtasks;
		m_currtasks = m_nexttasks;
		m_nexttasks = temp;
		for (Enumeration e = m_nexttasks.elements(); e.hasMoreElements();) {
			CallOutNode2 node = (CallOutNode2) e.nextElement();
			if (node.m_bHasExec) {
				continue;
			}
			// With time at 500 and a delay of 200, the node is due at 700; with beats of 150 it is
			// carried over at 650 and runs at 800.
			if (!node.m_bHasExec && time >= node.m_nExecuteTime) {
				node.m_bHasExec = true; // 放在前头，放在后面可能会死循环
				node.m_task.run(node.m_oArg1, node.m_nArg2, node.m_nArg3);
			} else {
				m_currtasks.addElement(node);
			}
		}

		// 应该不可能出现有尚未执行的任务留在m_nexttasks中而被清空的情况
		m_nexttasks.removeAllElements();
	}
	
	/**
	 * Drops all pending nodes and restarts the clock from zero.
	 */
	public void startTimer(){
		clear();
		time = 0;
	}
}
