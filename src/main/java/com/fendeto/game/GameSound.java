/*
 * Maps byte sound types to resource paths in soundDirs and forwards play, stop and release
 * requests to SoundManager, doing nothing unless ServerInterfaceBasic reports that sound is
 * enabled. Types 0 to 6 are background tracks, and type_eff_locked (7) up to type_count (73) are
 * effects. Each constant is one more than the one before it, so a constant's value is its index
 * into soundDirs. playSound only handles effect types; background tracks go through
 * playBackgroundMusic.
 */
package com.fendeto.game;

import com.fendeto.engine.sound.SoundManager;

import serverInterface.basic.ServerInterfaceBasic;

/**
 * 游戏声音类
 */
public class GameSound {
	/**
	 * Background track ids, at positions 0 through 6 of soundDirs.
	 */
	public final static byte type_bgm_1 = 0;
	public final static byte type_bgm_2 = 1;
	public final static byte type_bgm_3 = 2;
	public final static byte type_bgm_4 = 3;
	public final static byte type_bgm_5 = 4;
	public final static byte type_bgm_6 = 5;
	public final static byte type_bgm_7 = 6;
	
	/**
	 * Effects start right after the last background track, at 7; inserting a constant anywhere in
	 * this chain shifts every later value, and a path must then be inserted at the same position
	 * in soundDirs.
	 */
	public static final byte type_eff_locked = type_bgm_7+1;
	public static final byte type_eff_button = type_eff_locked+1;
	public static final byte type_eff_countdown = type_eff_button+1;
	public static final byte type_eff_victory = type_eff_countdown+1;
	public static final byte type_eff_lose = type_eff_victory+1;
	public static final byte type_eff_sun = type_eff_lose+1;
	/**
	 * Item effects take values 13 through 19.
	 */
	public static final byte type_eff_item_0 = type_eff_sun+1;
	public static final byte type_eff_item_1 = type_eff_item_0+1;
	public static final byte type_eff_item_2 = type_eff_item_1+1;
	public static final byte type_eff_item_3 = type_eff_item_2+1;
	public static final byte type_eff_item_4 = type_eff_item_3+1;
	public static final byte type_eff_item_5 = type_eff_item_4+1;
	public static final byte type_eff_item_6 = type_eff_item_5+1;
	/**
	 * Plant bullet sounds take values 20 through 27, and the hit sounds that follow take 28
	 * through 35.
	 */
	public static final byte type_eff_plant_bullet_0 = type_eff_item_6+1;
	public static final byte type_eff_plant_bullet_1 = type_eff_plant_bullet_0+1;
	public static final byte type_eff_plant_bullet_2 = type_eff_plant_bullet_1+1;
	public static final byte type_eff_plant_bullet_3 = type_eff_plant_bullet_2+1;
	public static final byte type_eff_plant_bullet_4 = type_eff_plant_bullet_3+1;
	public static final byte type_eff_plant_bullet_5 = type_eff_plant_bullet_4+1;
	public static final byte type_eff_plant_bullet_6 = type_eff_plant_bullet_5+1;
	public static final byte type_eff_plant_bullet_7 = type_eff_plant_bullet_6+1;
	public static final byte type_eff_plant_bullet_hit_0 = type_eff_plant_bullet_7+1;
	public static final byte type_eff_plant_bullet_hit_1 = type_eff_plant_bullet_hit_0+1;
	public static final byte type_eff_plant_bullet_hit_2 = type_eff_plant_bullet_hit_1+1;
	public static final byte type_eff_plant_bullet_hit_3 = type_eff_plant_bullet_hit_2+1;
	public static final byte type_eff_plant_bullet_hit_4 = type_eff_plant_bullet_hit_3+1;
	public static final byte type_eff_plant_bullet_hit_5 = type_eff_plant_bullet_hit_4+1;
	public static final byte type_eff_plant_bullet_hit_6 = type_eff_plant_bullet_hit_5+1;
	public static final byte type_eff_plant_bullet_hit_7 = type_eff_plant_bullet_hit_6+1;
	/**
	 * Monster bullet sounds take 36 through 51, and their hit sounds take 52 through 69.
	 */
	public static final byte type_eff_monster_bullet_0 = type_eff_plant_bullet_hit_7+1;
	public static final byte type_eff_monster_bullet_1 = type_eff_monster_bullet_0+1;
	public static final byte type_eff_monster_bullet_2 = type_eff_monster_bullet_1+1;
	public static final byte type_eff_monster_bullet_3 = type_eff_monster_bullet_2+1;
	public static final byte type_eff_monster_bullet_4 = type_eff_monster_bullet_3+1;
	public static final byte type_eff_monster_bullet_5 = type_eff_monster_bullet_4+1;
	public static final byte type_eff_monster_bullet_6 = type_eff_monster_bullet_5+1;
	public static final byte type_eff_monster_bullet_7 = type_eff_monster_bullet_6+1;
	public static final byte type_eff_monster_bullet_8 = type_eff_monster_bullet_7+1;
	public static final byte type_eff_monster_bullet_9 = type_eff_monster_bullet_8+1;
	public static final byte type_eff_monster_bullet_10 = type_eff_monster_bullet_9+1;
	public static final byte type_eff_monster_bullet_11 = type_eff_monster_bullet_10+1;
	public static final byte type_eff_monster_bullet_12 = type_eff_monster_bullet_11+1;
	public static final byte type_eff_monster_bullet_13 = type_eff_monster_bullet_12+1;
	public static final byte type_eff_monster_bullet_14 = type_eff_monster_bullet_13+1;
	public static final byte type_eff_monster_bullet_15 = type_eff_monster_bullet_14+1;
	public static final byte type_eff_monster_bullet_hit_0 = type_eff_monster_bullet_15+1;
	public static final byte type_eff_monster_bullet_hit_1 = type_eff_monster_bullet_hit_0+1;
	public static final byte type_eff_monster_bullet_hit_2 = type_eff_monster_bullet_hit_1+1;
	public static final byte type_eff_monster_bullet_hit_3 = type_eff_monster_bullet_hit_2+1;
	public static final byte type_eff_monster_bullet_hit_4 = type_eff_monster_bullet_hit_3+1;
	public static final byte type_eff_monster_bullet_hit_5 = type_eff_monster_bullet_hit_4+1;
	public static final byte type_eff_monster_bullet_hit_6 = type_eff_monster_bullet_hit_5+1;
	public static final byte type_eff_monster_bullet_hit_7 = type_eff_monster_bullet_hit_6+1;
	public static final byte type_eff_monster_bullet_hit_8 = type_eff_monster_bullet_hit_7+1;
	public static final byte type_eff_monster_bullet_hit_9 = type_eff_monster_bullet_hit_8+1;
	public static final byte type_eff_monster_bullet_hit_10 = type_eff_monster_bullet_hit_9+1;
	public static final byte type_eff_monster_bullet_hit_11 = type_eff_monster_bullet_hit_10+1;
	public static final byte type_eff_monster_bullet_hit_12 = type_eff_monster_bullet_hit_11+1;
	public static final byte type_eff_monster_bullet_hit_13 = type_eff_monster_bullet_hit_12+1;
	public static final byte type_eff_monster_bullet_hit_14 = type_eff_monster_bullet_hit_13+1;
	public static final byte type_eff_monster_bullet_hit_15 = type_eff_monster_bullet_hit_14+1;
	public static final byte type_eff_monster_bullet_hit_16 = type_eff_monster_bullet_hit_15+1;
	public static final byte type_eff_monster_bullet_hit_17 = type_eff_monster_bullet_hit_16+1;
	/**
	 * The last three effects are 70, 71 and 72.
	 */
	public static final byte type_eff_plant_dead = type_eff_monster_bullet_hit_17+1;
	public static final byte type_eff_plant_upgrade = type_eff_plant_dead+1;
	public static final byte type_eff_appear = type_eff_plant_upgrade+1;
	/**
	 * 73 is both the number of types and the required length of soundDirs, and playSound rejects
	 * any type at or above it.
	 */
	public static final byte type_count= type_eff_appear+1;

	/**
	 * Paths are listed in type order, and each trailing "// n" gives the number of entries up to
	 * that point, so "// 20" follows the entry for type 19, type_eff_item_6. Some paths appear
	 * more than once where types share a sound, for example type_eff_plant_bullet_hit_0 and
	 * type_eff_plant_bullet_hit_1 both use sound_29.
	 */
	private static String[] soundDirs = new String[] { "/sound/sound_1.ogg",
			"/sound/sound_2.ogg", "/sound/sound_6.ogg", "/sound/sound_7.ogg", "/sound/sound_8.ogg",
			"/sound/sound_9.ogg", "/sound/sound_10.ogg", // 7

			"/sound/sound_3.ogg",  "/sound/sound_4.ogg", // 9
			"/sound/sound_5.ogg", "/sound/sound_11.ogg", "/sound/sound_12.ogg", "/sound/sound_13.ogg",
			"/sound/sound_14.ogg", "/sound/sound_15.ogg", "/sound/sound_16.ogg", "/sound/sound_17.ogg",
			"/sound/sound_18.ogg", "/sound/sound_19.ogg", "/sound/sound_20.ogg",// 20
			
			"/sound/sound_21.ogg", "/sound/sound_22.ogg", "/sound/sound_23.ogg", "/sound/sound_24.ogg",
			"/sound/sound_25.ogg", "/sound/sound_24.ogg", "/sound/sound_26.ogg", "/sound/sound_28.ogg",
			"/sound/sound_29.ogg", "/sound/sound_29.ogg",// 30
			
			"/sound/sound_31.ogg", "/sound/sound_32.ogg", "/sound/sound_33.ogg",
			"/sound/sound_33.ogg", "/sound/sound_33.ogg", // 35
			
			"/sound/sound_54.ogg", "/sound/sound_37.ogg", "/sound/sound_37.ogg",
			"/sound/sound_39.ogg", "/sound/sound_39.ogg", "/sound/sound_26.ogg",
			"/sound/sound_42.ogg", "/sound/sound_37.ogg", "/sound/sound_44.ogg",
			"/sound/sound_45.ogg",  //  45
			
			"/sound/sound_45.ogg",  "/sound/sound_23.ogg",  "/sound/sound_26.ogg",
			"/sound/sound_37.ogg", "/sound/sound_37.ogg", // 50
			
			"/sound/sound_51.ogg", "/sound/sound_44.ogg", "/sound/sound_31.ogg",
			"/sound/sound_31.ogg", "/sound/sound_52.ogg", // 55
			
			"/sound/sound_52.ogg", "/sound/sound_53.ogg", "/sound/sound_31.ogg",
			"/sound/sound_31.ogg", "/sound/sound_31.ogg", // 60
			
			"/sound/sound_53.ogg", "/sound/sound_53.ogg", "/sound/sound_52.ogg",
			"/sound/sound_54.ogg", "/sound/sound_53.ogg", // 65
			
			"/sound/sound_53.ogg", "/sound/sound_32.ogg", "/sound/sound_32.ogg",
			"/sound/sound_31.ogg", "/sound/sound_31.ogg", // 70
			
			"/sound/sound_57.ogg", "/sound/sound_55.ogg", "/sound/sound_56.ogg" };// 73
	

	/**
	 * Background ids 0 to 6, negative values and values of 73 or more all fail the range check and
	 * are silently ignored.
	 */
	public static void playSound(byte type) {
		if (ServerInterfaceBasic.getInstance().isPlaySound()) {
			if (type >= type_eff_locked
					&& type < type_count) {
				SoundManager.playSoundEffect(soundDirs[type]);
			}
		}
	}

	/**
	 * type goes straight into soundDirs with no range check, so it must lie in 0..72.
	 */
	public static void playBackgroundMusic(byte type) {
		if (ServerInterfaceBasic.getInstance().isPlaySound()) {
			SoundManager.playBackgroundMusic(soundDirs[type], 0);
		}
	}

	/**
	 * Does nothing while sound is disabled, so music started before sound was switched off is not
	 * stopped by this call.
	 */
	public static void stopBackgroundMusic() {
		if (ServerInterfaceBasic.getInstance().isPlaySound()) {
			SoundManager.stopBackgroundMusic();
		}
	}

	/**
	 * Calls SoundManager.exit() only if sound is enabled at the moment of the call.
	 */
	public static void release() {
		if (ServerInterfaceBasic.getInstance().isPlaySound()) {
			SoundManager.exit();
		}
	}
}
