/*
 * Static helpers for drawing on a MIDP Graphics and for the per-frame numbers that drive
 * animations. Outlined text is drawn as four one-pixel-offset copies in the stroke colour with the
 * text on top. The move family eases a value toward a target, either by halving or by equal steps,
 * as a countdown falls; each ...At variant replays that countdown from maxTimes down to times. The
 * colour variants apply the same steps to each RGB channel. Shape, dot-matrix text and selector
 * drawing all turn Graphics anchor bits into a top-left corner before drawing.
 */
package com.fendeto.plantsarmy;

import com.fendeto.engine.display.RichText;
import com.fendeto.engine.game.EngineThread;
import com.fendeto.engine.tools.DrawConstant;
import com.fendeto.engine.tools.MathTool;

import javax.microedition.lcdui.Graphics;

public class DrawTool {

	public static void drawStrokedString(Graphics g, int colorString, int colorStroke, String str, int x, int y, byte anchor) {
		// MIDP drawString does not accept VCENTER, so a vertically centred anchor is turned into
		// TOP by lifting y by half the font height. The outline copies and the final text then
		// share that anchor.
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= g.getFont().getHeight() >> 1;
			anchor -= Graphics.VCENTER;
			anchor += Graphics.TOP;
		}
		
		// Outline pass: four copies shifted one pixel left, right, up and down; the text drawn
		// last covers their middle and leaves a one-pixel rim.
		g.setColor(colorStroke);
		g.drawString(str, x- 1, y, anchor);
		g.drawString(str, x + 1, y, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x, y + 1, anchor);
				
		g.setColor(colorString);
		g.drawString(str, x, y, anchor);
	}
	
	public static void drawStrokedRichText(Graphics g, int colorString, int colorStroke, RichText rt, int x, int y) {
		// Same outline scheme as drawStrokedString, done by recolouring the RichText between
		// passes; the RichText is left set to colorString afterwards.
		rt.setColor(colorStroke);
		rt.draw(g, x - 1, y);
		rt.draw(g, x + 1, y);
		rt.draw(g, x, y - 1);
		rt.draw(g, x, y + 1);
		
		rt.setColor(colorString);
		rt.draw(g, x, y);
	}
	
	/**
	 * Halfway step whose target shifts once times reaches bufferFrames: below it the value goes
	 * half the way to tgt, otherwise half the way to tgt + buffer; times 0 or less returns tgt
	 * unchanged. Example: move(0, 100, 10, 3, 5) takes the second branch and gives 0 + 110 / 2 =
	 * 55, while times 2 gives 50.
	 */
	public static int move(int src, int tgt, int buffer, int bufferFrames, int times) {
		if (times > 0){
			if (times < bufferFrames) {
				tgt = src + (tgt - src) / 2;
			}else{
				tgt = src + (tgt + buffer - src) / 2;
			}
		}
		return tgt;
	}
	
	/**
	 * One easing step: half the remaining distance, rounded toward zero by int division, or a snap
	 * to tgt when times reaches 0. move(200, 100, 1) gives 200 + (-100) / 2 = 150.
	 */
	public static int move(int src, int tgt, int times) {
		if (times > 0) {
			return src + (tgt - src) / 2;
		}else{
			return tgt;
		}
	}
	
	/**
	 * Value at step times of a halving countdown that began at maxTimes: move is applied once for
	 * each of maxTimes, maxTimes - 1, down to times + 1. moveAt(0, 100, 0, 3) goes 50, 75, 87 and
	 * returns 87; times at or above maxTimes returns src.
	 */
	public static int moveAt(int src, int tgt, int times, int maxTimes) {
		int value = src;
		for (int tempTimes = maxTimes; tempTimes > times; --tempTimes) {
			value = move(value, tgt, tempTimes);
		}
		return value;
	}
	
	/**
	 * Covers 1/(times + 1) of the remaining distance, so a falling countdown of calls moves in
	 * equal steps; moveUniform(0, 100, 3) gives 25.
	 */
	public static int moveUniform(int src, int tgt, int times) {
		return (tgt - src) / (times + 1) + src;
	}
	
	/**
	 * moveUniformAt(0, 100, 0, 3) runs steps 3, 2, 1: 25, then 25 + 75 / 3 = 50, then 50 + 50 / 2
	 * = 75, and returns 75. The steps stay equal because the divisor shrinks along with the
	 * remaining distance.
	 */
	public static int moveUniformAt(int src, int tgt, int times, int maxTimes) {
		int value = src;
		for (int tempTimes = maxTimes; tempTimes > times; --tempTimes) {
			value = moveUniform(value, tgt, tempTimes);
		}
		return value;
	}
	
	/**
	 * Splits both colours into 8-bit red, green and blue, eases each channel with move and packs
	 * them back. The top byte is masked off, so the result carries no alpha bits; times 0 returns
	 * tgt as given.
	 */
	public static int moveColor(int src, int tgt, int times) {
		if (times > 0) {
			int sr = (src & 0xFF0000) >> 16;
			int sg = (src & 0xFF00) >> 8;
			int sb = src & 0xFF;
			int tr = (tgt & 0xFF0000) >> 16;
			int tg = (tgt & 0xFF00) >> 8;
			int tb = tgt & 0xFF;
			tgt = move(sr, tr, times) << 16 | move(sg, tg, times) << 8 | move(sb, tb, times);
		}
		return tgt;
	}
	
	/**
	 * Per-channel form of moveUniform with the same packing; drawSelector builds its trail colours
	 * from it.
	 */
	public static int moveColorUniform(int src, int tgt, int times) {
		if (times > 0) {
			int sr = (src & 0xFF0000) >> 16;
			int sg = (src & 0xFF00) >> 8;
			int sb = src & 0xFF;
			int tr = (tgt & 0xFF0000) >> 16;
			int tg = (tgt & 0xFF00) >> 8;
			int tb = tgt & 0xFF;
			tgt = moveUniform(sr, tr, times) << 16 | moveUniform(sg, tg, times) << 8 | moveUniform(sb, tb, times);
		}
		return tgt;
	}
	
	/**
	 * Replays moveColor from maxTimes down to times + 1, like moveAt but per channel.
	 */
	public static int moveColorAt(int src, int tgt, int times, int maxTimes) {
		int tempColor = src;
		for (int tempTimes = maxTimes; tempTimes > times; --tempTimes) {
			tempColor = moveColor(tempColor, tgt, tempTimes);
		}
		return tempColor;
	}
	
	public static int moveColorUniformAt(int src, int tgt, int times, int maxTimes) {
		int tempColor = src;
		for (int tempTimes = maxTimes; tempTimes > times; --tempTimes) {
			tempColor = moveColorUniform(tempColor, tgt, tempTimes);
		}
		return tempColor;
	}
	
	/**
	 * Folds a count running 0..max into a rise and fall: with max 10, cur 3 and cur 7 both give 3,
	 * and cur 5 gives 5.
	 */
	public static int moveTurn(int cur, int max) {
		return cur > max >> 1 ? max - cur : cur;
	}
	
	/**
	 * Maps a delta to a whole-degree direction in 0..359 using the arctan table in MathTool. The
	 * axis cases are fixed: (0, positive) gives 270, (positive, 0) gives 180 and (negative, 0)
	 * gives 0. (0, 0) falls into the first branch and gives 90.
	 */
	public static int getAngle(int deltaX, int deltaY) {
		int a;
		if (deltaX == 0) {
			if (deltaY > 0) {
				a = 270;
			}else{
				a = 90;
			}
		}else if (deltaY == 0) {
			if (deltaX > 0) {
				a = 180;
			}else{
				a = 0;
			}
		}else{
			//arctan
			int ptan = deltaY * 100 / deltaX;
			// The ratio is scaled by 100 and truncated before the lookup. arctan gives -90..90, the
			// direction for a negative deltaX, so a positive deltaX turns it half round.
			a = (MathTool.arctan(ptan) + (deltaX > 0 ? 180 : 360)) % 360;
		}
		return a;
	}
	
	/**
	 * Tests whether a lies on the arc running up from srcA to tgtA, both ends included. srcA and
	 * tgtA are brought into 0..359 first, but a is used as given, so a should already be in that
	 * range; equal ends give false. Example: srcA -60 becomes 300, and with tgtA 30, a = 10 is in
	 * range while a = 100 is not.
	 */
	public static boolean bIsAngleInRange(int a, int srcA, int tgtA) {
		if (srcA >= 360) {
			srcA = srcA % 360;
		}else if (srcA < 0) {
			while (srcA < 0) srcA += 360;
		}
		if (tgtA >= 360) {
			tgtA = tgtA % 360;
		}else if (tgtA < 0) {
			while (tgtA < 0) tgtA += 360;
		}
		
		boolean b;
		if (srcA < tgtA) {
			if (a < srcA || a > tgtA) {
				b = false;
			}else{
				b = true;
			}
		}else if (srcA > tgtA) {
			// The range wraps through 0, so only the gap between tgtA and srcA lies outside it.
			if (a > tgtA && a < srcA) {
				b = false;
			}else{
				b = true;
			}
		}else{
			b = false;
		}
		return b;
	}
	
	/**
	 * Returns the point at step times on a curved path as a new two-element array, leaving src and
	 * tgt unmodified; once times reaches timesMax, the tgt array itself is returned. The angle is
	 * the direction from tgt to src given by getAngle, turned by -90 at step 0 and by 0 at
	 * timesMax. The distance from src grows in proportion to times / timesMax.
	 */
	public static int[] moveArc(int[] src, int[] tgt, int times, int timesMax) {
		if (times < timesMax) {
			int[] cur = new int[] {src[0], src[1]};
			
			int deltaX = src[0] - tgt[0];
			int deltaY = src[1] - tgt[1];
			//init angle
			int a = getAngle(deltaX, deltaY);
			//move angle
			a = a - 90 + times * 90 / timesMax;
			//init distance
			int d;
			int psqrt = deltaX * deltaX + deltaY * deltaY;
			// Squared distances of 100 or less index MathTool.sqrt directly; larger ones index it
			// with psqrt / 100, dropping the remainder. Since sqrt(n) is ten times sqrt(n / 100),
			// dividing by 10 instead of 100 keeps both branches on the same scale.
			if (psqrt <= 100) {
				d = MathTool.sqrt[psqrt] * times / timesMax / 100;
			}else{
				d = MathTool.sqrt[psqrt / 100] / 10 * times / timesMax;
			}
			//update current pixel
			cur[0] = src[0] + MathTool.cos(a) * d / 100;
			cur[1] = src[1] + MathTool.sin(a) * d / 100;
			//return curPt
			tgt = cur;
		}
		return tgt;
	}
	
	/**
	 * scale is a percentage applied to width and height before anchoring: w 40 at scale 150
	 * becomes 60.
	 */
	public static void drawRectScaling(Graphics g, int x, int y, int w, int h, int scale, byte anchor) {
		drawRect(g, x, y, w * scale / 100, h * scale / 100, anchor);
	}
	
	/**
	 * Turns the anchor into a top-left corner. HCENTER moves x left by half the width (w 11 moves
	 * it by 5) and RIGHT by the full width; VCENTER and BOTTOM do the same with h. With none of
	 * these set, x and y are the top-left corner, and HCENTER wins when both HCENTER and RIGHT are
	 * set.
	 */
	public static void drawRect(Graphics g, int x, int y, int w, int h, byte anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= w >> 1;
		}else if ((anchor & Graphics.RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= h >> 1;
		}else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= h;
		}
		g.drawRect(x, y, w, h);
	}
	
	public static void fillRectScaling(Graphics g, int x, int y, int w, int h, int scale, byte anchor) {
		fillRect(g, x, y, w * scale / 100, h * scale / 100, anchor);
	}
	
	/**
	 * Same anchor rules as drawRect, filled.
	 */
	public static void fillRect(Graphics g, int x, int y, int w, int h, byte anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= w >> 1;
		}else if ((anchor & Graphics.RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= h >> 1;
		}else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= h;
		}
		g.fillRect(x, y, w, h);
	}
	
	public static void drawRoundScaling(Graphics g, int x, int y, int r, int scale, byte anchor) {
		drawRound(g, x, y, r * scale / 100, anchor);
	}
	
	/**
	 * r serves as the width, the height and both arc sizes, so the outline is a circle r pixels
	 * across. The anchor offsets therefore use r and r / 2, as for a square of side r.
	 */
	public static void drawRound(Graphics g, int x, int y, int r, byte anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= r >> 1;
		}else if ((anchor & Graphics.RIGHT) != 0) {
			x -= r;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= r >> 1;
		}else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= r;
		}
		g.drawRoundRect(x, y, r, r, r, r);
	}
	
	public static void fillRoundScaling(Graphics g, int x, int y, int r, int scale, byte anchor) {
		fillRound(g, x, y, r * scale / 100, anchor);
	}
	
	/**
	 * Filled form of drawRound with the same anchoring.
	 */
	public static void fillRound(Graphics g, int x, int y, int r, byte anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= r >> 1;
		}else if ((anchor & Graphics.RIGHT) != 0) {
			x -= r;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= r >> 1;
		}else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= r;
		}
		g.fillRoundRect(x, y, r, r, r, r);
	}

	/**
	 * Anchors the selector box the same way as drawRect, then draws it from the top-left corner.
	 */
	public static void drawSelector(Graphics g, int colorFront, int colorBack, int fade, int point, int x, int y, int w, int h, byte anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= w >> 1;
		}else if ((anchor & Graphics.RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= h >> 1;
		}else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= h;
		}
		drawSelector(g, colorFront, colorBack, fade, point, x, y, w, h);
	}
	
	/**
	 * Draws point markers that run clockwise round the border of a w by h box on a grid of 5-pixel
	 * cells, each followed by a trail of fade cells. The border has (col + row) * 2 cells, the
	 * markers sit pc cells apart and cur moves them one cell per engine tick. point must be
	 * positive and at most (col + row) * 2, otherwise pc is 0 and the modulo divides by zero.
	 * Example: w 50, h 30 and point 4 give col 10, row 6, 32 border cells and pc 8.
	 */
	public static void drawSelector(Graphics g, int colorFront, int colorBack, int fade, int point, int x, int y, int w, int h) {
		final int size = 5;
		final int col = w / size;
		final int row = h / size;
		final int pc = (col + row) * 2 / point;
		final int cur = EngineThread.iTickCount % pc;
		
		for (int i = 0; i < fade; ++i) {
			// Trail cell i takes i + 1 uniform steps out of fade + 1 from colorBack toward
			// colorFront, so the leading cell is closest to colorFront. With fade 3, a channel
			// going from 0 to 255 gets 51, 102 and 153.
			g.setColor(moveColorUniformAt(colorBack, colorFront, fade - i, fade + 1));
			for (int j = 0; j < point; ++j) {
				drawSelectorP(g, j * pc + cur + i, x, y, col, row, size);
			}
		}
	}
	
	/**
	 * Maps a position along the border to a cell, wrapping every (col + row) * 2 positions: top
	 * edge left to right, right edge downward, bottom edge right to left, left edge upward. Cells
	 * are centred on grid points, so they straddle the box edge. With col 10 and row 6, position
	 * 12 lands on the right edge, 2 cells down.
	 */
	private static void drawSelectorP(Graphics g, int cur, int x, int y, int col, int row, int size) {
		int i = cur % ((col + row) * 2);
		if (i < col) {
			fillRect(g, x + i * size, y, size, size, (byte)(Graphics.HCENTER | Graphics.VCENTER));
		}else if (i < col + row) {
			fillRect(g, x + col * size, y + (i - col) * size, size, size, (byte)(Graphics.HCENTER | Graphics.VCENTER));
		}else if (i < col * 2 + row) {
			fillRect(g, x + (col * 2 + row - i) * size, y + row * size, size, size, (byte)(Graphics.HCENTER | Graphics.VCENTER));
		}else{
			fillRect(g, x, y + ((col + row) * 2 - i) * size, size, size, (byte)(Graphics.HCENTER | Graphics.VCENTER));
		}
	}
	
	/**
	 * Builds an arithmetic sequence stored as shorts; values wrap at the 16-bit limit, so begin 0,
	 * add 20000 and size 3 give 0, 20000, -25536. size 0 gives an empty array.
	 */
	public static short[] getShortArray(int begin, int add, int size) {
		short[] array = new short[size];
		short temp = (short)begin;
		for (int i = 0; i < size; ++i) {
			array[i] = temp;
			temp += add;
		}
		return array;
	}
	
	/**
	 * The array starts at begin and each next value adds add.
	 */
	public static int[] getIntArray(int begin, int add, int size) {
		// getIntArray(5, 3, 4) gives {5, 8, 11, 14}.
		int[] array = new int[size];
		int temp = begin;
		for (int i = 0; i < size; ++i) {
			array[i] = temp;
			temp += add;
		}
		return array;
	}
	
	/**
	 * Draws text in the dot-matrix font. Each glyph is 5 by 9 cells of size pixels, with one cell
	 * of gap between glyphs, so n characters span n * 5 * size + (n - 1) * size pixels. Example:
	 * "AB" at size 2 is 22 wide, and HCENTER shifts x left by 11. size 0 draws nothing.
	 */
	public static void drawDotString(Graphics g, String s, int size, int x, int y, byte anchor) {
		if (size == 0) {
			return;
		}
		int w = size * 5;
		int h = size * 9;
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= (s.length() * w + (s.length() - 1) * size) >> 1;
		}else if ((anchor & Graphics.RIGHT) != 0) {
			x -= (s.length() * w + (s.length() - 1) * size);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= h >> 1;
		}else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= h;
		}
		for (int n = 0; n < s.length(); ++n) {
			char c = s.charAt(n);
			drawDotChar(g, c, size, x, y);
			x += w + size;
		}
	}
	
	/**
	 * dots is indexed [row][column]. A null glyph, as for a space, draws nothing, while the caller
	 * still advances x.
	 */
	private static void drawDotChar(Graphics g, char c, int size, int x, int y) {
		byte[][] dots = getDots(c);
		if (dots != null) {
			for (int i = 0; i < 9; ++i) {
				for (int j = 0; j < 5; ++j) {
					if (dots[i][j] != 0) {
						g.fillRect(j * size + x, i * size + y, size, size);
					}
				}
			}
		}
	}
	
	/**
	 * Same layout and anchoring as drawDotString, with each glyph outlined.
	 */
	public static void drawStrokedDotString(Graphics g, String str, int colorString, int colorStroke, int size, int x, int y, byte anchor) {
		if (size == 0) {
			return;
		}
		int w = size * 5;
		int h = size * 9;
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= (str.length() * w + (str.length() - 1) * size) >> 1;
		}else if ((anchor & Graphics.RIGHT) != 0) {
			x -= str.length() * w + (str.length() - 1) * size;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= h >> 1;
		}else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= h;
		}
		for (int n = 0; n < str.length(); ++n) {
			char c = str.charAt(n);
			drawStrokedDotChar(g, c, colorString, colorStroke, size, x, y);
			x += w + size;
		}
	}
	
	private static void drawStrokedDotChar(Graphics g, char c, int colorChar, int colorStroke, int size, int x, int y) {
		byte[][] dots = getDots(c);
		if (dots != null) {
			//stroke
			g.setColor(colorStroke);
			// Each set cell gets a rectangle outline one pixel larger on every side. All outlines
			// go down before any fill, so a neighbouring cell's outline cannot cover a filled
			// cell.
			for (int i = 0; i < 9; ++i) {
				for (int j = 0; j < 5; ++j) {
					if (dots[i][j] != 0) {
						g.drawRect(j * size + x - 1, i * size + y - 1, size + 1, size + 1);
					}
				}
			}
			//char
			g.setColor(colorChar);
			for (int i = 0; i < 9; ++i) {
				for (int j = 0; j < 5; ++j) {
					if (dots[i][j] != 0) {
						g.fillRect(j * size + x, i * size + y, size, size);
					}
				}
			}
		}
	}
	
	/**
	 * Picks the glyph from DrawConstant.DOT_CHAR: 0 for any unlisted character, 1..10 for digits,
	 * 11..36 for A..Z and 37..62 for a..z, so '7' gives 8 and 'c' gives 39. A space returns null.
	 */
	private static byte[][] getDots(char c) {
		byte[][] dots = null;
		if (c == ' ') {
			//do nothing
		}else if (c >= '0' && c <= '9') {
			dots = DrawConstant.DOT_CHAR[1 + c - '0'];
		}else if (c >= 'A' && c <= 'Z') {
			dots = DrawConstant.DOT_CHAR[11 + c - 'A'];
		}else if (c >= 'a' && c <= 'z') {
			dots = DrawConstant.DOT_CHAR[37 + c - 'a'];
		}else{
			dots = DrawConstant.DOT_CHAR[0];
		}
		return dots;
	}
	
	/**
	 * Converts hue in degrees, and saturation and value in percent, to a packed 0xRRGGBB int. h is
	 * wrapped into 0..359, and s and v are taken modulo 101. hi picks the 60-degree sextant and f
	 * is the position inside it in percent; p is the low channel, q the falling one and t the
	 * rising one, each scaled to 0..255.
	 */
	public static int getHSV(int h, int s, int v) {
		//h[0-360],s[0-100],v[0-100]
		//通过HSV模型来获得颜色  
		int r = 0, g = 0, b = 0;  
		if(h >= 360) {
			while(h >= 360) h -= 360;
		}else if(h < 0) {
			while(h < 0) h += 360;
		}
		
		s = s % 101;
		v = v % 101;
		int hi = h / 60;  
		int f = (h - hi * 60) * 100 / 60;  
		int p = (100 - s) * v * 255 / 10000;  
		int q = (100 - (f * s / 100)) * v * 255 / 10000;  
		int t = (100 - ((100 - f) * s / 100)) * v * 255 / 10000;  
		int vv = v * 255 / 100;  
		// Example: h 30, s 100, v 100 gives hi 0, f 50, p 0 and t 127, so r 255, g 127, b 0. h 120
		// at full s and v gives 0x00FF00.
		switch (hi) {  
			case 0:  
				r = vv;  
				g = t;  
				b = p;  
				break;  
			case 1:  
				r = q;  
				g = vv;  
				b = p;  
				break;  
			case 2:  
				r = p;  
				g = vv;  
				b = t;  
				break;  
			case 3:  
				r = p;  
				g = q;  
				b = vv;
				break;  
			case 4:  
				r = t;  
				g = p;  
				b = vv;  
				break;  
			case 5:  
				r = vv;  
				g = p;  
				b = q;  
				break;  
		}
		return r << 16 | g << 8 | b;
	}
}
