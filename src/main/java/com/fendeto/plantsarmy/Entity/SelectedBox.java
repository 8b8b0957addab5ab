/*
 * Draws an animated selection frame as four corner sprites, sprite actions 0 to 3, centred on the
 * entity's position. All four corners show the same frame, curFrame, which update advances and
 * wraps. With the default size of 60 by 60, the corners sit 30 pixels left or right and 30 up or
 * down from x and y. setAtrr changes that spacing.
 */
package com.fendeto.plantsarmy.Entity;

import com.fendeto.engine.display.SpriteX2011;

import javax.microedition.lcdui.Graphics;

public class SelectedBox extends Entity {
    int width = 60, height = 60;
    SpriteX2011 spxSelect= SpriteX2011.loadSpriteX("/ui/main/xz.sprite","/ui/main/xz.png");
    /**
     * Relies on spxSelect being initialised first, as field initialisers run in textual order; a
     * sprite with zero frames makes update divide by zero.
     */
    int curFrame=0,totleFrame=spxSelect.getFrameCount();

    public void draw(Graphics g) {

        spxSelect.setAction(1);
        spxSelect.setFrame(curFrame);
        // Action 1 is the top-right corner; action 0 below is top-left, action 2 bottom-left and
        // action 3 bottom-right.
        spxSelect.paint(g,x+width/2,y-height/2);

        spxSelect.setAction(0);
        spxSelect.setFrame(curFrame);
        // Sets the sprite's own position, so later paint calls that take explicit coordinates must
        // keep passing them.
        spxSelect.setX(x-width/2);
        spxSelect.setY(y-height/2);
        spxSelect.paint(g);

        spxSelect.setAction(2);
        spxSelect.setFrame(curFrame);
        spxSelect.paint(g,x-width/2,y+height/2);

        spxSelect.setAction(3);
        spxSelect.setFrame(curFrame);
        spxSelect.paint(g,x+width/2,y+height/2);

    }



    /**
     * Same layout as draw(Graphics), with every corner shifted by offX and offY.
     */
    public void draw(Graphics g,int offX,int offY) {
        spxSelect.setAction(1);
        spxSelect.setFrame(curFrame);
        spxSelect.paint(g,x+offX+width/2,y+offY-height/2);

        spxSelect.setAction(0);
        spxSelect.setFrame(curFrame);
        spxSelect.paint(g,x+offX-width/2,y+offY-height/2);

        spxSelect.setAction(2);
        spxSelect.setFrame(curFrame);
        spxSelect.paint(g,x+offX-width/2,y+offY+height/2);

        spxSelect.setAction(3);
        spxSelect.setFrame(curFrame);
        spxSelect.paint(g,x+offX+width/2,y+offY+height/2);
    }

    public void release() {
        spxSelect.release();
        // After this the draw methods throw NullPointerException; update still works because it
        // only touches curFrame.
        spxSelect=null;
    }

    public void update() {
        // Wraps the frame: with totleFrame 4, curFrame goes 0, 1, 2, 3, 0.
        curFrame=++curFrame%totleFrame;
    }

    public void setAtrr(int width, int height) {
            this.width=width;
            this.height=height;
    }

    public SpriteX2011 getSpx() {
        return spxSelect;
    }


}
