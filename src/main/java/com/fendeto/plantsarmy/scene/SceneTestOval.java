/*
 * Test scene for tuning ten Oval shapes by keypad: each oval keeps its own r, d and angle in
 * parallel arrays, and every key press re-applies the current index's values to its Oval. Paint
 * fills black, draws the visible ovals in shades of grey with the selected one in red plus a
 * readout, and lists the key help at the bottom.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.engine.game.Scene;
import com.fendeto.plantsarmy.Oval;

import javax.microedition.lcdui.Graphics;

public class SceneTestOval extends Scene {
	Oval[] ovals;
	int color[] = {0xffffff, 0xdddddd, 0xbbbbbb, 0x999999, 0x777777, 0x555555, 0x333333, 0x222222, 0x222222, 0x222222};
	int curIndex;
	int[] angle;
	int[] r;
	int[] d;
	boolean[] bVisible;
	
	public void initial() {
		ovals = new Oval[10];
		angle = new int[10];
		r = new int[10];
		d = new int[10];
		bVisible = new boolean[10];
		// Only oval 0 starts visible; the others appear as the selection advances onto them.
		bVisible[0] = true;
		for (int i = 0; i < ovals.length; i++) {
			angle[i] = 45;
			r[i] = 100;
			d[i] = 50;
			ovals[i] = new Oval();
			ovals[i].set(r[i], d[i], angle[i]);
		}
	}
	
	public void update() {
		
	}
	
	public void keyPressed(int keyCode) {
		switch (keyCode) {
		//增加椭圆
		case KEY_NUM1:
			// Selection stops at index 9, and moving onto an oval makes it visible; stepping back
			// with 7 leaves visibility unchanged.
			if (curIndex < ovals.length-1) {
				++curIndex;
				if (!bVisible[curIndex]) {
					bVisible[curIndex] = true;
				}
			}
			break;
		//显示或隐藏当前椭圆
		case KEY_CONFIRM:
			bVisible[curIndex] = !bVisible[curIndex];
			break;
		case KEY_NUM7:
			if (curIndex > 0) --curIndex;
			break;
		//增加angle
		case KEY_NUM2:
			if (angle[curIndex] < 90) {
				++angle[curIndex];
			}
			break;
		case KEY_NUM4:
			// The shared view-point setting moves in steps of 10 between 0 and 60, e.g. 50 becomes
			// 60 and then stops.
			if (Oval.viewPointLocationNumber > 0) {
				Oval.viewPointLocationNumber -= 10;
			}
			break;
		case KEY_NUM6:
			if (Oval.viewPointLocationNumber < 60) {
				Oval.viewPointLocationNumber += 10;
			}
			break;
		//减小angle
		case KEY_NUM8:
			if (angle[curIndex] > 0) {
				--angle[curIndex];
			}
			break;
		//选择调整r，d
		case KEY_RIGHT:
			++d[curIndex];
			break;
		case KEY_LEFT:
			--d[curIndex];
			break;
		case KEY_UP:
			++r[curIndex];
			break;
		case KEY_DOWN:
			--r[curIndex];
			break;
		}
		// Runs after every key, handled or not, so the selected oval always reflects its current
		// r, d and angle.
		ovals[curIndex].set(r[curIndex], d[curIndex], angle[curIndex]);
	}
	
	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, Scene.WIDTH, Scene.HEIGHT);
		for (int i = 0; i < ovals.length; i++) {
			if (bVisible[i]) {
				if (curIndex == i) {
					g.setColor(0xff0000);
					g.drawString("index = " + curIndex + " r = " + r[curIndex] + " d = " + d[curIndex] + " angle = " + angle[curIndex], 320, 260, Graphics.TOP|Graphics.HCENTER);
					ovals[i].draw(g, 0xff0000);
				} else {
					ovals[i].draw(g, color[i]);
				}
			}
		}
		int height = g.getFont().getHeight();
		g.setColor(0xffff00);
		// The help lines stack upward from the bottom edge, one font height apart.
		g.drawString("1、7键选择其它线条", 0, Scene.HEIGHT-height, 0);
		g.drawString("4、6键调整坐标显示密度", 0, Scene.HEIGHT-2*height, 0);
		g.drawString("中键显示或者隐藏当前椭圆（红色线条）", 0, Scene.HEIGHT-3*height, 0);
		g.drawString("上下键调整r，左右键调整d (r > d)；2、8键调整angle (90 >= angle >=0)", 0, Scene.HEIGHT-4*height, 0);
		

	}
	
	public void release() {
		
	}
}
