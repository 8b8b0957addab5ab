/*
 * Computes an outline as arrays of screen points and draws it. set and setHalf fill the x and y
 * arrays from two radii a and b and a rotation angle z. draw joins consecutive points with lines
 * and labels every few points with their coordinates.
 */
package com.fendeto.plantsarmy;

import com.fendeto.engine.tools.MathTool;

import javax.microedition.lcdui.Graphics;

public class Oval {

	public int[] x;
	public int[] y;
	/**
	 * set fills indices 0 to 359 whatever this is, while setHalf and both draw methods use it.
	 */
	public int number = 360;
	public static int viewPointLocationNumber = 10;

	public Oval() {
		x = new int[number];
		y = new int[number];
	}

	public Oval(int number) {
		this.number = number;
		x = new int[this.number];
		y = new int[this.number];
	}

	public void set(int a, int b, int z) {

		int A = a + b;

		for (int i = 0; i < 360; i++) {
			int j = 180 - i;
			int t1 = MathTool.cos(j) * a;
			int t2 = MathTool.cos(j) * b;
			int t3 = A * 100;
			int tmpX = t1 + t2 + t3;
			int tmpY = MathTool.sin(j) * a - MathTool.sin(j) * b;
			tmpX += 2000;
			tmpY -= 1000;
			// Rotates the shifted point by angle z, negates y and divides by 10000.
			x[i] = (MathTool.cos(z) * tmpX - MathTool.sin(z) * tmpY) / 10000;
			y[i] = -(MathTool.cos(z) * tmpY + MathTool.sin(z) * tmpX) / 10000;
		}

	}

	public void setHalf(int a, int b, int z, boolean topFlag) {
		int A = a + b;
		int j = 0;

		for (int i = 0; i < number; i++) {
			// The half turn is spread over all points: with 360 points, two share each whole degree.
			if (topFlag)
				j = 180 * i / number;
			else
				j = 180 * i / number + 180;
			// For the lower half j runs from 180 up to just under 360, so j1 goes from 0 down to
			// -179.
			int j1 = 180 - j;
			int t1 = MathTool.cos(j1) * a;
			int t2 = MathTool.cos(j1) * b;
			int t3 = A * 100;
			int tmpX = t1 + t2 + t3;
			int tmpY = MathTool.sin(j1) * a - MathTool.sin(j1) * b;
			tmpX += 2000;
			tmpY -= 1000;
			x[i] = (MathTool.cos(z) * tmpX - MathTool.sin(z) * tmpY) / 10000;
			y[i] = -(MathTool.cos(z) * tmpY + MathTool.sin(z) * tmpX) / 10000;

		}

	}

	public void draw(Graphics g, int color) {
		g.setColor(color);

		// Joins points 0 to number - 1.
		for (int i = 0; i < number - 1; i++) {
			g.drawLine(x[i], y[i], x[i + 1], y[i + 1]);
		}
		g.setColor(0x378917);
		if (viewPointLocationNumber == 0)
			return;
		// The default of 10 gives a step of 36, labelling points 0, 36, ..., 324 of a 360-point
		// outline; the zero check above keeps this division valid.
		int location = 360 / viewPointLocationNumber;
		for (int i = 0; i < number; i += location) {
			g.drawString("(" + x[i] + "," + y[i] + ")", x[i], y[i],
					Graphics.BOTTOM | Graphics.HCENTER);
		}

	}

	public void draw(Graphics g, int color, int dx, int dy) {
		g.setColor(color);
		for (int i = 0; i < number - 1; i++)
			g.drawLine(x[i] + dx, y[i] + dy, x[i + 1] + dx, y[i + 1] + dy);

		g.setColor(0x378917);
		if (viewPointLocationNumber == 0)
			return;
		int location = 360 / viewPointLocationNumber;
		for (int i = 0; i < number; i += location) {
			g
					.drawString("(" + x[i] + "," + y[i] + ")", x[i] + dx,
							y[i] + dy, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}
}
