/*
 * Callback run by both timers with a node's stored arguments.
 */
package com.fendeto.engine.timer;

public interface ITask {
	public int run(Object oArg1,int nArg2, int nArg3);
}
