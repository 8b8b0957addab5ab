package com.fendeto.game.action;

import com.fendeto.game.GameObject;
import com.fendeto.game.IFinishedListener;

/**
 * 游戏对象动作的基类<br>
 * 定义了游戏对象的位置、速度等基本属性<br>
 * 同时在内部实现了通用的运动控制
 */
public abstract class Action {
	/**
	 * 上方向
	 */
	public static final byte DIR_UP = 0;
	/**
	 * 下方向
	 */
	public static final byte DIR_DOWN = 1;
	/**
	 * 左方向
	 */
	public static final byte DIR_LEFT = 2;
	/**
	 * 右方向
	 */
	public static final byte DIR_RIGHT = 3;
	/**
	 * 位置、速度坐标的拓展位数
	 */
	public static final byte EXT_SHIFT = 5;
	/**
	 * 游戏对象X坐标
	 */
	protected short x;
	/**
	 * 游戏对象X坐标拓展位数值
	 */
	protected int xExt;
	/**
	 * 游戏对象Y坐标
	 */
	protected short y;
	/**
	 * 游戏对象Y坐标拓展位数值
	 */
	protected int yExt;
	/**
	 * 游戏对象X轴方向的速度
	 */
	protected short velX;
	/**
	 * 游戏对象X轴方向的速度拓展位数值
	 */
	protected int velXExt;
	/**
	 * 游戏对象Y轴方向的速度
	 */
	protected short velY;
	/**
	 * 游戏对象Y轴方向的速度拓展位数值
	 */
	protected int velYExt;
	/**
	 * 该动作所属的游戏对象
	 */
	protected GameObject gameObj;
	/**
	 * 动作的结束回调监听器
	 */
	public IFinishedListener lis;

	/**
	 * 对象释放
	 */
	public void release(){
		// Drops the game object and listener; later updates then move only this action's own
		// coordinates.
		gameObj = null;
		lis = null;
	}
	
	/**
	 * 构造函数
	 */
	public Action() {
	}
	
	/**
	 * 构造函数
	 * @param gameObj	动作方案所属的游戏对象
	 */
	public Action(GameObject gameObj) {
		this.gameObj = gameObj;
	}
	/**
	 * 运动更新
	 */
	protected void updateMoving() {
		// Position is re-read from the game object first, so outside moves are kept. The fraction
		// below one whole unit is reset on each call, and it carries over only when gameObj is
		// null.
		refreshGameObjectPosition();
		xExt += velXExt;
		yExt += velYExt;
		// Right shift floors, e.g. xExt 368 gives x 11 and -1 gives -1; the short cast wraps
		// values outside -32768..32767.
		x = (short) (xExt >> EXT_SHIFT);
		y = (short) (yExt >> EXT_SHIFT);
		setGameObjectPosition();
	}

	/**
	 * 从游戏对象获取当前位置
	 */
	protected void refreshGameObjectPosition() {
		if (gameObj != null) {
			x = (short) gameObj.x;
			y = (short) gameObj.y;
			// Extended values are whole values times 32, e.g. x 10 becomes 320.
			xExt = x << EXT_SHIFT;
			yExt = y << EXT_SHIFT;
		}
	}

	/**
	 * 将当前位置设置到游戏对象
	 */
	protected void setGameObjectPosition() {
		if (gameObj != null) {
			gameObj.x = x;
			gameObj.y = y;
		}
	}

	/**
	 * 设置动作结束回调监听器
	 * 
	 * @param lis
	 */
	public void setFinishedListener(IFinishedListener lis) {
		this.lis = lis;
	}

	/**
	 * 获取当前对象的X坐标
	 * 
	 * @return
	 */
	public short getX() {
		return x;
	}

	/**
	 * 获取当前对象的Y坐标
	 * 
	 * @return
	 */
	public short getY() {
		return y;
	}
	/**
	 * 获取当前对象的X方向速度
	 * @return
	 */
	public short getVelX(){
		return velX;
	}
	/**
	 * 获取当前对象的Y方向速度
	 * @return
	 */
	public short getVelY(){
		return velY;
	}
	/**
	 * 设置当前对象的坐标
	 * 
	 * @param x
	 *            对象的X坐标
	 * @param y
	 *            对象的Y坐标
	 */
	public void setPosition(int x, int y) {
		this.x = (short) x;
		this.y = (short) y;
		xExt = x << EXT_SHIFT;
		yExt = y << EXT_SHIFT;
	}

	/**
	 * 设置当前对象的速度
	 * 
	 * @param velX
	 *            X轴方向的初速度
	 * @param velY
	 *            Y轴方向的初速度
	 */
	public void setVelocity(int velX, int velY) {
		this.velX = (short) velX;
		this.velY = (short) velY;
		// Velocity is in whole units per update, e.g. velX 3 becomes velXExt 96.
		velXExt = velX << EXT_SHIFT;
		velYExt = velY << EXT_SHIFT;
	}

	/**
	 * 设置当前对象的速度的封装值
	 * 
	 * @param velXExt
	 *            X轴方向的初速度的封装值
	 * @param velYExt
	 *            Y轴方向的初速度的封装值
	 */
	public void setVelocityExtend(int velXExt, int velYExt) {
		this.velXExt = velXExt;
		this.velYExt = velYExt;
		// Fractions below 32 are dropped from velX, e.g. velXExt 48 gives velX 1.
		velX = (short) (velXExt >> EXT_SHIFT);
		velY = (short) (velYExt >> EXT_SHIFT);
	}
	/**
	 * 更新动作
	 * 
	 * @return
	 */
	public abstract boolean update();
}
