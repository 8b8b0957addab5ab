/*
 * Serves as the base for collidable game objects such as bullets and items. It holds position,
 * life and visibility flags, and three listener slots. update, draw, collide and release do
 * nothing here and are meant to be overridden. The collision wrappers pass the current x and y to
 * BaseCollid, so boxes follow the object when x and y change. As a DrawInterface it reports type
 * and sort type 0, Y 0, and the shared static id as priority.
 */
package com.fendeto.plantsarmy;

import com.fendeto.engine.display.Rect;
import com.fendeto.plantsarmy.Role.Role;

import javax.microedition.lcdui.Graphics;

//--------------------------------------------------------------
// collide 的实现
public class CollideObj extends BaseCollid implements DrawInterface{

//--------------------------------------------------------
//collide obj type
public static final byte type_bullet = 1;
public static final byte type_item = 2;
/**
 * Static, so every CollideObj shares one value, and getPriority returns the same priority for all
 * of them.
 */
public static int id;
//--------------------------------------------------------
//是否显示
public boolean bShow = true;
public boolean bCollide;
protected boolean bRemove;
//是否存活
public boolean blive = true;
//坐标
public int x, y;
/**
 * Written only by setPos here; it records the position from the last setPos call.
 */
public int beginX, beginY;
//碰撞对象的类型
public int type;
//特殊的类型  如 子弹的东西则为 子弹的类型
public int expandType;

//碰撞结束监听
protected IFinishedListener collideiFinishedListener;
//移动完成事件监听
protected IFinishedListener moveOveriFinishedListener;

protected IFinishedListener reMoveiFinishedListener;
public CollideObj(int type, int expandType)
{
	this.type = type;
	this.expandType = expandType;
}

public void setCollideiFinishedListener(IFinishedListener listener)
{
	collideiFinishedListener = listener;
}

public void setMoveOveriFinishedListener(IFinishedListener listener)
{
	moveOveriFinishedListener = listener;
}

public void setRemoveiFinishedListener(IFinishedListener listener)
{
	reMoveiFinishedListener = listener;
}

// notifies the remove listener once, then clears it
public void onRmove()
{
	if(reMoveiFinishedListener != null)
	{
		reMoveiFinishedListener.onFinished();
		reMoveiFinishedListener = null;
	}
}


public void update()
{
	//初始什么都不做
}

public void draw(Graphics g,int x,int y)
{
	//初始什么都不做
}

public void release()
{
	//初始什么都不做
}

public void collide(Role soldier)
{
	//初始什么都不做
}

public Rect[] getCollideRect()
{
	// Evaluated at the current x and y, so the boxes need no rebuilding after a move.
	return getCollideRect(x, y);
}

public boolean collideWith(Rect rect)
{
	return collideWith(rect, x, y);
}

public boolean collideWith(Rect[] rect)
{
	return collideWith(rect, x, y);
}

public Rect collideRect(Rect rect)
{
	return collideRect(rect, x, y);
}

public Rect collideRect(Rect[] rect)
{
	return collideRect(rect, x, y);
}

/**
 * Also overwrites beginX and beginY, so the start point becomes this position.
 */
public void setPos(int x, int y)
{
	this.x = x;
	this.y = y;
	this.beginX = x;
	this.beginY = y;
}

/**
 * Returns null for every type here, as getRes does.
 */
public static CollideObj createObj(int type)
{
	return null;
}

public static String[] getRes(int type)
{
	return null;
}

public void draw(Graphics g) {

}
/**
 * Only marks the object: bRemove is never cleared here, and the remove listener fires solely
 * through onRmove.
 */
public void setRemoved() {
    bRemove=true;
}
public boolean getRemoved(){
    return bRemove;
}
/**
 * Returns 0 whatever y holds, so Y-based sorting places all such objects on the same row.
 */
public int getY() {
    return 0;
}
@Override
public byte getTypeInfo() {
    return 0;
}

@Override
public byte getSortType() {
    return 0;
}

@Override
public int getPriority() {
  return id;
}
}
