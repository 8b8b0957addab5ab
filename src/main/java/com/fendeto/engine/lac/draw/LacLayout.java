/*
 * Groups drawable objects whose positions are relative to the layout. It draws them in insertion
 * order, each at the layout's position plus the child's own x and y.
 */
package com.fendeto.engine.lac.draw;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 
 * 蓝卡布局
 * 
 * 
 */
public class LacLayout extends LacObject {
	Vector m_lacobjects = new Vector();

	public LacLayout() {
	}

	public void release() {
		for (int i = 0; i < m_lacobjects.size(); i++) {
			LacObject obj = (LacObject) m_lacobjects.elementAt(i);
			// Only image children release anything: their images are removed from the shared
			// store, and other children are left alone.
			if (obj instanceof LacImage) {
				LacObject.g_imageStore.remove(((LacImage) obj).getImage());
			}
		}
	}

	/**
	 * Returns the live list, not a copy, so changes to it change what is drawn.
	 */
	public Vector getObjects() {
		return m_lacobjects;
	}

	public void draw(Graphics g) {
		draw(g, x, y);
	}

	public void draw(Graphics g, int drawx, int drawy) {
		for (int i = 0; i < m_lacobjects.size(); i++) {
			LacObject obj = (LacObject) m_lacobjects.elementAt(i);
			obj.draw(g, obj.x + drawx, obj.y + drawy);
		}
	}

	public void addLacObject(LacObject obj) {
		m_lacobjects.addElement(obj);
	}

	public void delLacObject(LacObject obj) {
		m_lacobjects.removeElement(obj);
	}

	public Object clone() {
		LacLayout laclayout = new LacLayout();
		laclayout.setPath(getPath());
		laclayout.setRect(this);
		// Each child is copied through its own clone.
		for (int i = 0; i < m_lacobjects.size(); i++) {
			LacObject obj = (LacObject) m_lacobjects.elementAt(i);
			laclayout.addLacObject((LacObject) obj.clone());
		}
		return laclayout;
	}

	/**
	 * Moves the layout's own rectangle. The children, placed relative to it, move with it.
	 */
	public void translate(int dx, int dy) {
		super.translate(dx, dy);
	}

	public Enumeration elements() {
		return m_lacobjects.elements();
	}
}
