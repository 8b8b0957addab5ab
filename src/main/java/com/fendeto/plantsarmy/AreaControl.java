/*
 * Adds region-specific switches to serverInterface.basic.AreaControl. init reads the pay channel
 * from the MIDlet's "paypass" application property, and the other checks compare getDeviceType
 * against the base class's DEVICE_TYPE constants. Until init runs, paypass is null and
 * IsTipsSetPaypass returns false.
 */
package com.fendeto.plantsarmy;

import com.fendeto.GameMidlet;

import javax.microedition.midlet.MIDlet;

public class AreaControl extends serverInterface.basic.AreaControl{

	//--------------------------------------------------------------
	//不同地区不同的支付通道
	protected static String paypass;
	
	/**
	 * True only when a paypass value was read and it is anything other than "1".
	 */
	public static boolean IsTipsSetPaypass()
	{
		if(paypass!=null)
		return !paypass.equals("1");
		
		return false;
	}
	//--------------------------------------------------------------
	
	//--------------------------------------------------------------
	public static void init(MIDlet midlet)
	{
	    // MIDP getAppProperty returns null for an absent property, which leaves paypass null.
	    paypass = midlet.getAppProperty("paypass");
		
	}
	//--------------------------------------------------------------
	
	//--------------------------------------------------------------
	// whether game data is saved; device type 24 does not save
	public static boolean bSaveData()
	{
		
		boolean bFlag = true;
        // Only DEVICE_TYPE_CHONGQING_GD turns saving off; every other device type saves.
        switch (getDeviceType()) {
            case DEVICE_TYPE_CHONGQING_GD:
                bFlag = false;
                break;
            default:
                bFlag = true;
                break;
        }
		
		return bFlag;
	}
	//--------------------------------------------------------------
	//--------------------------------------------------------------
	//判断是否为活动版本
	public static boolean  IsGameActivity()
	{
	    // True for either of two device types.
	    return ( (getDeviceType () == DEVICE_TYPE_TIANJIN_LT) || (getDeviceType() == DEVICE_TYPE_LIAONING_LT) );
	}
	//--------------------------------------------------------------
	
	
	//--------------------------------------------------------------
	public static  boolean  bShowRealMoney()
	{
		// The monthly-payment check comes first, so a monthly subscriber never sees real money,
		// even on device type 1.
		if(GameMidlet.serverInterface.isMonthlyPayment())
			return false;
		
		if( getDeviceType() == 1)
			return true;
		else
			return false;
		
		
	}
	//--------------------------------------------------------------
}
