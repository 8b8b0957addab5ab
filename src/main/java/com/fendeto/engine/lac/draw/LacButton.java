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
     * The first file is the focused image and the second is the normal one.
     */
    public LacButton(String imgfile, String imgfile2)
    {
        setFocueImage(imgfile);
        setNormalImage(imgfile2);
    }

    boolean  m_focue;
    Image    m_imgFocue;
    Image    m_imgNomal;
    int      m_normalOffsetx;
    int      m_normalOffsety;
    int      m_focueOffsetx;
    int      m_focueOffsety;

    public void draw(Graphics g)
    {
        draw(g, x, y);
    }

    /**
     * Only the image for the current focus state is drawn. If that image is missing, nothing is
     * drawn.
     */
    public void draw(Graphics g, int offsetx, int offsety)
    {
        if( m_focue && m_imgFocue != null )
        {
            g.drawImage(m_imgFocue, m_focueOffsetx + offsetx, m_focueOffsety
                    + offsety, 0);

        }

        if( !m_focue && m_imgNomal != null )
        {
            g.drawImage(m_imgNomal, m_normalOffsetx + offsetx, m_normalOffsety
                    + offsety, 0);
        }
    }

    /**
     * The copy shares the same Image objects as this button.
     */
    public Object clone()
    {
        LacButton obj = new LacButton();
        obj.setPath(getPath());
        obj.setRect(this.x, this.y, this.width, this.height);
        obj.m_focue = m_focue;
        obj.m_imgFocue = m_imgFocue;
        obj.m_imgNomal = m_imgNomal;
        return obj;
    }

    /**
     * 是否拥有焦点
     * 
     * @return
     */
    public boolean isFocue()
    {
        return m_focue;
    }

    /**
     * 获得焦点
     */
    public void getFocue()
    {
        m_focue = true;
    }

    /**
     * 失去焦点
     */
    public void loseFocue()
    {
        m_focue = false;
    }

    public void setFocueImage(String imgfile)
    {
        // A failed load leaves this state with no image, so draw shows nothing while focused.
        m_imgFocue = null;
        m_imgFocue = getImage(imgfile);
        if( m_imgFocue == null )
        {
            System.out.println("LacButton.setFocueImage 焦点状态下图片对象为空：" + imgfile);
        }
        else
        {
            // Size only grows to fit the larger image. For example, 80x30 focused and 90x20 normal
            // give 90x30.
            this.width = Math.max(this.width, m_imgFocue.getWidth());
            this.height = Math.max(this.height, m_imgFocue.getHeight());
        }
    }

    public void setFocueImageOffset(int x, int y)
    {
        m_focueOffsetx = x;
        m_focueOffsety = y;
    }

    public void setNormalImage(String imgfile)
    {
        m_imgNomal = null;
        m_imgNomal = getImage(imgfile);
        if( m_imgNomal == null )
        {
            System.out.println("LacButton.setFocueImage 正常状态下图片对象为空：" + imgfile);
        }
        else
        {
            this.width = Math.max(this.width, m_imgNomal.getWidth());
            this.height = Math.max(this.height, m_imgNomal.getHeight());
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
        // Fields are cleared after release, so draw skips both states until new images are set.
        releaseImage(m_imgFocue);
        releaseImage(m_imgNomal);
        m_imgFocue = null;
        m_imgNomal = null;
    }

}
