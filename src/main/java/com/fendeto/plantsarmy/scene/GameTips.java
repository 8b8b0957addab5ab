/*
 * Pop-up offering three stage-specific items to buy, with an optional cancel button below them.
 * initial picks the items for the current stage and decides whether the button exists. One index
 * holds the focus: 0–2 are the items and 3 is the button. Confirming an item opens a
 * GameBuyPropConfirmationBox whose success listener adds stock, saves and closes these tips.
 * DrawDialog requests a background redraw every frame, and paint consumes that request before
 * drawing the dialog.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.GameMidlet;
import com.fendeto.engine.display.Button;
import com.fendeto.engine.display.CDialogAnimate;
import com.fendeto.engine.display.IClickListener;
import com.fendeto.engine.lac.draw.LacObject;
import com.fendeto.engine.lac.io.LacLayoutReader;
import com.fendeto.engine.tools.OtherTool;
import com.fendeto.engine.valueProperty.ValueProperty;
import com.fendeto.engine.valueProperty.ValuePropertyManager;
import com.fendeto.game.GameSound;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Entity.SelectedBox;
import com.fendeto.plantsarmy.GameSystem;
import com.fendeto.plantsarmy.NumbericalMode;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import serverInterface.basic.AreaControl;

public class GameTips extends CDialogAnimate {

    LacObject layoutBack;

    /**
     * Starts true and is cleared by every handled key except the two close keys.
     */
    public boolean bCloseTime = true;
    ValueProperty[] selectItems;
    Image[] imgImages;
    private int selectIndex;
    private SelectedBox selectBox;
    Button button;

    ValuePropertyManager valueManage;

    String[] dirButtonNo = {"/ui/common/common_wz4.png", "/ui/common/common_wz3.png"};
    String[] checkBoxStr = {"/ui/common/common_t3.png", "/ui/common/common_t2.png"};

    boolean bShowCancel;
    boolean bCancel;

    /**
     * Takes effect only if called before initial, which reads bCancel.
     */
    public void setBCancel(boolean bCancel) {
        this.bCancel = bCancel;
    }

    public void initial() {
        // The layout is reused while it is loaded; every other resource is rebuilt on each call.
        if (layoutBack == null) {
            layoutBack = LacLayoutReader.load("/ui/tuijie.lac");
        }

        selectBox = new SelectedBox();

        selectIndex = 0;
        valueManage = ValuePropertyManager.instance;

        imgImages = new Image[4];
        imgImages[0] = OtherTool.LoadImage("/ui/daoju/daoju_t2.png");

        // Each stage item ID picks both the icon (/ui/main/(ID + 1).png) and the property
        // (props[ID + 6]), so ID 0 means 1.png and props[6]. DrawDialog reads three items, so
        // three IDs are expected.
        int[] id = NumbericalMode.getInstance().getStageItem(BattleManager.getInstance().getStageID());

        selectItems = new ValueProperty[3];
        for (int i = 0; i < id.length; i++) {
            imgImages[i + 1] = OtherTool.LoadImage("/ui/main/" + (id[i] + 1) + ".png");

            selectItems[i] = valueManage.props[id[i] + 6];
        }

        // The cancel button exists for device type 2 or 28, for type 4 on stages below 4, or when
        // bCancel was set. In that case it starts with focus at index 3, and the frame takes the
        // button's 80x20 size.
        if (AreaControl.getDeviceType() != 2
          && (AreaControl.getDeviceType() != 4 || BattleManager.getInstance()
            .getStageID() >= 4)
          && AreaControl.getDeviceType() != 28 && !bCancel) {
            bShowCancel = false;
            selectBox.setAtrr(45, 45);
        } else {
            bShowCancel = true;

            button = new Button(checkBoxStr, dirButtonNo);
            button.setSelected(true);

            selectIndex = 3;

            selectBox.setAtrr(80, 20);
        }
    }

    public void keyPressed(int key) {

        if (canAnswerKey()) {

            GameSound.playSound(GameSound.type_eff_button);
            int keyValue = AreaControl.convertKeyValue(key);
            switch (keyValue) {

                case KEY_NUM0:
                case KEY_RIGHTSOFT:
                    QuitDialog();
                    break;

                case KEY_LEFT:
                    bCloseTime = false;
                    // Left does nothing while the cancel button has focus and stops at item 0.
                    if (selectIndex < 3) {
                        selectIndex = Math.max(0, --selectIndex);
                    }
                    break;
                case KEY_RIGHT:
                    bCloseTime = false;
                    // Clamped to 2, so right from the cancel button (3) jumps to the last item, and
                    // the box takes the item size as on up.
                    if (selectIndex == 3) {
                        selectBox.setAtrr(45, 45);
                        button.setSelected(false);
                    }
                    selectIndex = Math.min(2, ++selectIndex);
                    break;
                case -5:
                    bCloseTime = false;
                    if (selectIndex == 3) {
                        QuitDialog();
                    } else {
                        // The buy box gets its icon from /ui/main/(type - 5).png. QuitDialog
                        // inside the ok listener closes these tips, not the buy box.
                        final ValueProperty prop = selectItems[selectIndex];

                        GameBuyPropConfirmationBox box = new GameBuyPropConfirmationBox(prop, OtherTool
                                .LoadImage("/ui/main/" + (prop.getType() - 5) + ".png"), "/ui/daoju.lac", true);
                        box.setOkListner(new IClickListener() {

                            public void click() {
                                prop.addNumber(prop.getBatchNumber());
                                GameSystem.saveShopItem(true);
                                QuitDialog();
                            }
                        });
                        box.show();

                        // On device type 35, when the area flag is set and payment is not monthly,
                        // a notice about the unset spending password is opened right after the buy
                        // box.
                        if (AreaControl.getDeviceType() == 35
                          && com.fendeto.plantsarmy.AreaControl.IsTipsSetPaypass()
                          && !GameMidlet.serverInterface.isMonthlyPayment()) {

                            ConfirmationBox confirmationBox = new ConfirmationBox(
                                    "亲爱的玩家，您尚未设置消费密码哦，游戏结束后可在虚拟货币设置密码");
                            confirmationBox.show();
                        }
                    }
                    break;
                // Down moves focus to the cancel button and up back to the first item, but only
                // when the button exists.
                case KEY_DOWN:
                    bCloseTime = false;
                    if (bShowCancel) {
                        selectIndex = 3;
                        selectBox.setAtrr(80, 20);
                        button.setSelected(true);
                    }
                    break;
                case KEY_UP:
                    bCloseTime = false;
                    if (bShowCancel) {
                        selectIndex = 0;
                        selectBox.setAtrr(45, 45);
                        button.setSelected(false);
                    }
                    break;
            }
        }
    }

    public void DrawDialog(Graphics g, int xOff, int yOff) {
        g.setClip(0, 0, WIDTH, HEIGHT);
        layoutBack.draw(g, xOff, 0);
        int down = 0;
        // When the cancel button is shown, the items are raised 20 px to make room for it.
        if (bShowCancel) {
            down = -20;
        }

        // Items are 85 px apart starting at x = 235 (235, 320, 405 plus xOff), each drawn over the
        // shared frame imgImages[0]. The real-money line uses the same integer /10 yuan as the buy
        // box.
        for (int i = 0; i < 3; i++) {
            g.drawImage(imgImages[0], 235 + i * 85 + xOff, HEIGHT / 2 - 25 + down, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(imgImages[1 + i], 235 + i * 85 + xOff, HEIGHT / 2 - 25 + down, Graphics.HCENTER | Graphics.VCENTER);

            // 显示插屏提示框的真实货币
            boolean bShowRealPrice = com.fendeto.plantsarmy.AreaControl.bShowRealMoney();

            if (bShowRealPrice) {
                g.setColor(0x000000);
                g.drawString((selectItems[i].getPriceCoin() / 10) + "元", 235 + i * 85 + xOff,
                        HEIGHT / 2 - 70 + down, 17);
            }
        }

        if (bShowCancel) {
            button.draw(g, WIDTH / 2 + xOff, HEIGHT / 2 + yOff + 5);
        }
        if (selectIndex < 3) {
            selectBox.draw(g, 235 + selectIndex * 85 + xOff, HEIGHT / 2 - 25 + down);
        } else {
            selectBox.draw(g, WIDTH / 2 + xOff, HEIGHT / 2 + yOff + 5);
        }

        // Requesting this every frame makes paint repaint the previous display behind the dialog
        // on each frame.
        reDraw();
    }

    public void release() {
        if (layoutBack != null) {
            layoutBack.release();
            layoutBack = null;
        }

        if (selectBox != null) {
            selectBox.release();
            selectBox = null;
        }
        for (int i = 0; i < imgImages.length; i++) {
            imgImages[i] = null;
        }
        imgImages = null;

        if (button != null) {
            button.release();
            button = null;
        }
    }

    public void update() {
        selectBox.update();
        super.update();
    }

    public void paint(Graphics g) {
        // bDrawBack is cleared before the previous display repaints a region shifted by
        // offsetValueX, so each request paints the backdrop once; DrawDialog sets the flag again
        // every frame.
        if (bDrawBack && m_PreDisplay != null) {
            bDrawBack = false;

            m_PreDisplay.reDraw(offsetValueX, 125, offsetValueX + 270, 300);
            m_PreDisplay.paint(g);
        }

        DrawDialog(g, offsetValueX, offsetValueY);
    }

    @Override
    public void reDraw() {
        // Sets the flag that paint reads and asks the previous display for a full redraw.
        setDrawBackground(true);
        m_PreDisplay.reDraw();
    }
}
