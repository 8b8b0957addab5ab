/*
 * Counts the frames drawn since startTime and turns them into a rate once at least a second has
 * passed. setStartTime resets the window, and updateTime must be called once per frame. drawText
 * is shared with MemoryStatistics, which draws its label one font height lower.
 */
package com.fendeto.engine.debug;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 帧数统计：每秒更新一次帧率，打开显示时画在屏幕右上角。
 */
public class Fps {
	static boolean bView;
	static long startTime;
	static int frames;
	static int fps;

	public static void enableViewFps(boolean bEnable) {
		bView = bEnable;
	}

	public static void setStartTime(long time) {
		startTime = time;
		frames = 0;
	}

	/**
	 * 每帧结束时调用，time 为当前毫秒数
	 */
	public static void updateTime(long time) {
		frames++;
		long passed = time - startTime;
		// Until a full second has passed, getFps keeps returning the last computed rate, which is
		// 0 before the first window ends.
		if (passed >= 1000) {
			// Dividing by the real elapsed time keeps the rate right when the window runs long: 45
			// frames over 1500 ms gives 45*1000/1500 = 30.
			fps = (int) (frames * 1000 / passed);
			frames = 0;
			startTime = time;
		}
	}

	public static int getFps() {
		return fps;
	}

	public static void drawFps(Canvas canvas, Graphics g) {
		if (bView) {
			drawText(g, "FPS:" + fps, canvas.getWidth(), 0);
		}
	}

	/**
	 * 在 (right, top) 左下方画一行黑底白字，画完恢复裁剪区和颜色
	 */
	static void drawText(Graphics g, String text, int right, int top) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		int color = g.getColor();
		int w = g.getFont().stringWidth(text) + 4;
		int h = g.getFont().getHeight();
		g.setClip(right - w, top, w, h);
		g.setColor(0);
		g.fillRect(right - w, top, w, h);
		g.setColor(0xffffff);
		g.drawString(text, right - 2, top, Graphics.TOP | Graphics.RIGHT);
		// The caller's clip and colour are put back, so drawing the label changes no Graphics
		// state.
		g.setClip(clipX, clipY, clipW, clipH);
		g.setColor(color);
	}
}
