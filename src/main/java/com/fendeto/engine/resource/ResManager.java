/*
 * Single, lazily created entry point for local assets. Image requests and releases are forwarded
 * to the reference-counted LocalImageManager cache. Raw bytes or streams are read from internal
 * assets after a leading slash is dropped, and both data methods return null on failure instead of
 * throwing.
 */
package com.fendeto.engine.resource;

import com.badlogic.gdx.Gdx;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * 资源加载
 */
public class ResManager {

    /**
     * 资源类型——图片
     */
    public static final byte TYPE_IMAGE = 1;
    /**
     * 资源类型——数据资源
     */
    public static final byte TYPE_DATA = 2;

    /**
     * 只允许存在资源管理器的一个实例
     */
    protected static ResManager instance;

    /**
     * constructor
     */
    private ResManager() {

    }

    /**
     * 此方法可以获取资源管理器的实例
     * 
     * @return ResManager 资源管理器实例
     */
    public static ResManager getInstance() {
        // The instance is created on the first call, and later calls return that same object.
        if (instance == null) {
            instance = new ResManager();
        }
        return instance;
    }

    /**
     * 返回缓存图片
     * 
     * 备注：如果缓存图片中没有，就会尝试加载本地图片
     * 
     * @param key
     * @return
     */
    public Image getLocalImage(String key) {
        // Each call that returns an image adds one use, so it should be balanced by delLocalImage
        // with the same key.
        return LocalImageManager.getImage(key);
    }

    /**
     * 从缓存中删除图片
     * 
     * 备注：如果缓存中要删除的图片有引用，则引用数减1，. 如果无引用，则删除在缓存中的
     * 
     * @param key
     */
    public void delLocalImage(String key) {
        LocalImageManager.delImage(key);
    }

    /**
     * 获取本地资源数据
     * 
     * @param key
     * @return
     */
    public byte[] getLocalData(String key) {
        byte[] bs = null;
        try {
        	String s = null;
        	// "/data/map.bin" becomes "data/map.bin", and keys without a leading slash are used
        	// unchanged.
        	if (key != null && key.startsWith("/")) {
                // java用相对路径，省略前面的"/"
                s = key.substring(1);
            }else{
            	s = key;
            }
            // Reads to the end of the stream and closes it.
            bs = Gdx.files.internal(s).readBytes();
        } catch (Exception e) {
            e.printStackTrace();
            // Any read error ends in null, so callers must check the result before using it.
            bs = null;
        }
        return bs;
    }

    /**
     * 获取本地数据流
     * 
     * @param key
     * @return
     */
    public DataInputStream getLocalDataAsStream(String key) {
        DataInputStream stream = null;
        try {
        	String s = null;
        	if (key != null && key.startsWith("/")) {
                // java用相对路径，省略前面的"/"
                s = key.substring(1);
            }else{
            	s = key;
            }
            // The stream is returned open, and the caller is responsible for closing it. On any
            // failure the result is null.
            InputStream is = Gdx.files.internal(s).read();
            if(is != null)
                stream = new DataInputStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stream;
    }

    /**
     * 清理本地所有资源（目前只缓存 局部图片，无其他资源）
     */
    public void clearAllResource() {
        // Images are the only cached resource, so this does the same as clearAllLocalImage.
        LocalImageManager.clearAllImage();
    }

    /**
     * 清理局部资源
     */
    public void clearAllLocalImage() {
        LocalImageManager.clearAllImage();
    }
}
