/*
 * Base for every drawable here: a rectangle with a path, a visibility flag and abstract draw,
 * clone and release. All instances load and free images through one static store.
 */
package com.fendeto.engine.lac.draw;

import com.fendeto.engine.shape.Rectangle;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 * 蓝卡对象
 * 
 * 
 */
public abstract class LacObject extends Rectangle {
	String m_path;

	boolean m_visible = true;

	static ILacImageStore g_imageStore = new DefaultImageStore();

	public LacObject() {

	}

	public String getPath() {
		return m_path;
	}

	public boolean isVisible() {
		return m_visible;
	}

	public void setVisible(boolean visible) {
		m_visible = visible;
	}

	public void setPath(String path) {
		m_path = path;
	}

	public abstract void draw(Graphics g);

	public abstract void draw(Graphics g, int drawx, int drawy);

	public abstract Object clone();

	public static void setImageStore(ILacImageStore store) {
		// A null store is ignored, so g_imageStore is never null.
		if (store != null) {
			g_imageStore = store;
		}
	}

	/**
	 * Images are looked up by path in whichever store is current.
	 */
	public static Image getImage(String path) {
		return g_imageStore.getImage(path);
	}

	public static void releaseImage(Image img) {
		g_imageStore.remove(img);
	}

	public abstract void release();
}
