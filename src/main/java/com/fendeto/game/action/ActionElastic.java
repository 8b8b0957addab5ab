/*
 * Moves a game object out along one of four directions while slowing it each update, then lets the
 * same deceleration carry it back until it has retraced the outgoing distance. Once it has, it
 * trims any overshoot and calls the finished listener. Position and velocity use Action's
 * fixed-point fields, scaled by 32. updateElastic moves first and then adjusts the velocity for
 * the current phase.
 */
package com.fendeto.game.action;

import com.fendeto.engine.tools.MathTool;
import com.fendeto.game.GameObject;
import com.fendeto.game.IFinishedListener;

/**
 * 弹性运动的游戏对象动作的实现类<br>
 * 实现了对象的位置、速度等基本属性的更新与控制<br>
 */
public class ActionElastic extends Action {
	/**
	 * 上升弹性参数
	 */
	protected byte ratio = 2;
	/**
	 * Fixed-point travel summed during the outgoing phase; the rebound phase ends once
	 * reboundDistance reaches it.
	 */
	protected int distance;
	protected int reboundDistance;
	/**
	 * False while going out and true while coming back; addVelocity can set it false again.
	 */
	protected boolean bRebound;
	protected byte dir;

	public ActionElastic(GameObject gameObj, byte dir, int x, int y, int velX, int velY, IFinishedListener lis) {
		super(gameObj);
		this.dir = dir;
		this.setPosition(x, y);
		this.setVelocity(velX, velY);
		this.lis = lis;
	}

	@Override
	public boolean update() {
		return updateElastic();
	}

	/**
	 * Whole-unit increments are scaled into fixed point. Only a positive Y velocity resets the
	 * phase, and distance and reboundDistance keep their totals.
	 */
	public void addVelocity(int velXAdd, int velYAdd) {
		velXExt += velXAdd << EXT_SHIFT;
		velYExt += velYAdd << EXT_SHIFT;
		if (velYExt > 0) {
			bRebound = false;
		}
	}

	/**
	 * While going out, each update adds the absolute velocity to distance and slows by ratio <<
	 * EXT_SHIFT (64). Once the next step would stop or head back, the rebound phase runs until the
	 * same distance is covered back.
	 */
	public boolean updateElastic() {
		boolean bResult = true;

		// Moving first means each distance sum counts the step just taken, not the next one.
		updateMoving();

		if (bRebound) {
			switch (dir) {
			case DIR_UP:
				reboundDistance += MathTool.abs(velYExt);
				if (reboundDistance >= distance) {
					// The overshoot past the outgoing distance is pulled back against the rebound
					// motion before the listener fires.
					int revise = reboundDistance - distance;
					if (revise > 0) {
						yExt -= revise;
						y = (short) (yExt >> EXT_SHIFT);
						setGameObjectPosition();						
					}
					if (lis != null) {
						lis.onFinished();
					}
					return bResult;
				} else {
					velYExt += ratio << EXT_SHIFT;
				}
				break;
				
			case DIR_DOWN:
				reboundDistance += MathTool.abs(velYExt);
				if(reboundDistance >= distance){
					int revise = reboundDistance - distance;
					if (revise > 0) {
						yExt += revise;
						y = (short) (yExt >> EXT_SHIFT);
						setGameObjectPosition();											
					}
					if (lis != null) {
						lis.onFinished();
					}
					return bResult;
				} else {
					velYExt -= ratio << EXT_SHIFT;
				}
				
				break;
				
			case DIR_LEFT:
				reboundDistance += MathTool.abs(velXExt);
				if(reboundDistance >= distance){
					int revise = reboundDistance - distance;
					if (revise > 0) {
						xExt -= revise;
						x = (short) (xExt >> EXT_SHIFT);
						setGameObjectPosition();						
					}
					if (lis != null) {
						lis.onFinished();
					}
					return bResult;
				} else {
					velXExt += ratio << EXT_SHIFT;
				}
				break;

			case DIR_RIGHT:
				reboundDistance += MathTool.abs(velXExt);
				if(reboundDistance >= distance){
					int revise = reboundDistance - distance;
					if (revise > 0) {
						xExt += revise;
						x = (short) (xExt >> EXT_SHIFT);
						setGameObjectPosition();						
					}
					if (lis != null) {
						lis.onFinished();
					}
					return bResult;
				} else {
					velXExt -= ratio << EXT_SHIFT;
				}
				break;
			}
		} else {
			// For DIR_UP with velY -5 (velYExt -160), steps of -160, -96 and -32 give distance
			// 288, and velYExt reaches 32, so the rebound starts. Steps of 32, 96 and 160 then
			// give reboundDistance 288 and revise 0, and the action finishes.
			switch (dir) {
			case DIR_UP:
				distance += MathTool.abs(velYExt);
				velYExt += ratio << EXT_SHIFT;
				if (velYExt >= 0) {
					bRebound = true;
				}
				break;
				
			case DIR_DOWN:
				distance += MathTool.abs(velYExt);
				velYExt -= ratio << EXT_SHIFT;
				if (velYExt <= 0) {
					bRebound = true;
				}
				break;
			
			case DIR_LEFT:
				distance += MathTool.abs(velXExt);
				velXExt += ratio << EXT_SHIFT;
				if (velXExt >= 0) {
					bRebound = true;
				}
				break;
				
			case DIR_RIGHT:
				distance += MathTool.abs(velXExt);
				velXExt -= ratio << EXT_SHIFT;
				if (velXExt <= 0) {
					bRebound = true;
				}
				break;
			}
			
		}
		// Reached on every update that does not finish, including when dir matches none of the
		// four cases.
		return false;
	}
}
