/*
 * Base for drawable, collidable scene objects that hold a position and are sorted by priority and
 * y. Subclasses supply update, release and both draw forms. saveClip and restoreClip are a pair:
 * call saveClip before changing the Graphics clip and restoreClip afterwards.
 */
package com.fendeto.plantsarmy.Entity;

import com.fendeto.plantsarmy.BaseCollid;
import com.fendeto.plantsarmy.DrawInterface;

import javax.microedition.lcdui.Graphics;

public abstract class Entity extends BaseCollid implements DrawInterface {
    int x, y, priority;
    int clipX, clipY, clipW, clipH;

    public void setPos(int mx, int my) {
        this.x = mx;
        this.y = my;
    }

    /**
     * Returns 0 whatever the priority field holds, so subclasses must override this for priority
     * to affect sorting.
     */
    public int getPriority() {
        return 0;
    }

    public byte getSortType() {
        return sort_Priority;
    }

    public byte getTypeInfo() {
        return 0;
    }

    public int getY() {
        return y;
    }

    public abstract void update();

    public abstract void release();

    /**
     * Stores the clip in fields, so nested save calls on one entity overwrite the earlier saved
     * clip.
     */
    void saveClip(Graphics g) {
        clipX = g.getClipX();
        clipY = g.getClipY();
        clipW = g.getClipWidth();
        clipH = g.getClipHeight();
    }

    void restoreClip(Graphics g) {
        g.setClip(clipX, clipY, clipW, clipH);
    }

    public abstract void draw(Graphics g);

    public abstract void draw(Graphics g, int offX, int offY);
}
