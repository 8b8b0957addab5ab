/*
 * Boots the game and routes saving and loading through ServerInterfaceBasic. initialise stores the
 * MIDlet, sets up AreaControl, applies per-device margins or switches and turns on debug output.
 * It then initialises NumbericalMode, loads saved data, checks the summer activity and finally
 * starts the engine on the main menu scene, so loaded progress is in place before the first scene
 * runs. Saved progress is GameData's JSON as one string; shop items go through
 * ValuePropertyManager, and scores go to a server rank.
 */
package com.fendeto.plantsarmy;

import com.fendeto.engine.debug.Fps;
import com.fendeto.engine.debug.Logger;
import com.fendeto.engine.debug.MemoryStatistics;
import com.fendeto.engine.debug.ScreenLog;
import com.fendeto.engine.game.Engine;
import com.fendeto.engine.json.me.JSONException;
import com.fendeto.engine.json.me.JSONObject;
import com.fendeto.engine.valueProperty.ValuePropertyManager;
import com.fendeto.plantsarmy.Activity.SummerActivity;
import com.fendeto.plantsarmy.scene.SceneBattle;
import com.fendeto.plantsarmy.scene.SceneMainMenu;
import com.fendeto.plantsarmy.scene.SceneSelStage;
import com.fendeto.plantsarmy.scene.SceneTestOval;

import javax.microedition.midlet.MIDlet;

import serverInterface.basic.ServerInterfaceBasic;

public class GameSystem {
	/**
	 * 静态游戏核心类
	 */
	/**
	 * 游戏启动类
	 */
	public static MIDlet MIDLET;
	/*
	 * 用来判断是否是debug调试模式的
	 */
	public static boolean bDebugSetting = false;
	/*
	 * 场景管理，开始游戏时一些场景的配置 
	 */
	public static SceneBattle sceneBattle = new SceneBattle();
	/**
	 * One instance of each scene, created when this class loads and held in static fields.
	 */
	public static SceneMainMenu sceneMainMenu = new SceneMainMenu();
	public static SceneSelStage sceneSelStage = new SceneSelStage();
	public static SceneTestOval sceneTest = new SceneTestOval();
	/**
	 * 存放的是游戏场景的顶部和底部左右边界
	 */
	public static boolean bNewPlayer = false;
	/**
	 * Margins default to 0 and are set only for DEVICE_TYPE_GUANGXI_GD in initialise.
	 */
	public static int sceneTopOffset = 0;
	public static int sceneBottomOffset = 0;
	public static int sceneRightOffset = 0;
	
	public static boolean bEverEnteredBattle = false;
	
	/**
	 * @param midlet
	 * 游戏系统的初始化方法
	 */
	public static void initialise(MIDlet midlet)
	{
		//获取游戏的MIDlet开始存在的类
		GameSystem.MIDLET = midlet;
		//执行引擎插件的初始化
		AreaControl.init(midlet);
		//特定设备类型调整场景边距
		if (serverInterface.basic.AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_GUANGXI_GD) 
		{
			GameSystem.sceneTopOffset = 15;
			GameSystem.sceneBottomOffset = 20;
			GameSystem.sceneRightOffset = 20;
		}
		//特定设备类型关闭资源服务器
		else if (serverInterface.basic.AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_CHONGQING_GD)
		{
			Constants.bResServer = false;
		}
		
		//初始调试设置
		GameSystem.initialSetting();
		//NumbericalMode初始化
		NumbericalMode.getInstance().initial();
		/********关于存档********/
		//读取存档
		GameSystem.loadAllData();
		//夏日活动开启
		SummerActivity.bActivityOpen();
		//启动游戏
		Engine.INSTANCE.start(GameSystem.sceneMainMenu);
	}
	
	private static void initialSetting()
	{
		System.out.println("Game Version = " + Constants.debugVersion);
		Fps.enableViewFps(Constants.bViewFps);/*是否统计帧数*/
		MemoryStatistics.enableViewMemory(Constants.bViewMemory);/*是否显示内存使用情况*/
		ScreenLog.enableSaveScreenLog(Constants.bSaveScreenLog);/*保存ScreenLog*/
		ScreenLog.enableViewScreenLog(Constants.bViewScreenLog);/*是否在游戏中显示ScreenLog*/
		ScreenLog.setViewLineNumber(Constants.screenLogViewLine);/*显示多少行*/
		
		Logger.out.enable(Constants.bViewLog);/*开启、关闭所有日志输出*/
	}
	
	/**** 关于存档****/
	
	/**
	 * @param bSaveData
	 * 存储所有数据的总方法，将游戏数据，道具数据和玩家分数保存
	 */
	public static void saveAllData(boolean bSaveData)
	{
		// false skips every write; otherwise game data, shop items and then the current score are
		// saved in that order.
		if(bSaveData)
		{
			/*游戏数据*/
			GameSystem.saveGameData(true);
			/*道具数据*/
			GameSystem.saveShopItem(true);

			//获取当前的分数
			int iCurrentScore = GameData.getScore();
			//保存当前分数
			GameSystem.savePoint(iCurrentScore);			
		}
	}
	
	/**
	 * 读取普通数据和道具数据，普通数据读取失败时重新保存
	 */
	public static void loadAllData()
	{
		/*普通数据*/
		if(!GameSystem.loadGameData())
		{
			// A player with no save is a new player: the first battle is the tutorial.
			bNewPlayer = true;
			// Writes the current values back as a fresh save, but only when
			// AreaControl.bSaveData() is true.
			GameSystem.saveGameData(AreaControl.bSaveData());
		}
		/*道具数据*/
		GameSystem.loadShopItem();
	}
	
	/**
	 * @param iPoint
	 * 存储分数到服务器
	 */
	public static void savePoint(int iPoint)
	{
		// Zero or negative scores are not sent. DEVICE_TYPE_ZHEJIANG_DX uses saveScore, and all
		// other types post to special rank 1 with the user's id and name.
		if (iPoint > 0) {
			if ((serverInterface.basic.AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_ZHEJIANG_DX))
			{
				ServerInterfaceBasic.getInstance().saveScore(iPoint);
			}
			else
			{
				ServerInterfaceBasic.getInstance().saveScoreInSpecialRank(1, iPoint, ServerInterfaceBasic.getInstance().getUserid(), ServerInterfaceBasic.getInstance().getUserName());
			}	
		}
	}
	
	/**
	 * 全局数据保存
	 */
	public static void saveGlobalData()
	{
	}
	
	/**
	 * @return
	 * 读取全局数据
	 */
	public static boolean loadGlobalData()
	{
		return false;
	}
	
	/**
	 * 普通数据保存，GameData保存
	 */
	public static void saveGameData(boolean bSaveData)
	{
		if(bSaveData)
			ServerInterfaceBasic.getInstance().saveGlobalData(GameData.getSaveData().toString());
	}
	
	/**
	 * @return
	 * 读取普通数据，验证是有存在的存档之后从GameData之中读取
	 */
	public static boolean loadGameData()
	{
		// false means no usable save: null, "0" or empty text, unparsable JSON, an empty object,
		// or GameData.load rejecting the tag.
		boolean bRet = false;
		String strJson = ServerInterfaceBasic.getInstance().loadGlobalData(); 
		//验证存档，有数据存在就从GameData中读取
		if(strJson != null && !strJson.equals("0") && !"".equals(strJson))
		{
			JSONObject  json = null;
			try {
				json = new JSONObject(strJson);
			} catch (JSONException e) {
				e.printStackTrace();
				return bRet;
			}
			
			if(json.length() > 0)
			{
				bRet = GameData.load(json);
			}
		}
		return bRet;
	}
	
	/**
	 * @param bSaveData
	 * 是否保存道具商店
	 */
	public static void saveShopItem(boolean bSaveData)
	{
		// DEVICE_TYPE_ZHEJIANG_DX takes item ids and counts as two arguments; other types take the
		// single result of generateData().
		if(bSaveData)
			if(serverInterface.basic.AreaControl.getDeviceType() == AreaControl.DEVICE_TYPE_ZHEJIANG_DX)
			{
				ServerInterfaceBasic.getInstance().saveShopItemData(ValuePropertyManager.instance.getPropertysID(), ValuePropertyManager.instance.getPropertysNumber());
			}
			else
			{
				ServerInterfaceBasic.getInstance().saveShopItemData(ValuePropertyManager.instance.generateData());
			}					
	}
	
	/**
	 * 读取道具数据，直接从ValuePropertyManager中读取
	 */
	public static void loadShopItem()
	{
		String strItemData = ServerInterfaceBasic.getInstance().loadShopItemData();
		// Null, "0" or empty text means there is no item save, and the items keep their current
		// state.
		if(strItemData == null || strItemData.equals("0") || ("".equals(strItemData)))
			return;
		JSONObject json = null;
			try {
				json = new JSONObject(strItemData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		ValuePropertyManager.instance.setData(json);				
	}
}
