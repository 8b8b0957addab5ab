/*
 * Holds the fixed Chinese text shown to the player in confirmation dialogs and tips: quitting the
 * game, removing a turret, a locked level, purchases, recharging, and planting or removing plants
 * on the battlefield.
 */
package com.fendeto.plantsarmy.util;

public class StringTips {

	/**
	 * 游戏是否退出确认.
	 */
	public final static String EXIT_GAME_CONFIRMA = "是否退出游戏？";

	/**
	 * 是否确定撤销此炮台.
	 */
	public final static String SCENEBATTLE_UNDO_BATTERY_CONFIRMA = "是否确定撤销此炮台？";

	/**
	 * 关卡未开放.
	 */
	public final static String TIP_UNOPEN = "此关卡未开放！";

	/**
	 * 购买成功.
	 */
	public final static String TIP_BUYSUCCED = "购买成功";

	/**
	 * 不能充值.
	 */
	public final static String TIP_UNRECHARGE = "游戏内不能充值";

	/**
	 * 元宝不足，充值.
	 */
	public final static String TIP_RECHARGE = "您的元宝不足，是否充值购买？";

	/**
	 * 您的战场上还没有植物，请选择一棵植物种植！.
	 */
	public final static String TIP_PLANT = "您的战场上还没有植物，请选择一棵植物种植！";

	/**
	 * 这是最后一棵植物，您不能将它铲除！.
	 */
	public final static String TIP_UNDEL = "这是最后一棵植物，您不能将它铲除！";
}
