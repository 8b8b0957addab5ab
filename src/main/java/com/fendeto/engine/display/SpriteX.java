/*
 * Wraps a SpriteX2011 and keeps the raw data and image it was built from. This lets the copy
 * constructor load a second instance and start it on the same action. A failed load becomes an
 * IOException from the path constructor or an IllegalArgumentException from the data constructor.
 * The other calls forward to the wrapped sprite.
 */
package com.fendeto.engine.display;

import com.fendeto.engine.resource.ResManager;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 精灵（蓝卡布局和代理精灵使用）。文件格式与 SpriteX2011 相同（SPX3），
 * 读取、绘制和动画都交给 SpriteX2011；这里记下数据和图片，以便复制。
 */
public class SpriteX {
	private byte[] m_data;
	private Image m_image;
	private SpriteX2011 m_spx;
	/**
	 * Reused by getFrameWidth and getFrameHeight, and each call refills it from the current frame,
	 * so asking for a size allocates nothing.
	 */
	private SpriteX2011.SpxRectBound m_bound = new SpriteX2011.SpxRectBound();

	/**
	 * @param spxPath 精灵文件路径，如 "/ui/a.sprite"
	 * @throws IOException 文件不存在或格式不对
	 */
	public SpriteX(String spxPath, Image img) throws IOException {
		byte[] data = ResManager.getInstance().getLocalData(spxPath);
		if (data == null) {
			throw new IOException("sprite not found: " + spxPath);
		}
		m_data = data;
		m_image = img;
		m_spx = SpriteX2011.loadSpriteX(data, img);
		if (m_spx == null) {
			throw new IOException("bad sprite: " + spxPath);
		}
	}

	/**
	 * @throws IllegalArgumentException 数据格式不对
	 */
	public SpriteX(byte[] data, Image img) {
		m_data = data;
		m_image = img;
		m_spx = SpriteX2011.loadSpriteX(data, img);
		if (m_spx == null) {
			throw new IllegalArgumentException("bad sprite data");
		}
	}

	/**
	 * 复制：同一数据和图片的新精灵，从原精灵当前的动作开始播放。
	 */
	public SpriteX(SpriteX spx) {
		this(spx.m_data, spx.m_image);
		// Only the action is carried over. The copy's frame progress is not copied from the
		// original.
		m_spx.setAction(spx.m_spx.getAction());
	}

	public void setAction(int action) {
		m_spx.setAction(action);
	}

	/**
	 * @return 动画播完一遍回到第一帧时为 true
	 */
	public boolean update() {
		return m_spx.update();
	}

	public void paint(Graphics g, int x, int y) {
		m_spx.paint(g, x, y);
	}

	public int getFrameWidth() {
		m_spx.getFrameBound(m_bound);
		return m_bound.getWidth();
	}

	public int getFrameHeight() {
		m_spx.getFrameBound(m_bound);
		return m_bound.getHeight();
	}

	public void release() {
		m_spx.release();
	}
}
