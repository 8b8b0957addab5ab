/*
 * Picks a standard and a big font, each in plain and bold, from the device's small, medium and
 * large system fonts, and caches the width of one character and the height of each font as bytes.
 * The measurements are taken when the class loads, and the static block then runs setFont once, so
 * the public fields are filled before outside code can read them. getOneWordWidth maps a Font back
 * to its cached width. drawFontHeight paints the three plain heights in boxes and restores the
 * Graphics state afterwards.
 */
package com.fendeto.engine.tools;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 字体控制工具.
 */
public class FontTool {
    /**
     * Inclusive height band, 15 to 17, that a font must fall in to be chosen as the standard font.
     */
    protected static byte fontJudgeHeightMax = 17;
    protected static byte fontJudgeHeightMin = 15;
    protected static final Font font_s = Font.getFont(0, 0, Font.SIZE_SMALL);
    protected static final Font font_m = Font.getFont(0, 0, Font.SIZE_MEDIUM);
    protected static final Font font_l = Font.getFont(0, 0, Font.SIZE_LARGE);
    protected static final Font font_s_bold = Font.getFont(0, Font.STYLE_BOLD, Font.SIZE_SMALL);
    protected static final Font font_m_bold = Font.getFont(0, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    protected static final Font font_l_bold = Font.getFont(0, Font.STYLE_BOLD, Font.SIZE_LARGE);

    /**
     * Width of the single CJK character 时 stands for one word's width; the byte cast wraps any
     * value above 127.
     */
    protected static byte iFontW_s = (byte) font_s.stringWidth("时");
    protected static byte iFontH_s = (byte) font_s.getHeight();
    protected static byte iFontW_m = (byte) font_m.stringWidth("时");
    protected static byte iFontH_m = (byte) font_m.getHeight();
    protected static byte iFontW_l = (byte) font_l.stringWidth("时");
    protected static byte iFontH_l = (byte) font_l.getHeight();
    protected static byte iFontW_s_bold = (byte) font_s_bold.stringWidth("时");
    protected static byte iFontH_s_bold = (byte) font_s_bold.getHeight();
    protected static byte iFontW_m_bold = (byte) font_m_bold.stringWidth("时");
    protected static byte iFontH_m_bold = (byte) font_m_bold.getHeight();
    protected static byte iFontW_l_bold = (byte) font_l_bold.stringWidth("时");
    protected static byte iFontH_l_bold = (byte) font_l_bold.getHeight();

    /**
     * Written only by setFont; the standard and big slots may refer to the same font.
     */
    public static byte fontWidthStandard;
    public static byte fontWidthStandardBold;
    public static byte fontHeightStandard;
    public static byte fontHeightStandardBold;
    public static Font fontStandard;
    public static Font fontStandardBold;
    public static byte fontWidthBig;
    public static byte fontWidthBigBold;
    public static byte fontHeightBig;
    public static byte fontHeightBigBold;
    public static Font fontBig;
    public static Font fontBigBold;

    static {
        // Java runs static initializers in source order, so this block must stay below the
        // measurement fields or setFont would read zeros.
        setFont();
    }

    /**
     * If the large height is in the band, large is both standard and big. Otherwise, if the medium
     * height is in the band, medium is standard and large is big. If neither fits, small is
     * standard and medium is big. Example: heights 12, 16, 20 give medium standard and large big.
     */
    protected static void setFont() {
        if (iFontH_l >= fontJudgeHeightMin && iFontH_l <= fontJudgeHeightMax) {
            fontStandard = font_l;
            fontWidthStandard = iFontW_l;
            fontHeightStandard = iFontH_l;
            fontBig = font_l;
            fontWidthBig = iFontW_l;
            fontHeightBig = iFontH_l;
            fontStandardBold = font_l_bold;
            fontWidthStandardBold = iFontW_l_bold;
            fontHeightStandardBold = iFontH_l_bold;
            fontBigBold = font_l_bold;
            fontWidthBigBold = iFontW_l_bold;
            fontHeightBigBold = iFontH_l_bold;
        } else if (iFontH_m >= fontJudgeHeightMin && iFontH_m <= fontJudgeHeightMax) {
            fontStandard = font_m;
            fontWidthStandard = iFontW_m;
            fontHeightStandard = iFontH_m;
            fontBig = font_l;
            fontWidthBig = iFontW_l;
            fontHeightBig = iFontH_l;
            fontStandardBold = font_m_bold;
            fontWidthStandardBold = iFontW_m_bold;
            fontHeightStandardBold = iFontH_m_bold;
            fontBigBold = font_l_bold;
            fontWidthBigBold = iFontW_l_bold;
            fontHeightBigBold = iFontH_l_bold;
        } else {
            fontStandard = font_s;
            fontWidthStandard = iFontW_s;
            fontHeightStandard = iFontH_s;
            fontBig = font_m;
            fontWidthBig = iFontW_m;
            fontHeightBig = iFontH_m;
            fontStandardBold = font_s_bold;
            fontWidthStandardBold = iFontW_s_bold;
            fontHeightStandardBold = iFontH_s_bold;
            fontBigBold = font_m_bold;
            fontWidthBigBold = iFontW_m_bold;
            fontHeightBigBold = iFontH_m_bold;
        }
    }

    public static int getOneWordWidth(Font f) {
        int style = f.getStyle();
        int size = f.getSize();
        int width = 0;
        // Bold is tested first with ==, so a style that combines bold with other flags fails these
        // tests and gets the plain width for its size.
        if (style == Font.STYLE_BOLD && size == Font.SIZE_SMALL) {
            width = FontTool.iFontW_s_bold;
        } else if (style == Font.STYLE_BOLD && size == Font.SIZE_MEDIUM) {
            width = iFontW_m_bold;
        } else if (style == Font.STYLE_BOLD && size == Font.SIZE_LARGE) {
            width = iFontW_l_bold;
        } else if (size == Font.SIZE_SMALL) {
            width = iFontW_s;
        } else if (size == Font.SIZE_MEDIUM) {
            width = iFontW_m;
        } else if (size == Font.SIZE_LARGE) {
            width = iFontW_l;
        } else {
            // A size outside the three constants is printed and the method returns 0.
            System.out.println("FontTool Is Not Engine Font style:" + style + " size:" + size);
        }
        return width;
    }

    /**
     * 画字体高
     *
     * @param g
     */
    public static void drawFontHeight(Graphics g) {
        // Color, font and clip are saved here and restored at the end, so callers see no change in
        // the Graphics state.
        int originColor = g.getColor();
        Font font = g.getFont();
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        g.setFont(font_s);
        // Boxes are 100 wide at x 100, 250 and 400, with bottoms at y 525 and height font height
        // plus 6. Example: iFontH_s 12 gives y = 525 − 18 = 507.
        int x = 100;
        int y = 525 - (iFontH_s + 6);
        // The clip is narrowed to each box before filling it, so each box and its label are drawn
        // only inside that box.
        g.setClip(x, y, 100, iFontH_s + 6);
        g.setColor(0x00000000);
        g.fillRect(x, y, 100, iFontH_s + 6);
        g.setColor(0x00ffffff);
        g.drawString("iFontH_s:" + iFontH_s, x + 5, y + 3, Graphics.LEFT | Graphics.TOP);
        g.setFont(font_m);
        x = 250;
        y = 525 - (iFontH_m + 6);
        g.setClip(x, y, 100, iFontH_m + 6);
        g.setColor(0x00000000);
        g.fillRect(x, y, 100, iFontH_m + 6);
        g.setColor(0x00ffffff);
        g.drawString("iFontH_m:" + iFontH_m, x + 5, y + 3, Graphics.LEFT | Graphics.TOP);
        g.setFont(font_l);
        x = 400;
        y = 525 - (iFontH_l + 6);
        g.setClip(x, y, 100, iFontH_l + 6);
        g.setColor(0x00000000);
        g.fillRect(x, y, 100, iFontH_l + 6);
        g.setColor(0x00ffffff);
        g.drawString("iFontH_l:" + iFontH_l, x + 5, y + 3, Graphics.LEFT | Graphics.TOP);
        // Restored in reverse of the save, with the clip last, so the caller's drawing area is as
        // it was.
        g.setColor(originColor);
        g.setFont(font);
        g.setClip(clipX, clipY, clipW, clipH);
    }

}
