/*
 * Runs a dialog through three states, each advanced by update() once per frame. State 0 slides it
 * in from x = -640 to 0, state 1 holds it, and state 2 slides it out to 640 or beyond. Each state
 * has a listener list that fires once when that state finishes and is then cleared. Keys are
 * honoured only in state 1. When the slide-out ends, the previous scene becomes current again, the
 * quit listeners run and the dialog is released.
 */
package com.fendeto.engine.display;

import com.fendeto.engine.debug.Logger;
import com.fendeto.engine.game.Engine;
import com.fendeto.engine.game.Scene;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 *             动画对话框基类<br>
 *状态机三个状态：<br>
 *0、展开 enterAnimation()<br>
 *1、保持 normalAnimation()<br>
 *2、收缩 quitAnimation()<br>
 **/
public abstract class CDialogAnimate extends Scene {

	protected void initialEnter(){
		// Starts a full 640-pixel offset to the left; enterAnimation moves it toward 0.
		offsetValueX=-640;
		offsetValueY=0;
	}
	//return true:when enter animate over.如果展开动画完毕，返回true
	protected boolean enterAnimation(){
		// Requests a background redraw on every entry frame, because paint clears the flag after
		// each use.
		setDrawBackground(true);
		boolean over=true;
		if(offsetValueX<0){
			// Each step is a third of the remaining distance but at least 1, so -640 goes to -427,
			// then -285, and so on. A step never exceeds the remaining distance, so the slide
			// lands exactly on 0.
			offsetValueX+=Math.max(1,Math.abs(offsetValueX)/3);	
			over=false;
		}
		
		return over;
	}
	
	protected void initialNormal(){
		
	}
	//return true:when normalAnimation over.如果保持动画完毕，返回true
	protected boolean normalAnimation(){
		// This base version never finishes, so the dialog stays in state 1 until QuitDialog is
		// called.
		return false;
	}
	protected void initialQuit(){
		
	}
	//return true:when quit animate over.如果收缩动画完毕，返回true
	protected boolean quitAnimation(){
		boolean over=true;
		if(offsetValueX<640){
			setDrawBackground(true);
			// Each step is at least 50px, so the slide can pass 640. From 613 the step is 50,
			// reaching 663 and ending the slide.
			offsetValueX+=Math.max(50,Math.abs(640-offsetValueX)/3);	
			over =false;
		}
		return over;
	}
	
	protected int offsetValueX;
	protected int offsetValueY;
	protected byte state;
	protected Scene m_PreDisplay;
	protected boolean bDrawBack;
	public void setDrawBackground(boolean b) {
		bDrawBack = b;
	}

	public void show() {
		state=0;
		initial();
		initialEnter();
		// Needs Engine.INSTANCE to be non-null, since unlike CDialog there is no check.
		m_PreDisplay = Engine.INSTANCE.getCurrent();
		Engine.INSTANCE.setCurrent(this);
	}
	
	public void show(IClickListener listener) {
		show();
		addEnterlistener(listener);
	}
	/*****************************************************************************
	 * 事件响应
	 ****************************************************************************/
	public void keyPressed(int keyCode) {
		// Keys are ignored during either slide, so a key cannot start a quit in the middle of the
		// entry.
		if(canAnswerKey()){//安全动画
			QuitDialog();
		}
	}

	protected void QuitDialog() {
		if (m_PreDisplay == null) {
			Logger.err.println("%D QuitDialog() 尼马，都不是通过show()弹出的界面，你退个毛线啊。自己用Engine.changeScene()跳界面");
			return;
		}
		// Only switches state; the scene change happens in update once quitAnimation completes.
		state=2;
		initialQuit();
	}
	/**
	 * The listener is added after the state change and runs when the slide-out ends.
	 */
	protected void QuitDialog(IClickListener clickListener) {
		QuitDialog();
		addQuitlistener(clickListener);
	}

	/*****************************************************************************
	 * 渲染函数
	 ****************************************************************************/
	public void paint(Graphics g) {
		// 如果不弹菜单，就不画背景
		if (bDrawBack&& m_PreDisplay != null) {
			// Cleared so the previous scene is repainted only when a later frame asks for it
			// again.
			bDrawBack = false;
			m_PreDisplay.reDraw();
			m_PreDisplay.paint(g);
		}
		// The subclass receives the current slide offsets and draws itself shifted by them.
		DrawDialog(g,offsetValueX,offsetValueY);
	}

	public void update() {
		//开始做动画
		switch(state){
		case 0:
			if(enterAnimation()){
				state=1;
				if(enterListeners.size()!=0){
					for(int i=0;i<enterListeners.size();i++){
						IClickListener listener=(IClickListener)enterListeners.elementAt(i);
						listener.click();
					}
					// Emptied after firing, so each registered listener runs once per phase.
					enterListeners.removeAllElements();
				}
				initialNormal();
			}
			break;
		case 1:
			if(normalAnimation()){
				state=2;
				if(normalListeners.size()!=0){
					for(int i=0;i<normalListeners.size();i++){
						IClickListener listener=(IClickListener)normalListeners.elementAt(i);
						listener.click();
					}
					normalListeners.removeAllElements();
				}
				initialQuit();
			}
			break;
		case 2:
			if(quitAnimation()){
				// The previous scene is restored before the quit listeners run, and release comes
				// last.
				m_PreDisplay.reDraw();
				Engine.INSTANCE.repaint();
				Engine.INSTANCE.setCurrent(m_PreDisplay);
				//执行退出listener
				if(quitListeners.size()!=0){
					for(int i=0;i<quitListeners.size();i++){
						IClickListener listener=(IClickListener)quitListeners.elementAt(i);
						listener.click();
					}
					quitListeners.removeAllElements();
				}
				release();
			}
			break;
		}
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
	protected abstract void DrawDialog(Graphics g,int x,int y );
	protected boolean canAnswerKey(){
		return state==1;
	}
	/**
	 * Per-phase listeners: the set methods replace a list's contents and the add methods append.
	 */
	Vector enterListeners=new Vector();
	Vector normalListeners=new Vector();
	Vector quitListeners=new Vector();
	public void setEnterlistener(IClickListener listener){
		enterListeners.removeAllElements();
		enterListeners.addElement(listener);
	}
	public void setNormallistener(IClickListener listener){
		normalListeners.removeAllElements();
		normalListeners.addElement(listener);
	}
	public void setQuitlistener(IClickListener listener){
		quitListeners.removeAllElements();
		quitListeners.addElement(listener);
	}
	public void addEnterlistener(IClickListener listener){
		enterListeners.addElement(listener);
	}
	public void addNormallistener(IClickListener listener){
		normalListeners.addElement(listener);
	}
	public void addQuitlistener(IClickListener listener){
		quitListeners.addElement(listener);
	}
}
