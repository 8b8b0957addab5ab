/*
 * Shows a modal confirmation dialog for buying one ValueProperty item and carries out the purchase
 * when the player confirms. Without monthly payment, the purchase goes through the server
 * interface's consume call; with monthly payment, it comes out of the in-game gold balance. The
 * constructors build the prompt, grow the frame around an optional icon or sprite, and set bshow.
 * When neither bshow nor bMustShow is set, show() skips the dialog and calls click() at once.
 * keyPressed moves the selection between confirm (index 0) and cancel (index 1). DrawDialog
 * repaints the scene underneath, then drawFrame paints the frame, text and icon, followed by the
 * buttons and the balance line.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.GameMidlet;
import com.fendeto.engine.display.Button;
import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.game.Engine;
import com.fendeto.engine.game.EngineThread;
import com.fendeto.engine.game.Scene;
import com.fendeto.engine.lac.draw.LacNumber;
import com.fendeto.engine.lac.draw.LacString;
import com.fendeto.engine.valueProperty.ValueProperty;
import com.fendeto.game.GameSound;
import com.fendeto.plantsarmy.GameData;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import serverInterface.basic.AreaControl;
import serverInterface.basic.IListener;
import serverInterface.basic.ServerInterfaceBasic;

public class BuyPropByConfirmationBoxStrAndImg extends ConfirmationBox {
	/**
	 * Supplies the name, ID, description and prices used in both the prompt and the purchase call.
	 */
	protected ValueProperty property;
	/**
	 * type is set only by the SpriteX2011/type constructor and is otherwise 0. Zero centres the
	 * text, any other value indents it beside the icon, and 2 also lifts the icon by 20 pixels.
	 */
	int price, number, type;
	Image imgIcons, m_imgBg, m_imgNum, m_imgTips;
	SpriteX2011 spx;
	/**
	 * The initial true is always overwritten, because every constructor chain recomputes bshow
	 * from the server type.
	 */
	boolean bshow = true;
	boolean bCountdown;
	/**
	 * bRedraw asks the next DrawDialog to repaint the scene below. bDraw gates painting the dialog
	 * body. bMustShow forces the dialog to appear whatever bshow says.
	 */
	boolean bRedraw, bMustShow, bDraw = true;
	public BuyPropByConfirmationBoxStrAndImg(ValueProperty prop, String content, SpriteX2011 spx, int type, boolean bCountdown) {
		this(prop, content, null, null, 0, spx, bCountdown);
		this.type = type;
		// The button swap below tests the type argument, not this field, so on this device the
		// layout becomes 2 while the buttons still follow the argument.
		if (AreaControl.getDeviceType() == 34) {
			this.type = 2;
		}
		if (type == 1) {
			if (btConfirm != null) {
				btConfirm.release();
				btConfirm = null;
			}
			btConfirm = new Button(checkBoxStr, dirButtonAgree);
			if (btCancel != null) {
				btCancel.release();
				btCancel = null;
			}
			btCancel = new Button(checkBoxStr, dirButtonEnter);
			imgReturn = null;
		}
		if (ServerInterfaceBasic.getInstance().isBuyConfirmationFocusOnOk()) {
			setSelectedButton(0);
		} else {
			setSelectedButton(1);
		}
		// The width is fixed regardless of the icon sizing done by the delegate. For example,
		// 10-pixel borders give a width of 270, and on a 320-wide screen m_x = 25.
		m_width = this.m_frame.getLeftBoldWidth() + 250 + this.m_frame.getRightBoldWidth();
		this.m_x = (WIDTH - m_width) >> 1;
		m_height = this.m_richtext.getHeight() + 40 + this.m_frame.getTopBoldHeight() + this.m_frame.getBottomBoldHeight();
		if (AreaControl.getDeviceType() == 1) {
			m_height += 20;
		}
		m_y = (HEIGHT - m_height) >> 1;
	}
	public void setMustShow() {
		bMustShow = true;
	}
	/**
	 * Takes the paid route unless monthly payment is active. The consume call gets the property
	 * data, bCountdown, and three listeners. The first closes this dialog and shows a success box;
	 * the other two close the dialog and request a redraw.
	 */
	private void click() {
		if (!GameMidlet.serverInterface.isMonthlyPayment()) {
			ServerInterfaceBasic.getInstance().consume(bMustShow || bshow, null, property.getName(), property.getID(), 0,
					property.getDescription(), property.getPriceCoin(), "战斗过程中购买", 1, null, new IListener() {
								@Override
								public void callback() {
									QuitDialog();
									// Overriding the success box's QuitDialog means
									// okClickListener fires only after the player dismisses the
									// message.
									MessageBox box = new MessageBox("购买成功") {
										@Override
										public void QuitDialog() {
											super.QuitDialog();
											if (BuyPropByConfirmationBoxStrAndImg.this.okClickListener != null) {
												BuyPropByConfirmationBoxStrAndImg.this.okClickListener.click();
											}
										}
									};
									box.show();
								}
							}, new IListener() {
								@Override
								public void callback() {
									QuitDialog();
									reDraw();
								}
							}, new IListener() {
								@Override
								public void callback() {
									QuitDialog();
									reDraw();
								}
							}, bCountdown);

		} else {
			if (!GameMidlet.serverInterface.isMonthEnable()) {
				// Called instead of any purchase when monthly payment is on but not enabled.
				ServerInterfaceBasic.getInstance().recharge(15, null, null, null);
			} else {
				// The comparison is >=, so an exact balance is enough. For example, gold 100 and
				// price 100 leave 0 gold. The gold is reduced before the listener check, but the
				// dialog closes only when a listener is set.
				if (GameData.getGold() >= property.getPriceNormal()) {
					GameData.reduceGold(property.getPriceNormal());
					if (okClickListener != null) {
						okClickListener.click();
						QuitDialog();
					}
				} else {
					new MessageBox("你的金币不足，挑战胜利的关卡可以获得金币奖励哦!").show();
				}
			}
		}
	}

	/**
	 * 此构造器用指定价格
	 */
	public BuyPropByConfirmationBoxStrAndImg(ValueProperty prop, int price, Image icons,
			Image m_imgBg, int number) {
		// The prompt shows the given price. click() still passes property.getPriceCoin() to
		// consume.
		super("是否使用" + price + GameData.getCoinName()
				+ "购买" + prop.getName() + "？"+(AreaControl.getDeviceType()==26?"(1元=10沃金币)":"")+"\n\n");
		imgIcons = icons;
		this.m_imgBg = m_imgBg;
		this.number = number;
		if (icons != null) {
			// With an icon, the width grows to at least 138 plus borders. The height grows to at
			// least 140 (190 with a background image) plus text and borders. Only an axis that
			// grew is recentred.
			int tempWidth = this.m_frame.getLeftBoldWidth() + 138 + this.m_frame.getRightBoldWidth();
			if (this.m_width < tempWidth) {
				this.m_width = tempWidth;
				this.m_x = (WIDTH - m_width) >> 1;
			}
			int tempHeight = (m_imgBg==null?140:190) + this.m_richtext.getHeight() + this.m_frame.getTopBoldHeight()
					+ this.m_frame.getBottomBoldHeight();
			if (this.m_height < tempHeight) {
				this.m_height = tempHeight;
				this.m_y = (HEIGHT - m_height) >> 1;
			}
		}
		this.property = prop;
		this.price = price;
		// bshow is true only for server type 1 or 3 when the server asks for the confirmation to
		// be viewed.
		if (ServerInterfaceBasic.getInstance().getServerType() == 1
				|| ServerInterfaceBasic.getInstance().getServerType() == 3) {
			if (ServerInterfaceBasic.getInstance().isViewBuyConfirmation()) {
				this.bshow = true;
			} else {
				this.bshow = false;
			}
		} else {
			this.bshow = false;
		}
		// The server chooses whether focus starts on confirm (0) or cancel (1).
		if (ServerInterfaceBasic.getInstance().isBuyConfirmationFocusOnOk()) {
			setSelectedButton(0);
		} else {
			setSelectedButton(1);
		}
	}

	/**
	 * 此构造器用背景图
	 */
	public BuyPropByConfirmationBoxStrAndImg(ValueProperty prop, Image icons,
			Image m_imgBg, int number, boolean bCountdown) {
		super("是否使用" + prop.getPriceCoin() + GameData.getCoinName()
				+ "购买" + prop.getName() + "？"+(AreaControl.getDeviceType()==26?"(1元=10沃金币)":"")+"\n\n");
		imgIcons = icons;
		this.m_imgBg = m_imgBg;
		this.number = number;
		this.bCountdown = bCountdown;
		if (icons != null) {
			int tempWidth = this.m_frame.getLeftBoldWidth() + 138 + this.m_frame.getRightBoldWidth();
			if (this.m_width < tempWidth) {
				this.m_width = tempWidth;
				this.m_x = (WIDTH - m_width) >> 1;
			}
			int tempHeight = (m_imgBg==null?140:190) + this.m_richtext.getHeight() + this.m_frame.getTopBoldHeight()
					+ this.m_frame.getBottomBoldHeight();
			if (this.m_height < tempHeight) {
				this.m_height = tempHeight;
				this.m_y = (HEIGHT - m_height) >> 1;
			}
		}
		this.property = prop;
		if (ServerInterfaceBasic.getInstance().getServerType() == 1
				|| ServerInterfaceBasic.getInstance().getServerType() == 3) {
			if (ServerInterfaceBasic.getInstance().isViewBuyConfirmation()) {
				this.bshow = true;
			} else {
				this.bshow = false;
			}
		} else {
			this.bshow = false;
		}
		if (ServerInterfaceBasic.getInstance().isBuyConfirmationFocusOnOk()) {
			setSelectedButton(0);
		} else {
			setSelectedButton(1);
		}
	}

	public BuyPropByConfirmationBoxStrAndImg(ValueProperty prop, Image icon,
			Image imgBg, boolean bCountdown) {
		this(prop, icon, imgBg, 0,bCountdown);
	}

	/**
	 * The number images are assigned after delegation, so they play no part in sizing. drawFrame
	 * uses them only when number is non-zero and both images are set.
	 */
	public BuyPropByConfirmationBoxStrAndImg(ValueProperty prop, Image icon,
			int number, Image imgNum, Image imgTips, boolean bCountdown) {
		this(prop, icon, null, number,bCountdown);
		this.m_imgNum = imgNum;
		this.m_imgTips = imgTips;
	}
	public BuyPropByConfirmationBoxStrAndImg(ValueProperty prop, String content, Image icon,
			Image imgBg, boolean bCountdown) {
		this(prop, content, icon, imgBg, 0, null,bCountdown);
	}
	public BuyPropByConfirmationBoxStrAndImg(ValueProperty prop, String content, SpriteX2011 spx,
			Image imgBg, boolean bCountdown) {
		this(prop, content, null, imgBg, 0, spx,bCountdown);
	}
	/**
	 * 此构造器用自定义内容，图标或spx
	 */
	public BuyPropByConfirmationBoxStrAndImg(ValueProperty prop, String content, Image icons,
			Image m_imgBg, int number, SpriteX2011 spx, boolean bCountdown) {
		// The content is shown as given, plus two newlines of spacing. A sprite alone also
		// triggers the icon sizing.
		super(content + "\n\n");
		imgIcons = icons;
		this.m_imgBg = m_imgBg;
		this.number = number;
		this.spx = spx;
		this.bCountdown = bCountdown;
		if (icons != null || spx != null) {
			int tempWidth = this.m_frame.getLeftBoldWidth() + 138 + this.m_frame.getRightBoldWidth();
			if (this.m_width < tempWidth) {
				this.m_width = tempWidth;
				this.m_x = (WIDTH - m_width) >> 1;
			}
			int tempHeight = (m_imgBg==null?140:190) + this.m_richtext.getHeight() + this.m_frame.getTopBoldHeight()
					+ this.m_frame.getBottomBoldHeight();
			if (this.m_height < tempHeight) {
				this.m_height = tempHeight;
				this.m_y = (HEIGHT - m_height) >> 1;
			}
		}
		this.property = prop;
		if (ServerInterfaceBasic.getInstance().getServerType() == 1
				|| ServerInterfaceBasic.getInstance().getServerType() == 3) {
			if (ServerInterfaceBasic.getInstance().isViewBuyConfirmation()) {
				this.bshow = true;
			} else {
				this.bshow = false;
			}
		} else {
			this.bshow = false;
		}
		if (ServerInterfaceBasic.getInstance().isBuyConfirmationFocusOnOk()) {
			setSelectedButton(0);
		} else {
			setSelectedButton(1);
		}
	}

	@Override
	public void keyPressed(int keyCode) {
		// Keys are ignored until the opening scale animation reaches 100.
		if (m_scale < 100) {
			return;
		}
		// The sound plays for every key, including keys that no case handles.
		GameSound.playSound((byte) 8);
		switch (AreaControl.convertKeyValue(keyCode)) {
		case -7:
		case 48:
			// With type 1 this cancel shortcut is disabled except on device type 1, so cancelling
			// then requires selecting the cancel button.
			if (AreaControl.getDeviceType() != 1 && type == 1) {
				return;
			}
			QuitDialog();
			if (cancelClickListener != null) {
				cancelClickListener.click();
			}
			break;
		case -5:
			if (m_selIndex == 0) {
				click();
			} else if (m_selIndex == 1) {
				QuitDialog();
				if (cancelClickListener != null) {
					cancelClickListener.click();
				}
			}
			break;
		// -4 selects cancel and -3 selects confirm. No other key moves the selection.
		case -4:
			setSelectedButton(1);
			break;
		case -3:
			setSelectedButton(0);
			break;
		}
	}

	@Override
	public void show() {
		// When the dialog is hidden, the purchase starts immediately without any display.
		if (bMustShow || bshow) {
			super.show();
		} else {
			click();
		}
	}

	@Override
	public void QuitDialog() {
		// A hidden dialog never reached super.show(), so it is released and the current scene is
		// repainted instead of being closed normally.
		if (bMustShow || bshow) {
			super.QuitDialog();
		} else {
			super.release();
			Engine.INSTANCE.getCurrent().reDraw();
		}
	}

	public void reDraw() {
		this.bRedraw = true;
	}

	@Override
	protected void DrawDialog(Graphics g) {
		// The scene underneath repaints every tenth tick or on request. Setting bDraw here also
		// resumes body drawing on device type 18 after it stopped.
		if (bRedraw || EngineThread.iTickCount % 10 == 0) {
			bRedraw = false;
			if (this.getPreScene() != null) {
				this.getPreScene().reDraw();
				this.getPreScene().paint(g);
			}
			bDraw = true;
		}
		if (bDraw) {
			drawFrame(g);
			if (m_scale >= 100) {
				// 此机型只绘制一次，直到需要重画
				if (AreaControl.getDeviceType() == 18) {
					bDraw = false;
				}
				// Buttons sit 70 pixels either side of the centre. For example, with m_y 100,
				// m_height 200, a device other than 1 and type 0: drawy is 270, and the confirm
				// button is drawn at y 210.
				int drawy = m_y + m_height
						- (AreaControl.getDeviceType() == 1 ? 50 : 30);
				int drawx = m_x + (m_width >> 1);
				int width = 70;
				int fw = 50;
				if (type != 0) {
					fw = 30;
				}
				this.btConfirm.draw(g, drawx - width, drawy - fw - 10);
				if (com.fendeto.plantsarmy.AreaControl.bShowRealMoney()) {
					// Integer division turns coins into currency, so 25 coins shows as "2元".
					g.drawString(property.getPriceCoin() / 10 + "元", drawx - width,
							drawy - fw+5, Graphics.TOP | Graphics.HCENTER);
				}
				this.btCancel.draw(g, drawx + width, drawy - fw - 10);
				int imgCententHeighe = 0;
				if (m_imgCentent != null) {
					imgCententHeighe = m_imgCentent.getHeight();
				}
				if (m_selIndex == 1) {
					// The selection box is offset by the height of m_imgCentent, if present, so
					// that it lines up with the button.
					this.selectBox.draw(g, drawx + width, drawy - fw + imgCententHeighe-10);
				} else if (m_selIndex == 0) {
					this.selectBox.draw(g, drawx - width, drawy - fw + imgCententHeighe-10);
				}
				if (imgReturn != null) {
					g.drawImage(imgReturn, drawx + 60 + 70, drawy - 5,
							Graphics.HCENTER | Graphics.VCENTER);
				}
				// Shows the server coin balance (blank on three device types) or, under monthly
				// payment, the local gold.
				if (!GameMidlet.serverInterface.isMonthlyPayment()) {
					String coname;
					if (AreaControl.getDeviceType() != 9
							&& AreaControl.getDeviceType() != 21 &&
									AreaControl.getDeviceType() != 34) {
						coname = "当前" + GameData.getCoinName() + "："
								+ ServerInterfaceBasic.getInstance().getCoin();
					} else {
						coname = "";
					}
					LacString.draw(g, coname, drawx - 165, drawy - 20
							+ (type == 0 ? 0 : 5)
							+ (AreaControl.getDeviceType() != 1 ? 0 : 20), 260, g
							.getColor(), g.getFont());
				} else {

					LacString.draw(g, "当前金币:" + GameData.getGold(),
							drawx - 165, drawy - (type == 0 ? 20 : 15)
									+ (AreaControl.getDeviceType() != 1 ? 0 : 20), 260, g
									.getColor(), g.getFont());
				}
			}
		}
	}

	protected void drawFrame(Graphics g) {
		// While opening, only the frame is drawn, scaled about its centre. For example, width 200
		// at scale 50 gives a width of 100 drawn from m_x + 50.
		if (m_scale < 100) {
			int drawwidth = m_width * m_scale / 100;
			int drawheight = m_height * m_scale / 100;
			int drawx = m_x + ((100 - m_scale) * m_width / 200);
			int drawy = m_y + ((100 - m_scale) * m_height / 200);
			m_frame.draw(g, drawx, drawy, drawwidth, drawheight);
		} else if (type != 0) {
			m_frame.draw(g, m_x, m_y, m_width, m_height);
			m_richtext.setColor(0);
			// The text is narrowed to 220 and shifted 70 pixels right to leave room on the left.
			m_richtext.setWidth(220);
			m_richtext.setAlignment((byte) (Graphics.TOP | Graphics.LEFT));
			m_richtext.draw(g, m_x + 70 + this.m_frame.getLeftBoldWidth(), this.m_y
					+ this.m_frame.getTopBoldHeight());

			int iconY = m_y + this.m_frame.getTopBoldHeight()
					+ m_richtext.getHeight() + 40;
			if (type == 2) {
				iconY -= 20;
			}
			if (imgIcons != null || spx != null) {
				// The icon is centred on the screen, 5 pixels left of centre, not on the dialog.
				int iconX = (Scene.WIDTH >> 1) - 5;
				if (m_imgBg != null) {
					g.drawImage(m_imgBg, iconX, iconY + 10,
							Graphics.HCENTER | Graphics.VCENTER);
				}
				if (imgIcons != null) {
					g.drawImage(imgIcons, iconX, iconY, Graphics.VCENTER
							| Graphics.HCENTER);
				} else {
					// Without an image, the sprite is painted relative to the dialog's left edge
					// instead of the screen centre.
					spx.paint(g, m_x+70, iconY-70);
				}
				// A number of 0 hides the count. Otherwise it is drawn with the tip and digit
				// images when both exist, or as plain "X n" text.
				if (number != 0) {
					if (m_imgNum != null && m_imgTips != null) {
						if (imgIcons != null) {
							g.drawImage(m_imgTips, imgIcons.getWidth() + iconX,
									iconY + 10, Graphics.TOP
											| Graphics.HCENTER);
							LacNumber.drawNumber(g, number, m_imgNum, iconX
									+ 20 + imgIcons.getWidth(), iconY + 10,
									Graphics.TOP | Graphics.HCENTER);
						} else {
							spx.paint(g, iconX + 50,iconY + 10);
							LacNumber.drawNumber(g, number, m_imgNum, iconX
									+ 20 + 50, iconY + 10,
									Graphics.TOP | Graphics.HCENTER);
						}
					} else {
						g.drawString("X " + number, iconX, iconY + 30,
								Graphics.TOP | Graphics.HCENTER);
					}
				}
			}
		} else {
			m_frame.draw(g, m_x, m_y, m_width, m_height);
			m_richtext.setColor(0);
			m_richtext.draw(g, m_x + this.m_frame.getLeftBoldWidth(), this.m_y
					+ this.m_frame.getTopBoldHeight());

			int iconY = m_y + this.m_frame.getTopBoldHeight()
					+ m_richtext.getHeight() + 40;
			if (imgIcons != null || spx != null) {
				int iconX = (Scene.WIDTH >> 1) - 5;
				if (m_imgBg != null) {
					g.drawImage(m_imgBg, iconX, iconY + 10,
							Graphics.HCENTER | Graphics.VCENTER);
				}
				if (imgIcons != null) {
					g.drawImage(imgIcons, iconX, iconY, Graphics.VCENTER
							| Graphics.HCENTER);
				} else {
					// In this layout the sprite sits 50 pixels below the icon line, centred on the
					// screen.
					spx.paint(g, iconX,iconY + 50);
				}
				if (number != 0) {
					if (m_imgNum != null && m_imgTips != null) {
						if (imgIcons != null) {
							g.drawImage(m_imgTips, imgIcons.getWidth() + iconX,
									iconY + 10, Graphics.TOP
											| Graphics.HCENTER);
							LacNumber.drawNumber(g, number, m_imgNum, iconX
									+ 20 + imgIcons.getWidth(), iconY + 10,
									Graphics.TOP | Graphics.HCENTER);
						} else {
							spx.paint(g, iconX + 50,iconY + 10);
							LacNumber.drawNumber(g, number, m_imgNum, iconX
									+ 20 + 50, iconY + 10,
									Graphics.TOP | Graphics.HCENTER);
						}
					} else {
						g.drawString("X " + number, iconX, iconY + 30,
								Graphics.TOP | Graphics.HCENTER);
					}
				}
			}
		}
	}

	public void update() {
		// The selection box and sprite animations advance before the base update runs.
		if (this.selectBox != null) {
			this.selectBox.update();
		}
		if (spx != null) {
			spx.update();
		}
		super.update();
	}
	@Override
	public void release() {
		// The base release runs first, then the image and sprite references are dropped.
		super.release();
		imgIcons = null;
		m_imgTips = null;
		if (imgIcons != null) {
			imgIcons = null;
		}
		if (m_imgBg != null) {
			m_imgBg = null;
		}
		if (m_imgNum != null) {
			m_imgNum = null;
		}
		if(spx !=null){
			spx=null;
		}
	}
}
