/*
 * Base game entity with a position and a list of Action objects that is created only when the
 * first action is added; each updateAction call steps every action once and drops those whose
 * update() returns true. Each instance takes the next value of a shared static counter as its id.
 */
package com.fendeto.game;

import com.fendeto.game.action.Action;

import java.util.Vector;

/** 游戏物体 */
public class GameObject {
	/** 序号自增长 */
	public int id = ++idCount;
	public static int idCount;
	public int x;
	public int y;
	protected Vector vAction;

	public void release() {
		if (vAction != null) {
			vAction.removeAllElements();
			vAction = null;
		}
	}

	public void clearAction() {
		if (vAction != null) {
			vAction.removeAllElements();
			vAction = null;
		}
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void addAction(Action action) {
		if (vAction == null) {
			vAction = new Vector();
		}
		vAction.addElement(action);
	}

	public void updateAction() {
		if (vAction != null) {
			int size = vAction.size();
			if (size > 0) {
				// Walks a copy, so removing finished actions from vAction does not shift the
				// elements still to be visited.
				Action[] actions = new Action[size];
				vAction.copyInto(actions);
				for (int i = 0; i < size; i++) {
					if (actions[i].update()) {
						vAction.removeElement(actions[i]);
					}
				}
			}
		}
	}
}
