/*
 * Draws a background built from a grid of image tiles and repaints only the parts marked as
 * changed. Callers mark screen areas with repaint, setRedrawRegion or setRedrawBack, which set
 * flags in a row-by-column cell grid. update() merges the flagged cells into rectangles and stores
 * them in rectsRepaint. draw() then redraws just those rectangles under a clip, or every tile when
 * a full repaint is pending. Each frame should therefore mark areas, call update, then call draw.
 */
package com.fendeto.plantsarmy.widget;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.game.Scene;
import com.fendeto.engine.tools.OtherTool;
import com.fendeto.game.resource.ProxyImage;
import com.fendeto.game.resource.ProxySpriteX2011;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 可局部重绘的图片显示Widget.
 */
public class WgtRepaintImage {

	/** 图片数组. */
	protected Image[][] imgArr;

	/** 包含格子的宽. */
	protected int colWidth;

	/** 包含格子的长. */
	protected int rowHeight;

	/** 格子列数. */
	protected int col;

	/** 格子行数. */
	protected int row;

	/** 图片坐标x. */
	protected int x;

	/** 图片坐标y. */
	protected int y;

	/** 格子需重绘标志.0不需重绘，1需重绘. */
	protected byte gridsRepaint[][];

	/** 需重绘区域. */
	protected byte rectsRepaint[][];

	/** 是否需重绘标志. */
	protected boolean bRepaint;

	/** 是否全屏重绘标志. */
	protected boolean bRepaintAll;

	/**
	 * 图片数组.
	 * 
	 * @param imgArr
	 *            图片数组
	 * @param size
	 *            格子宽/格子长
	 */
	public WgtRepaintImage(Image[][] imgArr, int size) {
		this(imgArr, size, size);
	}

	/**
	 * 图片数组.
	 * 
	 * @param imgArr
	 *            图片数组
	 * @param unitWidth
	 *            格子宽
	 * @param unitHeight
	 *            格子长
	 */
	public WgtRepaintImage(Image[][] imgArr, int unitWidth, int unitHeight) {
		// The layout assumes a regular tile grid: total width is summed along row 0 and total
		// height down column 0.
		this.imgArr = imgArr;
		this.colWidth = unitWidth;
		this.rowHeight = unitHeight;

		//计算图片宽
		int width = 0;
		int height = 0;
		for (int i = 0; i < imgArr.length; i++) {
			height += imgArr[i][0].getHeight();
		}
		for (int j = 0; j < imgArr[0].length; j++) {
			width += imgArr[0][j].getWidth();
		}

		// Cell counts round up so a partial cell at the edge is still covered, e.g. width 250 with
		// colWidth 16 gives 15 + 1 = 16 columns.
		col = width / colWidth + ((width % colWidth == 0) ? 0 : 1);
		row = height / rowHeight + ((height % rowHeight == 0) ? 0 : 1);

		this.gridsRepaint = new byte[row][col];
		// The first draw paints every tile, because no cells have been marked yet.
		repaintAll();
	}

	/**
	 * 一张图片.
	 * 
	 * @param image
	 *            图片
	 * @param size
	 *            格子宽/格子长
	 */
	public WgtRepaintImage(Image image, int size) {
		this(new Image[][] { { image } }, size);
	}

	/**
	 * 一张图片.
	 * 
	 * @param image
	 *            图片路径
	 * @param size
	 *            格子宽/格子长
	 */
	public WgtRepaintImage(String image, int size) {
		this(OtherTool.LoadImage(image), size);
	}

	/**
	 * 设置左上坐标.
	 * 
	 * @param x
	 *            左上坐标x
	 * @param y
	 *            左上坐标y
	 */
	public void setLeftTop(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void release() {
		// Drops all references; the widget cannot be drawn or marked after this.
		if (imgArr != null) {
			for (int i = 0; i < imgArr.length; i++) {
				for (int j = 0; j < imgArr[i].length; j++) {
					imgArr[i][j] = null;
				}
			}
			imgArr = null;
		}
		gridsRepaint = null;
		rectsRepaint = null;
	}

	/**
	 * Grows the rectangle list by exactly one slot on each call, copying the existing entries.
	 */
	protected void rectsAdd(byte[] one) {
		byte[][] tempArr;
		if (rectsRepaint == null) {
			tempArr = new byte[1][];
			tempArr[0] = one;
		} else {
			tempArr = new byte[rectsRepaint.length + 1][];
			System.arraycopy(rectsRepaint, 0, tempArr, 0, rectsRepaint.length);
			tempArr[rectsRepaint.length] = one;
			rectsRepaint = null;
		}
		rectsRepaint = tempArr;
	}

	protected boolean bRepaint() {
		return bRepaint;
	}

	//根据需重绘区域重绘图片
	public void draw(Graphics g, int x, int y) {
		// The position is stored so that later repaint calls can convert screen coordinates into
		// cell indices.
		this.x = x;
		this.y = y;

		// A full draw clears the pending flag. rectsRepaint is only rebuilt by update, so calling
		// draw again without update redraws the same rectangles.
		if (bRepaintAll) {
			drawAll(g, x, y);
			bRepaintAll = false;
		} else if (rectsRepaint != null) {

			// drawImages changes the clip, so the caller's clip is saved here and restored after
			// all rectangles are drawn.
			int tempX = g.getClipX();
			int tempY = g.getClipY();
			int tempWidth = g.getClipWidth();
			int tempHeight = g.getClipHeight();
			for (int i = 0; i < rectsRepaint.length; i++) {
				// Rectangles hold inclusive cell bounds {col0,row0,col1,row1}. For example,
				// {2,1,3,1} with 16-pixel cells gives clipX = x+32, clipY = y+16, a width of 32
				// and a height of 16.
				int clipX = x + colWidth * rectsRepaint[i][0];
				int clipY = y + rowHeight * rectsRepaint[i][1];
				int clipWidth = colWidth
						* (rectsRepaint[i][2] - rectsRepaint[i][0] + 1);
				int clipHeight = rowHeight
						* (rectsRepaint[i][3] - rectsRepaint[i][1] + 1);

				drawImages(g, x, y, clipX, clipY, clipWidth, clipHeight);
			}
			g.setClip(tempX, tempY, tempWidth, tempHeight);
		}
	}

	/**
	 * Each row advances by the height of its first tile, matching the layout the constructor
	 * assumes.
	 */
	protected void drawAll(Graphics g, int startX, int startY) {
		int tempY = startY;
		for (int i = 0; i < imgArr.length; i++) {
			int tempX = startX;
			for (int j = 0; j < imgArr[i].length; j++) {
				g.drawImage(imgArr[i][j], tempX, tempY, 0);
				tempX = tempX + imgArr[i][j].getWidth();
			}
			tempY = tempY + imgArr[i][0].getHeight();
		}
	}

	protected void drawImages(Graphics g, int startX, int startY, int clipX,
			int clipY, int clipWidth, int clipHeight) {

		int tempY = startY;
		int tempClipHeight = clipHeight;
		// The clip is cut off at Scene.HEIGHT, e.g. clipY 300 with height 32 and HEIGHT 320 leaves
		// 20.
		if (clipY + clipHeight > Scene.HEIGHT) {
			tempClipHeight = clipHeight - (clipY + clipHeight - Scene.HEIGHT);
		}

		for (int i = 0; i < imgArr.length; i++) {
			int tempX = startX;
			int tempHeight = imgArr[i][0].getHeight();
			// Once a tile row starts below the clip, no later row can overlap it. Rows above the
			// clip are skipped while tempY keeps advancing.
			if (clipY + tempClipHeight < tempY) { //全部不在同一帧内 
				break;
			}
			if (clipY > tempY + tempHeight) { //不在同一纵帧内 
				tempY = tempY + tempHeight;
				continue;
			}

			for (int j = 0; j < imgArr[i].length; j++) {
				int tempWidth = imgArr[i][j].getWidth();
				if (clipX > tempX + tempWidth) { //不在同一横帧内 
					tempX = tempX + tempWidth;
					continue;
				}
				if (clipX + clipWidth < tempX) { //全部不在同一横帧内 
					break;
				}
				// Each tile is drawn at its own origin, so the clip limits what is painted to the
				// dirty rectangle.
				g.setClip(clipX, clipY, clipWidth, tempClipHeight);
				g.drawImage(imgArr[i][j], tempX, tempY, 0);
				tempX = tempX + tempWidth;
			}
			tempY = tempY + tempHeight;
		}
	}

	//得到需重绘区域
	protected void rectsCalc() {
		byte[] rect;
		// The grid is scanned row by row. At each flagged cell a rectangle grows downward while
		// the same column stays flagged, then rightward while every cell in that row span is
		// flagged. Example: flags at (r0,c0),(r1,c0),(r0,c1),(r1,c1),(r0,c2) give {0,0,1,1} and
		// then {2,0,2,0}. The indices are bytes.
		for (byte i = 0; i < row; i++) {
			for (byte j = 0; j < col; j++) {
				if (gridsRepaint[i][j] != 1) {
					continue;
				} else {
					rect = new byte[4];
					rect[0] = j;
					rect[1] = i;
					rect[2] = j;
					rect[3] = i;
					byte k = (byte) (i + 1);
					while (k < row && gridsRepaint[k][j] == 1) {
						rect[3] = k;
						k++;
					}
					k = (byte) (j + 1);
					while (k < col) {
						byte t = i;
						boolean b = true;
						while (t <= rect[3] && b == true) {
							if (gridsRepaint[t][k] != 1)
								b = false;
							t++;
						}
						if (b == false) {
							break;
						} else {
							rect[2] = k;
							k++;
						}
					}
					// Covered cells are cleared so the scan does not emit them again in a later
					// rectangle.
					for (int m = rect[1]; m <= rect[3]; m++) {
						for (int n = rect[0]; n <= rect[2]; n++) {
							gridsRepaint[m][n] = 0;
						}
					}
					this.rectsAdd(rect);
				}
			}
		}
	}

	/**
	 * 需要重绘的范围.
	 * 
	 * @param x
	 *            重绘起点x坐标
	 * @param y
	 *            重绘起点y坐标
	 * @param width
	 *            重绘范围的宽
	 * @param height
	 *            重绘范围的长
	 */
	public void repaint(int x, int y, int width, int height) {
		// Marking is ignored while a full repaint is pending or when the area is empty.
		if (bRepaintAll || width <= 0 || height <= 0) {
			return;
		}

		// Converts to widget-relative coordinates using the position from setLeftTop or the last
		// draw.
		int clickedX = x - this.x;
		int clickedY = y - this.y;
		this.bRepaint = true;

		// Example: an offset of 20 and width 40 with 16-pixel columns gives startCol 1 and endCol
		// 1 + 2 + 1 = 4. The range is then clamped to the grid.
		int startRow = clickedY / rowHeight;
		int startCol = clickedX / colWidth;
		int endRow = startRow + height / rowHeight
				+ ((height % rowHeight == 0) ? 0 : 1);
		int endCol = startCol + width / colWidth
				+ ((width % colWidth == 0) ? 0 : 1);

		if (startRow < 0) {
			startRow = 0;
		}
		if (startCol < 0) {
			startCol = 0;
		}
		if (endRow >= row) {
			endRow = row - 1;
		}
		if (endCol >= col) {
			endCol = col - 1;
		}

		for (int i = startRow; i <= endRow; i++) {
			for (int j = startCol; j <= endCol; j++) {
				gridsRepaint[i][j] = 1;
			}
		}
	}

	/**
	 * 全屏需要重绘的范围.
	 */
	public void repaintAll() {
		bRepaint = true;
		bRepaintAll = true;
	}

	public void update() {
		// Clearing the previous rectangles first means draw uses only what was marked since the
		// last update. During a full repaint no rectangles are built.
		rectsRepaint = null;
		if (bRepaint) {
			if (!bRepaintAll) {
				rectsCalc();// 得到需重绘区域
			}
			bRepaint = false;
		}
	}

	/**
	 * set redraw the rect of the viewer
	 */
	public void setRedrawRegion(int x1, int y1, int x2, int y2) {
		// Converts the two corners into a width and height; if x2 <= x1 or y2 <= y1, nothing is
		// marked.
		repaint(x1, y1, x2 - x1, y2 - y1);
	}

	/**
	 * 设置重绘背景Image.
	 */
	public void setRedrawBack(Image img, int x, int y, int anchor) {
		if (img == null) {
			return;
		}

		int x1 = x;
		int y1 = y;
		// The anchor is turned into a top-left corner. For example, a 40-wide image with HCENTER
		// at x=100 gives x1 = 80 and x2 = 120.
		if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
			x1 = x - img.getWidth();

		} else if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
			x1 = x - (img.getWidth() >> 1);

		}

		if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
			y1 = y - img.getHeight();
		} else if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
			y1 = y - (img.getHeight() >> 1);

		}
		int x2 = x1 + img.getWidth();
		int y2 = y1 + img.getHeight();

		setRedrawRegion(x1, y1, x2, y2);

		return;
	}

	/**
	 * 设置重绘背景ProxyImage.
	 */
	public void setRedrawBack(ProxyImage imgProxy, int x, int y, int anchor) {
		// A missing proxy or image marks nothing.
		if ((imgProxy == null) || (imgProxy.getImage() == null)) {
			return;
		}

		int x1 = x;
		int y1 = y;
		if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
			x1 = x - imgProxy.getWidth();

		} else if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
			x1 = x - (imgProxy.getWidth() >> 1);
		}

		if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
			y1 = y - imgProxy.getHeight();
		} else if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
			y1 = y - (imgProxy.getHeight() >> 1);
		}
		int x2 = x1 + imgProxy.getWidth();
		int y2 = y1 + imgProxy.getHeight();

		setRedrawRegion(x1, y1, x2, y2);

		return;
	}

	/**
	 * 设置重绘背景SpriteX2011.
	 */
	public void setRedrawBack(SpriteX2011 spx, int x, int y) {
		// The smaller of each pair of frame bounds is taken as the left or top edge, whichever
		// order they come in, then offset by the draw position.
		SpriteX2011.SpxRectBound bound = new SpriteX2011.SpxRectBound();
		spx.getFrameBound(bound);

		int x1;
		int y1;
		if (bound.getX2() < bound.getX1()) {
			x1 = bound.getX2() + x;
		} else {
			x1 = bound.getX1() + x;
		}

		if (bound.getY2() < bound.getY1()) {
			y1 = bound.getY2() + y;
		} else {
			y1 = bound.getY1() + y;
		}

		int x2 = x1 + bound.getWidth();
		int y2 = y1 + bound.getHeight();

		setRedrawRegion(x1, y1, x2, y2);

		return;
	}

	/**
	 * 设置重绘背景ProxySpriteX2011.
	 */
	public void setRedrawBack(ProxySpriteX2011 spxProxy, int x, int y) {
		// A missing proxy or sprite marks nothing.
		if (spxProxy == null) {
			return;
		}
		SpriteX2011 spx = spxProxy.getSprite();
		if (spx == null) {
			return;
		}
		SpriteX2011.SpxRectBound bound = new SpriteX2011.SpxRectBound();
		spx.getFrameBound(bound);

		int x1;
		int y1;
		if (bound.getX2() < bound.getX1()) {
			x1 = bound.getX2() + x;
		} else {
			x1 = bound.getX1() + x;
		}

		if (bound.getY2() < bound.getY1()) {
			y1 = bound.getY2() + y;
		} else {
			y1 = bound.getY1() + y;
		}

		int x2 = x1 + bound.getWidth();
		int y2 = y1 + bound.getHeight();

		setRedrawRegion(x1, y1, x2, y2);

		return;
	}
}
