package com.fendeto.engine.resource;

import javax.microedition.lcdui.Image;

/**
 * 图片资源引用
 */
public class ImageReference {

    /**
     * 图片
     */
    public Image image;
    /**
     * 引用次数
     */
    public int times;

    /**
     * constractor, new ImageReference with refference time 1.
     * 
     * @param img 图片
     */
    public ImageReference(Image img) {
        // The creator counts as the first holder. delImage removes the entry once times is 1 or
        // less.
        this.image = img;
        this.times = 1;
    }

    /**
     * constractor, new ImageReference with a specific refference time
     * 
     * @param img 图片
     * @param initialTimes int , refference time
     */
    public ImageReference(Image img, int initialTimes) {
        this.image = img;
        this.times = initialTimes;
    }

}
