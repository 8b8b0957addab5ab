/*
 * An Engine subclass with a fixed logical screen of 640 by 526. On the DEVICE_TYPE_SHANGHAI_DX
 * device type, each frame is painted into an off-screen image and copied to the screen with a
 * single drawImage; other devices paint directly to the screen's Graphics.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.engine.game.Engine;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import serverInterface.basic.AreaControl;

public class EngineView extends Engine {
    public static final short WIDTH = 640;
    public static final short HEIGHT = 526;
    
    protected Image imgBuffer;
    protected Graphics gBuffer;
    
    public EngineView(MIDlet midlet) {
        super(midlet);
        // this device type paints through an off-screen buffer
        if (AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_SHANGHAI_DX) {
        	imgBuffer = Image.createImage(WIDTH, HEIGHT);
        	gBuffer = imgBuffer.getGraphics();
        }
    }
    
    protected void paint(Graphics g) {
        if (AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_SHANGHAI_DX) {
        	// Drawing goes to gBuffer, and the finished image is then copied at the top-left
        	// corner.
        	super.paint(gBuffer);
        	g.drawImage(imgBuffer, 0, 0, 0);
        } else {
        	super.paint(g);
        }
    }
}
