/*
 * Runs one battle stage as a scene. initial lists the background and monster resources, then loads
 * them either through a SceneLoading download (when Constants.bResServer is set) or directly,
 * caches the effect sprites, starts the BattleManager singleton and opens a full-screen curtain.
 * While loading, update and paint go to the loading scene; after that they drive BattleManager,
 * and paint shifts the battle by a shake table. keyPressed sends keys to the turret cursor, the
 * item bar or dialogs. For a new player, StoryLogic runs a scripted tutorial step by step from
 * dialogue and appearance callbacks, then returns to stage selection.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.GameMidlet;
import com.fendeto.engine.debug.Logger;
import com.fendeto.engine.display.IClickListener;
import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.game.Engine;
import com.fendeto.engine.game.Scene;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.engine.tools.OtherTool;
import com.fendeto.engine.tools.SortedArray;
import com.fendeto.engine.valueProperty.ValueProperty;
import com.fendeto.engine.valueProperty.ValuePropertyManager;
import com.fendeto.game.GameSound;
import com.fendeto.game.resource.DownloadResManager;
import com.fendeto.game.resource.ProxyImage;
import com.fendeto.game.resource.ProxySpriteX2011;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Constants;
import com.fendeto.plantsarmy.GameSystem;
import com.fendeto.plantsarmy.IFinishedListener;
import com.fendeto.plantsarmy.NumbericalMode;
import com.fendeto.plantsarmy.Role.Monster;
import com.fendeto.plantsarmy.Role.Turret;
import com.fendeto.plantsarmy.buffer.Buffer;
import com.fendeto.plantsarmy.buffer.BufferAppear;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import serverInterface.basic.AreaControl;

//战斗场景
public class SceneBattle extends SceneCurtain {
	//建造植物时的位置
	static final int[][] bornPos = { { 330, 120 }, { 330, Scene.HEIGHT / 2 },
			{ 330, 350 } };

	/**
	 * bShock turns on the paint offset, shockType picks a row of shockX/shockY, and ticket is the
	 * frame index within that row.
	 */
	boolean bShock;
	int ticket, shockType;

	//震动数组
	int[][] shockX = new int[][] { { 3, -3, -3, 3 }, new int[8] };
	/**
	 * Both arrays must have the same row lengths (4 and 8), because paint bounds the index by the
	 * shockX row alone. Row 1 of shockX is eight Java-default zeros, so type 1 shakes only
	 * vertically.
	 */
	int[][] shockY = new int[][] { { -3, 3, -3, 3 }, { -4, 4, -4, 4, -4, 4, -4, 4 } };

	int moveUpVec = 5;
	int moveLeftVec = 5;
	
	/**
	 * While true, left and right move curItemIndex through 0..7. Slots 0..6 use item types 6..12
	 * and slot 7 opens the shop.
	 */
	public boolean bFocusOnItems;
	public int curItemIndex;
	
	//新手引导的显示状态
	private int story_stage;
	
	/**
	 * Filled only in tutorial mode, in creation order, and StoryLogic reads them by index. vTurret
	 * is [id 1, id 2, id 4, id 8]. vMonster starts as [7, 37, 103, 97], and stage 9 removes its
	 * index 3.
	 */
	Vector vTurret;
	Vector vMonster;
	
	/**
	 * Static and reset from GameSystem.bNewPlayer in initial. setResDir, update, paint and
	 * keyPressed all check it.
	 */
	public static boolean bStoryShowing = false;
	
	/**
	 * Loaded only in tutorial mode and drawn on top of the battle at (320, 70).
	 */
	Image imgTip;

	// /////////////////////////////////////////加载处理///////////////////////////////////////////////////////////

	public String[] resDir;

	/**
	 * While true, update and paint go only to sceneLoading and keyPressed ignores keys.
	 */
	public boolean bLoading;
	public SceneLoading sceneLoading;
	
	/**
	 * Both are keyed by resource path. Data holds byte[] for ".sprite" paths and Image holds
	 * images for ".png" paths. releaseDownloadRes sets both to null.
	 */
	public Hashtable hEffectSpriteData;
	public Hashtable hEffectSpriteImage;
	
	/**
	 * Once set, battle logic is held back and keys are ignored until the curtain's open callback
	 * sets buseCurtainFinish.
	 */
	public boolean buseCurtain = false;//是否使用全屏幕动画
	public boolean buseCurtainFinish = false;//全屏幕动画是否播放完毕
	
	/**
	 * bStoryShowing must be set before setResDir, which reads it to choose the tutorial map and
	 * sprites. Background music is chosen as (stageID - 1) % 5 + type_bgm_3, so stages 1 and 6
	 * share a track.
	 */
	public void initial() 
	{	
		bStoryShowing = GameSystem.bNewPlayer;//新玩家强制新手教程
		if(bStoryShowing)
		{
			vMonster = new Vector();
			vTurret = new Vector();
		}

		// With server resources, the download must finish before effect caching,
		// BattleManager.initial and the curtain can run, so those steps go in the loader's
		// callback. Everything after this if/else still runs at once.
		if (Constants.bResServer)//服务器资源
		{
			setResDir();

			// resDir must be built before this point, because setneedResDirs passes it to the
			// loader as the list to fetch.
			bLoading = true;
			sceneLoading = new SceneLoading();
			sceneLoading.initial();

			sceneLoading.setneedResDirs(resDir);
			sceneLoading.setDownLoadFinishedListener(new IFinishedListener() {

				public void onFinished() {

					initialEffectSpx();

					bLoading = false;

					BattleManager.getInstance().initial();
					
					//全屏幕动画
					buseCurtain = true;
					buseCurtainFinish = false;
					open(0, new IFinishedListener(){
						public void onFinished() {
							buseCurtainFinish = true;
						}	
					});
				}
			});
		} else {
			
			// The local path runs the same steps without waiting, in the same order: resource
			// list, effect cache, BattleManager, curtain.
			setResDir();
			
			initialEffectSpx();
			
			bLoading = false;

			BattleManager.getInstance().initial();			
			
			//全屏幕动画
			buseCurtain = true;
			buseCurtainFinish = false;
			open(0, new IFinishedListener(){
				public void onFinished() {
					buseCurtainFinish = true;
				}	
			});
		}

		// /////////////////////////////////////////////////

		bShock = false;
		// Starts every battle without shake and with focus on the turret grid at item slot 0.
		ticket = 0;
		
		bFocusOnItems = false;
		curItemIndex = 0;

		if(bStoryShowing)
		{
			imgTip = OtherTool.LoadImage("/ui/main/main_t28.png");
		} 

		//播放背景音乐
		GameSound.playBackgroundMusic((byte) ((BattleManager.getInstance().getStageID() - 1) % 5 + GameSound.type_bgm_3));
	}

	public void update() 
	{
		// During loading, only the loader advances; no battle code runs.
		if (bLoading) 
		{
			sceneLoading.update();
		} else 
		{
			
			if(buseCurtain)
			{
				if(buseCurtainFinish)
				{
					BattleManager.getInstance().update();
				}else
				{
					// While the curtain is still opening, the battle is not advanced, only marked
					// for a full redraw.
					reDraw();
				}
			}else
			{
				BattleManager.getInstance().update();
			}
			
			// The base-class update runs every non-loading frame, and so does the tutorial step
			// below.
			super.update();
			
			if(bStoryShowing)
			{
				StoryLogic();
			}
			
			// Marks the whole battle for redraw every frame, so paint always redraws everything.
			reDraw();
		}
	}
	
	public void paint(Graphics g) 
	{
		if (bLoading) 
		{
			sceneLoading.paint(g);
		} else 
		{
			// Trace: shockType 0 draws offsets at ticket 0..3, then wraps ticket to 0 and repeats
			// until shock(false, ...) is called. shockType 1 draws 8 frames and then turns itself
			// off.
			if (bShock) 
			{
				BattleManager.getInstance().draw(g, shockX[shockType][ticket], shockY[shockType][ticket]);
				ticket++;
				if (ticket >= shockX[shockType].length) 
				{
					if (shockType == 1) 
					{
						bShock = false;
					} else {
						ticket %= shockX[shockType].length;
					}
				}
			} else {
				BattleManager.getInstance().draw(g, 0, 0);
			}

			// The base-class paint and the tutorial tip are drawn after the battle, so they appear
			// on top of it.
			super.paint(g);
			
			if(bStoryShowing)
			{
				g.drawImage(imgTip, 320, 70, Graphics.HCENTER|Graphics.VCENTER);
			}
		}
	}

	public void keyPressed(int keyCode) 
	{
		// Keys are ignored, with no sound, while loading or until the curtain finishes.
		if(bLoading || (buseCurtain && !buseCurtainFinish))
		{
			return;
		}
		//播放 按键音乐 
		GameSound.playSound(GameSound.type_eff_button);
		
		// The raw key code is turned into the KEY_* values used by every check below.
		int keyValue = AreaControl.convertKeyValue(keyCode);

		//新手引导时按7键跳过
		if(bStoryShowing)
		{
			// During the tutorial every other key is ignored after the key sound.
			if(keyValue == KEY_NUM7)
			{
				// Pressing 7 ends the tutorial through the same path as its last stage.
				StoryLogicEnd();
			}

			return;
		}	
		
		// The right soft key or 0 asks for confirmation. On OK, data is saved and the scene
		// returns to stage selection.
		if(keyValue == KEY_RIGHTSOFT || keyValue == KEY_NUM0)
		{
			GameConfirmationBox box = new GameConfirmationBox("/ui/tuichu.lac");
			box.setOkListner(new IClickListener() {
				public void click() {
					//保存信息
					GameSystem.saveAllData(com.fendeto.plantsarmy.AreaControl.bSaveData());
					
					//返回选关界面
					Engine.INSTANCE.changeScene(GameSystem.sceneSelStage);
				}
			});
			box.show();
			
			return;
		}

		
		// While the item bar has focus, every key except exit is handled here and never reaches
		// the turret cursor.
		if (bFocusOnItems) 
		{
			switch ( keyValue )
			{
			case KEY_CONFIRM:
				switch (curItemIndex) 
				{
				case 0:
					useItem((byte) 6);
					break;
				case 1:
					useItem((byte) 7);
					break;
				case 2:
					useItem((byte) 8);
					break;
				case 3:
					useItem((byte) 9);
					break;
				case 4:
					useItem((byte) 10);
					break;
				case 5:
					useItem((byte) 11);
					break;
				case 6:
					useItem((byte) 12);
					break;
				case 7:
				{
					GameShop shop = new GameShop(true);
					shop.show();
				}
				break;
				}
				break;
			// Left and right wrap around: left from slot 0 goes to slot 7, and right from slot 7
			// goes to slot 0.
			case KEY_LEFT:
				curItemIndex--;
				if (curItemIndex < 0)
					curItemIndex = 7;
				break;
			case KEY_RIGHT:
				curItemIndex++;
				if (curItemIndex > 7)
					curItemIndex = 0;
				break;
			// Only up gives focus back to the turret grid; down does nothing in the item bar.
			case KEY_UP:
				bFocusOnItems = false;
				break;
			}
			
			return;
		}
		
		switch (keyValue)
		{
			case KEY_UP:
			{
				// moveTurretPoint takes a direction code: 1 up, 2 down, 3 left, 4 right.
				BattleManager.getInstance().moveTurretPoint(1);
			}
			break;
			
			case KEY_LEFT:
			{
				BattleManager.getInstance().moveTurretPoint(3);
			}
			break;
			
			case KEY_RIGHT:
			{
				BattleManager.getInstance().moveTurretPoint(4);
			}
			break;
			
			case KEY_DOWN:
			{				
				// Down moves focus to the item bar only when the cursor is on the last turret row
				// and the game has started; otherwise the cursor moves down.
				if(BattleManager.getInstance().isLastRowTurret() && BattleManager.getInstance().bStartGame)
				{
					bFocusOnItems = true;
				}else
				{
					BattleManager.getInstance().moveTurretPoint(2);
				}
			}
			break;		
			
			case KEY_CONFIRM:
			{
					// A nonzero turret id means the slot is occupied. The player can upgrade it if
					// allowed; if not, they may recycle it, unless isLastTurret is true or there
					// is no turret object. An empty slot opens the turret picker.
					if (BattleManager.getInstance().getCurTurretId() != 0) 
					{
						if (BattleManager.getInstance().canLvUpTurret())
						{
							Dialog_UpTurret box = new Dialog_UpTurret(BattleManager.getInstance().getCurTurretId(), BattleManager.getInstance().getCurTurretLv());
							box.setQuitlistener(new IClickListener() {
								public void click() {
									reDraw();
								}
							});
							box.show();
						}
						else
						{
							if(!BattleManager.getInstance().isLastTurret())
							{
								if(BattleManager.getInstance().getCurTurret() != null)
								{
									ConfirmationBox box = new ConfirmationBox("是否确定撤销此炮台？");
									box.setOKClickListener(new IClickListener() {
										public void click() {
											BattleManager.getInstance().recycleTurret();
										}
									});
									box.show();								
								}
							}
						}
					} else 
					{
						//显示炮台选择面板
						SelectBattery selectBattery = new SelectBattery();
						selectBattery.setQuitlistener(new IClickListener() {
							public void click() {
								reDraw();
							}
						});
						selectBattery.show();
					}

			}
			break;
			
			case KEY_NUM9:
			{
				new GameHelp().show();
			}
			break;


		// Digit keys '1' to '7' use item types 6 to 12, '8' opens the shop and '9' opens help.
		case KEY_NUM1:
			useItem((byte) 6);
			break;
		case KEY_NUM2:
			useItem((byte) 7);
			break;
		case KEY_NUM3:
			useItem((byte) 8);
			break;
		case KEY_NUM4:
			useItem((byte) 9);
			break;
		case KEY_NUM5:
			useItem((byte) 10);
			break;
		case KEY_NUM6:
			useItem((byte) 11);
			break;
		case KEY_NUM7:
			useItem((byte) 12);
			break;
		case KEY_NUM8:
		{
				GameShop shop = new GameShop(true);
				shop.show();
		}
		break;

		}
		return;
	}
	
	//剧情
	private void StoryLogic()
	{
		// Each stage that starts a dialogue or an appearance first sets story_stage to -1, so
		// later frames do not start it again. The callback then writes the next stage. Stages 5,
		// 11 and 22 move on at once; stages 9, 12 and 23 check every frame until their condition
		// holds.
		switch(this.story_stage)
		{
			case 0:
			{
				this.story_stage = -1;
				
				// Turret id 1 is built with canAttacked false and becomes vTurret[0]. Monster 7 on
				// road 1 becomes vMonster[0].
				buildTurret(1, 1);
				addMonster(7, 1, false, new IFinishedListener(){
							public void onFinished() {
								story_stage = 1;
							}
					
				});
			}
			break;
			case 1:
			{
				this.story_stage = -1;
				
				Dialogue("这次我要让你们有来无回！", false, new IFinishedListener(){

					public void onFinished() {
						story_stage = 2;
					}
					
				}, 260, 218, 2000);
			}
			break;
			case 2:
			{
				this.story_stage = -1;
				
				Monster monster[] = new Monster[3];
				int[] positon = new int[]{3, 5, 7};
				int[] monsterId = new int[]{37, 103, 97};
				for(int i = 0; i < monster.length; i++ )
				{
					// Only the third monster (i == 2, id 97 on road 7) is added with bCanAttacked
					// true, so it appears with curBlood 1 while the other two get +10000.
					addMonster(monsterId[i], positon[i], i == 2, new IFinishedListener(){
						public void onFinished() {
							
							// The three appearance callbacks share one counter: -1 goes to -2,
							// then -3, then 3. So stage 3 starts only after all three monsters
							// have appeared.
							if(story_stage == -1)
							{
								story_stage = -2;
							}else if(story_stage == -2)
							{
								story_stage = -3;
							}
							else
							{
								story_stage = 3;
							}
						}
					});
					
				}
			}
			break;

			case 3:
			{
				this.story_stage = -1;
				
				Dialogue("笑话，就你一个能打赢我们？", true, new IFinishedListener(){

					public void onFinished() {
						story_stage = 4;
					}
					
				}, 378, 218, 2000);
			}
			break;
			

			
			case 4:
			{
				this.story_stage = -1;
				
				Dialogue("你知道打不赢？植物军团出来吧！", false, new IFinishedListener(){

					public void onFinished() {
						story_stage = 5;
					}
					
				}, 260, 218, 2000);
			}
			break;
	
			case 5:
			{
				// Builds turrets 2, 4 and 8 at positions 3, 5 and 7 (vTurret[1..3]), all with
				// attack off, then moves on in the next frame.
				int[] id = new int[]{2, 4, 8};
				int[] position = new int[]{3, 5, 7};
				for(int i = 0; i < id.length; i++ )
					buildTurret(id[i], position[i]);
				story_stage++;
			}
			break;
			
			case 6:
			{
				this.story_stage = -1;
				
				Dialogue("乌合之众，你们肯定打不赢我们！", true, new IFinishedListener(){

					public void onFinished() {
						story_stage = 7;
					}
					
				}, 378, 218, 2000);
			}
			break;
			
			case 7:
			{
				this.story_stage = -1;
				
				Dialogue("少瞧不起人，兄弟们开战斗！", false, new IFinishedListener(){
					public void onFinished() {
						story_stage = 8;
					}
					
				}, 179, 128, 2000);
			}
			break;
			case 8:
			{
				this.story_stage = -1;
				
				// When this line ends, only vTurret[3] (id 8 at position 7) is allowed to attack,
				// so it can kill the one weak monster on the same road.
				Dialogue("我先来秒杀一个！", false, new IFinishedListener(){
					public void onFinished() {
						((Turret)vTurret.elementAt(3)).setCanAttack();
						story_stage = 9;
					}
					
				}, 98, 237, 2000);				
			}
			break;
	
			case 9:
			{

				// Waits for vMonster[3], the weak monster, to die. It is then removed, so every
				// later loop and index sees only the other three monsters, and turret 3 stops
				// attacking.
				if(((Monster)vMonster.elementAt(3)).isAllDie())
				{
					vMonster.removeElement(vMonster.elementAt(3));
					
					((Turret)vTurret.elementAt(3)).setCanNotAttack();
					
					story_stage = 10;
				}				
			}			
			break;		

			case 10:
			{
			
				this.story_stage = -1;
				
				Dialogue("僵尸老三！我会替你报仇的！", true, new IFinishedListener(){

					public void onFinished() {
						story_stage = 11;
					}
					
				}, 378, 218, 2000);
			}
			break;		
			
			case 11:
			{
				// Frees every remaining monster and every turret to attack and be attacked, then
				// goes to stage 12 in the next frame.
				for(int i=0; i < vMonster.size(); i++)
				{
					((Monster)vMonster.elementAt(i)).canAttacked = true;
					((Monster)vMonster.elementAt(i)).setCanAttack();
				}
				
				for(int i=0; i < vTurret.size(); i++)
				{
					((Turret)vTurret.elementAt(i)).setCanAttack();
				}
				story_stage++;
			}break;
			
			case 12:
			{

				// Waits until turrets 1, 2 and 3 have all died. vTurret[0] has canAttacked false,
				// so the fight goes on without it. Then everyone is frozen for the dialogue.
				if(((Turret)vTurret.elementAt(1)).isAllDie()
						&& ((Turret)vTurret.elementAt(2)).isAllDie() 
						&& ((Turret)vTurret.elementAt(3)).isAllDie())
				{
					
					this.story_stage = -1;
					
					((Turret)vTurret.elementAt(0)).setCanNotAttack();
					
					for(int i=0; i < vMonster.size(); i++)
					{
						((Monster)vMonster.elementAt(i)).canAttacked = false;
						((Monster)vMonster.elementAt(i)).setCanNotAttack();
					}
					
					Dialogue("咦？我的小伙伴呢？", false, new IFinishedListener(){

						public void onFinished() {
							story_stage = 13;
						}
						
					}, 260, 218, 2000);
					
				}
				

			}			
			break;	
			case 13:
			{
				this.story_stage = -1;
				
				Dialogue("不堪一击！兄弟们全军出发！", true, new IFinishedListener(){

					public void onFinished() {
						story_stage = 14;
					}
					
				}, 378, 218, 2000);
				

			}
			break;	
			
			case 14:
			{
				this.story_stage = -1;
				
				// The new monsters arrive one at a time, each after the previous line: 67 on road
				// 7, then 25 on road 8, then 85 on road 6. Each is appended to vMonster.
				addMonster(67, 7, false, new IFinishedListener(){
					public void onFinished() {
						story_stage = 15;
					}
					
				});
			}
			break;	

			case 15:
			{
				this.story_stage = -1;
				
				Dialogue("这么好的事，我大猩猩怎么能错过呢？", true, new IFinishedListener(){

					public void onFinished() {
						story_stage = 16;
					}
					
				}, 537, 218, 2000);
			}
			break;	

			case 16:
			{
				this.story_stage = -1;
				
				addMonster(25, 8, false, new IFinishedListener(){
					public void onFinished() {
						story_stage = 17;
					}
					
				});
			}
			break;	
			
			case 17:
				this.story_stage = -1;
				
				Dialogue("还有我青蛙王子呢！", true, new IFinishedListener(){

					public void onFinished() {
						story_stage = 18;
					}
					
				}, 544, 337, 2000);
				break;	
			
			case 18:
			{
				this.story_stage = -1;
				
				addMonster(85, 6, false, new IFinishedListener(){
					public void onFinished() {
						story_stage = 19;
					}
					
				});
			}
			break;	

			case 19:
			{
				this.story_stage = -1;
				
				Dialogue("还有我不死爷爷呢！", true, new IFinishedListener(){

					public void onFinished() {
						story_stage = 20;
					}
					
				}, 544, 131, 2000);
			}
			break;	
			
			case 20:
				this.story_stage = -1;
				
				Dialogue("以多欺少，算什么好汉？", false, new IFinishedListener(){

					public void onFinished() {
						story_stage = 21;
					}
					
				}, 260, 218, 2000);
				break;	
			
			case 21:
				this.story_stage = -1;
				
				Dialogue("废话少说，兄弟们前进！前进！", true, new IFinishedListener(){

					public void onFinished() {
						story_stage = 22;
					}
					
				}, 378, 218, 2000);
				break;					
				
			case 22:
			{
				((Turret)vTurret.elementAt(0)).canAttacked = true;
				((Turret)vTurret.elementAt(0)).setCanAttack();
				
				// Turret 0 now has canAttacked set, and every monster, including those that
				// arrived in stages 14 to 18, is set free for the last fight.
				for(int i=0; i < vMonster.size(); i++)
				{
					((Monster)vMonster.elementAt(i)).canAttacked = true;
					((Monster)vMonster.elementAt(i)).setCanAttack();
				}
				
				story_stage = 23;
			}
			break;
	
			case 23:
			{

				// The tutorial ends only when vTurret[0] dies. The last line's callback leads to
				// stage 24, which calls StoryLogicEnd.
				if(((Turret)vTurret.elementAt(0)).isAllDie())
				{
					
					this.story_stage = -1;
					
					Dialogue("你们等着，我们会卷土重来！", false, new IFinishedListener(){

						public void onFinished() {
							story_stage = 24;
						}
						
					}, 260, 218, 2000);
					
				}				
			}			
			break;
			
			case 24:
				StoryLogicEnd();
				break;
		}
	}

	private void StoryLogicEnd()
	{
		// Clearing GameSystem.bNewPlayer and saving keeps the next initial from starting the
		// tutorial again.
		Engine.INSTANCE.changeScene(GameSystem.sceneSelStage);
		bStoryShowing = false;
		GameSystem.bNewPlayer = false;
		GameSystem.saveAllData(com.fendeto.plantsarmy.AreaControl.bSaveData());//新手教程完成保存一次
	}

	public void Dialogue(String str, boolean bRight, IFinishedListener iFinishedListener, int x, int y, int time)
	{
		// Shows a BoxDialogue at (x, y) for the given time. StoryLogic moves on only through the
		// listener, so a listener that never fires stops the script.
		BoxDialogue box = new BoxDialogue(str, bRight, iFinishedListener);
		box.show(x, y, time);
	}
	
	//新手引导
	public void buildTurret(int id, int iPos)
	{
		//播放炮台建造音效
		GameSound.playSound(GameSound.type_eff_appear);

		// Places the turret at BattleManager.turretPos[iPos] and puts it in
		// BattleManager.turretArray under the same index. A second build on the same position
		// replaces the map entry, but both stay in vTurret.
		Turret tower = new Turret(id);
		tower.initial();
		tower.setPosition(BattleManager.turretPos[iPos][0], BattleManager.turretPos[iPos][1]);

		BattleManager.getInstance().turretArray.put(iPos, tower);
		
		if(id == 1)
		{
			tower.canAttacked = false;
		}
		// Every tutorial turret starts with curBlood 1 and attack turned off. StoryLogic turns
		// attack on later.
		tower.curBlood = 1;
		tower.setCanNotAttack();
		
		vTurret.addElement(tower);
	}
	
	public void addMonster(int id, int iRoad, final boolean bCanAttacked, final IFinishedListener iFinishedListener)
	{
		//////////////////////////////////////////////////////////////////////////////////////////////////////////
		final Monster monster = new Monster(id);
		monster.initial();
		
		
		// The monster starts 526 pixels above its road point. BufferAppear is given the real road
		// point, and its finish callback is what shows the monster.
		monster.setPosition(BattleManager.getInstance().monsterPos[iRoad][0], BattleManager.getInstance().monsterPos[iRoad][1] - 526);

		Buffer buffer = new BufferAppear(monster, BattleManager.getInstance().monsterPos[iRoad][0], BattleManager.getInstance().monsterPos[iRoad][1]);
		buffer.setFinishListener(new IFinishedListener()
		{
					public void onFinished()
					{
						// After the appearance, a monster with bCanAttacked false gets +10000
						// blood, and one with it true gets blood 1. Either way its attack is off
						// until StoryLogic enables it.
						monster.canAttacked = bCanAttacked;
						if(!bCanAttacked)
						{
							monster.curBlood += 10000;
						}else
						{
							monster.curBlood = 1;
						}
						monster.setCanNotAttack();
						monster.bShow = true;
						if(iFinishedListener != null)
						{
							iFinishedListener.onFinished();
						}
						
					}
		});
		monster.addBuffer(buffer);
		
		// Registered in BattleManager.monsterArray under its road index, so a later monster on the
		// same road replaces it in that map.
		BattleManager.getInstance().monsterArray.put(iRoad, monster);

		vMonster.addElement(monster);
	}

	public void release() 
	{
		// BattleManager is released first, then the effect caches and then both resource managers
		// are emptied.
		BattleManager.getInstance().release();

		if (sceneLoading != null) 
		{
			sceneLoading = null;
		}

		//删除下载资源

		releaseDownloadRes();
		ResManager.getInstance().clearAllResource();
		DownloadResManager.getInstance().clearAllResource();
		
		if(imgTip != null)
		{
			imgTip = null;
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////

	public void reDraw() {
		BattleManager.getInstance().setRedrawAll();
	}

	public void reDraw(int xLeft, int yTop, int xRight, int yBottom) {
		// Marks only the rectangle from (xLeft, yTop) to (xRight, yBottom) for redraw instead of
		// the whole battle.
		BattleManager.getInstance().setRedrawRegion(xLeft, yTop, xRight, yBottom);
	}

	public void setRedrawBack(Image img, int xLeft, int yTop, int anchor) {
		BattleManager.getInstance().setRedrawBack(img, xLeft, yTop, anchor);
	}

	public void setRedrawBack(ProxyImage imgProxy, int xLeft, int yTop, int anchor) {
		BattleManager.getInstance().setRedrawBack(imgProxy, xLeft, yTop, anchor);
	}

	public void setRedrawBack(SpriteX2011 spx, int xLeft, int yTop) {
		BattleManager.getInstance().setRedrawBack(spx, xLeft, yTop);
	}

	public void setRedrawBack(ProxySpriteX2011 spxProxy, int xLeft, int yTop) {
		BattleManager.getInstance().setRedrawBack(spxProxy, xLeft, yTop);
	}

	public boolean isShock() {
		return bShock;
	}

	public void shock(boolean bShock, int shockType) {
		this.bShock = bShock;
		this.shockType = shockType;
		// ticket is reset only when shaking starts. Stopping leaves it as it is, and the next
		// start resets it anyway.
		if (bShock) {
			ticket = 0;
		}
	}

	protected void setResDir() {
		Vector tempVector = new Vector();
		
		// Row is (stageID - 1) / 9 and column is (stageID - 1) % 9, e.g. stage 12 reads mapId[1][2].
		// The result minus 1 must lie in 0..9 to index the ten letters below. Story mode always
		// uses 9, the letter 'j'.
		int temp = Constants.mapId[(BattleManager.getInstance().getStageID() - 1) / 9][(BattleManager.getInstance().getStageID() - 1) % 9] - 1;
		
		if(bStoryShowing)
			temp = 9;
		
		// i * 2 + t + 1 gives 1..4, so with temp 0 the four paths are /bg/bg_a/bg_a_01.png to
		// bg_a_04.png.
		String map = "abcdefghij";
		for (int i = 0; i < 2; i++) {
			for (int t = 0; t < 2; t++) {
				tempVector.addElement("/bg/bg_" + map.charAt(temp) + "/bg_" + map.charAt(temp) + "_0" + (i * 2 + t + 1) + ".png");
			}

		}

		// Every monster id in every wave counts toward num, duplicates included. Each id is also
		// reduced to a type of six ids, e.g. ids 1–6 give type 1 and ids 7–12 give type 2. Only
		// new types are stored, and a negative get marks a type not yet stored.
		SortedArray ids = new SortedArray(5);
		int num = 0;

		int wavs = NumbericalMode.getInstance().getStageWave(BattleManager.getInstance().getStageID());

		for (int i = 0; i < wavs; i++) 
		{
			int[] data = NumbericalMode.getInstance().getStageMonsterData(BattleManager.getInstance().getStageID(), i + 1);

			for (int t = 0; t < data.length; t++) 
			{
				int tempType = ((data[t] - 1) / 6) + 1;
				
				num++;

				if (ids.get(tempType) < 0) 
				{
					ids.put(tempType, tempType + "");
				}
			}
		}

		// The total comes from the stage's wave data even in tutorial mode, where the sprite list
		// below is fixed.
		BattleManager.getInstance().setTotalMonsterNum(num);


		//加载新手引导的资源
		if(bStoryShowing)
		{
			tempVector.addElement("/guaiwu/mst_02.sprite");
			tempVector.addElement("/guaiwu/mst_02-1.png");
			tempVector.addElement("/guaiwu/mst_07.sprite");
			tempVector.addElement("/guaiwu/mst_07-1.png");
			tempVector.addElement("/guaiwu/mst_17.sprite");
			tempVector.addElement("/guaiwu/mst_17-1.png");
			tempVector.addElement("/guaiwu/mst_18.sprite");
			tempVector.addElement("/guaiwu/mst_18-1.png");
			
			tempVector.addElement("/guaiwu/mst_12.sprite");
			tempVector.addElement("/guaiwu/mst_12-1.png");
			
			tempVector.addElement("/guaiwu/mst_05.sprite");
			tempVector.addElement("/guaiwu/mst_05-1.png");

			tempVector.addElement("/guaiwu/mst_15.sprite");
			tempVector.addElement("/guaiwu/mst_15-1.png");
		}else
		{
			// Types below 10 get a leading zero: type 3 gives mst_03.sprite and mst_03-1.png, and
			// type 12 gives mst_12.sprite.
			for (int i = 0; i < ids.size; i++) 
			{
				temp = Integer.parseInt((String) ids.values[i]);
				
				if(temp < 10)
				{
					tempVector.addElement("/guaiwu/mst_0" + temp + ".sprite");
					tempVector.addElement("/guaiwu/mst_0" + temp + "-1.png");
				}else
				{
					tempVector.addElement("/guaiwu/mst_" + temp + ".sprite");
					tempVector.addElement("/guaiwu/mst_" + temp + "-1.png");
					
				}

			}
			
		}

		// The paths go into a new array in the order they were added, with backgrounds first and
		// then sprite/png pairs.
		resDir = new String[tempVector.size()];

		tempVector.copyInto(resDir);

		tempVector.removeAllElements();
	}
	
	
/////////////////////////////////////////////////////////////////////////////////////////////////////	
	
	public void initialEffectSpx()
	{
		// Without a resource list there is nothing to cache, and the maps stay as they were.
		if(resDir == null)
			return ;
		
		if(hEffectSpriteImage == null)
		{
			hEffectSpriteImage = new Hashtable();
		}
		
		if(hEffectSpriteData == null)
		{
			hEffectSpriteData = new Hashtable();
		}
		
		//怪物动画处理
		if(Constants.bResServer)
		{		
			// In server mode, each image is moved from DownloadResManager into this cache and
			// deleted there. containsKey skips paths already cached, and sprite data always comes
			// from ResManager.
			for(int i = 0; i < resDir.length; i++)
			{
				if(resDir[i].endsWith("png"))
				{
					if(!hEffectSpriteImage.containsKey(resDir[i]))
					{
						if(Constants.bResServer)
						{
							hEffectSpriteImage.put(resDir[i], DownloadResManager.getInstance().getDownloadImage(resDir[i]));
							DownloadResManager.getInstance().delDownloadImage(resDir[i]);
						}else
						{
							hEffectSpriteImage.put(resDir[i], ResManager.getInstance().getLocalImage(resDir[i]));
							ResManager.getInstance().delLocalImage(resDir[i]);
						}
						
					}
				}else if(resDir[i].endsWith("sprite"))
				{
					if(!hEffectSpriteData.containsKey(resDir[i]))
					{
						hEffectSpriteData.put(resDir[i], ResManager.getInstance().getLocalData(resDir[i]));
					}
				}
			}
		}else
		{
			// In local mode, every path is loaded again and replaces any earlier entry under the
			// same key.
			for(int i = 0; i < resDir.length; i++)
			{
				Logger.out.println("%D 读取特效动画资源：" + resDir[i]);
				if(resDir[i].endsWith("png"))
				{
					hEffectSpriteImage.put(resDir[i], OtherTool.LoadImage(resDir[i]));
				}else if(resDir[i].endsWith("sprite"))
				{
					hEffectSpriteData.put(resDir[i], ResManager.getInstance().getLocalData(resDir[i]));
				}
			}
		}
	}
	
	/**
	 * Returns null when the cache is missing or has no such key; only the missing-cache case is
	 * logged.
	 */
	public byte[] getEffectSpxData(String key)
	{
		byte[] data = null;
		
		if(hEffectSpriteData == null)
		{
			Logger.out.print("getEffectSpxData：" + key);
		}else
		{
			if(hEffectSpriteData.containsKey(key))
			{
				data = (byte[])hEffectSpriteData.get(key);
			}
		}
		
		return data;
	}
	
	public void deleteEffectSpxData(String key)
	{
		if(hEffectSpriteData == null)
		{
			Logger.out.print("deleteEffectSpxData：" + key);
		}else
		{
			hEffectSpriteData.remove(key);			
		}
	}
	
	public Image getEffectSpxImage(String key)
	{
		Image image = null;
		
		if(hEffectSpriteImage == null)
		{
			Logger.out.print("getEffectSpxImage：" + key);
		}else
		{
			if(hEffectSpriteImage.containsKey(key))
			{
				image = (Image)hEffectSpriteImage.get(key);
			}
		}
		
		return image;
	}
	
	/**
	 * Returns an array the same length as key, with null wherever an image is not cached.
	 */
	public Image[] getEffectSpxImages(String[] key)
	{
		Image[] imgImages = new Image[key.length];
		
		for(int i = 0; i < key.length; i++ )
		{
			if(hEffectSpriteImage.containsKey(key[i]))
			{
				imgImages[i] = (Image)hEffectSpriteImage.get(key[i]);
			}
		}
		
		return imgImages;
	}
	
	public void deleteEffectSpxImage(String key)
	{
		if(hEffectSpriteImage == null)
		{
			Logger.out.print("deleteEffectSpxImage：" + key);
		}else
		{
			hEffectSpriteImage.remove(key);			
		}
	}

	/**
	 * Empties and drops both caches, so a later initialEffectSpx builds new ones.
	 */
	public void releaseDownloadRes()
	{
		if(hEffectSpriteImage != null)
		{
			hEffectSpriteImage.clear();
			hEffectSpriteImage = null;			
		}
		
		if(hEffectSpriteData != null)
		{
			hEffectSpriteData.clear();
			hEffectSpriteData = null;
		}
	}
	
	/**
	 * 使用道具
	 * @param type
	 */
	public void useItem(final byte type)
	{
		// When BattleManager refuses the item, only sound 7 plays. Otherwise an owned item is used
		// at once, and with none left a buy box opens.
		if(BattleManager.getInstance().canUseItem(type))
		{
			final ValueProperty prop = ValuePropertyManager.instance.props[type];
			if(prop.getNumber() > 0)
			{
				prop.use();	
				BattleManager.getInstance().useItem(type);
				
				//播放游戏音效
				playItemSoundEffect(type);
			}else
			{
				// The icon is /ui/main/(type - 5).png, so type 6 uses 1.png and type 12 uses
				// 7.png. On OK, one batch is added and one item is used right away.
				GameBuyPropConfirmationBox box = new GameBuyPropConfirmationBox(ValuePropertyManager.instance.props[type], OtherTool.LoadImage("/ui/main/" + (type - 5) + ".png"), "/ui/daoju.lac", true);
				box.setOkListner(new IClickListener(){
					public void click()
					{
						prop.addNumber(prop.getBatchNumber());
						prop.use();	
						BattleManager.getInstance().useItem(type);
						
						//播放游戏音效
						playItemSoundEffect(type);
					}
				});
				box.show();
				
				//提示设置消费密码
				if( AreaControl.getDeviceType() == 35 && com.fendeto.plantsarmy.AreaControl.IsTipsSetPaypass() )
				{
					if(!GameMidlet.serverInterface.isMonthlyPayment())
						new ConfirmationBox("亲爱的玩家，您尚未设置消费密码哦，游戏结束后可在虚拟货币设置密码").show();
				}
			}
		
		}else
		{
			GameSound.playSound((byte)7);
		}
	}
	/**
	 * Called only after an item was actually used, either at once or after a purchase.
	 */
	void playItemSoundEffect(byte type)
	{
		// Each item from id_blood to id_forklift has its own sound. Other types play nothing.
		switch(type)
		{
			case Constants.Property.id_blood:
				GameSound.playSound(GameSound.type_eff_item_0);
				break;
			case Constants.Property.id_landmine:
				GameSound.playSound(GameSound.type_eff_item_1);
				break;
			case Constants.Property.id_stone:
				GameSound.playSound(GameSound.type_eff_item_2);
				break;
			case Constants.Property.id_icewatermelon:
				GameSound.playSound(GameSound.type_eff_item_3);
				break;
			case Constants.Property.id_balloon:
				GameSound.playSound(GameSound.type_eff_item_4);
				break;
			case Constants.Property.id_radish:
				GameSound.playSound(GameSound.type_eff_item_5);
				break;
			case Constants.Property.id_forklift:
				GameSound.playSound(GameSound.type_eff_item_6);
				break;
		}
	}

}
