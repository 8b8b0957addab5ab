/*
 * Shows a confirm/cancel dialog for buying one prop, or skips the dialog and buys at once. Both
 * constructors run initialRes, which loads the resources, sets the starting focus and decides
 * bshow from the server settings. show then either animates the dialog in or calls click directly.
 * click charges coin through ServerInterfaceBasic.consume or, in monthly-payment mode, deducts
 * gold locally, and the buy reaches okClickListener only on success. When bshow is false, the
 * QuitDialog overloads release resources themselves instead of going through the base exit
 * animation.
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
import com.fendeto.engine.lac.draw.LacString;
import com.fendeto.engine.lac.io.LacLayoutReader;
import com.fendeto.engine.tools.OtherTool;
import com.fendeto.engine.valueProperty.ValueProperty;
import com.fendeto.game.GameSound;
import com.fendeto.plantsarmy.AreaControl;
import com.fendeto.plantsarmy.Entity.SelectedBox;
import com.fendeto.plantsarmy.GameData;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import serverInterface.basic.IListener;
import serverInterface.basic.ServerInterfaceBasic;

public class GameBuyPropConfirmationBox extends CDialogAnimate {

    int m_selIndex;
    Image imgNum;

    String[] checkBoxStr = {"/ui/common/common_t3.png", "/ui/common/common_t2.png"};
    String[] dirButtonYes = {"/ui/common/common_wz2.png", "/ui/common/common_wz1.png"};
    String[] dirButtonNo = {"/ui/common/common_wz4.png", "/ui/common/common_wz3.png"};

    IClickListener okClickListener;
    IClickListener cancelClickListener;
    IClickListener zerolClickListener;
    Button btConfirm;
    Button btCancel;
    boolean bshow = true;

    String strPath;
    LacObject layoutBack;
    protected SelectedBox selectBox;
    protected ValueProperty property;
    /**
     * Set by reDraw so that DrawDialog repaints the previous scene on the next frame instead of
     * waiting for the tenth tick.
     */
    boolean bRedraw;
    /**
     * Passed unchanged as the last argument of consume in click.
     */
    boolean bCountdown;
    int price;
    Image imgProp;

    /**
     * Takes imgProp from the property's own icon.
     */
    public GameBuyPropConfirmationBox(ValueProperty property, String path, boolean bCountdown) {
        this.strPath = path;
        this.property = property;
        imgProp = OtherTool.LoadImage(property.getIconDir());
        initialRes();
        this.bCountdown = bCountdown;
    }

    public GameBuyPropConfirmationBox(ValueProperty property, Image propIcon, String path, boolean bCountdown) {
        this.strPath = path;
        this.property = property;
        imgProp = propIcon;
        initialRes();
        this.bCountdown = bCountdown;
    }

    /**
     * Runs from both constructors, so the buttons, layout, bshow and price are fixed before show
     * is called.
     */
    public void initialRes() {
        layoutBack = LacLayoutReader.load(strPath);

        selectBox = new SelectedBox();
        selectBox.setAtrr(70, 20);

        btConfirm = new Button(checkBoxStr, dirButtonYes);
        btCancel = new Button(checkBoxStr, dirButtonNo);

        btConfirm.setSelected(true);
        if (ServerInterfaceBasic.getInstance().isBuyConfirmationFocusOnOk()) {
            setSelectedButton(0);
        } else {
            setSelectedButton(1);
        }
        // 只有服务器类型为1或3时才可能显示购买确认框，其余情况直接执行购买.
        boolean flag = ServerInterfaceBasic.getInstance().getServerType() == 1
          || ServerInterfaceBasic.getInstance().getServerType() == 3;
       
        // bshow ends true only for server type 1 or 3 with isViewBuyConfirmation on; for example,
        // server type 2 always buys without a dialog.
        if (flag == true) {
            // 是否显示购买确认框
            if (ServerInterfaceBasic.getInstance().isViewBuyConfirmation()) {
                bshow = true;

            } else {
                bshow = false;

            }
        } else {
            bshow = false;
        }
        
        imgNum = OtherTool.LoadImage("/ui/common/ui_no_01.png");


        // The displayed price follows the payment mode, matching what click later charges: gold at
        // priceNormal in monthly mode, coin at priceCoin otherwise.
        if (GameMidlet.serverInterface.isMonthlyPayment()) {
            price = property.getPriceNormal();
        } else {
            price = property.getPriceCoin();
        }
    }

    public void setOkListner(IClickListener listener) {
        this.okClickListener = listener;
    }

    public void setCancelListener(IClickListener listener) {
        this.cancelClickListener = listener;
    }

    /** 释放资源 */
    public void release() {
        // Every object is dereferenced without a null check and then nulled, so release must run
        // at most once and the dialog cannot be drawn afterwards.
        layoutBack.release();
        layoutBack = null;
        btConfirm.release();
        btConfirm = null;
        btCancel.release();
        btCancel = null;
        selectBox.release();
        selectBox = null;
        imgProp = null;
        imgNum = null;
    }

    /** 绘制显示 */
    protected void DrawDialog(Graphics g, int xOff, int yOff) {

        // Between requested redraws the backdrop scene is repainted only on ticks 0, 10, 20 and so
        // on.
        if (bRedraw || (EngineThread.iTickCount % 10 == 0)) {

            bRedraw = false;
            if (getPreScene() != null) {
                getPreScene().reDraw();
                getPreScene().paint(g);
            }
        }

        layoutBack.draw(g, xOff, yOff);

        // Anchor 3 is HCENTER|VCENTER, so the icon is centred 70 px above the screen centre, with
        // the batch size 35 px to its right.
        g.drawImage(imgProp, WIDTH / 2 + xOff, HEIGHT / 2 + yOff - 70, 3);

        g.setColor(0);
        g.drawString("X" + property.getBatchNumber(), WIDTH / 2 + xOff + 35, HEIGHT / 2 + yOff - 70, 0);

        btConfirm.draw(g, WIDTH / 2 + xOff - 50, HEIGHT / 2 + yOff + 50);

        // 显示确定购买框的真实货币提示
        boolean bShowConfirmationBoxRealPrice = AreaControl.bShowRealMoney();

        if (bShowConfirmationBoxRealPrice) {
            // Integer division by 10 gives yuan, so a coin price of 200 shows 20元 and 15 shows 1元;
            // anchor 17 (HCENTER|TOP) centres it under the confirm button.
            g.drawString((property.getPriceCoin() / 10) + "元", WIDTH / 2 + xOff - 50,
                HEIGHT / 2 + yOff + 65, 17);
        }

        btCancel.draw(g, WIDTH / 2 + xOff + 50, HEIGHT / 2 + yOff + 50);

        if (m_selIndex == 1) {
            selectBox.draw(g, WIDTH / 2 + xOff + 50, HEIGHT / 2 + yOff + 50);
        } else if (m_selIndex == 0) {
            selectBox.draw(g, WIDTH / 2 + xOff - 50, HEIGHT / 2 + yOff + 50);
        }

        g.setColor(0);

        String coinStr = "";
        // 这些设备类型不显示当前货币
        boolean bIsGoogleWalletDevice = serverInterface.basic.AreaControl.getDeviceType() == 9
        || serverInterface.basic.AreaControl.getDeviceType() == 21
        || serverInterface.basic.AreaControl.getDeviceType() == 34;
        
        // Coin mode shows the coin balance, blanked on the three listed device types, while
        // monthly mode shows gold; the price digits are drawn the same way in both branches.
        if (!GameMidlet.serverInterface.isMonthlyPayment()) {
            coinStr = "当前" + GameData.getCoinName() + "：" + ServerInterfaceBasic.getInstance().getCoin();
            if (bIsGoogleWalletDevice) {
                coinStr = "";
            }
            LacString.draw(g, coinStr, WIDTH / 2 + xOff - 50, yOff + HEIGHT / 2, 260, g.getColor(),
                    g.getFont());
            LacNumber.drawNumber(g, price, imgNum, WIDTH / 2 + xOff - 10, HEIGHT / 2 + yOff - 18, 6);
        } else {
            LacString.draw(g, "当前金币:" + GameData.getGold(), WIDTH / 2 + xOff - 50, yOff + HEIGHT / 2, 260, g.getColor(), g.getFont());
            LacNumber.drawNumber(g, price, imgNum, WIDTH / 2 + xOff - 10, HEIGHT / 2 + yOff - 18, 6);
        }
    }

    /**
     * After convertKeyValue, -3 focuses confirm, -4 focuses cancel, -5 activates the focused
     * button, and 48 or -7 cancel whatever has focus. Sound 8 plays for every accepted key, even
     * unhandled ones.
     */
    public void keyPressed(int key) {

        if (canAnswerKey()) {

            GameSound.playSound((byte) 8);
            int convertKey = serverInterface.basic.AreaControl.convertKeyValue(key);
            switch (convertKey) {
                case -3:
                    setSelectedButton(0);
                    break;

                case -4:
                    setSelectedButton(1);
                    break;

                case -5:
                    if (m_selIndex == 0) {
                        click();
                    } else if (m_selIndex == 1) {
                        QuitDialog();
                        if (cancelClickListener != null) {
                            cancelClickListener.click();
                        }
                    }

                    break;
                case 48:
                case -7:
                    QuitDialog();
                    if (cancelClickListener != null) {
                        cancelClickListener.click();
                    }
                    break;
            }
        }
    }

    public void setSelectedButton(int index) {
        if (index == 0) {
            m_selIndex = 0;

            btConfirm.setSelected(true);
            btCancel.setSelected(false);
        } else {
            m_selIndex = 1;

            btConfirm.setSelected(false);
            btCancel.setSelected(true);
        }
    }

    /**
     * In coin mode only the first of the three callbacks leads to okClickListener; the other two
     * just close this dialog and request a redraw. In monthly mode gold is checked against
     * priceNormal and deducted here.
     */
    private void click() {

        if (!GameMidlet.serverInterface.isMonthlyPayment()) {

            ServerInterfaceBasic.getInstance().consume(
                    bshow,
                    null,
                    property.getName(),
                    property.getID(),
                    0,
                    property.getDescription(),
                    property.getPriceCoin(),
                    "战斗过程中购买",
                    1,
                    null,
                    new IListener() {

                        public void callback() {
                            // The success box fires okClickListener only when it is dismissed, and
                            // this dialog is closed before the box appears.
                            MessageBox box = new MessageBox("购买成功") {

                                public void QuitDialog() {
                                    super.QuitDialog();

                                    if (okClickListener != null) {
                                        okClickListener.click();
                                    }
                                }
                            };

                            GameBuyPropConfirmationBox.this.QuitDialog();
                            box.show();
                        }
                    },
                    new IListener() {

                        public void callback() {
                            GameBuyPropConfirmationBox.this.QuitDialog();
                            reDraw();
                        }
                    },
                    new IListener() {

                        public void callback() {
                            GameBuyPropConfirmationBox.this.QuitDialog();
                            reDraw();
                        }
                    }, bCountdown);
        } else {
            // On the recharge path nothing is deducted and no listener runs.
            if (!GameMidlet.serverInterface.isMonthEnable()) {
                // 判断月金币扣费是否开启，如果没开启，则直接弹出充值金币框(Buy = "15").
                ServerInterfaceBasic.getInstance().recharge(15, null, null, null);
            } else {
                // Equal gold suffices: with 100 gold and priceNormal 100 the buy succeeds and
                // leaves 0. QuitDialog here runs only when okClickListener is set.
                if (GameData.getGold() >= property.getPriceNormal()) {
                    GameData.reduceGold(property.getPriceNormal());
                    if (okClickListener != null) {
                        okClickListener.click();
                        QuitDialog();
                    }
                } else {
                    new MessageBox("你的金币不足，挑战胜利的关卡可以获得金币奖励哦!").show();
                }
            }
        }
    }

    /** 显示登场动画 */
    public void show() {
        
        // With no visible dialog, show still ends in click.
        if (bshow) {
            super.show();
        } else {
            click();
        }
    }

    /** 执行退出动画 */
    public void QuitDialog() {

        // A dialog that was never shown has no exit animation, so resources are released at once
        // and the current scene is asked to repaint.
        if (bshow) {
            super.QuitDialog();
        } else {
            release();
            Engine.INSTANCE.getCurrent().reDraw();
        }
    }

    /** 退出并指定触发事件 */
    protected void QuitDialog(IClickListener listener) {

        // In the hidden case the listener runs before release, while this dialog's fields are
        // still set.
        if (bshow) {
            super.QuitDialog(listener);
        } else {

            if (listener != null) {
                listener.click();
            }

            release();
        }
    }

    /** 重绘制 */
    public void reDraw() {
        bRedraw = true;
    }

    public void update() {
        selectBox.update();
        super.update();
    }

    /**
     * Empty because the constructors already load everything through initialRes.
     */
    public void initial() {
    }
}
