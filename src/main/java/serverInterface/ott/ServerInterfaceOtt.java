/*
 * Server interface that keeps the coin balance locally in libGDX Preferences, with an optional
 * OttPay service for real payments. login sets gamekey, which names the Preferences store used by
 * every save and load. A purchase runs through consume, which may show a confirmation box, and
 * then rechargeOrConsume. That method spends coins directly, or opens a RechargeBox and retries
 * the spend after a successful top-up. The balance and the bonus flags are static and shared with
 * RechargeBox, and the score and rank methods do nothing.
 */
package serverInterface.ott;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.TimeUtils;
import com.fendeto.engine.display.IClickListener;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import serverInterface.basic.AreaControl;
import serverInterface.basic.IListener;
import serverInterface.basic.ServerInterfaceBasic;

public class ServerInterfaceOtt extends ServerInterfaceBasic {
	/**
	 * Shared balance; each load overwrites it from storage, and addCoin and consume write it back
	 * at once.
	 */
	protected static int coins;
	
	/**
	 * Whether the first-top-up bonus is offered; set only through setGiftForFirstRecharge and
	 * never saved.
	 */
	protected static boolean bGiftForFirstRecharge;
	/**
	 * Set once the bonus is paid out; saved under the giftcoin key.
	 */
	protected static boolean bReceivedGift;
	
	protected static OttPay ottPay;
	
	/**
	 * Assigns itself to the inherited serverInterface field, so a later instance replaces an
	 * earlier one.
	 */
	public ServerInterfaceOtt() {
		serverInterface = this;
		
		serverType = 6;
	}

	public void login(MIDlet midlet, Canvas canvas, String[] params, IListener lis) {
		ServerInterfaceOtt.midlet = midlet;

		// The first parameter names the store; without it, all data goes under one fixed fallback
		// key.
		if(params != null && params.length > 0) {
			gamekey = params[0];
		} else {
			gamekey = "noname";
			System.out.println("gamekey = noname");
		}
		
		AreaControl.deviceType = 54;
		
		// Login finishes synchronously: the listener runs before login returns.
		if(lis != null) {
			lis.callback();
		}
	}
	
	public void logout() {
		if(ottPay != null) {
			ottPay.exitGame();
		}
	}
	
	public static void setGiftForFirstRecharge(boolean gift) {
		bGiftForFirstRecharge = gift;
	}

	protected void getTime() {
	}
	
	public long curMillisecond() {
		return TimeUtils.millis();
	}

	public int getCoin() {
		return coins;
	}
	
	/**
	 * Example: with the bonus on and unclaimed, a 6-yuan top-up adds 120 instead of 60 and marks
	 * the bonus claimed. Both values are flushed together, so a later load sees the bonus as
	 * claimed.
	 */
	static void addCoin(int num) {
		// 首次充值双倍送，但仅送一次
		if(bGiftForFirstRecharge && !bReceivedGift) {
			num += num;
			bReceivedGift = true;
		}
		
		coins += num;
		
		Preferences pref = Gdx.app.getPreferences(gamekey);
		pref.putInteger("coins", coins);
		pref.putBoolean("giftcoin", bReceivedGift);
		pref.flush();
	}
	
	/**
	 * Replaces the local balance asynchronously with the service's reply. A non-numeric reply
	 * makes parseInt throw inside the callback.
	 */
	public static void OttQueryCoins() {
		ottPay.queryCoins(new OttQueryResultListenerImpl() {
			@Override
			public void onQuerySuccessed() {
				coins = Integer.parseInt(getResultMessage());
			}
		});
	}
	
	@Override
	public void saveGlobalData(String data) {
		Preferences pref = Gdx.app.getPreferences(gamekey);
		pref.putString("global", data);
		pref.putInteger("coins", coins);
		pref.flush();
	}

	@Override
	public String loadGlobalData() {
		// Every load also reloads coins and the bonus flag; coins fall back to 0, while the flag
		// keeps its in-memory value if the key is absent.
		Preferences pref = Gdx.app.getPreferences(gamekey);
		coins = pref.getInteger("coins", 0);
		bReceivedGift = pref.getBoolean("giftcoin", bReceivedGift);
		return pref.getString("global");
	}
	
	@Override
	public String loadGlobalData(String userid, String username) {
		Preferences pref = Gdx.app.getPreferences(gamekey);
		coins = pref.getInteger("coins", 0);
		bReceivedGift = pref.getBoolean("giftcoin", bReceivedGift);
		return pref.getString("global");
	}

	@Override
	public void saveRecord(int index, String data) {
		Preferences pref = Gdx.app.getPreferences(gamekey);
		// Slots are keyed as record plus the index, such as record2. All three save variants
		// behave alike and ignore user ids.
		pref.putString("record" + index, data);
		pref.putInteger("coins", coins);
		pref.flush();
	}
	
	@Override
	public void saveRecord(int index, String data, String userid, String username) {
		Preferences pref = Gdx.app.getPreferences(gamekey);
		pref.putString("record" + index, data);
		pref.putInteger("coins", coins);
		pref.flush();
	}

	@Override
	public void saveRecordNew(int index, String data) {
		Preferences pref = Gdx.app.getPreferences(gamekey);
		pref.putString("record" + index, data);
		pref.putInteger("coins", coins);
		pref.flush();
	}

	@Override
	public String loadRecord(int index) {
		Preferences pref = Gdx.app.getPreferences(gamekey);
		coins = pref.getInteger("coins", 0);
		bReceivedGift = pref.getBoolean("giftcoin", bReceivedGift);
		return pref.getString("record" + index);
	}
	
	@Override
	public String loadRecord(int index, String userid, String username) {
		Preferences pref = Gdx.app.getPreferences(gamekey);
		coins = pref.getInteger("coins", 0);
		bReceivedGift = pref.getBoolean("giftcoin", bReceivedGift);
		return pref.getString("record" + index);
	}

	@Override
	public String loadRecordNew(int index) {
		Preferences pref = Gdx.app.getPreferences(gamekey);
		coins = pref.getInteger("coins", 0);
		bReceivedGift = pref.getBoolean("giftcoin", bReceivedGift);
		return pref.getString("record" + index);
	}

	@Override
	public void saveShopItemData(String data) {
		Preferences pref = Gdx.app.getPreferences(gamekey);
		pref.putString("shopitem", data);
		pref.flush();
	}

	@Override
	public String loadShopItemData() {
		Preferences pref = Gdx.app.getPreferences(gamekey);
		return pref.getString("shopitem");
	}

	/**
	 * Scores and rankings are not handled here; these calls do nothing.
	 */
	@Override
	public void saveScore(int score) {
		
	}
	@Override
	public void saveScoreInSpecialRank(int type, int score, String userid, String username) {
		
	}

	@Override
	public void getRank(int type) {
		
	}
	@Override
	public void getSpecialRank(int type, int start, int end, String userid, String username) {
		
	}

	@Override
	public void recharge(int rmb, final IListener lisSuccess, final IListener lisFailed, final IListener lisCancel) {
		RechargeBox rechargeBox =new RechargeBox(rmb, lisSuccess, lisFailed, lisCancel);
		rechargeBox.show();
	}

	@Override
	public void consume(boolean bAvoidConfirm, String content, final String name, String code, int id, String description,
			final int coin, final String memo, final int itemNumber, Image icon, final IListener lisSuccess, final IListener lisFailed,
			final IListener lisCancel, boolean bCountdown) {
		// There are three paths: bAvoidConfirm skips any prompt, non-null content is shown as the
		// prompt, and otherwise a generated prompt appears only if isViewBuyConfirmation is true.
		// Declining a prompt fires lisCancel.
		if(bAvoidConfirm) { // 直接调用支付
			rechargeOrConsume(name, coin, memo, itemNumber, lisSuccess, lisFailed, lisCancel);
		} else {
			
			if(content != null) { // 外部要显示确认指令
				ConfirmationBox box = new ConfirmationBox(content, icon, new IClickListener() {
					@Override
					public void click() {
						rechargeOrConsume(name, coin, memo, itemNumber, lisSuccess, lisFailed, lisCancel);
					}
				}, new IClickListener() {
					@Override
					public void click() {
						if(lisCancel != null) {
							lisCancel.callback();
						}
					}
				});
				
				// Which button starts selected follows isBuyConfirmationFocusOnOk.
				if(isBuyConfirmationFocusOnOk()) {
					box.setSelection(0);
				} else {
					box.setSelection(1);
				}
				
				box.show();
				
				return;
			}
			
			if(isViewBuyConfirmation()) {
				String text;
				
				// Example: 3 items for 50 coins puts "3 X" before the name; a single item leaves
				// the count out.
				if(itemNumber > 1) {
					text = "是否花费" + coin + AreaControl.getCoinName() + "购买" + itemNumber + " X " + name + "?";
				} else {
					text = "是否花费" + coin + AreaControl.getCoinName() + "购买" + name + "?";
				}
				text += AreaControl.getExtraStrInConsumeConfirm();
				
				ConfirmationBox box = new ConfirmationBox(text, icon, new IClickListener() {
					@Override
					public void click() {
						rechargeOrConsume(name, coin, memo, itemNumber, lisSuccess, lisFailed, lisCancel);
					}
				}, new IClickListener() {
					@Override
					public void click() {
						if(lisCancel != null) {
							lisCancel.callback();
						}
					}
				});
				
				if(isBuyConfirmationFocusOnOk()) {
					box.setSelection(0);
				} else {
					box.setSelection(1);
				}
				
				box.show();
			} else {
				rechargeOrConsume(name, coin, memo, itemNumber, lisSuccess, lisFailed, lisCancel);
			}
		}
	}
	
	protected void rechargeOrConsume(final String name, final int coin, final String memo, final int itemNumber, final IListener lisSuccess, final IListener lisFailed, final IListener lisCancel) {
		// When the balance is short, it asks for coin / 10 yuan, rounded down, so 55 coins asks
		// for 5 yuan (50 coins). After a successful top-up, the spend is retried only if the
		// balance, possibly doubled by the bonus, now covers it; otherwise no listener fires.
		if(coins >= coin) { // 有足够的钱，直接支付
			consume(name, coin, memo, itemNumber, lisSuccess, lisFailed);
		} else { // 啊，没有足够的钱，充值
			recharge(coin / 10, new IListener() {
				@Override
				public void callback() {
					if(coins >= coin) { // 刚充值完，应该够了。。。
						consume(name, coin, memo, itemNumber, lisSuccess, lisFailed);
					}
				}
			}, lisFailed, lisCancel);
		}
	}
	
	/**
	 * Deducts and flushes the balance before lisSuccess runs, then reports the spend to ottPay
	 * when one is set, with a count of 1.
	 */
	protected void consume(final String name, final int coin, final String memo, final int itemNumber, final IListener lisSuccess, final IListener lisFailed) {
		if(coins >= coin) {
			coins -= coin;
			
			Preferences pref = Gdx.app.getPreferences(gamekey);
			pref.putInteger("coins", coins);
			pref.flush();
			
			if(lisSuccess != null) {
				lisSuccess.callback();
			}
			
			if(ottPay != null) {
				ottPay.consumeCoin(coin, 1, name, null);
			}
		} else { // 啊，没钱
			if(lisFailed != null) {
				lisFailed.callback();
			}
		}
	}

	/**
	 * Monthly payment is reported as off and sound as on.
	 */
	@Override
	public boolean isMonthlyPayment() {
		return false;
	}
	
	@Override
	public boolean isMonthEnable() {
		return false;
	}
	
	@Override
	public boolean isPlaySound() {
		return true;
	}
	
	/**
	 * 设置对话框的图片，一般用于传入自定义图片
	 */
	@Override
	public void setBoxImages(Image[] imagesFrameBack, Image[] imagesButtonBack, Image[] imagesButtonConfirm, Image[] imagesButtonCancel) {
		BackFrame.setImages(imagesFrameBack);
		ConfirmationBox.setButtonBackImages(imagesButtonBack);
		ConfirmationBox.setButtonConfirmImages(imagesButtonConfirm);
		ConfirmationBox.setButtonCancelImages(imagesButtonCancel);
	}
	
	@Override
	public void setBoxFont(Font font, int color) {
		ConfirmationBox.setFont(font);
		ConfirmationBox.setContentFontColor(color);
	}
	
	/**
	 * Until this is set, recharge grants coins without charging, and consume does not report
	 * spends.
	 */
	public static void setOttPay(OttPay ottPay) {
		ServerInterfaceOtt.ottPay = ottPay;
	}
	
	@Override
	public void exitGame() {
		super.exitGame();
		
		if(ottPay != null) {
			ottPay.exitGame();
		}
	}
}
