/*
 * Shows the end-of-battle victory dialog: the kill count and score count up toward their final
 * values frame by frame, drawn over a fixed frame with a banner, buttons and firework sprites at
 * random spots. initial() must run before any drawing, because it loads every image and sprite
 * that DrawDialog and drawFireFlower read. initial() also grants stage gold when the server
 * reports monthly payment, using the first-clear or the repeat reward. keyPressed either returns
 * to stage selection or moves on to the next stage, showing an activity notice first when the
 * summer activity marks this stage's mission finished.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.GameMidlet;
import com.fendeto.engine.display.CMessageBox;
import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.game.Engine;
import com.fendeto.engine.lac.draw.LacNumber;
import com.fendeto.engine.timer.ITask;
import com.fendeto.engine.tools.FontTool;
import com.fendeto.engine.tools.MathTool;
import com.fendeto.engine.tools.OtherTool;
import com.fendeto.game.GameSound;
import com.fendeto.plantsarmy.Activity.SummerActivity;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.GameData;
import com.fendeto.plantsarmy.GameSystem;
import com.fendeto.plantsarmy.NumbericalMode;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import serverInterface.basic.AreaControl;

public class GameVictory extends CMessageBox {

	private int killNum ;
	
	private int score ;
	
	Image imgNumber;
	private Image imgVictory;
	
	private Image []imgWZ;
	private Image imgButton;
	private Image []imgButtonWZ;
	private SpriteX2011 []spxFireFlower;
	
	/**
	 * Set to true by the constructor; DrawDialog draws nothing while it is false.
	 */
	private boolean bShowAll = false;
	/**
	 * False from the moment task() picks a new burst until its timer callback runs, so
	 * drawFireFlower skips those frames.
	 */
	private boolean bShowFireFlower = false;
	
	/**
	 * The values on screen; DrawDialog steps them toward killNum and score.
	 */
	int tempKill = 0;
	int tempScore = 0;
	
	public GameVictory(int killNum, int score){
		// Uses NormalFrame's nine border images for m_frame.
		super(NormalFrame.imageFiles,"无");
		setKillNum(killNum);
		setScore(score);
		bShowAll = true;
	}
	
	public void initial(){
		
		imgNumber = OtherTool.LoadImage("/ui/paihang/paihang_wz9.png");	
		imgVictory = OtherTool.LoadImage("/ui/box/box_t11.png");
		imgWZ = new Image[2];
		imgWZ[0] = OtherTool.LoadImage("/ui/box/box_t14.png");
		imgWZ[1] = OtherTool.LoadImage("/ui/box/box_t15.png");
		
		imgButtonWZ = new Image[2];
		imgButtonWZ[0] = OtherTool.LoadImage("/ui/box/box_t18.png");
		imgButtonWZ[1] = OtherTool.LoadImage("/ui/box/box_t13.png");
		imgButton = OtherTool.LoadImage("/ui/common/common_t3.png");
		
		//initial fireFlower;
		spxFireFlower = new SpriteX2011[4];
		for (int i = 0 ; i < spxFireFlower.length ; ++i)
			spxFireFlower[i] = SpriteX2011.loadSpriteX(
					"/texiao/lihua.sprite", "/texiao/lihua" + (i + 1) + ".png");
		// Picks the first burst's place and colour and schedules it to appear.
		task();
		
		//奖励金币
		if(GameMidlet.serverInterface.isMonthlyPayment()){
			int[] reward=NumbericalMode.getInstance().getStageReward(BattleManager.getInstance().getStageID());
			if(BattleManager.getInstance().isFirstClear()){
				GameData.addGold(reward[0]);
			}else{
				GameData.addGold(reward[1]);
			}
		}
		
		GameSound.playSound(GameSound.type_eff_victory);
	}
	
	/**
	 * Index into drawFireFlower's three positions; task() is the only code that sets it.
	 */
	private int randomPosition;
	/**
	 * Index into the four firework sprites.
	 */
	private int randomColor;
	
	private void task(){
		randomPosition = MathTool.random(3);
		randomColor = MathTool.random(4);
		bShowFireFlower = false;
		// The flag is raised from a timer callback with zero delay, so the burst appears when the
		// engine timer next runs, not during this call.
		Engine.INSTANCE.getTimer().callLater(0, new ITask(){

			public int run(Object model, int arg1, int arg2) {
				bShowFireFlower = true;
				return 0;
			}
		}, null, 0, 0);
		
	}
	
	
	public void keyPressed(int keyCode){
		// Maps the platform key code to the values the switch below tests.
		keyCode = AreaControl.convertKeyValue(keyCode);
		int stage = BattleManager.getInstance().getStageID();
		// Nine small stages make up each big stage, e.g. stage 10 gives big (9/9)+1 = 2 and small
		// 9%9+1 = 1, and stage 9 gives 1 and 9.
		int bigStageId = (stage - 1) / 9 + 1;
		int smallStageId = (stage - 1) % 9 + 1;
		
		switch(keyCode){
		// -7 and 48 return to stage selection, -5 goes to the next stage, and other keys are
		// ignored.
		case -7:
		case 48:{
			if(SummerActivity.bActivityOpen() && SummerActivity.checkMissionFinishedOrNot(
					"ott_plantsarmy", bigStageId, smallStageId)){
				// When the notice is shown, closing the notice also closes this dialog and changes
				// the scene.
				MessageBox boxAct = new MessageBox("战斗胜利，获得10 "+ AreaControl.getCoinName() + "及1 次抽奖机会！"){
					public void QuitDialog(){
						GameVictory.this.QuitDialog();
						Engine.INSTANCE.changeScene(GameSystem.sceneSelStage);
					}
				};
				boxAct.show(2000);
			}else{
				QuitDialog();
				Engine.INSTANCE.changeScene(GameSystem.sceneSelStage);
			}
		}
			break;
		case -5:{
			if(SummerActivity.bActivityOpen() && SummerActivity.checkMissionFinishedOrNot(
					"ott_plantsarmy", bigStageId, smallStageId)){
				MessageBox boxAct = new MessageBox("战斗胜利，获得10 "+ AreaControl.getCoinName() + "及1 次抽奖机会！"){
					public void QuitDialog(){
						// The next stage is checked only when the notice closes. If it is locked,
						// the notice closes and a second box opens over this dialog.
						if(GameData.isStageOpen(BattleManager.getInstance().getStageID() + 1)){
							GameVictory.this.QuitDialog();
							BattleManager.getInstance().setStageID(BattleManager.getInstance().getStageID() + 1);
							// The battle scene is released and then initialised again in place, so
							// it loads the stage ID that was just set.
							GameSystem.sceneBattle.release();
							GameSystem.sceneBattle.initial();
						}else{
							super.QuitDialog();
							new MessageBox("此关卡未开放！").show();
						}
					}
				};
				boxAct.show();
			}else{
				// Without the notice, a locked next stage only shows a message and leaves this
				// dialog open.
				if(GameData.isStageOpen(BattleManager.getInstance().getStageID() + 1)){
					QuitDialog();
					BattleManager.getInstance().setStageID(BattleManager.getInstance().getStageID() + 1);
					GameSystem.sceneBattle.release();
					GameSystem.sceneBattle.initial();
				}else{
					new MessageBox("此关卡未开放！").show();
				}						
			}
		}
			break;
		}
		
	}

	
	public void DrawDialog(Graphics g){
		g.setClip(0, 0, WIDTH, HEIGHT);
		if(bShowAll) {
			// For a non-negative target each step is a third of the gap, or at least 1, so the
			// count never overshoots: killNum 10 goes 0, 3, 5, 6, 7, 8, 9, 10.
			if (tempKill != killNum) {
				tempKill += Math.max(1, Math.abs(killNum - tempKill) / 3);
			}
			
			if (tempScore != score) {
				tempScore += Math.max(1, Math.abs(tempScore - score) / 3);
			}
			
			// m_frame.x is the horizontal centre, so the frame spans 160 to 480 across and starts
			// at y 230.
			if (m_frame != null){
				m_frame.x = 320;
				m_frame.y = 230;
				
				m_frame.width = 320;
				m_frame.height = 115;
				
				m_frame.draw(g, m_frame.x - (m_frame.width >> 1), m_frame.y,
						m_frame.width, m_frame.height);
			}
			
			// The kill label sits 30 px in from the frame's left edge and 30 px below its top
			// (190, 260); the score label is 150 px in (310). Each number is drawn 5 px to the
			// right of its label.
			int x_wz = m_frame.x - (m_frame.width >> 1) + 30;
			int y_wz = m_frame.y + 30;
			g.drawImage(imgWZ[0],  x_wz , y_wz, Graphics.TOP | Graphics.LEFT);
			LacNumber.drawNumber(g, new StringBuilder().append(tempKill).toString(), imgNumber, "0123456789", imgWZ[0].getWidth() + x_wz + 5, y_wz + 2, Graphics.TOP | Graphics.LEFT);
		
			x_wz = m_frame.x - (m_frame.width >> 1) + 150;
			g.drawImage(imgWZ[1], x_wz, y_wz, Graphics.TOP | Graphics.LEFT);
			
			//显示奖励金币
			if(GameMidlet.serverInterface.isMonthlyPayment()){
				int[] reward=NumbericalMode.getInstance().getStageReward(BattleManager.getInstance().getStageID());
				g.setFont(FontTool.fontStandard);
				g.drawString(new StringBuilder().append("奖励金币:").
					append(BattleManager.getInstance().isFirstClear()?reward[0]:reward[1]).toString(), x_wz + 55, y_wz + 25, 20);
			}
			
			LacNumber.drawNumber(g, new StringBuilder().append(tempScore).toString(), imgNumber, "0123456789", imgWZ[1].getWidth()+ x_wz + 5, y_wz + 2, Graphics.TOP | Graphics.LEFT);
		
			// The button background and its label are both centred on (320, y_wz + 50).
			g.drawImage(imgButton, 320, y_wz + 50, Graphics.HCENTER | Graphics.VCENTER);
		
			g.drawImage(imgButtonWZ[0],  320, y_wz + 50, Graphics.HCENTER | Graphics.VCENTER);
			
			g.drawImage(imgButtonWZ[1],  m_frame.x + (m_frame.width >> 1) - 30, y_wz + 45, Graphics.TOP | Graphics.RIGHT);
		
			g.drawImage(imgVictory, 320, 155, Graphics.HCENTER | Graphics.VCENTER);

			// Drawn last, so the firework appears over the rest of the dialog.
			drawFireFlower(g);
			
		}
	}
	
	private void drawFireFlower(Graphics g) {
		// Three candidate centres: right, top and left of the frame.
		int [][] position = {{457, 211}, {320, 110}, {180, 211}};
		if (bShowFireFlower) {
			spxFireFlower[randomColor].paint(g, position[randomPosition][0], position[randomPosition][1]);
			BattleManager.getInstance().setRedrawBack(spxFireFlower[randomColor], position[randomPosition][0], position[randomPosition][1]);
			this.setDrawBackground(true);
			// On the last frame, the finished burst goes back to its first frame and task() picks a
			// new place and colour and hides the burst until the timer fires again; the new burst
			// is not advanced before it is shown.
			if (spxFireFlower[randomColor].getFrame() == spxFireFlower[randomColor].getFrameCount() - 1) {
				spxFireFlower[randomColor].setFrame(0);
				task();
			} else {
				spxFireFlower[randomColor].update();
			}
		}
	}
	
	/**
	 * Every image array is nulled here, so DrawDialog must not run after this call; the firework
	 * sprites are released as well.
	 */
	public void release() {
		imgNumber = null;
		imgVictory = null;
		int i = 0;
		for (i = 0 ; i < imgWZ.length ; ++i) imgWZ[i] = null;
		imgWZ = null;
		for (i = 0 ; i < imgButtonWZ.length ; ++i) imgButtonWZ[i] = null;
		imgButtonWZ = null;
		
		imgButton = null;
		for (i = 0 ; i < spxFireFlower.length ; ++i) {
			spxFireFlower[i].release();
			spxFireFlower[i] = null;
		}
		spxFireFlower = null;
	}

	/**
	 * @return the killNum
	 */
	public int getKillNum() {
		return killNum;
	}

	/**
	 * @param killNum the killNum to set
	 */
	public void setKillNum(int killNum) {
		this.killNum = killNum;
	}

	/**
	 * @return the score
	 */
	public int getScore() {
		return score;
	}

	/**
	 * @param score the score to set
	 */
	public void setScore(int score) {
		this.score = score;
	}
	
	/**
	 * Repaints the previous scene before the dialog on every frame, so the box always appears on
	 * top of it.
	 */
	public void paint(Graphics g) {
		getPreScene().reDraw();
		getPreScene().paint(g);
		DrawDialog(g);
	}
}
