/*
 * Moves an item in a straight line from its begin point at a given angle, growing the distance by
 * vec/12 per tick until it passes maxLen.
 */
package com.fendeto.plantsarmy.Item.Move;

import com.fendeto.engine.tools.MathTool;
import com.fendeto.plantsarmy.Battle.Item.Item;

public class MoveLine extends Moving {
    int vec, angle, maxLen, curTick;

    public MoveLine(Item item, int vec, int angle, int maxLen) {
        super(item);
        this.vec = vec;
        this.angle = angle;
        this.maxLen = maxLen;
    }

    public boolean update() {
        // For example, vec 24 at tick 5 gives len 10; curTick advances even while bMove is false.
        int len = vec * curTick++ / 12;
        if (bMove) {
            item.x = item.beginX + len * MathTool.cos(angle) / 100;
            // Subtracts, so positive sine values move the item up the screen.
            item.y = item.beginY - len * MathTool.sin(angle) / 100;
        }
        if (len > maxLen) {
            bFinish = true;
        }
        return bFinish;
    }
}
