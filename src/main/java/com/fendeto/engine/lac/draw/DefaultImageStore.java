/*
 * Caches images by resource path: it loads an image on the first request and hands out the cached
 * Image after that.
 */
package com.fendeto.engine.lac.draw;

import com.badlogic.gdx.utils.ObjectMap;

import javax.microedition.lcdui.Image;

public class DefaultImageStore implements ILacImageStore
{

    ObjectMap<String, Object> m_imgList = new ObjectMap<String, Object>();

    public void clear()
    {
        if( m_imgList != null){
            m_imgList.clear();
        }
    }

    public Image getImage(String key)
    {
    	// On a miss, the key is loaded as a resource path; a failure is logged, returns null and
    	// caches nothing, so the next call tries again.
    	Object obj = m_imgList.get(key);
    	if(obj instanceof Image)
    	{
    		obj = (Image)obj;
    	}
    	else
    	{
    		try
			{
				Image img = Image.createImage(key);
				m_imgList.put(key, img);
				obj = img;
			}
			catch (Exception e)
			{
				System.out.println("加载图片出错："+key);
				e.printStackTrace();
				obj = null;
			}
    		
    	}
    	return (Image)obj;
    }

    public void remove(Image img)
    {
    	if( img == null){
    		return;
    	}
    	// Searches by identity and removes only the first key mapped to this image.
    	ObjectMap.Keys<String> keySet = m_imgList.keys();
    	while(keySet.hasNext()){
    		String key = keySet.next();
    		Image img0 = (Image)m_imgList.get(key);
    		if( img0 == img){
    			m_imgList.remove(key);
    			break;
    		}
    	}
    }

    public void remove(String key)
    {
        m_imgList.remove(key);
    }

}
