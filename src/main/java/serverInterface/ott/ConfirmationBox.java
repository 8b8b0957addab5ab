/*
 * A two-button confirm dialog drawn on a BackFrame, with button images, font and text colour held
 * in static fields that MessageBox reads as well. Each constructor wraps the content to the box's
 * text width, grows the height to fit the lines and the buttons, and centres the box on the
 * screen. The static setters must therefore run before a box is built. DrawDialog paints the frame
 * and text, and adds both buttons only at full scale. keyPressed moves the focus between the
 * buttons, and on confirm or back it quits the dialog and then calls the matching listener.
 */
package serverInterface.ott;

import com.fendeto.engine.display.ConfirmBox;
import com.fendeto.engine.display.IClickListener;
import com.fendeto.engine.tools.FontTool;
import com.fendeto.engine.tools.StringTool;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import serverInterface.basic.AreaControl;

public class ConfirmationBox extends ConfirmBox {

	/**
	 * Each array's [1] image is drawn for the focused button and its [0] image otherwise, and the
	 * [1] height places the buttons vertically, so every array needs at least two entries.
	 */
	protected static Image[] imgArrBack;
	protected static Image[] imgArrConfirm;
	protected static Image[] imgArrCancel;
	protected static int fontColor = 0;
	protected static Font font = FontTool.fontBig;
	/**
	 * setFont keeps this value in step with the font; drawFrame and the constructors step lines by
	 * it plus 3.
	 */
	protected static int fontHeight = FontTool.fontHeightBig;
	protected Image imgIcon;
	protected String[] strArrContent;

	/**
	 * Always starts at 400 by 260 and sets no listeners here; the height can still grow to fit the
	 * text and buttons.
	 */
	protected ConfirmationBox(String content) {
		super(content);
		m_frame = new BackFrame();
		m_width = 400;
		m_height = 260;

		// The 40 px allows 20 px of padding on each side; an icon also takes its own width plus 20
		// px.
		int wordsWidth = m_width - 40;
		if (imgIcon != null) {
			wordsWidth = m_width - 40 - imgIcon.getWidth() - 20;
		}
		strArrContent = StringTool.cutStringToParagraphByWidth(font, content, wordsWidth);

		// Needed height is 30 padding, plus the button height and 30 when button backs exist, plus
		// fontHeight + 3 per line, the step drawFrame uses. A 40 px button with 5 lines of 24 px
		// gives 235, so 260 stays.
		int strArrHeight = 30;
		if (imgArrBack != null && imgArrBack.length >= 1 && imgArrBack[0] != null) {
			strArrHeight += imgArrBack[0].getHeight() + 30;
		}
		if (strArrContent != null) {
			strArrHeight += strArrContent.length * (fontHeight + 3);
		}
		if (m_height < strArrHeight) {
			m_height = strArrHeight;
		}

		// The box is centred on the screen using the height after growth, so taller text moves the
		// box up.
		m_x = (WIDTH - m_width) / 2;
		m_y = (HEIGHT - m_height) / 2;
	}

	public ConfirmationBox(String content, Image icon, IClickListener confirm, IClickListener cancel) {
		super(content);
		// The icon is set first because it decides both the box size and the wrap width below.
		setIcon(icon);
		m_frame = new BackFrame();
		if (imgIcon != null) {
			m_width = 400;
			m_height = 260;
		} else {
			// Without an icon the box is 320 wide, so text wraps at 280 px.
			m_width = 320;
			m_height = 180;
		}
		
		int wordsWidth = m_width - 40;
		if (imgIcon != null) {
			wordsWidth = m_width - 40 - imgIcon.getWidth() - 20;
		}
        strArrContent = StringTool.cutStringToParagraphByWidth(font, content, wordsWidth);

		// With a 40 px button and a 24 px font, four lines need 30 + 70 + 108 = 208, which grows
		// the 180 px no-icon box to 208.
		int strArrHeight = 30;
		if (imgArrBack != null && imgArrBack.length >= 1 && imgArrBack[0] != null) {
			strArrHeight += imgArrBack[0].getHeight() + 30;
		}
		if (strArrContent != null) {
			strArrHeight += strArrContent.length * (fontHeight + 3);
		}
		if (m_height < strArrHeight) {
			m_height = strArrHeight;
		}

		m_x = (WIDTH - m_width) / 2;
		m_y = (HEIGHT - m_height) / 2;

		setOKClickListener(confirm);
		setCancelClickListener(cancel);
	}

	public void release() {
		super.release();
		strArrContent = null;
		imgIcon = null;
	}

	public static void setButtonBackImages(Image[] imgArrBack) {
		ConfirmationBox.imgArrBack = imgArrBack;
	}

	public static void setButtonConfirmImages(Image[] imgArrConfirm) {
		ConfirmationBox.imgArrConfirm = imgArrConfirm;
	}

	public static void setButtonCancelImages(Image[] imgArrCancel) {
		ConfirmationBox.imgArrCancel = imgArrCancel;
	}

	public static void setContentFontColor(int color) {
		fontColor = color;
	}

	public static void setFont(Font font) {
		ConfirmationBox.font = font;
		fontHeight = font.getHeight();
	}

	public void setIcon(Image icon) {
		imgIcon = icon;
	}

	public void initial() {
	}

	protected void updateRectArea() {
	}

	/**
	 * The clip, font and colour are saved and restored so the caller's Graphics state is
	 * unchanged. Buttons are skipped while m_scale is below 100.
	 */
	protected void DrawDialog(Graphics g) {
		int originClipX = g.getClipX();
		int originClipY = g.getClipY();
		int originClipW = g.getClipWidth();
		int originClipH = g.getClipHeight();

		Font originFont = g.getFont();
		int originColor = g.getColor();

		drawFrame(g);

		if (m_scale == 100) {
			drawConfirmButton(g);
			drawCancelButton(g);
		}
		g.setFont(originFont);
		g.setColor(originColor);
		g.setClip(originClipX, originClipY, originClipW, originClipH);
	}

	protected void drawFrame(Graphics g) {
		if (m_scale < 100) {
			int drawwidth = m_width * m_scale / 100;
			int drawheight = m_height * m_scale / 100;
			// m_scale is a percentage, and the box shrinks about its centre: width 400 at scale 50
			// draws 200 wide, starting at m_x + 50 * 400 / 200 = m_x + 100.
			int drawx = m_x + (100 - m_scale) * m_width / 200;
			int drawy = m_y + (100 - m_scale) * m_height / 200;
			m_frame.draw(g, drawx, drawy, drawwidth, drawheight);
		} else {
			m_frame.draw(g, m_x, m_y, m_width, m_height);

			int x = m_x + 20;
			int y = m_y + 30;
			if (imgIcon != null) {
				x += 10;
				g.drawImage(imgIcon, x, m_y + (m_height / 3), Graphics.LEFT | Graphics.VCENTER);
				x += imgIcon.getWidth() + 10;
			}
			if (strArrContent != null) {
				// fontColor applies only over skin images; the plain black fallback box gets white
				// text.
				if (BackFrame.images != null) {
					g.setColor(fontColor);
				} else {
					g.setColor(0xffffffff);
				}
				g.setFont(font);
				// A single line is centred a third of the way down; with an icon, it shifts right
				// by half of the icon width plus 20, so WIDTH 640 and a 60 px icon give x 360.
				if (strArrContent.length == 1) {
					if (imgIcon != null) {
						g.drawString(strArrContent[0], WIDTH / 2 + (imgIcon.getWidth() + 20) / 2, m_y + (m_height / 3), Graphics.HCENTER | Graphics.TOP);
					} else {
						g.drawString(strArrContent[0], WIDTH / 2, m_y + (m_height / 3), Graphics.HCENTER | Graphics.TOP);
					}
				} else {
					// The first of several lines is indented by twice the width of the character
					// '时'.
					g.drawString(strArrContent[0], x + (font.charWidth('时') << 1), y, Graphics.LEFT | Graphics.TOP);
					y += fontHeight + 3;
					for (int i = 1; i < strArrContent.length; i++) {
						g.drawString(strArrContent[i], x, y, Graphics.LEFT | Graphics.TOP);
						y += fontHeight + 3;
					}
				}
			}
		}
	}

	protected void drawCancelButton(Graphics g) {
		// Cancel sits at three quarters of the width and confirm at one quarter; a 400 px box puts
		// them at m_x + 300 and m_x + 100.
		int xCenter = m_x + (m_width >> 1) + (m_width >> 2);
		int yCenter = m_y + m_height - 20;
		// The button centre sits 20 px plus half the [1] image height above the bottom, or 20 px
		// above it when neither array is set.
		if (imgArrBack != null) {
			yCenter = m_y + m_height - (imgArrBack[1].getHeight() >> 1) - 20;
		} else if (imgArrCancel != null) {
			yCenter = m_y + m_height - (imgArrCancel[1].getHeight() >> 1) - 20;
		}
		// m_selIndex 0 means confirm has focus, so cancel is drawn plain with white text here, and
		// highlighted with yellow text otherwise.
		if (m_selIndex == 0) {
			if (imgArrBack != null) {
				g.drawImage(imgArrBack[0], xCenter, yCenter, Graphics.HCENTER | Graphics.VCENTER);
			}
			if (imgArrCancel != null) {
				g.drawImage(imgArrCancel[0], xCenter, yCenter, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				g.setColor(0xffffffff);
				g.drawString("取消", xCenter, yCenter - (fontHeight >> 1), Graphics.HCENTER | Graphics.TOP);
			}
		} else {
			if (imgArrBack != null) {
				g.drawImage(imgArrBack[1], xCenter, yCenter, Graphics.HCENTER | Graphics.VCENTER);
			}
			if (imgArrCancel != null) {
				g.drawImage(imgArrCancel[1], xCenter, yCenter, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				g.setColor(0xffffff00);
				g.drawString("取消", xCenter, yCenter - (fontHeight >> 1), Graphics.HCENTER | Graphics.TOP);
			}
		}
	}

	protected void drawConfirmButton(Graphics g) {
		int xCenter = m_x + (m_width >> 1) - (m_width >> 2);
		int yCenter = m_y + m_height - 20;
		if (imgArrBack != null) {
			yCenter = m_y + m_height - (imgArrBack[1].getHeight() >> 1) - 20;
		} else if (imgArrConfirm != null) {
			yCenter = m_y + m_height - (imgArrConfirm[1].getHeight() >> 1) - 20;
		}
		if (m_selIndex == 0) {
			if (imgArrBack != null) {
				g.drawImage(imgArrBack[1], xCenter, yCenter, Graphics.HCENTER | Graphics.VCENTER);
			}
			if (imgArrConfirm != null) {
				g.drawImage(imgArrConfirm[1], xCenter, yCenter, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				g.setColor(0xffffff00);
				g.drawString("确定", xCenter, yCenter - (fontHeight >> 1), Graphics.HCENTER | Graphics.TOP);
			}
		} else {
			if (imgArrBack != null) {
				g.drawImage(imgArrBack[0], xCenter, yCenter, Graphics.HCENTER | Graphics.VCENTER);
			}
			if (imgArrConfirm != null) {
				g.drawImage(imgArrConfirm[0], xCenter, yCenter, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				g.setColor(0xffffffff);
				g.drawString("确定", xCenter, yCenter - (fontHeight >> 1), Graphics.HCENTER | Graphics.TOP);
			}
		}
	}

	public void setSelection(int index) {
		super.setFocus(index);
	}

	public void keyPressed(int keyCode) {
		// Raw key codes are normalised first, and any key other than these cases is ignored.
		switch (AreaControl.convertKeyValue(keyCode)) {
			case -3: {
				// 左
				m_selIndex = 0;
				break;
			}
			case -4: {
				// 右
				m_selIndex = 1;
				break;
			}
			case -5: {
				// 确认键
				QuitDialog();
				if (m_selIndex == 0) {
					if (m_listeners[0] != null) {
						m_listeners[0].click();
					}
				} else {
					if (m_listeners[1] != null) {
						m_listeners[1].click();
					}
				}
				break;
			}
			case -7:
			// Back and 0 always act as cancel, whatever button has focus.
			case 48: {
				// 返回键或数字键0
				QuitDialog();
				if (m_listeners[1] != null) {
					m_listeners[1].click();
				}
				break;
			}
		}
	}
}
