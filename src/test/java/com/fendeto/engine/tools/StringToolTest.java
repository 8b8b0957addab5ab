package com.fendeto.engine.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/** Text cut into lines and numbers read from text. */
public class StringToolTest {

	@Test
	public void anEmptyStringIsCutIntoOneEmptyLine() {
		// the font's metrics are read from the font file in the assets
		new HeadlessApplication(new ApplicationAdapter() {
		});
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		assertArrayEquals(new String[] { "" }, StringTool.cutStringToArrayByWidth(font, "", 100));
	}

	@Test
	public void parseLongReadsNegativeNumbersOfTenDigitsAndMore() {
		assertEquals(-1234567890L, StringTool.parseLong("-1234567890"));
		assertEquals(-123456789L, StringTool.parseLong("-123456789"));
	}
}
