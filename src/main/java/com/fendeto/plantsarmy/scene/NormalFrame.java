/*
 * Nine-image border for LacFrame using the box images. The constructor hands the paths to
 * setImage, and a static block also loads all nine into IMAGEFRAME_BOX when the class initialises.
 * The index comments mark each path's slot.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.engine.lac.draw.LacFrame;
import com.fendeto.engine.tools.OtherTool;

import javax.microedition.lcdui.Image;

public class NormalFrame extends LacFrame {

	public static final String[] imageFiles = {
			"/ui/box/box_t1.png",//0
			"/ui/box/box_t2.png",//1
			"/ui/box/box_t3.png",//2
			"/ui/box/box_t4.png",//3
			"/ui/box/box_t5.png",//4
			"/ui/box/box_t6.png",//5
			"/ui/box/box_t7.png",//6
			"/ui/box/box_t8.png",//7
			"/ui/box/box_t9.png",//8
	};
			
	public static Image[] IMAGEFRAME_BOX = new Image[9];
	static {
		for (int i = 0; i < IMAGEFRAME_BOX.length; i++) {
			IMAGEFRAME_BOX[i] = OtherTool.LoadImage(imageFiles[i]);
		}
	}

	public NormalFrame() {
		setImage(imageFiles);
	}
}
