/*
 * Moves a game object ballistically. Each update applies the velocity, then adds GRAVITY_EXT (240,
 * which is 7.5 whole units) to the fixed-point Y velocity. The action never reports finishing.
 */
package com.fendeto.game.action;

import com.fendeto.game.GameObject;

/**
 * 实现了抛物线方式运动的模型
 */
public class ActionParabolic extends Action {
	/**
	 * 重力加速度
	 */
	public static final  short GRAVITY_EXT = 7680>>5;
	
	
	public ActionParabolic(GameObject gameObj) {
		super(gameObj);
	}

	@Override
	public boolean update() {
		updateParabolic();
		return false;
	}
	
	public void updateParabolic(){
		super.updateMoving();
		velYExt += GRAVITY_EXT;
		velY = (short)(velYExt>>EXT_SHIFT);
	}

}
