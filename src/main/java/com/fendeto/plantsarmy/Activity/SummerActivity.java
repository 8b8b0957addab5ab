/*
 * Decides from an application property whether the activity is on, and asks a server by HTTP GET
 * whether the user's mission is finished. The first bActivityOpen call reads the property and
 * stores the base URL. checkMissionFinishedOrNot appends its query to that URL, so bActivityOpen
 * must have returned true before it is called.
 */
package com.fendeto.plantsarmy.Activity;

import com.fendeto.GameMidlet;
import com.fendeto.engine.json.me.JSONObject;

import serverInterface.basic.Http;
import serverInterface.basic.ServerInterfaceBasic;

public class SummerActivity {

	private static String serverUrl;

	public static boolean bExpiredTime()
	{
		return bExpiredTime;
	}

	public static void check()
	{
	}

	public static boolean bMissionFinished() {
		return bHasFinishedMission;
	}

	public static boolean bActivityOpen() {
		// The property is read only on the first call. Later calls return the cached answer.
		if (!bHasCheckActivityOpen) {
			bHasCheckActivityOpen = true;
			String url = GameMidlet.instance
					.getAppProperty("activity_send_cs_interface");
			if (url != null) {
				bActivityOpen = true;
				serverUrl = url;
				// The parameters are appended straight after this, so a base URL without a
				// trailing "?" gets one added.
				if (!serverUrl.endsWith("?")) {
					serverUrl = serverUrl + "?";
				}
			}
		}
		return bActivityOpen;
	}

	public static boolean checkMissionFinishedOrNot(String game_name,
			int big_emigrated_num, int small_emigrated_num) {
		try {
			Http http = new Http();
			http.setUrl(serverUrl + "userid="
					+ ServerInterfaceBasic.getInstance().getUserid()
					+ "&game_name=" + game_name + "&big_emigrated_num="
					+ big_emigrated_num + "&small_emigrated_num="
					+ small_emigrated_num);
			if (http.connect()) {
				byte[] data = http.recieve();
				String json = new String(data, "utf-8");
				System.out.println(json);
				JSONObject jo = new JSONObject(json);
				// Only a reply whose code is 1 counts as finished. A failed connection, a missing
				// code, any other code or an exception all give false.
				if (jo.has("code")) {
					if (jo.getInt("code") == 1) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private static boolean bExpiredTime;

	private static boolean bActivityOpen;

	private static boolean bHasCheckActivityOpen;

	private static boolean bHasFinishedMission;
}
