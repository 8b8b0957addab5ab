/*
 * Base class for modal dialogs shown as Scenes. show() remembers the current scene and makes the
 * dialog current. Any key then restores that scene and fires the listener once. Subclasses draw
 * through DrawDialog, optionally on top of the remembered scene.
 */
package com.fendeto.engine.display;

import com.fendeto.engine.debug.Logger;
import com.fendeto.engine.game.Engine;
import com.fendeto.engine.game.Scene;

import javax.microedition.lcdui.Graphics;

/**
 *             对话框基类
 */
public abstract class CDialog extends Scene {

	protected IClickListener m_listener;// 退出后的回调函数
	/**
	 * Set only by show(), which is why QuitDialog refuses to run without it.
	 */
	private Scene m_PreDisplay;
	private boolean bDrawBack;

	public void setDrawBackground(boolean b) {
		bDrawBack = b;
	}

	public void show() {
		initial();
		if (Engine.INSTANCE != null) {
			m_PreDisplay = Engine.INSTANCE.getCurrent();
			Engine.INSTANCE.setCurrent(this);
		}
	}

	/*****************************************************************************
	 * 事件响应
	 ****************************************************************************/
	public void keyPressed(int keyCode) {
		// The dialog quits before the listener runs, so the previous scene is already current and
		// the listener may switch scenes itself; clearing the listener makes it fire at most once.
		QuitDialog();
		if (m_listener != null) {
			m_listener.click();
			m_listener = null;
		}
	}

	protected void QuitDialog() {
		if (m_PreDisplay == null) {
			Logger.err.println("%D QuitDialog() 。不是通过show()弹出的界面，请自己用Engine.changeScene()跳界面");
			return;
		}
		if (Engine.INSTANCE != null) {
			Engine.INSTANCE.repaint();
			Engine.INSTANCE.setCurrent(m_PreDisplay);
		}
		// Released last, after the previous scene has become current again.
		release();
	}

	/*****************************************************************************
	 * 渲染函数
	 ****************************************************************************/
	public void paint(Graphics g) {
		// 如果不弹菜单，就不画背景
		if (bDrawBack&& m_PreDisplay != null) {
			// Painting the remembered scene first makes the dialog appear over it.
			m_PreDisplay.paint(g);
		}
		DrawDialog(g);
	}

	public void setClickListener(IClickListener listener) {
		m_listener = listener;
	}

	public Scene getPreScene() {
		return m_PreDisplay;
	}

	/**
	 * 画对话框
	 * 
	 * @param g
	 *            - javax.microedition.lcdui.Graphics
	 * */
	protected abstract void DrawDialog(Graphics g);

}
