/*
 * Keeps one shared Image per key in a static map together with a use count, so repeated requests
 * load the file only once. getImage returns the cached image and adds a use, or creates the image
 * and stores it with a count of 1. delImage removes one use and drops the entry when the last one
 * is released. clearAllImage empties the map whatever the counts, so each getImage should be
 * matched by one delImage.
 */
package com.fendeto.engine.resource;

import com.badlogic.gdx.utils.ObjectMap;

import javax.microedition.lcdui.Image;

/**
 * 图片资源管理（在文件夹 assets 目录内）
 */
class LocalImageManager {

    /**
     * 管理图片，用哈希表存储所有图片
     */
    private static ObjectMap<String, ImageReference> hImageRef = new ObjectMap<String, ImageReference>();

    /**
     * 在hImageRef里面根据key获取相应的图片，如果没有就加载该图片， package-private
     * 
     * @param key 图片名称
     * @return 返回图片
     */
    static Image getImage(String key) {
        Image tempImage = null;
        if (hImageRef.containsKey(key)) {
            ImageReference imgRef = hImageRef.get(key);
            tempImage = imgRef.image;
            // Each cache hit counts as one more holder of the image.
            imgRef.times++;
        } else {
            try {
                tempImage = Image.createImage(key);
            } catch (Exception e) {
                // A failed load logs and yields null. Nothing is cached, so the next request for
                // the key tries again.
                System.out.println("Exception with Image key : " + key);
                e.printStackTrace();
            }
            if (tempImage != null) {
                hImageRef.put(key, new ImageReference(tempImage));
            }
        }
        return tempImage;
    }

    /**
     * 删除图片：有多次引用时引用数减1，否则从hImageRef中移除 package-private
     * 
     * @param key 图片名称
     */
    static void delImage(String key) {
        if (hImageRef.containsKey(key)) {
            ImageReference imgRef = hImageRef.get(key);
            // With times 3 the count drops to 2, and with times 1 the entry is removed. Keys that
            // are not cached are ignored.
            if (1 < imgRef.times) {
                imgRef.times--;
            } else {
                hImageRef.remove(key);
            }
        }
    }

    /**
     * 哈希表中删除所有图片 package-private
     */
    static void clearAllImage() {
        if (hImageRef != null) {
            // Entries are dropped even while uses are still counted, so a later getImage for the
            // same key loads the image again.
            hImageRef.clear();
        }
    }
}
