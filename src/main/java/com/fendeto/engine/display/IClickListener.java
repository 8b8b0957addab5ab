/*
 * A no-argument callback that dialog buttons invoke on click.
 */
package com.fendeto.engine.display;

public interface IClickListener {
	public void click( );
}
