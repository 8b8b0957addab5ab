package com.fendeto.game.action;

import com.fendeto.game.GameObject;
import com.fendeto.game.IFinishedListener;

public class ActionMoveUniformlyInFrames extends ActionMoveUniformly {
	
	int frames;

	public ActionMoveUniformlyInFrames(GameObject gameObj, int x, int y,
			int xTarget, int yTarget, int frames, IFinishedListener lis) {
		super(gameObj, x, y, xTarget, yTarget, 0, 0, lis);
		this.frames = frames;
		// frames must not be zero. Division truncates, e.g. 10 over 3 frames gives 3 per update,
		// reaching the target by snapping on the fourth. When both distances are below frames, the
		// object steps one unit per update toward the target instead of not moving.
		int velX = (xTarget - x) / frames;
		int velY = (yTarget - y) / frames; 
		if (velX == 0 && velY == 0) {
			velX = Integer.signum(xTarget - x);
			velY = Integer.signum(yTarget - y);
		}
		setVelocity(velX, velY);
	}

}
