/*
 * A dialog for upgrading the current turret. It shows sprites for the current and next level, the
 * upgrade price, the turret's health bar and a confirm button, plus a cancel button on device type
 * 2. initial() loads every resource and picks the focused button, so it must run before
 * DrawDialog, keyPressed or release. Confirming with enough gold deducts the price, upgrades the
 * turret and closes. Otherwise it opens a coin-purchase box whose OK adds gold, and the player
 * must confirm again. Key 1 opens a removal confirmation that also closes this dialog.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.GameMidlet;
import com.fendeto.engine.display.Button;
import com.fendeto.engine.display.CDialogAnimate;
import com.fendeto.engine.display.IClickListener;
import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.lac.draw.LacNumber;
import com.fendeto.engine.lac.draw.LacObject;
import com.fendeto.engine.lac.io.LacLayoutReader;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.engine.tools.OtherTool;
import com.fendeto.engine.valueProperty.ValueProperty;
import com.fendeto.engine.valueProperty.ValuePropertyManager;
import com.fendeto.plantsarmy.AreaControl;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Entity.SelectedBox;
import com.fendeto.plantsarmy.NumbericalMode;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import serverInterface.basic.ServerInterfaceBasic;

public class Dialog_UpTurret extends CDialogAnimate{

	
	LacObject layoutBack;
	SpriteX2011[] spxTurret;
	int price;
	int turretType;
	int lv;
	Image imgNum;
	private SelectedBox selectBox;
	String []checkBoxStr=new String[]{
			"/ui/common/common_t3.png",
			"/ui/common/common_t2.png"};
	String []dirButtonYes=new String[]
            {
                    "/ui/shengji/shengji_wz4.png",
                    "/ui/shengji/shengji_wz3.png"
    };
	String []dirButtonNo=new String[]
            {
                    "/ui/common/common_wz4.png",
                    "/ui/common/common_wz3.png"
    };
	Button[] buttons;
	int index;
	
	/**
	 * Rows 0 and 1 are screen positions for the current-level and next-level sprites, and row 2 is
	 * the price number; only x is shifted by offsetX.
	 */
	int[][] position=new int[][]{
		{230,270},{410,270},{315,307}
	};
	
	Image[] imgBloods;
	
	/**
	 * The constructor only records the type and level; all loading happens in initial().
	 */
	public Dialog_UpTurret(int type,int turretlv){
		turretType = type;
		lv = turretlv;
	}
	
	/**
	 * Set in initial(): true only on device type 2, where both buttons are shown and left/right
	 * can move the focus.
	 */
	boolean bDrawTwoButtom;
	
	protected void DrawDialog(Graphics g,int offsetX,int offsetY) {	
		layoutBack.draw(g, offsetX, 0);
		for(int i=0;i<2;i++){
			spxTurret[i].update();
			spxTurret[i].paint(g, position[i][0]+offsetX, position[i][1]);
		}
		LacNumber.drawNumber(g, price, imgNum, position[2][0]+offsetX, position[2][1], 6);
		if (bDrawTwoButtom) {

            buttons[0].draw(g, offsetX+250, 340);
            buttons[1].draw(g, offsetX+400, 340);
            // The selection box follows index: x 250 for confirm, 400 for cancel.
            selectBox.draw(g, offsetX+(index==0?250:400), 340);
		} else {
            // In single-button mode index is always 0, so only the confirm button is drawn and
            // selected.
            buttons[0].draw(g, offsetX+325, 340);
            selectBox.draw(g, offsetX+325, 340);
		}
		selectBox.update();
		int curBlood=BattleManager.getInstance().getCurTurretBlood();
		int MaxBlood=BattleManager.getInstance().getCurTurretMaxBlood();
		// A zero maximum skips the whole health bar and the money hint, avoiding division by zero.
		if(MaxBlood!=0){
			// The fill width is proportional to health: a 120 px bar with 30 of 120 health gives
			// 30 px.
			int widthX=imgBloods[0].getWidth()*curBlood/MaxBlood;
			int beginX=230;
			int beginY=170;
			// imgBloods[0] is drawn in full, then the clip is narrowed to the left widthX pixels
			// so imgBloods[1] covers only that share. The left edge subtracts half the width
			// because the images are anchored at HCENTER.
			saveClip(g);
			g.drawImage(imgBloods[0], beginX, beginY, Graphics.TOP|Graphics.HCENTER);
			g.setClip(beginX-imgBloods[0].getWidth()/2, beginY, widthX, imgBloods[0].getHeight());
			g.drawImage(imgBloods[1], beginX, beginY, Graphics.TOP|Graphics.HCENTER);
			BattleManager.getInstance().setRedrawBack(
					imgBloods[0], beginX, beginY, Graphics.TOP|Graphics.HCENTER);
			// The clip is restored before the full imgBloods[1] is drawn at x 410.
			restoreClip(g);
			g.drawImage(imgBloods[1], 410, beginY, Graphics.TOP|Graphics.HCENTER);
			 if(AreaControl.bShowRealMoney()){
				 // Shown only when gold is short of the price. The coin price of prop 13 is
				 // integer-divided by 10 and followed by 元, so 50 gives "5元".
				 if(BattleManager.getInstance().getGold()<price)
					 g.drawString((ValuePropertyManager.instance.props[13].getPriceCoin()/10+"元"), offsetX+322, 200, Graphics.TOP|Graphics.HCENTER);
	             }
		}
	}

	public void initial() {
		layoutBack=LacLayoutReader.load("/ui/shengji.lac");
		imgNum=OtherTool.LoadImage("/ui/common/ui_no_01.png");
		selectBox = new SelectedBox();
        selectBox.setAtrr(65, 25);
        buttons=new Button[2];
        buttons[0]=new Button(checkBoxStr,dirButtonYes);
        buttons[1]=new Button(checkBoxStr,dirButtonNo);
        // On device type 2 both buttons are shown and the focus follows the server setting; every
        // other device gets only the confirm button with index 0.
        if(serverInterface.basic.AreaControl.getDeviceType()==2){
        	bDrawTwoButtom = true;
        	 if(ServerInterfaceBasic.getInstance().isBuyConfirmationFocusOnOk()){
        		 index = 0; 
        	 }else {
        		 index = 1;
        	 }
        }else{
        	bDrawTwoButtom = false;
        	index = 0;
        }
        buttons[index].setSelected(true);
        // The price is the cost of the next level, lv+1.
        price=NumbericalMode.getInstance().getTurretCost(turretType, lv+1);
        spxTurret=new SpriteX2011[2];
        // Both sprite sheets follow one path pattern: type 3 at level 1 loads
        // /turrets/3/turret_03_1.png and .sprite, and slot 1 loads level 2 the same way.
        Image img=ResManager.getInstance().getLocalImage("/turrets/"+turretType+"/turret_0"+turretType+"_"+lv+".png");
        	spxTurret[0]=SpriteX2011.loadSpriteX("/turrets/"+turretType+"/turret_0"+turretType+"_"+lv+".sprite",img);
        	img=ResManager.getInstance().getLocalImage("/turrets/"+turretType+"/turret_0"+turretType+"_"+(lv+1)+".png");
        spxTurret[1]=SpriteX2011.loadSpriteX("/turrets/"+turretType+"/turret_0"+turretType+"_"+(lv+1)+".sprite",img);
        
        imgBloods=new Image[2];
        imgBloods[0]=ResManager.getInstance().getLocalImage("/ui/main/main_t18.png");
        imgBloods[1]=ResManager.getInstance().getLocalImage("/ui/main/main_t19.png");
        initialAction();
	}
	
	/**
	 * Empty hook, called as the last step of initial().
	 */
	void initialAction(){
	}

	/**
	 * Fields are dereferenced without null checks, so this requires initial() to have run.
	 */
	public void release() {
		layoutBack.release();
		layoutBack=null;
		for(int i=0;i<spxTurret.length;i++){
			spxTurret[i].release();
			spxTurret[i]=null;
		}
		spxTurret=null;
		imgNum=null;
		if(selectBox!=null){
			selectBox.release();
			selectBox=null;
		}
		for(int i=0;i<buttons.length;i++){
			buttons[i].release();
			buttons[i]=null;
		}
		buttons=null;
		for(int i=0;i<imgBloods.length;i++){
			imgBloods[i]=null;
		}
		imgBloods = null;
	}


	/**
	 * Zero offsets place the dialog at its final position from the start.
	 */
	protected void initialEnter() {
		offsetValueX=0;
		offsetValueY=0;		
	}
	
	/**
	 * Returns true at once after turning on background drawing; no per-frame stepping happens
	 * here.
	 */
	protected boolean enterAnimation() {
		setDrawBackground(true);
		return true;
	}

	protected boolean quitAnimation() {
		setDrawBackground(true);
		return true;
	}
	
	 public void keyPressed(int keyCode){
		 // Keys are handled only while canAnswerKey() allows it.
		 if(canAnswerKey())
	        switch(serverInterface.basic.AreaControl.convertKeyValue(keyCode)){
	            case KEY_RIGHTSOFT: // close
	            case KEY_NUM0:
	            	QuitDialog();
	                break;
	            case -5: // confirm
	            	// Cancel is focused, so confirming just closes.
	            	if(index==1){
	            		QuitDialog();
	            		break;
	            	}
	            	// Gold equal to the price is enough; the price is deducted before the upgrade,
	            	// and the dialog then closes.
	            	if(BattleManager.getInstance().getGold()>=price){
	            	BattleManager.getInstance().reduceGold(price);
	            	BattleManager.getInstance().lvUpTurret();
	            	QuitDialog();
	            	}
	            	else
	            	{
	            		// With too little gold, this dialog stays open and a purchase box for prop
	            		// 13 is shown. Its OK listener adds that prop's batch number of gold, and
	            		// both listeners turn background drawing back on.
	            		final ValueProperty property = ValuePropertyManager.instance.props[13];
		                BuyPropByCoinConfirmationBox box=new BuyPropByCoinConfirmationBox(property,true);
		                box.setOKClickListener(new IClickListener()
		                {
		                    public void click()
		                    {
		                        BattleManager.getInstance().addGold(property.getBatchNumber());
		                        setDrawBackground(true);
		                    }
		                }); 
		                box.setCancelClickListener(new IClickListener() {
							
							public void click() {
		            			setDrawBackground(true);
							}
						});
		                box.show();
		                // On device type 35, with the tips flag set and no monthly payment, a
		                // notice box is shown on top of the purchase box.
		                if(serverInterface.basic.AreaControl.getDeviceType()==35){
		                	if(AreaControl.IsTipsSetPaypass()){
		                	if(!GameMidlet.serverInterface.isMonthlyPayment()){
		                		new ConfirmationBox("亲爱的玩家，您尚未设置消费密码哦，游戏结束后可在虚拟货币设置密码").show();
		                	}
		                	}
		                }
	            	}
	            	break;
	            case -4: // right
	            	// Right and left only move the focus in two-button mode; otherwise they do
	            	// nothing.
	            	if(bDrawTwoButtom&&index==0){
	            		buttons[index].setSelected(false);
	            		index=1;
	            		buttons[index].setSelected(true);
	            	}
	               break;
	            case -3: // left
	            	if(bDrawTwoButtom&&index>0){
	            		buttons[index].setSelected(false);
	            		index=0;
	            		buttons[index].setSelected(true);
	            	}
	               break;
	            // Key 1 removes the turret, except the last one. Confirming recycles it and also
	            // closes this dialog.
	            case KEY_NUM1: // 拔除炮台
					// The last turret cannot be removed, so a message box is shown instead.
					if(BattleManager.getInstance().isLastTurret()){
						new MessageBox("这是最后一棵植物，您不能将它铲除！").show();
					}else{
						ConfirmationBox confirmationBox = new ConfirmationBox("是否确定撤销此炮台？");
						confirmationBox.setOKClickListener(new IClickListener() {
							
							public void click() {
								// The ConfirmationBox has already closed itself before this
								// listener runs, so QuitDialog here closes the upgrade dialog.
								BattleManager.getInstance().recycleTurret();
								QuitDialog(); // 返回游戏场景
							}
						});
						confirmationBox.show();
					}
					break;
	        }
	    }
	 
	 /**
	  * Turns on background drawing before forwarding the redraw to the display underneath.
	  */
	 public void reDraw(){
		 setDrawBackground(true);
		 m_PreDisplay.reDraw();
	 }
}
