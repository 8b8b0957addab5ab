/*
 * Offers a revive during battle. initial loads the layout, images and property 14 for its price,
 * builds yes/no buttons and sets the starting focus. DrawDialog repaints the battle behind the
 * dialog every tenth tick. It shows the normal price to monthly-payment users and the coin price
 * with its icon to others, then draws the buttons and the selection marker. keyPressed moves the
 * focus, and confirming opens either the shop or a purchase confirmation whose OK uses the item
 * and revives. Another key opens an exit confirmation.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.GameMidlet;
import com.fendeto.engine.display.Button;
import com.fendeto.engine.display.CDialogAnimate;
import com.fendeto.engine.display.IClickListener;
import com.fendeto.engine.game.Engine;
import com.fendeto.engine.game.EngineThread;
import com.fendeto.engine.lac.draw.LacNumber;
import com.fendeto.engine.lac.draw.LacObject;
import com.fendeto.engine.lac.io.LacLayoutReader;
import com.fendeto.engine.tools.OtherTool;
import com.fendeto.engine.valueProperty.ValueProperty;
import com.fendeto.engine.valueProperty.ValuePropertyManager;
import com.fendeto.game.GameSound;
import com.fendeto.plantsarmy.AreaControl;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Entity.SelectedBox;
import com.fendeto.plantsarmy.GameSystem;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import serverInterface.basic.ServerInterfaceBasic;

public class BoxRevive extends CDialogAnimate {
	LacObject layoutBack;
	private Image imgYuanBao;
	private Image imgNum;
	private SelectedBox selectBox;
	ValueProperty propRevive;
	String[] checkBoxStr = {"/ui/common/common_t3.png","/ui/common/common_t2.png" };
	String[] dirButtonYes = {"/ui/fuhuo/fuhuo_wz2.png","/ui/fuhuo/fuhuo_wz3.png"};
	String[] dirButtonNo = {"/ui/common/common_wz4.png", "/ui/common/common_wz3.png"};
	Button[] buttons;
	/**
	 * True only on device type 2. Only then are both buttons shown and focus can move. Otherwise
	 * only buttons[0] is drawn and index stays 0.
	 */
	boolean bDrawTwoButtom;
	/**
	 * Focused button: 0 is yes (buy and revive), 1 is no (open the shop).
	 */
	int index;
	@Override
	protected void DrawDialog(Graphics g, int offsetX, int offsetY) {
		// The battle scene is repainted only when the tick count is a multiple of 10, not every
		// frame.
		if(EngineThread.iTickCount % 10 == 0){
			GameSystem.sceneBattle.reDraw();
			setDrawBackground(true);
		}
		g.setClip(0, 0, 640, 526);
		layoutBack.draw(g, offsetX, 0);
		
		if(!GameMidlet.serverInterface.isMonthlyPayment()){
			g.drawImage(imgYuanBao, offsetX+250, 328, 0);
		}
		
		LacNumber.drawNumber(g, new StringBuilder().append(GameMidlet.serverInterface.isMonthlyPayment()?propRevive.getPriceNormal():propRevive.getPriceCoin()).toString(), imgNum, "0123456789", offsetX+308, 334,0);

		if(bDrawTwoButtom){
			buttons[0].draw(g, offsetX+270, 295);
			buttons[1].draw(g, offsetX+370, 295);
			// The marker's x matches the focused button: 270 for index 0 and 370 for index 1.
			selectBox.draw(g, offsetX+(index==0?270:370), 295);
		}else{
			buttons[0].draw(g, offsetX+325, 295);
			selectBox.draw(g, offsetX+325, 295);
		}
		selectBox.update();
		if(AreaControl.bShowRealMoney())
			if(!BattleManager.getInstance().bFreeStage()){
				g.setColor(0x000000);
				// Integer division turns the coin price into the displayed money amount, so a
				// price of 25 shows "2元".
				g.drawString((propRevive.getPriceCoin()/10)+"元",offsetX+375, 295,0);
		}
		
	}
	public void initial() {
		layoutBack = LacLayoutReader.load("/ui/fuhuo.lac");
		imgYuanBao = OtherTool.LoadImage("/ui/shengji/shengji_t4.png");
		propRevive = ValuePropertyManager.instance.props[14];
		imgNum = OtherTool.LoadImage("/ui/paihang/paihang_wz5.png");
		selectBox = new SelectedBox();
		selectBox.setAtrr(65, 25);
		buttons = new Button[2];
		buttons[0] = new Button(checkBoxStr,dirButtonYes);
		buttons[1] = new Button(checkBoxStr,dirButtonNo);
		

		if(serverInterface.basic.AreaControl.getDeviceType() == 2){
			bDrawTwoButtom = true;
			// On the two-button device, the server's preference picks which button starts focused.
			if(ServerInterfaceBasic.getInstance().isBuyConfirmationFocusOnOk())
				index = 0;
			else
				index = 1;
		}else{
			bDrawTwoButtom = false;
			index = 0;
		}
		// The initial selected flag must match index, because focus moves only clear
		// buttons[index] and set the new one.
		buttons[index].setSelected(true);
		GameSound.playSound((byte)11);
	}

	public void keyPressed(int keyCode) {
		if(canAnswerKey()){
			// The click sound plays for every key that passes canAnswerKey, including keys that do
			// nothing.
			GameSound.playSound((byte)8);
		final int nKey = serverInterface.basic.AreaControl.convertKeyValue(keyCode);
		switch (nKey) {
		// Keys -3 and -4 only change focus in two-button mode, and only when focus is not already
		// on the target.
		case -3:
			if(bDrawTwoButtom){
				if(index>0){
					buttons[index].setSelected(false);
					index = 0;
					buttons[index].setSelected(true);
				}
			}
			break;
		case -4:
			if(bDrawTwoButtom){
				if(index == 0){
					buttons[index].setSelected(false);
					index = 1;
					buttons[index].setSelected(true);
				}
			}
			break;	
		case -5:
			// On OK, the purchase box uses item 9, revives and closes this dialog.
			if(index == 1)
				new GameShop(true).show();
			else{
				BuyPropByCoinConfirmationBox pd = new BuyPropByCoinConfirmationBox(ValuePropertyManager.instance.props[14],true);
				pd.setOKClickListener(new IClickListener() {				
					public void click() {
						BattleManager.getInstance().useItem((byte)9);
						BattleManager.getInstance().revive();
						QuitDialog();
					}
				});
				pd.setShow(false);
				pd.show();
				// Device type 35 also shows a notice about an unset spending password, if the tips
				// flag is on and the user is not on monthly payment.
				if(serverInterface.basic.AreaControl.getDeviceType() == 35 && AreaControl.IsTipsSetPaypass() && !GameMidlet.serverInterface.isMonthlyPayment())
				{
					ConfirmationBox cb = new ConfirmationBox("亲爱的玩家，您尚未设置消费密码哦，游戏结束后可在虚拟货币设置密码");
					cb.show();
				}
			}
			break;
		case Canvas.KEY_NUM0:
		// Key 0 and key -7 both open the exit confirmation, which saves all data and returns to
		// stage selection.
		case -7:
			GameConfirmationBox cb = new GameConfirmationBox("/ui/tuichu.lac");
			cb.setOkListner(new IClickListener() {
				public void click() {
					GameSystem.saveAllData(AreaControl.bSaveData());
					Engine.INSTANCE.changeScene(GameSystem.sceneSelStage);
				}
			});
			cb.show();
			break;
		default:
			break;
		}
		}
	}
	
	public void release() {
		if(layoutBack != null){
			layoutBack.release();
			layoutBack = null;
		}
		imgYuanBao = null;
		imgNum = null;
		if(selectBox != null){
			selectBox.release();
			selectBox = null;
		}
		// Each button is released before its slot is cleared, so release must run only once
		// initial has built the array.
		for(int i =0;i<buttons.length;i++){
			buttons[i].release();
			buttons[i]=null;
		}
		buttons = null;
	}
	
	@Override
	public void reDraw() {
		setDrawBackground(true);
		m_PreDisplay.reDraw();
	}
}
