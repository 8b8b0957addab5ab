/*
 * Holds the player's progress in static fields shared by the whole game: score, gold, a bitmask of
 * unlocked turrets and the highest open stage. Setters clamp score and gold and only ever raise
 * the stage. getSaveData and load turn these into a JSONObject and back using KEY, writing and
 * reading its entries in the same order, so the array order and the statement order must stay
 * matched.
 */
package com.fendeto.plantsarmy;

import com.fendeto.engine.json.me.JSONException;
import com.fendeto.engine.json.me.JSONObject;

public class GameData {
	
	/**
	 * 全局数据
	 */
	private static String gameTag;
	public static final int maxGold = 9999999;
	private static final int maxScore = 999999;
	/**
	 * 玩家当前游戏所持有的分数
	 */
	private static int myScore;
	/**
	 * 玩家当前游戏所持有的金钱数
	 */
	private static int myGold = 0;
	/**
	 * 玩家当前游戏所持有的金钱单位
	 */
	public static String goldName = "金币";
	/**
	 * 玩家当前游戏所解锁的炮塔数据
	 */
	private static int turretData = 3;
	/**
	 * 玩家当前游戏所解锁的关卡数据
	 */
	private static int stageData = 1;
	
	/**
	 * 保存的JSON字符串的key值
	 */
	protected static String KEY[] = {"gametag", "score", "turretdata", "stagedata", "gold",};
	
	/**
	 * Turret n is bit n - 1, and the default 3 leaves turrets 1 and 2 unlocked; unlocking a turret
	 * that is already unlocked changes nothing.
	 */
	public static void unlockTurret(int id){
		turretData = turretData | (1 << (id - 1));
	}
	
	public static boolean isUnlockedTurret(int id){
		return (turretData & (1 << (id - 1))) != 0;
	}
	
	public static int getCurStage(){
		return stageData;
	}
	
	/**
	 * Only raises the open stage and ignores ids above maxStageNum (27); with stage 5 open,
	 * unLockStage(3) changes nothing.
	 */
	public static void unLockStage(int id){
		if(id <= maxStageNum && stageData < id){
			stageData = id;
		}		
	}
	
	public static boolean isStageOpen(int id){
		return id <= maxStageNum && id <= stageData;
	}
	
	public static int getTotleStage() {
		return maxStageNum;
	}
	
	static final int maxStageNum = 12 * 2 + 3;
	
	public static int getScore(){
		return myScore;
	}
	
	/**
	 * Capped at maxScore, with the cap applied after adding.
	 */
	public static void addScore(int score){
		myScore += score;
		if(myScore > maxScore){
			myScore = maxScore;
		}
	}
	
	public static void addGold(int gold){
		myGold += gold;
		if (myGold > maxGold) {
			myGold = maxGold;
		}
	}
	
	public static void reduceGold(int gold){
		myGold -= gold;
		if (myGold < 0) {
			myGold = 0;
		}
	}
	
	public static int getGold(){
		return myGold;
	}
	
	public static int getKeyLength(){
		return KEY.length;
	}
	
	/**
	 * Reads KEY[0] as the tag, then score, turrets, stage and gold, with missing keys falling back
	 * to the field defaults. On the DEVICE_TYPE_SHANGHAI_DX device type, the saved "gametag" must
	 * equal Constants.gameName; otherwise nothing else is read and false is returned.
	 */
	public static boolean load(JSONObject data){
		int i = 0;
		boolean tag = true;
		gameTag = getString(data, KEY[i ++]);
		if(serverInterface.basic.AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_SHANGHAI_DX)
		{
			if(Constants.gameName.equals(getString(data, "gametag")))
			{
				myScore = getInt(data, KEY[i ++], 0);
				turretData = getInt(data, KEY[i ++], 3);
				stageData = getInt(data, KEY[i ++], 1);
				myGold = getInt(data, KEY[i ++], 0);
			}
			else
			{
				tag = false;
			}
		}
		else
		{
			myScore = getInt(data, KEY[i ++], 0);
			turretData = getInt(data, KEY[i ++], 3);
			stageData = getInt(data, KEY[i ++], 1);
			myGold = getInt(data, KEY[i ++], 0);
		}
		
		return tag;
	}
	
	public static JSONObject getSaveData(){
		int i = 0;
		JSONObject data = new JSONObject();
		
		try {
			data.put(KEY[i ++], Constants.gameName);
			data.put(KEY[i ++], myScore);
			data.put(KEY[i ++], turretData);
			data.put(KEY[i ++], stageData);
			data.put(KEY[i ++], myGold);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return data;
	}
	
	public static String getCoinName() {
		return serverInterface.basic.AreaControl.getCoinName();
	}
	
	/**
	 * A missing key or a JSONException yields the default, which is the empty string here and
	 * dfValue in getInt; the exception is printed.
	 */
	public static String getString(JSONObject data, String key){
		String value = "";
		try {
			if (data.has(key)) {
				value = data.getString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public static int getInt(JSONObject data, String key, int dfValue){
		int value = dfValue;
		try {
			if (data.has(key)) {
				value = data.getInt(key);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
}
