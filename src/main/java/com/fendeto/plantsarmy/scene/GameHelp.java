/*
 * Help panel loaded from /ui/help.lac that slides in from the left and out to the right, and
 * closes on 0 or the right soft key. On the Sichuan DX device type both slides are replaced by a
 * jump to the end position.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.engine.display.CDialogAnimate;
import com.fendeto.engine.lac.draw.LacObject;
import com.fendeto.engine.lac.io.LacLayoutReader;

import javax.microedition.lcdui.Graphics;

import serverInterface.basic.AreaControl;

public class GameHelp extends CDialogAnimate {

    LacObject layoutBack;

    public void initial() {
        layoutBack = LacLayoutReader.load("/ui/help.lac");
    }

    public void release() {
        if (layoutBack != null) {
            layoutBack.release();
            layoutBack = null;
        }
    }

    /**
     * Returns false while still moving. Each call closes a third of the gap to 0, at least 1 px,
     * so -90 goes to -60, -40, -27 and lands exactly on 0 without overshooting.
     */
    protected boolean enterAnimation() {

        boolean bOK = false;

        setDrawBackground(true);

        if (AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_SICHUAN_DX) {

            offsetValueX = 0;
            bOK = true;
        } else {
            if (offsetValueX < 0) {
                // 慢入
                offsetValueX += Math.max(1, Math.abs(offsetValueX) / 3);
                return false;
            } else {
                bOK = true;
            }
        }

        return bOK;
    }

    /**
     * Moves right by a third of the distance to 640, at least 50 px, so from 0 it goes 213, 355,
     * 450, 513, 563, 613, 663. It returns true once the offset is at or past 640, which can
     * overshoot.
     */
    protected boolean quitAnimation() {

        boolean bOK = true;

        if (AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_SICHUAN_DX) {

            offsetValueX = 640;

        } else {

            if (offsetValueX < 640) {

                setDrawBackground(true);

                // 慢出
                offsetValueX += Math.max(50, (Math.abs(640 - offsetValueX) / 3));

                bOK = false;
            }

        }

        return bOK;
    }

    public void keyPressed(int key) {

        if (canAnswerKey()) {
            int keyValue = AreaControl.convertKeyValue(key);
            switch (keyValue) {

                case KEY_NUM0:
                case KEY_RIGHTSOFT:
                    QuitDialog();
                    break;
            }
        }
    }

    /** 绘制显示 */
    protected void DrawDialog(Graphics g, int xOff, int yOff) {
        layoutBack.draw(g, xOff, yOff);
    }
}
