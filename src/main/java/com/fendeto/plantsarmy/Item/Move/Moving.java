/*
 * Base movement strategy attached to an Item. Subclasses override update, which should return true
 * once the movement is finished. bMove pauses position writes and bFinish marks completion.
 * beginMove clears bFinish but leaves subclass tick counters untouched.
 */
package com.fendeto.plantsarmy.Item.Move;

import com.fendeto.plantsarmy.Battle.Item.Item;

public class Moving {
    Item item;
    boolean bMove = true;
    boolean bFinish = false;
    int ticket;

    public Moving(Item e) {
        this.item = e;
    }

    public void beginMove() {
        bFinish = false;
        bMove = true;
    }

    public boolean update() {
        return false;
    }

    /**
     * Steps e toward (x, y) by at most length on x and height on y, clamped so it never
     * overshoots. For example, x 10, target 3 and length 5 give 5, then 3. Returns true only if
     * both coordinates already matched before this call.
     */
    boolean moveToPos(Item e, int x, int y, int length, int height) {
        boolean result = true;
        if (e.getX() != x) {
            result = false;
            if (e.getX() > x) {
                int temp = e.getX() - length;
                e.setX(temp >= x ? temp : x);
            } else {
                int temp = e.getX() + length;
                e.setX(temp <= x ? temp : x);
            }
        }
        if (e.getY() != y) {
            result = false;
            if (e.getY() > y) {
                int temp = e.getY() - height;
                e.setY(temp >= y ? temp : y);
            } else {
                int temp = e.getY() + height;
                e.setY(temp <= y ? temp : y);
            }
        }
        return result;
    }
}
