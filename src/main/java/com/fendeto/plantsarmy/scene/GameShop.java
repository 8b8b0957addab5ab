/*
 * Runs the in-game shop dialog, where the player unlocks turret plants and buys consumable items.
 * initial() loads the layout, images and turret sprites, and counts the unlocked turrets into
 * unLockIndex. It must run before paint, keyPressed or release, because those use its arrays
 * without null checks. keyPressed sends each key to a handler chosen by selectType: 0 for the top
 * tabs, 1 for the middle grid and 2 for the bottom buttons. paint draws the same state in the
 * order background, tabs, grid with info line, then bottom buttons. Turrets unlock in order, so
 * choosing a later locked plant offers the next one in sequence instead.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.GameMidlet;
import com.fendeto.engine.display.CDialogAnimate;
import com.fendeto.engine.display.IClickListener;
import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.game.Engine;
import com.fendeto.engine.lac.draw.LacObject;
import com.fendeto.engine.lac.io.LacLayoutReader;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.engine.tools.FontTool;
import com.fendeto.engine.tools.OtherTool;
import com.fendeto.engine.valueProperty.ValueProperty;
import com.fendeto.engine.valueProperty.ValuePropertyManager;
import com.fendeto.game.GameSound;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Entity.SelectedBox;
import com.fendeto.plantsarmy.GameData;
import com.fendeto.plantsarmy.GameSystem;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import serverInterface.basic.AreaControl;

/**
 * Every x coordinate drawn here is shifted by the inherited offsetValueX, which initialEnter sets
 * to 0. The y coordinates are absolute screen values.
 */
public class GameShop extends CDialogAnimate
{
    // 当前是否显示植物页（否则为道具页）
    private boolean bFocusPlant;
    /**
     * Chooses which of the two bottom buttons has focus when bDieShow is set. When true, confirm
     * calls quit(); when false, confirm switches to the stage-selection scene.
     */
    private boolean bFocusBackToGame ;
    /**
     * Set only by the two-argument constructor. When true, the bottom row shows two buttons;
     * otherwise it shows one centred button that closes the dialog.
     */
    private boolean bDieShow;
    /**
     * Passed unchanged into every purchase dialog this shop creates.
     */
    boolean bCountdown;
    // 用来保存皮肤文件
    LacObject layoutBack;
    /**
     * Index 1 is drawn under the active tab and index 0 under the inactive one, so the two images
     * swap places when the page changes.
     */
    private Image[] imgTopButton;
    /**
     * Tab labels, drawn at fixed positions whichever tab is active.
     */
    private Image[] imgTopWZ;
    // 中间要出售的道具文件
    private Image[] imgProps;
    /**
     * One sprite per turret id 3 to 8, so index i matches plants[i] and plantsPosition[i].
     */
    private SpriteX2011[] spxPlants;
    private Image imgShadow;
    private Image imgPot;
    /**
     * Bottom labels shop_wz4 to shop_wz7. drawBottomBotton picks a pair of them from
     * bFocusBackToGame.
     */
    private Image[] imgBBWZ;
    private Image[] imgBottomButton;
    /**
     * Index 0 is the plain button under an unfocused locked plant or any unfocused item, index 1
     * the focused one, and index 2 the button under an unlocked plant.
     */
    private Image[] imgButton;
    private Image imgLock;
    /**
     * Seven item images whose order matches props and propsPosition.
     */
    private final String []strPropsFile=
    {"/ui/main/1.png",
        "/ui/main/2.png",
        "/ui/main/3.png",
        "/ui/main/4.png",
        "/ui/main/5.png",
        "/ui/main/6.png",
        "/ui/main/7.png"
    };

    /**
     * Entries 0 to 5 of the shared property table, where plants[i] stands for turret id i+3. The
     * table is read during construction, so ValuePropertyManager.instance must exist before a
     * GameShop is built.
     */
    private ValueProperty[] plants=
    {
        ValuePropertyManager.instance.props[0],
        ValuePropertyManager.instance.props[1],
        ValuePropertyManager.instance.props[2],
        ValuePropertyManager.instance.props[3],
        ValuePropertyManager.instance.props[4],
        ValuePropertyManager.instance.props[5]
    };
    /**
     * Entries 6 to 12 of the same table: the seven items sold on the item page.
     */
    private ValueProperty[] props=
    {
        ValuePropertyManager.instance.props[6],
        ValuePropertyManager.instance.props[7],
        ValuePropertyManager.instance.props[8],
        ValuePropertyManager.instance.props[9],
        ValuePropertyManager.instance.props[10],
        ValuePropertyManager.instance.props[11],
        ValuePropertyManager.instance.props[12]
    };
    /**
     * Which row has focus: 0 for the top tabs, 1 for the grid, 2 for the bottom buttons. initial
     * starts it at 1.
     */
    private int selectType;
    /**
     * Index of the focused cell on the current page, kept between 0 and 5 on the plant page and 0
     * and 6 on the item page by the key handlers. The same value is shared by both pages.
     */
    private int curFoucs;
    /**
     * Number of turrets among ids 3 to 8 that GameData reports as unlocked. It is also used as the
     * index of the next plant to sell and as the dividing line between drawn-as-unlocked and
     * drawn-as-locked cells.
     */
    private int unLockIndex;
    /**
     * One highlight frame shared by every row. Its size and position are set again right before
     * each draw.
     */
    private SelectedBox selectBox;
    private String[] strUnLock=
    {
        "必须先解锁豌豆狙击手,长期有效",
        "必须先解锁仙人刺,长期有效",
        "必须先解锁玉米火炮,长期有效",
        "必须先解锁辣椒炮手,长期有效",
        "必须先解锁小树坦克,长期有效"
    };
    //用来绘制植物和道具到合理的位置
    final int[][] plantsPosition={{180,208},{320,208},{460,208},{180,327},{320,327},{460,327}};
    /**
     * Centres of the item cells: four on the row at 208 and three on the row at 327, which is why
     * item navigation steps by 4.
     */
    final int[][] propsPosition={{160,208},{260,208},{360,208},{460,208},{160,327},{260,327},{360,327}};
    /**
     * Image paths. res[9] is the picture passed to each turret unlock dialog.
     */
    final String[] res=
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
        "/ui/xuanze/xuanze_t5.png",
    };

    /**
     * Builds a shop with a single bottom button, since bDieShow stays false.
     */
    public GameShop(boolean bCountdown)
    {
        this.bCountdown=bCountdown;
    }
    /**
     * isDie selects the two-button bottom row handled by keyActionLowButton and drawBottomBotton.
     */
    public GameShop(boolean isDie,boolean bCountdown)
    {
        bDieShow=isDie;
        this.bCountdown=bCountdown;
    }

    /**
     * Loads the layout only if it is not already held, while every image and sprite is loaded
     * again on each call. It then resets focus to the plant grid and places the cursor on the
     * first plant offered for unlock.
     */
    public void initial()
    {
        if(layoutBack==null)
        {
            layoutBack = LacLayoutReader.load("/ui/shop.lac");
        }
        imgLock=OtherTool.LoadImage("/ui/xuanze/xuanze_t1.png");
        // 各种皮肤初始化
        imgShadow=OtherTool.LoadImage("/ui/main/yinying.png");
        selectBox=new SelectedBox();
        selectBox.setAtrr(60, 60);
        imgTopButton=new Image[2];
        imgTopWZ=new Image[2];
        {
            for(int i=0;i<imgTopButton.length;i++)
            {
                imgTopButton[i]=OtherTool.LoadImage("/ui/guanka/guanka_t"+(i+2)+".png");
                imgTopWZ[i]=OtherTool.LoadImage("/ui/shop/shop_wz"+(i+1)+".png");
            }
        }
        imgProps=new Image[strPropsFile.length];
        {
            for(int i=0;i<imgProps.length;i++)
            {
                imgProps[i]=OtherTool.LoadImage(strPropsFile[i]);
            }
        }
        spxPlants=new SpriteX2011[6];
        {
            for(int i=0;i<spxPlants.length;i++)
            {
                // 加载图片资源到内存中
                Image img = ResManager.getInstance().getLocalImage("/turrets/" + (i+3) + "/turret_0" + (i+3) + "_1.png");
                spxPlants[i]=SpriteX2011.loadSpriteX("/turrets/" + (i+3) + "/turret_0" + (i+3) + "_1.sprite",img);
            }
        }
        imgPot=OtherTool.LoadImage("/ui/shop/shop_t1.png");
        imgBBWZ=new Image[4];
        {
            for(int i=0;i<imgBBWZ.length;i++)
            {
                imgBBWZ[i]=OtherTool.LoadImage("/ui/shop/shop_wz"+(i+4)+".png");
            }
        }
        imgBottomButton=new Image[2];
        imgBottomButton[0]=OtherTool.LoadImage("/ui/shop/shop_t8.png");
        imgBottomButton[1]=OtherTool.LoadImage("/ui/shop/shop_t9.png");
        selectType=1;
        bFocusPlant=true;
        bFocusBackToGame=true;
        // 已解锁植物的数量
        unLockIndex=0;
        // Counts unlocked ids 3 to 8 one by one. It does not check that they form a leading run,
        // even though later code treats the first unLockIndex cells as the unlocked ones.
        for(int i=0;i<plants.length;i++)
        {
            if(GameData.isUnlockedTurret(i+3))
            {
                unLockIndex++;
            }
        }

        imgButton=new Image[3];
        {
            for(int i=0;i<imgButton.length;i++)
            {
                imgButton[i]=OtherTool.LoadImage("/ui/shop/shop_t"+(i+2)+".png");
            }
        }
        // With 2 turrets unlocked, focus starts on index 2, the next plant to buy. With all 6
        // unlocked, min caps it at 5, the last cell.
        this.curFoucs=Math.min(unLockIndex,5);
    }
    // 按键
    @Override
    public void keyPressed(int key)
    {
        // canAnswerKey comes from CDialogAnimate and gates all input. The button sound plays
        // before the key is examined.
        if (canAnswerKey())
        {
            GameSound.playSound(GameSound.type_eff_button);
            int keyCode=AreaControl.convertKeyValue(key);
            // quit() runs here, but handling does not return, so the same key still reaches the
            // row handler below.
            if (keyCode==KEY_NUM0||keyCode==KEY_RIGHTSOFT)
            {
                quit();
            }
            if (selectType==0)
            {
                keyActionTopButton(keyCode);
            }
            else if (selectType == 1)
            {
                keyActionMidButton(keyCode);
            }
            else if (selectType == 2)
            {
                keyActionLowButton(keyCode);
            }
        }
    }
    /**
     * Right picks the item page, left the plant page, and down moves into the grid. Focus is not
     * reset when the page changes.
     */
    private void keyActionTopButton(int key)
    {
        switch (key)
        {
            case KEY_RIGHT:
                bFocusPlant=false;
                break;
            case KEY_LEFT:
                bFocusPlant=true;
                break;
            case KEY_DOWN:
                selectType=1;
                break;
        }
    }
    /**
     * Handles the middle grid for both pages. On the plant page, left and right walk indices 0 to
     * 5 in a line that wraps across the two rows. Down adds 3 from the top row or moves to the
     * bottom buttons from the bottom row, and up does the reverse, leaving the top row for the
     * tabs.
     */
    private void keyActionMidButton(int key)
    {
        if (bFocusPlant)
        {
            switch(key)
            {
                case KEY_RIGHT:
                    if(curFoucs<5)
                    {
                        curFoucs++;
                    }
                    break;
                case KEY_LEFT:
                    if(curFoucs>0)
                    {
                        curFoucs--;
                    }
                    break;
                case KEY_DOWN:
                    // For example, curFoucs 1 goes down to 4, and a second down from 4 moves focus
                    // to the bottom buttons without changing curFoucs.
                    if(curFoucs<3)
                    {
                        curFoucs+=3;
                    }
                    else
                    {
                        selectType=2;
                    }
                    break;
                case KEY_UP:
                    if (curFoucs<3)
                    {
                        selectType=0;
                    }
                    else
                    {
                        curFoucs-=3;
                    }
                    break;
                // Key code -5 acts on the focused plant. A plant that is already unlocked does
                // nothing.
                case -5:
                    if (!GameData.isUnlockedTurret(curFoucs+3))
                    {
                        int price=0;
                        // When the focused plant is the next one in order, it is offered directly.
                        // Otherwise the else branch offers plants[unLockIndex] with a "must unlock
                        // first" message.
                        if(unLockIndex==curFoucs)
                        {
                            // Without monthly payment, the price is getPriceCoin with GameData's
                            // coin name. With it, the price is getPriceNormal with a fixed
                            // currency word.
                            if(!GameMidlet.serverInterface.isMonthlyPayment())
                            {
                                BuyPropByConfirmationBoxStrAndImg dialog = new BuyPropByConfirmationBoxStrAndImg(
                                        plants[curFoucs],
                                        "是否使用"+plants[curFoucs].getPriceCoin()+GameData.getCoinName()+"解锁"+plants[curFoucs].getName()+"?",spxPlants[curFoucs], OtherTool.LoadImage(res[9]),bCountdown);
                                dialog.setOKClickListener(new IClickListener()
                                {
                                    public void click()
                                    {
                                        // The listener reads curFoucs when OK is clicked, not when
                                        // the dialog was built. It then counts the unlock, marks
                                        // the turret in GameData and saves the game data.
                                        unLockIndex++;
                                        GameData.unlockTurret(curFoucs+3);
                                        GameSystem.saveGameData(true);
                                    }
                                });
                                dialog.show();
                            }
                            else
                            {
                                BuyPropByConfirmationBoxStrAndImg dialog = new BuyPropByConfirmationBoxStrAndImg(
                                        plants[curFoucs],"是否使用"+plants[curFoucs].getPriceNormal()+"金币解锁"+plants[curFoucs].getName()+"?",spxPlants[curFoucs], OtherTool.LoadImage(res[9]),bCountdown);
                                dialog.setOKClickListener(new IClickListener()
                                {
                                    public void click()
                                    {
                                        unLockIndex++;
                                        GameData.unlockTurret(curFoucs+3);
                                        GameSystem.saveGameData(true);
                                    }
                                });
                                dialog.show();
                            }
                            {   // 提示设置消费密码
                                // After the dialog is shown, a password reminder box may also be
                                // shown when there is no monthly payment, the device type is 35
                                // and IsTipsSetPaypass returns true.
                                if(!GameMidlet.serverInterface.isMonthlyPayment()
                                        &&  AreaControl.getDeviceType()==35)
                                {
                                    if(com.fendeto.plantsarmy.AreaControl.IsTipsSetPaypass()&&!GameMidlet.serverInterface.isMonthlyPayment())
                                    {
                                        new ConfirmationBox("亲爱的玩家，您尚未设置消费密码哦，游戏结束后可在虚拟货币设置密码").show();
                                    }
                                }
                            }
                        }
                        else
                        {
                            // This price only feeds the message text. On device type 21 it is
                            // divided by 10 with integer division, so 55 shows as 5. The monthly
                            // branch replaces it with getPriceNormal.
                            price=plants[unLockIndex].getPriceCoin();
                            if(AreaControl.getDeviceType()==21)
                            {
                                price=price/10;
                            }

                            if(!GameMidlet.serverInterface.isMonthlyPayment())
                            {
                                BuyPropByConfirmationBoxStrAndImg dialog = new BuyPropByConfirmationBoxStrAndImg(
                                        plants[unLockIndex],"必须先解锁 "+plants[unLockIndex].getName()+" 是否使用 "+price+GameData.getCoinName()+" 解锁？",spxPlants[unLockIndex],OtherTool.LoadImage(res[9]),bCountdown);
                                dialog.setOKClickListener(new IClickListener()
                                {
                                    public void click()
                                    {
                                        // Unlocks id unLockIndex+3 before incrementing, so the id
                                        // comes from the count before the purchase. For example,
                                        // unLockIndex 2 unlocks turret 5 and then becomes 3.
                                        GameData.unlockTurret(unLockIndex+3);
                                        unLockIndex++;
                                        GameSystem.saveGameData(true);
                                    }
                                });
                                // setMustShow is called only on these "unlock the earlier plant
                                // first" dialogs.
                                dialog.setMustShow();
                                dialog.show();
                            }
                            else
                            {
                                price=plants[unLockIndex].getPriceNormal(); //解锁花费
                                BuyPropByConfirmationBoxStrAndImg dialog = new BuyPropByConfirmationBoxStrAndImg(
                                        plants[unLockIndex],"必须先解锁 "+plants[unLockIndex].getName()+" 是否使用 "+price+" 金币解锁？",
                                        spxPlants[unLockIndex],OtherTool.LoadImage(res[9]),bCountdown);
                                dialog.setOKClickListener(new IClickListener()
                                {
                                    public void click()
                                    {
                                        GameData.unlockTurret(unLockIndex+3);
                                        unLockIndex++;
                                        GameSystem.saveGameData(true);
                                    }
                                });
                                dialog.setMustShow();
                                dialog.show();
                            }

                            // Unlike the branch above, the reminder here is shown when
                            // IsTipsSetPaypass returns false.
                            if(AreaControl.getDeviceType()==35)
                            {
                                if(!com.fendeto.plantsarmy.AreaControl.IsTipsSetPaypass()&&!GameMidlet.serverInterface.isMonthlyPayment())
                                {
                                    new ConfirmationBox("亲爱的玩家，您尚未设置消费密码哦，游戏结束后可在虚拟货币设置密码").show();
                                }
                            }
                        }
                    }
                    break;
            }
        }
        else
        {
            switch(key)
            {
                // On the item page, cells 0 to 3 form the top row and 4 to 6 the bottom row, so
                // right stops at 6.
                case KEY_RIGHT:
                    if(curFoucs<6)
                    {
                        curFoucs++;
                    }
                    break;
                case KEY_LEFT:
                    if(curFoucs>0)
                    {
                        curFoucs--;
                    }
                    break;
                // Cells 0 to 2 move down by 4. Cell 3 has nothing below it and goes to 4. The
                // bottom row moves on to the buttons. For example, 2 becomes 6 and 3 becomes 4.
                case KEY_DOWN:
                    if(curFoucs<3)
                    {
                        curFoucs+=4;
                    }
                    else if(curFoucs==3)
                    {
                        curFoucs=4;
                    }
                    else
                    {
                        selectType=2;
                    }
                    break;
                case KEY_UP:
                    // Cells 0 to 3 leave the grid for the tabs, while 4 to 6 subtract 4 and land
                    // on 0 to 2.
                    if(curFoucs<4)
                    {
                        selectType=0;
                    }
                    else
                    {
                        curFoucs-=4;
                    }
                    break;
                // Any item can be bought at any time. On OK, its count grows by its batch size and
                // the shop items are saved.
                case -5:
                    {
                        ValueProperty p=props[curFoucs];
                        GameBuyPropConfirmationBox dialog=new GameBuyPropConfirmationBox(p,imgProps[curFoucs],"/ui/daoju.lac",bCountdown);
                        dialog.setOkListner( new IClickListener()
                        {
                            public void click()
                            {
                                p.addNumber(p.getBatchNumber());
                                GameSystem.saveShopItem(true);
                            }
                        });
                        dialog.show();
                    }
                    {// 提示设置消费密码
                        if(!GameMidlet.serverInterface.isMonthlyPayment()
                                &&  AreaControl.getDeviceType()==35)
                        {
                            if(com.fendeto.plantsarmy.AreaControl.IsTipsSetPaypass())
                            {
                                new ConfirmationBox("亲爱的玩家，您尚未设置消费密码哦，游戏结束后可在虚拟货币设置密码").show();
                            }
                        }
                    }
                    break;
            }
        }

    }
    /**
     * In the two-button layout, left and right move focus and confirm either closes the shop
     * through quit() or changes scene. In the single-button layout, confirm calls QuitDialog
     * directly, without the saveShopItem call that quit() makes.
     */
    private void keyActionLowButton(int key)
    {
        if(bDieShow)
        {
            switch(key)
            {
                case KEY_RIGHT:
                    bFocusBackToGame=false;
                    break;
                case KEY_LEFT:
                    bFocusBackToGame=true;
                    break;
                case KEY_UP:
                    selectType=1;
                    break;
                case KEY_CONFIRM:
                    {
                        if(bFocusBackToGame)
                        {
                            quit();
                        }
                        // 回关卡
                        else
                        {
                            // Changes to the stage-selection scene without calling quit(), so
                            // saveShopItem is not called on this path.
                            Engine.INSTANCE.changeScene(GameSystem.sceneSelStage);
                        }
                    }
                    break;
            }
        }
        else
        {
            switch (key)
            {
                case KEY_CONFIRM:
                    QuitDialog();
                    break;
                case KEY_UP:
                    selectType=1;
                    break;
            }
        }
    }
    /**
     * Clips to the whole screen before drawing the skin layout. The layout is drawn at y 0 and
     * shifted only along x.
     */
    public void DrawDialog(Graphics g, int offsetX, int offsetY)
    {
        g.setClip(0,0,WIDTH,HEIGHT);
        layoutBack.draw(g, offsetX, 0);
    }

    /**
     * Releases each turret sprite and clears every image reference. It relies on initial() having
     * filled the arrays, since it indexes them without null checks.
     */
    public void release()
    {
        if(layoutBack != null)
        {
            layoutBack.release();
            layoutBack = null;
        }
        if(selectBox!=null)
        {
            selectBox.release();
            selectBox=null;
        }
        {
            for (int i=0;i<imgTopButton.length;i++)
            {
                imgTopButton[i]=null;
            }
            imgTopButton=null;
        }
        {
            for (int i=0;i<imgTopWZ.length;i++)
            {
                imgTopWZ[i]=null;
            }
            imgTopWZ=null;
        }
        {
            for (int i=0;i<imgProps.length;i++)
            {
                imgProps[i]=null;
            }
            imgProps=null;
        }
        {
            for (int i=0;i<spxPlants.length;i++)
            {
                spxPlants[i].release();
                spxPlants[i]=null;
            }
            spxPlants=null;
        }
        imgPot=null;
        {
            for (int i=0;i<imgBottomButton.length;i++)
            {
                imgBottomButton[i]=null;
            }
            imgBottomButton=null;
        }
        {
            for (int i=0;i<imgBBWZ.length;i++)
            {
                imgBBWZ[i]=null;
            }
            imgBBWZ=null;
        }
        {
            for (int i=0;i<imgButton.length;i++)
            {
                imgButton[i]=null;
            }
            imgButton=null;
        }
        imgLock=null;
        imgShadow=null;
    }

    /**
     * Requests the background redraw first, then advances the highlight frame's animation, then
     * runs the parent update.
     */
    public void update()
    {
        reDraw();
        selectBox.update();
        super.update();
    }

    /**
     * Returns the first turret id from 1 to BatteryIndex-1 that is not unlocked, or 0 if every one
     * of them is unlocked or BatteryIndex is 1 or less. For example, with ids 1 and 2 unlocked, id
     * 3 locked and BatteryIndex 5, it returns 3.
     */
    public static int getUnLockBattery(int BatteryIndex)
    {
        for(int i=1;i<BatteryIndex;i++)
        {
            if(!GameData.isUnlockedTurret(i))
            {
                return i;
            }
        }
        return 0;
    }
    /**
     * When a background redraw is pending and a previous display exists, the flag is cleared, the
     * battle manager (if any) is told to redraw everything, and the previous display paints once.
     * The shop is drawn afterwards, so it always sits on top.
     */
    public void paint(Graphics g)
    {
        if(bDrawBack&&m_PreDisplay!=null)
        {
            bDrawBack=false;
            if(BattleManager.getInstance()!=null)
            {
                BattleManager.getInstance().setRedrawAll();
            }
            m_PreDisplay.reDraw(offsetValueX-100,90,offsetValueX+300,440);
            m_PreDisplay.paint(g);
        }

        DrawDialog(g, offsetValueX, offsetValueY);
        drawTopButton(g);
        drawMidItem(g);
        drawBottomBotton(g);
    }
    /**
     * The active tab gets imgTopButton[1], and it gets the 72x36 highlight only while the tab row
     * has focus. The tabs sit at x 240 and 396, 156 apart.
     */
    private void drawTopButton(Graphics g)
    {
        if(bFocusPlant)
        {
            g.drawImage(imgTopButton[1], offsetValueX+240, 110, Graphics.HCENTER|Graphics.VCENTER);
            g.drawImage(imgTopButton[0], offsetValueX+240+156, 110, Graphics.HCENTER|Graphics.VCENTER);
            if(selectType==0)
            {
                selectBox.setPos(offsetValueX+240,115);
                selectBox.setAtrr(72, 36);
                selectBox.draw(g);
            }
        }
        else
        {
            g.drawImage(imgTopButton[0], offsetValueX+240, 110, Graphics.HCENTER|Graphics.VCENTER);
            g.drawImage(imgTopButton[1], offsetValueX+240+156, 110, Graphics.HCENTER|Graphics.VCENTER);
            if(selectType==0)
            {
                selectBox.setPos(offsetValueX+240+156,115);
                selectBox.setAtrr(72, 36);
                selectBox.draw(g);
            }
        }
        g.drawImage(imgTopWZ[0], offsetValueX+240, 113, Graphics.HCENTER|Graphics.VCENTER);
        g.drawImage(imgTopWZ[1], offsetValueX+240+156, 113, Graphics.HCENTER|Graphics.VCENTER);
    }


    /**
     * On the plant page, each cell draws a pot, a shadow and a sprite, but only the focused sprite
     * advances its animation. The sprite at index 0 is drawn 17 pixels right of its cell centre.
     */
    private void drawMidItem(Graphics g)
    {
        if(bFocusPlant)
        {
            for(int i=0;i<spxPlants.length;i++)
            {
                g.drawImage(imgPot, plantsPosition[i][0]+offsetValueX, plantsPosition[i][1], Graphics.HCENTER|Graphics.VCENTER);
                if(i==curFoucs)
                {
                    spxPlants[i].update();
                }
                g.drawImage(imgShadow, plantsPosition[i][0]+offsetValueX, plantsPosition[i][1]-5, Graphics.HCENTER|Graphics.VCENTER);
                if(i==0)
                {
                    spxPlants[i].paint(g, plantsPosition[i][0]+offsetValueX+17, plantsPosition[i][1]-5);
                }else
                {
                    spxPlants[i].paint(g, plantsPosition[i][0]+offsetValueX, plantsPosition[i][1]-5);
                }

                if(selectType==1 && i==curFoucs)
                {
                    selectBox.setAtrr(80,80);
                    selectBox.setPos(plantsPosition[i][0]+offsetValueX, plantsPosition[i][1]-15);
                    selectBox.draw(g);
                }
            }
            {
                // A second pass draws the buttons after all the sprites so they are not covered.
                // Cells at or beyond unLockIndex get the locked button and padlock, judged by
                // position and not by GameData for each id.
                for(int i=0;i<spxPlants.length;i++)
                {
                    if(i>=unLockIndex)
                    {
                        if(i==curFoucs&&selectType==1)
                        {
                            g.drawImage(imgButton[1], plantsPosition[i][0]+offsetValueX, plantsPosition[i][1]+35, Graphics.HCENTER|Graphics.VCENTER);
                        }
                        else
                        {
                            g.drawImage(imgButton[0], plantsPosition[i][0]+offsetValueX, plantsPosition[i][1]+35, Graphics.HCENTER|Graphics.VCENTER);
                        }
                        g.drawImage(imgLock, plantsPosition[i][0]+offsetValueX+30, plantsPosition[i][1]-10, Graphics.HCENTER|Graphics.VCENTER);

                        // The real-money price is the coin price divided by 10 with integer
                        // division, so 55 shows as "5元". This text is placed without offsetValueX.
                        if(com.fendeto.plantsarmy.AreaControl.bShowRealMoney())
                        {
                            int price=plants[i].getPriceCoin()/10;
                            g.drawString(price+"元", plantsPosition[i][0],plantsPosition[i][1]+5 , Graphics.TOP |Graphics.HCENTER);
                        }
                    }
                    else
                    {
                        g.drawImage(imgButton[2], plantsPosition[i][0]+offsetValueX, plantsPosition[i][1]+35, Graphics.HCENTER|Graphics.VCENTER);
                    }
                }
            }
            // The info line always describes the focused plant, whether or not it is unlocked.
            drawInfo(g,plants[curFoucs],false);
        }
        else
        {
            // On the item page, every cell shows the purchase button, focused or plain, because
            // items have no locked state.
            for(int i=0;i<imgProps.length;i++)
            {
                g.drawImage(imgPot, propsPosition[i][0]+offsetValueX, propsPosition[i][1], Graphics.HCENTER|Graphics.VCENTER);
                g.drawImage(imgProps[i], propsPosition[i][0]+offsetValueX, propsPosition[i][1]-28, Graphics.HCENTER|Graphics.VCENTER);
                if(curFoucs==i&&selectType==1)
                {
                    g.drawImage(imgButton[1], propsPosition[i][0]+offsetValueX, propsPosition[i][1]+ 35, Graphics.HCENTER|Graphics.VCENTER);
                }
                else
                {
                    g.drawImage(imgButton[0], propsPosition[i][0]+offsetValueX, propsPosition[i][1]+ 35, Graphics.HCENTER|Graphics.VCENTER);
                }

                if(selectType==1 && i==curFoucs)
                {
                    selectBox.setAtrr(60,60);
                    selectBox.setPos(propsPosition[i][0]+offsetValueX, propsPosition[i][1]- 10);
                    selectBox.draw(g);
                }
                if(com.fendeto.plantsarmy.AreaControl.bShowRealMoney())
                {
                    int price=props[i].getPriceCoin()/10;
                    g.drawString(price+"元", propsPosition[i][0],propsPosition[i][1]+5 , Graphics.TOP |Graphics.HCENTER);
                }
            }
            drawInfo(g, props[curFoucs], true);
        }
    }
    /**
     * Writes name, price and optionally count on one line at y 395, and the description at y 417,
     * then restores the caller's font. Each later field is placed by character count times
     * fontWidthStandard. For example, a 5-character name with width 20 puts the price at
     * offsetValueX+245.
     */
    private void drawInfo(Graphics g,ValueProperty props,boolean bShowNum)
    {
        // 用来修改字体和颜色
        Font fontOriginal=g.getFont();

        g.setFont(FontTool.fontStandard);
        g.setColor(0x00000000);

        // 显示信息
        String info1 = "名称：" + props.getName();
        g.drawString(info1, offsetValueX + 140, 395, Graphics.TOP | Graphics.LEFT);
        String info2;
        // Three price formats are used. With no monthly payment on device type 21, the coin price
        // is divided by 10 and shown without a unit. With monthly payment, the normal price is
        // shown with the coin name. In every other case, the coin price is shown with the coin
        // name.
        if(!GameMidlet.serverInterface.isMonthlyPayment()
                &&  AreaControl.getDeviceType()==21)
        {
            int price=props.getPriceCoin()/10;
            info2 = "价格：" + price ;
        }else {
            info2 = "价格：" + (GameMidlet.serverInterface.isMonthlyPayment() ? props.getPriceNormal() :
                    props.getPriceCoin()) + AreaControl.getCoinName();
        }
        g.drawString(info2, offsetValueX + 145 + info1.length() * FontTool.fontWidthStandard, 395, Graphics.TOP | Graphics.LEFT);
        if (bShowNum)
        {
            String info3 = "数量：" + props.getNumber();
            g.drawString(info3, offsetValueX + 145 + (info1.length() + info2.length()) * FontTool.fontWidthStandard, 395, Graphics.TOP | Graphics.LEFT);
        }

        String info4 = "介绍：" + props.getDescription();
        g.drawString(info4, offsetValueX + 140, 417, Graphics.TOP | Graphics.LEFT);
        g.setFont(fontOriginal);
    }
    /**
     * In the two-button layout, buttons sit at x 220 and 420. The focused one uses
     * imgBottomButton[1], and the labels switch between imgBBWZ pairs 1 and 2 or 0 and 3 with the
     * focus. Otherwise one button sits at x 320.
     */
    private void drawBottomBotton(Graphics g)
    {
        if(bDieShow)
        {
            if(this.bFocusBackToGame)
            {
                g.drawImage(imgBottomButton[1], offsetValueX+220, 460, Graphics.HCENTER|Graphics.VCENTER);
                g.drawImage(imgBBWZ[1], offsetValueX+220, 460, Graphics.HCENTER|Graphics.VCENTER);

                g.drawImage(imgBottomButton[0], offsetValueX+420, 460, Graphics.HCENTER|Graphics.VCENTER);
                g.drawImage(imgBBWZ[2], offsetValueX+420, 460, Graphics.HCENTER|Graphics.VCENTER);
                if(selectType==2)
                {
                    selectBox.setAtrr(90,25);
                    selectBox.setPos(offsetValueX+220, 460);
                    selectBox.draw(g);
                }
            }
            else
            {
                g.drawImage(imgBottomButton[0], offsetValueX+220, 460, Graphics.HCENTER|Graphics.VCENTER);
                g.drawImage(imgBBWZ[0], offsetValueX+220, 460, Graphics.HCENTER|Graphics.VCENTER);

                g.drawImage(imgBottomButton[1], offsetValueX+420, 460, Graphics.HCENTER|Graphics.VCENTER);
                g.drawImage(imgBBWZ[3], offsetValueX+420, 460, Graphics.HCENTER|Graphics.VCENTER);
                if(selectType==2)
                {
                    selectBox.setAtrr(90,25);
                    selectBox.setPos(offsetValueX+420, 460);
                    selectBox.draw(g);
                }
            }
        }
        else
        {
            g.drawImage(imgBottomButton[1], offsetValueX+320, 460, Graphics.HCENTER|Graphics.VCENTER);
            g.drawImage(imgBBWZ[1], offsetValueX+320, 460, Graphics.HCENTER|Graphics.VCENTER);
            if(selectType==2)
            {
                selectBox.setAtrr(90,25);
                selectBox.setPos(offsetValueX+320, 460);
                selectBox.draw(g);
            }
        }
    }
    /**
     * Marks the background for drawing and asks the previous display to redraw. It is called on
     * every update.
     */
    public void reDraw()
    {
        this.setDrawBackground(true);
        m_PreDisplay.reDraw();
    }
    /**
     * Saves shop items, using bSaveData to pick the save argument, before closing the dialog.
     */
    private void quit()
    {
        GameSystem.saveShopItem(com.fendeto.plantsarmy.AreaControl.bSaveData());
        QuitDialog();
    }

    /**
     * Zeroing both offsets places the dialog at its final position with no slide-in.
     */
    @Override
    protected void initialEnter() {
        offsetValueX=0;
        offsetValueY=0;
    }

    /**
     * The enter and quit animations only request a background redraw and return true; neither
     * moves the offsets.
     */
    @Override
    protected boolean enterAnimation() {
        this.setDrawBackground(true);
        return true;
    }

    @Override
    protected boolean quitAnimation() {
        this.setDrawBackground(true);
        return true;
    }
};
