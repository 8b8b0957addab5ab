/*
 * Frame dialog with an OK button and a Cancel button placed inside its bottom corners. Button
 * coordinates are relative to the dialog: draw adds the dialog's draw position. Every setRect,
 * including those made through setWidth and setHeight, recomputes both button positions from the
 * sizes of the bottom corner tiles. ok and cancel move focus between the buttons so that isOk
 * reports the choice.
 */
package com.fendeto.engine.lac.draw;

import com.fendeto.engine.shape.Rectangle;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LacDialog extends LacFrame
{

    protected LacButton m_okbutton;
    protected LacButton m_cancelButton;

    @Override
    public void draw(Graphics g)
    {
        draw(g, x, y);
    }

    @Override
    public void draw(Graphics g, int drawx, int drawy)
    {
        super.draw(g, drawx, drawy);

        if( m_okbutton != null )
        {
            // Passes the button's own x and y plus the dialog position as the offset, since the
            // button's position is relative to the dialog.
            m_okbutton.draw(g, m_okbutton.x + drawx, m_okbutton.y + drawy);
        }
        if( m_cancelButton != null )
        {
            m_cancelButton.draw(g, m_cancelButton.x + drawx, m_cancelButton.y
                    + drawy);
        }
    }

    @Override
    public Object clone()
    {
        return null;
    }

    public void ok()
    {
        // Both buttons must be set before ok or cancel is called.
        m_okbutton.gainFocus();
        m_cancelButton.loseFocus();
    }

    public void cancel()
    {
        m_okbutton.loseFocus();
        m_cancelButton.gainFocus();
    }

    public void setOkButton(LacButton ok)
    {
        m_okbutton = ok;
        // If the frame images or a positive size are not yet available, the button keeps its
        // position until a later setRect.
        recalOkButtonPos();
    }

    public void setCancelButton(LacButton cancel)
    {
        m_cancelButton = cancel;
        recalCancelButtonPos();
    }

    public void setWidth(int w)
    {
        setRect(this.x, this.y, w, height);
    }

    public void setHeight(int h)
    {
        setRect(this.x, this.y, width, h);
    }

    @Override
    public void setRect(int x, int y, int w, int h)
    {
        super.setRect(x, y, w, h);
        recalOkButtonPos();
        recalCancelButtonPos();
    }

    @Override
    public void setRect(Rectangle r)
    {
        setRect(r.x, r.y, r.width, r.height);
    }

    protected void recalOkButtonPos()
    {
        if( m_okbutton != null && this.width > 0 && this.height > 0
                && m_images != null )
        {
            Image img = m_images[TILE_BOTTOM_LEFT];
            if( img != null )
            {
                m_okbutton.x = img.getWidth();
                // The button sits 10 pixels above the bottom corner tile: height 200, tile height
                // 16 and button height 30 give y 144.
                m_okbutton.y = this.height - img.getHeight()
                        - m_okbutton.height - 10;
            }
        }
    }

    protected void recalCancelButtonPos()
    {
        if( m_cancelButton != null && this.width > 0 && this.height > 0
                && m_images != null )
        {
            Image img = m_images[TILE_BOTTOM_RIGHT];
            if( img != null )
            {
                // Right-aligned against the bottom-right corner. For example, width 300, image
                // width 16 and button width 60 give x 224.
                m_cancelButton.x = this.width - img.getWidth()
                        - m_cancelButton.width;
                m_cancelButton.y = this.height - img.getHeight()
                        - m_cancelButton.height - 10;
            }
        }
    }

    public boolean getFocus()
    {
        return false;
    }

    public boolean isOk()
    {
        // Depends only on the OK button's focus, so it is false until ok is called or that button
        // is focused directly.
        return m_okbutton.isFocus();
    }

    @Override
    public void release()
    {
        // Releases the frame first, then each button that is set.
        super.release();
        if( m_okbutton != null )
            m_okbutton.release();
        if( m_cancelButton != null )
            m_cancelButton.release();
    }

    /**
     * The buttons keep their positions, which are relative to the dialog and move with it.
     */
    @Override
    public void translate(int dx, int dy)
    {
        super.translate(dx, dy);
    }

}
