/*
 * Draws a black full-screen transition that either uncovers the screen (open) or covers it
 * (close), in one of four styles chosen by a type number. open and close set up the start geometry
 * and listener for a style. update then moves it one frame at a time and calls the matching
 * listener when it completes. paint draws the current frame by reading the same fields. The state
 * is static, so every instance reads and writes one shared curtain state; call open or close
 * before update or paint draws anything moving.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.engine.game.Scene;
import com.fendeto.plantsarmy.IFinishedListener;

import javax.microedition.lcdui.Graphics;

/**
 * 用于默认过渡
 * 默认组件
 * 窗帘效果   （分时、不分时开关两种）
 */
public class SceneCurtain extends Scene {
    /**
     * Shared by all instances because it is static; only curtain_open and curtain_closed stop
     * update, and paint draws nothing while it is curtain_open.
     */
    public static  byte curtainState ;// 帘幕状态
    public static  final  byte curtain_open = 0;
    public static final byte curtain_openning = 1;
    public static  final  byte curtain_closing = 2;
    public static  final  byte curtain_closed = 3;

    /**
     * Top edge of the lower black panel, which covers downCurtainY to HEIGHT; at HEIGHT or more
     * that panel is hidden.
     */
    protected short downCurtainY; // 大幕底部所在的纵坐标
    /**
     * Bottom edge of the upper black panel, which covers 0 to upCurtainY; at 0 or less that panel
     * is hidden.
     */
    protected short upCurtainY; // 大幕顶部所在的纵坐标

    /**
     * Per-strip progress for the shutter style, from 0 up to widthUnit: revealed width when
     * opening, blacked-out width when closing.
     */
    protected short[] widthDark;
    protected byte shutterPartIndex; // 指向当前操作的分配 下标
    /**
     * Width of one shutter strip, WIDTH / shutterPartNumber, e.g. 640 / 10 = 64.
     */
    protected short widthUnit;
    protected short curUnit; // 快门效果中，前一个块
    protected byte partFrameCount; // 快门效果中，记录帧数，控制节奏

    protected byte shutterPartNumber; // 遮光快门片数
    /**
     * Number of update frames between the start of one strip and the start of the next.
     */
    protected byte partInterval;// 中第一个遮块到第二个遮块之间的间隔

    /**
     * Used only by the next type 3 open or close, which divide WIDTH by it and size widthDark with
     * it, so it must be at least 1.
     */
    public void setShutterPartNumber(int num) {
        shutterPartNumber =(byte)num;
    }

    public SceneCurtain() {
        shutterPartNumber = 10;
        partInterval = 3;
    }
    protected byte openType;
    protected byte closeType;

    protected IFinishedListener openFinishedListener;
    protected IFinishedListener closeFinishedListener;

    public void setOpenFinishedListener(IFinishedListener l) {
        openFinishedListener = l;
    }

    public void setCloseFinishedListener(IFinishedListener l) {
        closeFinishedListener = l;
    }
    /**
     * Type 0 splits from the middle, 1 lifts a full-screen top panel, 2 drops a full-screen bottom
     * panel, 3 opens strip by strip; other values leave the geometry as it was.
     */
    public void open(int type, IFinishedListener l) {
        setOpenFinishedListener(l);
        openType = (byte) type;

        curtainState = curtain_openning;
        if(type == 0){
            // The two panels overlap by 40 pixels around the middle, so the screen starts fully
            // black; e.g. HEIGHT 480 gives top 260 and bottom 220.
            upCurtainY = (short) ((HEIGHT >> 1) + 20);
            downCurtainY = (short) ((HEIGHT >> 1) - 20);
        }else if(type == 1){
            upCurtainY =  (short) HEIGHT;
            downCurtainY =  (short) HEIGHT;
        }else if(type == 2){
            upCurtainY =   0;
            downCurtainY =  0;
        }else if(type == 3){
            widthUnit = (short) (WIDTH / shutterPartNumber);
            widthDark = null;
            // A fresh zeroed array makes every strip start fully dark for opening or fully clear
            // for closing.
            widthDark = new short[shutterPartNumber];
            shutterPartIndex = 0;
            partFrameCount = 0;
            curUnit = 0;
        }
    }

    /**
     * Types 0 to 2 all start with both panels hidden (top 0, bottom HEIGHT); update decides which
     * panel moves.
     */
    public void close(int type, IFinishedListener l) {
        setCloseFinishedListener(l);
        closeType =(byte) type;

        curtainState = curtain_closing;
        if(type == 0){
            upCurtainY = 0;
            downCurtainY = (short)HEIGHT;
        }else if(type == 1) {
            upCurtainY = 0;
            downCurtainY = (short)HEIGHT;
        }else if(type == 2) {
            upCurtainY = 0;
            downCurtainY = (short)HEIGHT;
        }else if(type == 3) {
            widthUnit = (short) (WIDTH / shutterPartNumber);
            widthDark = null;
            widthDark = new short[shutterPartNumber];
            shutterPartIndex = 0;
            partFrameCount = 0;
            curUnit = 0;
        }
    }

    public void initial() {}

    public void keyPressed(int keyCode) {}



    public void paint(Graphics g) {
        if(curtainState != curtain_open){
            if(curtainState == curtain_closed ){
                g.setColor(0x000000);
                g.setClip(0, 0, WIDTH, HEIGHT);
                g.fillRect(0,0,WIDTH,HEIGHT);
            }else{
                // Shutter drawing is chosen by the type of the transition now running, so an open
                // of type 3 after a close of type 0 still draws correctly.
                if ((curtainState == curtain_openning && openType == 3) || (curtainState == curtain_closing && closeType == 3)) {
                    drawShutter(g);
                } else {
                    drawUpDownCurtain(g);
                }
            }
        }
    }

    /**
     * 上下大幕
     * @param g
     */
    protected void drawUpDownCurtain(Graphics g) {
        g.setColor(0x000000);
        // Both guards skip a panel whose height would be zero or negative once it has moved past
        // its screen edge.
        if(upCurtainY>0){
            g.setClip(0, 0,WIDTH, upCurtainY);
            g.fillRect(0,0,WIDTH,upCurtainY);
        }
        if(downCurtainY<HEIGHT){
            g.setClip(0,downCurtainY,WIDTH,HEIGHT-downCurtainY);
            g.fillRect(0,downCurtainY,WIDTH,HEIGHT-downCurtainY);
        }

    }

    /**
     * 快门效果
     * @param g
     */
    protected void drawShutter(Graphics g) {
        int tempX, tempY, tempW, tempH;
        g.setColor(0x000000);
        // Opening draws the still-dark right part of each strip, from x + widthDark[i] to the
        // strip end, so a full strip draws zero width.
        if (curtainState == curtain_openning) {
            int x = 0;
            for (int i = 0; i < shutterPartNumber; i++) {
                tempX = x + widthDark[i];
                tempY = 0;
                tempW = widthUnit - widthDark[i];
                tempH = HEIGHT;
                g.setClip(tempX, tempY, tempW, tempH);
                g.fillRect(tempX, tempY, tempW, tempH);

                x += widthUnit;
            }
            // Each strip sets its own clip, and the clip is left on the parts already fully revealed
            // (curUnit of them).
            g.setClip(0, 0, curUnit * widthUnit, HEIGHT);

        } else {
            tempX = 0;
            // Closing draws the dark left part of each strip, widthDark[i] wide from the strip's
            // left edge.
            for (int i = 0; i < shutterPartNumber; i++) {
                tempW = widthDark[i];
                tempY = 0;
                tempH = HEIGHT;

                g.setClip(tempX, tempY, tempW, tempH);
                g.fillRect(tempX, tempY, tempW, tempH);
                tempX += widthUnit;
            }
        }
    }

    public void release() {}

    /**
     * Steps the running transition by one frame and fires the open or close listener once, in the
     * frame where the state turns final.
     */
    public void update() {
        if(curtainState == curtain_open || curtainState == curtain_closed ) return;
        //open
        if(curtainState == curtain_openning){
            if(openType == 0) {//上下
                // Each frame exposes 40 more pixels at both edges; with HEIGHT 480 the top starts
                // at 260 and reaches -20 on the 7th frame, which ends the opening.
                upCurtainY -= 40;
                downCurtainY += 40;
                if((upCurtainY<=0 )){
                    curtainState = curtain_open;
                    if (openFinishedListener != null) {
                        openFinishedListener.onFinished();
                    }
                }
            }else if(openType == 1) {//上
                // Only the top panel moves; the bottom one stays at HEIGHT and is not drawn.
                upCurtainY -= 20;
                if((upCurtainY<=0)){
                    curtainState = curtain_open;
                    if (openFinishedListener != null) {
                        openFinishedListener.onFinished();
                    }
                }
            }else if(openType == 2) {//下
                downCurtainY += 20;
                if((downCurtainY>=HEIGHT)){
                    curtainState = curtain_open;
                    if (openFinishedListener != null) {
                        openFinishedListener.onFinished();
                    }
                }
            }else if(openType == 3) {
                // A new strip joins every partInterval frames until the last one has started: with
                // 10 strips and interval 3, strip 9 starts on frame 27.
                if (shutterPartIndex < shutterPartNumber - 1) {
                    partFrameCount ++;
                    if (partFrameCount == partInterval) {
                        partFrameCount = 0;
                        shutterPartIndex ++;
                    }
                }
                for (int i = 0; i <= shutterPartIndex; i++) {
                    if (widthDark[i] < widthUnit) {
                        // Each active strip grows by one eighth of widthUnit and is clamped to it;
                        // with widthUnit 64 that is 8 per frame, so a strip needs 8 frames.
                        widthDark[i] += widthUnit >> 3;
                        if (widthDark[i] > widthUnit) {
                            widthDark[i] = widthUnit;
                        }
                    } else {
                        // Ends as the highest started strip that is already full; drawShutter uses
                        // it for the clip it leaves behind.
                        curUnit = (short) i;
                    }
                }
                // The last strip starts last and grows at the same rate, so once it is full every
                // strip is; in the 10-strip example this happens on frame 34.
                if(widthDark[shutterPartNumber - 1] == widthUnit){
                    curtainState = curtain_open;
                    if (openFinishedListener != null) {
                        openFinishedListener.onFinished();
                    }
                }
            }
            return;
        }
        //close
        if(closeType == 0) {
            upCurtainY += 40;
            downCurtainY -= 40;
            // The panels meet when the top edge reaches or passes the bottom edge; from 0 and 480
            // that takes 6 frames.
            if((upCurtainY>=downCurtainY)){
                curtainState = curtain_closed;
                if (closeFinishedListener != null) {
                    closeFinishedListener.onFinished();
                }
            }
        }else if(closeType == 1) {
            // The bottom panel rises alone until it reaches the top edge, which stays at 0.
            downCurtainY -= 20;
            if((upCurtainY>=downCurtainY)){
                curtainState = curtain_closed;
                if (closeFinishedListener != null) {
                    closeFinishedListener.onFinished();
                }
            }
        }else if(closeType == 2) {
            // The top panel descends alone until it reaches the bottom edge, which stays at
            // HEIGHT.
            upCurtainY += 20;
            if((upCurtainY>=downCurtainY)){
                curtainState = curtain_closed;
                if (closeFinishedListener != null) {
                    closeFinishedListener.onFinished();
                }
            }
        }else if(closeType == 3) {
            // Same strip timing as opening; only paint reads widthDark differently, as covered
            // width.
            if (shutterPartIndex < shutterPartNumber - 1) {
                partFrameCount ++;
                if (partFrameCount == partInterval) {
                    partFrameCount = 0;
                    shutterPartIndex ++;
                }
            }
            for (int i = 0; i <= shutterPartIndex; i++) {
                if (widthDark[i] < widthUnit) {
                    widthDark[i] += widthUnit >> 3;
                    if (widthDark[i] > widthUnit) {
                        widthDark[i] = widthUnit;
                    }
                }
            }
            if(widthDark[shutterPartNumber - 1] == widthUnit){
                curtainState = curtain_closed;
                if (closeFinishedListener != null) {
                    closeFinishedListener.onFinished();
                }
            }
        }
    }
}
