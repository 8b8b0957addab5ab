package javax.microedition.lcdui.game;

/**
 * The transforms of Graphics.drawRegion. Bit 0 flips y, bit 1 flips x, bit 2 swaps the axes,
 * applied in that order.
 */
public class Sprite {
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR_ROT90 = 7;
}
