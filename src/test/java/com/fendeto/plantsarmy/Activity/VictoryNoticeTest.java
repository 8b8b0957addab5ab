package com.fendeto.plantsarmy.Activity;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.fendeto.RunningGame;
import com.fendeto.engine.display.CMessageBox;
import com.fendeto.engine.game.Engine;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.GameSystem;
import com.fendeto.plantsarmy.scene.GameVictory;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ActivityServer;

/** The victory box of the last stage with the activity on, in the running game. */
public class VictoryNoticeTest {
	private static final int OK = -5, KEY_0 = '0';

	private static HttpServer server;

	@BeforeClass
	public static void setUp() throws Exception {
		server = ActivityServer.start(0, Collections.singleton(27));
		// what bActivityOpen makes of the property activity_send_cs_interface
		String[] names = { "bHasCheckActivityOpen", "bActivityOpen", "serverUrl" };
		Object[] values = { true, true, "http://127.0.0.1:" + server.getAddress().getPort() + "/activity?" };
		for (int i = 0; i < names.length; i++) {
			Field field = SummerActivity.class.getDeclaredField(names[i]);
			field.setAccessible(true);
			field.set(null, values[i]);
		}
		RunningGame.start();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		RunningGame.stop();
		server.stop(0);
	}

	/** Lets frames pass until the current scene is a fully grown box, then sends it the key. */
	private static CMessageBox pressOnGrownBox(int key) throws Exception {
		for (int i = 0; i < 1200; i++) {
			CMessageBox box = RunningGame.onGl(() -> {
				if (Engine.INSTANCE.getCurrent() instanceof CMessageBox
						&& ((CMessageBox) Engine.INSTANCE.getCurrent()).getScale() >= 100) {
					CMessageBox current = (CMessageBox) Engine.INSTANCE.getCurrent();
					Engine.INSTANCE.callKeyPressed(key);
					return current;
				}
				return null;
			});
			if (box != null) {
				return box;
			}
		}
		throw new AssertionError("no box took the key");
	}

	@Test
	public void lockedNextStageShowsItsMessageOnceAndZeroLeavesTheVictory() throws Exception {
		GameVictory victory = RunningGame.onGl(() -> {
			BattleManager.getInstance().setStageID(27);
			GameVictory box = new GameVictory(48, 0);
			box.show();
			return box;
		});
		// Enter on the victory opens the activity notice, Enter on that the locked-stage message
		assertSame(victory, pressOnGrownBox(OK));
		assertNotSame(victory, pressOnGrownBox(OK));
		assertNotSame(victory, pressOnGrownBox(OK));
		// the message closes onto the victory, where '0' leads to the stage select
		assertSame(victory, RunningGame.onGl(() -> Engine.INSTANCE.getCurrent()));
		pressOnGrownBox(KEY_0);
		for (int i = 0; i < 1200 && RunningGame.onGl(() -> Engine.INSTANCE.getCurrent() != GameSystem.sceneSelStage); i++) {
			// frames pass while the scene changes
		}
		assertSame(GameSystem.sceneSelStage, RunningGame.onGl(() -> Engine.INSTANCE.getCurrent()));
	}
}
