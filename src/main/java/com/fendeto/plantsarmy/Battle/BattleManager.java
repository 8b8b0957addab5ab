/*
 * Runs one battle stage as a singleton. initial() loads the map tiles, UI and stage numbers. Each
 * frame, update() moves the tip banner, runs timer tasks, updates roles and bullets, resolves
 * collisions, frees removed objects, and drives monster waves, defeat and victory. draw() paints
 * the map, depth-sorted roles, bullets, the HUD, the hero and the tip banner. Turrets sit on a 3x3
 * grid of slots 0..8 on the left and monsters on a mirrored grid on the right. turretID and
 * monsterID hold the type in each slot, with 0 meaning empty, and the SortedArrays key roles by
 * slot, with the front item slots keyed from 101.
 */
package com.fendeto.plantsarmy.Battle;

import com.fendeto.GameMidlet;
import com.fendeto.engine.debug.Logger;
import com.fendeto.engine.display.IClickListener;
import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.game.Engine;
import com.fendeto.engine.game.Scene;
import com.fendeto.engine.lac.draw.LacNumber;
import com.fendeto.engine.lac.draw.LacObject;
import com.fendeto.engine.lac.io.LacLayoutReader;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.engine.timer.ITask;
import com.fendeto.engine.timer.TimerByTime;
import com.fendeto.engine.tools.MathTool;
import com.fendeto.engine.tools.OtherTool;
import com.fendeto.engine.tools.SortedArray;
import com.fendeto.engine.valueProperty.ValueProperty;
import com.fendeto.engine.valueProperty.ValuePropertyManager;
import com.fendeto.game.GameSound;
import com.fendeto.game.resource.ProxyImage;
import com.fendeto.game.resource.ProxySpriteX2011;
import com.fendeto.plantsarmy.Battle.Item.Bullet;
import com.fendeto.plantsarmy.CollideObj;
import com.fendeto.plantsarmy.Constants;
import com.fendeto.plantsarmy.DrawInterface;
import com.fendeto.plantsarmy.Entity.SelectedBox;
import com.fendeto.plantsarmy.GameData;
import com.fendeto.plantsarmy.GameSystem;
import com.fendeto.plantsarmy.IFinishedListener;
import com.fendeto.plantsarmy.NumbericalMode;
import com.fendeto.plantsarmy.Role.Hero;
import com.fendeto.plantsarmy.Role.Monster;
import com.fendeto.plantsarmy.Role.Role;
import com.fendeto.plantsarmy.Role.Turret;
import com.fendeto.plantsarmy.buffer.Buffer;
import com.fendeto.plantsarmy.buffer.BufferAppear;
import com.fendeto.plantsarmy.buffer.BufferBomb;
import com.fendeto.plantsarmy.buffer.BufferBubble;
import com.fendeto.plantsarmy.buffer.BufferCar;
import com.fendeto.plantsarmy.buffer.BufferExplorer;
import com.fendeto.plantsarmy.buffer.BufferIce;
import com.fendeto.plantsarmy.buffer.BufferIcewatermelon;
import com.fendeto.plantsarmy.buffer.BufferLvUp;
import com.fendeto.plantsarmy.buffer.BufferMine;
import com.fendeto.plantsarmy.buffer.BufferRadish;
import com.fendeto.plantsarmy.buffer.BufferRecovery;
import com.fendeto.plantsarmy.buffer.BufferShowBlood;
import com.fendeto.plantsarmy.scene.BoxRevive;
import com.fendeto.plantsarmy.scene.BuyPropByConfirmationBoxStrAndImg;
import com.fendeto.plantsarmy.scene.ConfirmationBox;
import com.fendeto.plantsarmy.scene.GameTips;
import com.fendeto.plantsarmy.scene.GameVictory;
import com.fendeto.plantsarmy.scene.SceneBattle;
import com.fendeto.plantsarmy.widget.WgtRepaintImage;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import serverInterface.basic.AreaControl;

/**
 * Lazily created singleton. setStageID should run before initial(), and initial() must run before
 * update() or draw(), because those use the arrays, images and timer it creates. release() nulls
 * them again.
 */
public class BattleManager{
	static BattleManager instance;	

	/**
	 * Order matters because other methods index imgItems directly. Entries 0..6 are item icons, 8
	 * is the coin digit font, 9 is the progress head icon, 10 is the progress bar, 11 is the
	 * "x0-9" count font, 13 is the item button background and 14 is the upgrade marker drawn over
	 * turrets.
	 */
	static String [] res = {
		"/ui/main/1.png",
		"/ui/main/2.png",
		"/ui/main/3.png",
		"/ui/main/4.png",
		"/ui/main/5.png",
		"/ui/main/6.png",
		"/ui/main/7.png",
		"/ui/main/main_t1.png",
		"/ui/main/main_t2.png",
		"/ui/main/main_t3.png",
		"/ui/main/main_t5.png",
		"/ui/main/main_t6.png",
		"/ui/main/main_t7.png",
		"/ui/main/main_t8.png",
		"/ui/main/main_t17.png",
	};
	
	/**
	 * Grid slot = column*3 + row, so slot%3 is the row (y 200, 300, 400) and slot/3 is the column.
	 * Columns run from x 220 nearest the centre out to x 60.
	 */
	public static final int turretPos[][] ={
		{220,200},
		{220,300},
		{220,400},
		{140,200},
		{140,300},
		{140,400},
		{60,200},
		{60,300},
		{60,400}	
	};
	/**
	 * One front item slot per row, in front of the turrets. Stones placed here are stored in
	 * turretArray under keys 101..103.
	 */
	public static final int myItemPos[][] ={
		{290,200},
		{290,300},
		{290,400}	
	};
	/**
	 * Mirror of myItemPos on the monster side. The forklift car runs along the chosen row from 70
	 * px left of this point to 500 px right of it.
	 */
	public static final int oppyItemPos[][] ={
			{350,200},
			{350,300},
			{350,400}	
		};
	
	/**
	 * Screen centres of the four 2x2 blocks of the turret grid, indexed by block number minus one.
	 */
	public static final int myExplodePos[][] ={
		{180,215},
		{180,320},
		{100,215},
		{100,320}	
	};
	/**
	 * Centres of the same four blocks on the monster grid. The radish effect is played at these
	 * points.
	 */
	public static final int oppsExplodePos[][] ={
		{460,215},
		{460,320},
		{540,215},
		{540,320}	
	};
	/**
	 * Grid slots of each 2x2 block. Block 1 (row 0) covers slots 0, 1, 3 and 4, which are the top
	 * two rows of the two nearest columns.
	 */
	public static final int explodeMap[][] ={
		{0,1,3,4},
		{1,2,4,5},
		{3,4,6,7},
		{4,5,7,8}	
	};
	
	/**
	 * Same slot layout as turretPos, mirrored: columns run from x 420 nearest the centre out to x
	 * 580.
	 */
	public int monsterPos[][] = {
		{420,200},
		{420,300},
		{420,400},
		{500,200},
		{500,300},
		{500,400},
		{580,200},
		{580,300},
		{580,400}
	};
	
	/**
	 * Anchor of the coin counter drawn by drawTop.
	 */
	int sunPos[][] = {
		{200,23},
	};
	
	protected SelectedBox selectBox;
	public TimerByTime timer;
	public Hero hero;
	
	/**
	 * Turret type per grid slot. 0 marks an empty slot and is what hasTurret, isDefeat and
	 * isLastTurret test.
	 */
	public int[] turretID;
	/**
	 * Monster id per grid slot, set by addMonster and cleared by removeObj. 0 marks an empty slot.
	 */
	public int[] monsterID;
	/**
	 * 0 means a front item slot is free and 9 means a stone sits there. Indexed by item slot minus
	 * one.
	 */
	public int[] myItemID;
	/**
	 * Monster-side item slots. removeObj clears them when a monster keyed above 100 is removed.
	 */
	public int[] oppsItemID;
	
	/**
	 * Keys are grid slots 0..8 or 101..103 for stones. get(key) returns a value index or a
	 * negative number when the key is absent.
	 */
	public SortedArray turretArray;
	public SortedArray monsterArray;
	public SortedArray myBulletArray;
	public SortedArray oppBulletArray;
	/**
	 * Rebuilt on each draw, keyed by y, so that lower roles paint over higher ones.
	 */
	public SortedArray sortYArray;
	/**
	 * Where the countdown digits appear: the slot of the first monster of the stage.
	 */
	int cutdownX;
	int cutdownY;
	/**
	 * Clip saved by saveClip and restored by restoreClip around the progress bar.
	 */
	int clipX;
	int clipY;
	int clipW;
	int clipH;
	/**
	 * Denominator of the progress bar width in drawTop. It must be set positive through
	 * setTotalMonsterNum before the first draw, or the integer division fails.
	 */
	public int totalMonsterNum;
	/**
	 * Gates all battle updates and role drawing. It is set at once in story mode, otherwise
	 * through startGame().
	 */
	public boolean bStartGame;
	/**
	 * True from the moment a wave ends until its successor's data is loaded, so the wave-end
	 * branch runs once per wave.
	 */
	public boolean bStartWave;
	
	/**
	 * 1-based stage. It selects the map tiles through mapId and every NumbericalMode lookup.
	 */
	public int curStage=1;
	public int killedNum;
	/**
	 * Incremented by reduceMonster and passed to the victory screen.
	 */
	public int killNum;
	public int point;
	
	/**
	 * curWave starts at 0 and is raised when the field empties. Passing totalWave means victory.
	 */
	int totalWave;
	int curWave;
	
	/**
	 * reduceGold clamps this at 0; addGold does not cap it.
	 */
	int curCoin;
	
	/**
	 * Minimum time between spawns, measured from lastMonsterDieTime. waveInterval delays loading
	 * the next wave's data.
	 */
	int monsterInterval;
	int waveInterval;
	
	/**
	 * Monsters spawned this stage, which drive the progress bar. waveAppearMonsterNum is the index
	 * of the next entry in waveMonsterData.
	 */
	int stageAppearMonsterNum;
	int waveAppearMonsterNum;
	/**
	 * Incremented in addMonster and decremented in reduceMonster; a wave ends when it drops to
	 * zero.
	 */
	int curMonsterNum;//当前一波怪数量
	/**
	 * Selected grid slot, 0..8. moveTurretPoint keeps it in range.
	 */
	int curTurretPoint;
	/**
	 * Monster ids of the current wave, in spawn order. It is null until the first wave loads.
	 */
	int[] waveMonsterData;
	
	WgtRepaintImage wgtMap;

	Image[] imgItems;
	Image imgPlant;
	Image imgShopIcon;
	Image imgShopIconBack;
	SpriteX2011 spxRound;
	SpriteX2011 spxTip;
	/**
	 * Frame counter. Its remainders make the upgrade marker (mod 3) and the planting icon (mod 10)
	 * bob.
	 */
	public int frameTicket;
	
	/**
	 * One-shot flag: the first battle frame turns it off and starts the 10-second countdown.
	 */
	boolean bShowCutDown;
	Image imgCutdown;
	
	/**
	 * imgTips[type-1] is the picture for tip types 1..8, and index 8 is the banner background.
	 */
	Image[] imgTips;
	/**
	 * Seven item buttons. It is static, and initial() replaces it with itemPos_Guangxi_GD on that
	 * device type.
	 */
	public static int[][] itemPos = {
		{45, 490},
		{125, 490},
		{205, 490},
		{285, 490},
		{365, 490},
		{445, 490},
		{525, 490},
	};
	/**
	 * Shop button, reached as item index 7 when the item bar has focus.
	 */
	public static int[] itemShopPos = {
		605, 490
	};
	/**
	 * Whether the current tip also animates spxTip over the item button tipIndex.
	 */
	boolean bTipItem;
	int tipIndex;
	
	/**
	 * tipType is 1..8, and a higher number pre-empts a lower one. tipState is 0 hidden, 1 sliding
	 * in, 2 holding and 3 sliding out.
	 */
	byte tipType;
	byte tipState;
	/**
	 * Times each tip type has shown since initial(), indexed by type-1 and capped by maxTipTimes.
	 */
	byte[] tipTimes = new byte[8];
	/**
	 * Current right edge of the banner. update() eases it towards tipTargetX.
	 */
	int tipX;
	int tipTargetX;
	/**
	 * Only device type 1 on stage 1 counts as the free stage.
	 */
	public boolean bFreeStage() {
		
		return (AreaControl.getDeviceType() == 1 && curStage == 1) ? true : false;
	
	}
	/**
	 * A tip may start only outside the story, when the banner is idle or the new type outranks the
	 * one showing, and while that type is under its cap. Type 7 has a cap of 1, so it shows once
	 * per stage. type must be 1..8 or the array index fails.
	 */
	public boolean canTriggerTip(int type){
		return (!SceneBattle.bStoryShowing && (tipState == 0 || type > tipType)
				&& tipTimes[type-1] < maxTipTimes[type-1]);
	}
	
	/**
	 * Sets up the phase that tipState has just entered. update() calls it again when a slide
	 * reaches its target, which chains the states 1, 2, 3 and 0.
	 */
	void initialTipState(){
		switch(tipState){
		case 1:
			tipX = 0;
			// The RIGHT|BOTTOM anchor puts the image's right edge at tipX, so this target centers
			// it. The exit target in case 3 moves it fully off the right edge.
			tipTargetX = (Scene.WIDTH + imgTips[8].getWidth())/2;
			tipTimes[tipType-1] ++;
			break;
		case 2:
			//stay
			timer.callLater(4000, new ITask(){

				@Override
				public int run(Object obj, int nArg1, int nArg2) {
					if(nArg1 == tipType){
						tipState = 3;
						initialTipState();
					}
					return 0;
				}
			}, null, tipType, 0);
			break;
		case 3:
			tipTargetX = Scene.WIDTH + imgTips[8].getWidth();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Restarts the slide from x 0 even if another tip is showing. It looks up tipMap for an item
	 * button to highlight; types without an entry leave bTipItem and tipIndex as they were. For
	 * example, type 1 maps to 9, so tipIndex is 3.
	 */
	public void triggerTip(int type){
		tipType = (byte) type;
		tipState = 1;
		initialTipState();
		for(int i=0; i<tipMap.length; i++){
			if(tipType == tipMap[i][0]){
				tipIndex = tipMap[i][1] - 6;
				bTipItem = true;
				break;
			}
		}
	}
	
	/**
	 * Private so that getInstance is the only way to get the object.
	 */
	private BattleManager() {
	}

	public static BattleManager getInstance() {
		if (instance == null)
			instance = new BattleManager();
		return instance;
	}
	
	/**
	 * Resets all per-stage state and loads the stage's images. Everything stage-dependent reads
	 * curStage, so setStageID must come first.
	 */
	public void initial() {
		bFirstClear = false;
		selectBox = new SelectedBox();
		selectBox.setAtrr(55, 55);
		spxTip = SpriteX2011.loadSpriteX("/ui/main/main_t15.sprite", ResManager.getInstance().getLocalImage("/ui/main/main_t15.png"));
		
		bTipItem = false;
		if(AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_GUANGXI_GD) {
			lacUI = LacLayoutReader.load("/ui/main_guangxi_gd.lac");
		} else {
			lacUI = LacLayoutReader.load("/ui/main.lac");
		}
		
		timer = new TimerByTime();
		
		bFirstDieOnWave = true;
		// On the resource server the tiles come from the battle scene's effect cache, and each
		// cache entry is deleted once taken. GameSystem.sceneBattle must already exist.
		if(Constants.bResServer){
			Image[][] imgTitles = new Image[2][2];
			for(int i = 0; i < imgTitles.length; i++){
				for(int t = 0; t < imgTitles[i].length; t++)
				{
					// Row is (curStage-1)/9 and column is (curStage-1)%9. For example, stage 12 uses
					// mapId[1][2]. The value minus one picks a letter from a to j, and the story
					// uses index 9. Tiles _01 to _04 fill the 2x2 grid row by row.
					int temp = Constants.mapId[((curStage - 1) / 9)][(curStage - 1) % 9] - 1;
					if(SceneBattle.bStoryShowing){
						temp = 9;
					}
					String map = "abcdefghij";
					imgTitles[i][t] = GameSystem.sceneBattle.getEffectSpxImage("/bg/bg_" + map.charAt(temp) + "/bg_"+map.charAt(temp)+"_0" + (i * 2 + t + 1) + ".png");
					GameSystem.sceneBattle.deleteEffectSpxImage("/bg/bg_"+map.charAt(temp)+"/bg_" + map.charAt(temp)+"_0" + (i * 2 + t + 1) + ".png");
				}
			}
			wgtMap = new WgtRepaintImage(imgTitles, 80);
		}else{
			Image[][] imgTitles = new Image[2][2];
			for(int i = 0; i < imgTitles.length; i++){
				for(int t = 0; t < imgTitles[i].length; t++)
				{
					int temp = Constants.mapId[((curStage - 1) / 9)][(curStage - 1) % 9] - 1;
					String map = "abcdefghij";
					imgTitles[i][t] = OtherTool.LoadImage("/bg/bg_" + map.charAt(temp) + "/bg_"+map.charAt(temp)+"_0" + (i * 2 + t + 1) + ".png");
				}
			}
			wgtMap = new WgtRepaintImage(imgTitles, 80);
		}
		
		monsterArray = new SortedArray(5);
		turretArray = new SortedArray(5);
		myBulletArray = new SortedArray(5);
		oppBulletArray = new SortedArray(5);
		sortYArray = new SortedArray(5);
		
		turretID = null;
		turretID = new int[9];
		monsterID = null;
		monsterID = new int[9];
		myItemID = null;
		myItemID = new int[3];
		oppsItemID = null;
		oppsItemID = new int[3];
		
		curTurretPoint = 0;
		
		// Story mode skips the countdown and starts at once.
		if(SceneBattle.bStoryShowing){
			bStartGame = true;
		}else {
			bStartGame = false;
		}
		bStartWave = false;
		// A nonzero value lets the wave-end branch in update fire on the first battle frame with
		// curMonsterNum 0, which raises curWave to 1 and loads wave 1.
		lastMonsterDieTime = -1000;
		waveMonsterData = null;
		
		curCoin = (NumbericalMode.getInstance().getStageStartDamon(curStage));

		totalWave = NumbericalMode.getInstance().getStageWave(curStage);
		curWave = 0;
		monsterInterval = NumbericalMode.getInstance().getStageMonsterInterval(curStage);
		waveInterval = NumbericalMode.getInstance().getStageWaveInterval(curStage);
		stageAppearMonsterNum = 0;
		waveAppearMonsterNum = 0;
		curMonsterNum = 0;
		killedNum = 0;
		point = 0;
		killNum = 0;
		tick = 0;
		
		imgItems = new Image[res.length];
		for(int i = 0; i < res.length; i++)
			imgItems[i] = OtherTool.LoadImage(res[i]);
		
		imgPlant = OtherTool.LoadImage("/ui/main/main_t29.png");
		spxRound = SpriteX2011.loadSpriteX("/ui/main/main_t27.sprite","/ui/main/main_t27.png");
		imgShopIcon = OtherTool.LoadImage("/ui/main/main_t30.png");
		imgShopIconBack = OtherTool.LoadImage("/ui/main/main_t31.png");
		
		// dropdata[0] is the chance compared in canDropItem and dropdata[1] is the most drops
		// allowed this stage.
		int[] dropdata = NumbericalMode.getInstance().getItemDrop(curStage);
		curDrop = 0;
		maxDrop = dropdata[1];
		dropOdds = dropdata[0];
		hero = new Hero();
		hero.initial();
		
		if(!SceneBattle.bStoryShowing){
			bShowCutDown = true;
			bShowTips = true;
			bAppear = false;
			// On Guangdong devices the tips box is suppressed for stages 1 to 3.
			if(AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_GUANGDONG && curStage < 4)
				bShowTips = false;
		}else{
			bShowCutDown = false;
			bShowTips = false;
			bAppear = true;
		}
		
		imgCutdown = OtherTool.LoadImage("/ui/main/main_t25.png");
		// Indices 7 and 8 have fixed files; index i otherwise loads box image i+2, so tip type 1
		// uses image 2.
		imgTips = new Image[9];
		for(int i = 0; i < imgTips.length; i++){
			if(i == 7){
				imgTips[i] = OtherTool.LoadImage("/ui/box/1.png");
			}else if(i == 8){
				imgTips[i] = OtherTool.LoadImage("/ui/box/box_t19.png");
			}else{
				imgTips[i] = OtherTool.LoadImage("/ui/box/"+(i+2)+".png");
			}
			
		}
		tipType = 0;
		for(int i = 0; i < tipTimes.length; i++)
			tipTimes[i] = 0;
		tipState = 0;
		
		// itemPos is static, so this swap lasts for the rest of the run.
		if(AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_GUANGXI_GD){
			itemPos = itemPos_Guangxi_GD;
		}
	}
	/**
	 * Drop state: percent-like odds, the cap and the count so far, all reset in initial().
	 */
	int dropOdds;
	int maxDrop;
	int curDrop;
	boolean bAppear;
	/**
	 * Must precede initial(), which reads curStage.
	 */
	public void setStageID(int id){
		curStage = id;
	}
	
	public int getStageID(){
		return curStage;
	}
	
	/**
	 * Order per frame: tip slide, the one-shot tips box, the select box, timer tasks, and then,
	 * once started, role and bullet updates, collisions, removals and wave logic. Timer tasks run
	 * before the battle logic, so a wave loaded by a task is seen in the same frame.
	 */
	public void update() {
		if(tipState != 0 && tipX != tipTargetX){
			// Steps one fifth of the remaining distance, at least 1 px. The step never exceeds the
			// distance, so tipX lands exactly on the target and the equality test fires. For
			// example, 300 px away the steps are 60, 48, 38 and so on.
			tipX += MathTool.max((tipTargetX - tipX)/5,1);
			if(tipX == tipTargetX){
				switch(tipState){
				case 1:
					tipState = 2;
					initialTipState();
					break;
				case 3:
					tipState = 0;
					break;
				default:
					break;
				}
			}
		}
	
		if(spxTip != null) {
			spxTip.update();
		}
		
		// Shows GameTips once per stage. On device type 1 stage 1 the condition stays false, so it
		// never appears there.
		if(bShowTips && (AreaControl.getDeviceType() != 1 || curStage != 1)){
			bShowTips = false;
			final GameTips box = new GameTips();
			
			if(AreaControl.getDeviceType() == 1 && (curStage == 2 || curStage == 3)) {
				box.setBCancel(true);
			}
			
			box.show();
			// After 5 s on the engine's server timer, the box is closed by simulating KEY_NUM0 if
			// its bCloseTime flag is set.
			Engine.INSTANCE.getServerTimerByTime().callLater(5000, new ITask() {
				
				@Override
				public int run(Object obj, int nArg1, int nArg2) {
					if(box.bCloseTime){
						box.keyPressed(Canvas.KEY_NUM0);
					}
					return 0;
				}
			}, null, 0,0);
			
			
		}
		selectBox.update();		
		frameTicket++;
		
		timer.heartBeat();
		if(bStartGame){
			// Starts the countdown: tick 10, with iTaskbeginCountDown running every second until
			// it goes below 0.
			if(bShowCutDown){
				bShowCutDown = false;
				tick = 10;
				timer.callLater(1000, iTaskbeginCountDown, null, 0,0);
			}
			
			
			for( int i = 0; i < monsterArray.size; i++) {
				Role role = (Role) monsterArray.values[i];
				role.update();
			}
			for( int i = 0; i < turretArray.size; i++){
				Role role = (Role) turretArray.values[i];
				role.update();
			}
			for( int i = 0; i < myBulletArray.size; i++) {
				CollideObj obj = (CollideObj) myBulletArray.values[i];
				obj.update();
			}
			for( int i = 0; i < oppBulletArray.size; i++) {
				CollideObj obj = (CollideObj)oppBulletArray.values[i];
				obj.update();
			}
			hero.update();
		
			// Collisions run after every object has moved, and removal comes after collisions, so
			// objects killed this frame are freed before draw.
			updateCollide();
			removeObj();
			spxRound.update();
			if(!SceneBattle.bStoryShowing){
				// BoxRevive takes over and the rest of the frame is skipped. isDefeat stays false
				// until the first turret loss of the wave has been handled.
				if(isDefeat() ){
						new BoxRevive().show();
						return;
				}
				// Wave end: no monsters left, no wave already ending, and at least one spawn since
				// the last load. A spawn sets lastMonsterDieTime to timer.time and loading sets it
				// to 0, so this cannot re-fire before the new wave spawns anything.
				if(curMonsterNum <= 0 && !bStartWave && lastMonsterDieTime != 0){
					if(!bStartWave){
						curWave++;
						bStartWave = true;
						bFirstDieOnWave = true;
					}
					// After the last wave, bullets are released, the next stage is unlocked only
					// if it was still locked, which sets bFirstClear, the score is saved, and
					// victory is shown.
					if(curWave > totalWave){
						releaseRole();
						if(!GameData.isStageOpen(curStage+1)){
							bFirstClear = true;
							GameData.unLockStage(curStage+1);
						}
						GameData.addScore(point);
						GameSystem.saveAllData(com.fendeto.plantsarmy.AreaControl.bSaveData());
						new GameVictory(killNum,point).show();
						return;
					}
					// During the opening countdown the next wave loads at once instead of after
					// waveInterval.
					if(tick>0){
						lastMonsterDieTime = 0;
						waveAppearMonsterNum = 0;
						curMonsterNum = 0;
						waveMonsterData = NumbericalMode.getInstance().getStageMonsterData(curStage, curWave);
						bStartWave = false;
						return;
					}
						
					// Between waves, the next wave's data loads after waveInterval. bStartWave
					// stays true until then, so this branch is not re-entered.
					timer.callLater(waveInterval, new ITask(){
	
						@Override
						public int run(Object obj, int nArg1, int nArg2) {
							lastMonsterDieTime = 0;
							waveAppearMonsterNum = 0;
							curMonsterNum = 0;
							Logger.out.println("del curMonsterNum = " + curMonsterNum);
							waveMonsterData = NumbericalMode.getInstance().getStageMonsterData(curStage, curWave);
							bStartWave = false;
							return 0;
						}
						}, null, 0,0);
				}else{
					// At most maxMonsterNum (5) monsters are alive at once.
					if(curMonsterNum < maxMonsterNum){
						if(tick>0){
							// The first monster of the stage spawns at once with appear type 1,
							// and its appear animation is held until the countdown ends. It is
							// values[0] because the array was empty.
							if(monsterArray.size == 0){
								int pos = addMonster(waveMonsterData[waveAppearMonsterNum],1);
								cutdownX = monsterPos[pos][0];
								cutdownY = monsterPos[pos][1];
								BufferAppear bufferAppear = (BufferAppear) ((Monster)monsterArray.values[0]).getBuffer(Buffer.type_Appear);
								bufferAppear.setControlTime(true);
							}
							// Restamped on every countdown frame, so the second spawn waits a full
							// monsterInterval after the countdown.
							setMonsterDieTime();
						}else{
							if(waveMonsterData !=  null){
								// Spawns while wave entries remain and monsterInterval has passed
								// since the previous spawn.
								if(waveAppearMonsterNum < waveMonsterData.length && timer.time - lastMonsterDieTime >= monsterInterval){
									addMonster(waveMonsterData[waveAppearMonsterNum],-1);
									
									// Tip 6 when any row has monsters in all three columns (slots
									// i, i+3, i+6). After it triggers, canTriggerTip(6) is false,
									// so the loop fires it only once.
									if(curMonsterNum > 2){
										for(int i = 0; i < 3; i++){
											if(monsterID[i] != 0 && monsterID[i+3] != 0 && monsterID[i+6] != 0 && canTriggerTip(6)){
												triggerTip(6);
											}
										}
									}
									// With more than three monsters, tip 7 is tried first and tip
									// 1 is the fallback.
									if(curMonsterNum > 3){
										if(canTriggerTip(7)){
											triggerTip(7);
										}else if(canTriggerTip(1)){
											triggerTip(1);
										}
									}
									
									setMonsterDieTime();
								}
							}
						}
					}
				}
			}
		}else{
			// Before the battle starts, and only while the battle scene is current, tip 8 is
			// offered. It has a cap of 100.
			if(Engine.INSTANCE.getCurrent() == GameSystem.sceneBattle)
			if(canTriggerTip(8)){
				triggerTip(8);
			}
		}
	}
	
	/**
	 * Picks a random empty monster slot; for example, free slots 0 and 4 give a 50% chance each.
	 * It returns -1 when all nine are full. The monster starts 526 px above its slot and
	 * BufferAppear brings it in; it becomes targetable, able to attack and visible only when that
	 * buffer finishes. It records the current wave entry in monsterID and advances
	 * waveAppearMonsterNum, and callers pass that same entry as id.
	 */
	int addMonster(int id,int appearType){
		int[] tempPos = new int[monsterID.length];
		int num = 0;
		for(int i = 0; i < monsterID.length; i++){
			if(monsterID[i] == 0){
					tempPos[num++] = i;
			}
		}

		if(num == 0)
			return -1;
		int index = MathTool.getRandomNum(0, num-1);
		int pos = tempPos[index];
		final Monster monster = new Monster(id);
		monster.initial();
		monsterID[pos] = waveMonsterData[waveAppearMonsterNum++];
		monster.setPosition(monsterPos[pos][0], monsterPos[pos][1]-526);
		
		BufferAppear bufferAppear;
		if(appearType<0)
			bufferAppear = new BufferAppear(monster, monsterPos[pos][0], monsterPos[pos][1]);
		else
			bufferAppear = new BufferAppear(monster, monsterPos[pos][0], monsterPos[pos][1],appearType);
		bufferAppear.setFinishListener(new IFinishedListener() {

			@Override
			public void onFinished() {
				monster.canAttack = true;
				monster.canAttacked = true;
				monster.bShow = true;
			}
		});
		monster.addBuffer(bufferAppear);
		monsterArray.put(pos, monster);
		curMonsterNum++;
		Logger.out.println("add curMonsterNum = " + curMonsterNum);
		stageAppearMonsterNum++;
		return pos;
	}

	/**
	 * Paint order sets overlap: map, slot glow, depth-sorted roles, bullets, selector, the lac UI,
	 * top bar, item bar, hero, countdown and tip banner. The countdown and banner also mark their
	 * areas dirty so the map widget repaints them.
	 */
	public void draw(Graphics g, int offsetX, int offsetY) {
		wgtMap.update();
		wgtMap.draw(g, 0, 0);
		if(!SceneBattle.bStoryShowing && !GameSystem.sceneBattle.bFocusOnItems) {
			// The glow ring marks the selected slot only while it is empty and the item bar does
			// not have focus.
			if(turretID[curTurretPoint] == 0)
				spxRound.paint(g, turretPos[curTurretPoint][0], turretPos[curTurretPoint][1]-30);
		}
		if(bStartGame){
			sortYArray.clear();
			for(int i = monsterArray.size - 1; i >= 0; i--) {
				Role role = (Role) monsterArray.values[i];
				sortYArray.put(role.getY(), role);
			}
			for(int i = 0; i < turretArray.size; i++) {
				Role role = (Role) turretArray.values[i];
				sortYArray.put(role.getY(), role);
			}
			
			for(int i = 0; i < sortYArray.size; i++){
				Role draw = (Role) sortYArray.values[i];
				draw.draw(g, offsetX, offsetY);
				// Upgrade marker, bobbing 0..2 px, over each turret below level 3 outside the
				// story.
				if(draw.role_type == Role.role_turret  && draw.getLv() < 3 && !SceneBattle.bStoryShowing){
					g.drawImage(imgItems[14], draw.getX()-20, draw.getY()-70+frameTicket%3, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
			for( int i = 0; i < myBulletArray.size; i++) {
				CollideObj obj = (CollideObj) myBulletArray.values[i];
				obj.draw(g, offsetX, offsetY);
			}
			
			for( int i = 0; i < oppBulletArray.size; i++) {
				CollideObj obj = (CollideObj) oppBulletArray.values[i];
				obj.draw(g, offsetX, offsetY);
			}
			
		}
		
		if(!SceneBattle.bStoryShowing && !GameSystem.sceneBattle.bFocusOnItems)  {
			selectBox.draw(g, turretPos[curTurretPoint][0], turretPos[curTurretPoint][1]-30);
			// Marks the selector sprite's area dirty each frame so its old pixels are repainted.
			setRedrawBack(selectBox.getSpx(), turretPos[curTurretPoint][0], turretPos[curTurretPoint][1]-60);
			if(turretID[curTurretPoint] == 0)
				g.drawImage(imgPlant, turretPos[curTurretPoint][0], turretPos[curTurretPoint][1]-30-frameTicket%10, Graphics.HCENTER | Graphics.VCENTER);
		} 
 
		lacUI.draw(g);
		drawTop(g);
		drawItem(g);
		
		hero.draw(g, offsetX, offsetY);
		// tick counts down from 10. The digits show only while tick is positive, 80 px above the
		// held monster, with an 80x80 dirty box around them.
		if(tick > 0){
			LacNumber.drawNumber(g, tick+"", imgCutdown, "0123456789", cutdownX + offsetX, cutdownY+offsetY - 80, Graphics.HCENTER | Graphics.VCENTER);
			setRedrawRegion(cutdownX + offsetX - 40, cutdownY+offsetY-70 - 40, cutdownX + offsetX + 40, cutdownY+offsetY-70 + 40);
		}
		
		drawTip(g, offsetX, offsetY);
	}
	
	/**
	 * In-place exchange sort, O(n²) and not stable: ascending by y when type is 1, otherwise by
	 * priority. For example, y values 300, 100, 200 come out as 100, 200, 300.
	 */
	void sortDrawObj(DrawInterface[] roles, int type){
		if(type == 1){
			for(int i = 0; i < roles.length - 1; i++){
				for(int t = i + 1; t < roles.length; t++){
					if(roles[i].getY() > roles[t].getY()){
						DrawInterface temp = roles[i];
						roles[i] = roles[t];
						roles[t] = temp;						
					}				
				}
			}
		}else{
			for(int i = 0; i < roles.length - 1; i++){
				for(int t = i + 1; t < roles.length; t++){
					if(roles[i].getPriority() > roles[t].getPriority()){
						DrawInterface temp = roles[i];
						roles[i] = roles[t];
						roles[t] = temp;						
					}				
				}
			}
		}
		
	}
	
	/**
	 * Frees only the bullets before victory; monsters, turrets and the hero stay until release().
	 */
	void releaseRole(){
		for( int i = 0; i < myBulletArray.size; i++) {
			CollideObj obj = (CollideObj) myBulletArray.values[i];
			obj.release();
		}
		myBulletArray.clear();
		
		for( int i = 0; i < oppBulletArray.size; i++) {
			CollideObj obj = (CollideObj) oppBulletArray.values[i];
			obj.release();
		}
		oppBulletArray.clear();
	}
	
	/**
	 * Frees every role, bullet and image and clears ResManager. All these fields are null
	 * afterwards, so initial() must run again before update() or draw().
	 */
	public void release() {
		wgtMap.release();
		wgtMap = null;
		
		selectBox.release();
		selectBox = null;
		
		spxTip.release();
		spxTip = null;
		
		lacUI.release();
		lacUI = null;
		
		sortYArray.clear();
		sortYArray = null;
		
		for( int i = 0; i < monsterArray.size; i++) {
			Role role = (Role) monsterArray.values[i];
			role.release();
		}
		monsterArray.clear();
		monsterArray = null;
		
		for( int i = 0; i < turretArray.size; i++) {
			Role role = (Role) turretArray.values[i];
			role.release();
		}
		turretArray.clear();
		turretArray = null;
		for( int i = 0; i < myBulletArray.size; i++) {
			CollideObj obj = (CollideObj) myBulletArray.values[i];
			obj.release();
		}
		myBulletArray.clear();
		myBulletArray = null;
		
		for( int i = 0; i < oppBulletArray.size; i++) {
			CollideObj obj = (CollideObj) oppBulletArray.values[i];
			obj.release();
		}
		oppBulletArray.clear();
		oppBulletArray = null;
		
		for(int i=0; i<imgItems.length; i++)
			imgItems[i] = null;
		
		imgItems = null;
	
		if(spxRound != null) {
			spxRound.release();
			spxRound = null;
		}
		
		imgPlant = null;
		
		for(int i = 0; i < imgTips.length; i++){
			imgTips[i] = null;
		}
		imgTips = null;
		
		hero.release();
		hero = null;
		
		imgCutdown = null;
		
		ResManager.getInstance().clearAllResource();
	}
	
	/**
	 * Own bullets first: a bullet that has hit is skipped; one with a living target tests only
	 * that target; otherwise a bullet that can hit others strikes the first live, attackable
	 * monster it touches in array order. Bullets are not removed here; removeObj does that later.
	 */
	void updateCollide()
	{
		for( int i = 0; i < myBulletArray.size; i++){
			Bullet bullet = (Bullet) myBulletArray.values[i];
			if(bullet.bCollide)
				continue;
			if(bullet.getAttackRole() != null && !bullet.getAttackRole().isDie()){
				if(bullet.collideWith(bullet.getAttackRole().getCollideRect())){
					bullet.bCollide = true;
					bullet.collide(bullet.getAttackRole());
				}
			}else if(bullet.isCollideWithOther()){
				for(int t = 0; t < monsterArray.size; t++) {
					Monster monster = (Monster) monsterArray.values[t];
					if(monster != null && !monster.isDie() && monster.canAttacked && bullet.collideWith(monster.getCollideRect())) {							
						bullet.bCollide = true;
						bullet.collide(monster);
						
						break;
					}
				}
			}			
		}
		
		for( int i = 0; i < oppBulletArray.size; i++) {
			Bullet bullet = (Bullet) oppBulletArray.values[i];
			// Opponent bullets of type 24 never collide here.
			if(bullet.type == 24){
				continue;
			}
			// Striking bullets hit every living turret they touch, and each turret's strike flag
			// stops it being hit again by strikes.
			if(bullet.bStrike){
				for(int t = 0; t < turretArray.size; t++) {
					Turret turret = (Turret) turretArray.values[t];
					if(turret != null && !turret.isDie() && !turret.bRemove && !turret.getStrike()){
						if(bullet.collideWith(turret.getCollideRect())){
							bullet.collide(turret);
							turret.setStrike(true);
						}
					}
				}
			}else{
				// Other opponent bullets hit only their assigned target, once.
				if(!bullet.bCollide && bullet.getAttackRole()!=null && !bullet.getAttackRole().isDie()){
					if(bullet.collideWith(bullet.getAttackRole().getCollideRect())){
						bullet.bCollide = true;
						bullet.collide(bullet.getAttackRole());
					}
				}
			}
		}
		
		// While the hero carries the car buffer, every monster touching it loses half its max blood
		// (300 becomes 150). A monster cannot be hit twice in a row, because the last one hit is
		// skipped.
		if(hero.hasBuffer(Buffer.type_car) > 0){
			for(int i = 0; i < monsterArray.size; i++) {
				Role role = (Role) monsterArray.values[i];
				if(role != null && !role.isDie() && hero.getLastAttackRole() != role){
					if(role.collideWith(hero.getCollideRect())){
						role.reduceBlood(role.maxBlood / 2);
						role.addBuffer(new BufferExplorer(role, 4));
						role.setLastAttackedType(100 + Buffer.type_car);
						hero.setLastAttackRole(role);
					}
				}
			}
		}
	}
	
	/**
	 * Direction 1 and 2 step the slot by -1 and +1, and 3 and 4 by +3 and -3; a move leaving 0..8
	 * returns false. Slot 2 with direction 2 goes to slot 3, the top of the next column. On
	 * success the blood-bar control moves from the old slot's turret to the new one's.
	 */
	public boolean moveTurretPoint(int direction) {
		int oldPoint = curTurretPoint;
		boolean bReturn = false;
		
		switch(direction) {
		case 1:
			if( curTurretPoint - 1 >= 0)
			{
				curTurretPoint--;
				bReturn = true;
			}
			break;
		case 2:
			if( curTurretPoint + 1 < 9)
			{
				curTurretPoint++;
				bReturn = true;
			}
			break;
		case 3:
			if( curTurretPoint + 3 < 9)
			{
				curTurretPoint += 3;
				bReturn = true;
			}
			break;
		case 4:
			if( curTurretPoint - 3 >= 0)
			{
				curTurretPoint -= 3;
				bReturn = true;
			}
			break;
		default:
			break;
		}
		if(bReturn){
			int key = turretArray.get(oldPoint);
			if(key >= 0){
				Turret turret = (Turret)turretArray.values[key];
				if(turret != null && !turret.isDie()){
					BufferShowBlood bufferShowBlood = (BufferShowBlood) turret.getBuffer(Buffer.type_showblood);
					if(bufferShowBlood!=null)
					bufferShowBlood.setControl(false);
				}
			}
			key = turretArray.get(curTurretPoint);
			if(key >= 0){
				Turret turret = (Turret)turretArray.values[key];
				if(turret != null && !turret.isDie()){
					BufferShowBlood bufferShowBlood = (BufferShowBlood) turret.getBuffer(Buffer.type_showblood);
					if(bufferShowBlood!=null)
					bufferShowBlood.setControl(true);
				}
			}
		}
		return bReturn;
	}
	
	/**
	 * True for the bottom row (y 400), since slot%3 is the row.
	 */
	public boolean isLastRowTurret() {
		return (curTurretPoint % 3 == 2);
	}
	
	/**
	 * Overwrites the selected slot without checking it, so callers must make sure it is empty. The
	 * new turret's blood bar starts under control because it is the selected one.
	 */
	public void buildTurret(int id){
		turretID[curTurretPoint] = id;
		GameSound.playSound(GameSound.type_eff_appear);
		Turret turret = new Turret(id);
		turret.initial();
		turret.setPosition(turretPos[curTurretPoint][0], turretPos[curTurretPoint][1]);
		BufferShowBlood buffer = new BufferShowBlood(turret);
		buffer.setControl(true);
		buffer.setRoundMax(1);
		turret.addBuffer(buffer);
		turretArray.put(curTurretPoint,turret);
	}
	
	/**
	 * Called with 0, this reports whether any grid slot is empty.
	 */
	public boolean hasTurret(int id){
		for(int i = 0; i < turretID.length; i++){
			if(turretID[i] == id)
				return true;
		}
		return false;
	}
	public boolean hasPlantTurret(){
		for(int i = 0; i < turretID.length; i++){
			if(turretID[i] != 0)
				return true;
		}
		return false;
	}
	public int getCurTurretId(){
		return turretID[curTurretPoint];
	}
	/**
	 * Assumes a turret stands at the selected slot; if none does, get returns a negative index and
	 * the lookup fails.
	 */
	public int getCurTurretLv(){
		Turret turret = (Turret) turretArray.values[turretArray.get(curTurretPoint)];
		return turret.getLv();
	}
	/**
	 * The refund uses the current type and level, so it is taken before the slot is cleared. The
	 * turret is only flagged here; removeObj frees it on the next update.
	 */
	public void recycleTurret(){
		addGold(NumbericalMode.getInstance().getTurretRecycleCost(getCurTurretId(),getCurTurretLv()));
		Turret turret = (Turret) turretArray.values[turretArray.get(curTurretPoint)];
		turret.setRemoved();
		turret.setRecycle();
		turretID[curTurretPoint] = 0;		
	}
	/**
	 * Level 3 is the maximum, and a dead turret cannot be upgraded.
	 */
	public boolean canLvUpTurret(){
		if(turretID[curTurretPoint] != 0){
			Turret turret = (Turret) turretArray.values[turretArray.get(curTurretPoint)];
			if(!turret.isDie() && turret.getLv() < 3)
				return true;
		}
		return false;
	}
	/**
	 * Callers should check canLvUpTurret first; this adds the level and plays the upgrade effect
	 * and sound.
	 */
	public void lvUpTurret(){
		Turret turret = (Turret) turretArray.values[turretArray.get(curTurretPoint)];
		turret.lvUp();
		turret.addBuffer(new BufferLvUp(turret));
		GameSound.playSound(GameSound.type_eff_plant_upgrade);
	}
	
	/**
	 * For each array it walks backwards, releases removed entries or removed buffers, nulls their
	 * cells and remembers the lowest nulled index; removeNullValues then compacts from there.
	 * Monster keys above 100 are item slots, so key 101 clears oppsItemID[0].
	 */
	void removeObj(){
		int temp = -1;
		int bufferTemp;
		for(int i = monsterArray.size - 1; i >= 0; i--){
			Role role = (Role) monsterArray.values[i];
			if(!role.getRemoved()){
				bufferTemp = -1;
				for(int t = role.buffers.size-1; t >= 0; t--){
					Buffer buffer = (Buffer) role.buffers.values[t];
					if(buffer.getRemoved()){
						buffer.release();
						role.buffers.values[t] = null;
						bufferTemp = t;
					}	
				}
				
				if(bufferTemp != -1){
					role.buffers.removeNullValues(bufferTemp);
				}
			}else{
				role.release();
				monsterArray.values[i] = null;
				
				if(monsterArray.keys[i] > 100)
					oppsItemID[monsterArray.keys[i] - 101] = 0;
				else
					monsterID[monsterArray.keys[i]] = 0;
				
				temp = i;
			}
		}
		
		if(temp != -1)
			monsterArray.removeNullValues(temp);
		
		temp = -1;
		for(int i = turretArray.size - 1; i >= 0; i--){
			Role role = (Role) turretArray.values[i];
			if(!role.getRemoved()){
				bufferTemp = -1;
				for(int t = role.buffers.size-1; t >= 0; t--){
					Buffer buffer = (Buffer) role.buffers.values[t];
					if(buffer.getRemoved()){
						buffer.release();
						role.buffers.values[t] = null;
						bufferTemp = t;
					}	
				}
				
				if(bufferTemp != -1){
					role.buffers.removeNullValues(bufferTemp);
				}
			}else{
				turretArray.values[i] = null;
				
				// Keys 101..103 are stones in front item slots. Grid turrets are remembered for
				// revive, and the first non-recycled loss in a wave offers a turret unlock.
				if(turretArray.keys[i] > 10)
					myItemID[turretArray.keys[i] - 101] = 0;
				else{
					setLastTurret((Turret)role,turretArray.keys[i]);
					turretID[turretArray.keys[i]] = 0;
					if(bFirstDieOnWave && !role.bRecycle){
						// bFirstDieOnWave is cleared through a timer task. Until then isDefeat
						// keeps returning false.
						timer.callLater(new ITask(){

							@Override
							public int run(Object obj, int nArg1, int nArg2) {
								bFirstDieOnWave = false;
								return 0;
							}
						}, null);
						showUnlock(turretArray.keys[i]);
					}
				}
				role.release();
				temp = i;
			}
		}
		
		if(temp != -1)
			turretArray.removeNullValues(temp);
		
		bufferTemp = -1;
		for(int t = hero.buffers.size-1; t >= 0; t--){
			Buffer buffer = (Buffer) hero.buffers.values[t];
			if(buffer.getRemoved()){
				buffer.release();
				hero.buffers.values[t] = null;
				bufferTemp = t;
			}
		}
		if(bufferTemp != -1)
			hero.buffers.removeNullValues(bufferTemp);
		
		temp = -1;
		for( int i = myBulletArray.size - 1; i >= 0; i--) {
			CollideObj obj = (CollideObj) myBulletArray.values[i];
			if(obj.getRemoved()) {
				obj.onRmove();
				obj.release();
				myBulletArray.values[i] = null;
				temp = i;
			}
		}
		if(temp != -1)
			myBulletArray.removeNullValues(temp);
		
		temp = -1;
		for( int i = oppBulletArray.size - 1; i >= 0; i--) {
			CollideObj obj = (CollideObj) oppBulletArray.values[i];
			if(obj.getRemoved()) {
				obj.onRmove();
				obj.release();
				oppBulletArray.values[i] = null;
				temp = i;
			}
		}
		if(temp != -1)
			oppBulletArray.removeNullValues(temp);
	}
	
	
	/**
	 * Layout loaded in initial(), device-specific, and drawn over the map each frame.
	 */
	LacObject lacUI;
	
	//本波还没有防御塔死亡
	public boolean bFirstDieOnWave;
	
	/**
	 * Set only when this victory unlocked the next stage.
	 */
	boolean bFirstClear;
	

	/**
	 * Offers the lowest turret type from 3 to 8 that is still locked, unless the player has a
	 * monthly payment or is on device type 1 stages 1 to 3. Its property is props[type-3]; for
	 * example, type 5 uses props[2]. Device type 21 shows a tenth of the coin price. Accepting
	 * unlocks and saves the turret and plants it at once in the lost turret's slot index.
	 */
	void showUnlock(final int index){
		int selectIndex = 0;

		final int grassIndex = 3;
		final int maxIndex = 8;
		
			for(int i = grassIndex;i <= maxIndex; i++){
				if(!GameData.isUnlockedTurret(i)){
					selectIndex = i;
					break;
				}
			}
		
		if(selectIndex != 0 && !GameMidlet.serverInterface.isMonthlyPayment()){
			
			if( AreaControl.getDeviceType() == 1 && curStage <= 3 ){
				return;
			}
			
			final int type = selectIndex;
			Image img = ResManager.getInstance().getLocalImage("/turrets/" + type + "/turret_0"+type+"_1.png");
			//delete temp image;
			ResManager.getInstance().delLocalImage("/turrets/"+type+"/turret_0"+type+"_1.png");
			SpriteX2011 spxTurret = SpriteX2011.loadSpriteX(ResManager.getInstance().getLocalData("/turrets/"+type+"/turret_0"+type+"_1.sprite"), img);
			ValueProperty property = ValuePropertyManager.instance.props[selectIndex - grassIndex];
			int price;
			if(AreaControl.getDeviceType() == 21) {
				price = property.getPriceCoin()/10;
			} else {
				price = property.getPriceCoin();
			}
			
			BuyPropByConfirmationBoxStrAndImg buyBox = new BuyPropByConfirmationBoxStrAndImg(property
					,property.getName()+"想加入战斗,是否同意花费"+price+AreaControl.getCoinName()+"购买并继续战斗？",spxTurret,  1, true);
			buyBox.setOKClickListener(new IClickListener() {
				
				@Override
				public void click() {
					
					GameData.unlockTurret(type);
					GameSystem.saveGameData(true);
					turretID[index] = type;
					Turret turret = new Turret(type);
					turret.initial();
					turret.setPosition(turretPos[index][0], turretPos[index][1]);
					BufferShowBlood buffer = new BufferShowBlood(turret);
					buffer.setControl(true);
					buffer.setRoundMax(1);
					turret.addBuffer(buffer);
					turretArray.put(index,turret);
				}
			});
			buyBox.setMustShow();
			buyBox.show();
			// Device type 35 adds a password reminder after the buy box when IsTipsSetPaypass
			// reports it.
			if(AreaControl.getDeviceType() == 35
					&& com.fendeto.plantsarmy.AreaControl.IsTipsSetPaypass()){
				if(!GameMidlet.serverInterface.isMonthlyPayment()){
				new ConfirmationBox("亲爱的玩家，您尚未设置消费密码哦，游戏结束后可在虚拟货币设置密码").show();
				}
			}
		}
		
	}
	
	
	/**
	 * Pairs with restoreClip so drawTop can narrow the clip for the bar and undo it.
	 */
	void saveClip(Graphics g) {
		clipX = g.getClipX();
		clipY = g.getClipY();
		clipW = g.getClipWidth();
		clipH = g.getClipHeight();
	}
	
	void restoreClip(Graphics g) {
		g.setClip(clipX, clipY, clipW, clipH);
	}
	
	/**
	 * Fills every pixel of the rectangle outside the circle of radius r at (x, y) in the current
	 * colour, using the midpoint circle method. Each computed point yields the scanlines on either
	 * side of the circle.
	 */
	void DrawHollowCircle(Graphics g,int left,int top,int right,int bottom,
			int x,int y,int r)
	{
		int cx=0;
		int cy=r;
		int ocx=-1;
		int ocy=-1;
		int df=1-r;
		int de=3;
		int dse = -2*r+5;

		// Solid bands above and below the circle, where no scanline crosses it.
		g.fillRect(left, top, right-left, y-r-top);
		g.fillRect(left, y+r, right-left, bottom-(y+r));
		do{
			int xpcx = x+cx;
			int xmcx = x-cx;
			int xpcy = x+cy;
			int xmcy = x-cy;
			// A new cy gives rows y±cy, filled from the left edge to x-cx and from x+cx to the
			// right edge. ocy prevents drawing the same rows twice while cy holds.
			if(ocy != cy){
				if(cy > 0){				
					int ypcy = y+cy;
					int ymcy = y-cy;
					g.drawLine(left, ymcy, xmcx, ymcy );
					g.drawLine(xpcx, ymcy, right, ymcy );
					g.drawLine(left, ypcy, xmcx, ypcy );
					g.drawLine(xpcx, ypcy, right, ypcy );
				}else{
					g.drawLine(left, y, xmcx, y );
					g.drawLine(xpcx, y, right, y );
				}				
				ocy = cy;
			}
			// The mirrored octant gives rows y±cx with spans up to x±cy. It is skipped when cx
			// equals cy because those rows were just drawn.
			if(ocx != cx){
				if(cx != cy){
					if(cx > 0){
						int ypcx = y+cx;
						int ymcx = y-cx;
						g.drawLine(left, ymcx, xmcy, ymcx );
						g.drawLine(xpcy, ymcx, right, ymcx );
						g.drawLine(left, ypcx, xmcy, ypcx );
						g.drawLine(xpcy, ypcx, right, ypcx );
					}else{
						g.drawLine(left, y, xmcy, y );
						g.drawLine(xpcy, y, right, y );
					}
				}
				ocx = cx;
			}
			
			// df is the midpoint error: when negative the next point stays on the same cy,
			// otherwise cy drops by one. de and dse are its second-order increments.
			if(df<0){
				df += de;
				de += 2;
				dse += 2;
			}else{
				df+=dse;
				de+=2;
				dse+=4;
				cy--;
			}
		}while(++cx <= cy);
	}
	
	/**
	 * Called per monster death; a wave can end once curMonsterNum reaches 0.
	 */
	public void reduceMonster(){
		curMonsterNum--;
		killNum++;
		Logger.out.println("curMonsterNum = " + curMonsterNum);
		Logger.out.println("killNum = " + killNum);
	}
	public static int[][] itemPos_Guangxi_GD = {//给广西电信单机做适配的图标位置
		{70, 490},
		{145, 490},
		{220, 490},
		{295, 490},
		{370, 490},
		{443, 490},
		{516, 490},
	};

	
	/**
	 * Every item is refused until the battle starts. Blood needs a hurt, living turret; landmine
	 * needs a live, attackable monster without a mine; stone needs a free front slot; balloon
	 * needs a candidate from getRandomMonster. Rescue is always refused here, and the other items
	 * need any live, attackable monster.
	 */
	public boolean canUseItem(byte itemType) {
		boolean result = false;
		if(bStartGame)
		{
			switch(itemType){
			case Constants.Property.id_blood:
				for(int i = 0; i < turretArray.size; i++) {
					Turret turret = (Turret) turretArray.values[i];
					if(turret != null && !turret.isDie() && !turret.bRemove && turret.isHurt()){
						result = true;
						break;
					}
				}
				break;
			case Constants.Property.id_landmine:
				if(monsterArray.size != 0) {
					for( int i = 0; i < monsterArray.size; i++){
						Role role = (Role) monsterArray.values[i];
						if(role != null && !role.isDie() && role.canAttacked && role.hasBuffer(Buffer.type_mine)==0)
						{
							result = true;
							break;
						}
					}
				}
				break;
			case Constants.Property.id_stone:
				int index = getFreeItemPos(1);
				if(index != 0){
					result = true;
				}
				break;
			case Constants.Property.id_balloon:
				if(getRandomMonster(Buffer.type_bubble) == null)
					result = false;
				else
					result = true;
				break;
			case Constants.Property.id_rescue:
				break;
			default:
				
				if(monsterArray.size != 0) {
					for( int i = 0; i < monsterArray.size; i++){
						Role role = (Role) monsterArray.values[i];
						if(role != null && !role.isDie() && role.canAttacked)
						{
							result = true;
							break;
						}
					}
				}
				break;
			}
		}
		return result;
	}
	
	/**
	 * Assumes canUseItem returned true for the same item. The radish block is picked up front from
	 * the monster grid.
	 */
	public void useItem(byte itemType){
		int indexExplode = getRandomExplode(2);
		int index = 0;
		int temp;
		switch(itemType){
		case Constants.Property.id_blood:
			// Chooses the turret with the lowest health in thousandths; 10000 starts above any
			// possible value. For example, 30/100 gives 300 and 50/200 gives 250, so the second
			// turret is healed.
			temp = 10000;
			for(int i = 0; i < turretArray.size; i++) {
				Role role = (Role) turretArray.values[i];
				if(role != null && !role.isDie() && role.isHurt()){
					int tempBlood = role.curBlood*1000 / role.maxBlood;
					if(tempBlood < temp){
						temp = tempBlood;
						index = i;
					}
					
				}
			}
			Role role = (Role) turretArray.values[index];
			BufferRecovery bufferRecovery = new BufferRecovery(role);
			role.addBuffer(bufferRecovery);
			break;
		case Constants.Property.id_landmine:
			// Targets the mine-free monster with the most current blood. When the mine finishes it
			// adds a BufferBomb carrying the monster's maxBlood.
			temp = 0;
			Monster targetMonster = null;
			for( int i = 0; i < monsterArray.size; i++) {
				Monster monster = (Monster) monsterArray.values[i];
				if(monster != null && !monster.isDie() && monster.canAttacked && monster.hasBuffer(Buffer.type_mine)==0){
					if(monster.curBlood > temp){
						targetMonster = monster;
						temp = monster.curBlood;
					}
				}
			}
			if(targetMonster != null){
				final Monster finalMonster = targetMonster;
				BufferMine bufferMine = new BufferMine(finalMonster, targetMonster.x,targetMonster.y);
				finalMonster.addBuffer(bufferMine);
				bufferMine.setFinishListener(new IFinishedListener() {
					
					@Override
					public void onFinished() {
						finalMonster.addBuffer(new BufferBomb(finalMonster, 1, finalMonster.maxBlood));
					}
				});
			}
			break;
		// A type-9 turret drops from 500 px above the free front slot. It is keyed stoneIndex+100
		// (101..103) so that removeObj can map it back to myItemID.
		case Constants.Property.id_stone:
			int stoneIndex = getFreeItemPos(1);
			Turret turret = new Turret(9);
			turret.initial();
			turret.setPosition(myItemPos[stoneIndex-1][0], myItemPos[stoneIndex-1][1]-500);
			BufferShowBlood buffer = new BufferShowBlood(turret);
			buffer.setRoundMax(1);
			turret.addBuffer(buffer);
			
			BufferAppear bufferAppear = new BufferAppear(turret, myItemPos[stoneIndex-1][0], myItemPos[stoneIndex-1][1], 2);
			turret.addBuffer(bufferAppear);
			turretArray.put(stoneIndex+100,turret);
			myItemID[stoneIndex - 1] = 9;
			break;
		case Constants.Property.id_balloon:
			// The chosen monster stops attacking, becomes untargetable and invincible, and is
			// removed when the bubble finishes.
			final Monster monster = getRandomMonster(Buffer.type_bubble);
			monster.setCanNotAttack();
			monster.canAttacked = false;
			monster.setInvincible(true);
			if(monster != null){
				BufferBubble bufferBubble = new BufferBubble (monster, monster.getX(), monster.getY()-500, monster.getX(), monster.getY()-50);
				bufferBubble.setFinishListener(new IFinishedListener() {
					
					@Override
					public void onFinished() {
						monster.setRemoved();
					}
				});
				monster.addBuffer(bufferBubble);
			}
			break;
		case Constants.Property.id_icewatermelon:
			// Played at the screen centre; when it finishes, every live, attackable monster with
			// type above 0 is frozen.
			BufferIcewatermelon buffWaterMelon = new BufferIcewatermelon(hero,Scene.WIDTH>>1,Scene.HEIGHT>>1);
			buffWaterMelon.setFinishListener(new IFinishedListener() {
				
				@Override
				public void onFinished() {
					if(monsterArray!= null) {
						for( int i = 0; i < monsterArray.size; i++) {
							Monster monster = (Monster) monsterArray.values[i];
							if(monster != null && !monster.isDie() && monster.canAttacked && monster.type > 0){
								monster.addBuffer(new BufferIce ( monster));
							}
						}
					}
				}
			});
			hero.addBuffer(buffWaterMelon);
			break;
		case Constants.Property.id_radish:
			// Nothing happens when no monster block is occupied (index 0). Otherwise each live,
			// attackable monster in that 2x2 block takes a bomb of maxBlood/20, so 400 gives 20.
			if(indexExplode != 0){
				BufferRadish bufferRadish = new BufferRadish (hero, oppsExplodePos[indexExplode-1][0], oppsExplodePos[indexExplode-1][1]);
				hero.addBuffer(bufferRadish);
				bufferRadish.setFinishListener(new IFinishedListener() {
					
					@Override
					public void onFinished() {
						for(int i = 0; i < explodeMap[indexExplode-1].length; i++){
							int temp = monsterArray.get(explodeMap[indexExplode-1][i]);
							if(temp >= 0){
								Monster monster = (Monster) monsterArray.values[temp];
								if(monster != null && !monster.isDie() && monster.canAttacked)
									monster.addBuffer(new BufferBomb ( monster, 2, monster.maxBlood/20));
							}
						}
					}
				});
			}
			break;
		case Constants.Property.id_forklift:
			// The row (1..3) is chosen among rows holding a live, attackable monster, and the car
			// crosses that row.
			int line = getRandomCar();
			BufferCar bufferCar = new BufferCar(hero, line, oppyItemPos[line - 1][0] - 70, oppyItemPos[line - 1][1], oppyItemPos[line - 1][0] + 500, oppyItemPos[line - 1][1]);
			hero.addBuffer(bufferCar);
			break;
		default:
			break;		
		}
	}
	/**
	 * Adds without a cap and plays the sun sound.
	 */
	public void addGold(int gold){
		curCoin += gold;
		GameSound.playSound(GameSound.type_eff_sun);
	}
	public void reduceGold(int gold){
		curCoin -= gold;
		if(curCoin < 0)
			curCoin = 0;
	}
	public int getGold(){
		return curCoin;
	}
	
	/**
	 * Null-safe, unlike setReDrawMap.
	 */
	public void setRedrawAll()
	{
		if(wgtMap != null)
			wgtMap.repaintAll();
	}
	
	public void setReDrawMap()
	{
		wgtMap.repaintAll();
	}
	/**
	 * Converts the two corners into the x, y, width and height that the widget expects.
	 */
	public void setRedrawRegion(int x1, int y1, int x2, int y2)
	{
		wgtMap.repaint(x1, y1, x2-x1, y2-y1);
	}
	
	/**
	 * Turns an anchored draw point into the image's top-left corner before marking it dirty. For
	 * example, a 100-wide image anchored RIGHT at x 300 covers x 200 to 300. RIGHT wins over
	 * HCENTER and BOTTOM over VCENTER.
	 */
	public void setRedrawBack(Image img, int x, int y, int anchor)
	{
		if(img != null)
		{
			int x1 = x;
			int y1 = y;
			if((anchor & Graphics.RIGHT) == Graphics.RIGHT)
			{
				x1 = x - img.getWidth();
			}else if((anchor & Graphics.HCENTER) == Graphics.HCENTER)
			{
				x1 = x - (img.getWidth() >> 1);
			}
			if((anchor & Graphics.BOTTOM) == Graphics.BOTTOM)
			{
				y1 = y - img.getHeight();
			}else if((anchor & Graphics.VCENTER) == Graphics.VCENTER)
			{
				y1 = y - (img.getHeight() >> 1);
			}
			int x2 = x1 + img.getWidth();
			int y2 = y1 + img.getHeight();
			setRedrawRegion(x1, y1, x2, y2);
		}
	}
	
	public void setRedrawBack(ProxyImage imgProxy, int x, int y, int anchor)
	{
		if(imgProxy != null && imgProxy.getImage() != null)
		{
			int x1 = x;
			int y1 = y;
			if((anchor & Graphics.RIGHT) == Graphics.RIGHT)
			{
				x1 = x - imgProxy.getWidth();
			}else if((anchor & Graphics.HCENTER) == Graphics.HCENTER)
			{
				x1 = x - (imgProxy.getWidth() >> 1);
			}
			if((anchor & Graphics.BOTTOM) == Graphics.BOTTOM)
			{
				y1 = y - imgProxy.getHeight();
			}else if((anchor & Graphics.VCENTER) == Graphics.VCENTER)
			{
				y1 = y - (imgProxy.getHeight() >> 1);
			}
			int x2 = x1 + imgProxy.getWidth();
			int y2 = y1 + imgProxy.getHeight();
			setRedrawRegion(x1, y1, x2, y2);
		}
	}
	
	/**
	 * Frame bounds may be mirrored, so the smaller coordinate is taken as the edge. The left edge
	 * is moved out 40 px after the width is added, which widens the dirty area by 40; the proxy
	 * version does not do this.
	 */
	public void setRedrawBack(SpriteX2011 spx, int x, int y)
	{
		SpriteX2011.SpxRectBound bound = new SpriteX2011.SpxRectBound();
		spx.getFrameBound(bound);
		int x1 = 0;
		if(bound.getX2() < bound.getX1())
			x1 = bound.getX2() + x;
		else
			x1 = bound.getX1() + x;
		int y1 = 0;
		if(bound.getY2() < bound.getY1())
			y1 = bound.getY2() + y;
		else
			y1 = bound.getY1() + y;
		int x2 = x1 + bound.getWidth();
		x1 = x1-40;
		int y2 = y1 + bound.getHeight();
		setRedrawRegion(x1, y1, x2, y2);
	}
	
	public void setRedrawBack(ProxySpriteX2011 spxProxy, int x, int y)
	{
		if(spxProxy != null)
		{
			SpriteX2011 spx = spxProxy.getSprite();
			if(spx != null)
			{
				SpriteX2011.SpxRectBound bound = new SpriteX2011.SpxRectBound();
				spx.getFrameBound(bound);
				int x1 = 0;
				if(bound.getX2() < bound.getX1())
					x1 = bound.getX2() + x;
				else
					x1 = bound.getX1() + x;
				int y1 = 0;
				if(bound.getY2() < bound.getY1())
					y1 = bound.getY2() + y;
				else
					y1 = bound.getY1() + y;
				int x2 = x1 + bound.getWidth();
				int y2 = y1 + bound.getHeight();
				setRedrawRegion(x1, y1, x2, y2);
			}
		}

	}
	
	/**
	 * Item i shows property i+6, the same offset dropItem returns. The "x n" count is drawn below
	 * each icon, and an empty item shows its coin price divided by 10 with a currency label when
	 * real-money display is on.
	 */
	void drawItem(Graphics g) {
		for(int i = 0; i < itemPos.length; i++) {
			g.drawImage(imgItems[13], itemPos[i][0], itemPos[i][1], Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(imgItems[i], itemPos[i][0], itemPos[i][1], Graphics.HCENTER | Graphics.VCENTER);
			if(tipState != 0 && i == tipIndex && bTipItem){
				spxTip.paint(g, itemPos[i][0], itemPos[i][1]);
			}
			if(GameSystem.sceneBattle.bFocusOnItems && i == GameSystem.sceneBattle.curItemIndex)
				selectBox.draw(g, itemPos[i][0], itemPos[i][1]-6);
			int num = ValuePropertyManager.instance.props[i + 6].getNumber();
			LacNumber.drawNumber(g, "x" + num, imgItems[11], "x0123456789", itemPos[i][0], itemPos[i][1]+20,Graphics.HCENTER | Graphics.VCENTER);
			
			if(com.fendeto.plantsarmy.AreaControl.bShowRealMoney() && ValuePropertyManager.instance.props[i + 6].getNumber() == 0) {
				g.setColor(0xffffff);
				g.drawString((ValuePropertyManager.instance.props[i + 6].getPriceCoin()/10) + "元", itemPos[i][0] + 15, itemPos[i][1] - GameSystem.sceneBottomOffset + 14, 0);
			}
		}
		g.drawImage(imgShopIconBack, itemShopPos[0], itemShopPos[1], Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(imgShopIcon, itemShopPos[0], itemShopPos[1], Graphics.HCENTER | Graphics.VCENTER);
		if(GameSystem.sceneBattle.bFocusOnItems && 7 == GameSystem.sceneBattle.curItemIndex)
			selectBox.draw(g, itemShopPos[0], itemShopPos[1]-6);
	}

	/**
	 * The bar's visible width grows with monsters spawned this stage; for example, 6 of 20 on a
	 * 200 px bar gives 60 px.
	 */
	void drawTop(Graphics g) {
		LacNumber.drawNumber(g, "" + curCoin, imgItems[8], "0123456789", sunPos[0][0], sunPos[0][1], Graphics.LEFT | Graphics.VCENTER);
		int width = stageAppearMonsterNum * imgItems[10].getWidth() / totalMonsterNum;
		saveClip(g);
		// The clip reveals the right-hand width pixels of a bar whose right edge is at x 488
		// (anchored RIGHT|VCENTER). The head icon sits at the bar's left end.
		g.setClip(488 - width, 20 - imgItems[10].getHeight() / 2, width, imgItems[10].getHeight());
		g.drawImage(imgItems[10], 488, 20, Graphics.RIGHT | Graphics.VCENTER);
		restoreClip(g);
		g.drawImage(imgItems[9], 488 - width, 20, Graphics.HCENTER | Graphics.VCENTER);
	}
	
	/**
	 * Returns true when any slot of the 2x2 block (see explodeMap) is
	 * occupied. It returns false only when the center slot 4 and the block's other three slots are
	 * all empty. With the center occupied it always returns true, even for an index outside 1..4.
	 */
	boolean isExplodeOccupied(int type,int index){
		boolean result = true;
		int[] temp;
		if(type == 1){
			temp = turretID;
		}else{
			temp = monsterID;			
		}
		// With the centre slot 4 occupied every block counts as occupied, because all four blocks
		// share it.
		if(temp[4] == 0){
			switch(index){
			case 1:
				if(temp[0] != 0 || temp[1] != 0 || temp[3] != 0){
					break;
				}
				return false;
			case 2:
				if(temp[2] != 0 || temp[1] != 0 || temp[5] != 0){
					break;
				}
				return false;
			case 3:
				if(temp[3] != 0 || temp[6] != 0 || temp[7] != 0){
					break;
				}
				return false;
			case 4:
				if(temp[5] != 0 || temp[7] != 0 || temp[8] != 0){
					break;
				}
				return false;
			default:
				return false;
			}
			
		}
		return result;
	}
	
	/**
	 * Stamped at every spawn, not only at deaths, and used as the start of monsterInterval.
	 */
	public void setMonsterDieTime(){
		lastMonsterDieTime = timer.time;
	}
	public boolean isStartGame(){
		return bStartGame;
	}
	public void startGame(){
		bStartGame = true;
	}
	/**
	 * Countdown seconds: 0 before the battle, 10 at the start, -1 once the countdown is over.
	 */
	int tick;
	long lastMonsterDieTime;
	/**
	 * Cap on monsters alive at once.
	 */
	final int maxMonsterNum = 5;
	
	/**
	 * Runs each second. From 10 it counts down to 0, shown as 10..1, and plays the countdown sound
	 * as tick reaches 0. The next run sees 0, sets tick to -1 and releases the held first
	 * monster's appear animation.
	 */
	ITask iTaskbeginCountDown = new ITask(){

		@Override
		public int run(Object obj, int nArg1, int nArg2) {
			if(tick--<1){
				BufferAppear bufferAppear = (BufferAppear) ((Monster)monsterArray.values[0]).getBuffer(Buffer.type_Appear);
				bufferAppear.setControlTime(false);
			}else{
				timer.callLater(1000, iTaskbeginCountDown, null,nArg1,nArg2);
				if(tick == 0)
					GameSound.playSound(GameSound.type_eff_countdown);
			}
			return 0;
		}
		
	};
	
	/**
	 * Returns a random occupied 2x2 block, 1..4, or 0 when none is occupied. Type 1 reads the
	 * turret grid and anything else reads the monster grid.
	 */
	int getRandomExplode(int type){
		int rand = 0;
		int[] pos = new int[4];
		int num = 0;
		for(int i = 0; i < 4; i++){
			if(isExplodeOccupied(type,i + 1)){
				pos[num++] = i + 1;
			}
		}
		
		if(num != 0)
		{
			int index = MathTool.getRandomNum(0, num-1);
			rand = pos[index];
		}
		return rand;
	}
	
	/**
	 * Among the occupied blocks on the chosen side, returns the one whose centre is nearest the
	 * role, with ties going to the lower number; 0 when none is occupied. minLen starts above any
	 * expected distance.
	 */
	public int getShortestExplode(Role role, int type){
		int nearest = 0;
		int[] pos = new int[4];
		int num = 0;
		for(int i = 0; i < 4; i++){
			if(isExplodeOccupied(type,i + 1)){
				pos[num++] = i + 1;
			}
		}
		
		if(num == 0)
		{
			nearest = 0;
		}else{
			int minLen = 1000000;
			int len = 0;
			int[][] explodePos;
			if(type == 1){
				explodePos = myExplodePos;
			}else{
				explodePos = oppsExplodePos;
			}
			for(int i = 0; i < num; i++){
				len = role.getLen(explodePos[pos[i] - 1][0], explodePos[pos[i] - 1][1]);
				if(minLen > len){
					minLen = len;
					nearest = pos[i];
				}
			}
		}
		return nearest;
	}
	
	/**
	 * Returns a 1-based item slot, or 0 when all three are taken. It prefers the first free slot
	 * whose row has an occupant in any column, skipping occupants that are alive and still carry
	 * their appear buffer. Otherwise it falls back to the lowest free slot.
	 */
	public int getFreeItemPos(int type){
		int slot = 0;
		int[] empty = new int[3];
		int num = 0;
		int[] temp;
		int[] roleID;
		SortedArray array;
		if(type == 1){
			temp = myItemID;
		}else{
			temp = oppsItemID;
		}
		
		if(type == 1){
			roleID = turretID;
		}else{
			roleID = monsterID;
		}
		
		if(type == 1){
			array = turretArray;
		}else{
			array = monsterArray;
		}
		for(int i = 0; i < empty.length; i++){
			if(temp[i] == 0){
				empty[num++] = i;
			}
		}
		
		// Row empty[i] and column t give grid slot row + t*3, with columns nearest first. For
		// example, with only myItemID[0] taken and a turret in slot 5 (row 2, column 1), the
		// result is 3.
		for(int t = 0; t < 3; t++){
			for(int i = 0; i < num; i++){
				if(roleID[empty[i] + t * 3] != 0){
					int index = array.get(empty[i] + t * 3);
					if(index >= 0){
						Role role = (Role) array.values[index];
						if(role != null && !role.isDie() && role.getBuffer(Buffer.type_Appear) != null)
							continue;
					}
					return empty[i] + 1;
				}
			}
		}
		
		if(num != 0)
		{
			slot = empty[0] + 1;
		}
		return slot;
	}
	
	/**
	 * Picks uniformly among live, attackable monsters that lack the given buffer. Returns null
	 * when none qualifies or the array is empty.
	 */
	Monster getRandomMonster(byte type){
		if(monsterArray.size != 0){
			Monster[] monsters = new Monster[monsterArray.size];
			int num = 0;
			for(int i = 0; i < monsterArray.size; i++) {
				Monster role = (Monster) monsterArray.values[i];
				if(role != null && !role.isDie() && role.canAttacked && role.hasBuffer(type) <= 0){
					monsters[num++] = role;
				}
			}
			Monster monster = null;
			if(num > 0){
				monster = monsters[MathTool.getRandomNum(0, num-1)];
			}
			return monster;
		}
		
		return null;
	}
	
	/**
	 * A row qualifies when any column in it holds a live, attackable monster; returns a random
	 * qualifying row 1..3, or 0.
	 */
	int getRandomCar(){
		int rand = 0;
		if(monsterArray.size != 0){
			int num = 0;
			int[] pos = new int[3];
			for(int i = 0; i < 3; i++){
				for(int t = 0; t < 3; t++){
					int index = monsterArray.get(t * 3 + i);
					if(index >= 0){
						Monster monster = (Monster) monsterArray.values[index];
						if(monster != null && ! monster.isDie() && monster.canAttacked){
							pos[num++] = i + 1;
							break;						
						}
					}
				}
			}
			if(num != 0)
			{
				rand = pos[MathTool.getRandomNum(0, num-1)];
			}
			return rand;
		}
		return 0;
	}
	
	/**
	 * At most maxDrop drops per stage, each passing a random roll against dropOdds.
	 */
	public boolean canDropItem() {
		return curDrop < maxDrop && MathTool.random(100) < dropOdds;
	}
	/**
	 * Counts the drop. The result is offset by 6, the same offset drawItem uses for property
	 * indices.
	 */
	public int dropItem() {
		++curDrop;
		return MathTool.random(7) + 6;
	}

	/**
	 * The most recently lost grid turret and its slot, kept so that revive() can restore it.
	 */
	Turret lastTurret;
	int positionKey;
	public void setLastTurret(Turret roleTurret, int key) {
		lastTurret = roleTurret;
		positionKey = key;
	}
	
	/**
	 * Re-initialises the last lost turret in its old slot, replacing any role now keyed there. Its
	 * blood bar is under control only if that slot is selected.
	 */
	public void revive(){
		if(lastTurret != null){
			lastTurret.initial();
			lastTurret.addBuffer(new BufferLvUp(lastTurret));
			BufferShowBlood buffer = new BufferShowBlood(lastTurret);
			if(curTurretPoint == positionKey)
				buffer.setControl(true);
			else
				buffer.setControl(false);
			buffer.setRoundMax(1);
			lastTurret.addBuffer(buffer);
			turretID[positionKey] = lastTurret.getTurretType();
			lastTurret.setPosition(turretPos[positionKey][0], turretPos[positionKey][1]);
	
			if(turretArray.get(positionKey) >= 0)
				turretArray.remove(positionKey);
			turretArray.put(positionKey, lastTurret);
		}
	}
	
	boolean bShowTips;
	/**
	 * The banner's bottom-right corner sits at (tipX, 450) and the tip picture is centred inside
	 * it; the banner area is marked dirty every frame.
	 */
	void drawTip(Graphics g,int offsetX, int offsetY) {
		if(tipState != 0){
			g.drawImage(imgTips[8], tipX + offsetX, offsetY + 450, Graphics.RIGHT | Graphics.BOTTOM);
			g.drawImage(imgTips[tipType - 1], tipX - imgTips[8].getWidth()/2 + offsetX, 450 - imgTips[8].getHeight()/2 + offsetY, Graphics.HCENTER | Graphics.VCENTER);
			setRedrawBack(imgTips[8], tipX + offsetX, offsetY + 450, Graphics.RIGHT | Graphics.BOTTOM);
		}
	}
	
	/**
	 * Tip type to item property. Subtracting 6 gives the item button, so {5,10} highlights button
	 * 4.
	 */
	int[][] tipMap = {
			{1,9},
			{2,6},
			{3,11},
			{5,10},
			{6,12},
			{7,8},
	};
	/**
	 * Per-type caps on how often a tip shows, indexed by type-1.
	 */
	byte[] maxTipTimes = {1,3,3,3,3,3,1,100};
	
	public void setTotalMonsterNum(int num) {
		totalMonsterNum = num;
	}
	
	/**
	 * 0 when the selected slot is empty or its turret is dead; getCurTurretMaxBlood follows the
	 * same rule.
	 */
	public int getCurTurretBlood(){
		int key = turretArray.get(curTurretPoint);
		if(key >= 0){
			Turret turret = (Turret) turretArray.values[key];
			if(turret != null && !turret.isDie()){
				return turret.curBlood;
			}
		}
		return 0;
	}
	public int getCurTurretMaxBlood(){
		int key = turretArray.get(curTurretPoint);
		if(key >= 0){
			Turret turret = (Turret) turretArray.values[key];
			if(turret != null && !turret.isDie()){
				return turret.maxBlood;
			}
		}
		return 0;
	}
	
	/**
	 * null unless a living turret occupies the selected slot.
	 */
	public Turret getCurTurret(){
		Turret turret = null;
		int key = turretArray.get(curTurretPoint);
		if(key >= 0){
			turret = (Turret) turretArray.values[key];
			if(turret != null && !turret.isDie()){
				return turret;
			}
		}
		return null;
	}

	/**
	 * Defeat is declared only after the wave's first turret loss has been handled and all nine
	 * grid slots are empty; stones in front slots do not count.
	 */
	boolean isDefeat(){
		if(bFirstDieOnWave){
			return false;
		}
		for(int i = 0;i < turretID.length;i++){
			if(turretID[i] != 0)
				return false;
		}
		return true;
	}
	/**
	 * True when every slot except the selected one is empty, whether or not the selected slot
	 * holds a turret.
	 */
	public boolean isLastTurret(){		
		for(int i = 0;i < turretID.length;i++){
			if(i == curTurretPoint)
				continue;
			if(turretID[i] != 0)
				return false;
		}
		return true;
	}
	/**
	 * Read by the victory flow to tell whether this win unlocked the next stage.
	 */
	public boolean isFirstClear(){
		return bFirstClear;
	}
}
