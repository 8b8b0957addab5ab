/*
 * Moves a game object in a straight line at a constant velocity. It finishes when the object lands
 * on or passes the target, at which point it snaps to the target and calls the listener.
 */
package com.fendeto.game.action;

import com.fendeto.game.GameObject;
import com.fendeto.game.IFinishedListener;

/**
 * 匀速直线运动的游戏对象动作的实现类<br>
 * 实现了对象的位置、速度等基本属性的更新与控制<br>
 */
public class ActionMoveUniformly extends Action {
	/**
	 * 目标位置的X坐标
	 */
	protected short xTarget;
	/**
	 * 目标位置的Y坐标
	 */
	protected short yTarget;

	/**
	 * 构造函数
	 * 
	 * @param x
	 *            初始位置的X坐标
	 * @param y
	 *            初始位置的Y坐标
	 * @param xTarget
	 *            目标位置的X坐标
	 * @param yTarget
	 *            目标位置的Y坐标
	 * @param velX
	 *            初始移动速度在X轴上的速度分量
	 * @param velY
	 *            初始移动速度在Y轴上的速度分量
	 */
	public ActionMoveUniformly(GameObject gameObj, int x, int y, int xTarget, int yTarget, int velX, int velY, IFinishedListener lis) {
		super(gameObj);
		this.setPosition(x, y);
		this.xTarget = (short) xTarget;
		this.yTarget = (short) yTarget;
		this.setVelocity(velX, velY);
		this.lis = lis;
	}

	/**
	 * 更新对象的位置和速度数值
	 * 
	 * @return 返回该运动对象是否结束
	 */
	@Override
	public boolean update() {
		boolean bResult = true;
		// These are the distances before the step; a sign change or zero afterwards shows the step
		// reached or crossed the target on that axis.
		int disX1 = xTarget - x;
		int disY1 = yTarget - y;
		updateMoving();
		if (xTarget == x && yTarget == y) {
			if (lis != null) {
				lis.onFinished();
			}
		} else {
			int disX2 = xTarget - x;
			int disY2 = yTarget - y;
			// Crossing either coordinate ends the move and snaps both. From (0,0) to (10,5) at
			// velocity (4,4), the second step reaches y=8, past 5, so the object snaps to (10,5).
			if ((disX1 < 0 && disX2 >= 0) || (disX1 > 0 && disX2 <= 0) || (disY1 < 0 && disY2 >= 0) || (disY1 > 0 && disY2 <= 0)) {
				x = xTarget;
				y = yTarget;
				setGameObjectPosition();
				if (lis != null) {
					lis.onFinished();
				}
			} else {
				bResult = false;
			}
		}
		return bResult;
	}
}
