package com.fendeto.plantsarmy;

import javax.microedition.lcdui.Graphics;

public interface DrawInterface {

/**
 * getSortType is expected to return sort_Y (1) or sort_Priority (2).
 */
byte type_Role = 102;
byte type_buffer = 101;
byte sort_Y = 1;
byte sort_Priority = 2;


byte getTypeInfo();

/**
 * 绘制数据
 * @param g  图形类
 */
void draw(Graphics g);

/**
 * 绘制数据
 * @param g  图形类
 * @param viewX 参考点X坐标
 * @param viewY 参考点Y坐标
 */
void draw(Graphics g,int viewX,int viewY);

/**
 * 获取排序类型
 * @return  1 Y  值  2 优先级
 */
byte getSortType();

/**
 * 获取 绘制对象的 Y值用于
 * 排序
 * @return Y值
 */
int getY();


/**
 * 获取优先级
 * @return 优先级的数字
 */
int getPriority();

}
