/*
 * Keeps a growable array of collision rectangles relative to an owner and tests them against other
 * rectangles after offsetting each box by the owner's position. Offsetting and intersection come
 * from Rect's getOffsetRect, isIntersect and intersect. A null collideRect means no boxes, and
 * every query then returns null or false. The bDetectCollide flag is only stored here and not read
 * by these methods.
 */
package com.fendeto.plantsarmy;

import com.fendeto.engine.display.Rect;

import javax.microedition.lcdui.Graphics;

//--------------------------------------------------------------
// collide 的实现
public class BaseCollid {

//--------------------------------------------------------------
//id
int cid;
//--------------------------------------------------------------
//是否进行检测
public boolean bDetectCollide = true;
public void setDetectCollide(boolean bDetect)
{
	this.bDetectCollide = bDetect;
}
//--------------------------------------------------------------
//碰撞检测盒
protected Rect[] collideRect;

/**
 * Each add copies the array into one a slot longer, so adding n boxes copies O(n²) entries; the
 * given Rect is kept by reference.
 */
public void addCollideRect(Rect rect)
{
if(collideRect!=null)
{
	Rect[] temp = new Rect[collideRect.length+1];
	for(int i=0;i<collideRect.length;i++)
		temp[i] = collideRect[i];
	temp[temp.length-1] = rect;
	collideRect = null;
	collideRect = temp;
}
else
{
	collideRect = new Rect[1];
	collideRect[0] = rect;
}
}



/**
 * Same growth as above, but builds the Rect from the four edges.
 */
public void addCollideRect(int left, int top, int right, int bottom)
{
if(collideRect!=null)
{
	Rect[] temp = new Rect[collideRect.length+1];
	for(int i=0;i<collideRect.length;i++)
		temp[i] = collideRect[i];
	temp[temp.length-1] = new Rect(left, top, right, bottom);
	collideRect = null;
	collideRect = temp;
}
else
{
	collideRect = new Rect[1];
	collideRect[0] = new Rect(left, top, right, bottom);
}
}

/**
 * Returns a new array of getOffsetRect results for position (x, y), in stored order, or null when
 * there are no boxes.
 */
public Rect[] getCollideRect(int x, int y)
{
	if(collideRect == null)
		return null;
	Rect[] rect = new Rect[collideRect.length];

	for(int i=0;i< rect.length;i++)
	{
		rect[i] = collideRect[i].getOffsetRect(x, y);
	}
	return rect;
}

protected void drawCollideRect(Graphics g, int x, int y)
{
	if(collideRect != null)
	{
		g.setColor(0xFF0000);
		for(int i=0;i<collideRect.length;i++)
		{
			int[] rect = collideRect[i].getOffsetArr(x, y);
			// The offset array is read as [left, right, top, bottom]: x = rect[0], y = rect[2],
			// width rect[1]-rect[0], height rect[3]-rect[2].
			g.drawRect(rect[0], rect[2], rect[1] - rect[0], rect[3] - rect[2]);
		}
	}
}

/**
 * 与该碰撞盒碰撞
 * @param rect 需要进行碰撞的碰撞盒
 * @param x 碰撞盒的x坐标（碰撞盒自动获取相对BaseCollide坐标）
 * @param y 碰撞盒的y坐标（碰撞盒自动获取相对BaseCollide坐标）
 */
public Rect collideRect(Rect rect, int x, int y)
{
if(collideRect == null || rect == null)
	return null;
// The first overlapping box in stored order wins; its intersection is returned, not a union over
// all boxes.
for(int i=0;i<collideRect.length;i++)
{
	Rect cr = collideRect[i].getOffsetRect(x, y);
	if(cr.isIntersect(rect))
		return cr.intersect(rect);
}
return null;
}

/**
 * 与该碰撞盒碰撞
 * @param rect 需要进行碰撞的碰撞盒组
 * @param x 碰撞盒的x坐标（碰撞盒自动获取相对BaseCollide坐标）
 * @param y 碰撞盒的y坐标（碰撞盒自动获取相对BaseCollide坐标）
 */
public Rect collideRect(Rect[] rect, int x, int y)
{
if(collideRect == null || rect == null)
	return null;
for(int i=0;i<collideRect.length;i++)
{
	Rect cr = collideRect[i].getOffsetRect(x, y);
	// The search runs over every pair of own box and given rect, own boxes first, and stops at the
	// first overlap.
	for(int t=0;t<rect.length;t++)
	{
		if(cr.isIntersect(rect[t]))
			return cr.intersect(rect[t]);
	}
}
 return null;
}

/**
 * 该碰撞盒碰撞检测
 * @param rect 需要进行碰撞的碰撞盒
 * @param x 碰撞盒的x坐标（碰撞盒自动获取相对BaseCollide坐标）
 * @param y 碰撞盒的y坐标（碰撞盒自动获取相对BaseCollide坐标）
 */
public boolean collideWith(Rect rect, int x, int y)
{
	if(collideRect == null || rect == null)
		return false;
	// Same search as collideRect, but it answers only whether an overlap exists.
	for(int i=0;i<collideRect.length;i++)
	{
		Rect cr = collideRect[i].getOffsetRect(x, y);
		if(cr.isIntersect(rect))
			return true;
	}
	return false;
}

/**
 *该碰撞组与该碰撞盒碰撞
 * @param rect 需要进行碰撞的碰撞盒
 * @param x 碰撞盒的x坐标（碰撞盒自动获取相对BaseCollide坐标）
 * @param y 碰撞盒的y坐标（碰撞盒自动获取相对BaseCollide坐标）
 */
public boolean collideWith(Rect[] rect, int x, int y)
{
if(collideRect == null || rect == null)
	return false;
for(int i=0;i<collideRect.length;i++)
{
	Rect cr = collideRect[i].getOffsetRect(x, y);
	for(int t=0;t<rect.length;t++)
	{
		if(cr.isIntersect(rect[t]))
			return true;
	}
}
 return false;
}
//--------------------------------------------------------------

/**
 * 释放碰撞盒信息
 */
public void deletCollideRect()
{
	// Afterwards, all queries return null or false until boxes are added again.
	if(collideRect!=null)
		collideRect = null;
}


public void setCid(int cid)
{
	this.cid = cid;
}

public int getCid()
{
	return cid;
}

}
