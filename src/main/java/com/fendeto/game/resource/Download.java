/*
 * Tracks one batch of resource names. needResource asks DownloadResManager to fetch each name and
 * schedules takeTask every 0.1 seconds. takeTask marks names as they appear in the downloaded
 * store and stops when all are present, when 60000 game-time units pass, or when the server
 * connection fails. Construction splits the configured URL on '|', trims trailing slashes and
 * hands the list to DownloadResManager, using a static array shared by later instances.
 */
package com.fendeto.game.resource;

import com.badlogic.gdx.utils.Timer;
import com.fendeto.engine.debug.ScreenLog;
import com.fendeto.engine.game.EngineThread;
import com.fendeto.engine.tools.StringTool;

import serverInterface.basic.ServerInterfaceBasic;

public class Download {

	/**
	 * 设置的资源服务器的IP或域名
	 */
	private static String[] server;
	private String[] resName;
	/**
	 * Parallel to resName; each entry turns true once that name is seen in the store, so each name
	 * is counted only once.
	 */
	private boolean[] getRes;
	private int downloadedResouceNumber;
	boolean bRunning;
	private long startTime;

	Timer timer;
	public boolean bDowndloadFail;

	/**
	 * 最长的断线等待时间
	 */
	private static final int timeLimited = 60000;

	public Download() {
		// The static list is filled only once; while the URL is null, later instances try again.
		if (server == null) {
			String resServerUrl = ServerInterfaceBasic.getInstance().getResServerUrl();
			if (resServerUrl != null) {
				server = StringTool.splitString(resServerUrl, '|');
				if (server != null) {
					for (int i = 0; i < server.length; i++) {
						if (server[i].endsWith("/")) {
							server[i] = server[i].substring(0, server[i].length() - 1);
						}
					}
				}
				DownloadResManager.setDownloadServer(server);
			}
		}
	}

	public void release() {
		this.bRunning = false;
		this.getRes = null;
		this.resName = null;
		downloadedResouceNumber = 0;
	}

	public void reset() {
		getRes = null;
		resName = null;
		downloadedResouceNumber = 0;
		bRunning = false;
	}

	public void needResource(String[] name) {
		try {
			resName = name;
			getRes = new boolean[name.length];
			bDowndloadFail = false;
			downloadedResouceNumber = 0;

			for (int i = 0; i < resName.length; i++) {
				DownloadResManager.getInstance().downloadResource(resName[i]);
			}
			this.bRunning = true;
			timer = Timer.instance();
			startTime = EngineThread.iGameTakenTime;
			// The task repeats, and once bRunning is false every later run of it returns at once.
			timer.scheduleTask(new Timer.Task() {
				public void run() {
					takeTask();
				}
			},0.1f,0.1f);

		} catch (Exception e) {
			e.printStackTrace();
			ScreenLog.add((byte) 2, "Download:" + e.toString());
		}

	}

	/**
	 * 取外部资源的逻辑
	 */
	public void takeTask() {
		if (!this.bRunning) {
			return;
		}

		/** 记录已下载完成的资源 */
		for (int i = 0; i < resName.length; i++) {
			if (!getRes[i]) {
				if (DownloadResManager.getInstance().hasDownloadRes(resName[i])) {
					getRes[i] = true;
					downloadedResouceNumber++;
				}
			}
		}
		// With an empty name list this is 0 >= 0, so the first run ends the batch.
		if (downloadedResouceNumber >= getRes.length) {
			this.bRunning = false;
		}
		// Elapsed time is measured in EngineThread.iGameTakenTime units from needResource. The
		// connection flag is static, so it fails whichever batch is running.
		if (EngineThread.iGameTakenTime - startTime > timeLimited || DownloadResManager.bResServerConnectFail) {
			this.bRunning = false;
			this.bDowndloadFail = true;
		}
	}

	public int downloadedResouceNumber() {
		return downloadedResouceNumber;
	}

	public boolean isDownloading() {
		return bRunning;
	}

	/**
	 * Reports only names already confirmed by takeTask; resName must have been set by needResource
	 * first.
	 */
	public boolean isResHasDownload(String resName) {
		for (int i = 0; i < this.resName.length; i++) {
			if (getRes[i] && this.resName[i].equals(resName)) {
				return true;
			}
		}
		return false;
	}
}
