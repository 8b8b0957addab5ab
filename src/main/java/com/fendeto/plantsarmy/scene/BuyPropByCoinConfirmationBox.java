/*
 * A purchase confirmation dialog for buying a prop with coins or, under monthly payment, with
 * in-game gold. Each constructor builds the prompt text, picks which button starts focused, and
 * decides through bshow whether the dialog is displayed at all. When bshow is false, show() skips
 * the dialog and goes straight to click(), which runs the purchase. Key input drives focus and
 * confirm or cancel once the opening animation finishes. DrawDialog repaints the previous scene
 * behind the box only on a redraw request or every tenth tick, then overlays the frame, buttons
 * and balance.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.GameMidlet;
import com.fendeto.engine.game.Engine;
import com.fendeto.engine.game.EngineThread;
import com.fendeto.engine.lac.draw.LacString;
import com.fendeto.engine.valueProperty.ValueProperty;
import com.fendeto.game.GameSound;
import com.fendeto.plantsarmy.GameData;

import javax.microedition.lcdui.Graphics;

import serverInterface.basic.AreaControl;
import serverInterface.basic.IListener;
import serverInterface.basic.ServerInterfaceBasic;

/**
 * 使用游戏币购买道具的确认对话框
 * 
 */
public class BuyPropByCoinConfirmationBox extends ConfirmationBox
{
    /**
     * Set by reDraw() so the next DrawDialog repaints the previous scene underneath, then cleared
     * there.
     */
    boolean bRedraw;
    /**
     * False means the dialog is never displayed: show() buys immediately and QuitDialog() releases
     * instead of closing.
     */
    boolean bshow = true;
    /**
     * Cleared after one draw on device type 18, so the overlay is redrawn only when the background
     * is repainted.
     */
    boolean bDraw = true;
    protected ValueProperty property;
    int price;
    boolean bCountdown;
    String strIntroduce;

    public BuyPropByCoinConfirmationBox(ValueProperty prop, int price, boolean bCountdown)
    {
        super("是否使用" + price
                + GameData.getCoinName()
                + "购买"
                + prop.getName()
                + "？"
                + (AreaControl.getDeviceType() == 26 ? "(1元=10沃金币)"
                        : "") + "\n\n");
        property = prop;
        this.price = price;
        this.bCountdown = bCountdown;
        // The dialog is visible only for server types 1 or 3, and then only if the server asks for
        // a buy confirmation.
        if(!(ServerInterfaceBasic.getInstance().getServerType()
                                    == 1 ||
                                    	ServerInterfaceBasic.getInstance().getServerType()
                                    == 3))
        {
            bshow = false;
        }else
        {
            if(ServerInterfaceBasic.getInstance().isViewBuyConfirmation())
            {
                bshow = true;
            }else
            {
                bshow = false;
            }
        }
        // Button 0 is the confirm button and button 1 is cancel, matching m_selIndex in keyPressed
        // and DrawDialog.
        if(ServerInterfaceBasic.getInstance().isBuyConfirmationFocusOnOk())
            setSelectedButton(0);
        else
            setSelectedButton(1);
    }
    
    /**
     * Takes ready-made prompt text, so price stays 0 and no description line is appended.
     */
    public BuyPropByCoinConfirmationBox(ValueProperty prop, String content, boolean bCountdown)
    {
        super(content);
        property = prop;
        this.bCountdown = bCountdown;
        if(!(ServerInterfaceBasic.getInstance().getServerType()
                == 1 ||
                	ServerInterfaceBasic.getInstance().getServerType()
                == 3))
        {
            bshow = false;
        }else
        {
            if(ServerInterfaceBasic.getInstance().isViewBuyConfirmation())
            {
                bshow = true;
            }else
            {
                bshow = false;
            }
        }
        if(ServerInterfaceBasic.getInstance().isBuyConfirmationFocusOnOk())
            setSelectedButton(0);
        else
            setSelectedButton(1);
    }
    public BuyPropByCoinConfirmationBox(ValueProperty prop, boolean bCountdown)
    {
        // Under monthly payment the prompt shows the normal price (charged in gold), otherwise the
        // coin price plus the device-26 exchange note.
        super("是否使用" + (GameMidlet.serverInterface.isMonthlyPayment() ? prop.getPriceNormal() : (prop.getPriceCoin()+""))
                + (GameData.getCoinName())
                + "购买"
                + prop.getName()
                + "？"
                + (GameMidlet.serverInterface.isMonthlyPayment() ? "" :
                	(AreaControl.getDeviceType() == 26 ? "(1元=10沃金币)"
                        : "")) + "\n\n");
        property = prop;
        this.bCountdown = bCountdown;
        strIntroduce = property.getDescription();
        // The description is added after the prompt, so updateRectArea() must run to resize the
        // box to the longer text.
        m_richtext.addString("(" + strIntroduce + ")");
        updateRectArea();
        
        if(ServerInterfaceBasic.getInstance().isBuyConfirmationFocusOnOk())
            setSelectedButton(0);
        else
            setSelectedButton(1);
        
        if(!(ServerInterfaceBasic.getInstance().getServerType()
                                    == 1 ||
                                    	ServerInterfaceBasic.getInstance().getServerType()
                                    == 3))
        {
            bshow = false;
        }
        else if(prop.getType() == 13  || com.fendeto.plantsarmy.AreaControl.bShowRealMoney())
        {
            bshow = true;
        }
        else
            bshow = false;
        if(AreaControl.getDeviceType() == 36)
        {
            // Frame and box height grow together so the bottom buttons keep clear of the text on
            // device type 36.
            m_frame.height += 20;
            m_height += 20;
        }
    }

    public void keyPressed(int keyCode)
    {
    	// Input is ignored until the opening scale animation reaches 100, so a key press cannot
    	// act on a half-drawn box.
    	if(m_scale < 100)
    	{
    		return;
    	}
    	
    	GameSound.playSound((byte) 8);
    	switch(AreaControl.convertKeyValue(keyCode))
        {   
        // Keys 48 and -7 always cancel, whichever button has focus.
        case 48:
        case -7:
            QuitDialog();
            if (cancelClickListener != null)
                cancelClickListener.click();
            break;
            
        // Key -5 acts on the focused button: 0 buys, 1 cancels.
        case -5:
            if (m_selIndex == 0)
            		click();
            else if (m_selIndex == 1)
            {
                //取消
            	QuitDialog();
                if (cancelClickListener != null)
                    cancelClickListener.click();
            }
            break;
            
        case -4:
            setSelectedButton(1);
            break;
            
        case -3:
            setSelectedButton(0);
            break;
        }
    }

    private void click()
    {
    	// This local shadows the field and only reflects the server type, ignoring the
    	// confirmation settings; it is passed to consume().
    	boolean bshow = ((ServerInterfaceBasic.getInstance().getServerType() == 1) ||
                (ServerInterfaceBasic.getInstance().getServerType()
                        == 3));
    	
    	if(!GameMidlet.serverInterface.isMonthlyPayment())
    	{
    		// The coin purchase runs asynchronously; the first listener handles success and the
    		// other two both close this box and request a redraw.
    		ServerInterfaceBasic.getInstance().consume(bshow, null, property.getName(),
    	            property.getID(), 0, property.getDescription(), property.getPriceCoin(), "战斗过程中购买",
    	            1, null, new IListener() {
    	                public void callback() {
    	                    MessageBox box = new MessageBox("购买成功")
    						{
    							// Closing the success message also closes this box and only then
    							// notifies the OK listener.
    							public void QuitDialog()
    							{
    								BuyPropByCoinConfirmationBox.this.QuitDialog();
    								super.QuitDialog();
    								if (BuyPropByCoinConfirmationBox.this.okClickListener != null)
    					                BuyPropByCoinConfirmationBox.this.okClickListener.click();
    							}
    						};
    						box.setStringWidth(200);
    						BuyPropByCoinConfirmationBox.this.QuitDialog();
    						box.show();
    	
    	                }
    	            }, new IListener() {
    	                public void callback() {
    	                	BuyPropByCoinConfirmationBox.this.QuitDialog();
    	                	reDraw();
    	                }}, new IListener() {
    	                    public void callback() {
    	                    	BuyPropByCoinConfirmationBox.this.QuitDialog();
    	                    	reDraw();
    	                    }}, bCountdown);
    	}
    	else
    	{
    		// With monthly payment not yet active, the player is sent to recharge instead of being
    		// charged.
    		if(!GameMidlet.serverInterface.isMonthEnable())
    		{
    			ServerInterfaceBasic.getInstance().recharge(15, null, null, null);
    		}
    		else if(GameData.getGold() >= property.getPriceNormal())
    		{
    			// Gold is deducted before the listener runs, and the box closes only when a
    			// listener is set.
    			GameData.reduceGold(property.getPriceNormal());
    			if (okClickListener != null)
	            {
	                okClickListener.click();
	                QuitDialog();
	            }
    		}
    		else
            {
                new MessageBox("你的金币不足，挑战胜利的关卡可以获得金币奖励哦!").show();
            }
    	}
    }
    @Override
    public void show()
    {
        // When hidden, showing the dialog counts as confirming it.
        if(bshow)
            super.show();
        else
            click();
    }
    public void QuitDialog()
    {
    	 if(bshow)
    	 {
    		 super.QuitDialog();
    	 }
    	 else
    		 {
    		 // A hidden dialog was never opened, so it is released directly and the current scene
    		 // repainted to clear it.
    		 super.release();
    		 Engine.INSTANCE.getCurrent().reDraw();
    		 }
    }
    
	@Override
    public void reDraw() {
		bRedraw = true;
    }
	protected void DrawDialog(Graphics g)
	{
	    // Repainting the full previous scene is costly, so it happens only on request or every
	    // tenth engine tick.
	    if (bRedraw || EngineThread.iTickCount % 10 == 0)
	        {
	        bRedraw = false;
	        if(getPreScene() != null)
	        {
	            getPreScene().reDraw();
	            getPreScene().paint(g);
	        }
	        bDraw = true;
	    }
	    if(bDraw)
	    {
	        drawFrame(g);
			if (m_scale >= 100) {
				if (AreaControl.getDeviceType() == 18) {
					bDraw = false;
				}
				// Buttons sit 55 pixels above yCenter and 70 pixels either side of the centre;
				// with m_x 0 and m_width 400, confirm is at x 130 and cancel at x 270.
				int yCenter = m_y + m_height - 30;
				int xCenter = m_x + (m_width >> 1);

				int offsetX = 70;
				int offsetY = 55;

				btConfirm.draw(g, xCenter - offsetX, yCenter
						- offsetY);
				btCancel.draw(g, xCenter + offsetX, yCenter
						- offsetY);

				int imgCententHeighe = 0;

				if (m_imgCentent != null) {
					imgCententHeighe = m_imgCentent.getHeight();
				}

				// The selection box is shifted down by the content image height so it lines up
				// under the focused button.
				if (m_selIndex == 1) {
					selectBox.draw(g, xCenter + offsetX, yCenter - offsetY
							+ imgCententHeighe);
				} else if (m_selIndex == 0) {
					selectBox.draw(g, xCenter - offsetX, yCenter - offsetY
							+ imgCententHeighe);
				}
				g.drawImage(imgReturn, xCenter + 130, yCenter - 5, 3);
				
				if(!GameMidlet.serverInterface.isMonthlyPayment())
				{
					// Device types 9, 21 and 34 show an empty balance line; other devices show the
					// server coin count.
					LacString.draw(g, (AreaControl.getDeviceType() != 9
							&& AreaControl.getDeviceType() != 21 && 
							AreaControl.getDeviceType() != 34) ? "当前" + GameData.getCoinName()
							+ "："
							+ ServerInterfaceBasic.getInstance().getCoin()
							: "", xCenter - 165, yCenter - 17, 260, g.getColor(), g.getFont());
				}
				else
				{
					LacString.draw(g,"当前金币:" + GameData.getGold(),xCenter - 165, yCenter - 17, 260, g.getColor(), g.getFont());
				}
			}
	    }
	}
    @Override
    public void update()
    {
        // The selection box animation advances before the base dialog update.
        selectBox.update();
        super.update();
    }
    
	/**
	 * Lets callers force the dialog to display or to buy silently, overriding what the constructor
	 * decided.
	 */
	public void setShow(boolean bshow) {
		this.bshow = bshow;
	}
	
	
}
