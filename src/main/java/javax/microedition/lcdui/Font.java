package javax.microedition.lcdui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.freetype.FreeType;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;

/**
 * A system font drawn from the CJK font shipped with the assets. Widths and heights are whole
 * pixels and add up: a string is as wide as the sum of its characters, and drawString places each
 * character at that sum. Metrics come from FreeType alone, so they work in static initialisers
 * before anything is drawn; the glyph textures are made on first use and need the GL thread.
 */
public class Font {
	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;

	/**
	 * wqy-microhei (Apache-2.0), with ASCII and CJK glyphs.
	 */
	static final String FONT_FILE = "font/wqy-microhei.ttc";
	/**
	 * Line heights in pixels, also the FreeType pixel sizes: a CJK character is as wide as the line
	 * is high and fills it, like a dot-matrix font (Latin descenders may reach a pixel below).
	 * MEDIUM lies in FontTool's 15..17, so it is the standard font and LARGE the big one.
	 */
	private static final int HEIGHT_SMALL = 12;
	private static final int HEIGHT_MEDIUM = 16;
	private static final int HEIGHT_LARGE = 20;

	private static final IntMap<Font> fonts = new IntMap<Font>();
	/**
	 * Measures advances; the generator below makes the glyphs for drawing.
	 */
	private static FreeType.Face metricFace;
	private static FreeTypeFontGenerator generator;
	private static final GlyphLayout.GlyphRun run = new GlyphLayout.GlyphRun();

	private final int style;
	private final int size;
	private final int height;
	/**
	 * From the top of the line to the baseline.
	 */
	private final int ascent;
	private final IntIntMap widths = new IntIntMap();
	private BitmapFont bitmapFont;
	/**
	 * The generator's baseline offset, folded into each glyph's yoffset.
	 */
	private int glyphShift;

	private Font(int style, int size, int height) {
		this.style = style;
		this.size = size;
		this.height = height;
		FreeType.Face face = metricFace();
		ascent = Math.round(height * face.getAscender() / (float) (face.getAscender() - face.getDescender()));
	}

	/**
	 * One Font per (face, style, size). Unknown sizes are medium.
	 */
	public static Font getFont(int face, int style, int size) {
		int key = (face << 16) | (style << 8) | size;
		Font font = fonts.get(key);
		if (font == null) {
			int height = size == SIZE_SMALL ? HEIGHT_SMALL : size == SIZE_LARGE ? HEIGHT_LARGE : HEIGHT_MEDIUM;
			font = new Font(style, size, height);
			fonts.put(key, font);
		}
		return font;
	}

	private static FreeType.Face metricFace() {
		if (metricFace == null) {
			metricFace = FreeType.initFreeType().newFace(Gdx.files.internal(FONT_FILE), 0);
		}
		return metricFace;
	}

	public int getStyle() {
		return style;
	}

	public int getSize() {
		return size;
	}

	public int getHeight() {
		return height;
	}

	public int charWidth(char ch) {
		int width = widths.get(ch, -1);
		if (width < 0) {
			FreeType.Face face = metricFace();
			face.setPixelSizes(0, height);
			width = face.loadChar(ch, FreeType.FT_LOAD_DEFAULT) ? FreeType.toInt(face.getGlyph().getMetrics().getHoriAdvance()) : 0;
			widths.put(ch, width);
		}
		return width;
	}

	public int charsWidth(char[] ch, int offset, int length) {
		int width = 0;
		for (int i = offset; i < offset + length; i++) {
			width += charWidth(ch[i]);
		}
		return width;
	}

	public int stringWidth(String str) {
		int width = 0;
		for (int i = 0; i < str.length(); i++) {
			width += charWidth(str.charAt(i));
		}
		return width;
	}

	/**
	 * Draws str with its top-left corner at (x, y) through the graphics' quads. Bold draws each
	 * glyph twice, one pixel apart, with the same advances.
	 */
	void draw(Graphics g, String str, int x, int y) {
		BitmapFont font = bitmapFont();
		BitmapFont.BitmapFontData data = font.getData();
		// Makes the missing glyphs and uploads them before any is drawn.
		run.glyphs.clear();
		run.xAdvances.clear();
		data.getGlyphs(run, str, 0, str.length(), null);
		int baseline = y + ascent;
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			BitmapFont.Glyph glyph = data.getGlyph(ch);
			if (glyph != null && glyph.width > 0 && glyph.height > 0) {
				Texture texture = font.getRegion(glyph.page).getTexture();
				int top = baseline - (glyph.yoffset + glyph.height + glyphShift);
				g.drawQuad(texture, glyph.srcX, glyph.srcY, glyph.width, glyph.height, 0, x + glyph.xoffset, top, g.colorBits);
				if (style == STYLE_BOLD) {
					g.drawQuad(texture, glyph.srcX, glyph.srcY, glyph.width, glyph.height, 0, x + glyph.xoffset + 1, top, g.colorBits);
				}
			}
			x += charWidth(ch);
		}
	}

	private BitmapFont bitmapFont() {
		if (bitmapFont == null) {
			if (generator == null) {
				generator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_FILE));
			}
			FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
			parameter.size = height;
			parameter.incremental = true;
			parameter.characters = "";
			parameter.kerning = false;
			parameter.minFilter = Texture.TextureFilter.Nearest;
			parameter.magFilter = Texture.TextureFilter.Nearest;
			bitmapFont = generator.generateFont(parameter);
			BitmapFont.BitmapFontData data = bitmapFont.getData();
			glyphShift = (int) ((data.ascent + data.capHeight) / data.scaleY);
		}
		return bitmapFont;
	}
}
