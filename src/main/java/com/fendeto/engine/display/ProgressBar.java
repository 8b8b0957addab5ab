/*
 * Draws a progress bar centred on a point from two images, a frame [0] and a fill [1], showing the
 * fill up to a 0 to 100 ratio. setImages loads both through ResManager after unregistering the
 * previous ones, and computes offsets that centre the fill inside the frame. draw saves the clip,
 * draws the frame, then draws the fill as a left part plus the fill image's tail end, restoring
 * the clip on every return path.
 */
package com.fendeto.engine.display;

import com.fendeto.engine.debug.Logger;
import com.fendeto.engine.resource.ResManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ProgressBar {
	protected String resDir[]; // 资源目录
	protected Image images[]; // 图片资源数组;[0]进度条外框；[1]进度条
	protected int x, y; // 中心位置
	/**
	 * Top-left of the fill relative to the frame, half the size difference on each axis.
	 */
	protected int offsetX, offsetY;
	protected byte progressRatio; // 进度比例:0--100

	public ProgressBar(String[] dirs) {
		setImages(dirs);
	}
 

	public void release() {
		releaseImages();
	}

	/** 从资源管理器中注销原来的资源 */
	protected void releaseImages() {
		// Returns early when no images are held, so resDir is then not unregistered either.
		if (images != null) {
			for (int i = images.length - 1; i >= 0; i--)
				images[i] = null;
			images = null;
		} else
			return;
		if (resDir != null) {
			for (int i = resDir.length - 1; i >= 0; i--) {
				if (resDir[i] != null)
					ResManager.getInstance().delLocalImage(resDir[i]);
			}
			resDir = null;
		}
	}

	public void setPosition(int xCenter, int yCenter) {
		x = xCenter;
		y = yCenter;
	}

	public void setImages(String[] dirs ) {
		// A wrong array only logs; loading goes on.
		if (dirs == null || dirs.length != 2)
			Logger.err.println("%D ProgressBar, \u56fe\u7247\u8bbe\u7f6e\u51fa\u9519");
		releaseImages();
		this.resDir = dirs;
		images = new Image[2];
		for (int i = 0; i < images.length; i++) {
			if (dirs[i] != null) {
				images[i] = ResManager.getInstance().getLocalImage(dirs[i]);
			}
		}
		// Offsets are recomputed only when both images loaded; otherwise the previous values stay.
		if (images[0] != null && images[1] != null) {
			offsetX = (images[0].getWidth() - images[1].getWidth()) >> 1;
			offsetY = (images[0].getHeight() - images[1].getHeight()) >> 1;
		}
	}

	public void setProgressRatio(int pro) {
		// Clamped to 0..100 so the value fits the byte field.
		if (pro < 0)
			progressRatio = 0;
		else if (pro > 100)
			progressRatio = 100;
		else
			progressRatio = (byte) pro;
	}

	public void draw(Graphics g, int xCenter, int yCenter) {
		setPosition(xCenter, yCenter);

		// 保存原来图形上下文
		int clipx = g.getClipX();
		int clipy = g.getClipY();
		int clipw = g.getClipWidth();
		int cliph = g.getClipHeight();

		// 获取进度条框的宽高
		int barW = 0, barH = 0;
		// The box uses the frame's size if present, otherwise the fill's.
		if (images[0] != null) {
			barW = images[0].getWidth();
			barH = images[0].getHeight();
		} else if (images[1] != null) {
			barW = images[1].getWidth();
			barH = images[1].getHeight();
		}

		int startX = x - (barW >> 1);
		int startY = y - (barH >> 1);
		// Clips the frame image to its own box around the centre.
		g.setClip(startX, startY, barW, barH);
		if (images[0] != null)
			g.drawImage(images[0], startX, startY, 0);

		// 画进度条
		if (images[1] == null) {
			g.setClip(clipx, clipy, clipw, cliph);
			return;
		}
		int innerBarW = images[1].getWidth();
		int innerBarH = images[1].getHeight();
		// Example: a 200-wide fill at ratio 45 gives proW 90, proWRight 20 and proWLeft 70. A zero
		// result draws no fill.
		int proW = progressRatio * innerBarW / 100;
		if (proW == 0) {
			g.setClip(clipx, clipy, clipw, cliph);
			return;
		}
		// ##进度条分两段画：左段取图片左部，宽proWLeft；末尾段取图片右端，宽proWRight
		int proWRight = innerBarW / 10; // 末尾段的宽度
		// The tail takes at most half the progress, e.g. proW 10 gives a tail of 5 and a left part
		// of 5.
		if (proWRight > (proW >> 1))
			proWRight = proW >> 1;
		int proWLeft = proW - proWRight; // 左段的宽度
		startX += offsetX;
		startY += offsetY;
		// 画左段
		if (proWLeft > 0) {
			g.setClip(startX, startY, proWLeft, innerBarH);
			g.drawImage(images[1], startX, startY, 0);
		}
		// 画末尾段
		g.setClip(startX + proWLeft, startY, proWRight, innerBarH);
		// The image is shifted so its last proWRight pixels land just before the progress tip,
		// inside that clip.
		g.drawImage(images[1], startX + proW - innerBarW, startY, 0);

		// 恢复原来图形上下文
		g.setClip(clipx, clipy, clipw, cliph);
	}

}
