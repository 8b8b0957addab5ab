package com.fendeto.plantsarmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.fendeto.engine.json.me.JSONException;
import com.fendeto.engine.json.me.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import serverInterface.basic.ServerInterfaceBasic;
import serverInterface.ott.ServerInterfaceOtt;

/** The save text: GameData to JSON, through the OTT interface's Preferences, and back. */
public class SaveDataTest {
	private static final String KEY = "engine-savedata-test";
	private static HeadlessApplication app;

	@BeforeClass
	public static void start() {
		app = new HeadlessApplication(new ApplicationAdapter() {
		});
		new ServerInterfaceOtt().login(null, null, new String[] { KEY }, null);
	}

	@AfterClass
	public static void stop() {
		Preferences pref = Gdx.app.getPreferences(KEY);
		pref.clear();
		pref.flush();
		app.exit();
	}

	@Test
	public void progressSavedIsReadBack() throws JSONException {
		GameData.unlockTurret(5);
		GameData.unLockStage(7);
		GameData.addScore(1234);
		GameData.addGold(56);
		ServerInterfaceBasic.getInstance().saveGlobalData(GameData.getSaveData().toString());

		GameData.unlockTurret(8);
		GameData.unLockStage(9);
		GameData.addScore(1);
		GameData.addGold(1);

		String saved = ServerInterfaceBasic.getInstance().loadGlobalData();
		assertTrue(GameData.load(new JSONObject(saved)));
		assertEquals(1234, GameData.getScore());
		assertEquals(56, GameData.getGold());
		assertEquals(7, GameData.getCurStage());
		assertTrue(GameData.isUnlockedTurret(5));
		assertTrue(!GameData.isUnlockedTurret(8));
	}

	@Test
	public void textIsEscapedAndParsedBack() throws JSONException {
		JSONObject o = new JSONObject();
		String odd = "q\"b\\s/\n\t\u0001中";
		o.put("s", odd);
		o.put("k\"ey", -42);
		JSONObject back = new JSONObject(o.toString());
		assertEquals(2, back.length());
		assertEquals(odd, back.getString("s"));
		assertEquals(-42, back.getInt("k\"ey"));

		JSONObject nested = new JSONObject(" {\"a\" : {\"b\":[1, 2.5,\"x\",true,null]}, \"n\":\"7\", \"e\":{}} ");
		assertEquals(7, nested.getInt("n"));
		assertEquals(nested.toString(), new JSONObject(nested.toString()).toString());
		assertTrue(nested.getString("a").indexOf("[1,2.5,\"x\",true,null]") > 0);

		String[] bad = { "", "{", "{\"a\":}", "{\"a\" 1}", "{\"a\":1,}", "[1]", "{\"a\":\"x}", "{\"a\":1} x" };
		for (String s : bad) {
			try {
				new JSONObject(s);
				fail("parsed: " + s);
			} catch (JSONException expected) {
			}
		}
		try {
			back.getInt("missing"); // ValuePropertyManager.setData stops on this
			fail();
		} catch (JSONException expected) {
		}
		try {
			back.getInt("s");
			fail();
		} catch (JSONException expected) {
		}
	}
}
