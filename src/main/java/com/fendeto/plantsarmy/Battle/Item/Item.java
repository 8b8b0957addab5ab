/*
 * Defines a collidable battle item, such as a coin or a bullet, built on CollideObj with the item
 * type and a caller-chosen subtype. Its drawing, update, release and collision methods are empty
 * hooks, so subclasses supply the behaviour. A Moving strategy held in moving writes this item's x
 * and y directly from beginX and beginY, while hasRole and attackRole hold the roles it is tied
 * to.
 */
package com.fendeto.plantsarmy.Battle.Item;

import com.fendeto.plantsarmy.CollideObj;
import com.fendeto.plantsarmy.Item.Move.Moving;
import com.fendeto.plantsarmy.Role.Role;

import javax.microedition.lcdui.Graphics;

public class Item extends CollideObj {
    int spxIndex;
    Role hasRole;
    Role attackRole;
    public static final byte item_coin = 1;
    public final static byte item_bullet = 2;
    int priority;
    /**
     * Set by callers; MoveLine and OvalMoving place the item relative to beginX and beginY, not
     * relative to its current x and y.
     */
    public Moving moving;
    public boolean bShowAndDetecd = false;


    public Item(int expandType) {
        super( type_item,expandType );
        id++;
    }
    public int getPriority() {
        return priority;
    }

    /**
     * Items share sort type sort_Priority with entities; heroes use 0.
     */
    public byte getSortType() {
        return sort_Priority;
    }

    public byte getTypeInfo() {
        return 0;
    }

    public int getY() {
        return y;
    }

    public void draw(Graphics g, int offX, int offY) {
    }

    public void draw(Graphics g) {
    }

    public void update() {
    }

    public void release() {
    }


    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setHasRole(Role f) {
        this.hasRole = f;
    }

    public Role getRole() {
        return hasRole;
    }

    public Role getAttackRole() {
        return attackRole;
    }

    /**
     * Empty here, so a plain Item has no reaction to touching a role.
     */
    public void collide(Role r) {
    }

}
