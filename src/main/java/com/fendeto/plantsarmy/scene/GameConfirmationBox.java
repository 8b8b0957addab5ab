/*
 * Generic yes/no dialog. Focus moves between the confirm and cancel buttons, and the confirm key
 * closes the dialog through QuitDialog(listener), which runs okClickListener or
 * cancelClickListener depending on the focus. Resources are loaded in initial rather than the
 * constructor, so initial must run before DrawDialog or release.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.engine.display.Button;
import com.fendeto.engine.display.CDialogAnimate;
import com.fendeto.engine.display.IClickListener;
import com.fendeto.engine.lac.draw.LacObject;
import com.fendeto.engine.lac.io.LacLayoutReader;
import com.fendeto.engine.tools.OtherTool;
import com.fendeto.game.GameSound;
import com.fendeto.plantsarmy.Entity.SelectedBox;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import serverInterface.basic.AreaControl;

public class GameConfirmationBox extends CDialogAnimate {

    int m_selIndex;

    String[] checkBoxStr = {"/ui/common/common_t3.png", "/ui/common/common_t2.png"};
    String[] dirButtonYes = {"/ui/common/common_wz2.png", "/ui/common/common_wz1.png"};
    String[] dirButtonNo = {"/ui/common/common_wz4.png", "/ui/common/common_wz3.png"};

    IClickListener okClickListener;
    IClickListener cancelClickListener;

    Button btConfirm;
    Button btCancel;

    String strPath;
    LacObject layoutBack;
    Image imgReturn;
    protected SelectedBox selectBox;

    public GameConfirmationBox(String path) {
        this.strPath = path;
    }

    /**
     * Each call rebuilds the buttons and selection frame and puts focus back on confirm.
     */
    public void initial() {
        layoutBack = LacLayoutReader.load(strPath);
        selectBox = new SelectedBox();

        btConfirm = new Button(checkBoxStr, dirButtonYes);
        btCancel = new Button(checkBoxStr, dirButtonNo);

        btConfirm.setSelected(true);
        setSelectedButton(0);

        imgReturn = OtherTool.LoadImage("/ui/help/help_t8.png");
    }

    public void setOkListner(IClickListener listener) {
        this.okClickListener = listener;
    }

    public void setCancelListener(IClickListener listener) {
        this.cancelClickListener = listener;
    }

    /** 释放资源 */
    public void release() {
        // Each object released here is dereferenced without a null check, so initial must have run
        // first.
        layoutBack.release();
        layoutBack = null;
        btConfirm.release();
        btConfirm = null;
        btCancel.release();
        btCancel = null;
        selectBox.release();
        selectBox = null;
        imgReturn = null;
    }

    /** 绘制显示 */
    protected void DrawDialog(Graphics g, int xOff, int yOff) {
        layoutBack.draw(g, xOff, yOff);

        // The buttons sit 50 px either side of the screen centre; the return image is centred 80
        // px right of it and 40 px below.
        btConfirm.draw(g, WIDTH / 2 + xOff - 50, HEIGHT / 2 + yOff);
        btCancel.draw(g, WIDTH / 2 + xOff + 50, HEIGHT / 2 + yOff);

        g.drawImage(imgReturn, WIDTH / 2 + xOff + 80, HEIGHT / 2 + yOff + 40, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * The 0 and right soft keys close the dialog without calling either listener; only the confirm
     * key reaches them.
     */
    public void keyPressed(int key) {

        if (canAnswerKey()) {
            int keyValue = AreaControl.convertKeyValue(key);
            GameSound.playSound(GameSound.type_eff_button);
            switch (keyValue) {

                case KEY_RIGHT:
                    setSelectedButton(1);
                    break;

                case KEY_LEFT:
                    setSelectedButton(0);
                    break;

                case KEY_NUM0:
                case KEY_RIGHTSOFT:
                    QuitDialog();
                    break;

                case KEY_CONFIRM:
                    // The choice is read from m_selIndex when the close completes. Each listener
                    // is nulled after it fires, so it fires at most once until it is set again.
                    QuitDialog(new IClickListener() {

                        public void click() {
                            if (m_selIndex == 0) {
                                if (okClickListener != null) {
                                    okClickListener.click();
                                    okClickListener = null;
                                }
                            } else {
                                if (cancelClickListener != null) {
                                    cancelClickListener.click();
                                    cancelClickListener = null;
                                }
                            }

                        }
                    });

                    break;
            }
        }
    }

    /**
     * Any index other than 0 focuses cancel, so m_selIndex stays 0 or 1.
     */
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
}
