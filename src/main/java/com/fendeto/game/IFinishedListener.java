/*
 * Callback interface with a single hook run when a process finishes.
 */
package com.fendeto.game;

public interface IFinishedListener {
	/**
	 * 进程结束时调用
	 */
	public void onFinished();
}
