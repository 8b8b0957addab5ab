/*
 * Single-method callback; implementers react in onFinished when told of completion.
 */
package com.fendeto.plantsarmy;

public interface IFinishedListener {
	public void onFinished();
}
