/*
 * A single no-argument callback for a caller to implement.
 */
package com.fendeto.engine.display;

public interface IListener {
	 public void callback();
}
