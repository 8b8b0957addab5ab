/*
 * Utilities on the MIDP lcdui Image API: a sleep wrapper, linear blending between two RGB colours,
 * image and sprite loading that logs the failure and returns null, and per-pixel darkening and
 * graying. Both pixel filters read the pixels with getRGB, change the colour channels while
 * keeping alpha, and build a new image with createRGBImage.
 */
package com.fendeto.engine.tools;

import com.fendeto.engine.debug.Logger;
import com.fendeto.engine.display.SpriteX;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 *其他工具
 *
 */
public class OtherTool
{
    /**使线程休眠，毫秒为单位*/
    public static void sleep(int iDelayTime)
    {
        try
        {
            // Any exception, including an interrupt, is printed and the method returns early.
            Thread.sleep(iDelayTime);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 根据颜色值，与总数比差，取得中间过渡的颜色值.
     *@param beginColor 开始的颜色. 注意，指定颜色的时候， R、G、B 的取值范围是 00 到 ff 之间
     *@param endColor   结束的颜色
     *@param totalCount 总数，比如 20
     *@param currentCount 当前，如果是1，取20中的第一个过渡颜色，以此类推
     *@return 取出来的颜色，可与setColor()使用
     */
    public static int getTransationColor(int beginColor, int endColor,
    int totalCount, int currentCount)
    {
        // Only the 0xRRGGBB bits are read, and the returned colour has no alpha bits.
        int a1 = (beginColor & 0xff0000) >> 16;
        int b1 = (beginColor & 0xff00) >> 8;
        int c1 = ((beginColor & 0xff) >> 0);

        int a2 = (endColor & 0xff0000) >> 16;
        int b2 = (endColor & 0xff00) >> 8;
        int c2 = ((endColor & 0xff) >> 0);

        // Each channel moves a fraction currentCount / totalCount of the way to the end colour.
        // From black to 0xFF0000 with 20 steps, step 10 gives red 255 * 10 / 20 = 127. A
        // totalCount of 0 throws ArithmeticException.
        int ad = a1 + ((a2 - a1) * 1 * currentCount) / totalCount;
        int ac = b1 + ((b2 - b1) * 1 * currentCount) / totalCount;
        int ab = c1 + ((c2 - c1) * 1 * currentCount) / totalCount;

        int color = (ad << 16) + (ac << 8) + ab;

        return color;
    }

    public static Image LoadImage(String sImageName)
    {
    	Image image; 
    	try
        { 
    		// On failure the error goes to two Logger streams and null is returned, so callers
    		// must check for null.
    		image=Image.createImage(sImageName); 
        }
        catch (Exception e)
        {
            Logger.err.println("load image error: " + sImageName);
            Logger.net.print("load image error: " + sImageName);
            e.printStackTrace();
            image = null;
        }
        return image;
    }

    public static SpriteX loadSprite(String spxfile)
    {
        // The image path comes from the sprite file name through StringTool.replace with "sprite"
        // and "png". Only IOException is caught, in which case null is returned.
        String   pngfile = StringTool.replace("sprite","png",spxfile);
        SpriteX  sprite;
        try
        {
        	Image   img    = Image.createImage(pngfile);
            sprite = new SpriteX(spxfile,img);
        	
        }
        catch (IOException e)
        {
            e.printStackTrace();
            sprite = null;
        }
        return sprite;
    }

    /** 减亮图片 */
    public static Image darkenImage(Image image, int rate)
    {
        int w = image.getWidth();
        int h = image.getHeight();
        // The alpha bits are copied back and createRGBImage keeps them, so transparent pixels stay
        // transparent.
        int[] colorArray = new int[w * h];

        // 获取图像像素数据
        image.getRGB(colorArray, 0, w, 0, 0, w, h);

        // Each pixel is changed in place in colorArray.
        for (int i = 0; i < colorArray.length; i++)
        {
            // Alpha分量
            int alpha = colorArray[i] & 0xFF000000;

            // RGB分量
            int red = (colorArray[i] & 0x00FF0000) >> 16;
            int green = (colorArray[i] & 0x0000FF00) >> 8;
            int blue = colorArray[i] & 0x000000FF;
            // rate is a percentage of the channel kept: 50 turns 200 into 100.
            red = (red * rate / 100); // 按比例降低RGB分量来实现减亮
            green = (green * rate / 100);
            blue = (blue * rate / 100);

            // 组合RGB分量
            colorArray[i] = (red << 16) | alpha | (green << 8) | blue;
        }

        // 最后生成减亮后的图像
        return Image.createRGBImage(colorArray, w, h, true);
    }

    /** 灰化图片 */
    public static Image grayImage(Image image)
    {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] colorArray = new int[w * h];

        // 获取图像像素数据
        image.getRGB(colorArray, 0, w, 0, 0, w, h);

        for (int i = 0; i < colorArray.length; i++)
        {
            // Alpha分量
            int alpha = colorArray[i] & 0xFF000000;

            // RGB分量
            int red = (colorArray[i] & 0x00FF0000) >> 16;
            int green = (colorArray[i] & 0x0000FF00) >> 8;
            int blue = colorArray[i] & 0x000000FF;
            // Plain average of the three channels: (30, 60, 90) becomes 60. Alpha is kept as in
            // darkenImage.
            red = (red + green + blue) / 3;
            green = red;
            blue = red;

            // 组合RGB分量
            colorArray[i] = (red << 16) | alpha | (green << 8) | blue;
        }

        // 最后生成灰化后的图像
        return Image.createRGBImage(colorArray, w, h, true);
    }
}
