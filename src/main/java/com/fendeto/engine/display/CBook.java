/*
 * Wraps text into lines that fit a width using StringTool, groups the lines into pages and draws
 * the current page. A "page/total" label is drawn centred below the text area. The short
 * constructor sizes the area to hold every line, which gives a single page. The full constructor
 * uses the given height and rounds the page count up.
 */
package com.fendeto.engine.display;

import com.fendeto.engine.tools.FontTool;
import com.fendeto.engine.tools.StringTool;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CBook {

	protected int m_x, m_y, m_w, m_h, m_nColor, m_nCharHeight, m_nCharWidth = m_h
			- m_x; // 书页显示范围
	/**
	 * The current page is zero-based; paint shows it plus one.
	 */
	protected int m_nLinesInPage, m_nPagesNum, m_nCurrPage = 0; // 每页行数、总页数、当前页
	protected String[] m_sText;
	protected Font m_font;

	public CBook(String sText, int nX, int nY, int nW) {
		Init(sText, nX, nY, nW);
	}

	public CBook(String sText, int nX, int nY, int nW, int nH, Font font,
			int nColor) {
		Init(sText, nX, nY, nW, nH, font, nColor);
	}

	/**
	 * The height is set to fit all lines, so lines per page equals the line count. For example, 5
	 * lines at 20px give m_h 100, 5 lines per page and 1 page; empty text gives 0 pages.
	 */
	private void Init(String sText, int nX, int nY, int nW) {
		m_x = nX;
		m_y = nY;
		m_w = nW;
		m_font = FontTool.fontBigBold;
		m_nColor = 0xFFFFFFFF;
		m_sText = StringTool.cutStringToArrayByWidth(m_font, sText, m_w);
		m_nCharHeight = m_font.getHeight(); // 默认字体高度
		m_h = m_nCharHeight * m_sText.length;
		m_nLinesInPage = m_h / m_nCharHeight;
		m_nLinesInPage = Math.max(1, m_nLinesInPage);
		m_nPagesNum = m_sText.length / m_nLinesInPage;
		System.out.println("m_nLinesInPage=" + m_nLinesInPage + "m_nPagesNum"
				+ m_nPagesNum);

	}

	private void Init(String sText, int nX, int nY, int nW, int nH,
			Font font /* 指定字体 */, int nColor) {
		m_x = nX;
		m_y = nY;
		m_w = nW;
		m_h = nH;
		m_font = font;
		m_nColor = nColor;
		m_sText = StringTool.cutStringToArrayByWidth(font, sText, nW);
		m_nCharHeight = font.getHeight();
		m_nCharHeight = m_font.getHeight(); // 默认字体高度
		// The floor of 1 avoids division by zero when the height is less than one line.
		m_nLinesInPage = Math.max(1, m_h / m_nCharHeight);
		m_nPagesNum = m_sText.length / m_nLinesInPage;
		// Rounds up: 11 lines at 5 per page gives 2 + 1 = 3 pages.
		if (m_sText.length % m_nLinesInPage > 0)
			m_nPagesNum++;
	}

	public void paint(Graphics g) {
		g.setFont(m_font);
		g.setColor(m_nColor);
		for (int i = 0; i < m_nLinesInPage; i++) {
			int nLine = m_nCurrPage * m_nLinesInPage + i;
			if (nLine >= m_sText.length)
				break;
			g.drawString(m_sText[nLine], m_x, m_y + m_nCharHeight * i, 0);
		}

		String sPageNum = ""
				+ (m_nCurrPage + 1) + "/" + m_nPagesNum;
		// The label's top sits at m_y + m_h, just under the text area.
		g.drawString(sPageNum, m_x + m_w / 2, m_y + m_h,
				Graphics.TOP | Graphics.HCENTER);
	}

	public void setPage(int nPage) // 设置显示的页数
	{
		// Out-of-range pages leave the current page unchanged, so nextPage on the last page and
		// prePage on the first do nothing.
		if (nPage >= 0 && nPage < m_nPagesNum)
			m_nCurrPage = nPage;
		else
			System.out.println("sePage(int) 非法的页数：" + nPage + "/" + m_nPagesNum);
	}

	public void nextPage() {
		setPage(m_nCurrPage + 1); // 跳转到下一页
	}

	public void prePage() {
		setPage(m_nCurrPage - 1); // 跳转到上一页
	}

	public int currPage() {
		return m_nCurrPage;
	} // 返回当前页

	public int getPageNumber() {
		return m_nPagesNum;
	} // 返回页数
}
