/*
 * Answers platform-specific questions (key codes, coin naming and scaling, which purchase options
 * to offer, display tweaks) by comparing the static deviceType against the DEVICE_TYPE_ codes.
 * Every query reads deviceType when it is called, so changing it takes effect at once. Several
 * methods also consult the ServerInterfaceBasic singleton for monthly payment, current coin count,
 * price visibility or an app property. Monthly payment overrides the per-device choices in
 * getCoinName and both allowance checks. bDoubleBuffer also depends on Engine.INSTANCE.
 */
package serverInterface.basic;

import com.fendeto.engine.game.Engine;

public class AreaControl {

	/**
	 * The codes are distinct bytes from 1 to 56. An unassigned deviceType is 0, matches none of
	 * them, and so every query takes its fall-through branch.
	 */
	public static final byte 
	  DEVICE_TYPE_JIANGSU = 1,
	  DEVICE_TYPE_GUANGDONG = 2,
	  DEVICE_TYPE_TOPWAY = 3,
	  DEVICE_TYPE_ANHUI = 4,
	  DEVICE_TYPE_FUJIAN = 5,
	  DEVICE_TYPE_XINJIANG = 6,
	  DEVICE_TYPE_HAINAN = 7,
	  DEVICE_TYPE_HUNAN = 8,
	  DEVICE_TYPE_HUBEI = 9,
	  DEVICE_TYPE_SHANDONG_LT = 10,
	  DEVICE_TYPE_HEILONGJIANG_LT = 11,
	  DEVICE_TYPE_XINJIANG_GD = 12,
	  DEVICE_TYPE_JIANGXI = 13,
	  DEVICE_TYPE_HENAN_GD = 14,
	  DEVICE_TYPE_TIANJIN_GD = 15,
	  DEVICE_TYPE_CHONGQING_DX = 16,
	  DEVICE_TYPE_HUNAN_GD = 17,
	  DEVICE_TYPE_BEIJING_GD = 18,
	  DEVICE_TYPE_JIANGSU_GD = 19,
	  DEVICE_TYPE_BEIJING_LT = 20,
	  DEVICE_TYPE_ZHEJIANG_DX = 21,
	  DEVICE_TYPE_SHANGHAI_GD = 22,
	  DEVICE_TYPE_ANHUI_GD = 23,
	  DEVICE_TYPE_CHONGQING_GD = 24,
	  DEVICE_TYPE_HAERBIN_GD = 25,
	  DEVICE_TYPE_TIANJIN_LT = 26,
	  DEVICE_TYPE_SHANXI_DX = 27,
	  DEVICE_TYPE_GUANGXI_DX = 28,
	  DEVICE_TYPE_XIAMEN_GD = 29,
	  DEVICE_TYPE_GUANGDONG_GD = 30,
	  DEVICE_TYPE_GANSU_DX = 31,
	  DEVICE_TYPE_LIAONING_LT = 32,
	  DEVICE_TYPE_TAIWAN_DX = 33,
	  DEVICE_TYPE_SHANGHAI_DX = 34,
	  DEVICE_TYPE_SHANXI_GD = 35,
	  DEVICE_TYPE_GUANGXI_GD = 36,
	  DEVICE_TYPE_QINGHAI_DX = 37,
	  DEVICE_TYPE_SICHUAN_DX = 38,
	  DEVICE_TYPE_JS_TO_CHONGQING_DX = 39,
	  DEVICE_TYPE_JS_TO_GUANGDONG_DX = 40,
	  DEVICE_TYPE_JS_TO_FUJIAN_DX = 41,
	  DEVICE_TYPE_JS_TO_SHANXI_DX = 42,
	  DEVICE_TYPE_JS_TO_QINGHAI_DX = 43,
	  DEVICE_TYPE_JS_TO_ZHEJIANG_DX = 44,
	  DEVICE_TYPE_JS_TO_XINJIANG_DX = 45,
	  DEVICE_TYPE_JS_TO_SHANGHAI_DX = 46,
	  DEVICE_TYPE_JS_TO_NINGXIA_DX = 47,
	  DEVICE_TYPE_JS_TO_HAINAN_DX = 48,
	  DEVICE_TYPE_JS_TO_JIANGXI_DX = 49,
	  DEVICE_TYPE_JS_TO_HUBEI_DX = 50,
	  DEVICE_TYPE_JS_TO_ANHUI_DX = 51,
	  DEVICE_TYPE_JS_TO_YUNNAN_DX = 52,
	  DEVICE_TYPE_JS_TO_GANSU_DX = 53,
	  DEVICE_TYPE_OTT_LOCAL = 54,
	  DEVICE_TYPE_OTT_CHINAMOBILE = 55,
	  DEVICE_TYPE_OTT_TOPWAY = 56
	;

	/**
	 * Raw codes -5 and -7 already equal KEY_CONFIRM and KEY_RIGHTSOFT, so converting an already
	 * converted value leaves it unchanged.
	 */
	public final static byte KEY_UP = -1;
	public final static byte KEY_DOWN = -2;
	public final static byte KEY_LEFT = -3;
	public final static byte KEY_RIGHT = -4;
	public final static byte KEY_CONFIRM = -5;
	public final static byte KEY_LEFTSOFT = -6;
	public final static byte KEY_RIGHTSOFT = -7;
	
	/**
	 * Public and mutable. The only cached answer in this class is bLowVersion; every other method
	 * recomputes from this field on each call.
	 */
	public static byte deviceType;
	
	public static byte getDeviceType(){
		return deviceType;
	}
	
	// Maps raw device key codes onto the standard key values
	public static int convertKeyValue(int keyCode) {
			// For example, 13 becomes -5, 39 becomes -4 and 640 becomes -7. Codes not listed, such
			// as 48, are returned as given.
			switch(keyCode) {
			case -31:
			case -11:
			case -7:
			case 8:
			case 640:
				// On DEVICE_TYPE_HUBEI these five codes are returned raw, so 640 stays 640.
				if(deviceType != DEVICE_TYPE_HUBEI){
					keyCode = KEY_RIGHTSOFT;
				}
				break;
			case -5:
			case 13:
				keyCode = KEY_CONFIRM;
				break;

			case 37:
				keyCode = KEY_LEFT;
				break;
			case 38:
				keyCode = KEY_UP;
				break;
			case 40:
				keyCode = KEY_DOWN;
				break;
			case 39:
				keyCode = KEY_RIGHT;
				break;
			}
		return keyCode;
	}
	
	
	public static boolean bShowIconInConfirmation(){
		return (deviceType == AreaControl.DEVICE_TYPE_SHANXI_DX);
	}
	
	public static boolean bHasRank(){
		return deviceType != DEVICE_TYPE_SHANXI_DX;
	}
	
	
	//借口为0返回主菜单
	public static boolean b0ForReturn(){
		return deviceType != DEVICE_TYPE_SHANXI_DX;
	}
	
	/**
	 * Checks run in order and the first match wins. The TOPWAY test uses the non-short-circuit |,
	 * which gives the same boolean as || here.
	 */
	public static String getCoinName(){
		if(ServerInterfaceBasic.getInstance().isMonthlyPayment()){
			return "金币";
		}
		if(deviceType == DEVICE_TYPE_HUBEI)
		{
			return "代币";
		}
		
		if((deviceType == DEVICE_TYPE_TOPWAY) | (deviceType == DEVICE_TYPE_OTT_TOPWAY)){
			return "V币";
		}
		
		if (deviceType == DEVICE_TYPE_ZHEJIANG_DX) {
			return "元";
		}
		
		if(deviceType == DEVICE_TYPE_TIANJIN_LT || deviceType == DEVICE_TYPE_LIAONING_LT){
			return "沃金币";
		}
		
		if(deviceType == DEVICE_TYPE_SHANXI_DX){
			return "TV豆";
		}
		
		if(deviceType == DEVICE_TYPE_SHANGHAI_DX){
			return "TV币";
		}
		
		if(deviceType == DEVICE_TYPE_SHANXI_GD){
			return "广电币";
		}
		
		return "元宝";
	}
	
	/**
	 * Uses the same condition as bIsShowingCoinAllowed, so recharging and coin display are always
	 * both on or both off.
	 */
	public static boolean bIsRechargingAllowed(){
		return deviceType != DEVICE_TYPE_ZHEJIANG_DX && deviceType != DEVICE_TYPE_HUBEI && !ServerInterfaceBasic.getInstance().isMonthlyPayment();
	}
	
	public static boolean bIsShowingCoinAllowed(){
		return deviceType != DEVICE_TYPE_ZHEJIANG_DX && deviceType != DEVICE_TYPE_HUBEI && !ServerInterfaceBasic.getInstance().isMonthlyPayment();
	}
	
	//对于设置了默认扣费的可以提供一个选择，是否允许扣费？通过这个函数来是否提供扣费选项。
	public static boolean bDefaultConsumingAllowed(){
		// Returns true for every device type not listed, including the unassigned value 0.
		return deviceType != DEVICE_TYPE_ANHUI && deviceType != DEVICE_TYPE_XINJIANG_GD
				&& deviceType != DEVICE_TYPE_TIANJIN_LT
				&& deviceType != DEVICE_TYPE_LIAONING_LT
				&& deviceType != DEVICE_TYPE_TOPWAY
				&& deviceType != DEVICE_TYPE_GUANGDONG
				&& deviceType != DEVICE_TYPE_GUANGXI_DX
				&& deviceType != DEVICE_TYPE_CHONGQING_DX
				&& deviceType != DEVICE_TYPE_JS_TO_CHONGQING_DX
				&& deviceType != DEVICE_TYPE_JS_TO_FUJIAN_DX
				&& deviceType != DEVICE_TYPE_JS_TO_GUANGDONG_DX
				&& deviceType != DEVICE_TYPE_JS_TO_HAINAN_DX
				&& deviceType != DEVICE_TYPE_JS_TO_HUBEI_DX
				&& deviceType != DEVICE_TYPE_JS_TO_JIANGXI_DX
				&& deviceType != DEVICE_TYPE_JS_TO_NINGXIA_DX
				&& deviceType != DEVICE_TYPE_JS_TO_QINGHAI_DX
				&& deviceType != DEVICE_TYPE_JS_TO_SHANGHAI_DX
				&& deviceType != DEVICE_TYPE_JS_TO_SHANXI_DX
				&& deviceType != DEVICE_TYPE_JS_TO_XINJIANG_DX
				&& deviceType != DEVICE_TYPE_JS_TO_ZHEJIANG_DX
				&& deviceType != DEVICE_TYPE_HEILONGJIANG_LT
				;
	}
	
	//充值成倍提供比例，方便显示
	public static int getCoinRatio(){
		// Returns 1, 100 or 10. The first two cases use the same device groups as changeCoin.
		return (deviceType == DEVICE_TYPE_HUBEI  || deviceType == DEVICE_TYPE_XIAMEN_GD  || deviceType == AreaControl.DEVICE_TYPE_ZHEJIANG_DX) ? 1 : (deviceType == DEVICE_TYPE_SHANXI_DX) ? 100 : 10;
	}
	
	
	// Scales a price to the coin unit used on the current device
	public static int changeCoin(int priceYuanBao){
		// Integer division truncates: a price of 55 becomes 5 on these devices, while on
		// DEVICE_TYPE_SHANXI_DX it becomes 550. All other devices keep the price unchanged.
		if(deviceType == DEVICE_TYPE_HUBEI  || deviceType == DEVICE_TYPE_XIAMEN_GD || deviceType ==AreaControl.DEVICE_TYPE_ZHEJIANG_DX){
			priceYuanBao /= 10;
		}else if(deviceType == DEVICE_TYPE_SHANXI_DX){
			priceYuanBao *= 10;
		}
		return priceYuanBao;
	}
	
	public static String getExtraStrInConsumeConfirm(){
		if(deviceType == DEVICE_TYPE_TIANJIN_LT || deviceType == DEVICE_TYPE_LIAONING_LT){
			return "(1元人民币=10沃金币)";
		}
		if(deviceType == DEVICE_TYPE_GUANGDONG || deviceType == DEVICE_TYPE_GUANGXI_DX
				|| deviceType == DEVICE_TYPE_ANHUI
				|| deviceType == DEVICE_TYPE_CHONGQING_DX
				|| deviceType == DEVICE_TYPE_OTT_LOCAL
				|| deviceType == DEVICE_TYPE_OTT_CHINAMOBILE
				|| deviceType == DEVICE_TYPE_OTT_TOPWAY){
			// Builds the text from getCoinName and the coin count read from the server interface
			// at call time.
			return "当前" + getCoinName() + "数" + ServerInterfaceBasic.getInstance().getCoin() + "。";
		}
		return "";
	}
	
	
	
	public static String getCoinCostText( ){
		// Returns the empty string when price viewing is off. Otherwise it returns a template
		// whose "%price" placeholder is left for the caller to fill in.
		String str = "";
		if(ServerInterfaceBasic.getInstance().isViewPrice()){
			// The spacing test runs first, so DEVICE_TYPE_HENAN_GD and DEVICE_TYPE_JIANGSU_GD take
			// the spaced form. DEVICE_TYPE_GUANGXI_DX takes the middle variant and every other
			// device takes the plain one.
			if(bNeedSpaceBetweenNumberAndWords()){
				str = "花费%price " + getCoinName();
			}
			else if ( getDeviceType() ==  AreaControl.DEVICE_TYPE_GUANGXI_DX)
			{
				str = "花费%price个" + getCoinName();
			}
			else{
				str = "花费%price" + getCoinName();
			}
		}
		
		
		return str;
	}
	
	public static boolean bNeedSpaceBetweenNumberAndWords(){
		return deviceType == DEVICE_TYPE_HENAN_GD || deviceType == DEVICE_TYPE_JIANGSU_GD;
	}
	
	/**
	 * bLowVersion starts false and holds the last result read from the "w_low" property.
	 */
	static boolean bLowVersion = false;
	static boolean bHasCheckedLowVersion = false;

	public static boolean bLowVersion(){
		// DEVICE_TYPE_SHANGHAI_GD returns true without reading the property.
		if(getDeviceType() == AreaControl.DEVICE_TYPE_SHANGHAI_GD){
			return true;
		}
		
		if(!bHasCheckedLowVersion){
			String tempStr = ServerInterfaceBasic.getInstance().getAppProperty("w_low");
			// A missing property leaves the stored flag unchanged. Only the exact string "1" sets
			// it true, and any other value, such as "0" or "yes", sets it false.
			if(tempStr != null){
				bLowVersion = tempStr.equals("1");
			}
		}
		
		return bLowVersion;
	}
	
	public static boolean bNeedBigFont(){
		return deviceType == AreaControl.DEVICE_TYPE_HENAN_GD || deviceType == AreaControl.DEVICE_TYPE_GUANGXI_DX;
	}

	public static boolean bNeedJumpToCharge(){
		return getDeviceType() == AreaControl.DEVICE_TYPE_HUNAN 
				|| getDeviceType() == AreaControl.DEVICE_TYPE_HAINAN 
				|| getDeviceType() == AreaControl.DEVICE_TYPE_CHONGQING_DX;
	}
	

	public static boolean bConsumeAheadOfThree(){
		return getDeviceType() != AreaControl.DEVICE_TYPE_ANHUI
				&& getDeviceType() != AreaControl.DEVICE_TYPE_GUANGDONG ;
	}


	/**
	 * True only for DEVICE_TYPE_XINJIANG.
	 */
	public static boolean bSmallJar() {
		switch(AreaControl.getDeviceType()){
		case AreaControl.DEVICE_TYPE_XINJIANG:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * With no engine instance the result is false. A double-buffered engine gives true only on
	 * DEVICE_TYPE_JIANGSU_GD, and any other engine gives true only on DEVICE_TYPE_SHANGHAI_GD.
	 */
	public static boolean bDoubleBuffer(){
		if(Engine.INSTANCE != null){
			if(Engine.INSTANCE.isDoubleBuffered()){
				switch (AreaControl.deviceType) {
				case AreaControl.DEVICE_TYPE_JIANGSU_GD:
					return true;
				default:
					return false;
				}
				
			} else {
				switch (AreaControl.deviceType) {
				case AreaControl.DEVICE_TYPE_SHANGHAI_GD:
					return true;
				default:
					return false;
				}
			}
		} else {
			return false;
		}
	}
	
}
