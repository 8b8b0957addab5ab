/*
 * Abstract skill bound to the Role that casts it: subclasses list their resources, decide canUse,
 * apply takeEffect and pay consume; level starts at 1, and the cooldown defaults to 0.
 */
package com.fendeto.plantsarmy.Battle.Skill;

import com.fendeto.plantsarmy.Role.Role;

public abstract class Skill {
    public boolean bCD;
    public boolean bEffect;
    public int lv = 1;
    Role taker;
    public long beginTime;

    public Skill(Role taker) {
        this.taker = taker;
    }

    public abstract String[] getRes();

    public abstract boolean canUse();

    public abstract void takeEffect();

    public abstract void consume();

    public void lvUp() {
        lv++;
    }

    public int getCdTime() {
        return 0;
    }

}
