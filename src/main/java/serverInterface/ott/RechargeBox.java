/*
 * Modal dialog that lets the player pick a top-up amount in yuan and shows how many coins it buys.
 * Key presses change the yuan field, and both drawFrame and recharge read that field, so the
 * amount drawn is the amount sent for payment. On confirm, the amount goes to the
 * ServerInterfaceOtt payment service if one is set. Each result closes the dialog and then fires
 * the matching optional listener. With no payment service, a message box grants the coins directly
 * and takes the success path.
 */
package serverInterface.ott;

import com.fendeto.engine.display.IClickListener;
import com.fendeto.engine.tools.FontTool;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import serverInterface.basic.AreaControl;
import serverInterface.basic.IListener;

public class RechargeBox extends ConfirmationBox {
	/**
	 * Optional callbacks run after QuitDialog; any of them may be null and is then skipped.
	 */
	IListener lisSuccess;
	IListener lisFailed;
	IListener lisCancel;
	
	/**
	 * Key handling keeps this within 1 to 100, but the constructors store the given default
	 * without checking it.
	 */
	int yuan;
	
	/**
	 * Leaves all three listeners null, so outcomes only close the dialog and, on success, credit
	 * coins.
	 */
	public RechargeBox(int defultRechargeYuan) {
		super("请选择充值金额");
		
		yuan = defultRechargeYuan;
	}
	
	public RechargeBox(int defultRechargeYuan, IListener lisSuccess, IListener lisFailed, IListener lisCancel) {
		super("请选择充值金额");
		
		yuan = defultRechargeYuan;
		
		setSuccessListener(lisSuccess);
		setFailedListener(lisFailed);
		setCancelListener(lisCancel);
	}
	
	/**
	 * Clip, font and colour are saved before drawing and restored after, because drawFrame changes
	 * font and colour.
	 */
	protected void DrawDialog(Graphics g) {
		int originClipX = g.getClipX();
		int originClipY = g.getClipY();
		int originClipW = g.getClipWidth();
		int originClipH = g.getClipHeight();
		
		Font originFont = g.getFont();
		int originColor = g.getColor();
		
		drawFrame(g);

		 g.setFont(originFont);
		 g.setColor(originColor);
		 g.setClip (originClipX, originClipY, originClipW, originClipH);
	}
	
	
	protected void drawFrame (Graphics g)
	{
		// m_scale is a percentage; below 100 only the frame is drawn, shrunk about its centre.
		// Example: width 200 at scale 50 draws 100 wide, offset by (100-50)*200/200 = 50 from m_x.
		if (m_scale < 100) { // 缩放
			int drawwidth = m_width * m_scale / 100;
			int drawheight = m_height * m_scale / 100;
			int drawx = m_x + (100 - m_scale) * m_width / 200;
			int drawy = m_y + (100 - m_scale) * m_height / 200;
			m_frame.draw(g, drawx, drawy, drawwidth, drawheight);
		} else {
			m_frame.draw(g, m_x, m_y, m_width, m_height);

			// Text is drawn only at full scale and when content exists; each line sits one
			// fontHeight plus a small gap below the previous one.
			if(strArrContent != null) {
				if (BackFrame.images != null) { // 有自定义字体颜色
					g.setColor(ConfirmationBox.fontColor);
				} else {
					// -1 is 0xFFFFFFFF, and setColor keeps only the low 24 bits, which give white.
					g.setColor(-1);
				}
				g.setFont(ConfirmationBox.font);

				int yWords = m_y + fontHeight;
				g.drawString("请选择充值金额", WIDTH / 2, yWords, Graphics.TOP | Graphics.HCENTER);
				yWords += fontHeight + 10;

				g.setFont(FontTool.fontBig);
				g.drawString(yuan + "元", WIDTH / 2, yWords, Graphics.TOP | Graphics.HCENTER);
				yWords += fontHeight + 5;
				
				// Ten coins per yuan: 6 yuan shows 60, and while the first-top-up bonus is
				// unclaimed the text promises another 60, matching the doubling in addCoin.
				int coinNum = yuan * 10;
				if(ServerInterfaceOtt.bGiftForFirstRecharge && !ServerInterfaceOtt.bReceivedGift) {
					g.drawString("充值" + yuan + "元获得" + (coinNum) + "元宝，再送" + (coinNum) + "元宝", WIDTH / 2, yWords, Graphics.TOP | Graphics.HCENTER);
				} else {
					g.drawString("充值" + yuan + "元获得" + (coinNum) + "元宝", WIDTH / 2, yWords, Graphics.TOP | Graphics.HCENTER);
				}

				if (BackFrame.images != null) { // 有自定义字体颜色
					g.setColor(ConfirmationBox.fontColor);
				} else {
					g.setColor(-1);
				}
				g.setFont(ConfirmationBox.font);

				yWords += fontHeight + 10;
				g.drawString("\"左\"\"右\"键 +- 1", WIDTH / 2, yWords, Graphics.TOP | Graphics.HCENTER);
				yWords += fontHeight + 3;
				g.drawString("\"上\"\"下\"键 +- 10", WIDTH / 2, yWords, Graphics.TOP | Graphics.HCENTER);
				yWords += fontHeight + 3;
				g.drawString("\"确定\"键充值，\"返回\"键取消", WIDTH / 2, yWords, Graphics.TOP | Graphics.HCENTER);
				yWords += fontHeight + 3;
				
				if(ServerInterfaceOtt.bGiftForFirstRecharge && !ServerInterfaceOtt.bReceivedGift) { // 闪烁
					// Switches between yellow and white on alternate seconds of the system clock,
					// so the line blinks only as often as the dialog is redrawn.
					if(System.currentTimeMillis() / 1000 % 2 == 0) {
						g.setColor(0xffff00);
					} else {
						g.setColor(-1);
					}
					
					g.drawString("充值大赠送，第一次充值充多少送多少！", WIDTH / 2, yWords, Graphics.TOP | Graphics.HCENTER);
				}
			}
		}
		
	}
	
	public void keyPressed(int keyCode) {
		int keyNumber = AreaControl.convertKeyValue(keyCode);
		
		// -1 adds 10 up to 100; -2 subtracts 10 but drops to 1 from any value up to 10 (7 becomes
		// 1, 25 becomes 15); -4 and -3 step by one inside 1..100. 48 and -7 close without calling
		// lisCancel, and -5 starts payment.
		switch (keyNumber) {
		case -2:
			if(yuan > 1) {
				if(yuan <= 10){
					yuan = 1;
				} else {
					yuan -= 10;
				}
			}
			break;
		case -1:
			yuan += 10;
			if(yuan > 100) {
				yuan = 100;
			}
			break;
		case -4:
			if(yuan < 100) {
				yuan ++;
			}
			break;
		case -3:
			if(yuan > 1) {
				yuan --;
			}
			break;
		case 48:
		case -7:
			QuitDialog();
			break;

		case -5:
			recharge();
			break;
		}
	}
	
	/**
	 * Each payment outcome calls QuitDialog before its listener, so the listener runs with this
	 * dialog already dismissed.
	 */
	void recharge() {
		if(ServerInterfaceOtt.ottPay != null) {
			ServerInterfaceOtt.ottPay.pay(yuan, new OttPayResultListener() {
				@Override
				public void onPaySuccessed() {
					System.out.println("充值成功");
					// Credits ten coins per yuan; addCoin may double this and saves the balance.
					ServerInterfaceOtt.addCoin(yuan * 10);

					QuitDialog();

					if(lisSuccess != null) {
						lisSuccess.callback();
					}
				}
				
				@Override
				public void onPayFailed() {
					System.out.println("充值失败");

					QuitDialog();

					if(lisFailed != null) {
						lisFailed.callback();
					}
				}
				
				@Override
				public void onPayCancel() {
					System.out.println("充值取消");

					QuitDialog();

					if(lisCancel != null) {
						lisCancel.callback();
					}
				}
			});
		} else {
			// Without a payment service, clicking the message box credits the coins with no charge
			// and then runs the success path.
			MessageBox box = new MessageBox("测试接口，无法充值，直接获得" + yuan * 10 + "元宝");

			box.setClickListener(new IClickListener() {
				@Override
				public void click() {
					ServerInterfaceOtt.addCoin(yuan * 10);

					QuitDialog();

					if(lisSuccess != null) {
						lisSuccess.callback();
					}
				}
			});

			box.show();
		}
	}
	

	/**
	 * Used by the four-argument constructor; passing null clears a listener.
	 */
	void setSuccessListener(IListener lis) {
		lisSuccess = lis;
	}
	void setFailedListener(IListener lis) {
		lisFailed = lis;
	}
	void setCancelListener(IListener lis) {
		lisCancel = lis;
	}
}
