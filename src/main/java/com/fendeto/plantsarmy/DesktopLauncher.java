package com.fendeto.plantsarmy;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.fendeto.me2libgdx.MeConstants;

/**
 * Desktop start: opens the game in a window of the scene size.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("plantsarmy");
		config.setWindowedMode(MeConstants.SCREEN_WIDTH, MeConstants.SCREEN_HEIGHT);
		config.setForegroundFPS((int) MeConstants.fps);
		new Lwjgl3Application(new GdxMain(), config);
	}
}
