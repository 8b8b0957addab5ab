/*
 * Message box that shows a row of reward icons, with optional counts and names, under its text or
 * under a title image. Its constructors take plain images, a title image with images, or
 * ProxyImages. Each widens the box to 90 px per icon plus the frame borders and grows its height
 * to the text height plus 80; the box is re-centred only in a dimension that grows. The
 * single-icon constructors wrap their arguments in one-element arrays. drawFrame picks one of
 * three layouts from bDrawImageWz and bProxyImage, and draws only a shrunk frame while m_scale is
 * below 100.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.engine.game.Scene;
import com.fendeto.engine.lac.draw.LacNumber;
import com.fendeto.engine.tools.FontTool;
import com.fendeto.engine.tools.OtherTool;
import com.fendeto.game.resource.ProxyImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IconBox extends MessageBox {

	String[] names;
	Image[] imgIcons;
	ProxyImage[] imgIconsProxy;
	boolean	bProxyImage;
	/**
	 * Parallel to the icon array by index, as is names; when either is non-null it must be at
	 * least as long as the icons.
	 */
	int[] numbers;
	boolean bDrawImageWz;
	Image m_imgTitle;
	Image m_imgNum;
	public IconBox(String content, Image[] icons, int[] number, String[] names) {
		super(content);

		this.imgIcons = icons;
		this.numbers = number;
		this.names = names;
		if (icons != null) {
			// E.g. 3 icons with 20 px side borders need 310; a 300-wide box becomes 310 wide with
			// m_x = (WIDTH - 310) >> 1.
			int w = icons.length * 90 + m_frame.getLeftBoldWidth()
					+ m_frame.getRightBoldWidth();
			if (m_width < w) {
				m_width = w;
				m_x = (WIDTH - m_width) >> 1;
			}

			int h = m_richtext.getHeight() + 80 + m_frame.getTopBoldHeight()
					+ m_frame.getBottomBoldHeight();
			if (m_height < h) {
				m_height = h;
				m_y = (HEIGHT - m_height) >> 1;
			}
		}
	}
	public IconBox(Image title,Image[] icons, int[] number, String[] names){
		// The empty content still counts toward the height through m_richtext.getHeight().
		super("");
		bDrawImageWz = true;

		this.imgIcons = icons;
		this.numbers = number;
		this.names = names;
		m_imgTitle = title;
		// Digit strip for LacNumber; its glyphs must be in the order "+X0123456789".
		m_imgNum = OtherTool.LoadImage("/ui/common/wz1.png");
		if (icons != null) {
			int w = icons.length * 90 + m_frame.getLeftBoldWidth()
					+ m_frame.getRightBoldWidth();
			if (m_width < w) {
				m_width = w;
				m_x = (WIDTH - m_width) >> 1;
			}

			int h = m_richtext.getHeight() + 80 + m_frame.getTopBoldHeight()
					+ m_frame.getBottomBoldHeight();
			if (m_height < h) {
				m_height = h;
				m_y = (HEIGHT - m_height) >> 1;
			}
		}
	}

	public IconBox(String content, ProxyImage[] icons, int[] number,
			String[] names) {
		super(content);


		bProxyImage = true;
		this.imgIconsProxy = icons;
		this.numbers = number;
		this.names = names;
		if (icons != null) {
			int w = icons.length * 90 + m_frame.getLeftBoldWidth()
					+ m_frame.getRightBoldWidth();
			if (m_width < w) {
				m_width = w;
				m_x = (WIDTH - m_width) >> 1;
			}

			int h = m_richtext.getHeight() + 80 + m_frame.getTopBoldHeight()
					+ m_frame.getBottomBoldHeight();
			if (m_height < h) {
				m_height = h;
				m_y = (HEIGHT - m_height) >> 1;
			}
		}
	}

	public IconBox(String content, Image icon, int number, String name) {
		this(content, new Image[] { icon }, new int[] { number },
				new String[] { name });
		
	}
	
	public IconBox(String content, ProxyImage icon, int number, String name) {
		this(content, new ProxyImage[] { icon }, new int[] { number },
				new String[] { name });
	}

	public void release() {
		super.release();
		imgIcons = null;
		if (imgIconsProxy != null) {
			// Proxy images are released, while plain images are only dropped.
			for (int i = imgIconsProxy.length - 1; i >= 0; i--) {
				if (imgIconsProxy[i] != null) {
					imgIconsProxy[i].release();
					imgIconsProxy[i] = null;
				}
			}
			imgIconsProxy = null;
		}

		names = null;
		numbers = null;
		if(m_imgNum != null){
			m_imgNum = null;
		}
	}

	protected void drawFrame(Graphics g) {
		// Scales around the centre, e.g. m_scale 50 with m_width 200 gives drawwidth 100 and drawx
		// = m_x + 50.
		if (m_scale < 100) {
			int drawwidth = m_width * m_scale / 100;
			int drawheight = m_height * m_scale / 100;
			int drawx = m_x + (100 - m_scale) * m_width / 200;
			int drawy = m_y + (100 - m_scale) * m_height / 200;
			m_frame.draw(g, drawx, drawy, drawwidth, drawheight);
		} else {
			if(bDrawImageWz){
				// The title layout grows the frame past m_height by the title, digit-strip and
				// font heights, which the constructor's sizing did not include.
				m_frame.draw(g, m_x, m_y,
						m_width, m_height + m_imgTitle.getHeight() + m_imgNum.getHeight()  +  g.getFont().getHeight());
				g.drawImage(m_imgTitle, 320 ,m_y + m_frame.getTopBoldHeight(), Graphics.HCENTER | Graphics.VCENTER);
				int iconY = m_y + m_frame.getTopBoldHeight()+ m_imgTitle.getHeight() + 40 ;
				if (imgIcons != null) {
					// The start is half the screen minus half of (n-1)*80, minus 10. Because the
					// step is each icon's own width, the row is centred only when the icons are
					// about 80 px wide.
					int iconX = (Scene.WIDTH >> 1)
					- (((imgIcons.length - 1) * 80) >> 1) - 10;
					for (int i = 0; i < imgIcons.length; i++) {
						g.drawImage(imgIcons[i], iconX, iconY, Graphics.HCENTER | Graphics.VCENTER);
						if (names != null) {
							g.drawString(names[i], iconX, iconY + imgIcons[i].getHeight()/2, Graphics.TOP | Graphics.HCENTER);
						}

						if (numbers != null) {
							LacNumber.drawNumber(g, "X " + numbers[i], m_imgNum, "+X0123456789", iconX,iconY + imgIcons[i].getHeight()/2 + FontTool.fontHeightBigBold, Graphics.TOP | Graphics.HCENTER);
						}
						iconX += imgIcons[i].getWidth();
					}
				}
			}else{
			m_frame.draw(g, m_x, m_y, m_width, m_height);
			m_richtext.draw(g, m_x + m_frame.getLeftBoldWidth(), m_y
					+ m_frame.getTopBoldHeight());
			int iconY = m_y + m_frame.getTopBoldHeight()
					+ m_richtext.getHeight() + 40;

			if (bProxyImage) {
				if (imgIconsProxy != null) {
					int iconX = (Scene.WIDTH >> 1)
							- (((imgIconsProxy.length - 1) * 80) >> 1) - 20;
					for (int i = 0; i < imgIconsProxy.length; i++) {
						// iconX moves on only when paint returns true, so an icon that was not
						// drawn leaves its slot to the next one.
						if (imgIconsProxy[i].paint(g, iconX, iconY, Graphics.HCENTER | Graphics.VCENTER)) {
							if (numbers != null) {
								g.setColor(0);
								g.setFont(FontTool.fontStandard);
								if (names != null) {
									// With names, the count goes right of the icon's centre at mid
									// height and the name 30 px below; without names, the count
									// takes the place below.
									g.drawString("X " + numbers[i],
											iconX+(imgIconsProxy[i].getWidth()>>1) , iconY
													- (FontTool.fontHeightStandard >> 1), Graphics.TOP | Graphics.LEFT);
									g.drawString(names[i], iconX, iconY+30, Graphics.TOP | Graphics.HCENTER);
								} else {
									g.drawString("X " + numbers[i], iconX,
											iconY+30, Graphics.TOP | Graphics.HCENTER);
								}

							}
							iconX += 90;
						}
					}
				}

			} else {
				if (imgIcons != null) {
					int iconX = (Scene.WIDTH >> 1)
							- (((imgIcons.length - 1) * 80) >> 1) - 20;
					for (int i = 0; i < imgIcons.length; i++) {
						g.drawImage(imgIcons[i], iconX, iconY, Graphics.HCENTER | Graphics.VCENTER);
						if (numbers != null) {
							g.setColor(0);
							g.setFont(FontTool.fontStandard);
							if (names != null) {
								g.drawString(
										"X " + numbers[i],
										iconX + (imgIcons[i].getWidth() >> 1),
										iconY - (FontTool.fontHeightStandard >> 1),
										Graphics.TOP | Graphics.LEFT);

								g.drawString(names[i], iconX, iconY+30, Graphics.TOP | Graphics.HCENTER);
							} else {
								g.drawString("X " + numbers[i], iconX,iconY+30, Graphics.TOP | Graphics.HCENTER);
							}

						}
						iconX += 90;
					}
				}

			}
			}
		}
	}

}
