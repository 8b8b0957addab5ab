/*
 * A single-button message dialog drawn on a BackFrame, borrowing ConfirmationBox's static font,
 * text colour and button images. The box has a fixed position and size rather than being centred.
 * DrawDialog paints the frame and the indented text, and at full scale adds one centred confirm
 * button unless bNoExitButton is set. Keys reach the base dialog only while it is fully open and
 * showing that button.
 */
package serverInterface.ott;

import com.fendeto.engine.display.CMessageBox;
import com.fendeto.engine.tools.StringTool;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MessageBox extends CMessageBox {
	
	/**
	 * When true, no button is drawn and every key is ignored.
	 */
	protected boolean bNoExitButton;
	protected String[] strArrContent;

	public void release() {
		super.release();
		strArrContent = null;
	}

	public MessageBox(String content) {
		super(content);
		m_frame = new BackFrame();
		m_x = 120;
		m_y = 160;
		m_width = 400;
		m_height = 260;
		// Text wraps to the frame's width less 40, which is 360 for BackFrame's default 400 px
		// width.
		strArrContent = StringTool.cutStringToParagraphByWidth(ConfirmationBox.font, content,
				m_frame.width - 40);
	}

	public void DrawDialog(Graphics g) {
		int originClipX = g.getClipX();
		int originClipY = g.getClipY();
		int originClipW = g.getClipWidth();
		int originClipH = g.getClipHeight();

		Font originFont = g.getFont();
		int originColor = g.getColor();

		drawFrame(g);
		if (m_scale == 100) {
			if (!bNoExitButton) {
				// The button is centred on the frame's own rect, not on m_x and m_y.
				int xCenter = m_frame.getX() + (m_frame.getWidth() >> 1);
				int yCenter = m_frame.getY() + m_frame.getHeight() - 30;
				if (ConfirmationBox.imgArrBack == null && ConfirmationBox.imgArrConfirm == null) {
					g.setColor(0xffffffff);
					// Text-only fallback: the string's top sits 30 px above the frame bottom.
					g.drawString("确定", xCenter, yCenter, Graphics.HCENTER | Graphics.TOP);
				} else {
					if (ConfirmationBox.imgArrBack != null) {
						// Only the [1] images are used, as the single button always has focus; it
						// sits half the image height plus 10 px above the bottom.
						yCenter = m_frame.getY() + m_frame.getHeight() - (ConfirmationBox.imgArrBack[1].getHeight() >> 1) - 10;
					} else {
						yCenter = m_frame.getY() + m_frame.getHeight() - (ConfirmationBox.imgArrConfirm[1].getHeight() >> 1) - 10;
					}
					if (ConfirmationBox.imgArrBack != null) {
						g.drawImage(ConfirmationBox.imgArrBack[1], xCenter, yCenter, Graphics.HCENTER | Graphics.VCENTER);
					}
					if (ConfirmationBox.imgArrConfirm != null) {
						g.drawImage(ConfirmationBox.imgArrConfirm[1], xCenter, yCenter, Graphics.HCENTER | Graphics.VCENTER);
					}
				}
			}
		}
		g.setFont(originFont);
		g.setColor(originColor);
		g.setClip(originClipX, originClipY, originClipW, originClipH);
	}

	protected void drawFrame(Graphics g) {
		if (m_scale < 100) {
			int drawwidth = m_width * m_scale / 100;
			int drawheight = m_height * m_scale / 100;
			int drawx = m_x + (100 - m_scale) * m_width / 200;
			int drawy = m_y + (100 - m_scale) * m_height / 200;
			m_frame.draw(g, drawx, drawy, drawwidth, drawheight);
		} else {
			m_frame.draw(g, m_x, m_y, m_width, m_height);

			int x = m_x + 20;
			int y = m_y + 30;
			if (strArrContent != null) {
				if (BackFrame.images != null) {
					g.setColor(ConfirmationBox.fontColor);
				} else {
					g.setColor(0xffffffff);
				}
				g.setFont(ConfirmationBox.font);
				
				// Unlike ConfirmationBox, a single line is not centred; it gets the same
				// two-character indent as the first of several lines.
				g.drawString(strArrContent[0], x + (ConfirmationBox.font.charWidth('时') << 1), y,
						Graphics.LEFT | Graphics.TOP);
				y += ConfirmationBox.fontHeight + 3;
				for (int i = 1; i < strArrContent.length; i++) {
					g.drawString(strArrContent[i], x, y, Graphics.LEFT | Graphics.TOP);
					y += ConfirmationBox.fontHeight + 3;
				}
			}
		}
	}

	public void keyPressed(int keyCode) {
		if (m_scale >= 100 && !bNoExitButton) {
			super.keyPressed(keyCode);
		}
	}
}
