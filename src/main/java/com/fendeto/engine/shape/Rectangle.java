/*
 * Mutable rectangle with public fields. setRect overwrites all four values, translate moves only
 * the corner, and the getters just read the fields.
 */
package com.fendeto.engine.shape;

/**
 * 矩形：左上角 (x, y) 与宽高。
 */
public class Rectangle {
	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle() {
	}

	public void setRect(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
	}

	public void setRect(Rectangle r) {
		setRect(r.x, r.y, r.width, r.height);
	}

	public void translate(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
