/*
 * Runs an animated dialog where the player picks one of eight turrets, arranged in two rows of
 * four, then builds or unlocks it. initial loads the turret sprites, panel images, layout and
 * selection box. keyPressed moves selectIndex and, on confirm, spends gold through BattleManager
 * or opens a purchase box whose OK listener unlocks the turret and saves game data. update
 * animates the sprites every frame, and DrawDialog reads selectIndex to show the cost, star
 * ratings, lock marks and the preview of the selected turret. release drops every loaded resource,
 * so initial must run again before the dialog is updated or drawn.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.GameMidlet;
import com.fendeto.engine.display.CDialogAnimate;
import com.fendeto.engine.display.IClickListener;
import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.game.EngineThread;
import com.fendeto.engine.lac.draw.LacNumber;
import com.fendeto.engine.lac.draw.LacObject;
import com.fendeto.engine.lac.io.LacLayoutReader;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.engine.tools.OtherTool;
import com.fendeto.engine.valueProperty.ValueProperty;
import com.fendeto.engine.valueProperty.ValuePropertyManager;
import com.fendeto.game.GameSound;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Entity.SelectedBox;
import com.fendeto.plantsarmy.GameData;
import com.fendeto.plantsarmy.GameSystem;
import com.fendeto.plantsarmy.NumbericalMode;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import serverInterface.basic.AreaControl;

/**
 * Keeps one selection index (0 to 7) that is shared by the key handling, the drawing and the
 * purchase listeners.
 */
public class SelectBattery extends CDialogAnimate 
{
	public void initial() 
	{	
		// Turret ids run from 1 to 8 and slot i holds id i+1, so the resource paths for slot 0 use
		// folder 1 and file number 01.
		spxTurret = new SpriteX2011[8];
		for( int i = 0; i < 8; i++ )
		{
			Image img = ResManager.getInstance().getLocalImage("/turrets/"+(i+1)+"/turret_0"+(i+1)+"_1.png");
			// The image is first fetched for the sprite, and then the path's entry is dropped from
			// ResManager.
			ResManager.getInstance().delLocalImage("/turrets/"+(i+1)+"/turret_0"+(i+1)+"_1.png");
			spxTurret[i] = SpriteX2011.loadSpriteX(
				ResManager.getInstance().getLocalData("/turrets/"+(i+1)+"/turret_0"+(i+1)+"_1.sprite"), img);	
		}
				
		// The entries of res are split by index: 0–1 are the two panel images, 2–8 fill m_tips,
		// and 9 is the icon used in the purchase boxes.
		m_Battery = new Image[2];
		for(int i=0;i<m_Battery.length;i++)
		{
			m_Battery[i]=OtherTool.LoadImage(res[i]);
		}
		
		// The layout is loaded only when it is missing; release sets it back to null so the next
		// initial reloads it.
		if(layoutBack==null)
		   layoutBack = LacLayoutReader.load("/ui/xuanze.lac");
		
	    m_tips=new Image[7];
	    for(int i=0; i < m_tips.length;i++)
	    	m_tips[i]=OtherTool.LoadImage(res[i+2]);
		
		selectBox  = new SelectedBox();
		selectBox.setAtrr(40,40);
		selectIndex = 0;
		// Purchases below call buildTurret and reduceGold on BattleManager, so its game is started
		// here if it has not started yet.
		if( !BattleManager.getInstance().isStartGame() )
			BattleManager.getInstance().startGame();
		
		imgShadow = ResManager.getInstance().getLocalImage("/ui/main/yinying.png");
		ResManager.getInstance().delLocalImage("/ui/main/yinying.png");
	}

	public void keyPressed( int key )
	{
		if(canAnswerKey())
		{
			GameSound.playSound(GameSound.type_eff_button);
			// The grid is two rows of four, where row = index/4 and column = index%4.
			switch(AreaControl.convertKeyValue(key))
			{
				case KEY_DOWN:
					// DOWN adds 4 only from the top row, so 2 becomes 6, while 6 stays 6.
					selectIndex = selectIndex > 3 ? selectIndex:selectIndex+4;
					break;
				case KEY_UP:
					selectIndex = selectIndex < 4 ? selectIndex:selectIndex-4;
					break;
				case KEY_LEFT:
					// LEFT and RIGHT move through the indices in order and are clamped to 0..7, so
					// LEFT from 4 wraps to 3 at the end of the top row.
					selectIndex = Math.max( 0, --selectIndex);
					break;
				case KEY_RIGHT:
					selectIndex = Math.min(7, ++selectIndex);
					break;
				case KEY_RIGHTSOFT:
				case KEY_NUM0:
					// The dialog can close through these keys only once the battlefield holds at
					// least one turret; otherwise the message box is shown.
					if( BattleManager.getInstance().turretArray.size <= 0 )
					{
						new MessageBox("\u60a8\u7684\u6218\u573a\u4e0a\u8fd8\u6ca1\u6709\u690d\u7269\uff0c\u8bf7\u9009\u62e9\u4e00\u68f5\u690d\u7269\u79cd\u690d\uff01").show();
					}else
						this.QuitDialog();
					break;
					
				// Confirm key (converted value -5).
				case -5:
					// If a current turret id is already set, confirming just closes the dialog
					// without buying.
					if( BattleManager.getInstance().getCurTurretId() != 0 )
					{
						this.QuitDialog();
					}
					else
					{
						if( GameData.isUnlockedTurret(selectIndex+1) )
						{
							// 购买植物
							int price = NumbericalMode.getInstance().getTurretCost(selectIndex+1, 1);
							// Price for id selectIndex+1 at level 1; the gold is deducted before
							// buildTurret is called.
							if( BattleManager.getInstance().getGold()>= price )
							{
								BattleManager.getInstance().reduceGold(price);
								// 设置战场当前炮塔ID
								BattleManager.getInstance().buildTurret(selectIndex+1);
								
								this.QuitDialog();
							}
							else
							{
								// Without enough gold, the player is offered props[13], a gold
								// pack bought with coins.
								ValueProperty property = ValuePropertyManager.instance.props[13];
								final BuyPropByCoinConfirmationBox box = new BuyPropByCoinConfirmationBox(property,true);
								box.setOKClickListener(new IClickListener() 
								{
									// On OK the dialog quits, the pack's batch number is added as
									// gold, and the price is checked again before building, so a
									// pack that is still too small buys nothing.
									public void click() 
									{
										SelectBattery.this.QuitDialog();
										BattleManager.getInstance().addGold(property.getBatchNumber());
										if( BattleManager.getInstance().getGold() >= price )
										{
											BattleManager.getInstance().reduceGold(price);
											// 设置战场当前炮塔ID
											BattleManager.getInstance().buildTurret(selectIndex+1);
										}
									}
								});
								box.show();
								// This extra notice is shown only when AreaControl reports device
								// type 35 and IsTipsSetPaypass returns true.
								if(AreaControl.getDeviceType() == 35  &&  com.fendeto.plantsarmy.AreaControl.IsTipsSetPaypass())
								{
									ConfirmationBox cBox = new ConfirmationBox("\u4eb2\u7231\u7684\u73a9\u5bb6\uff0c\u60a8\u5c1a\u672a\u8bbe\u7f6e\u6d88\u8d39\u5bc6\u7801\u54e6\uff0c\u6e38\u620f\u7ed3\u675f\u540e\u53ef\u5728\u865a\u62df\u8d27\u5e01\u8bbe\u7f6e\u5bc6\u7801");
									cBox.show();
								}
							}
						}
						else
						{
							// Locked turret: its unlock property index comes from selectIndex, so
							// for example selectIndex 5 gives props[3].
							ValueProperty property = ValuePropertyManager.instance.props[selectIndex + 2 + 1 - 5];
							 
							if( !GameMidlet.serverInterface.isMonthlyPayment() )
							{
								BuyPropByConfirmationBoxStrAndImg buyBox = new BuyPropByConfirmationBoxStrAndImg(property,  
										(new StringBuilder("\u662f\u5426\u4f7f\u7528")).
										append(property.getPriceCoin()).
										append(GameData.getCoinName()).
										append("\u89e3\u9501").
										append(property.getName()).append("?").toString(),										              
										spxTurret[selectIndex],
										OtherTool.LoadImage(res[9]),
						                  true);
								

								// A nonzero result is the id of a turret that must be unlocked
								// first. The box built above is then released and replaced with
								// one for that turret, which shows that turret's sprite.
								int unLockBatteryIndex = GameShop.getUnLockBattery(selectIndex+1);
								if( unLockBatteryIndex != 0 )
								{
									ValueProperty unLockBattery = ValuePropertyManager.instance.props[unLockBatteryIndex - 5 + 2];
									buyBox.release();
									
									 // This price is used only in the message text, and it is
									 // divided by 10 when the device type is 21.
									 int price1 = unLockBattery.getPriceCoin();
									 if( AreaControl.getDeviceType() == 21) 
									    price1 /= 10;
									 
									buyBox = new BuyPropByConfirmationBoxStrAndImg(unLockBattery,
											(new StringBuilder("\u5fc5\u987b\u5148\u89e3\u9501 ")).
											append(unLockBattery.getName()).
											append(" \u662f\u5426\u4f7f\u7528 ").
											append(price1).
											append(GameData.getCoinName()).
											append(" \u89e3\u9501\uff1f").toString(),
											spxTurret[unLockBatteryIndex-1],
											OtherTool.LoadImage(res[9]),
											  true);
									
									// setMustShow is called only on the replacement box for the
									// required turret.
									buyBox.setMustShow();
								}
								
								buyBox.setOKClickListener(new IClickListener() 
								{
									public void click() 
									{
										// OK unlocks the required turret when there is one,
										// otherwise the selected turret, and then saves with
										// saveGameData(true).
										if( unLockBatteryIndex != 0 )
											GameData.unlockTurret(unLockBatteryIndex);
										else
											GameData.unlockTurret(selectIndex+1);
										GameSystem.saveGameData(true);										
									}
								});
								buyBox.show();
							}
							else
							{	
								// In this branch, taken when isMonthlyPayment is true, the text
								// uses getPriceNormal instead of getPriceCoin.
								BuyPropByConfirmationBoxStrAndImg buyBox = new BuyPropByConfirmationBoxStrAndImg(property, 
										(new StringBuilder("\u662f\u5426\u4f7f\u7528")).
										append(property.getPriceNormal()).
										append("\u91d1\u5e01\u89e3\u9501").
										append(property.getName()).append("?").toString(),
										spxTurret[selectIndex],
										OtherTool.LoadImage(res[9]),
										  true);
								
								
								// This repeats the prerequisite replacement from the non-monthly
								// branch.
								int unLockBatteryIndex = GameShop.getUnLockBattery(selectIndex+1);
								if( unLockBatteryIndex != 0 )
								{
									ValueProperty unLockBattery = ValuePropertyManager.instance.props[unLockBatteryIndex - 5 + 2];
									buyBox.release();
									buyBox = new BuyPropByConfirmationBoxStrAndImg(unLockBattery,
											(new StringBuilder("\u5fc5\u987b\u5148\u89e3\u9501 ")).
											append(unLockBattery.getName()).
											append(" \u662f\u5426\u4f7f\u7528").
											append(property.getPriceNormal()).
											append(GameData.getCoinName()).
											append(" \u89e3\u9501\uff1f").toString(),
											spxTurret[unLockBatteryIndex-1],
											OtherTool.LoadImage(res[9]),
											  true);
									
									buyBox.setMustShow();
								}
								
								buyBox.setOKClickListener(new IClickListener() 
								{
									public void click() 
									{
										if( unLockBatteryIndex != 0 )
											GameData.unlockTurret(unLockBatteryIndex);
										else
											GameData.unlockTurret(selectIndex+1);
										GameSystem.saveGameData(true);
									}
								});
								buyBox.show();
							}
							
							// This is the same device-35 notice as in the gold branch, limited to
							// the non-monthly path.
							if( !GameMidlet.serverInterface.isMonthlyPayment() &&
							           AreaControl.getDeviceType() == 35  && 
							           com.fendeto.plantsarmy.AreaControl.IsTipsSetPaypass())
							{
								ConfirmationBox cBox = new ConfirmationBox("\u4eb2\u7231\u7684\u73a9\u5bb6\uff0c\u60a8\u5c1a\u672a\u8bbe\u7f6e\u6d88\u8d39\u5bc6\u7801\u54e6\uff0c\u6e38\u620f\u7ed3\u675f\u540e\u53ef\u5728\u865a\u62df\u8d27\u5e01\u8bbe\u7f6e\u5bc6\u7801");
								cBox.show();
							}							
						}
					}
					break;
			}
		}
	}
	public void update()
	{
		// The background flag is set every tenth engine tick.
		if(EngineThread.iTickCount %10==0)
			this.setDrawBackground(true);
		
		// Every turret sprite keeps animating, not just the selected one.
		for( int i = 0; i < spxTurret.length; i++ )
			spxTurret[i].update();
		
		selectBox.update();
		super.update();
	}

	/**
	 * Only the x position moves with offx; the y coordinates are fixed screen values.
	 */
	public void DrawDialog(Graphics g,int offx,int offy) 
	{		
		g.setClip(0, 0, WIDTH, HEIGHT);
		layoutBack.draw(g, offx, 0);
		numMode=NumbericalMode.getInstance();
		// p_tipsYX[0] places the cost number of the selected turret.
		LacNumber.drawNumber(g,numMode.getTurretCost(selectIndex+1, 1), m_tips[0], p_tipsYX[0][0]+offx, 
				p_tipsYX[0][1], Graphics.HCENTER|Graphics.VCENTER);
		g.drawImage(m_tips[1], p_tipsYX[2][0]+offx, p_tipsYX[2][1], Graphics.HCENTER|Graphics.VCENTER);
		int num=numMode.getTurretAttackVecStar(selectIndex+1);
		int i=0;
		// Each full star icon stands for 2 rating points, spaced 25 px apart. For num=5 the loop
		// draws icons at +0 and +25 and ends with i=2.
		for(i = 0;i<num/2;i++)
		{
			g.drawImage(m_tips[2], p_tipsYX[3][0]+i*25+offx, p_tipsYX[3][1], Graphics.HCENTER|Graphics.VCENTER);
		}
		// An odd rating adds m_tips[5] centred and m_tips[6] right-aligned at offset (i-1)*25. For
		// num=5 that is +25, and for num=1 it is -25.
		if(num%2!=0)
		{
			g.drawImage(m_tips[5], p_tipsYX[3][0]+(i-1)*25+offx, p_tipsYX[3][1], Graphics.HCENTER|Graphics.VCENTER);
			g.drawImage(m_tips[6], p_tipsYX[3][0]+(i-1)*25+offx, p_tipsYX[3][1], Graphics.VCENTER|Graphics.RIGHT);
		}
		// The second rating row uses the same layout, shifted 168 px right.
		num=numMode.getTurretAttackStar(selectIndex+1);
		for(i = 0;i<num/2;i++)
		{
			g.drawImage(m_tips[2], p_tipsYX[3][0]+168+i*25+offx, p_tipsYX[3][1], Graphics.HCENTER|Graphics.VCENTER);
		}
		if(num%2!=0)
		{
			g.drawImage(m_tips[5], p_tipsYX[3][0]+168+(i-1)*25+offx, p_tipsYX[3][1], Graphics.HCENTER|Graphics.VCENTER);
			g.drawImage(m_tips[6], p_tipsYX[3][0]+168+(i-1)*25+offx, p_tipsYX[3][1], Graphics.VCENTER|Graphics.RIGHT);
		}
		for(i=0;i<2;i++)
		   g.drawImage(m_Battery[i], offx+265, i*64+200, Graphics.LEFT|Graphics.VCENTER);
		
		// Lock marks use a 62 px column step and a 64 px row step from p_tipsYX[5].
		for(i=0;i<8;i++)
		{
			if(!GameData.isUnlockedTurret(i+1))
				g.drawImage(m_tips[4],p_tipsYX[5][0]+(i%4)*62+12+offx,  p_tipsYX[5][1]+(i>3?64:0)+5, Graphics.HCENTER|Graphics.VCENTER);
		}
		
		// The box position follows the grid. For example, index 5 (column 1, row 1) gives x =
		// 62+285+offx and y = 67+200 = 267.
		selectBox.draw( g , selectIndex % 4 * 62 + 285 + offx, selectIndex / 4 * 67 + 200);
		
		g.drawImage(imgShadow, offx+192, 255, Graphics.HCENTER|Graphics.VCENTER);
		
	    // The selected turret is drawn at the same point as the shadow drawn just before it, so
	    // the shadow lies beneath it.
	    spxTurret[selectIndex].paint(g, offx+192, 255);
		
	    // Money text is drawn only when bShowRealMoney returns true: the gold-pack price when an
	    // unlocked turret is unaffordable, or the unlock price for a locked turret.
	    if( com.fendeto.plantsarmy.AreaControl.bShowRealMoney() )
	    {
	        g.setColor(0);
	        int price = NumbericalMode.getInstance().getTurretCost(selectIndex+1, 1);
	        if( GameData.isUnlockedTurret(selectIndex+1) )
			{
				if( BattleManager.getInstance().getGold() < price )
				{
					// The coin price divided by 10 is followed by a fixed suffix string. For
					// example, a coin price of 20 shows 2.
					g.drawString( (new StringBuilder()).
						append(ValuePropertyManager.instance.props[13].getPriceCoin()
								/10). append("\u5143").toString(), 
							offx+195, 152, Graphics.TOP|Graphics.HCENTER);				
				}
			}
	        else
	        {
	        	ValueProperty property = ValuePropertyManager.instance.props[selectIndex + 2 + 1 - 5];
	        	g.drawString( (new StringBuilder()).
	        			append(
	        					property.getPriceCoin()/10).
	        			append("\u5143").toString(), 
							 offx+195, 152, Graphics.TOP|Graphics.HCENTER);	
	        }
	    }
	}
	
	@Override
	protected void initialEnter() 
	{
		// Both entry offsets are reset to 0 before the enter animation starts.
		offsetValueX = 0;
		offsetValueY=0;
	}

	@Override
	protected boolean enterAnimation() 
	{
		this.setDrawBackground(true);
		// Returning true right away appears to end the animation at once, with only the background
		// flag set.
		return true;
	}

	@Override
	protected boolean quitAnimation() 
	{
		this.setDrawBackground(true);
		return true;
	}
	
	public void release() 
	{
		if(layoutBack!=null)
		{
			layoutBack.release();
			layoutBack=null;
		}
		int i=0;
		// The m_tips entries are cleared one by one before the array itself is dropped.
		for( ; i<m_tips.length; i++)
		{
			m_tips[i] = null;
		}
		m_tips=null;

		if(selectBox != null)
		{
			selectBox.release();
			selectBox = null;
		}
		
		for(i=0;i<m_Battery.length;i++)
		{
			m_Battery[i] = null;
		}
		m_Battery=null;
		
		// Each sprite is released before its slot is cleared.
		for( i = 0; i<spxTurret.length;i++)
		{
			spxTurret[i].release();
			spxTurret[i] = null;
		}
			
		spxTurret = null;
		imgShadow = null;
		
	}

	public void reDraw() 
	{
		this.setDrawBackground(true);
		// m_PreDisplay is inherited from CDialogAnimate, and this call passes the redraw on to it.
		m_PreDisplay.reDraw();
	}
	static final String res[] =
		{
		 "/ui/xuanze/xuanze_t10.png",
		 "/ui/xuanze/xuanze_t11.png",
		 "/ui/common/ui_no_01.png",
		 "/ui/common/ui_no_x.png",
		 "/ui/xuanze/xuanze_t3.png",
		 "/ui/xuanze/xuanze_wz1.png",
		 "/ui/xuanze/xuanze_t1.png",
		 "/ui/xuanze/xuanze_t2.png",
		 "/ui/xuanze/xuanze_t6.png",
		 "/ui/xuanze/xuanze_t5.png"
		};
	
	
	private SelectedBox      selectBox;						// 选择框		
	private Image[]          m_Battery;
	private Image[]          m_tips;
	SpriteX2011[] spxTurret;
	private int selectIndex;
	LacObject                layoutBack;
	  /**
	   * Rows are {x, y} anchors used by DrawDialog: row 0 for the cost, row 2 for m_tips[1], row 3
	   * for the star rows and row 5 for the lock marks.
	   */
	  private int[][]p_tipsYX=new int[][]
	    {
	  	{217,281},{115,299},{190,280},{235,320},{285,205},{285,205}
	    };
	  
	  Image imgShadow;
	  NumbericalMode numMode;
}
