package com.fendeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fendeto.engine.game.Engine;
import com.fendeto.plantsarmy.Constants;
import com.fendeto.plantsarmy.GameSystem;
import com.fendeto.plantsarmy.scene.EngineView;

import javax.microedition.lcdui.Display;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import serverInterface.basic.AreaControl;
import serverInterface.basic.ServerInterfaceBasic;
import serverInterface.ott.ServerInterfaceOtt;

/** The MIDlet's start, from libGDX's create to GameSystem.initialise and the main menu. */
public class GameMidletTest {

	@BeforeClass
	public static void start() throws Exception {
		RunningGame.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		RunningGame.stop();
	}

	@Test
	public void startReachesTheMainMenuThroughTheOttLogin() throws Exception {
		RunningGame.onGl(() -> {
			GameMidlet midlet = GameMidlet.instance;
			assertTrue(GameMidlet.serverInterface instanceof ServerInterfaceOtt);
			assertSame(GameMidlet.serverInterface, ServerInterfaceBasic.getInstance());
			// the canvas that Me2libGDX drives is the engine
			assertTrue(Display.getDisplay(midlet).getCurrent() instanceof EngineView);
			assertSame(Engine.INSTANCE, Display.getDisplay(midlet).getCurrent());
			// the login ran: midlet, save key and device type
			assertSame(midlet, ServerInterfaceBasic.midlet);
			assertEquals(Constants.gameName, ServerInterfaceBasic.gamekey);
			assertEquals(54, AreaControl.getDeviceType());
			// and called back into GameSystem.initialise with this MIDlet
			assertSame(midlet, GameSystem.MIDLET);
			assertSame(GameSystem.sceneMainMenu, Engine.INSTANCE.getCurrent());
			return null;
		});
	}
}
