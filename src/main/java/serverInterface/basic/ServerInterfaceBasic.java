/*
 * Supplies the default game-server interface: most methods only print a placeholder message and
 * return null, 0 or a fixed flag, and callbacks passed in are never called. Platform-specific
 * behaviour comes from a subclass, which must assign the static serverInterface for getInstance to
 * return anything but null. The static midlet lets getAppProperty read launch properties, and
 * exitGame is the one method that acts, by shutting down the engine. curMillisecond calls
 * queryTime before returning curMillisecondOffset, so an override of queryTime can refresh the
 * offset first.
 */
package serverInterface.basic;

import com.fendeto.engine.game.Engine;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * 游戏服务器通用接口，默认实现多为空方法。
 */
public class ServerInterfaceBasic {
	/**
	 * Static, so they are shared by every instance; getAppProperty reads only midlet.
	 */
	public static Canvas canvas;
	public static MIDlet midlet;

	public static String strParamLack = "缺少启动参数:";

	public static String gamekey;
	public UserInfoInRank myUserInfo; // 自己的用户信息。
	public UserInfoInRank[] allUserInfo; // 排行榜中所有用户信息。
	public long curMillisecondOffset; //目前使用偏移时间。
	public String errorInfo; // 自定义错误信息。
	public String[] initString;
	public String orderFailedMessage;

	/**
	 * Values for serverType; it starts at 0, so getServerType reports SERVER_TYPE_LOCAL_VIRTUAL
	 * until something sets it.
	 */
	public static final byte SERVER_TYPE_LOCAL_VIRTUAL = 0; // 使用虚拟的网络接口
	public static final byte SERVER_TYPE_FENDETO = 1;
	public static final byte SERVER_TYPE_SHANXI = 2; // 山西
	public static final byte SERVER_TYPE_HUBEI = 3; // 湖北
	public static final byte SERVER_TYPE_ZHEJIANG = 4; // 浙江
	public static final byte SERVER_TYPE_SHANGHAI_DX = 5; // 上海电信
	public static final byte SERVER_TYPE_OTT = 6;

	protected static byte serverType;

	public void setErrorInfo(String info) {
		errorInfo = info;
	}

	public int getServerType() {
		return serverType;
	}

	/**
	 * Protected, so instances come only from this package or a subclass.
	 */
	protected ServerInterfaceBasic() {
	}

	/**
	 * Stays null unless a subclass or this package assigns it.
	 */
	protected static ServerInterfaceBasic serverInterface;

	public static ServerInterfaceBasic getInstance() {
		return serverInterface;
	}

	/**
	 * Returns null when no midlet is set or the key has no value.
	 */
	public String getAppProperty(String key) {
		String result = null;
		if (midlet != null) {
			result = midlet.getAppProperty(key);
		}
		return result;
	}

	/**
	 * 登录
	 */
	public void login() {
		System.out.println("空方法！login()");
	}

	/**
	 * Prints only; the listener is never called, so a caller waiting on it gets no callback.
	 */
	public void login(final String[] params, IListener lis) {
		System.out.println("空方法！login(String[] params, IListener lis)");
	}

	public void login(MIDlet midlet, Canvas canvas, final String[] params,
			IListener lis) {
		System.out
				.println("空方法！login(MIDlet midlet, Canvas canvas, String[] params, IListener lis)");
	}

	/**
	 * 登出。
	 */
	public void logout() {
		System.out.println("空方法！logout()");
	}

	/**
	 * 取得金币数量。
	 */
	public int getCoin() {
		System.out.println("空方法！getCoin()");
		return 0;
	}

	protected void queryTime() {
		System.out.println("空方法！queryTime()");
	}

	/**
	 * 取得目前时间。
	 */
	public long curMillisecond() {
		queryTime();

		return curMillisecondOffset;
	}

	/**
	 * 存储全局数据。
	 */
	public void saveGlobalData(String data) {
		System.out.println("空方法！");
	}

	/**
	 * 取出全局数据
	 */
	public String loadGlobalData() {
		System.out.println("空方法！");
		return null;
	}

	/**
	 * 取出全局数据
	 */
	public String loadGlobalData(String userid, String username) {
		System.out.println("空方法！");
		return null;
	}

	/**
	 * 存储本地记录。
	 * 
	 * @param index
	 *            记录索引
	 */
	public void saveRecord(int index, String data) {
		System.out.println("空方法！");
	}

	/**
	 * 存储本地记录。
	 */
	public void saveRecord(int index, String data, String userid,
			String username) {
		System.out.println("空方法！");
	}

	public void saveRecordNew(int index, String data) {
		System.out.println("空方法！");
	}

	/**
	 * 读取本地记录。
	 * 
	 * @param index
	 *            记录索引
	 */
	public String loadRecord(int index) {
		System.out.println("空方法！");
		return null;
	}

	/**
	 * 读取本地记录。
	 * 
	 * @param index
	 *            记录索引
	 */
	public String loadRecord(int index, String userid, String username) {
		System.out.println("空方法！");
		return null;
	}

	public String loadRecordNew(int index) {
		System.out.println("空方法！");
		return null;
	}

	/**
	 * 存储商店道具数据。
	 */
	public void saveShopItemData(String data) {
		System.out.println("空方法！");
	}

	/**
	 * 存储商店道具数据。
	 */
	public void saveShopItemData(final String[] itemsCode,
			final int[] itemsNumber) {
		System.out.println("空方法！");
	}

	/**
	 * 读取商店道具数据。
	 */
	public String loadShopItemData() {
		System.out.println("空方法！");
		return null;
	}

	/**
	 * 将得分存储到排行榜上。
	 * 
	 * @param score
	 *            得分
	 */
	public void saveScore(int score) {
		System.out.println("空方法！");
	}

	/**
	 * 将得分存储到指定排行榜上。
	 * 
	 * @param type
	 *            排行榜类型
	 * @param score
	 *            得分
	 * @param userid
	 *            用户id
	 * @param username
	 *            用户名
	 */
	public void saveScoreInSpecialRank(int type, int score, String userid,
			String username) {
		System.out.println("空方法！");
	}

	/**
	 * 取得排行榜。
	 */
	public void getRank(int type) {
		System.out.println("空方法！");
	}

	/**
	 * 取得特殊排行榜。
	 */
	public void getSpecialRank(int type, int start, int end, String userid,
			String username) {
		System.out.println("空方法！");
	}

	/**
	 * 充值。
	 */
	public void recharge(int rmb, IListener lisSuccess, IListener lisFailed,
			IListener lisCancel) {
		System.out.println("空方法！");
	}

	/**
	 * 消费接口。
	 * 
	 * @param content
	 *            消费内容
	 * @param coin
	 *            要消费的金币数量。
	 */
	public void consume(boolean bAvoidConfirm, String content, String name,
			String code, int id, String description, int coin,
			String memo, int itemNumber, Image icon, IListener lisSuccess,
			IListener lisFailed, IListener lisCancel, boolean bCountdown) {
		System.out.println("空方法！");
	}

	/**
	 * Returns 0 without placing anything.
	 */
	public int order(String itemName, int payMoney, int rechargeMoney, int itemNumber,
			String password, String memo, boolean bExchangeScore) {
		System.out.println("空方法！");
		return 0;
	}

	public void getConsumeHistory(IListener lisCancel) {
		System.out.println("空方法！");
	}

	/**
	 * 收藏此游戏。
	 */
	public void setFavouriteGame() {
		System.out.println("空方法！");
	}

	/**
	 * 取得活动奖励
	 */
	public String[] getActivityAwards() {
		System.out.println("空方法！");
		return null;
	}

	public byte[] download(String dir) {
		System.out.println("空方法！");
		return null;
	}

	/**
	 * Prints a placeholder yet still returns true.
	 */
	public boolean bShowCoin() {
		System.out.println("空方法！");
		return true;
	}

	/**
	 * Does real work, unlike the stubs around it: it shuts down the engine.
	 */
	public void exitGame() {
		Engine.INSTANCE.shutdown();
	}

	/**
	 * These getters return null until a subclass supplies values.
	 */
	public String getPropsUrl() {

		return null;
	}

	public String getUserid() {
		return null;
	}

	public String getUserName() {
		return null;
	}

	public String getResServerUrl() {
		return null;
	}

	/**
	 * Fixed feature flags; a subclass overrides them to change the defaults.
	 */
	public boolean isCollect() {
		return false;
	}

	public boolean isViewPrice() {
		return true;
	}

	public boolean isViewListPrice() {
		return true;
	}

	public boolean isViewRechargeButton() {
		return false;
	}

	public boolean isMonthlyPayment() {
		return false;
	}

	public boolean isMonthEnable() {
		return false;
	}

	public boolean isRecharge() {
		return true;
	}

	public boolean isRechargeConfirmationFocusOnOk() {
		return true;
	}

	public boolean isPasswordNecessary() {
		return true;
	}

	public boolean isPasswordConfirmationFocusOnCancel() {

		return false;
	}

	public boolean isPasswordEnterEveryTime() {
		return false;
	}

	public boolean isViewBuyConfirmation() {
		return true;
	}

	public boolean isBuyConfirmationFocusOnOk() {
		return true;
	}

	public boolean isBeta() {
		return false;
	}

	public boolean isPlaySound() {
		return false;
	}

	/**
	 * Ignores the images and only prints; setBoxFont does the same with its font.
	 */
	public void setBoxImages(Image[] imagesFrameBack, Image[] imagesButtonBack,
			Image[] imagesButtonConfirm, Image[] imagesButtonCancel) {
		System.out.println("空方法！");
	}

	public void setBoxFont(Font font, int color) {
		System.out.println("空方法！");
	}
}
