/*
 * Mutable pair of public int coordinates, zero until set.
 */
package com.fendeto.engine.shape;

/**
 * 点
 */
public class Point {
	public int x;
	public int y;

	public Point() {
	}
}
