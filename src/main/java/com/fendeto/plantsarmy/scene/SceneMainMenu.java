/*
 * Runs the main menu scene: it loads the menu images from local resources or, when the resource
 * server is on, after a loading scene finishes downloading them, then plays an intro animation
 * before the menu accepts focus effects. initial() builds the image arrays and starts a chain of
 * LogoAction animations in which each group's finish listener launches the next group, and the
 * title drop finally sets bActionOver. update() and paint() hand off to sceneLoading while
 * bLoading is true; otherwise they advance the animations, bounce the arrows and draw background,
 * title, flowers, version text and menu. keyPressed() moves curFocus and acts on it, with layout
 * and focus rules that depend on the device type and server type.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.engine.display.IClickListener;
import com.fendeto.engine.game.Engine;
import com.fendeto.engine.game.Scene;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.engine.tools.FontTool;
import com.fendeto.game.GameObject;
import com.fendeto.game.GameSound;
import com.fendeto.game.action.ActionElastic;
import com.fendeto.game.action.ActionMoveUniformlyInFrames;
import com.fendeto.game.resource.DownloadResManager;
import com.fendeto.plantsarmy.Constants;
import com.fendeto.plantsarmy.GameSystem;
import com.fendeto.plantsarmy.IFinishedListener;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import serverInterface.basic.AreaControl;
import serverInterface.basic.IListener;
import serverInterface.basic.ServerInterfaceBasic;

public class SceneMainMenu extends Scene {
	protected Image[] m_imgBg;
	protected static final short Y_HAND_IMG = 495;
	/**
	 * Centre x of the three menu slots in the SHANGHAI_DX layout, indexed by curFocus there.
	 */
	protected static final short X_HAND_IMG[] = {100, 320, 520};
	public boolean bLoading;
	public SceneLoading sceneLoading;
	private int curFocus;
	private Image[] imgLogo;
	private Image[] imgWZ;
	private Image[] imgArrows;
	//箭头做弹跳特效
	private boolean bAddOffset;
	/**
	 * Arrow bounce displacement in pixels; it swings between -5 and 25 once bActionOver is set.
	 */
	private int offset;
	/**
	 * Set only when the title's final elastic action ends; it gates the arrow bounce and switches
	 * drawMenu from the fixed intro arrows to the focus-driven ones.
	 */
	private boolean bActionOver;
	/**
	 * Set by a key press and cleared by the next drawMenu, so the alternate arrow image shows for
	 * a single paint.
	 */
	private boolean bLeftGray;
	private boolean bRightGray;
	
	/**
	 * Start points sit off the left or right edge; each row pairs with the same row of
	 * logoEndPosition, where the flower comes to rest.
	 */
	private final int[][] logoBeginPosition = {{-168, 396}, {884, 461}, {-234, 501}, {836, 510}, {-197, 522}, {819, 525}};
	private final int[][] logoEndPosition = {{105, 396}, {516, 461}, {215, 501}, {431, 510}, {95, 522}, {560, 525}};

	private LogoAction[] logoAction;
	private LogoAction titleAction;


	/**
	 * Must run before update/paint, since those read the arrays and LogoActions built here;
	 * SHANGHAI_DX starts focus on slot 1, the middle slot of its three-slot layout.
	 */
	public void initial() {
		if (AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_SHANGHAI_DX) {
			curFocus = 1;
		} else {
			curFocus = 0;
		}
		bActionOver = false;
		offset = 0;
		m_imgBg = new Image[4];
		imgLogo = new Image[7];
		imgWZ = new Image[4];
		if (AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_SHANGHAI_DX) {
			imgArrows = new Image[1];
		} else {
			imgArrows = new Image[4];
		}
		// Path order is fixed by the loading loops: 0-3 background tiles, 4-10 the seven logo
		// images (4-9 flowers, 10 title), 11-14 menu texts, 15 the single SHANGHAI_DX arrow.
		String[] res = new String[]{"/fp/fp_01.png", "/fp/fp_02.png", "/fp/fp_03.png", "/fp/fp_04.png",
				"/fp/3.png", "/fp/6.png", "/fp/2.png", "/fp/5.png", "/fp/1.png", "/fp/4.png", "/fp/7.png",	
				"/fp/ksyx.png", "/fp/yxph.png","/fp/yxbz.png", "/fp/tcyx.png",
				"/fp/jinshouzhi.png"};
		String[] res1;
		if (AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_SHANGHAI_DX) {
			res1 = res;
		} else {
			// Same first 15 paths, but ends with four arrow images (15-18), which the non-DX
			// layout uses as normal and alternate left and right arrows.
			res1 = new String[]{"/fp/fp_01.png", "/fp/fp_02.png", "/fp/fp_03.png", "/fp/fp_04.png",
					"/fp/3.png", "/fp/6.png", "/fp/2.png", "/fp/5.png", "/fp/1.png", "/fp/4.png", "/fp/7.png",
					"/fp/ksyx.png", "/fp/yxph.png","/fp/yxbz.png", "/fp/tcyx.png",
					"/fp/l1.png", "/fp/l2.png","/fp/r1.png", "/fp/r2.png"};
		}
		// Each image is fetched and then deleted from ResManager's store, so this scene's arrays
		// hold the references afterwards.
		if (!Constants.bResServer) {
			bLoading = false;
			int offset = 0;
			int i;
				 for (i = 0; i < m_imgBg.length; i++) {
				m_imgBg[i] = ResManager.getInstance().getLocalImage(res[i]);
				ResManager.getInstance().delLocalImage(res[i]);
			}
			// Running offset walks res in array order: 4 after the tiles, 11 after the logos, 15
			// after the texts, so arrows start at index 15.
			offset += m_imgBg.length;
			for (i = 0; i < imgLogo.length; i++) {
				imgLogo[i] = ResManager.getInstance().getLocalImage(res[i+offset]);
				ResManager.getInstance().delLocalImage(res[i+4]);
			}
			offset += imgLogo.length;
			for (i = 0; i < imgWZ.length; i++) {
				imgWZ[i] = ResManager.getInstance().getLocalImage(res[i+offset]);
				ResManager.getInstance().delLocalImage(res[i+offset]);
			}
			offset += imgWZ.length;
			for (i = 0; i < imgArrows.length; i++) {
				if (AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_SHANGHAI_DX) {
					imgArrows[i] = ResManager.getInstance().getLocalImage(res[i+offset]);
					ResManager.getInstance().delLocalImage(res[i+offset]);
				} else {
					imgArrows[i] = ResManager.getInstance().getLocalImage(res1[i+offset]);
					ResManager.getInstance().delLocalImage(res1[i+offset]);
				}
			}
		} else {
			// With server resources, images stay null until the download listener fills them;
			// bLoading keeps update/paint and keys on the loading scene until then.
			bLoading = true;
			sceneLoading = new SceneLoading();
			sceneLoading.initial();
			if (AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_SHANGHAI_DX) {
				sceneLoading.setneedResDirs(res);
			} else {
				sceneLoading.setneedResDirs(res1);
			}
			sceneLoading.setDownLoadFinishedListener(new IFinishedListener() {

				// Mirrors the local branch, pulling from DownloadResManager with the same index
				// walk, and clears bLoading so the menu starts drawing.
				public void onFinished() {
					bLoading = false;
					int offset = 0;
					int i;
					for (i = 0; i < m_imgBg.length; i++) {
						m_imgBg[i] = DownloadResManager.getInstance().getDownloadImage(res[i]);
						DownloadResManager.getInstance().delDownloadImage(res[i]);
					}
					offset += m_imgBg.length;
					for (i = 0; i < imgLogo.length; i++) {
						imgLogo[i] = DownloadResManager.getInstance().getDownloadImage(res[i+offset]);
						DownloadResManager.getInstance().delDownloadImage(res[i+4]);
					}
					offset += imgLogo.length;
					for (i = 0; i < imgWZ.length; i++) {
						imgWZ[i] = DownloadResManager.getInstance().getDownloadImage(res[i+offset]);
						DownloadResManager.getInstance().delDownloadImage(res[i+offset]);
					}
					offset += imgWZ.length;
					for (i = 0; i < imgArrows.length; i++) {
						if (AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_SHANGHAI_DX) {
							imgArrows[i] = DownloadResManager.getInstance().getDownloadImage(res[i+offset]);
							DownloadResManager.getInstance().delDownloadImage(res[i+offset]);
						} else {
							imgArrows[i] = DownloadResManager.getInstance().getDownloadImage(res1[i+offset]);
							DownloadResManager.getInstance().delDownloadImage(res1[i+offset]);
						}
					}
				}
			});
		}
		// Started in both branches, so the intro animation runs even while downloading; update()
		// just doesn't tick it until bLoading is false.
		initLogoAction();
		GameSound.playBackgroundMusic(GameSound.type_bgm_1);
	}

	private void initLogoAction() {
		logoAction = new LogoAction[6];
		for (int i = 0; i < logoAction.length; i++) {
			logoAction[i] = new LogoAction();
			logoAction[i].setPosition(logoBeginPosition[i][0], logoBeginPosition[i][1]);
		}
		titleAction = new LogoAction();
		// Title starts above the screen and is later moved to y 150.
		titleAction.setPosition(305, -102);
		logoGroup1();
	}
	
	/**
	 * (0,1)装饰花
	 */
	private void logoGroup1() {
		// Flowers 0 and 1 slide in together; only flower 0's elastic end starts the next group, so
		// flower 1's bounce runs alongside.
		logoAction[0].action1(new com.fendeto.game.IFinishedListener() {

			public void onFinished() {
				logoAction[0].action2(new com.fendeto.game.IFinishedListener() {
	
					public void onFinished() {
						logoGroup2();
					}
				}, true);
			}
		}, logoEndPosition[0][0], logoEndPosition[0][1]);
		logoAction[1].action1(new com.fendeto.game.IFinishedListener() {

			public void onFinished() {
				logoAction[1].action2(null, false);
			}
		}, logoEndPosition[1][0], logoEndPosition[1][1]);
	}

	/**
	 * (2,3)装饰花
	 */
	private void logoGroup2() {
		logoAction[2].action1(new com.fendeto.game.IFinishedListener() {

			public void onFinished() {
				logoAction[2].action2(null, true);
			}
		}, logoEndPosition[2][0], logoEndPosition[2][1]);
		// Flower 3's elastic end, not flower 2's, triggers group 3.
		logoAction[3].action1(new com.fendeto.game.IFinishedListener() {

			public void onFinished() {
				logoAction[3].action2(new com.fendeto.game.IFinishedListener() {
	
					public void onFinished() {
						logoGroup3();
					}
				}, false);
			}
		}, logoEndPosition[3][0], logoEndPosition[3][1]);
	}

	/**
	 * (4,5)装饰花
	 */
	private void logoGroup3() {
		logoAction[4].action1(new com.fendeto.game.IFinishedListener() {

			public void onFinished() {
				logoAction[4].action2(new com.fendeto.game.IFinishedListener() {
					public void onFinished() {
						// After flower 4 settles, the title slides from (305,-102) to (305,150)
						// and then bounces down; its end is the last step of the whole chain.
						titleAction.action1(new com.fendeto.game.IFinishedListener() {

							public void onFinished() {
								titleAction.action3(new com.fendeto.game.IFinishedListener() {

									public void onFinished() {
										bActionOver = true;
									}
								}, true);
							}
						}, 305, 150);
					}
				}, true);
			}
		}, logoEndPosition[4][0], logoEndPosition[4][1]);
		logoAction[5].action1(new com.fendeto.game.IFinishedListener() {

			public void onFinished() {
				logoAction[5].action2(null, false);
			}
		}, logoEndPosition[5][0], logoEndPosition[5][1]);
	}
	
	public SceneMainMenu() {
	}

	public void update() {
		// While loading, nothing else is ticked, so the logo chain stays paused until the download
		// completes.
		if (bLoading) {
			sceneLoading.update();
		} else {
			if (logoAction != null) {
				for (int i = 0; i < logoAction.length; i++) {
					logoAction[i].updateAction();
				}
			}
			titleAction.updateAction();
			//箭头做弹跳特效
			if (bActionOver) {
				// Trace: bAddOffset starts false, so 0 becomes -5 and flips to adding; then
				// 0,5,...,25 flips back at 25 > 20, down to -5 again.
				if (bAddOffset) {
					offset+=5;
					if (offset > 20) {
						bAddOffset = false;
					}
				} else {
					offset-=5;
					if (offset < 0) {
						bAddOffset = true;
					}
				}
			}
		}
	}
	
	public void paint(Graphics g) {
		if (!bLoading) {
			for (int i = 0; i < m_imgBg.length; i++) {
				// Draws the four tiles as quadrants: i=0 at (0,0), i=1 at (WIDTH/2,0), i=2 at
				// (0,265), i=3 at (WIDTH/2,265).
				g.drawImage(m_imgBg[i], (i%2==0 ? 0 : 1)*WIDTH/2, (i>1 ? 1 : 0)*530/2, Graphics.TOP|Graphics.LEFT);
			}
			drawTitle(g);
			drawLogo(g);
			drawVersionInfo(g);
			drawMenu(g);
		} else {
			sceneLoading.paint(g);
		}
	}

	private void drawTitle(Graphics g) {
		// imgLogo[6] is the title image; bottom-centre anchoring means titleAction's position is
		// its bottom centre.
		g.drawImage(imgLogo[6], titleAction.x, titleAction.y, Graphics.BOTTOM|Graphics.HCENTER);
	}
	
	protected void drawVersionInfo(Graphics g) {
		g.setFont(FontTool.fontStandard);
		g.setColor(0xffffff);
		g.drawString("v1.0.0", 620, 511, Graphics.RIGHT|Graphics.BOTTOM);
		// Device type 34 also gets the extra key hint here and the 53 key handler in keyPressed.
		if (AreaControl.getDeviceType() == 34) {
			g.drawString("5键查询消费记录", 20, 511, Graphics.LEFT|Graphics.BOTTOM);
		}
	}

	private void drawMenu(Graphics g) {
		// Three texts are shown at once in this layout, with slot 0 showing imgWZ[1] and slot 1
		// showing imgWZ[0], matching the confirm mapping where slot 1 starts the game.
		if (AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_SHANGHAI_DX) {
			g.drawImage(imgWZ[1], X_HAND_IMG[0], Y_HAND_IMG, Graphics.BOTTOM|Graphics.HCENTER);
			g.drawImage(imgWZ[0], X_HAND_IMG[1], Y_HAND_IMG, Graphics.BOTTOM|Graphics.HCENTER);
			g.drawImage(imgWZ[3], X_HAND_IMG[2], Y_HAND_IMG, Graphics.BOTTOM|Graphics.HCENTER);
			if (bActionOver) {
				// The arrow follows the focused slot, shifted 60 px right minus the bounce, so it
				// moves left as offset grows.
				g.drawImage(imgArrows[0], X_HAND_IMG[curFocus]+60-offset, 515, Graphics.BOTTOM|Graphics.LEFT);
			} else {
				g.drawImage(imgArrows[0], X_HAND_IMG[1]+60-offset, 515, Graphics.BOTTOM|Graphics.LEFT);
			}
		} else {
			// Non-DX shows only the focused text in the centre, with arrows either side that
			// spread apart as offset grows.
			g.drawImage(imgWZ[curFocus], 320, Y_HAND_IMG+10, Graphics.BOTTOM|Graphics.HCENTER);
			if (bActionOver) {
				if (bLeftGray) {
					bLeftGray = false;
					g.drawImage(imgArrows[1], 210-offset, Y_HAND_IMG+5, Graphics.BOTTOM|Graphics.HCENTER);
				} else {
					g.drawImage(imgArrows[0], 210-offset, Y_HAND_IMG+5, Graphics.BOTTOM|Graphics.HCENTER);

				}
				if (bRightGray) {
					bRightGray = false;
					g.drawImage(imgArrows[3], 440+offset, Y_HAND_IMG+5, Graphics.BOTTOM|Graphics.HCENTER);
				} else {
					g.drawImage(imgArrows[2], 440+offset, Y_HAND_IMG+5, Graphics.BOTTOM|Graphics.HCENTER);	
				}
			} else {
				// Before the intro ends, arrows are drawn at rest and key flashes are ignored.
				g.drawImage(imgArrows[0], 210, Y_HAND_IMG+5, Graphics.BOTTOM|Graphics.HCENTER);
				g.drawImage(imgArrows[2], 440, Y_HAND_IMG+5, Graphics.BOTTOM|Graphics.HCENTER);
			}
		}
	}

	private void drawLogo(Graphics g) {
		for (int i = 0; i < logoAction.length; i++) {
			g.drawImage(imgLogo[i], logoAction[i].x, logoAction[i].y, Graphics.BOTTOM|Graphics.HCENTER);
		}
	}
	
	public void keyPressed(int keyCode) {
		if (!bLoading) {
			switch (AreaControl.convertKeyValue(keyCode)) {
			case KEY_CONFIRM:
				// Confirm maps focus to actions differently per layout; in both, a new player goes
				// straight to the battle scene instead of stage selection.
				if (AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_SHANGHAI_DX) {
					if (curFocus == 1) {
						if (GameSystem.bNewPlayer) {
							Engine.INSTANCE.changeScene(GameSystem.sceneBattle);
						} else {
							Engine.INSTANCE.changeScene(GameSystem.sceneSelStage);
						}
					} else if (curFocus == 0) {
						new BoxRank().show();
					} else if (curFocus == 2) {
						quit();
					}
				} else {
					if (curFocus == 0) {
						if (GameSystem.bNewPlayer) {
							Engine.INSTANCE.changeScene(GameSystem.sceneBattle);
						} else {
							Engine.INSTANCE.changeScene(GameSystem.sceneSelStage);
						}
					} else if (curFocus == 1) {
						new BoxRank().show();
					} else if (curFocus == 2) {
						new GameHelp().show();
					} else if(curFocus == 3) {
						quit();
					}
 				}
				GameSound.playSound(GameSound.type_eff_button);
				break;
			// Moves focus forward with wrap-around. With server type 6, slot 1 is skipped: 0 goes
			// to 2, then 3, then back to 0.
			case -4:
				bRightGray = true;
				if (ServerInterfaceBasic.getInstance().getServerType() == 6) {
					if (curFocus < 3) {
						curFocus += 1;
					} else {
						curFocus = 0;
					}
					if (curFocus == 1) {
						curFocus = 2;
					}
				} else {
					// Device type 34 wraps over three slots (0-2), other devices over four (0-3).
					if (AreaControl.getDeviceType() == 34) {
						if (curFocus < 2) {
							curFocus+=1;
						} else {
							curFocus = 0;
						}
					} else {
						if (curFocus < 3) {
							curFocus+=1;
						} else {
							curFocus = 0;
						}
					}
				}
				break;
			// Backward counterpart: with server type 6, 2 steps to 1 and is pushed on to 0, and 0
			// wraps to 3.
			case -3:
				if (ServerInterfaceBasic.getInstance().getServerType() == 6) {
					if (curFocus > 0) {
						curFocus -= 1;
					} else {
						curFocus = 3;
					}
					
					if (curFocus == 1) {
						curFocus = 0;
					}
				} else {
					if (curFocus > 0) {
						curFocus -= 1;
					} else {
						if (AreaControl.getDeviceType() == 34) {
							curFocus = 2;
						} else {
							curFocus = 3;
						}
					}
				}
				bLeftGray = true;
				break;
			case KEY_RIGHTSOFT:
			case KEY_NUM0:
				quit();
				break;
			// On device type 34 this requests the consume history and repaints when the callback
			// fires.
			case 53:
				if (AreaControl.getDeviceType() == 34) {
					if (AreaControl.getDeviceType() == 34) {
						ServerInterfaceBasic.getInstance().getConsumeHistory(new IListener() {
							public void callback() {
								reDraw();
							}
						});
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	private void quit() {
		// The exit only happens on OK; cancelling just closes the box and leaves the menu running.
		ConfirmationBox box = new ConfirmationBox("是否退出游戏？");
		box.setOKClickListener(new IClickListener() {

			public void click() {
				if(AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_ZHEJIANG_DX){
					try {
						GameSystem.MIDLET.platformRequest("http://portal.example/default/index.py?account=0000000000");
					} catch (ConnectionNotFoundException e) {
						e.printStackTrace();
					}
				}
				// CHONGQING_GD saves all data instead of logging out; every device then shuts the
				// engine down.
				if (AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_CHONGQING_GD) {
					GameSystem.saveAllData(true);
				} else {
					ServerInterfaceBasic.getInstance().logout();
				}
				Engine.INSTANCE.shutdown();
			}
		});
		box.show();
	}

	/**
	 * Drops references so the images can be collected; calling update or paint afterwards would
	 * hit null arrays.
	 */
	public void release() {
		int i;
		for (i = 0; i < m_imgBg.length; i++) {
			m_imgBg[i] = null;
		}
		m_imgBg = null;
		for (i = 0; i < imgLogo.length; i++) {
			imgLogo[i] = null;
		}
		imgLogo = null;
		for (i = 0; i < imgWZ.length; i++) {
			imgWZ[i] = null;
		}
		imgWZ = null;
		for (i = 0; i < imgArrows.length; i++) {
			imgArrows[i] = null;
		}
		imgArrows = null;
		if (sceneLoading != null) {
			sceneLoading = null;
		}
	}
	
	/**
	 * A positioned game object whose three helpers queue engine actions that call the given
	 * listener when they end, which is how the intro steps are chained.
	 */
	class LogoAction extends GameObject {
		
		/**
		 * Moves from the current x,y to the target at a uniform rate, using the frame count passed
		 * to the action.
		 */
		private void action1(com.fendeto.game.IFinishedListener iListener, int xTarget, int yTarget) {
			addAction(new ActionMoveUniformlyInFrames(this, x, y, xTarget, yTarget, 2, iListener));
		}
		
		/**
		 * Queues an elastic bounce at the current position, horizontal with amplitude 3 to the
		 * right or -3 to the left.
		 */
		private void action2(com.fendeto.game.IFinishedListener iListener, boolean bRight) {
			if (bRight) {
				addAction(new ActionElastic(this,
					(byte) 3, x, y, 3, 0, iListener));
			} else {
				addAction(new ActionElastic(this,
					(byte) 2, x, y, -3, 0, iListener));
			}
		}
		
		/**
		 * Vertical elastic bounce, amplitude 4 downward or -4 upward.
		 */
		private void action3(com.fendeto.game.IFinishedListener iListener, boolean bDown) {
			if (bDown) {
				addAction(new ActionElastic(this,
					(byte) 1, x, y, 0, 4, iListener));
			} else {
				addAction(new ActionElastic(this,
					(byte) 0, x, y, 0, -4, iListener));
			}
		}
	}
}
