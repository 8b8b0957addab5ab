/*
 * Runs a stage-selection screen with three tabs of nine stages, shown as a 3x3 grid of icons with
 * lock marks, a star rating, a map preview and an info image for the tab. initial either loads
 * every image at once, or, when Constants.bResServer is set, lists the downloadable paths in
 * setResDir and passes them to a SceneLoading. In that case the same setup runs in the
 * download-finished callback, and bLoading sends update and paint to the loader, and drops keys,
 * until the callback runs. Across the scene a stage number is topIndex * 9 + curIndex + 1.
 * keyPressed moves focus between the tab row and the grid and starts battles, and paint draws
 * according to the bDraw, bReSetClip and bUnSetClip flags that reDraw and the key handlers set.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.GameMidlet;
import com.fendeto.engine.display.IClickListener;
import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.game.Engine;
import com.fendeto.engine.game.Scene;
import com.fendeto.engine.lac.draw.LacNumber;
import com.fendeto.engine.lac.draw.LacObject;
import com.fendeto.engine.lac.io.LacLayoutReader;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.engine.timer.ITask;
import com.fendeto.engine.tools.OtherTool;
import com.fendeto.engine.valueProperty.ValueProperty;
import com.fendeto.engine.valueProperty.ValuePropertyManager;
import com.fendeto.game.GameSound;
import com.fendeto.game.resource.DownloadResManager;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Constants;
import com.fendeto.plantsarmy.Entity.SelectedBox;
import com.fendeto.plantsarmy.GameData;
import com.fendeto.plantsarmy.GameSystem;
import com.fendeto.plantsarmy.IFinishedListener;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import serverInterface.basic.AreaControl;

public class SceneSelStage extends Scene {
	LacObject lacUI;
	SelectedBox selectBox;
	/**
	 * Static, so getMapID can read it without an instance; paint rewrites it on every frame from
	 * Constants.mapId for the highlighted cell.
	 */
	private static int mapID;

	/**
	 * Chooses the open or closed tab image in drawTopButtons; tab 0 starts open and initial opens
	 * the others from the current stage.
	 */
	private boolean[] bMapOpen = { true, false, false };
	/**
	 * 当前构造关数
	 */
	private int curIndex;

	/**
	 * Tab index 0..2, which picks the icon row, star row and info image; with curIndex it gives
	 * the stage, e.g. topIndex 1 and curIndex 4 give stage 14.
	 */
	private int topIndex;
	/**
	 * 背景图片
	 */
	Image[] imgImages;
	/**
	 * 顶部按钮图片
	 */
	private Image[] imgButton;
	/**
	 * 顶部按钮文字
	 */
	private Image[] imgButWZ;
	/**
	 * 构造图标
	 */
	private Image[] imgIcon;
	/**
	 * One row per tab with nine paths in grid order; initialIcon loads the row at topIndex.
	 */
	private String[][] iconFile = {
			{ "/ui/icon/icon1_1.png", "/ui/icon/icon1_2.png",
					"/ui/icon/icon1_3.png", "/ui/icon/icon2_1.png",
					"/ui/icon/icon2_2.png", "/ui/icon/icon2_3.png",
					"/ui/icon/icon3_1.png", "/ui/icon/icon3_2.png",
					"/ui/icon/icon3_3.png" },
			{ "/ui/icon/icon4_1.png", "/ui/icon/icon4_2.png",
					"/ui/icon/icon4_3.png", "/ui/icon/icon5_1.png",
					"/ui/icon/icon5_2.png", "/ui/icon/icon5_3.png",
					"/ui/icon/icon6_1.png", "/ui/icon/icon6_2.png",
					"/ui/icon/icon6_3.png" },
			{ "/ui/icon/icon7_1.png", "/ui/icon/icon7_2.png",
					"/ui/icon/icon7_3.png", "/ui/icon/icon8_1.png",
					"/ui/icon/icon8_2.png", "/ui/icon/icon8_3.png",
					"/ui/icon/icon1_1.png", "/ui/icon/icon1_2.png",
					"/ui/icon/icon1_3.png" } };

	/**
	 * 构造难易程度星级数组
	 */
	private int[][] starLevel = { { 3, 4, 5, 6, 6, 7, 7, 8, 8 },
			{ 4, 5, 6, 7, 7, 8, 8, 8, 9 }, { 5, 5, 6, 7, 8, 8, 9, 9, 10 } };

	/**
	 * 数字图片
	 */
	private Image imgNum;
	/**
	 * Index 0 is drawn for every star slot and index 1 is drawn over it, clipped to the rating
	 * width.
	 */
	private Image[] imgStar;
	private Image imgLock;
	/**
	 * Indexed by mapID - 1, so the values in Constants.mapId must lie in 1..10.
	 */
	private Image[] imgMap;
	/**
	 * 构造信息提示图片
	 */
	private Image[] imgMapInfo;
	/**
	 * One image per tab, indexed by topIndex in paint; setResDir also adds these paths to the
	 * download list.
	 */
	private final String[] strMapInfoFile = { "/ui/guanka/guanka_wz3.png",
			"/ui/guanka/guanka_wz9.png", "/ui/guanka/guanka_wz10.png" };
	private Image imgButtomBar;
	/**
	 * 是否重绘背景
	 */
	boolean bDraw;

	private boolean bReDraw;

	/**
	 * When set, the next paint uses a full-screen clip and clears the flag; otherwise the clip
	 * shrinks to a 120x120 box around the selection frame.
	 */
	private boolean bReSetClip;
	/**
	 * 临时取消裁隔区操作标志
	 */
	private boolean bUnSetClip;
	/**
	 * 顶部按钮是否获取焦点
	 */
	private boolean bFocusTop;
	/**
	 * Drawn under a locked grid cell or above a locked tab while that item has focus.
	 */
	private LockedTipsBox lockedTips;

	/**
	 * While true, update and paint go to sceneLoading and keyPressed does nothing; the download
	 * callback clears it.
	 */
	public boolean bLoading;
	public SceneLoading sceneLoading;

	@Override
	public void initial() {
		// Both branches below do the same setup; the second takes the images from
		// DownloadResManager instead of loading them directly.
		bUnSetClip = false;
		if (!Constants.bResServer) {
			imgImages = new Image[9];
			for (int i = 0; i < 9; i++) {
				imgImages[i] = OtherTool.LoadImage("/ui/bg/bg_0" + (i + 1)
						+ ".png");
			}
			bDraw = true;
			imgButton = new Image[2];
			for (int i = 0; i < imgButton.length; i++) {
				imgButton[i] = (OtherTool.LoadImage("/ui/guanka/guanka_t"
						+ (i + 2) + ".png"));
			}
			imgButWZ = new Image[3];
			for (int i = 0; i < imgButWZ.length; i++) {
				imgButWZ[i] = (OtherTool.LoadImage("/ui/guanka/guanka_wz"
						+ (i + 4) + ".png"));
			}
			bFocusTop = false;

			imgNum = (OtherTool.LoadImage("/ui/guanka/guanka_wz8.png"));

			this.imgStar = new Image[2];
			for (int i = 0; i < this.imgStar.length; i++) {
				this.imgStar[i] = (OtherTool.LoadImage("/ui/guanka/guanka_t"
						+ (i + 6) + ".png"));
			}

			selectBox = new SelectedBox();

			this.imgLock = OtherTool.LoadImage("/ui/guanka/guanka_t5.png");
			this.imgSelected = (OtherTool.LoadImage("/ui/common/common_t8.png"));
			this.imgMap = new Image[10];
			for (int i = 0; i < this.imgMap.length; i++) {
				this.imgMap[i] = (OtherTool.LoadImage("/ui/guanka/" + (i + 1)
						+ ".png"));
			}

			// Turns the saved stage into a tab and cell, e.g. stage 23 gives tab 2, cell 4 and
			// stage 12 gives tab 1, cell 2; curIndex stays in 0..8 only for stages 1..27.
			if (GameData.getCurStage() > 18) {
				bMapOpen[1] = true;
				bMapOpen[2] = true;
				topIndex = 2;
				curIndex = GameData.getCurStage() - 19;
			} else if (GameData.getCurStage() > 9) {
				bMapOpen[1] = true;
				topIndex = 1;
				curIndex = GameData.getCurStage() - 10;
			} else {
				topIndex = 0;
				curIndex = GameData.getCurStage() - 1;
			}
			// For device type 1, until a battle has been entered, the cursor is put on the first
			// cell of tab 0 whatever the saved stage is.
			if (AreaControl.getDeviceType() == 1
					&& !GameSystem.bEverEnteredBattle) {
				topIndex = 0;
				curIndex = 0;
			}
			this.imgMapInfo = new Image[this.strMapInfoFile.length];
			for (int i = 0; i < this.imgMapInfo.length; i++) {
				this.imgMapInfo[i] = OtherTool.LoadImage(strMapInfoFile[i]);
			}
			this.imgButtomBar = OtherTool.LoadImage("/ui/common/common_t4.png");
			bReSetClip = true;
			bReDraw = true;
			// Must come after topIndex is set, because initialIcon loads the icon row for that
			// tab.
			initialIcon();
		} else {
			// resDir has to be filled before it is handed to the loader on the next lines.
			setResDir();
			bLoading = true;
			sceneLoading = new SceneLoading();
			sceneLoading.initial();
			sceneLoading.setneedResDirs(resDir);
			// Each image is taken from the download cache and its cache entry deleted straight
			// after; the background, selection frame and bottom bar are still loaded with
			// OtherTool.
			sceneLoading.setDownLoadFinishedListener(new IFinishedListener() {

				@Override
				public void onFinished() {
					bLoading = false;
					imgImages = new Image[9];
					for (int i = 0; i < 9; i++) {
						imgImages[i] = (OtherTool.LoadImage("/ui/bg/bg_0"
								+ (i + 1) + ".png"));
					}
					bDraw = true;
					imgButton = new Image[2];
					for (int i = 0; i < imgButton.length; i++) {
						imgButton[i] = (DownloadResManager.getInstance()
								.getDownloadImage("/ui/guanka/guanka_t"
										+ (i + 2) + ".png"));
						DownloadResManager.getInstance().delDownloadImage(
								"/ui/guanka/guanka_t" + (i + 2) + ".png");
					}
					imgButWZ = new Image[3];
					for (int i = 0; i < imgButWZ.length; i++) {
						imgButWZ[i] = (DownloadResManager.getInstance()
								.getDownloadImage("/ui/guanka/guanka_wz"
										+ (i + 4) + ".png"));
						DownloadResManager.getInstance().delDownloadImage(
								"/ui/guanka/guanka_wz" + (i + 4) + ".png");
					}
					bFocusTop = false;

					imgNum = (DownloadResManager.getInstance()
							.getDownloadImage("/ui/guanka/guanka_wz8.png"));
					DownloadResManager.getInstance().delDownloadImage(
							"/ui/guanka/guanka_wz8.png");

					imgStar = new Image[2];
					for (int i = 0; i < imgStar.length; i++) {
						imgStar[i] = (DownloadResManager.getInstance()
								.getDownloadImage("/ui/guanka/guanka_t"
										+ (i + 6) + ".png"));
						DownloadResManager.getInstance().delDownloadImage(
								"/ui/guanka/guanka_t" + (i + 6) + ".png");
					}

					selectBox = new SelectedBox();

					imgSelected = OtherTool.LoadImage("/ui/common/common_t8.png");
					imgLock = DownloadResManager.getInstance()
							.getDownloadImage("/ui/guanka/guanka_t5.png");
					DownloadResManager.getInstance().delDownloadImage(
							"/ui/guanka/guanka_t5.png");
					imgMap = new Image[10];
					for (int i = 0; i < imgMap.length; i++) {
						imgMap[i] = (DownloadResManager.getInstance()
								.getDownloadImage("/ui/guanka/" + (i + 1)
										+ ".png"));
						DownloadResManager.getInstance().delDownloadImage(
								"/ui/guanka/" + (i + 1) + ".png");
					}

					if (GameData.getCurStage() > 18) {
						bMapOpen[1] = true;
						bMapOpen[2] = true;
						topIndex = 2;
						curIndex = GameData.getCurStage() - 19;
					} else if (GameData.getCurStage() > 9) {
						bMapOpen[1] = true;
						topIndex = 1;
						curIndex = GameData.getCurStage() - 10;
					} else {
						topIndex = 0;
						curIndex = GameData.getCurStage() - 1;
					}
					imgMapInfo = new Image[strMapInfoFile.length];
					for (int i = 0; i < imgMapInfo.length; i++) {
						imgMapInfo[i] = (DownloadResManager.getInstance()
								.getDownloadImage(strMapInfoFile[i]));
						DownloadResManager.getInstance().delDownloadImage(
								strMapInfoFile[i]);
					}
					imgButtomBar = OtherTool
							.LoadImage("/ui/common/common_t4.png");
					bReSetClip = true;
					bReDraw = true;
					initialIcon();

				}
			});
		}
		// Runs in both branches straight away, so the layout, tips box and music are ready even
		// while the download is still going.
		lacUI = LacLayoutReader.load("/ui/guanka.lac");
		lockedTips = new LockedTipsBox();
		GameSound.playBackgroundMusic(GameSound.type_bgm_2);
	}

	/**
	 * Reuses the array and reloads all nine icons for the current topIndex; the tab keys call it
	 * whenever topIndex changes.
	 */
	private void initialIcon() {
		if (imgIcon == null) {
			imgIcon = new Image[9];
		}
		for (int i = 0; i < imgIcon.length; i++) {
			imgIcon[i] = null;
			imgIcon[i] = OtherTool.LoadImage(iconFile[topIndex][i]);
		}
	}

	@Override
	public void keyPressed(int keyCode) {
		if (!bLoading) {
			// Any key while not loading sets these flags, so the next paint redraws the background
			// and uses a full clip.
			bReDraw = true;
			bReSetClip = true;
			// The key is mapped by AreaControl first, so every comparison below uses the mapped
			// value.
			keyCode = AreaControl.convertKeyValue(keyCode);
			// Returns to the main menu.
			if (keyCode == KEY_NUM0
					|| keyCode == KEY_RIGHTSOFT) {
				Engine.INSTANCE.changeScene(GameSystem.sceneMainMenu);
			}
			else if (keyCode == KEY_NUM9) {
				// While the help box is open, bUnSetClip makes paint redraw the background with a
				// full clip on every frame; the quit listener clears it.
				bUnSetClip = true;
				GameHelp boxHelp = new GameHelp();
				boxHelp.setQuitlistener(new IClickListener() {

					@Override
					public void click() {
						bUnSetClip = false;
					}
				});
				boxHelp.show();
			} else if (keyCode == KEY_NUM8) {
				bUnSetClip = true;
				GameShop boxShop = new GameShop(false);
				boxShop.setQuitlistener(new IClickListener() {

					@Override
					public void click() {
						// On quit the flag stays set and is cleared only by a task given to the
						// timer's callLater, not at once.
						bUnSetClip = true;
						Engine.INSTANCE.getTimer().callLater(new ITask() {

							@Override
							public int run(Object dstObj, int arg, int tag) {
								bUnSetClip = false;
								return 0;
							}
						}, null);
					}
				});
				boxShop.show();
			} else {
				// With the tabs focused, right and left move between tabs, and down returns focus to
				// the grid at cell 0.
				if (bFocusTop) {
					switch (keyCode) {
					case KEY_RIGHT: {
						// Moving between tabs does not check bMapOpen; a closed tab can be focused
						// and drawTopButtons then shows lockedTips above it.
						if (topIndex < 2) {
							topIndex++;
							initialIcon();
						}
						break;
					}
					case KEY_LEFT: {
						if (topIndex > 0) {
							topIndex--;
							initialIcon();
						}
						break;
					}
					case KEY_DOWN: {
						bFocusTop = false;
						// The grid regains focus at cell 0 on every tab.
						curIndex = 0;
						switch (topIndex) {
						case 0:
							curIndex = 0;
							break;
						case 1:
							if (GameData.isStageOpen(10)) {
								curIndex = 0;
							}
							break;
						case 2:
							if (GameData.isStageOpen(19)) {
								curIndex = 0;
							}
							break;
						}
						break;
					}
					}
				} else {
					switch (keyCode) {
					// Up moves up a row, and from the top row it moves focus to the tabs. Down moves
					// down a row. Left and right step through cells 0–8 and carry over across rows.
					case KEY_UP: {
						if (curIndex < 3) {
							bFocusTop = true;
						} else {
							curIndex -= 3;
						}
						break;
					}
					case KEY_DOWN: {
						if (curIndex < 6) {
							curIndex += 3;
						}
						break;
					}
					case KEY_LEFT: {
						if (curIndex > 0) {
							curIndex--;
						}
						break;
					}
					case KEY_RIGHT: {
						if (curIndex < 8) {
							curIndex++;
						}
						break;
					}
					// A closed stage plays sound 7 and returns, which skips the button sound at
					// the end; e.g. tab 1, cell 0 checks stage 10.
					case -5: {
						if (!GameData.isStageOpen(topIndex * 9 + curIndex + 1)) {
							GameSound.playSound((byte) 7);
							return;
						}
						// Looks for the first turret in 3..8 that is still locked; 0 means all six
						// are unlocked.
						int selectIndex = 0;
						for (int i = 3; i <= 8; i++) {
							if (!GameData.isUnlockedTurret(i)) {
								selectIndex = i; // 选未解锁的第一个
								break;
							}
						}
						// The unlock offer appears only if a turret is locked and there is no
						// monthly payment, except on device type 1 for stages 1 to 3.
						if (selectIndex != 0
								&& !GameMidlet.serverInterface
										.isMonthlyPayment()
								&& (AreaControl.getDeviceType() != 1
										|| topIndex * 9 + curIndex + 1 > 3)) {
							final int type = selectIndex;
							Image img = ResManager.getInstance()
									.getLocalImage(
											"/turrets/" + type + "/turret_0"
													+ type + "_1.png");
							ResManager.getInstance().delLocalImage(
									"/turrets/" + type + "/turret_0" + type
											+ "_1.png");
							SpriteX2011 spxTurret = SpriteX2011
									.loadSpriteX(
											ResManager
													.getInstance()
													.getLocalData(
															"/turrets/" + type
																	+ "/turret_0"
																	+ type
																	+ "_1.sprite"),
											img);
							// Turret ids start at 3, so turret 3 uses props[0].
							ValueProperty property = ValuePropertyManager.instance.props[selectIndex - 3];
							int price;
							if (AreaControl.getDeviceType() == 21) {
								// Integer division, e.g. a price of 250 becomes 25 and one of 9
								// becomes 0.
								price = property.getPriceCoin() / 10;
							} else {
								price = property.getPriceCoin();
							}
							BuyPropByConfirmationBoxStrAndImg buyBox = new BuyPropByConfirmationBoxStrAndImg(
									property, "本关敌人太强大，是否同意花费" + price
											+ AreaControl.getCoinName() + "解锁"
											+ property.getName() + "并加入战斗?",
									spxTurret, 1, false);
							buyBox.setOKClickListener(new IClickListener() {

								@Override
								public void click() {
									GameData.unlockTurret(type);
									GameSystem.saveGameData(true);
									BattleManager.getInstance().setStageID(
											topIndex * 9 + curIndex + 1);
									Engine.INSTANCE
											.changeScene(GameSystem.sceneBattle);
								}
							});
							// Cancel starts the same stage without unlocking the turret, so both
							// buttons lead into battle.
							buyBox.setCancelClickListener(new IClickListener() {

								@Override
								public void click() {
									BattleManager.getInstance().setStageID(
											topIndex * 9 + curIndex + 1);
									Engine.INSTANCE
											.changeScene(GameSystem.sceneBattle);
								}
							});
							if (AreaControl.getDeviceType() == 1
									&& topIndex * 9 + curIndex + 1 == 2) {
								buyBox.setSelectedButton(1);
							}
							// Stage 3 starts with button 1 selected on every device, and stage 2
							// does the same on device type 1.
							if (topIndex * 9 + curIndex + 1 == 3) {
								buyBox.setSelectedButton(1);
							}
							buyBox.setMustShow();
							buyBox.show();
							if (AreaControl.getDeviceType() == 35
									&& com.fendeto.plantsarmy.AreaControl
											.IsTipsSetPaypass()) {
								new ConfirmationBox("亲爱的玩家，您尚未设置消费密码哦，游戏结束后可在虚拟货币设置密码")
										.show();
							}
							// Leaves the switch so the direct start below is skipped; the battle
							// starts from the box's listeners.
							break;
						}
						// On device type 1, stages 2 and 3 show GameTips first, and its quit
						// listener starts the battle.
						if (AreaControl.getDeviceType() == 1
								&& (topIndex * 9 + curIndex + 1 == 2 || topIndex
										* 9 + curIndex + 1 == 3)) {
							GameTips box = new GameTips();
							box.setBCancel(true);
							box.setDrawBackground(true);
							box.setQuitlistener(new IClickListener() {

								@Override
								public void click() {
									BattleManager.getInstance().setStageID(
											topIndex * 9 + curIndex + 1);
									Engine.INSTANCE
											.changeScene(GameSystem.sceneBattle);
								}
							});
							box.show();
							break;
						}
						BattleManager.getInstance().setStageID(
								topIndex * 9 + curIndex + 1);
						Engine.INSTANCE.changeScene(GameSystem.sceneBattle);
						break;
					}
					}
				}
			}
			// Plays after every key handled here, including one that has just changed scene; only
			// the closed-stage return skips it.
			GameSound.playSound(GameSound.type_eff_button);
		}
	}

	private Image imgSelected;

	public static int getMapID() {
		return mapID;
	}

	@Override
	public void paint(Graphics g) {
		if (bLoading) {
			sceneLoading.paint(g);
		} else {
			// Tiles the nine background images in a 3x3 layout: x adds up the widths of the tiles
			// to the left in the same row, and y adds up the heights of the first tile of each row
			// above.
			if (bDraw || bUnSetClip) {
				bDraw = false;
				int y = 0;
				for (int j = 0; j < 3; j++) {
					if (j > 0) {
						y += imgImages[(j - 1) * 3].getHeight();
					}
					int x = 0;
					for (int i = 0; i < 3; i++) {
						if (i > 0) {
							x += imgImages[j * 3 + i - 1].getWidth();
						}
						g.drawImage(imgImages[j * 3 + i], x, y,
								Graphics.TOP | Graphics.LEFT);
					}
				}
			}
			// update calls reDraw on every tick, so the narrow clip is used only when paint runs
			// twice without an update in between.
			if (bReSetClip || bUnSetClip) {
				bReSetClip = false;
				g.setClip(0, 0, WIDTH, HEIGHT);
			} else {
				g.setClip(selectBox.getSpx().getX() - 20,
						selectBox.getSpx().getY() - 30, 120, 120);
			}
			lacUI.draw(g);

			g.drawImage(imgButtomBar, WIDTH >> 1, HEIGHT, Graphics.HCENTER | Graphics.BOTTOM);

			drawTopButtons(g);

			// Cell centres are at x = 326 + 103 * column and y = 198 + 109 * row, e.g. index 5
			// (row 1, column 2) is at (532, 307); the stage number sits 39 px below the centre.
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					int index = j + i * 3;
					if (index == curIndex) {
						g.drawImage(imgSelected, j * 103 + 326, i * 109 + 198,
								Graphics.VCENTER | Graphics.HCENTER);
					}
					g.drawImage(this.imgIcon[index], j * 103 + 326,
							i * 109 + 198, Graphics.VCENTER | Graphics.HCENTER);
					LacNumber.drawNumber(g, "" + (index + 1), this.imgNum,
							"0123456789", j * 103 + 325, i * 109 + 237,
							Graphics.VCENTER | Graphics.HCENTER);
					// The grid frame appears only while the grid has focus, and its position also
					// sets the narrow clip used on later frames.
					if (index == curIndex && !bFocusTop) {
						selectBox.setAtrr(70, 70);
						selectBox.setPos(j * 103 + 327, i * 109 + 205);
						selectBox.draw(g);
					}
					// The lock is drawn after the icon and number, so it covers them.
					if (!GameData.isStageOpen(topIndex * 9 + index + 1)) {
						g.drawImage(this.imgLock, j * 103 + 326, i * 109 + 198,
								Graphics.VCENTER | Graphics.HCENTER);
					}
				}
			}

			for (int i = 0; i < 5; i++) {
				g.drawImage(this.imgStar[0], 126 + i * 26, 328, 0);
				// Clip width is level * 12 + (level / 2) * 2: level 10 gives 130 px, covering all
				// five 26-px slots, and level 7 gives 90 px, ending 12 px into the fourth slot.
				g.setClip(126, 328, this.starLevel[topIndex][curIndex] * 12
						+ (this.starLevel[topIndex][curIndex] / 2) * 2, 25);
				g.drawImage(this.imgStar[1], 126 + i * 26, 328, 0);
				// The clip goes back to a fixed 640x526 area, not WIDTH by HEIGHT.
				g.setClip(0, 0, 640, 526);
			}
			mapID = Constants.mapId[topIndex][curIndex];
			g.drawImage(this.imgMap[mapID - 1], 163, 222, Graphics.VCENTER
					| Graphics.HCENTER);

			g.drawImage(this.imgMapInfo[topIndex], 88, 365, 0);

			// The tip sits 82 px below the locked cell's centre, from 198 + 82 = 280 on the first
			// row.
			if (!bFocusTop
					&& !GameData.isStageOpen(curIndex + topIndex * 9 + 1)) {
				int row = curIndex / 3;
				int col = curIndex % 3;
				lockedTips.setPositionCenter(col * 103 + 326, row * 109 + 280);
				lockedTips.paint(g);
			}

		}
	}

	/**
	 * Tabs are centred at x = 332 + 100 * i; the focus frame is drawn before the label so the
	 * label stays on top.
	 */
	private void drawTopButtons(Graphics g) {
		for (int i = 0; i < 3; i++) {
			if (bMapOpen[i])
				g.drawImage(imgButton[1], 100 * i + 332, 120,
						Graphics.VCENTER | Graphics.HCENTER);
			else {
				g.drawImage(imgButton[0], 100 * i + 332, 120,
						Graphics.VCENTER | Graphics.HCENTER);
			}
			if (bFocusTop && i == topIndex) {
				selectBox.setAtrr(80, 40);
				selectBox.setPos(100 * i + 332, 122);
				selectBox.draw(g);
			}

			g.drawImage(imgButWZ[i], 100 * i + 332, 123, Graphics.VCENTER
					| Graphics.HCENTER);
		}

		// The tip appears above a focused tab only when bMapOpen is false for it.
		if (bFocusTop && !bMapOpen[topIndex]) {
			lockedTips.setPositionCenter(topIndex * 100 + 332, 60);
			lockedTips.paint(g);
		}
	}

	@Override
	public void release() {
		if (lacUI != null) {
			lacUI.release();
			lacUI = null;
		}
		for (int i = 0; i < 9; i++) {
			imgImages[i] = null;
		}
		imgImages = null;
		for (int i = 0; i < imgButton.length; i++) {
			imgButton[i] = null;
		}
		imgButton = null;
		for (int i = 0; i < imgButWZ.length; i++) {
			imgButWZ[i] = null;
		}
		imgButWZ = null;
		for (int i = 0; i < this.imgStar.length; i++) {
			this.imgStar[i] = null;
		}
		this.imgStar = null;
		this.imgLock = null;
		this.imgNum = null;
		for (int i = 0; i < this.imgMap.length; i++) {
			this.imgMap[i] = null;
		}
		this.imgMap = null;

		for (int i = 0; i < imgMapInfo.length; i++) {
			imgMapInfo[i] = null;
		}
		this.imgMapInfo = null;
		this.imgButtomBar = null;
		selectBox.release();
		selectBox = null;

		for (int i = 0; i < imgIcon.length; i++) {
			this.imgIcon[i] = null;
		}
		this.imgIcon = null;
		if (lockedTips != null) {
			this.lockedTips.release();
			this.lockedTips = null;
		}
		DownloadResManager.getInstance().clearAllResource();
	}

	/**
	 * 设置资源路径，用于下载资源生成资源 包中的路径
	 */
	public String[] resDir;

	/**
	 * Builds the download list in the same order the callback reads it: 2 tab images, 3 labels,
	 * the digit strip, 2 stars, the lock, 10 maps and 3 info images, 22 paths in all.
	 */
	protected void setResDir() {
		Vector tempVector = new Vector();

		for (int i = 0; i < 2; i++) {
			tempVector.addElement("/ui/guanka/guanka_t" + (i + 2) + ".png");
		}
		this.imgButWZ = new Image[3];
		for (int i = 0; i < 3; i++) {
			tempVector.addElement("/ui/guanka/guanka_wz" + (i + 4) + ".png");
		}

		tempVector.addElement("/ui/guanka/guanka_wz8.png");

		for (int i = 0; i < 2; i++) {
			tempVector.addElement("/ui/guanka/guanka_t" + (i + 6) + ".png");
		}

		tempVector.addElement("/ui/guanka/guanka_t5.png");
		for (int i = 0; i < 10; i++) {
			tempVector.addElement("/ui/guanka/" + (i + 1) + ".png");
		}

		for (int i = 0; i < this.strMapInfoFile.length; i++) {
			tempVector.addElement(this.strMapInfoFile[i]);
		}

		resDir = new String[tempVector.size()];
		tempVector.copyInto(resDir);
		tempVector.removeAllElements();
	}

	@Override
	public void update() {
		if (bLoading) {
			sceneLoading.update();
		} else {
			selectBox.update();
			reDraw();
		}
	}

	@Override
	public void reDraw() {
		bDraw = true;
		bReDraw = true;
		bReSetClip = true;
	}

}
