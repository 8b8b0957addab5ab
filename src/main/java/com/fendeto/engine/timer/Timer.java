/*
 * Defers calls by heartbeat. callLater appends a node to m_currtasks. Each heartBeat swaps the two
 * lists, walks the old current list, runs the nodes that are due and carries the rest into the new
 * current list before emptying the old one. Removal only marks matching nodes as executed, so it
 * can be called from inside a running task without changing either list while it is being walked;
 * marked nodes are dropped on the next beat.
 */
package com.fendeto.engine.timer;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Not thread safe.
 */
public class Timer {
	/**
	 * 当前需执行的任务列表
	 */
	protected Vector m_currtasks = new Vector();

	/**
	 * 需下次执行的任务列表
	 */
	protected Vector m_nexttasks = new Vector();

	public void clear() {
		m_currtasks.removeAllElements();
		m_nexttasks.removeAllElements();
	}

	/**
	 * Matches nodes by identity in both lists, which covers the list heartBeat is walking and any
	 * nodes added since. An argument typed as ITask picks this overload over remove(Object).
	 */
	public void remove(ITask task) {
		for (Enumeration e = m_currtasks.elements(); e.hasMoreElements();) {
			CallOutNode node = (CallOutNode) e.nextElement();
			if (node.m_task == task) {
				node.m_bHasExec = true; // 置为已执行
			}
		}
		for (Enumeration e = m_nexttasks.elements(); e.hasMoreElements();) {
			CallOutNode node = (CallOutNode) e.nextElement();
			if (node.m_task == task) {
				node.m_bHasExec = true; // 置为已执行
			}
		}
	}

	public void remove(Object obj) {
		for (Enumeration e = m_currtasks.elements(); e.hasMoreElements();) {
			CallOutNode node = (CallOutNode) e.nextElement();
			if (node.m_oArg1 == obj) {
				node.m_bHasExec = true; // 置为已执行
			}
		}
		for (Enumeration e = m_nexttasks.elements(); e.hasMoreElements();) {
			CallOutNode node = (CallOutNode) e.nextElement();
			if (node.m_oArg1 == obj) {
				node.m_bHasExec = true; // 置为已执行
			}
		}
	}

	public void remove(Object obj, ITask task) {
		for (Enumeration e = m_currtasks.elements(); e.hasMoreElements();) {
			CallOutNode node = (CallOutNode) e.nextElement();
			if (node.m_oArg1 == obj && node.m_task == task) {
				node.m_bHasExec = true; // 置为已执行
			}
		}
		for (Enumeration e = m_nexttasks.elements(); e.hasMoreElements();) {
			CallOutNode node = (CallOutNode) e.nextElement();
			if (node.m_oArg1 == obj && node.m_task == task) {
				node.m_bHasExec = true; // 置为已执行
			}
		}
	}

	public void callLater(ITask task, Object obj) {
		callLater(0, task, obj, 0, 0);
	}

	public void callLater(int nDelay, ITask task, Object obj, int nArg2,
			int nArg3) {

		if (task == null) {
			System.out.println("callLater(int, ITask, Object, int, int) 任务为空。");
			return;
		}
		// Converts the delay to beats by integer division: 250 gives 2, so the node is carried
		// over once and runs on the second beat, while 99 gives 0.
		nDelay = nDelay / 100;// millseconds
		CallOutNode node = new CallOutNode(nDelay, task, obj, nArg2, nArg3);
		m_currtasks.addElement(node);
	}

	public void heartBeat() {

		// 因为有些任务为执行时可能注册新的回调，故在执行前交换m_currtasks与m_nexttasks

		Vector temp = m_currtasks;
		m_currtasks = m_nexttasks;
		m_nexttasks = temp;
		for (Enumeration e = m_nexttasks.elements(); e.hasMoreElements();) {
			CallOutNode node = (CallOutNode) e.nextElement();
			// Decremented before the check, so a delay of 0 or 1 runs on the first beat. Nodes
			// already run or removed are dropped here, not carried over.
			node.m_nDelay--;
			if (!node.m_bHasExec && node.m_nDelay <= 0) {
				node.m_bHasExec = true; // 放在前头，放在后面可能会死循环
				// Anything this call registers through callLater lands in m_currtasks, which this
				// loop does not visit, so it waits at least one beat.
				node.m_task.run(node.m_oArg1, node.m_nArg2, node.m_nArg3);
			} else if (!node.m_bHasExec) {
				m_currtasks.addElement(node);
			}
		}

		// 应该不可能出现有尚未执行的任务留在m_nexttasks中而被清空的情况
		m_nexttasks.removeAllElements();
	}

	public static class CallOutNode {
		public boolean m_bHasExec = false;

		public ITask m_task;

		/**
		 * Beats left before the node runs; m_bHasExec is set both when the node runs and when it
		 * is removed.
		 */
		public int m_nDelay;

		public Object m_oArg1;

		public int m_nArg2;

		public int m_nArg3;

		public CallOutNode(int delay, ITask task, Object arg1, int arg2,
				int arg3) {
			m_task = task;
			m_nDelay = delay;
			m_oArg1 = arg1;
			m_nArg2 = arg2;
			m_nArg3 = arg3;
		}
	}
}
