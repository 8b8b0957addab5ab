/*
 * Button drawn from one of two images, chosen by its focus flag, with a separate offset for each
 * image. Setting an image grows the button's width and height to fit it. Focus changes take effect
 * on the next draw.
 */
package com.fendeto.engine.lac.draw;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lac图形对象按钮,按钮根据是否拥有焦点显示不同的图片
 * 
 */
public class LacButton extends LacObject
{

    public LacButton()
    {

    }

    /**
     * The first path is the focused image and the second is the normal one.
     */
    public LacButton(String imgfile, String imgfile2)
    {
        setFocusImage(imgfile);
        setNormalImage(imgfile2);
    }

    boolean  m_focus;
    Image    m_imgFocus;
    Image    m_imgNormal;
    int      m_normalOffsetx;
    int      m_normalOffsety;
    int      m_focusOffsetx;
    int      m_focusOffsety;

    public void draw(Graphics g)
    {
        draw(g, x, y);
    }

    /**
     * At most one image is drawn, at the given position plus that state's offset; if the image for
     * the current state is missing, nothing is drawn.
     */
    public void draw(Graphics g, int offsetx, int offsety)
    {
        if( m_focus && m_imgFocus != null )
        {
            g.drawImage(m_imgFocus, m_focusOffsetx + offsetx, m_focusOffsety
                    + offsety, 0);

        }

        if( !m_focus && m_imgNormal != null )
        {
            g.drawImage(m_imgNormal, m_normalOffsetx + offsetx, m_normalOffsety
                    + offsety, 0);
        }
    }

    /**
     * The copy shares the same Image objects rather than loading new ones, and keeps the focus
     * flag and the rectangle.
     */
    public Object clone()
    {
        LacButton obj = new LacButton();
        obj.setPath(getPath());
        obj.setRect(this.x, this.y, this.width, this.height);
        obj.m_focus = m_focus;
        obj.m_imgFocus = m_imgFocus;
        obj.m_imgNormal = m_imgNormal;
        return obj;
    }

    /**
     * 是否拥有焦点
     * 
     * @return
     */
    public boolean isFocus()
    {
        return m_focus;
    }

    /**
     * 获得焦点
     */
    public void gainFocus()
    {
        m_focus = true;
    }

    /**
     * 失去焦点
     */
    public void loseFocus()
    {
        m_focus = false;
    }

    public void setFocusImage(String imgfile)
    {
        m_imgFocus = null;
        m_imgFocus = getImage(imgfile);
        if( m_imgFocus == null )
        {
            System.out.println("LacButton.setFocueImage 焦点状态下图片对象为空：" + imgfile);
        }
        else
        {
            // Size only grows: a focus image of 80 by 30 and a normal image of 70 by 34 leave the
            // button 80 by 34, in either order.
            this.width = Math.max(this.width, m_imgFocus.getWidth());
            this.height = Math.max(this.height, m_imgFocus.getHeight());
        }
    }

    public void setFocusImageOffset(int x, int y)
    {
        m_focusOffsetx = x;
        m_focusOffsety = y;
    }

    public void setNormalImage(String imgfile)
    {
        m_imgNormal = null;
        m_imgNormal = getImage(imgfile);
        if( m_imgNormal == null )
        {
            System.out.println("LacButton.setFocueImage 正常状态下图片对象为空：" + imgfile);
        }
        else
        {
            this.width = Math.max(this.width, m_imgNormal.getWidth());
            this.height = Math.max(this.height, m_imgNormal.getHeight());
        }
    }

    public void setNormalImageOffset(int x, int y)
    {
        m_normalOffsetx = x;
        m_normalOffsety = y;
    }

    @Override
    public void release()
    {
        // The fields are cleared after release so that draw skips both images.
        releaseImage(m_imgFocus);
        releaseImage(m_imgNormal);
        m_imgFocus = null;
        m_imgNormal = null;
    }

}
