/*
 * Holds one map image placed at map coordinates (x1, y1) to (x2, y2), with optional horizontal
 * mirroring and collision rectangles stored relative to the tile origin. draw and getRect
 * translate the tile by the caller's offset and skip it when it falls wholly outside the show
 * rectangle, which defaults to the full screen. Coordinates are stored as short.
 */
package com.fendeto.plantsarmy.map;

import com.fendeto.engine.display.Rect;
import com.fendeto.engine.game.Scene;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class MapTile
{
	public boolean bCollide ;
	/**
	 * Rectangles relative to (x1, y1); getCollideRect and drawCollide translate them by the tile
	 * origin plus the offset.
	 */
	public Vector collideRect ;
	boolean bMirror;
	public Image image;
	public short x1, y1, x2, y2;
	public boolean bRedraw;
	short rectx1, recty1, rectx2=(short)Scene.WIDTH, recty2=(short)Scene.HEIGHT;
	public void setCollideRect(int x1, int y1, int x2, int y2)
	{
		bCollide = true;
		if(collideRect == null)
		{
			collideRect = new Vector();
		}
		collideRect.addElement(new Rect (x1,y1,x2,y2));
	}

	public void setMirror(boolean bMirror)
	{
		this.bMirror = bMirror;
	}

	public void release()
	{
		image = null;
	}
	public MapTile()
	{
	}
	public MapTile(Image image, int x, int y)
	{
		this.image = image;
		x1 = (short) x;
		y1 = (short) y;
		// The far corner follows from the image size: a 64 by 32 image at (10, 20) spans to (74,
		// 52).
		x2 = (short)(image.getWidth() + x);
		y2 = (short)(image.getHeight() + y);
		bRedraw = true;
	}
	public void initial(Image image, int x, int y)
	{
		this.image = image;
		x1 = (short) x;
		y1 = (short) y;
		x2 = (short)(image.getWidth() + x);
		y2 = (short)(image.getHeight() + y);
		bRedraw = true;
	}
	public void setShowRect(int x1, int y1, int x2, int y2)
	{
		rectx1 = (short)x1;
		recty1 = (short)y1;
		rectx2 = (short)x2;
		recty2 = (short)y2;
	}

	public Rect getRect(int offsetX, int offsetY)
	{
		int x1, y1, x2, y2;
		x1 = this.x1 + offsetX;
		y1 = this.y1 + offsetY;
		// Rejects the tile only when it lies wholly outside; a partial overlap returns the
		// unclipped rectangle.
		if (x1 > rectx2 || y1 > recty2 || this.x2 + offsetX < rectx1 || this.y2
				+ offsetY < recty1)
		{
			return null;
		}
		return new Rect(x1, y1, this.x2 + offsetX, this.y2 + offsetY);
	}
	public void draw(Graphics g, int offsetX, int offsetY)
	{
		int windx = x1 + offsetX;
		int windy = y1 + offsetY;

		// A tile from x 100 to 164 drawn with offset -300 ends at -136, left of rectx1 0, so it is
		// skipped.
		if (windx > rectx2 || windy > recty2 || x2 + offsetX < rectx1 || y2 + offsetY < recty1)
		{
			return;
		}
		if (bMirror)
		{
			if (image != null)
			{
				g
						.drawRegion(image, 0, 0, image.getWidth(), image
								.getHeight(), Sprite.TRANS_MIRROR, windx,
								windy, 0);
			}
		} else
		{
			if (image != null)
			{
				g.drawImage(image, x1 + offsetX, y1 + offsetY, 0);
			}
		}
		// Cleared even when image is null, so a released tile still counts as drawn.
		bRedraw= false;
	}

	public void drawCollide(Graphics g, int offsetX, int offsetY)
	{
		if (bCollide)
		{
			Rect rect;
			int[] temp;
			g.setColor(0xFF0000);
			for (int i = 0; i < collideRect.size(); i++)
			{
				rect = (Rect)collideRect.elementAt(i);
				temp = rect.getOffsetArr(x1 + offsetX, y1 + offsetY);
				// The offset array is read as left, right, top, bottom.
				g.drawRect(temp[0],temp[2],temp[1]-temp[0],temp[3]-temp[2]);
			}
		}
	}
	public Rect[] getCollideRect(int offsetX, int offsetY)
	{
		if (!bCollide)
		{
			return null;
		}
		Rect[] rects = new Rect[collideRect.size()];
		collideRect.copyInto(rects);
		for (int i = 0; i < rects.length; i++)
		{
			rects[i] = rects[i].getOffsetRect(x1 + offsetX,y1 + offsetY);
		}
		return rects;
	}

	public void setImage(Image img)
	{
		image = img;
	}
}
