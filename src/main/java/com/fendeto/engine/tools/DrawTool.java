package com.fendeto.engine.tools;

import com.fendeto.engine.display.RichText;
import com.fendeto.engine.game.EngineThread;

import javax.microedition.lcdui.Graphics;

/**
 * 绘图工具类
 */
public class DrawTool {
    /**
     * 画带描边的文字
     */
    public static void drawStrokedString(Graphics g, int colorString,
                                         int colorStroke, String str, int x, int y, byte anchor) {
        // MIDP drawString does not accept VCENTER, so it is turned into TOP, shifted up by half
        // the font height.
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= g.getFont().getHeight() >> 1;
            anchor -= Graphics.VCENTER;
            anchor += Graphics.TOP;
        }
        // The stroke is four copies offset by one pixel, drawn before the main text so the text
        // stays on top.
        g.setColor(colorStroke);
        g.drawString(str, x - 1, y, anchor);
        g.drawString(str, x + 1, y, anchor);
        g.drawString(str, x, y - 1, anchor);
        g.drawString(str, x, y + 1, anchor);
        g.setColor(colorString);
        g.drawString(str, x, y, anchor);
    }

    /**
     * 画有描边的RichText
     *
     * @param g           Graphics
     * @param colorString int
     * @param colorStroke int
     * @param rt          RichText
     * @param x           int
     * @param y           int
     */
    public static void drawStrokedRichText(Graphics g, int colorString,
                                           int colorStroke, RichText rt, int x, int y) {
        // This changes rt's colour and leaves it at colorString afterwards.
        rt.setColor(colorStroke);
        rt.draw(g, x - 1, y);
        rt.draw(g, x + 1, y);
        rt.draw(g, x, y - 1);
        rt.draw(g, x, y + 1);
        rt.setColor(colorString);
        rt.draw(g, x, y);
    }

    /**
     * 移动实现
     *
     * @param src          int
     * @param tgt          int
     * @param buffer       缓冲阶段结束后加到目标上的偏移
     * @param bufferFrames
     * @param times        已进行帧数
     * @return int
     */
    public static int move(int src, int tgt, int buffer, int bufferFrames, int times) {
        // For times <= 0, tgt is returned as is. Otherwise the value goes half way toward tgt, or
        // toward tgt + buffer once bufferFrames is reached: src 0, tgt 100, buffer 20 gives 50,
        // then 60.
        if (times > 0) {
            if (times < bufferFrames) {
                tgt = src + (tgt - src) / 2;
            } else {
                tgt = src + (tgt + buffer * (1) - src) / 2;
            }
        }
        return tgt;
    }

    /**
     * 缓动
     *
     * @param src        int
     * @param tgt        int
     * @param frames int
     * @return int
     */
    public static int move(int src, int tgt, int frames) {
        return move(src, tgt, frames, 1);
    }

    /**
     * Each frame covers 1/2^shift of the gap. Only frames <= 0 lands exactly on tgt, because the
     * shift rounds toward negative infinity.
     */
    public static int move(int src, int tgt, int frames, int shift) {
        return frames > 0 ? src + ((tgt - src) >> shift) : tgt;
    }

    /**
     * 当执行到第times帧时，是这个值
     *
     * @param src
     * @param tgt
     * @param times
     * @param maxTimes
     * @return int
     */
    public static int moveAt(int src, int tgt, int times, int maxTimes) {
        int tempColor = src;
        for (int tempTimes = maxTimes; tempTimes > times; tempTimes--) {
            tempColor = move(tempColor, tgt, tempTimes);
        }
        return tempColor;
    }

    /**
     * Covers 1/(times + 1) of the gap, so times must not be -1. For example, src 0, tgt 90 and
     * times 2 give 30.
     */
    public static int moveUniform(int src, int tgt, int times) {
        return ((tgt - src) / (times + 1)) + src;
    }

    /**
     * 当执行到第times帧时，是这个值
     *
     * @param src
     * @param tgt
     * @param times
     * @param maxTimes
     * @return int
     */
    public static int moveUniformAt(int src, int tgt, int times, int maxTimes) {
        int tempColor = src;
        for (int tempTimes = maxTimes; tempTimes > times; tempTimes--) {
            tempColor = moveUniform(tempColor, tgt, tempTimes);
        }
        return tempColor;
    }

    /**
     * 颜色缓慢变化
     *
     * @param src            当前颜色
     * @param tgt            目标颜色
     * @param times          剩余帧数, 不大于0时直接返回目标颜色
     * @return int
     */
    public static int moveColor(int src, int tgt, int times) {
        // Channels are split out and eased separately, and alpha bits of src and tgt are dropped.
        // When times <= 0, tgt comes back unchanged, alpha included.
        if (times > 0) {
            int sr = (src & 0xFF0000) >> 16;
            int sg = (src & 0xFF00) >> 8;
            int sb = (src & 0xFF);
            int tr = (tgt & 0xFF0000) >> 16;
            int tg = (tgt & 0xFF00) >> 8;
            int tb = (tgt & 0xFF);
            tgt = (move(sr, tr, times) << 16)
                    | (move(sg, tg, times) << 8)
                    | move(sb, tb, times);
        }
        return tgt;
    }

    /**
     * 颜色匀速变化
     *
     * @param src            当前颜色
     * @param tgt            目标颜色
     * @param times          剩余帧数, 不大于0时直接返回目标颜色
     * @return int
     */
    public static int moveColorUniform(int src, int tgt, int times) {
        if (times > 0) {
            int sr = (src & 0xFF0000) >> 16;
            int sg = (src & 0xFF00) >> 8;
            int sb = (src & 0xFF);
            int tr = (tgt & 0xFF0000) >> 16;
            int tg = (tgt & 0xFF00) >> 8;
            int tb = (tgt & 0xFF);
            tgt = (moveUniform(sr, tr, times) << 16)
                    | (moveUniform(sg, tg, times) << 8)
                    | moveUniform(sb, tb, times);
        }
        return tgt;
    }

    /**
     * 当执行到第times帧时，是这个值
     *
     * @param src
     * @param tgt
     * @param times
     * @param maxTimes
     * @return int
     */
    public static int moveColorAt(int src, int tgt, int times, int maxTimes) {
        int tempColor = src;
        for (int tempTimes = maxTimes; tempTimes > times; tempTimes--) {
            tempColor = moveColor(tempColor, tgt, tempTimes);
        }
        return tempColor;
    }

    /**
     * 当执行到第times帧时，是这个值
     *
     * @param src
     * @param tgt
     * @param times
     * @param maxTimes
     * @return int
     */
    public static int moveColorUniformAt(int src, int tgt, int times, int maxTimes) {
        int tempColor = src;
        for (int tempTimes = maxTimes; tempTimes > times; tempTimes--) {
            tempColor = moveColorUniform(tempColor, tgt, tempTimes);
        }
        return tempColor;
    }

    /**
     * 达到极限时再往回返
     *
     * @param cur 演示的数值
     * @param max 最大的数值
     * @return int
     */
    public static int moveTurn(int cur, int max) {
        // Triangle wave: the value rises to max/2 and falls back. For example, max 10 and cur 7
        // give 3.
        return cur > max >> 1 ? (max - cur) : cur;
    }

    /**
     * 快速求"两点或两向量之间的距离"
     *
     * @param x1 src x
     * @param y1 src y
     * @param x2 tgt x
     * @param y2 tgt y
     * @return int
     */
    public static int getDistance(int x1, int y1, int x2, int y2) {
        return getDistance(x2 - x1, y2 - y1);
    }

    /**
     * Fast integer distance. While the squared length exceeds 1000 it is divided by 4 and the
     * result multiplier doubled, since sqrt(z) = 2 * sqrt(z / 4). This keeps every MathTool.sqrt
     * index at or below 1000. Truncation in each step makes the result approximate.
     */
    public static int getDistance(int xDelta, int yDelta) {
        int zSqr = xDelta * xDelta + yDelta * yDelta;
        int sqt = 1;
        while (zSqr > 1000) {
            zSqr >>= 2;
            sqt <<= 1;
        }
        if (zSqr > 100) {
            // Above 100 the index is cut by another factor of 10 and corrected with sqrt[10].
            // Dividing by 10000 removes the scale of two table values, as the lower branch divides
            // by 100 for one.
            sqt = MathTool.sqrt[zSqr / 10] * sqt * MathTool.sqrt[10] / 10000;
        } else {
            sqt = MathTool.sqrt[zSqr] * sqt / 100;
        }
        return sqt;
    }

    public static int getAngle(int x1, int y1, int x2, int y2) {
        return getAngle(x2 - x1, y2 - y1);
    }

    /**
     * Returns whole degrees in 0..359: 0 along +x and 90 along +y. The axes are answered directly,
     * so the division below never has a zero divisor.
     */
    public static int getAngle(int detalX, int detalY) {
        int i = 0;
        int index = -1;
        if (detalX == 0) {
            return detalY > 0 ? 90 : 270;
        }
        if (detalY == 0) {
            return detalX > 0 ? 0 : 180;
        }
        // MathTool.tan is compared with the ratio times 100. The loop takes the first degree whose
        // entry is at least |dy/dx|, then keeps whichever neighbour is closer. If the ratio passes
        // every entry, index stays -1 and the direction is taken as vertical.
        int v = detalY * 100 / detalX;
        int value = v < 0 ? (-v) : v;
        for (i = 0; i <= 90; i++) {
            if (MathTool.tan[i] == value) {
                index = i;
                break;
            } else if (MathTool.tan[i] > value) {
                index = i;
                int minus1 = value - MathTool.tan[index - 1];
                int minus2 = MathTool.tan[index] - value;
                index = minus1 < minus2 ? index - 1 : index;
                break;
            }
        }
        if (index < 0) {
            index = 90;
        }
        if (index == 0) {
            return detalX > 0 ? 0 : 180;
        }
        // The signs of v and detalX fix the quadrant. A negative ratio with negative dx means dy >
        // 0, so the result is 180 - index; with positive dx it is 360 - index.
        if (v < 0) {
            return detalX < 0 ? 180 - index : 360 - index;
        }
        return detalX < 0 ? index + 180 : index;
    }

    /**
     * 角度是否在srcA和tgtA的移动范围内
     *
     * @param a
     * @param srcA
     * @param tgtA
     * @return boolean
     */
    public static boolean bIsAngleInRange(int a, int srcA, int tgtA) {
        // Only the two ends are normalised, so a must already be in 0..359. Equal ends always give
        // false.
        srcA = roundAngle(srcA);
        tgtA = roundAngle(tgtA);
        if (srcA < tgtA) {
            return a >= srcA && a <= tgtA;
        } else if (srcA > tgtA) {
            // The range wraps through 0: from srcA up to 359, then 0 up to tgtA.
            return a >= srcA || a <= tgtA;
        }
        return false;
    }

    /**
     * 弧线移动
     *
     * @param src      int[]
     * @param tgt      int[]
     * @param times    int
     * @param timesMax int
     * @return int[]
     */
    public static int[] moveArc(int[] src, int[] tgt, int times, int timesMax) {
        // Once times reaches timesMax, tgt itself is returned; before that a new array is built
        // and src is never written. The heading starts 90 degrees before the tgt-to-src direction
        // and turns through 90 degrees over timesMax steps.
        if (times < timesMax) {
            int[] cur = new int[]{src[0], src[1]};
            int deltaX = src[0] - tgt[0];
            int deltaY = src[1] - tgt[1];
            int angle = getAngle(deltaX, deltaY);
            angle -= 90;
            angle += times * 90 / timesMax;
            // Both branches yield the distance scaled by times / timesMax. The dist / 100 branch
            // keeps the sqrt index small, at the price of truncation.
            int dist = (deltaX * deltaX + deltaY * deltaY);
            if (dist <= 100) {
                dist = MathTool.sqrt[dist] * times / timesMax / 100;
            } else {
                dist = MathTool.sqrt[dist / 100] / 10 * times / timesMax;
            }
            cur[0] = src[0] + MathTool.cos(angle) * dist / 100;
            cur[1] = src[1] + MathTool.sin(angle) * dist / 100;
            tgt = cur;
        }
        return tgt;
    }

    /**
     * 画可缩放的矩形
     *
     * @param g      Graphics
     * @param x      int
     * @param y      int
     * @param w      int
     * @param h      int
     * @param scale  int
     * @param anchor byte
     */
    public static void drawRectScaling(Graphics g, int x, int y, int w, int h,
                                       int scale, byte anchor) {
        // scale is a percentage where 100 leaves the size unchanged. For example, w 30 at scale 50
        // draws 15.
        drawRect(g, x, y, (w * scale / 100), (h * scale / 100), anchor);
    }

    /**
     * 画矩形
     *
     * @param g      Graphics
     * @param x      int
     * @param y      int
     * @param w      int
     * @param h      int
     * @param anchor byte
     */
    public static void drawRect(Graphics g, int x, int y, int w, int h,
                                byte anchor) {
        // HCENTER wins over RIGHT and VCENTER over BOTTOM. LEFT and TOP leave the corner as given.
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= w >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= w;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= h >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= h;
        }
        g.drawRect(x, y, w, h);
    }

    /**
     * 填充可缩放的矩形
     *
     * @param g      Graphics
     * @param x      int
     * @param y      int
     * @param w      int
     * @param h      int
     * @param scale  int
     * @param anchor byte
     */
    public static void fillRectScaling(Graphics g, int x, int y, int w, int h,
                                       int scale, byte anchor) {
        fillRect(g, x, y, w * scale / 100, h * scale / 100, anchor);
    }

    /**
     * 填充矩形
     *
     * @param g      Graphics
     * @param x      int
     * @param y      int
     * @param w      int
     * @param h      int
     * @param anchor byte
     */
    public static void fillRect(Graphics g, int x, int y, int w, int h,
                                byte anchor) {
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= w >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= w;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= h >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= h;
        }
        g.fillRect(x, y, w, h);
    }

    /**
     * 画可缩放的圆
     *
     * @param g      Graphics
     * @param x      int
     * @param y      int
     * @param r      int
     * @param scale  int
     * @param anchor byte
     */
    public static void drawRoundScaling(Graphics g, int x, int y, int r, int scale, byte anchor) {
        drawRound(g, x, y, r * scale / 100, anchor);
    }

    /**
     * 画圆
     *
     * @param g      Graphics
     * @param x      int
     * @param y      int
     * @param r      int
     * @param anchor byte
     */
    public static void drawRound(Graphics g, int x, int y, int r, byte anchor) {
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= r >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= r;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= r >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= r;
        }
        g.drawRoundRect(x, y, r, r, r, r);
    }

    /**
     * 填充可缩放的圆
     *
     * @param g      Graphics
     * @param x      int
     * @param y      int
     * @param r      int
     * @param scale  int
     * @param anchor byte
     */
    public static void fillRoundScaling(Graphics g, int x, int y, int r, int scale, byte anchor) {
        fillRound(g, x, y, r * scale / 100, anchor);
    }

    /**
     * 填充圆
     *
     * @param g      Graphics
     * @param x      int
     * @param y      int
     * @param r      int
     * @param anchor byte
     */
    public static void fillRound(Graphics g, int x, int y, int r, byte anchor) {
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= r >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= r;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= r >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= r;
        }
        g.fillRoundRect(x, y, r, r, r, r);
    }

    public static void drawSelector(Graphics g, int colorFront, int colorBack,
                                    int fade, int point, int x, int y, int w, int h, byte anchor) {
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= w >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= w;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= h >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= h;
        }
        drawSelector(g, colorFront, colorBack, fade, point, x, y, w, h);
    }

    /**
     * The border is cut into 5-pixel cells, 2 * (col + row) of them around it, and the point dots
     * are spaced pc cells apart. For example, w=50, h=25 and point=3 give 30 cells and pc=10.
     * point must be at least 1 and no greater than the cell count, or a division by zero follows.
     */
    public static void drawSelector(Graphics g, int colorFront, int colorBack,
                                    int fade, int point, int x, int y, int w, int h) {
        int size = 5;
        int col = w / size;
        int row = h / size;
        int pc = ((col + row) << 1) / point;
        int cur = EngineThread.iTickCount % pc;
        // Each fade pass draws one cell further along in a colour stepped from colorBack toward
        // colorFront. iTickCount shifts the start, so the dots run around the border.
        for (int i = 0; i < fade; i++) {
            g.setColor(DrawTool.moveColorUniformAt(colorBack, colorFront, fade - i, fade + 1));
            for (int j = 0; j < point; j++) {
                drawSelectorP(g, j * pc + cur + i, x, y, col, row, size);
            }
        }
    }

    /**
     * Cells go clockwise: top edge left to right, right edge downward, bottom edge right to left,
     * left edge upward. Each cell is centred on its point, so it straddles the line.
     */
    private static void drawSelectorP(Graphics g, int cur, int x, int y, int col, int row, int size) {
        // 沿矩形边框顺时针取位置
        int i = cur % ((col + row) << 1);
        if (i < col) {
            fillRect(g, x + i * size, y, size, size, (byte) (Graphics.HCENTER | Graphics.VCENTER));
        } else if (i < col + row) {
            fillRect(g, x + col * size, y + (i - col) * size, size, size, (byte) (Graphics.HCENTER | Graphics.VCENTER));
        } else if (i < col * 2 + row) {
            fillRect(g, x + (col * 2 + row - i) * size, y + row * size, size, size, (byte) (Graphics.HCENTER | Graphics.VCENTER));
        } else {
            fillRect(g, x, y + ((col + row) * 2 - i) * size, size, size, (byte) (Graphics.HCENTER | Graphics.VCENTER));
        }
    }

    /**
     * 获取数字数组
     *
     * @param begin
     * @param add
     * @param size
     * @return short[]
     */
    public static short[] getShortArray(int begin, int add, int size) {
        // Values are kept in short and wrap past 32767.
        short[] array = new short[size];
        short temp = (short) begin;
        for (int i = 0; i < size; i++) {
            array[i] = temp;
            temp += add;
        }
        return array;
    }

    /**
     * 获取数字数组
     *
     * @param begin
     * @param add
     * @param size
     * @return int[]
     */
    public static int[] getIntArray(int begin, int add, int size) {
        int[] array = new int[size];
        int temp = begin;
        for (int i = 0; i < size; i++) {
            array[i] = temp;
            temp += add;
        }
        return array;
    }

    /**
     * 画点阵文字
     */
    public static void drawDotString(Graphics g, String s, int size, int x, int y, byte anchor) {
        if (size == 0) {
            return;
        }
        int w = size * 5;
        int h = size * 9;
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= ((s.length() * w + (s.length() - 1) * size) >> 1);
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= (s.length() * w + (s.length() - 1) * size);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= h >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= h;
        }
        for (int n = 0; n < s.length(); n++) {
            char c = s.charAt(n);
            drawDotChar(g, c, size, x, y);
            x += w + size;
        }
    }

    private static void drawDotChar(Graphics g, char c, int size, int x, int y) {
        byte[][] dots = getDots(c);
        if (dots == null) {
            return;
        }
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 5; j++) {
                if (dots[i][j] != 0) {
                    g.fillRect(j * size + x, i * size + y, size, size);
                }
            }
        }
    }

    /**
     * 画带描边的点阵文字
     */
    public static void drawStrokedDotString(Graphics g, String str, int colorString, int colorStroke,
                                            int size, int x, int y, byte anchor) {
        if (size == 0) {
            return;
        }
        int w = size * 5;
        int h = size * 9;
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= ((str.length() * w + (str.length() - 1) * size) >> 1);
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= (str.length() * w + (str.length() - 1) * size);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= h >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= h;
        }
        for (int n = 0; n < str.length(); n++) {
            char c = str.charAt(n);
            drawStrokedDotChar(g, c, colorString, colorStroke, size, x, y);
            x += w + size;
        }
    }

    private static void drawStrokedDotChar(Graphics g, char c, int colorChar, int colorStroke, int size, int x, int y) {
        byte[][] dots = getDots(c);
        if (dots == null) {
            return;
        }
        // All outlines go first and the fill second, so no cell's outline covers a neighbour's
        // fill. drawRect with size+1 gives a one-pixel ring.
        g.setColor(colorStroke);
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 5; j++) {
                if (dots[i][j] != 0) {
                    g.drawRect(j * size + x - 1, i * size + y - 1, size + 1, size + 1);
                }
            }
        }
        g.setColor(colorChar);
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 5; j++) {
                if (dots[i][j] != 0) {
                    g.fillRect(j * size + x, i * size + y, size, size);
                }
            }
        }
    }

    /**
     * Table layout: 0 marks an unsupported character, 1-10 are digits, 11-36 are A-Z and 37-62 are
     * a-z. A space gives null, which draws nothing.
     */
    private static byte[][] getDots(char c) {
        byte[][] dots = null;
        if (c == ' ') {
            dots = null;
        } else if (c >= '0' && c <= '9') {
            dots = DrawConstant.DOT_CHAR[c - '0' + 1];
        } else if (c >= 'A' && c <= 'Z') {
            dots = DrawConstant.DOT_CHAR[c - 'A' + 11];
        } else if (c >= 'a' && c <= 'z') {
            dots = DrawConstant.DOT_CHAR[c - 'a' + 37];
        } else {
            // 未找到,显示不支持的图标
            dots = DrawConstant.DOT_CHAR[0];
        }
        return dots;
    }

    ////////////////////////////////////
    // HSV转RGB, 色彩空间转换
    // 输入h:色调(单位是角度), s,v:饱和度和亮度(0~100)
    // 输出R,G,B(0~255)
    ////////////////////////////////////
    public static int getHSV(int h, int s, int v) {
        int r = 0, g = 0, b = 0;
        h = roundAngle(h); // h: 0-360
        // Values above 100 wrap instead of clamping, e.g. 101 becomes 0. For example, h 0, s 100,
        // v 100 gives 0xFF0000.
        s = s % 101; // 0-100
        v = v % 101; // 0-100
        int hi, f, p, q, t;
        hi = h / 60;
        f = ((h - (hi * 60)) * 100 / 60);

        p = ((100 - (s) * (1)) * v * 255) / 10000;
        q = ((100 - (f * s * (1)) / 100) * v * 255) / 10000;
        t = ((100 - ((100 - f) * s * (1)) / 100) * v * 255) / 10000;
        v = v * 255 / 100;
        // roundAngle keeps h in 0..359, so hi is 0..5 and default is never taken.
        switch (hi) {
            case 0:
                r = v;
                g = t;
                b = p;
                break;
            case 1:
                r = q;
                g = v;
                b = p;
                break;
            case 2:
                r = p;
                g = v;
                b = t;
                break;
            case 3:
                r = p;
                g = q;
                b = v;
                break;
            case 4:
                r = t;
                g = p;
                b = v;
                break;
            case 5:
                r = v;
                g = p;
                b = q;
                break;
            default:
                break;
        }
        return (r << 16) | (g << 8) | (b);
    }

    /**
     * 将角度约束在0-360之间
     *
     * @param angle
     * @return
     */
    public static int roundAngle(int angle) {
        // Result is 0..359. Very negative input loops once per 360.
        if (angle > 0) {
            angle %= 360;
        } else if (angle < 0) {
            while (angle < 0) {
                angle = angle + 360;
            }
        }
        return angle;
    }

    /**
     * 取模, 负数结果会补成非负
     *
     * @param value
     * @param round
     * @return
     */
    public static int round(int value, int round) {
        if (value > 0) {
            value %= round;
        } else if (value < 0) {
            value %= round;
            if (value < 0) {
                value += round;
            }
        }
        return value;
    }

    public static int limit(int value, int max) {
        return limit(value, 0, max);
    }

    /**
     * 将数值约束在一个范围之内
     *
     * @param value
     * @param min
     * @param max
     * @return
     */
    public static int limit(int value, int min, int max) {
        // Assumes min <= max.
        return value >= min ? (value > max ? max : value) : min;
    }

    /**
     * 数值相除, 有余数时结果加一
     *
     * @param dived
     * @param diver
     * @return
     */
    public static int divWithRemain(int dived, int diver) {
        // Ceiling for positive operands. For a negative dived with a remainder it adds one to the
        // truncated quotient: (-7, 3) gives -1.
        return (dived / diver) + (dived % diver == 0 ? 0 : 1);
    }

    /**
     * 把秒数(如:100)转换成时间字符串(如:00:01:40)
     * 超过小时会显示成多个小时.
     *
     * @param s
     * @return
     */
    public static String convertTimeString(int s) {
        StringBuffer sb = new StringBuffer();
        int time = s % 60;
        sb.insert(0, getNumInWidth(2, time));
        time = s / 60;
        time = time % 60;
        sb.insert(0, ":");
        sb.insert(0, getNumInWidth(2, time));
        time = (s / 60) / 60;
        sb.insert(0, ":");
        sb.insert(0, getNumInWidth(2, time));
        return sb.toString();
    }

    /**
     * Pads with '0' on the left only; longer numbers are not cut.
     */
    public static String getNumInWidth(int width, int i) {
        StringBuffer sb = new StringBuffer();
        sb.append(i);
        while (sb.length() < width) {
            sb.insert(0, 0);
        }
        return sb.toString();
    }
}
