/*
 * Draws a vertical bar of adjustable height from three images: a fixed top cap, a middle tile
 * repeated as often as needed, and a fixed bottom cap. The natural height is the sum of the three,
 * and setHeight replaces the height that draw(g, x, y) uses.
 */
package com.fendeto.engine.display;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Rope {
    private static final int  LATH_BOTTOM = 2;
    private static final int  LATH_CENTER = 1;
    private static final int  LATH_TOP=0;
    Image[]     m_images = new Image[3];
    int         m_height;
    public Rope(String topImageName, String centerImageName, String downImageName){
    	try{
            m_images[LATH_TOP] = Image.createImage(topImageName);
            m_images[LATH_CENTER] = Image.createImage(centerImageName);
            m_images[LATH_BOTTOM] = Image.createImage(downImageName);
            
            m_height = m_images[LATH_TOP].getHeight()+m_images[LATH_CENTER].getHeight()+m_images[LATH_BOTTOM].getHeight();
    	}catch(IOException ex){
    		ex.printStackTrace();
    	}
    }
    
    public void draw(Graphics g,int x, int y){
    	draw(g,m_height,x,y);
    }
    
    /**
     * The height is raised to at least top plus bottom. Tiles start below the top cap and continue
     * while they begin above the bottom cap's position, which is drawn last over any overlap. With
     * caps of 10, a tile of 8 and height 40, tiles go at 10, 18 and 26, and the bottom cap at 30.
     */
    public void draw(Graphics g,int height,int x,int y){
        int max = Math.max(m_images[LATH_TOP].getHeight() + m_images[LATH_BOTTOM].getHeight(), height);
        g.drawImage(m_images[LATH_TOP], x, y, 0);
        int top = y + m_images[LATH_TOP].getHeight();
        int bottom = y + max - m_images[LATH_BOTTOM].getHeight();
        for(int i = top; i < bottom; i +=m_images[LATH_CENTER].getHeight()){
            g.drawImage(m_images[LATH_CENTER], x, i, 0);
        }
        g.drawImage(m_images[LATH_BOTTOM], x, bottom, 0);
    }
    public void release(){
        m_images = null;
    }
    
    public int getWidth(){
    	return m_images[LATH_TOP].getWidth();
    }
    public int getHeight(){
        return m_height;
    }
    
    public void setHeight(int height){
    	m_height = height;
    }
}
