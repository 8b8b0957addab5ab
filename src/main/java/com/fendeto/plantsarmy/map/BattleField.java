/*
 * Scrolls a horizontally wrapping battle map built from background tiles and optional front tiles.
 * setOffsetXPix clamps scroll requests against the progress value completed, and move then applies
 * the accepted offset to screenX1 modulo mapWidth; setMove instead runs a scripted glide of
 * completed toward a target. Each update marks, per tile and per copy, whether the tile needs
 * drawing, and draw or drawFrontSecen paints the marked tiles and clears the marks, so update must
 * run before each draw. The map is drawn twice, the second copy shifted right by showRectx2, to
 * cover the wrap seam.
 */
package com.fendeto.plantsarmy.map;

import com.fendeto.engine.display.Rect;
import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.game.Scene;
import com.fendeto.game.resource.ProxySpriteX2011;

import javax.microedition.lcdui.Graphics;

public abstract class BattleField
{
	protected MapTile[] tiles;
	MapTile[] frontTiles;
	public int screenX1, screenY1;
	public int targetX;
	int showRectx1, showRecty1;
	int showRectx2 = Scene.WIDTH, showRecty2 = Scene.HEIGHT;
	public int moveTimes = -1;
	protected boolean bMove = true;
	public boolean bhold = false;
	
	/**
	 * Shared by every field; move wraps by mapWidth and setOffsetXPix limits progress to RaceLen -
	 * mapWidth, so mapWidth must be set and non-zero before scrolling.
	 */
	public static short mapHeigth, mapWidth;
	protected Rect clipRect;
	protected boolean bClip;
	boolean bInitial;

	public int offsetXPix = 0;

	public short RaceLen = 3000;
	/**
	 * Scroll progress, kept between 0 and RaceLen - mapWidth by setOffsetXPix and set directly by
	 * the scripted glide in move.
	 */
	public short completed = 0;
	
	public void setOffsetXPix(int offsetPix)
	{
		if (offsetPix < 0)
		{
			if (completed != 0)
			{
				// Clamp at zero: with completed 30, a request of -50 becomes an offset of -30 and
				// completed becomes 0. At a bound the request is dropped and offsetXPix is left as
				// it was.
				if ((completed + offsetPix) < 0)
				{
					offsetXPix = -completed;
					completed = 0;
				} else
				{
					offsetXPix = offsetPix;
					completed += offsetPix;
				}
			}
		} else if (offsetPix > 0)
		{
			if (completed != RaceLen - mapWidth)
			{
				// Clamp at the far end: with RaceLen 3000, mapWidth 240 and completed 2700, a
				// request of 100 is cut to 60 and completed becomes 2760.
				if (completed + offsetPix > RaceLen - mapWidth)
				{
					offsetXPix = RaceLen - mapWidth - completed;
					completed = (short) (RaceLen - mapWidth);
				} else
				{
					offsetXPix = offsetPix;
					completed += offsetPix;
				}
			}
		}
	}

	public void setRelativeLen(int len)
	{
		RaceLen = (short) len;
	}

	public void setMove(boolean bMove)
	{
		this.bMove = bMove;
	}

	public boolean isMove()
	{
		return this.bMove;
	}
	
	public boolean isHold()
	{
		return this.bhold;
	}

	public void setMove(int x, int times)
	{
		bMove = true;
		targetX = x;
		moveTimes = times;
	}
	
	public byte type;

	public BattleField(byte type)
	{
		this.type = type;
	}

	public void setShowRect(int x1, int y1, int x2, int y2)
	{
		showRectx1 = x1;
		showRectx2 = x2;
		showRecty1 = y1;
		showRecty2 = y2;

		for (int i = 0; i < tiles.length; i++)
		{
			tiles[i].setShowRect(x1, y1, x2, y2);
		}
	}

	public void initial()
	{
		// Draw offsets use -screenY1, so this shifts the map 40 pixels down.
		screenY1 = -40;
		bInitial = true;
	}

	public void release()
	{
		int i;
		if (tiles != null)
		{
			for (i = tiles.length - 1; i >= 0; i--)
			{
				tiles[i].release();
				tiles[i] = null;
			}
			tiles = null;
		}
		if (frontTiles != null)
		{
			for (i = frontTiles.length - 1; i >= 0; i--)
			{
				frontTiles[i].release();
				frontTiles[i] = null;
			}
			frontTiles = null;
		}

		clipRect = null;

	}

	/**
	 * Unlike release, keeps the tile objects, their positions and the arrays, dropping only the
	 * tile images.
	 */
	public void releaseImage()
	{
		int i;
		if (tiles != null)
		{
			for (i = tiles.length - 1; i >= 0; i--)
			{
				tiles[i].release();
			}
		}
		if (frontTiles != null)
		{
			for (i = frontTiles.length - 1; i >= 0; i--)
			{
				frontTiles[i].release();
			}
		}
	}

	public String[] getRes()
	{
		return new String[] {};
	}

	/**
	 * Draw marks indexed [tile][copy], copy 0 at the scroll position and copy 1 one show-rect
	 * width to the right; they must be allocated with at least two columns and one row per tile.
	 */
	protected boolean[][] bShowTimes;
	protected boolean[][] bFrontShowTimes;

	public void draw(Graphics g, int offsetX, int offsetY)
	{
		if (bClip)
		{
			// The accumulated dirty rectangle is applied once and discarded, so the next
			// setClipRect starts a fresh union.
			g.setClip(clipRect.getLeft(), clipRect.getTop(), clipRect
					.getWidth(), clipRect.getHeight());
			clipRect = null;
			bClip = false;
		}
		drawFirst(g, -screenX1 + offsetX, -screenY1 + offsetY, 0);
		drawFirst(g, showRectx2 - screenX1 + offsetX, -screenY1 + offsetY, 1);
	}

	public void drawFrontSecen(Graphics g, int offsetX, int offsetY)
	{
		drawFirstFront(g, -screenX1 + offsetX, -screenY1 + offsetY, 0);
		drawFirstFront(g, showRectx2 - screenX1 + offsetX, -screenY1 + offsetY,
				1);
	}

	public void update()
	{
		if (bMove)
		{
			move();
		}
		if (bMove)
		{
			int i = 0;
			for (i = 0; i < tiles.length; i++)
			{
				// A tile is marked when its top or bottom edge minus screenY1 lies strictly
				// between 0 and showRecty2, and its left or right edge minus screenX1 lies
				// strictly between 0 and showRectx2.
				if (((tiles[i].y2 - screenY1 > 0 && tiles[i].y2 - screenY1 < showRecty2) || (tiles[i].y1
						- screenY1 > 0 && tiles[i].y1 - screenY1 < showRecty2))
						&& ((tiles[i].x2 - screenX1 > 0 && tiles[i].x2
								- screenX1 < showRectx2) || (tiles[i].x1
								- screenX1 > 0 && tiles[i].x1 - screenX1 < showRectx2)))
				{
					bShowTimes[i][0] = true;
				}
				// Same test for the second copy, with the tile shifted right by showRectx2.
				if (((tiles[i].y2 - screenY1 > 0 && tiles[i].y2 - screenY1 < showRecty2) || (tiles[i].y1
						- screenY1 > 0 && tiles[i].y1 - screenY1 < showRecty2))
						&& ((tiles[i].x2 + showRectx2 - screenX1 > 0 && tiles[i].x2
								+ showRectx2 - screenX1 < showRectx2) || (tiles[i].x1
								+ showRectx2 - screenX1 > 0 && tiles[i].x1
								+ showRectx2 - screenX1 < showRectx2)))
				{
					bShowTimes[i][1] = true;
				}
			}

			if (frontTiles != null)
			{
				for (i = 0; i < frontTiles.length; i++)
				{
					if (((frontTiles[i].y2 - screenY1 > 0 && frontTiles[i].y2
							- screenY1 < showRecty2) || (frontTiles[i].y1
							- screenY1 > 0 && frontTiles[i].y1 - screenY1 < showRecty2))
							&& ((frontTiles[i].x2 - screenX1 > 0 && frontTiles[i].x2
									- screenX1 < showRectx2) || (frontTiles[i].x1
									- screenX1 > 0 && frontTiles[i].x1
									- screenX1 < showRectx2)))
					{
						bFrontShowTimes[i][0] = true;
					}
					if (((frontTiles[i].y2 - screenY1 > 0 && frontTiles[i].y2
							- screenY1 < showRecty2) || (frontTiles[i].y1
							- screenY1 > 0 && frontTiles[i].y1 - screenY1 < showRecty2))
							&& ((frontTiles[i].x2 + showRectx2 - screenX1 > 0 && frontTiles[i].x2
									+ showRectx2 - screenX1 < showRectx2) || (frontTiles[i].x1
									+ showRectx2 - screenX1 > 0 && frontTiles[i].x1
									+ showRectx2 - screenX1 < showRectx2)))
					{
						bFrontShowTimes[i][1] = true;
					}
				}
			}
		} else if (bClip)
		{
			// While bMove is false, only background tiles whose on-screen rectangle touches the
			// dirty area from setClipRect are marked; front tiles are not marked here.
			for (int i = 0; i < tiles.length; i++)
			{
				Rect rect = tiles[i].getRect(-screenX1, -screenY1);
				if (rect != null && rect.anyRelationship(clipRect))
				{
					bShowTimes[i][0] = true;
				}
				rect = tiles[i].getRect(showRectx2 - screenX1, -screenY1);
				if (rect != null && rect.anyRelationship(clipRect))
				{
					bShowTimes[i][1] = true;
				}
			}
		}
	}

	public void move()
	{
		if (moveTimes >= 0)
		{
			// Scripted glide: with completed 0, setMove(100, 3) gives 25, then 43, then snaps to
			// 100; the fourth call sets bhold, moveTimes ends at -1, and pending offsets are not
			// applied while bhold stays true.
			if (moveTimes == 0)
			{
				bhold = true;
			} else if (moveTimes == 1)
			{
				completed = (short) targetX;
			} else
			{
				completed += (targetX - completed) / 4;
			}
			moveTimes--;
		} else if (!bhold)
		{
			if (offsetXPix != 0)
			{
				screenX1 += offsetXPix;
				// Wrap into 0 to mapWidth - 1: with mapWidth 240, screenX1 10 and offset -30 gives
				// -20, then 220. A single offset must not exceed mapWidth in size, since Java's %
				// keeps a negative sign.
				if (screenX1 < 0)
				{
					screenX1 += mapWidth;
				}
				screenX1 %= mapWidth;
				offsetXPix = 0;
			}
		}
	}

	public void setClipRect(int ltx, int lty, int rbx, int rby)
	{
		bClip = true;
		Rect rect = new Rect(ltx, lty, rbx, rby);
		// Grows the dirty area to the bounding box of all rectangles since the last draw:
		// (0,0,10,10) plus (5,5,20,8) becomes (0,0,20,10).
		if (clipRect == null)
		{
			clipRect = rect;
		} else if (!clipRect.isInclude(rect))
		{
			if (clipRect.isIncludedIn(rect))
			{
				clipRect = rect;
			} else
			{
				int left, top, right, buttom;
				if (clipRect.getLeft() < rect.getLeft())
				{
					left = clipRect.getLeft();
				} else
				{
					left = rect.getLeft();
				}
				if (clipRect.getTop() < rect.getTop())
				{
					top = clipRect.getTop();
				} else
				{
					top = rect.getTop();
				}
				if (clipRect.getRight() > rect.getRight())
				{
					right = clipRect.getRight();
				} else
				{
					right = rect.getRight();
				}
				if (clipRect.getBottom() > rect.getBottom())
				{
					buttom = clipRect.getBottom();
				} else
				{
					buttom = rect.getBottom();
				}
				clipRect = new Rect(left, top, right, buttom);
			}
		}
	}

	public void setClipRect(SpriteX2011 spr, int x, int y)
	{
		SpriteX2011.SpxRectBound bound = new SpriteX2011.SpxRectBound();
		spr.getFrameBound(bound);
		int ltx = x + bound.getX1();
		int rbx = x + bound.getX2();
		int lty = y + bound.getY1();
		int rby = y + bound.getY2();

		// Pads the sprite's current frame bounds by 50 pixels sideways and 100 vertically before
		// merging.
		setClipRect(ltx - 50, lty - 100, rbx + 50, rby + 100);
	}

	public void setClipRect(ProxySpriteX2011 spxProxy, int x, int y)
	{
		SpriteX2011.SpxRectBound bound = new SpriteX2011.SpxRectBound();
		SpriteX2011 spr = spxProxy.getSprite();
		if (spr == null)
		{
			return;
		}
		spr.getFrameBound(bound);
		int ltx = x + bound.getX1();
		int rbx = x + bound.getX2();
		int lty = y + bound.getY1();
		int rby = y + bound.getY2();
	}

	private void drawFirst(Graphics g, int offsetX, int offsetY, int times)
	{
		for (int i = 0; i < tiles.length; i++)
		{
			if (bShowTimes[i][times])
			{
				tiles[i].draw(g, offsetX, offsetY);
				// Clearing the mark makes it paint once; update or redrawAllMapTiles must set it
				// again.
				bShowTimes[i][times] = false;
			}
		}
	}

	private void drawFirstFront(Graphics g, int offsetX, int offsetY, int times)
	{
		if (frontTiles != null)
		{
			for (int i = 0; i < frontTiles.length; i++)
			{
				if (bFrontShowTimes[i][times])
				{
					frontTiles[i].draw(g, offsetX, offsetY);
					bFrontShowTimes[i][times] = false;
				}
			}
		}
	}

	/**
	 * Marks every tile and copy regardless of visibility; MapTile.draw still skips tiles outside
	 * the show rectangle.
	 */
	public void redrawAllMapTiles()
	{
		int i, t;
		if (tiles != null)
		{
			for (i = 0; i < tiles.length; i++)
			{
				tiles[i].bRedraw = true;
				for (t = 0; t < bShowTimes[i].length; t++)
				{
					bShowTimes[i][t] = true;
				}
			}
		}
		if (frontTiles != null)
		{
			for (i = 0; i < frontTiles.length; i++)
			{
				frontTiles[i].bRedraw = true;
				for (t = 0; t < bFrontShowTimes[i].length; t++)
				{
					bFrontShowTimes[i][t] = true;
				}
			}
		}
	}
}
