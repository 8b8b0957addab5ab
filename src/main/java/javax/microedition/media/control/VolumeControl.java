package javax.microedition.media.control;

import javax.microedition.media.Control;

/**
 * Volume of a Player. Levels run 0-100.
 */
public interface VolumeControl extends Control {
	void setMute(boolean mute);

	boolean isMuted();

	int setLevel(int level);

	int getLevel();
}
