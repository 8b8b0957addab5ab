/*
 * Keeps a bounded in-memory log in two parallel Vectors, one for text and one for levels, and draw
 * paints the newest lines. add and draw share these static lists. The Vectors must stay the same
 * length, and add keeps them so by appending and trimming both together.
 */
package com.fendeto.engine.debug;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 屏幕日志：保存打开时 add 的消息被记下（最多 MAX_LINES 条），显示打开时最后几行画在屏幕左上角。
 * level 0 为普通（白），1 为警告（黄），2 为错误（红）。
 */
public class ScreenLog {
	static final int MAX_LINES = 50;
	static final int[] COLORS = { 0xffffff, 0xffff00, 0xff0000 };

	static boolean bSave;
	static boolean bView;
	static int viewLineNumber = 6;
	static Vector lines = new Vector();
	static Vector levels = new Vector();

	public static void enableSaveScreenLog(boolean bEnable) {
		bSave = bEnable;
	}

	public static void enableViewScreenLog(boolean bEnable) {
		bView = bEnable;
	}

	public static void setViewLineNumber(int num) {
		viewLineNumber = num;
	}

	public static void add(byte level, String msg) {
		if (!bSave) {
			return;
		}
		// String.valueOf stores null as "null", so draw can always measure and draw the line.
		lines.addElement(String.valueOf(msg));
		levels.addElement(Integer.valueOf(level));
		// Once the log grows past 50 lines, the oldest line and its level are dropped together.
		if (lines.size() > MAX_LINES) {
			lines.removeElementAt(0);
			levels.removeElementAt(0);
		}
	}

	public static void draw(Graphics g) {
		if (!bView || lines.size() == 0) {
			return;
		}
		// With 6 view lines and 50 stored lines, n is 6 and first is 44. With 3 stored lines, n is
		// 3 and first is 0.
		int n = Math.min(viewLineNumber, lines.size());
		int first = lines.size() - n;
		int h = g.getFont().getHeight();
		int w = 0;
		for (int i = first; i < lines.size(); i++) {
			w = Math.max(w, g.getFont().stringWidth((String) lines.elementAt(i)));
		}
		w += 4;
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		int color = g.getColor();
		g.setClip(0, 0, w, h * n);
		g.setColor(0);
		g.fillRect(0, 0, w, h * n);
		for (int i = first; i < lines.size(); i++) {
			int level = ((Integer) levels.elementAt(i)).intValue();
			// Levels outside 0 to 2 fall back to white.
			g.setColor(COLORS[level < 0 || level >= COLORS.length ? 0 : level]);
			g.drawString((String) lines.elementAt(i), 2, (i - first) * h, Graphics.TOP | Graphics.LEFT);
		}
		g.setClip(clipX, clipY, clipW, clipH);
		g.setColor(color);
	}
}
