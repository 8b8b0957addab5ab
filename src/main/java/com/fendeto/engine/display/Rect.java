/*
 * Axis-aligned integer rectangle with left/top corner (x1, y1) and right/bottom corner (x2, y2),
 * plus width and height cached by setPosition. The four-value constructor applies coordinates only
 * when they form a positive-size box, so any offset, split, union or intersection that comes out
 * empty or inverted stays all zeros. getOffsetRect, combile, union and intersect return new Rects
 * and leave both operands unchanged.
 */
package com.fendeto.engine.display;

public class Rect {
	/**
	 * width and height are cached values of x2 - x1 and y2 - y1, and only setPosition and reset
	 * keep them in step with the corners.
	 */
	private int x1, y1, x2, y2, width, height;
	public Rect() {
	}
	public Rect(int x1, int y1,int x2, int y2) {
		this();
		// The comparison is strict, so a zero-width box or swapped corners such as (10,0,5,5)
		// leave every field at its default zero.
		if (x2 > x1 && y2 > y1) {
			setPosition(x1, y1, x2, y2);
		}
	}
	public Rect(Rect rect) {
		this(rect.x1, rect.y1, rect.x2, rect.y2);
	}
		protected void reset() {
			this.height = 0;
			this.width = 0;
			this.y2 = 0;
			this.y1 = 0;
			this.x2 = 0;
			this.x1= 0;
	}
	/**
	 * Both corners move by the same amount, so the size is kept: (0,0,10,5) offset by (3,-2) gives
	 * (3,-2,13,3).
	 */
	public Rect getOffsetRect(int offX, int offY) {
		final int newx1 = this.x1+offX;
		final int newx2=this.x2+offX;
		final int newy1=this.y1+offY;
		final int newy2=this.y2+offY;
		return new Rect(newx1,newy1,newx2,newy2);
	}
	
	/**
	 * The array is ordered left, right, top, bottom, which differs from the constructor's x1, y1,
	 * x2, y2 order.
	 */
	public int[] getOffsetArr(int offX, int offY) {
		return new int[] { this.x1 + offX, this.x2 + offX,
				this.y1 + offY, this.y2 + offY };
	}
		/**
		 * Unlike the constructor, this does not check ordering, so inverted corners give a
		 * negative width or height.
		 */
		public void setPosition(int x1, int y1, int x2, int y2) {
			this.x1= x1 ;
			this.y1= y1;
			this.x2=x2;
			this.y2=y2;
			this.width = this.x2 - this.x1;
			this.height = this.y2 - this.y1;
	}
		public int getWidth() {
		return width;
			}
		public int getHeight() {
			return height;
				}
		public int getLeft() {
			return x1;
			}
		
		public int getRight() {
			return x2;
				}
		
		public int getTop() {
			return y1;
			}
		public int getBottom() {
			return y2;
				}
		
		/**
		 * The comparisons are inclusive, so rectangles that only share an edge, such as
		 * (0,0,10,10) and (10,0,20,10), still match.
		 */
		public boolean anyRelationship( final Rect rect) {
			return (this.x1 <= rect.x2 && this.x2 >= rect.x1
					&& this.y1 <= rect.y2 && this.y2 >= rect.y1);
		}
		
		public boolean isInclude( final Rect rect) {
			return (this.x1 <= rect.x1 && this.x2 >= rect.x2
					&& this.y1 <= rect.y1 && this.y2 >= rect.y2);
		}
		public boolean isIncludedIn( final Rect rect) {
			return (rect.x1 <= this.x1 && rect.x2 >= this.x2
					&& rect.y1 <= this.y1 && rect.y2 >= this.y2);
		}
		/**
		 * The comparisons are strict, so the edge-sharing pair (0,0,10,10) and (10,0,20,10) does
		 * not match, because 10 < 10 fails.
		 */
		public boolean isIntersect(final Rect rect) {
			return (rect.x1 < this.x2 && rect.x2 > this.x1
					&& rect.y1 < this.y2 && rect.y2 > this.y1);
		}
		/**
		 * Only spans are compared: two rects with the same top and bottom, or the same left and
		 * right, match even when far apart, and this is the case union handles.
		 */
		public boolean isCloseTo( final Rect obj ) {
			return (obj.y1 == y1 && obj.y2 == y2)
					|| (obj.x1 == x1 && obj.x2 == x2);
		}
		// Splits the parts of rect lying outside this rectangle into separate rectangles.
		public Rect[] combile( final Rect rect) {
			Rect[] returnArr;
			if (rect.y1 < this.y1) {
				if (rect.y2 > this.y2) {
					if (rect.x1 < this.x1) {
						// For this (10,10,20,20) and rect (5,5,25,25) there are four pieces: left
						// (5,5,10,25), top (10,5,25,10), bottom (10,20,25,25) and right
						// (20,10,25,20), which cover rect minus this without overlap.
						returnArr = new Rect[rect.x2 > this.x2 ? 4 : 3];
						returnArr[0]=new Rect(rect.x1,rect.y1,this.x1,rect.y2);
						returnArr[1]=new Rect(this.x1,rect.y1,rect.x2,this.y1);
						returnArr[2]=new Rect(this.x1,this.y2,rect.x2,rect.y2);
						if (rect.x2 > this.x2) {
							returnArr[3]=new Rect(this.x2,this.y1,rect.x2,this.y2);
						}
					} else if (rect.x2 > this.x2) {
						returnArr = new Rect[3];
						returnArr[0]=new Rect(this.x2,rect.y1,rect.x2,rect.y2);
						returnArr[1]=new Rect(rect.x1,rect.y1,this.x2,this.y1);
						returnArr[2]=new Rect(rect.x1,this.y2,this.x2,rect.y2);
						
					} else {
						returnArr = new Rect[2];
						returnArr[0]=new Rect(rect.x1,rect.y1,rect.x2,this.y1);
						returnArr[1]=new Rect(rect.x1,this.y2,rect.x2,rect.y2);
					}
				} else {
					if (rect.x1 < this.x1) {
						if (rect.x2 > this.x2) {
							returnArr = new Rect[3];
							returnArr[0]=new Rect(rect.x1,rect.y1,rect.x2,this.y1);
							returnArr[1]=new Rect(rect.x1,this.y1,this.x1,rect.y2);
							returnArr[2]=new Rect(this.x2,this.y1,rect.x2,rect.y2);
							
						} else {
							returnArr = new Rect[2];
							returnArr[0]=new Rect(rect.x1,rect.y1,rect.x2,this.y1);
							returnArr[1]=new Rect(rect.x1,this.y1,this.x1,rect.y2);
						}
					} else {
						if (rect.x2 > this.x2) {
							returnArr = new Rect[2];
							returnArr[0]=new Rect(rect.x1,rect.y1,rect.x2,this.y1);
							returnArr[1]=new Rect(this.x2,this.y1,rect.x2,rect.y2);
							
						} else {
							returnArr = new Rect[1];
							returnArr[0]=new Rect(rect.x1,rect.y1,rect.x2,this.y1);
						}
					}
				}
			} else {
				if (rect.y2 > this.y2) {
					if (rect.x1 < this.x1) {
						if (rect.x2 > this.x2) {
							returnArr = new Rect[3];
							returnArr[0]=new Rect(rect.x1,this.y2,rect.x2,rect.y2);
							returnArr[1]=new Rect(rect.x1,rect.y1,this.x1,this.y2);
							returnArr[2]=new Rect(this.x2,rect.y1,rect.x2,this.y2);
							
						} else {
							returnArr = new Rect[2];
							returnArr[0]=new Rect(rect.x1,this.y2,rect.x2,rect.y2);
							returnArr[1]=new Rect(rect.x1,rect.y1,this.x1,this.y2);
						}
					} else {
						if (rect.x2 > this.x2) {
							returnArr = new Rect[2];
							returnArr[0]=new Rect(rect.x1,this.y2,rect.x2,rect.y2);
							returnArr[1]=new Rect(this.x2,rect.y1,rect.x2,this.y2);
							
						} else {
							returnArr = new Rect[1];
							returnArr[0]=new Rect(rect.x1,this.y2,rect.x2,rect.y2);
						}
					}
				} else {
					// Here rect lies within this vertically, so only side strips remain: ending
					// before this's right edge keeps only the left strip, and starting after its
					// left edge keeps only the right strip.
					if (rect.x2 < this.x2) {
						returnArr = new Rect[1];
						returnArr[0]=new Rect(rect.x1,rect.y1,this.x1,rect.y2);
					} else {
						if (rect.x1 > this.x1) {
							returnArr = new Rect[1];
							returnArr[0]=new Rect(this.x2,rect.y1,rect.x2,rect.y2);
						} else {
							returnArr = new Rect[2];
							returnArr[0]=new Rect(rect.x1,rect.y1,this.x1,rect.y2);
							returnArr[1]=new Rect(this.x2,rect.y1,rect.x2,rect.y2);
						}
					}
				}
			}
			return returnArr;
		}
		/**
		 * The result runs from the smaller start edge to the other rect's end edge, so (0,0,10,5)
		 * with (10,0,20,5) gives (0,0,20,5); it is null when neither span matches.
		 */
		public Rect union(final Rect rect) {
			Rect newRect = null;
			if (rect.y1 == y1 && rect.y2 == y2) {
				if (x1 < rect.x1) {
					newRect = new Rect(x1, y1, rect.x2, y2);
				} else {
					newRect = new Rect(rect.x1, y1, x2, y2);
				}
			} else if (rect.x1 == x1 && rect.x2 == x2) {
				if (y1 < rect.y1) {
					newRect = new Rect(x1, y1, x2, rect.y2);
				} else {
					newRect = new Rect(x1, rect.y1, x2, y2);
				}
			}
			return newRect;
		}

		public Rect intersect(Rect rect) {
			// This uses the strict test, so rects that only touch at an edge give null, not a
			// zero-size Rect.
			if (!isIntersect(rect)) {
				return null;
			} else {
				// The overlap takes the larger left/top edges and the smaller right/bottom edges:
				// (0,0,10,10) with (5,5,15,15) gives (5,5,10,10).
				final int tempx1 = x1 > rect.x1 ? x1 : rect.x1;
				final int tempy1 = y1 > rect.y1 ? y1 : rect.y1;
				final int tempx2 = x2 < rect.x2 ? x2 : rect.x2;
				final int tempy2 = y2 < rect.y2 ? y2 : rect.y2;
				return new Rect(tempx1, tempy1, tempx2, tempy2);
			}
		}
}
