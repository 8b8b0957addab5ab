/*
 * Contract for an image cache keyed by string, with removal and clearing.
 */
package com.fendeto.engine.lac.draw;

import javax.microedition.lcdui.Image;

public interface ILacImageStore
{

    Image getImage(String key);

    void remove(String key);

    void remove(Image img);

    void clear();
}
