package com.fendeto.plantsarmy.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fendeto.RunningGame;
import com.fendeto.engine.game.Engine;
import com.fendeto.engine.game.Scene;
import com.fendeto.engine.json.me.JSONObject;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.GameData;
import com.fendeto.plantsarmy.GameSystem;
import com.fendeto.plantsarmy.NumbericalMode;
import com.fendeto.plantsarmy.Role.Role;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import serverInterface.basic.ServerInterfaceBasic;

/**
 * The game as a player drives it: J2ME key codes sent to the current canvas of the running
 * GdxMain, from a fresh home (a new player) through the tutorial, the menus, a stage and its
 * victory. The steps run in name order, each going on from where the one before left the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameFlowTest {
	private static final int LEFT = -3, RIGHT = -4, OK = -5;
	private static final int KEY_0 = '0', KEY_7 = '7', KEY_8 = '8', KEY_9 = '9';
	/** Frames to wait for a scene or dialog, about 20 s at 60 fps. */
	private static final int FRAMES = 1200;

	@BeforeClass
	public static void start() throws Exception {
		RunningGame.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		RunningGame.stop();
	}

	private static Scene current() {
		return Engine.INSTANCE.getCurrent();
	}

	/** Sends one key to the canvas the way the bridge does. */
	private static void press(int key) throws Exception {
		RunningGame.onGl(() -> {
			Engine.INSTANCE.callKeyPressed(key);
			return null;
		});
	}

	/** Lets frames pass until the condition holds. */
	private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < FRAMES; i++) {
			if (RunningGame.onGl(condition)) {
				return;
			}
		}
		throw new AssertionError("not reached within " + FRAMES + " frames: " + what);
	}

	/**
	 * Sends the key once a frame until the condition holds: for screens that ignore keys while
	 * they animate in or out, so that only the first press they take counts.
	 */
	private static void pressUntil(String what, int key, Callable<Boolean> condition) throws Exception {
		waitFor(what, () -> {
			if (condition.call()) {
				return true;
			}
			Engine.INSTANCE.callKeyPressed(key);
			return false;
		});
	}

	@Test
	public void step1_newPlayerStartsInTheTutorialAndSevenSkipsToTheStageSelect() throws Exception {
		RunningGame.onGl(() -> {
			assertSame(GameSystem.sceneMainMenu, current());
			// a fresh home has no save
			assertTrue(GameSystem.bNewPlayer);
			return null;
		});
		press(OK);
		waitFor("the tutorial battle", () -> current() == GameSystem.sceneBattle);
		assertTrue(SceneBattle.bStoryShowing);
		waitFor("the curtain has opened", () -> GameSystem.sceneBattle.buseCurtainFinish);
		// the scene or one of its speech bubbles takes the '7'
		pressUntil("the stage select", KEY_7, () -> current() == GameSystem.sceneSelStage);
		RunningGame.onGl(() -> {
			assertFalse(SceneBattle.bStoryShowing);
			assertFalse(GameSystem.bNewPlayer);
			return null;
		});
		press(KEY_0);
		waitFor("the main menu", () -> current() == GameSystem.sceneMainMenu);
	}

	@Test
	public void step2_mainMenuOpensHelpAndTheExitBox() throws Exception {
		// entries on OTT: start, help, exit (rank is skipped)
		press(RIGHT);
		press(OK);
		waitFor("help", () -> current() instanceof GameHelp);
		pressUntil("help closed", KEY_0, () -> current() == GameSystem.sceneMainMenu);
		// back to "start" for the next step
		press(LEFT);

		press(KEY_0);
		waitFor("the exit box", () -> current() instanceof ConfirmationBox);
		ConfirmationBox exit = RunningGame.onGl(() -> (ConfirmationBox) current());
		waitFor("the exit box grown", () -> exit.getScale() >= 100);
		// '0' cancels: the game goes on in the menu
		press(KEY_0);
		waitFor("the main menu", () -> current() == GameSystem.sceneMainMenu);
	}

	@Test
	public void step3_stageOneStartsAndATurretIsPlacedForItsBattleGold() throws Exception {
		press(OK);
		waitFor("the stage select", () -> current() == GameSystem.sceneSelStage);
		// the cursor is on stage 1, the only open one; turret 3 is locked, so an unlock offer comes
		press(OK);
		waitFor("the turret unlock offer", () -> current() instanceof BuyPropByConfirmationBoxStrAndImg);
		BuyPropByConfirmationBoxStrAndImg offer = RunningGame.onGl(() -> (BuyPropByConfirmationBoxStrAndImg) current());
		waitFor("the offer grown", () -> offer.getScale() >= 100);
		// decline: the battle starts without paying or unlocking
		press(RIGHT);
		press(OK);
		waitFor("the battle", () -> current() == GameSystem.sceneBattle);
		BattleManager bm = BattleManager.getInstance();
		int startGold = NumbericalMode.getInstance().getStageStartDamon(1);
		RunningGame.onGl(() -> {
			assertFalse(SceneBattle.bStoryShowing);
			assertEquals(1, bm.getStageID());
			assertEquals(startGold, bm.getGold());
			assertFalse(GameData.isUnlockedTurret(3));
			assertEquals(0, ServerInterfaceBasic.getInstance().getCoin());
			return null;
		});

		waitFor("the stage tips", () -> current() instanceof GameTips);
		GameTips tips = RunningGame.onGl(() -> (GameTips) current());
		// a key that moves the selection stops the tips from closing by themselves, so the '0' closes them
		pressUntil("tips answer keys", RIGHT, () -> !tips.bCloseTime);
		pressUntil("tips closed", KEY_0, () -> current() == GameSystem.sceneBattle);
		assertFalse("no wave before a turret is chosen", RunningGame.onGl(() -> bm.bStartGame));

		// OK on the empty first slot opens the turret panel, which starts the battle
		press(OK);
		waitFor("the turret panel", () -> current() instanceof SelectBattery);
		assertTrue(RunningGame.onGl(() -> bm.bStartGame));
		// OK on turret 1
		pressUntil("turret built", OK, () -> bm.getCurTurretId() != 0);
		waitFor("the battle", () -> current() == GameSystem.sceneBattle);
		RunningGame.onGl(() -> {
			assertEquals(1, bm.getCurTurretId());
			assertEquals(1, bm.turretArray.size);
			assertEquals(startGold - NumbericalMode.getInstance().getTurretCost(1, 1), bm.getGold());
			return null;
		});

		// help and the shop pause the battle while they are up
		press(KEY_9);
		waitFor("help", () -> current() instanceof GameHelp);
		int ticket = RunningGame.onGl(() -> bm.frameTicket);
		for (int i = 0; i < 10; i++) {
			RunningGame.onGl(() -> null);
		}
		assertEquals(ticket, (int) RunningGame.onGl(() -> bm.frameTicket));
		pressUntil("help closed", KEY_0, () -> current() == GameSystem.sceneBattle);

		press(KEY_8);
		waitFor("the shop", () -> current() instanceof GameShop);
		pressUntil("shop closed", KEY_0, () -> current() == GameSystem.sceneBattle);
	}

	@Test
	public void step4_wonStageOpensStageTwoInTheSaveThatLoadAllDataReads() throws Exception {
		BattleManager bm = BattleManager.getInstance();
		assertSame(GameSystem.sceneBattle, RunningGame.onGl(() -> current()));
		// The end is brought near by state: the wave now running counts as the last one, and every
		// monster on the field is struck down. Clearing the field, unlocking, saving and the victory
		// box are the game's own.
		RunningGame.onGl(() -> {
			Field cur = BattleManager.class.getDeclaredField("curWave");
			Field total = BattleManager.class.getDeclaredField("totalWave");
			cur.setAccessible(true);
			total.setAccessible(true);
			cur.setInt(bm, total.getInt(bm));
			return null;
		});
		waitFor("the victory", () -> {
			if (current() instanceof GameVictory) {
				return true;
			}
			for (int i = 0; i < bm.monsterArray.size; i++) {
				Role m = (Role) bm.monsterArray.values[i];
				if (m != null && !m.isDie()) {
					m.reduceBlood(m.curBlood);
				}
			}
			return false;
		});
		RunningGame.onGl(() -> {
			assertTrue(GameData.isStageOpen(2));
			assertTrue(bm.isFirstClear());
			return null;
		});

		// the save on disk holds stage 2
		File prefs = new File(System.getProperty("user.home"), ".prefs/ott_plantsarmy");
		Properties saved = new Properties();
		try (InputStream in = new FileInputStream(prefs)) {
			saved.loadFromXML(in);
		}
		assertEquals(2, new JSONObject(saved.getProperty("global")).getInt("stagedata"));

		// forget the progress in memory, then read it back as the game does at start
		RunningGame.onGl(() -> {
			GameData.load(new JSONObject());
			assertFalse(GameData.isStageOpen(2));
			GameSystem.loadAllData();
			assertTrue(GameData.isStageOpen(2));
			assertFalse(GameData.isStageOpen(3));
			assertFalse(GameSystem.bNewPlayer);
			return null;
		});

		press(KEY_0);
		waitFor("the stage select", () -> current() == GameSystem.sceneSelStage);
	}
}
