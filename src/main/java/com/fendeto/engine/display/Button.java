/*
 * Draws a two-state button made of a background image with an optional word image on top. Slot 0
 * of each image array is drawn when the button is selected and slot 1 when it is not. Images are
 * either loaded through ResManager from path arrays or passed in directly. release() drops the
 * image references and, for images loaded from paths, asks ResManager to delete those paths.
 * press() forwards to the click listener.
 */
package com.fendeto.engine.display;

import com.fendeto.engine.resource.ResManager;
import com.fendeto.engine.tools.MathTool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Button {

	/**
	 * Called by press(); when it is null, a press does nothing.
	 */
	protected IClickListener clickListener;
	/**
	 * Chooses the image slot that draw uses: 0 when true, 1 when false.
	 */
	protected boolean bSelected;
	protected int x;
	protected int y;
	/**
	 * x, y is the centre of the images.
	 */
	protected int anchor = Graphics.HCENTER | Graphics.VCENTER;
	/**
	 * Shift of the word image from the background position, added to x and y by both draw methods.
	 */
	protected int offsetX;
	protected int offsetY;
	/**
	 * Resource paths per slot, where 0 is selected and 1 is unselected; null entries are skipped
	 * on both load and release.
	 */
	protected String[] dirBack;
	protected String[] dirWords;
	protected Image[] imagesBack;
	protected Image[] imagesWords;
	
	public void setWordsOffset(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	
	public Button()
	{
	}
	
	public Button(String[] imgDir) {
		dirBack = imgDir;
		initialImage();
	}
	
	public Button(String[] imgDirBack, String[] imgDirWords) {
		dirBack = imgDirBack;
		dirWords = imgDirWords;
		initialImage();
	}
	
	/**
	 * The images are used as given and the path arrays stay null, so release only drops the
	 * references and never calls delLocalImage.
	 */
	public Button(Image[] imgBack, Image[] imgWords) {
		imagesBack = imgBack;
		imagesWords = imgWords;
	}
	
	public void release() {
		releaseImages();
	}
	
	/**
	 * Paths are handed to delLocalImage only inside the image null checks, so a second call finds
	 * everything null and does nothing.
	 */
	protected void releaseImages() {
		if (imagesBack != null) {
			for (int i = imagesBack.length - 1; i >= 0; i--) {
				imagesBack[i] = null;
			}
			imagesBack = null;
			if (dirBack != null) {
				for (int i = dirBack.length - 1; i >= 0; i--) {
					if (dirBack[i] != null) {
						ResManager.getInstance().delLocalImage(dirBack[i]);
					}
				}
				dirBack = null;
			}
		}
		
		if (imagesWords != null) {
			for (int i = imagesWords.length - 1; i >= 0; i--) {
				imagesWords[i] = null;
			}
			imagesWords = null;
			if (dirWords != null) {
				for (int i = dirWords.length - 1; i >= 0; i--) {
					if (dirWords[i] != null) {
						ResManager.getInstance().delLocalImage(dirWords[i]);
					}
				}
				dirWords = null;
			}
		}
	}
	
	protected void initialImage() {
		if (dirBack != null) {
			// Always two slots, matching draw's selected and unselected indexing; a one-element
			// path array leaves slot 1 null.
			imagesBack = new Image[2];
			for (int i = 0; i < dirBack.length; i++) {
				if (dirBack[i] != null) {
					imagesBack[i] = ResManager.getInstance().getLocalImage(dirBack[i]);
				}
			}
		}
		if (dirWords != null) {
			imagesWords = new Image[2];
			for (int i = 0; i < dirWords.length; i++) {
				if (dirWords[i] != null) {
					imagesWords[i] = ResManager.getInstance().getLocalImage(dirWords[i]);
				}
			}
		}
	}

	public void setClickListener(IClickListener lis) {
		clickListener = lis;
	}

	public void setSelected(boolean bSel) {
		this.bSelected = bSel;
	}

	public boolean isSelected() {
		return bSelected;
	}

	public void press() {
		if (clickListener != null) {
			clickListener.click();
		}
	}

	/**
	 * When unselected and word slot 1 is empty, word slot 0 is used, so a single word image shows
	 * in both states; the background has no such fallback.
	 */
	public void draw(Graphics g) {
		if (bSelected) {
			if (imagesBack[0] != null)
				g.drawImage(imagesBack[0], x, y, anchor);
			if (imagesWords != null) {
				if (imagesWords[0] != null) {
					g.drawImage(imagesWords[0], x + offsetX, y + offsetY, anchor);
				}
			}
		} else {
			if (imagesBack[1] != null)
				g.drawImage(imagesBack[1], x, y, anchor);
			if (imagesWords != null) {
				if (imagesWords[1] != null) {
					g.drawImage(imagesWords[1], x + offsetX, y + offsetY, anchor);
				} else if (imagesWords[0] != null) {
					g.drawImage(imagesWords[0], x + offsetX, y + offsetY, anchor);
				}
			}
		}
	}
	
	/**
	 * Draws at the given point instead of the stored position, and leaves the stored x and y
	 * unchanged.
	 */
	public void draw(Graphics g, int x, int y) {
		if (bSelected) {
			if (imagesBack[0] != null)
				g.drawImage(imagesBack[0], x, y, anchor);
			if (imagesWords != null) {
				if (imagesWords[0] != null) {
					g.drawImage(imagesWords[0], offsetX + x, offsetY + y, anchor);
				}
			}
		} else {
			if (imagesBack[1] != null)
				g.drawImage(imagesBack[1], x, y, anchor);
			if (imagesWords != null) {
				if (imagesWords[1] != null) {
					g.drawImage(imagesWords[1], offsetX + x, offsetY + y, anchor);
				} else if (imagesWords[0] != null) {
					g.drawImage(imagesWords[0], offsetX + x, offsetY + y, anchor);
				}
			}
		}
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Reports the larger of the two background images, for example 44 for widths 40 and 44; both
	 * background slots must be non-null.
	 */
	public int getWidth() {
		return MathTool.max(imagesBack[0].getWidth(), imagesBack[1].getWidth());
	}
	public int getHeight() {
		return MathTool.max(imagesBack[0].getHeight(), imagesBack[1].getHeight());
	}
}
