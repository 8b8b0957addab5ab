/*
 * Holds downloaded non-image data in static maps keyed by name, each with a reference count.
 * Counted gets raise the count. Counted deletes lower it and drop the entry only when it is 1 or
 * less. The IgnoringCounting variants read or remove without touching the count.
 */
package com.fendeto.game.resource;

import com.badlogic.gdx.utils.ObjectMap;

public class DownloadDataManager {
	// 可以加入资源计数
	private static ObjectMap<String, byte[]> hData;
	private static ObjectMap<String, Integer> hDataRefTimes;

	/**
	 * Adding a key again replaces the bytes but leaves its count alone; a new entry has no count
	 * until its first counted get.
	 */
	static void addRes(String key, byte[] data) {
		if (hData == null) {
			hData = new ObjectMap<String, byte[]>();
		}
		if (hDataRefTimes == null) {
			hDataRefTimes = new ObjectMap<String, Integer>();
		}
		hData.put(key, data);
	}

	public static byte[] getRes(String key) {
		byte[] result = null;
		if (hData == null) {
			result = null;
		} else {
			if (hDataRefTimes == null) {
				hDataRefTimes = new ObjectMap<String, Integer>();
			}
			if (hData.containsKey(key)) {
				result = hData.get(key);
				Integer boxedTimes = hDataRefTimes.get(key);
				int times = 0;
				if (boxedTimes != null) {
					times = boxedTimes.intValue();
				}
				times++;
				hDataRefTimes.put(key, new Integer(times));
			}
		}
		return result;
	}

	public static byte[] getResIgnoringCounting(String key) {
		byte[] result = null;
		if (hData == null) {
			result = null;
		} else {
			if (hData.containsKey(key)) {
				result = hData.get(key);
			}
		}
		return result;
	}

	static boolean hasRes(String key) {
		return (hData != null && hData.containsKey(key));
	}

	/**
	 * A key never fetched through getRes has no count, so this call leaves it in place. After two
	 * counted gets, the first delete lowers the count to 1 and the second removes the entry.
	 */
	public static void delRes(String key) {
		if (hData != null) {
			if (hData.containsKey(key)) {
				Integer boxedTimes = hDataRefTimes.get(key);
				if (boxedTimes != null) {
					int times = boxedTimes.intValue();
					if (times > 1) {
						times--;
						hDataRefTimes.put(key, new Integer(times));
					} else {
						hDataRefTimes.remove(key);
						hData.remove(key);
					}
				}
			}
		}
	}

	public static void delResIgnoringCounting(String key) {
		if (hData != null) {
			if (hData.containsKey(key)) {
				if (hDataRefTimes != null) {
					hDataRefTimes.remove(key);
				}
				hData.remove(key);
			}
		}
	}

	/**
	 * Both maps are set to null, and the next addRes recreates them.
	 */
	static void clearAllData() {
		if (hData != null) {
			hData.clear();
			hData = null;
		}
		if (hDataRefTimes != null) {
			hDataRefTimes.clear();
			hDataRefTimes = null;
		}
	}
}
