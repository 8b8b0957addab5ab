/*
 * Draws numbers and short strings from strip images of equal-width glyphs laid side by side,
 * clipping to one glyph slot per character. An instance holds one strip whose ten glyphs are 0 to
 * 9 and draws its stored number at an anchor. The static methods also take a map string naming the
 * glyphs in a strip, or several strips each with its own map.
 */
package com.fendeto.engine.lac.draw;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 * 数字字符串
 * 
 * 
 */
public class LacNumber extends LacImage {
	int m_number;

	/**
	 * Anchor bits as in Graphics.
	 */
	int m_anchor = Graphics.HCENTER | Graphics.VCENTER;

	public LacNumber() {
	}

	public LacNumber(Image img) {
		setImage(img);
	}

	public LacNumber(String file, int num) {
		this(file);
		setNumber(num);
	}

	public LacNumber(String file) {
		this(getImage(file));
	}

	public int getNumber() {
		return m_number;
	}

	public void setNumber(int num) {
		m_number = num;
	}

	public void setImage(Image image) {
		super.setImage(image);
		if (m_image != null) {
			// The object's width is one glyph, a tenth of the strip.
			this.width = m_image.getWidth() / 10;
		}
	}

	public void setAnchor(int anchor) {
		m_anchor = anchor;
	}

	public void draw(Graphics g) {
		drawNumber(g, m_number, m_image, x, y, m_anchor);
	}

	public void draw(Graphics g, int drawx, int drawy) {
		drawNumber(g, m_number, m_image, drawx, drawy, m_anchor);
	}

	public void draw(Graphics g, int num, int x, int y, int anchor) {
		drawNumber(g, num, m_image, x, y, anchor);
	}

	/**
	 * 将数字Number用图片显示出来
	 * 
	 * @param g
	 *            主画图类
	 * @param num
	 *            Number
	 * @param img
	 *            数字图片,数字从左到右顺序0-9
	 * @param x
	 * @param y
	 * @param anchor
	 */
	public static void drawNumber(Graphics g, int num, Image img, int x, int y,
			int anchor) {
		drawNumber(g, num, img, x, y, 0, anchor);
	}

	public static void drawNumber(Graphics g, int num, Image img, int x, int y,
			int gap, int anchor) {

		// 取数字
		if (img == null) {
			System.err.println("LacNumber.drawNumber 图版对象为空");
			return;
		}
		char[] sArray = ("" + num).toCharArray();
		// 单个图宽度
		int nW = img.getWidth() / 10;

		// 单个图高度
		int nH = img.getHeight();
		// The total width is used only for anchoring. Three digits 10 pixels wide with gap 2 give
		// 30 plus 4, which is 34.
		int aW = nW * sArray.length+gap*(sArray.length-1);
		
		// 对齐方式：水平
		if ((anchor & Graphics.RIGHT) != 0) {
			// RIGHT and HCENTER move x left by all or half of the total width, and with neither, x
			// is the left edge. BOTTOM and VCENTER below do the same for y using one glyph height.
			x -= aW;
		} else if ((anchor & Graphics.HCENTER) != 0) {
			x -= aW >> 1;
		}
		
		// 对齐方式：垂直
		if ((anchor & Graphics.BOTTOM) != 0) {
			y -= nH;
		} else if ((anchor & Graphics.VCENTER) != 0) {
			y -= nH >> 1;
		}
		

		int xClip = g.getClipX();
		int yClip = g.getClipY();
		int wClip = g.getClipWidth();
		int hClip = g.getClipHeight();

		for (int i = sArray.length - 1; i >= 0; i--) {
			char ch = sArray[i];
			int index = ch - '0';

			// Clips to slot i and shifts the strip so glyph index falls in it. Digit 5 in slot 2,
			// with 10-pixel glyphs and gap 2, draws the strip at x-26, which puts its 50-pixel
			// offset at x+24, the start of the slot.
			g.clipRect(nW * i + x+gap*i, y, nW, nH);
			g.drawImage(img, (i - index) * nW + x+gap*i, y, 0);
			g.setClip(xClip, yClip, wClip, hClip);
		}
		g.setClip(xClip, yClip, wClip, hClip);
	}

	/**
	 * 传入一个字符，与字符串中的映射表比对，结果显示出字符串中相应的图片
	 * 
	 * @param g
	 * @param drawString
	 *            除了图版中没有的字符，其他所有字符均可犯种预留，故特称，提供扩展性。
	 * @param img
	 * @param mapString
	 * @param x
	 * @param y
	 * @param anchor
	 */
	public static void drawNumber(Graphics g, String drawString, Image img,
			String mapString, int x, int y, int anchor) {
		drawNumber(g, drawString, img, mapString, x, y, 0, anchor);	
	}
	
	public static void drawNumber(Graphics g, String drawString, Image img,
			String mapString, int x, int y,int gap, int anchor) {
		

		// 取数字
		if (img == null) {
			return;
		}
		char[] sArray = drawString.toCharArray();
		char[] sArray1 = mapString.toCharArray();
		// 单个图宽度
		int nW = img.getWidth() / sArray1.length;

		// 单个图高度
		int nH = img.getHeight();
		int aW = (nW + gap) * sArray.length-gap;
		
		// 对齐方式：水平
		if ((anchor & Graphics.RIGHT) != 0) {
			x -= aW;
		} else if ((anchor & Graphics.HCENTER) != 0) {
			x -= aW >> 1;
		}
		
		// 对齐方式：垂直
		if ((anchor & Graphics.BOTTOM) != 0) {
			y -= nH;
		} else if ((anchor & Graphics.VCENTER) != 0) {
			y -= nH >> 1;
		}
		
		int xClip = g.getClipX();
		int yClip = g.getClipY();
		int wClip = g.getClipWidth();
		int hClip = g.getClipHeight();

		for (int i = sArray.length - 1; i >= 0; i--) {
			for (int j = 0; j < sArray1.length; j++) {
				// A character missing from the map leaves its slot blank, and one listed more than
				// once is drawn once per match.
				if (sArray1[j] == sArray[i]) {
					g.clipRect((nW + gap)* i + x, y, nW, nH);
					g.drawImage(img, (i - j) * nW + x + gap * i, y, 0);
					g.setClip(xClip, yClip, wClip, hClip);
				}

			}
		}
		g.setClip(xClip, yClip, wClip, hClip);
	}

	/**
	 * 
	 * @param g
	 * @param drawString
	 * @param img
	 * @param mapString
	 * @param x
	 * @param y
	 */
	public static void drawNumber(Graphics g, String drawString, Image[] img,
			String[] mapString, int x, int y) {

		// 取数字
		char[] sArray = drawString.toCharArray();
		char[][] sArray1 = new char[img.length][];
		int[] nW = new int[img.length];
		int[] nH = new int[img.length];

		// img and mapString are paired by index, and each strip's glyph width is its own width
		// divided by its map length.
		for (int i = 0; i < img.length; i++) {
			sArray1[i] = mapString[i].toCharArray();
			// 单个图宽度
			nW[i] = img[i].getWidth() / sArray1[i].length;

			// 单个图高度
			nH[i] = img[i].getHeight();

		}

		int xClip = g.getClipX();
		int yClip = g.getClipY();
		int wClip = g.getClipWidth();
		int hClip = g.getClipHeight();

		int clipX = x;
		// Characters are packed rightward from x with no anchor or gap. clipX moves on only when a
		// glyph is drawn, so unmapped characters take no room, and a character found in several
		// maps is drawn each time.
		for (int i = 0; i < sArray.length; i++) {
			for (int j = 0; j < sArray1.length; j++) {
				for (int n = 0; n < sArray1[j].length; n++) {
					if (sArray1[j][n] == sArray[i]) {
						g.clipRect(clipX, y, nW[j], nH[j]);
						g.drawImage(img[j], clipX - (nW[j] * n), y, 0);
						g.setClip(xClip, yClip, wClip, hClip);
						clipX += nW[j];
					}
				}
			}
		}
		g.setClip(xClip, yClip, wClip, hClip);
	}

}
