/*
 * Starts the game as a MIDlet: it creates the platform interface first, puts the engine canvas on
 * screen and logs in. The game system is set up only when login calls back. Pausing stops sound,
 * and destroying exits sound and then logs out.
 */
package com.fendeto;

import com.fendeto.engine.sound.SoundManager;
import com.fendeto.plantsarmy.Constants;
import com.fendeto.plantsarmy.GameSystem;
import com.fendeto.plantsarmy.scene.EngineView;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import serverInterface.basic.IListener;
import serverInterface.basic.ServerInterfaceBasic;
import serverInterface.loader.ServerInterfaceLoader;

/**
 * 游戏入口：建立平台接口和画布，登录后初始化游戏系统。
 */
public class GameMidlet extends MIDlet {
	public static GameMidlet instance;
	/**
	 * 平台接口；也是 ServerInterfaceBasic.getInstance() 返回的对象
	 */
	public static ServerInterfaceBasic serverInterface;

	protected void startApp() {
		// 平台接口必须最先建立，之后的初始化都要用到它
		serverInterface = new ServerInterfaceLoader().createServerInterface();
		instance = this;
		EngineView engineView = new EngineView(this);
		Display.getDisplay(this).setCurrent(engineView);
		// 登录设定存档名和设备类型，然后回调
		serverInterface.login(this, engineView, new String[] { Constants.gameName }, new IListener() {
			public void callback() {
				// This runs from the login callback rather than straight after setCurrent, so game
				// set-up waits until login has finished.
				GameSystem.initialise(GameMidlet.this);
			}
		});
	}

	protected void pauseApp() {
		SoundManager.stop();
	}

	protected void destroyApp(boolean unconditional) {
		SoundManager.exit();
		// serverInterface is null if startApp never ran, so logout is only called on an interface
		// that was created.
		if (serverInterface != null) {
			serverInterface.logout();
		}
	}
}
