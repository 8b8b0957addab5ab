/*
 * Moves an item along a half oval whose point offsets come from an Oval table, adding them to the
 * item's begin point once per tick. calOval sizes the half oval from the total length and the two
 * ratio numbers. The angle decides whether the table is played forwards or backwards. update
 * returns true once every table point has been used.
 */
package com.fendeto.plantsarmy.Item.Move;

import com.fendeto.plantsarmy.Battle.Item.Item;
import com.fendeto.plantsarmy.Oval;

public class OvalMoving extends Moving {
    Oval oval;
    int len, angle, persentR, persentD, curTick, maxFrame;
    boolean bFirstHalf;

    public OvalMoving(Item f, int total, int persentR, int persentD, int angle, int frame) {
        super(f);
        len = total;
        this.persentR = persentR;
        this.persentD = persentD;
        this.angle = angle;
        maxFrame = frame;
        calOval();
    }

    void calOval() {
        // Integer maths: total 400 with ratios 1 and 1 gives s 100, so r and d are 100; a total
        // below 2*(persentR+persentD) makes both 0, and ratios that sum to 0 throw
        // ArithmeticException.
        int s = len / ((persentR + persentD) * 2);
        int d = s * persentD;
        int r = s * persentR;
        oval = new Oval(maxFrame);
        // True for angles 0 to 90 and 270 upwards; 91 to 269 and negative angles play the table in
        // reverse.
        if (angle >= 0 && angle <= 90 || angle >= 270) {
            bFirstHalf = true;
        } else {
            bFirstHalf = false;
        }
        oval.setHalf(r, d, angle, bFirstHalf);
    }

    /**
     * Rebuilds the oval but leaves curTick alone, so a movement in progress continues from its old
     * tick on the new table.
     */
    public void setAtrr(int total, int per1, int per2, int angle, int maxframe) {
        this.len = total;
        persentR = per1;
        persentD = per2;
        this.angle = angle;
        maxFrame = maxframe;
        calOval();
    }

    public boolean update() {
        if (bMove) {
            if (curTick < oval.number) {
                if (bFirstHalf) {
                    item.x = item.beginX + oval.x[curTick];
                    item.y = item.beginY + oval.y[curTick];
                }else{
                    // Reads the table from its last point back, for example index number-1 at tick
                    // 0.
                    item.x = item.beginX + oval.x[oval.number - curTick - 1];
                    item.y = item.beginY + oval.y[oval.number - curTick - 1];
                }
                curTick++;
            } else {
                // Set only while bMove is true, so a paused movement never reports finishing.
                bFinish = true;
            }
        }
        return bFinish;
    }
    public int getTotalFrame(){
        return oval.number;
    }
    public int getCurFrame(){
        return curTick;
    }

}
