/*
 * Nine-image border laid out like NormalFrame but using the stage-screen images; LockedTipsBox
 * passes its imageFiles to CMessageBox. A static block loads all nine into IMAGEFRAME_BOX when the
 * class initialises.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.engine.lac.draw.LacFrame;
import com.fendeto.engine.tools.OtherTool;

import javax.microedition.lcdui.Image;

public class NormalFrame2 extends LacFrame {

	public static final String[] imageFiles = {
			"/ui/guanka/guanka_t9.png",//0
			"/ui/guanka/guanka_t10.png",//1
			"/ui/guanka/guanka_t11.png",//2
			"/ui/guanka/guanka_t12.png",//3
			"/ui/guanka/guanka_t13.png",//4
			"/ui/guanka/guanka_t14.png",//5
			"/ui/guanka/guanka_t15.png",//6
			"/ui/guanka/guanka_t16.png",//7
			"/ui/guanka/guanka_t17.png",//8
	};
			
	public static Image[] IMAGEFRAME_BOX = new Image[9];
	static {
		for (int i = 0; i < IMAGEFRAME_BOX.length; i++) {
			IMAGEFRAME_BOX[i] = OtherTool.LoadImage(imageFiles[i]);
		}
	}

	public NormalFrame2() {
		setImage(imageFiles);
	}
}
