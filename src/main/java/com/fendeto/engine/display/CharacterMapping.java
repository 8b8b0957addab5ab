/*
 * Maps characters to glyph images cut out of one source image, so text can be drawn with a bitmap
 * font. A setCharArr overload supplies the layout of the characters. The image is then split
 * either into an even grid or into explicit rectangles per glyph, and the source reference is
 * dropped. draw, characterWidth and characterHeight find a char by a row-major linear search of
 * charArr and use the glyph at the same row and column in imageArr. So the two arrays share one
 * shape, and a setCharArr call must come before any lookup.
 */
package com.fendeto.engine.display;

import com.fendeto.engine.debug.Logger;
import com.fendeto.engine.resource.ResManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CharacterMapping {
	/**
	 * True for grid-cut glyphs, where every glyph has the size perWidth by perHeight and size
	 * queries need no search.
	 */
	private boolean bSameSize = true; // 标识影射字符图片是否是等宽高的

	// 为bSameSize=true服务
	private byte perWidth; // 每个影射字符的宽度(像素)
	/**
	 * Held as bytes, so a cell size is kept intact only up to 127 pixels.
	 */
	private byte perHeight; // 每个影射字符的高度(像素)

	/**
	 * Non-null only when the image came from ResManager by name; it is the key used to unregister
	 * the image there.
	 */
	private String imageName; // 源图片资源目录，负责管理释放
	private Image image; // 源图片

	private char[][] charArr; // 影射字符数组
	private Image[][] imageArr; // 影射图片数组


	public CharacterMapping(String sResDir) {
		imageName = sResDir;
		image = ResManager.getInstance().getLocalImage(sResDir);
	}

	/**
	 * 初始化影射规则
	 * @param img
	 */
	public CharacterMapping(Image img) {
		// imageName stays null, so release and the grid split unregister nothing from ResManager.
		image = img;
	}

	/*-------------------------------------------------------------
	 * 监测imageName是否不为null，不为null时就回收图片，为null表示内存中没有缓存该图片
	 * 不管imageName是否为null，首先释放内存image
	 -------------------------------------------------------------*/
	public void release() {
		if (image != null) {
			// 从资源管理器中释放
			if (imageName != null) {
				// Unregisters by name so the resource manager can drop its cached copy.
				ResManager.getInstance().delLocalImage(imageName);
				imageName = null;
			}
			image = null;
		}
		if (imageArr != null) {
			for (int i = 0; i < imageArr.length; i++) {
				for (int j = 0; j < imageArr[i].length; j++)
					imageArr[i][j] = null;
				imageArr[i] = null;
			}
			imageArr = null;
		}
		charArr = null;
	}

	/**
	 * 设置影射字符数组
	 * @param charArr
	 */
	public void setCharArr(char[][] charArr) {
		this.charArr = charArr;

		// The split clears image, so only the first successful setCharArr on an instance builds
		// glyphs; later calls log here and leave imageArr as it was.
		if (image == null)
			Logger.out.println("CharacterMapping, \u6e90\u56fe\u7247\u4e3a\u7a7a\uff01");
		else if (charArr == null)
			Logger.out.println("CharacterMapping, \u5f71\u5c04\u5b57\u7b26\u6570\u7ec4\u4e3a\u7a7a\uff01");
		else
			initialImageArr();
	}

	/**
	 * 设置影射字符数组
	 * @param strCharArr
	 */
	public void setCharArr(String[] strCharArr) {
		// Each string becomes one row; the grid split takes the column count from row 0 for every
		// row.
		charArr = new char[strCharArr.length][];
		for (int i = 0; i < strCharArr.length; i++)
			charArr[i] = strCharArr[i].toCharArray();

		if (image == null)
			Logger.out.println("CharacterMapping, \u6e90\u56fe\u7247\u4e3a\u7a7a\uff01");
		else if (charArr == null)
			Logger.out.println("CharacterMapping, \u5f71\u5c04\u5b57\u7b26\u6570\u7ec4\u4e3a\u7a7a\uff01");
		else
			initialImageArr();
	}

	/**
	 * 设置影射字符数组
	 * @param strCharArr
	 */
	public void setCharArr(String strCharArr) {
		// All characters go in a single row, so the grid split cuts the image into equal-width
		// columns of full height.
		charArr = new char[1][strCharArr.length()];
		for (int i = 0; i < strCharArr.length(); i++)
			charArr[0][i] = strCharArr.charAt(i);

		if (image == null)
			Logger.out.println("CharacterMapping, \u6e90\u56fe\u7247\u4e3a\u7a7a\uff01");
		else if (charArr == null)
			Logger.out.println("CharacterMapping, \u5f71\u5c04\u5b57\u7b26\u6570\u7ec4\u4e3a\u7a7a\uff01");
		else
			initialImageArr();
	}

	/**
	 * 设置影射字符数组 影射字符数组charArr的结构必须等同于charPosX,charPosY,charWidth,charHeight的结构！
	 * @param charArr 影射字符数组
	 * @param charPosX 源图片 X位置
	 * @param charPosY 源图片 Y位置
	 * @param charWidth 影射字符 宽度
	 * @param charHeight 影射字符 高度
	 */
	public void setCharArr(char[][] charArr, int charPosX[][], int charPosY[][], int charWidth[][],
		int charHeight[][]) {
		this.charArr = charArr;

		if (image == null)
			Logger.out.println("CharacterMapping, \u6e90\u56fe\u7247\u4e3a\u7a7a\uff01");
		else if (charArr == null)
			Logger.out.println("CharacterMapping, \u5f71\u5c04\u5b57\u7b26\u6570\u7ec4\u4e3a\u7a7a\uff01");
		else if (charPosX == null || charPosY == null || charWidth == null || charHeight == null)
			initialImageArr();
		else if (charPosX.length == charArr.length && charPosY.length == charArr.length
			&& charWidth.length == charArr.length && charHeight.length == charArr.length)
			initialImageArr(charPosX, charPosY, charWidth, charHeight);
		else
			Logger.out.println("CharacterMapping, \u5b57\u7b26\u4f4d\u7f6e\u53c2\u6570\u6570\u7ec4\u6709\u8bef");
	}

	/**
	 * 内部函数，初始化影射图片数组，并释放源图片
	 */
	private void initialImageArr() {
		int sw = image.getWidth(); // source image's width
		int sh = image.getHeight(); // source image's height
		int sr = charArr.length; // source image's row
		int sc = charArr[0].length; // source image's column

		imageArr = new Image[sr][sc]; // 新建图片数组

		// 平均值
		perWidth = (byte) (sw / sc);
		perHeight = (byte) (sh / sr);

		for (int i = 0; i < sr; i++)
			for (int j = 0; j < sc; j++)
				imageArr[i][j] = Image.createImage(image, perWidth * j, perHeight * i, perWidth, perHeight,
					0);

		// Drops the source once all glyphs are cut.
		image = null; // 释放临时图片
		if (imageName != null) // 向资源管理器中销毁
			ResManager.getInstance().delLocalImage(imageName);
		bSameSize = true;
	}
	
	/**
	 * 内部函数，初始化影射图片数组，并释放源图片
	 */
	private void initialImageArr(int[][] charPosX, int[][] charPosY, int[][] charWidth, int[][] charHeight) {
		// Grid shape comes from charPosX, row 0 giving the column count.
		int sr = charPosX.length; // source image's row
		int sc = charPosX[0].length; // source image's column

		imageArr = new Image[sr][sc]; // 新建图片数组

		for (int i = 0; i < sr; i++)
			for (int j = 0; j < sc; j++)
				imageArr[i][j] = Image.createImage(image, charPosX[i][j], charPosY[i][j], charWidth[i][j],
					charHeight[i][j], 0);

		image = null; // 释放临时图片
		ResManager.getInstance().delLocalImage(imageName); // 向资源管理器销毁图片
		bSameSize = false;
	}

	/**
	 * The first match in row-major order wins for duplicate chars. An unmapped char is logged and
	 * draws nothing. Anchor 0 places the glyph's top-left at (x,y).
	 */
	public void draw(Graphics g, char ch, int x, int y) {
		int sr = charArr.length;
		int sc = charArr[0].length;
		for (int i = 0; i < sr; i++)
			for (int j = 0; j < sc; j++)
				if (charArr[i][j] == ch) {
					g.drawImage(imageArr[i][j], x, y, 0);
					return;
				}
		Logger.out.println("CharacterMapping, \u6ca1\u6709\u627e\u5230\u5f71\u5c04\u5b57\u7b26\uff1a" + ch);
	}

	public boolean isSameSize() {
		return bSameSize;
	}

	/**
	 * Returns 0 for rectangle-cut mappings, whose callers must use the per-char overload.
	 */
	public byte characterWidth() {
		return bSameSize ? perWidth : 0;
	}

	public byte characterHeight() {
		return bSameSize ? perHeight : 0;
	}

	/**
	 * A grid mapping returns perWidth without checking the char exists. Otherwise the glyph's own
	 * width is returned, or 0 with a log if the char is unmapped.
	 */
	public int characterWidth(char ch) {
		int ret = 0;
		if (!bSameSize) {
			int sr = charArr.length;
			int sc = charArr[0].length;
			for (int i = 0; i < sr; i++)
				for (int j = 0; j < sc; j++)
					if (charArr[i][j] == ch)
						return imageArr[i][j].getWidth();
			Logger.out.println("CharacterMapping, \u6ca1\u6709\u627e\u5230\u5f71\u5c04\u5b57\u7b26\uff1a" + ch);
		} else
			ret = perWidth;
		return ret;
	}

	public int characterHeight(char ch) {
		int ret = 0;
		if (!bSameSize) {
			int sr = charArr.length;
			int sc = charArr[0].length;
			for (int i = 0; i < sr; i++)
				for (int j = 0; j < sc; j++)
					if (charArr[i][j] == ch)
						return imageArr[i][j].getHeight();
			Logger.out.println("CharacterMapping, \u6ca1\u6709\u627e\u5230\u5f71\u5c04\u5b57\u7b26\uff1a" + ch);
		} else
			ret = perHeight;
		return ret;
	}

}
