/*
 * Draws wrapped text in the rectangle's color, using one of three system fonts picked by the size
 * index. cutTxt breaks text into lines that fit a pixel width. It moves breaks back so an ASCII
 * word isn't split and listed punctuation doesn't start a line. The draw methods stack those lines
 * one font height apart and return the height used. In section mode the text is split on '|' into
 * paragraphs whose first lines are indented by two widths of a wide character.
 */
package com.fendeto.engine.lac.draw;

import com.fendeto.engine.tools.StringTool;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 
 * 蓝卡字符串
 * 
 * 
 */
public class LacString extends LacRect {
	String m_text;

	int m_face;

	int m_size;

	int m_style;

	boolean m_bSection = false;

	/**
	 * m_size indexes this array: 0 small, 1 medium, 2 large.
	 */
	public static Font[] m_fonts = {
			Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL),
			Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_MEDIUM),
			Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE) };

	private static char[] lineFrontForbidenCharSet = new char[] { '！', '。', '，',
			'!', ',', '.' };

	public String getText() {
		return m_text;
	}

	public void setText(String text) {
		m_text = text;
	}

	public void setFace(int face) {
		m_face = face;
	}

	public int getFace() {
		return m_face;
	}

	public void setSize(int size) {
		m_size = size;
	}

	public int getSize() {
		return m_size;
	}

	public void setStyle(int style) {
		m_style = style;
	}

	public int getStyle() {
		return m_style;
	}

	public void setSection(boolean bSection) {
		m_bSection = bSection;
	}

	public boolean isSection() {
		return m_bSection;
	}

	public void draw(Graphics g) {
		draw(g, x, y);
	}

	public void draw(Graphics g, int drawx, int drawy) {
		g.setColor(m_color);
		if (m_text != null) {
			if (m_bSection) {
				drawSection(g, m_text, drawx, drawy, width, m_color,
						m_fonts[m_size]);
			} else {
				draw(g, m_text, drawx, drawy, width, m_color, m_fonts[m_size]);
			}
		}
	}

	public static int drawSection(Graphics g, String text, int x, int y,
			int width, int color, Font font) {
		g.setFont(font);
		g.setColor(color);
		int drawheight = 0;

		String[][] temp = cutSection(text, font, width);
		int h = font.getHeight();
		int line = 0;
		int headWidth = font.charWidth('国') * 2;
		for (int i = 0; i < temp.length; i++) {
			for (int j = 0; j < temp[i].length; j++) {
				if (j == 0) {
					g.drawString(temp[i][j], x + headWidth, line * h + y, 0);
				} else {
					g.drawString(temp[i][j], x, line * h + y, 0);
				}

				line++;
			}
			// Every line counts, indented or not, so the result is the number of lines times the
			// font height.
			drawheight += h * temp[i].length;
		}
		return drawheight;
	}

	public static String[][] cutSection(String text, Font font, int width) {
		String[][] result = null;

		String[] lines = StringTool.splitString(text, '|');

		if (lines != null) {
			result = new String[lines.length][];

			for (int i = 0; i < lines.length; i++) {
				result[i] = cutTxt(lines[i], font, width, true);
			}
			return result;
		}

		return result;

	}

	public static int draw(Graphics g, String text, int x, int y, int width,
			int color, Font font) {
		g.setFont(font);
		g.setColor(color);
		String[] temp = cutTxt(text, font, width, false);
		int h = font.getHeight();
		for (int i = 0; i < temp.length; i++) {
			g.drawString(temp[i], x, i * h + y, 0);
		}
		return temp.length * h;
	}

	public static int drawCenter(Graphics g, String text, int width, int x,
			int y, int color, Font font) {
		g.setFont(font);
		g.setColor(color);
		String[] temp = cutTxt(text, font, width, false);
		int h = font.getHeight();
		for (int i = 0; i < temp.length; i++) {
			// Each line is centered in width by adding (width - line width) >> 1 to x. In this
			// method's parameters, width comes before x.
			g.drawString(temp[i], (width - g.getFont().stringWidth(temp[i])
					>> 1)
					+ x, i * h + y, 0);
		}
		return temp.length * h;
	}

	public static String[] cutTxt(String text, Font font, int width,
			boolean bSection) {
		int headWidth = 0;
		if (bSection) {
			headWidth = font.charWidth('国') * 2;
		}
		Vector v = new Vector();
		char[] sData = text.toCharArray();

		// The indent counts only toward the first line. After a width break, the new line starts
		// from the width of its first character.
		int nCurrWidth = headWidth;
		int start = 0;

		for (int index = 0; index <= sData.length; index++) {
			// The tail is always added, so empty text gives one empty line and text ending in a
			// break gives a trailing empty line.
			if (index >= sData.length) {
				v.addElement(text.substring(start, index));
				break;
			}

			char ch = sData[index];
			// '\n' and '^' force a break and are dropped, and a break at index 0 adds no empty
			// line.
			if (ch == '\n' || ch == '^') {
				if (index != 0)
					v.addElement(text.substring(start, index));
				start = index + 1;
				nCurrWidth = headWidth;
				continue;
			}

			nCurrWidth += font.charWidth(ch);

			if (nCurrWidth > width) {
				index = checkEndChar(text, start, index);

				v.addElement(text.substring(start, index));
				// The character at the new start is counted here, and the loop resumes after it.
				nCurrWidth = font.charWidth(text.charAt(index));
				start = index;
				continue;
			}
		}
		String[] temp = new String[v.size()];
		v.copyInto(temp);
		return temp;
	}

	private static boolean isStartForbidenChar(char ch) {
		int j = lineFrontForbidenCharSet.length;
		for (int i = 0; i < j; i++) {
			if (ch == lineFrontForbidenCharSet[i]) {
				return true;
			}
		}
		return false;

	}

	private static boolean isSimpleChar(char ch) {
		// Space is outside '!' to '~', so it counts as a break point between words.
		return isStartForbidenChar(ch) || (ch >= '!' && ch <= '~');

	}

	private static int checkEndChar(String text, int start, int index) {
		// Only lines of three or more characters are adjusted. In "中文ab" overflowing at 'b', the
		// scan back stops at '文' and the line ends after it, so "ab" moves down whole. If the
		// overflow character is listed punctuation, the line ends before that wide character,
		// which moves down with it. If every character back to start is simple, the break stays
		// put.
		if (index - start >= 3) {
			char endch = text.charAt(index);
			char endchCopy = endch;
			if (isSimpleChar(endch)) {
				int front;
				for (front = index - 1; front > start; front--) {
					endch = text.charAt(front);
					if (!isSimpleChar(endch)) {
						break;
					}
				}
				if (front != start) {
					if (isStartForbidenChar(endchCopy)) {
						index = front;
					} else {
						index = front + 1;
					}
				}
			}
		}
		return index;
	}

	public Object clone() {
		LacString lacstr = new LacString();
		lacstr.setPath(getPath());
		lacstr.setRect(x, y, width, height);
		lacstr.setColor(getColor());
		lacstr.setSize(getSize());
		lacstr.setFace(getFace());
		lacstr.setStyle(getStyle());
		lacstr.setText(getText());
		lacstr.setSection(isSection());
		return lacstr;
	}
}
