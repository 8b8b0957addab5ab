/*
 * Draws the used and total heap as a second label under the frame rate, through Fps.drawText.
 */
package com.fendeto.engine.debug;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 内存使用情况：打开显示时在帧率下面画出已用/总内存（KB）。
 */
public class MemoryStatistics {
	static boolean bView;

	public static void enableViewMemory(boolean bEnable) {
		bView = bEnable;
	}

	public static void drawMemory(Canvas canvas, Graphics g) {
		if (bView) {
			Runtime rt = Runtime.getRuntime();
			// Shifting right by 10 turns bytes into KB, and used is the total minus free memory.
			long total = rt.totalMemory() >> 10;
			long used = total - (rt.freeMemory() >> 10);
			Fps.drawText(g, "MEM:" + used + "/" + total + "K", canvas.getWidth(), g.getFont().getHeight());
		}
	}
}
