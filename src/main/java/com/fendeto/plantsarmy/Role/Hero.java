/*
 * Player role whose draw method paints the drawable buffers held by Role, a list of keyed entries,
 * in their stored order. Unlike items and entities it sorts with type 0. initial registers a
 * single collision rectangle, and the hero remembers the last role that attacked it.
 */
package com.fendeto.plantsarmy.Role;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.plantsarmy.DrawInterface;

import javax.microedition.lcdui.Graphics;

public class Hero extends Role {
    Role lastAttackRole;
    public Hero() {
    }
    public byte getSortType() {
        return 0;
    }

    public int getPriority() {
        return 0;
    }

    public SpriteX2011 getSpx() {
        return null;
    }


    /**
     * Two loops split the buffers at the first entry whose key exceeds showPriority; the first
     * draws the entries before it, the second draws it and the rest, so each entry is drawn once,
     * in index order.
     */
    public void draw(Graphics g, int offX, int offY) {
        DrawInterface di;
        int tempIndex = buffers.size;
        int i = 0;
        for (i = 0; i < buffers.size; i++) {
            di = (DrawInterface) buffers.values[i];
            if (buffers.keys[i] > showPriority) {
                tempIndex = i;
                break;
            }
            di.draw(g, offX, offY);
        }
        i = tempIndex;
        for (; i < buffers.size; i++) {
            di = (DrawInterface) buffers.values[i];
            di.draw(g, offX, offY);
        }
    }

    public void initial() {
        addCollideRect(-40, -50, 40, 15);
    }

    public void setLastAttackRole(Role r) {
        this.lastAttackRole = r;
    }

    public Role getLastAttackRole() {
        return lastAttackRole;
    }

}
