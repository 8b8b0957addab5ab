/*
 * Holds game-wide settings: version and name strings, debug and log switches, a map id table, and
 * nested holders for draw-object types and property ids. Every debug switch is false and final, so
 * code guarded by them is fixed off at compile time. bResServer is the only mutable field.
 */
package com.fendeto.plantsarmy;

public class Constants {
public static final String version = "v1.0.0";
public static final String resVersion = "v1.0";
public static final String debugVersion = "16012501";
public static final String gameName = "ott_plantsarmy";
/**
 * Not final, so it can be changed at runtime, unlike the other switches.
 */
public static boolean bResServer = false;
public static final boolean bViewMemory = false;
public static final boolean bDebugSetting = false;
public static final boolean bDebugValue = false;

public static final boolean bViewLog = false;
public static final boolean bSaveScreenLog = false;
//是否显示碰撞检测
public static final boolean bViewCollide = false;
public static final boolean bViewScreenLog = false;
public static final boolean bViewFps = false;
public static final byte screenLogViewLine = 6;


/**
 * All three rows hold the same nine ids in the same order, so row index 0, 1 or 2 gives the same
 * mapping.
 */
public static final int[][] mapId = 
{
	{3, 10, 9, 2, 7, 8, 1, 6, 4},
	{3, 10, 9, 2, 7, 8, 1, 6, 4},
	{3, 10, 9, 2, 7, 8, 1, 6, 4}
};

public static final class drawObj
{
	/**
	 * Distinct from DrawInterface's 101 and 102 type values.
	 */
	public static final byte type_role = 1;
	public static final byte type_collide = 2;
	public static final byte type_bullet = 3;
}

public static final class Property
{
	/**
	 * Ids run consecutively from 0 to 14: turret unlocks take 0 to 5 and items take 6 to 14.
	 */
	public static final byte id_unlockturret3 = 0;
	public static final byte id_unlockturret4 = 1;
	public static final byte id_unlockturret5 = 2;
	public static final byte id_unlockturret6 = 3;
	public static final byte id_unlockturret7 = 4;
	public static final byte id_unlockturret8 = 5;
	
	public static final byte id_blood = 6;
	public static final byte id_landmine = 7;
	public static final byte id_stone = 8;
	public static final byte id_icewatermelon = 9;
	public static final byte id_balloon = 10;
	public static final byte id_radish = 11;
	public static final byte id_forklift = 12;
	public static final byte id_diamond = 13;
	public static final byte id_rescue = 14;
	
	/**
	 * Stored as a byte, so it cannot exceed 127.
	 */
	public static final byte price_expedition_pack = 99;
	
	public static final byte coin_gold_ratio = 10;
}
}
