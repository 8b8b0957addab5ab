/*
 * Starts the running game once for the class and paints single scenes and dialogs into one mutable
 * image the size of the scene, away from the normal scene flow. Every test body runs inside
 * RunningGame.onGl, because creating images and painting need the GL thread. Tests that change
 * shared static state (the curtain state, the device type, the server's rank lists, the
 * resource-server flag) put the old values back in finally blocks, so the running game and later
 * tests see it unchanged. Only the curtain test reads pixels back; the others pass when painting
 * completes without throwing.
 */
package com.fendeto.plantsarmy.scene;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.fendeto.RunningGame;
import com.fendeto.engine.game.Scene;
import com.fendeto.engine.valueProperty.ValuePropertyManager;
import com.fendeto.game.resource.DownloadResManager;
import com.fendeto.plantsarmy.Constants;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import serverInterface.basic.AreaControl;
import serverInterface.basic.ServerInterfaceBasic;
import serverInterface.basic.UserInfoInRank;

/**
 * Scenes and dialogs of the running game painted into an image of the screen's size, outside the
 * scene flow.
 */
public class ScenePaintTest {
	private static Image screen;

	@BeforeClass
	public static void start() throws Exception {
		RunningGame.start();
		// Built on the GL thread and shared by every test; each test paints over whatever the one
		// before left.
		screen = RunningGame.onGl(() -> Image.createImage(Scene.WIDTH, Scene.HEIGHT));
	}

	@AfterClass
	public static void stop() throws Exception {
		RunningGame.stop();
	}

	private static int rgb(int x, int y) {
		// Reads a single pixel through getRGB into a one-element array and masks off alpha, so 0
		// means black and 0xFFFFFF white whatever the alpha is.
		int[] p = new int[1];
		screen.getRGB(p, 0, 1, x, y, 1, 1);
		return p[0] & 0xFFFFFF;
	}

	@Test
	public void theShutterCoversEachOfItsStripsWhileOpeningAndClosing() throws Exception {
		RunningGame.onGl(() -> {
			SceneCurtain curtain = new SceneCurtain();
			// The screen is split into ten strips of width unit; the checks sample each strip's
			// middle column while opening and its second column while closing.
			int unit = Scene.WIDTH / 10;
			try {
				// opening: the strips not yet started are still black across their whole width
				curtain.open(3, null);
				curtain.update();
				Graphics g = screen.getGraphics();
				// Clearing to white first means a black sample can only come from the curtain.
				g.setColor(0xFFFFFF);
				g.fillRect(0, 0, Scene.WIDTH, Scene.HEIGHT);
				curtain.paint(g);
				for (int i = 1; i < 10; i++) {
					assertEquals("strip " + i, 0, rgb(i * unit + unit / 2, 100));
				}
				// closing: after 12 updates strips 0 to 3 have begun to go black from their left edge
				curtain.close(3, null);
				for (int i = 0; i < 12; i++) {
					curtain.update();
				}
				g = screen.getGraphics();
				g.setColor(0xFFFFFF);
				g.fillRect(0, 0, Scene.WIDTH, Scene.HEIGHT);
				curtain.paint(g);
				for (int i = 0; i < 4; i++) {
					assertEquals("strip " + i, 0, rgb(i * unit + 1, 100));
				}
				// Strip 5 is still white at its left edge, so after 12 updates the closing has not
				// reached it yet.
				assertEquals(0xFFFFFF, rgb(5 * unit + 1, 100));
			} finally {
				// curtainState is static, so it is set back to open here; otherwise scenes painted
				// later would see this test's closing curtain.
				SceneCurtain.curtainState = SceneCurtain.curtain_open;
			}
			return null;
		});
	}

	@Test
	public void theActivityRankShowsTheShortSecondPage() throws Exception {
		RunningGame.onGl(() -> {
			byte device = AreaControl.deviceType;
			ServerInterfaceBasic server = ServerInterfaceBasic.getInstance();
			UserInfoInRank[] all = server.allUserInfo;
			UserInfoInRank mine = server.myUserInfo;
			try {
				// Every value changed below was saved above and is restored in the finally block,
				// whether painting throws or not.
				AreaControl.deviceType = 26;
				server.allUserInfo = new UserInfoInRank[15];
				for (int i = 0; i < 15; i++) {
					server.allUserInfo[i] = new UserInfoInRank();
					// Fifteen entries whose third argument falls from 1500 to 1360 in steps of 10
					// and whose fourth runs from 1 to 15.
					server.allUserInfo[i].setting("user" + i, "name" + i, 1500 - i * 10, i + 1);
				}
				server.myUserInfo = server.allUserInfo[12];
				BoxRank box = new BoxRank();
				box.initial();
				// Page index 1 is the second page, drawn after initial() has set the box up.
				box.pagenum = 1;
				box.DrawDialog(screen.getGraphics(), 0, 0);
				box.release();
			} finally {
				AreaControl.deviceType = device;
				server.allUserInfo = all;
				server.myUserInfo = mine;
			}
			return null;
		});
	}

	@Test
	public void stageSelectionFromDownloadedResourcesPaints() throws Exception {
		RunningGame.onGl(() -> {
			SceneSelStage stage = new SceneSelStage();
			// The flag is on only while initial() runs, so the scene takes the download path for
			// its images, and it is cleared even if initial() throws.
			Constants.bResServer = true;
			try {
				stage.initial();
			} finally {
				Constants.bResServer = false;
			}
			// the server's answers: the same images the game carries
			for (String name : stage.resDir) {
				// Each name in resDir begins with '/', which substring(1) drops to form an
				// internal asset path; its bytes are handed over as an image answer.
				DownloadResManager.getInstance().dispatch(name, Gdx.files.internal(name.substring(1)).readBytes(),
						DownloadResManager.TYPE_IMAGE);
			}
			// Calling the loading listener directly finishes the load without waiting for frames,
			// so paint sees the images in place.
			stage.sceneLoading.finishedListener.onFinished();
			stage.paint(screen.getGraphics());
			return null;
		});
	}

	@Test
	public void theBuyBoxWithoutAnIconShowsThePropsOwn() throws Exception {
		RunningGame.onGl(() -> {
			GameBuyPropConfirmationBox box = new GameBuyPropConfirmationBox(ValuePropertyManager.instance.props[6],
					"/ui/daoju.lac", false);
			box.DrawDialog(screen.getGraphics(), 0, 0);
			box.release();
			return null;
		});
	}
}
