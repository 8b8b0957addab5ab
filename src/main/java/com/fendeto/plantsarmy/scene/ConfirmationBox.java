/*
 * A yes/no confirmation dialog drawn over the scene that opened it, whose content is either
 * centred rich text or one image. Both constructors build the two buttons through setButtonType(0)
 * and then choose the focused one from the server's buy-confirmation setting. While m_scale is
 * below 100, only a scaled frame is drawn and keys are ignored. At full scale, DrawDialog adds the
 * buttons, the selection box and the return icon. keyPressed closes the dialog first and then
 * calls the listener for the chosen action.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.engine.display.Button;
import com.fendeto.engine.display.CDialogItems;
import com.fendeto.engine.display.IClickListener;
import com.fendeto.engine.game.EngineThread;
import com.fendeto.engine.tools.OtherTool;
import com.fendeto.game.GameSound;
import com.fendeto.plantsarmy.Entity.SelectedBox;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import serverInterface.basic.AreaControl;
import serverInterface.basic.ServerInterfaceBasic;

public class ConfirmationBox extends CDialogItems
{
	
	Button btCancel;
	Button btConfirm;
	/**
	 * On the right soft key or key 0, zerolClickListener takes the place of cancelClickListener
	 * when it is set; otherwise the cancel listener runs.
	 */
	IClickListener okClickListener,cancelClickListener,zerolClickListener;
	String []checkBoxStr={"/ui/common/common_t3.png",
			"/ui/common/common_t2.png" };
	String []dirButtonYes=new String[]
            {
                    "/ui/common/common_wz2.png",
                    "/ui/common/common_wz1.png"
    };
	String []dirButtonNo=new String[]
            {
                    "/ui/common/common_wz4.png",
                    "/ui/common/common_wz3.png"
    };
    String []dirButtonAgree=new String[]
            {
                    "/ui/box/box_t21.png",
                    "/ui/box/box_t20.png"
    };
    String []dirButtonEnter=new String[]
            {
                    "/ui/box/box_t23.png",
                    "/ui/box/box_t22.png"
    };
    
    protected SelectedBox selectBox;
    Image imgReturn;
    boolean bDrawImageWz;//是否是绘制图片作为问号
    Image m_imgCentent;//中间的内容 图片形式
    /**
     * The text goes to the base class, and the constant 1 is passed to m_richtext.setAlignment;
     * this path leaves bDrawImageWz false, so the rich text is drawn.
     */
    public ConfirmationBox(String centent) {
        super(centent, 2);
        m_richtext.setAlignment((byte) 1);
        setFrame(NormalFrame.imageFiles);
        selectBox = new SelectedBox();
        selectBox.setAtrr(72, 20);
         // This must run before setSelectedButton, which calls setSelected on both buttons and
         // would throw a NullPointerException if they were not yet created.
         setButtonType(0);
         
         if(ServerInterfaceBasic.getInstance().isBuyConfirmationFocusOnOk()){
             setSelectedButton(0);
         } else {
             setSelectedButton(1);
         }
         setFontColor(-1);
        imgReturn=OtherTool.LoadImage("/ui/help/help_t8.png");

    }
    
 
    public ConfirmationBox(Image centent)
    {
        // Empty text goes to the base class, because the image in m_imgCentent is drawn instead of
        // the rich text whenever bDrawImageWz is true.
        super("",2);
        bDrawImageWz = true;
        m_imgCentent = centent;
        setFrame(NormalFrame.imageFiles);
        selectBox = new SelectedBox();
        selectBox.setAtrr(72, 20);
         setButtonType(0);
         
         if(ServerInterfaceBasic.getInstance().isBuyConfirmationFocusOnOk()){
             setSelectedButton(0);
         } else {
             setSelectedButton(1);
         }
         setFontColor(-1);
        imgReturn=OtherTool.LoadImage("/ui/help/help_t8.png");
    }
    
    /**
     * Buttons and the selection box are null-checked and nulled, so a second call skips them
     * instead of releasing them twice.
     */
    public void release()
    {
        super.release();
        if(btConfirm!=null){
            btConfirm.release();
            btConfirm=null;
        }
        if(btCancel!=null){
            btCancel.release();
            btCancel=null;
        }
        imgReturn = null;
        if(selectBox!=null){
	          selectBox.release();
	          selectBox=null;
		}
    }

    /**
     * After the base class closes the dialog, the previous scene is asked to redraw so the area
     * the dialog covered gets repainted.
     */
    public void QuitDialog() {
        super.QuitDialog();
        if(getPreScene()!=null){
        getPreScene().reDraw();
    }
    }

   

    /**
     * Only type 0 creates buttons, and it makes new ones on each call; any other type leaves
     * btConfirm and btCancel as they are.
     */
    public void setButtonType(int type){
    	selectBox.setAtrr(72, 20);
        selectBox.update();
        switch(type){
            case 0:
            	 btConfirm=new Button(checkBoxStr,
     					dirButtonYes);
     			 btCancel=new Button(checkBoxStr,
     					dirButtonNo);
                break;
            default:
                break;
        }
    }
    // 0 selects the confirm button, anything else the cancel button
    public void setSelectedButton(int index){
    	if(index==0){
    		m_selIndex=0;
    		btConfirm.setSelected(true);
    		btCancel.setSelected(false);
    	}else {
    		m_selIndex=1;
    		btConfirm.setSelected(false);
    		btCancel.setSelected(true);
		}
    }
    
    protected void drawFrame(Graphics g){
    	if(m_scale<100){
    		// The frame shrinks around the centre of the full rectangle: with m_width 400 and
    		// m_scale 50, drawwidth is 200 and drawx is m_x + 50*400/200 = m_x + 100.
    		int drawwidth=m_width*m_scale/100;
    		int drawheight=m_height*m_scale/100;
    		int drawx=m_x+(100-m_scale)*m_width/200;
    		int drawy=m_y+(100-m_scale)*m_height/200;
    		m_frame.draw(g, drawx, drawy, drawwidth, drawheight);
    	}else {
    	    if (bDrawImageWz) {
    	      m_frame.draw(g, m_x, m_y, m_width,m_height);
    	      // The image is centred at x 320, half of EngineView.WIDTH, and vertically centred on
    	      // the bottom edge of the frame's top border.
    	      g.drawImage(m_imgCentent, 320, m_y+m_frame.getTopBoldHeight(), Graphics.HCENTER|Graphics.VCENTER);
    	    } else {
    	      m_frame.draw(g, m_x, m_y, m_width,m_height);
    	      m_richtext.setColor(0);
    	      m_richtext.draw(g, m_x+m_frame.getLeftBoldWidth(), m_y+m_frame.getTopBoldHeight()+10);
    	    }
		}
    }
    
    protected void DrawDialog(Graphics g){	
   		// The previous scene is repainted underneath only on every tenth engine tick, not on every
   		// frame.
   		if(EngineThread.iTickCount%10==0)
   		{
   			if(getPreScene()!=null)
   			{
   				getPreScene().reDraw();
   				getPreScene().paint(g);
   			}
   		}
        drawFrame(g);
        if(m_scale>=100){
        	// The button row sits 30 px above the dialog's bottom, raised 20 px. Confirm is 70 px
        	// left of centre and cancel 70 px right: with m_x 120 and m_width 400, xCenter is 320,
        	// so the buttons sit at 250 and 390. In image mode the row is pushed down by the image
        	// height.
        	int yCenter=m_y+m_height-30;
        	int xCenter=m_x+(m_width>>1);
        	int offsetX=70;
        	int offsetY=20;
        	if (bDrawImageWz) {
                btConfirm.draw(g, xCenter - offsetX, yCenter - offsetY + m_imgCentent.getHeight());
                btCancel.draw(g, xCenter + offsetX,yCenter - offsetY + m_imgCentent.getHeight());
                if(m_selIndex==1){
                    selectBox.draw(g, xCenter + offsetX,yCenter - offsetY + m_imgCentent.getHeight());
                }
               if(m_selIndex==0){
                     selectBox.draw(g, xCenter - offsetX,yCenter - offsetY + m_imgCentent.getHeight());
               }
      	} else {
                    	btConfirm.draw(g, xCenter - offsetX, yCenter - offsetY);
                        btCancel.draw(g, xCenter + offsetX,yCenter - offsetY);
                       
                        if(m_selIndex==1){
                            selectBox.draw(g, xCenter + offsetX,yCenter - offsetY);
                        }
                       if(m_selIndex==0){
                              selectBox.draw(g, xCenter - offsetX,yCenter - offsetY);
                        }
        	}
               // The selection box is updated once per full-scale frame, after drawing.
               selectBox.update();
             if(imgReturn!=null)
          	 g.drawImage(imgReturn, (xCenter+130), yCenter+8,
          		Graphics.HCENTER|Graphics.VCENTER);
        } 
       
    }
    public void keyPressed(int keyCode){
    	// Keys are ignored until the dialog reaches full scale; after that, the button sound plays
    	// for every key, including keys not handled below.
    	if(m_scale>=100){
      GameSound.playSound(GameSound.type_eff_button);
      
        switch(AreaControl.convertKeyValue(keyCode)){
            case KEY_RIGHTSOFT: // close
            case KEY_NUM0:
            	 // The dialog is closed before any listener runs.
            	 QuitDialog();
                if(zerolClickListener!=null){
                    zerolClickListener.click();
                    break;
                } 
                if(cancelClickListener!=null){
                        cancelClickListener.click();
                }
                break;
            // Right always focuses cancel and left always focuses confirm, whichever button was
            // focused before.
            case KEY_RIGHT:
            	setSelectedButton(1);
                break;
            case KEY_LEFT:
            	setSelectedButton(0);
                break;
            case KEY_CONFIRM: // confirm the selected button
            	 QuitDialog();
            	if(m_selIndex==0){
                    if(okClickListener!=null){
                            okClickListener.click();
                    }
                }else if(m_selIndex==1){
                    if(cancelClickListener!=null){
                            cancelClickListener.click();
                    }
            	}
                break;       
            }
    	}    	
    }

	
	/**
	 * Same effect as setOKClickListener; both set okClickListener.
	 */
	public void setClickListener(IClickListener listener) 
	{
		okClickListener=listener;
	}
	public void setOKClickListener(IClickListener l) 
	{
		okClickListener=l;
	}
	public void setCancelClickListener(IClickListener l) 
	{
		cancelClickListener=l;
	}
	public void setZerolClickListener(IClickListener l) {
		zerolClickListener=l;
	}
	/**
	 * The passed buttons replace the current ones without releasing them, and their selected state
	 * is not set here; call setSelectedButton afterwards to match m_selIndex.
	 */
	public void setButtons(Button okButton, Button cancelButton) {
		btConfirm = okButton;
		btCancel = cancelButton;
	}
	
	public void show() {
		super.show();
	}
    
    
}
