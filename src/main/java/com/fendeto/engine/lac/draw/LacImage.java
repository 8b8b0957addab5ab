/*
 * Holds one image and draws either all of it or, once setClip is called, just a sub-rectangle of
 * it placed at the draw position. setImage keeps the object's width and height equal to the full
 * image size, or 0 for no image.
 */
package com.fendeto.engine.lac.draw;

import com.fendeto.engine.shape.Rectangle;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LacImage extends LacObject {

	Image m_image;

	Rectangle m_clip;

	public void setClip(int x, int y, int width, int height) {
		if (m_clip == null) {
			m_clip = new Rectangle();
		}

		m_clip.x = x;
		m_clip.y = y;
		m_clip.width = width;
		m_clip.height = height;
	}

	public void setImage(Image image) {
		m_image = image;
		if (m_image != null) {
			width = m_image.getWidth();
			height = m_image.getHeight();
		} else {
			width = 0;
			height = 0;
		}
	}

	public Image getImage() {
		return m_image;
	}

	public Rectangle getClip() {
		return m_clip;
	}

	public void draw(Graphics g) {
		draw(g, x, y);
	}

	public void draw(Graphics g, int drawx, int drawy) {
		if (m_image != null) {
			if (m_clip == null) {
				g.drawImage(m_image, drawx, drawy, 0);
			} else {
				int x = g.getClipX();
				int y = g.getClipY();
				int w = g.getClipWidth();
				int h = g.getClipHeight();

				// Clips to the destination box and shifts the image back by the clip origin so
				// that sub-rectangle lands there. A clip of 20,0,10,10 drawn at 100,50 paints the
				// image at 80,50 with only x 100 to 110 showing.
				g.clipRect(drawx, drawy, m_clip.width, m_clip.height);
				g.drawImage(m_image, drawx - m_clip.x, drawy - m_clip.y, 0);
				g.setClip(x, y, w, h);
			}
		}
	}

	public Object clone() {
		LacImage lacimg = new LacImage();
		lacimg.setPath(getPath());
		lacimg.setRect(x, y, width, height);
		lacimg.setImage(m_image);
		if (m_clip != null) {
			lacimg.setClip(m_clip.x, m_clip.y, m_clip.width, m_clip.height);
		}
		// An image with no path, such as one a layout file names, is shared as it is.
		Image img = getPath() == null ? m_image : getImage(getPath());
		// setImage resets width and height to the size of this image, replacing what setRect
		// copied.
		lacimg.setImage(img);
		return lacimg;
	}

	public void release() {
		releaseImage(m_image);
	}

}
