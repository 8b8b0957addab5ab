/*
 * Plays a sprite's animation and draws it only between start and the frame where the sprite's
 * update returns true.
 */
package com.fendeto.plantsarmy.Battle;

import com.fendeto.engine.display.SpriteX2011;

import javax.microedition.lcdui.Graphics;

public class TrackObj{

	SpriteX2011 spx;
	public int x,y;
	public int vecY;

	public boolean begin; 
	
	public TrackObj(SpriteX2011 spx){
		this.spx = spx;
	}
	
	public void setPos(int x, int y){
		this.x = x;
		this.y = y;
	}
	

	public void update() {
		// On each frame where update returns false, y falls by vecY, so a positive vecY moves the
		// sprite up.
		if (spx.update()){
			begin = false;
		}else{
			y -= vecY;
		}
	}

	public void draw(Graphics g) {
		if (begin){
			spx.paint(g, x, y);
		}
	}
	
	
	public void start(){
		begin = true;
	}
	
	public void setVec(int vecY){
		this.vecY = vecY;
	}

	public void release() {
		if (spx!=null){
			spx.release();
			spx =null;
		}
	}
}
