/*
 * Base class for a screen that the Engine shows: subclasses implement initial, update, paint,
 * release and keyPressed, which Engine calls when it swaps scenes, draws and forwards keys. The
 * static WIDTH and HEIGHT hold the logical screen size set by the Engine constructor. Each scene
 * also keeps its own stack of clip rectangles for nested saveClip and restoreClip calls.
 */
package com.fendeto.engine.game;

import com.fendeto.engine.display.Rect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 画面对象 1. 初始化一个画面对象 2. 刷新 3. 更新 4. 在前台显示 5. 退出时的代码
 *
 */
public abstract class Scene {
    /**
     * 屏幕宽度
     */
    public static int WIDTH;
    /**
     * 屏幕高度
     */
    public static int HEIGHT;

    /**
     * Anchor values are sums of the MIDP Graphics flags; for example, 6 is LEFT 4 plus VCENTER 2,
     * and 20 is LEFT 4 plus TOP 16.
     */
    public static final byte ANCHOR_LEFT_VCENTER = 6; // Anchor的左对齐枚举(Anchor在坐标左侧)

    public static final byte ANCHOR_RIGHT_VCENTER = 10; // Anchor的右对齐枚举(Anchor在坐标右侧)

    public static final byte ANCHOR_HCENTER_VCENTER = 3; // Anchor的HCENTER_VCENTER枚举(Anchor在坐标中间)

    public static final byte ANCHOR_LEFT_TOP = 20; // Anchor的左对齐枚举(Anchor在坐标左侧,顶部)

    public static final byte ANCHOR_LEFT_BOTTOM = 36; // Anchor的左对齐枚举(Anchor在坐标左侧,底部)

    public static final byte ANCHOR_RIGHT_TOP = 24; // Anchor的右对齐枚举(Anchor在坐标右侧,顶部)

    public static final byte ANCHOR_RIGHT_BOTTOM = 40; // Anchor的右对齐枚举(Anchor在坐标右侧,底部)

    public static final byte ANCHOR_HCENTER_TOP = 17; // Anchor的HCENTER_TOP枚举(Anchor在坐标中间,顶部)

    public static final byte ANCHOR_HCENTER_BOTTOM = 33; // Anchor的HCENTER_BOTTOM枚举(Anchor在坐标中间,底部)

    public static final byte KEY_UP = -1;

    public static final byte KEY_DOWN = -2;

    public static final byte KEY_LEFT = -3;

    public static final byte KEY_RIGHT = -4;

    public static final byte KEY_CONFIRM = -5;

    public static final byte KEY_LEFTSOFT = -6;

    public static final byte KEY_RIGHTSOFT = -7;

    /**
     * Digit keys use the character codes of the digits, so KEY_NUM1 equals 49.
     */
    public static final byte KEY_NUM1 = '1';
    public static final byte KEY_NUM2 = '2';
    public static final byte KEY_NUM3 = '3';
    public static final byte KEY_NUM4 = '4';
    public static final byte KEY_NUM5 = '5';
    public static final byte KEY_NUM6 = '6';
    public static final byte KEY_NUM7 = '7';
    public static final byte KEY_NUM8 = '8';
    public static final byte KEY_NUM9 = '9';
    public static final byte KEY_NUM0 = '0';

    /**
     * Stack of saved clips, where the last element is the most recent saveClip.
     */
    Vector clipRects = new Vector();

    protected boolean bInitialFinished = false;

    /**
     * 重绘所给矩形区域的内部
     *
     * @param upleft_x 左上角X坐标
     * @param upleft_y 左上角Y坐标
     * @param bottomRight_x 右下角X坐标
     * @param bottomRight_y 右下角Y坐标
     */
    public void reDraw(int upleft_x, int upleft_y, int bottomRight_x,
                       int bottomRight_y) {
    }

    public void reDraw() {
    }

    public boolean isInitialFinished() {
        return bInitialFinished;
    }

    /**
     * 对象初始化
     */
    public abstract void initial();

    /**
     * 对象更新
     */
    public abstract void update();

    /**
     * 对象渲染
     *
     * @param g 画布对象
     */
    public abstract void paint(Graphics g);

    /**
     * 对象释放
     */
    public abstract void release();

    /**
     * 按键触发
     *
     * @param keyCode 触发的按键值
     */
    public abstract void keyPressed(int keyCode);

    protected void keyReleased(int keyCode) {
    };

    /**
     * 保存当前的剪切区域
     *
     * @param g
     */
    public void saveClip(Graphics g) {
        int clipx = g.getClipX();
        int clipy = g.getClipY();
        int clipw = g.getClipWidth();
        int cliph = g.getClipHeight();

        // Passes the right and bottom edges as x + w and y + h, so a clip at 10,20 sized 100 by 50
        // is kept as 10,20,110,70.
        Rect old = new Rect(clipx, clipy, clipx + clipw, clipy + cliph);
        clipRects.addElement(old);
    }

    /**
     * 恢复上一个剪切区域
     */
    public void restoreClip(Graphics g) {
        // Pops the most recent clip, so calls must pair with saveClip in reverse order; with an
        // empty stack the clip is left as it is.
        int i = clipRects.size();
        if (i > 0) {
            Rect r = (Rect) clipRects.elementAt(i - 1);
            g.setClip(r.getLeft(), r.getTop(), r.getWidth(), r.getHeight());
            clipRects.removeElementAt(i - 1);
        }
    }
}
