/*
 * Lays out and draws one line of text with a CharacterMapping bitmap font. The anchor's LEFT,
 * RIGHT and HCENTER and its TOP, BOTTOM and VCENTER flags decide how the bounding rect sits around
 * the base point pBase. resetPosition() refits the rect to the current rect's anchored edge or
 * centre when the text, anchor or mapping changes. resetPosition(x,y) instead lays it out from a
 * new base point. draw renders the glyphs left to right from the rect's top-left.
 */
package com.fendeto.engine.display;

import com.fendeto.engine.shape.Point;

import javax.microedition.lcdui.Graphics;

public class ImageString {
	protected Point pBase = new Point(); // 确定字符串位置的基点
	protected Rect rect = new Rect(); // 字符串占据的范围

	private int anchor = Graphics.TOP | Graphics.LEFT;

	private CharacterMapping chMap; // 影射规则

	private String words; // 字符串
	private boolean bFillBack; // 是否填充背景
	private int backColor; // 背景色

	public ImageString(CharacterMapping chMap) {
		this.chMap = chMap;
	}

	public void release() {
		chMap = null;
		words = null;
	}

	public void setChMap(CharacterMapping chMap) {
		// The same mapping or null is ignored; a relayout happens only once text exists, since
		// resetPosition() reads words.
		if (this.chMap != chMap && chMap != null) {
			this.chMap = chMap;
			if (words != null)
				resetPosition();
		}
	}

	public CharacterMapping getChMap() {
		return chMap;
	}

	public void setAnchor(int anchor) {
		if (this.anchor != anchor) {
			this.anchor = anchor;
			if (words != null)
				resetPosition();
		}
	}

	public int getAnchor() {
		return anchor;
	}

	public void setFillBackground(boolean b) {
		bFillBack = b;
	}

	public void setFillColor(int c) {
		backColor = c;
	}

	public void setContent(String str) {
		// Relayout only on a real change in the text.
		if (words == null || !words.equals(str)) {
			words = str;
			resetPosition();
		}
	}

	public void setPosition(int x, int y) {
		resetPosition(x, y);
	}

	/*----------------------------------------------------------
	 * resetPosition（）
	 * 按照当前锚点、原有范围和字符串内容重新计算字符串的占据范围及基点
	 ---------------------------------------------------------*/
	private void resetPosition() {
		// 1.计算字符串的宽高
		int wordsLength = words.length(); // 字符串长度
		int wordsWidth = 0; // 图片字符占据的范围
		int wordsHeight = 0;
		// A grid mapping gives width as the count times the cell width, e.g. "123" with 16-pixel
		// cells is 48 wide. Variable glyphs sum their widths and take the tallest height.
		if (chMap.isSameSize()) {
			wordsWidth = chMap.characterWidth() * wordsLength;
			wordsHeight = chMap.characterHeight();
		} else {
			for (int i = 0; i < wordsLength; i++) {
				char ch = words.charAt(i);
				wordsWidth += chMap.characterWidth(ch);
				int chHeight = chMap.characterHeight(ch);
				if (chHeight > wordsHeight)
					wordsHeight = chHeight;
			}
		}

		// 2.根据锚点pBase,anchor,字符宽高来计算字符范围Rect
		int xL = rect.getLeft(), xR = rect.getRight();
		int yT = rect.getTop(), yB = rect.getBottom();

		// x
		if ((anchor & Graphics.LEFT) != 0) { // 基点在最左边,基点为整个rect的左边
			// Keeps the old left edge, e.g. left 10 with width 48 gives right 58 and pBase.x 10.
			xR = xL + wordsWidth;
			pBase.x = xL;
		} else if ((anchor & Graphics.RIGHT) != 0) {// 基点在最右边,基点为rect的右边
			xL = xR - wordsWidth;
			pBase.x = xR;
		} else if ((anchor & Graphics.HCENTER) != 0) {// 基点在水平中间
			// Example: old rect 0..100 and width 47 give centre 50, half 23 and a new rect 27..73,
			// one pixel narrower than the text.
			int half = wordsWidth >> 1;
			int center = (xL + xR) >> 1;
			pBase.x = center;
			xL = center - half;
			xR = center + half;

		}

		// y
		if ((anchor & Graphics.TOP) != 0) { // 基点在最顶边,基点为rect的顶边
			yB = yT + wordsHeight;
			pBase.y = yT;
		} else if ((anchor & Graphics.BOTTOM) != 0) { // 基点在最底边,基点为rect的底边
			yT = yB - wordsHeight;
			pBase.y = yB;
		} else if ((anchor & Graphics.VCENTER) != 0) {// 基点在竖直中间
			int half = wordsHeight >> 1;
			int center = (yT + yB) >> 1;
			pBase.y = center;
			yT = center - half;
			yB = center + half;
		}

		rect.setPosition(xL, yT, xR, yB);
	}

	/**
	 * Tolerates null words. A grid mapping still gets its cell height, while a variable mapping
	 * gives a zero-size rect.
	 */
	private void resetPosition(int x, int y) {
		// 1.计算字符串的宽高
		int wordsLength = 0; // 字符串长度
		int wordsWidth = 0; // 图片字符占据的范围
		int wordsHeight = 0;
		if (words != null)
			wordsLength = words.length();
		if (chMap.isSameSize()) {
			wordsWidth = chMap.characterWidth() * wordsLength;
			wordsHeight = chMap.characterHeight();
		} else if (words != null) {
			for (int i = 0; i < wordsLength; i++) {
				char ch = words.charAt(i);
				wordsWidth += chMap.characterWidth(ch);
				int chHeight = chMap.characterHeight(ch);
				if (chHeight > wordsHeight)
					wordsHeight = chHeight;
			}
		}

		// 2.根据锚点pBase,anchor,字符宽高来计算字符范围Rect
		int xL = 0, xR = 0;
		int yT = 0, yB = 0;
		// x
		if ((anchor & Graphics.LEFT) != 0) { // 基点在最左边,基点为整个rect的左边
			xL = x;
			xR = x + wordsWidth;
			pBase.x = xL;
		} else if ((anchor & Graphics.RIGHT) != 0) {// 基点在最右边,基点为rect的右边
			xL = x - wordsWidth;
			xR = x;
			pBase.x = xR;
		} else if ((anchor & Graphics.HCENTER) != 0) {// 基点在水平中间
			int half = wordsWidth >> 1;
			xL = x - half;
			xR = x + half;
			pBase.x = x;
		}

		// y
		if ((anchor & Graphics.TOP) != 0) { // 基点在最顶边,基点为rect的顶边
			yT = y;
			yB = y + wordsHeight;
			pBase.y = yT;
		} else if ((anchor & Graphics.BOTTOM) != 0) { // 基点在最底边,基点为rect的底边
			yT = y - wordsHeight;
			yB = y;
			pBase.y = yB;
		} else if ((anchor & Graphics.VCENTER) != 0) {// 基点在竖直中间
			int half = wordsHeight >> 1;
			yT = y - half;
			yB = y + half;
			pBase.y = y;
		}

		rect.setPosition(xL, yT, xR, yB);
	}

	/**
	 * Glyphs always start at the rect's top-left, so the anchor affects only where the rect sits.
	 * An unmapped char draws nothing but still advances by characterWidth(ch).
	 */
	public void draw(Graphics g) {
		if (bFillBack) {
			g.setColor(backColor);
			g.fillRect(rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight());
		}

		if (words != null) {
			int length = words.length();
			int xPos = rect.getLeft(), yPos = rect.getTop();
			for (int i = 0; i < length; i++) {
				char tempChar = words.charAt(i);
				chMap.draw(g, tempChar, xPos, yPos);
				xPos += chMap.characterWidth(tempChar);
			}
		}
	}

	public void draw(Graphics g, int x, int y) {
		// Skips the relayout when the base point is unchanged; the setters already relayout after
		// changes to the anchor, text or mapping.
		if (pBase.x != x || pBase.y != y)
			resetPosition(x, y);
		draw(g);
	}

	public int getX() {
		return pBase.x;
	}

	public int getY() {
		return pBase.y;
	}

	public int getWidth() {
		return rect.getWidth();
	}

	public int getHeight() {
		return rect.getHeight();
	}
}
