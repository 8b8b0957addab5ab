/*
 * Queues resource names, downloads them on a timer and passes the bytes to
 * DownloadResManager.instance.dispatch. needResource ignores names already recorded as missing,
 * adds a Resource to vToRequest and, if no task is running, schedules a repeating 0.1-second timer
 * task that calls takeTask. Each tick makes one first attempt from vToRequest or, when that queue
 * is empty, retries everything in vHasRequest. A resource whose attempt count reaches
 * MAX_REQUEST_TIMES is recorded in vNoResource and dropped. release clears the queues and makes
 * later ticks return at once.
 */
package com.fendeto.game.resource;

import com.badlogic.gdx.utils.Timer;
import com.fendeto.engine.debug.Logger;

import java.util.Vector;

import serverInterface.basic.Http;
import serverInterface.basic.ServerInterfaceBasic;

class DownloadResource
{
	final byte MAX_REQUEST_TIMES = 3;
	final byte MAX_CONNECT_TIMES = 3;
	/**
	 * Names given up on after MAX_REQUEST_TIMES attempts; created on first use and checked by
	 * notExist.
	 */
	private Vector vNoResource;
	private boolean bRunning;
	/**
	 * Requests not yet tried, served first in first out; vHasRequest holds those whose first
	 * download returned null.
	 */
	private Vector vToRequest = new Vector();
	private Vector vHasRequest = new Vector();
	private Http con;
	private static byte curServerIndex;
	private static String[] serverIp;
	private static byte[] connectErrorTimes;
	Timer timer;
	void release()
	{
		bRunning = false;
		if (vNoResource != null)
		{
			vNoResource.removeAllElements();
			vNoResource = null;
		}
		if (vHasRequest != null)
		{
			vHasRequest.removeAllElements();
			vHasRequest = null;
		}
		if (vToRequest != null)
		{
			vToRequest.removeAllElements();
			vToRequest = null;
		}
		if (con != null)
		{
			con.release();
			con = null;
		}
	}
	/**
	 * Resets the error counters to one zeroed slot per address and points back at the first
	 * address.
	 */
	static void setServerIp(String[] strIp)
	{
		serverIp = strIp;
		connectErrorTimes = new byte[strIp.length];
		curServerIndex = 0;
	}
	void needResource(String name, byte type)
	{
		if (notExist(name))
		{
			Logger.out.println("%D DownloadResource 资源不存在：" + name);
			return;
		}
		Logger.out.println("DownloadResource 请求资源：" + name);
		// release() drops the queues, so the first request after it makes new ones.
		if (vToRequest == null)
		{
			vToRequest = new Vector();
			vHasRequest = new Vector();
		}
		Resource res = new Resource();
		res.name = name;
		res.type = type;
		vToRequest.addElement(res);
		// bRunning ensures only one timer task is scheduled while running; it first fires after
		// 0.1 seconds, then every 0.1 seconds.
		if (!bRunning)
		{
			bRunning = true;
			timer = Timer.instance();
			timer.scheduleTask(new Timer.Task()
			{
				@Override
				public void run()
				{
					takeTask();
				}
			}, 0.1f, 0.1f);
		}
	}
	private void dispatch(Resource res)
	{
		DownloadResManager.instance.dispatch(res.name, res.data, res.type);
	}
	public void takeTask()
	{
		if (!bRunning)
		{
			return;
		}
		// At most one new request per tick, and retries wait until no new request is queued.
		if (vToRequest.size() > 0)
		{		//新数据，下载一次
			Resource res = (Resource) vToRequest.elementAt(0);
			vToRequest.removeElementAt(0);
			String resName = res.name;
			byte[] data = ServerInterfaceBasic.getInstance().download(resName);
			if (data != null)
			{		//下载成功
				res.data = data;
				dispatch(res);
			}
			else
			{
				vHasRequest.addElement(res);
			}
			// Counts the first attempt, so a failure enters the retry queue with 1; retries raise
			// it to 2 and 3, and the next tick sees 3 >= 3 and marks it missing, giving three
			// downloads in all.
			res.requestTimes++;
		}
		else if (vHasRequest.size() > 0)
		{		//没有新数据排队，则检查已有的资源。
			// Iterates over a copy because removeElement inside the loop would shift the Vector's
			// indices.
			int count = vHasRequest.size();
			Resource[] tempResArr = new Resource[count];
			vHasRequest.copyInto(tempResArr);
			for (int i = 0; i < count; i++)
			{
				if (tempResArr[i].requestTimes >= MAX_REQUEST_TIMES)
				{
					resourceNotExist(tempResArr[i].name);
					vHasRequest.removeElement(tempResArr[i]);
				}
				else
				{
					String resName = tempResArr[i].name;
					tempResArr[i].requestTimes++;
					byte[] data = ServerInterfaceBasic.getInstance().download(resName);
					if (data != null)
					{
						tempResArr[i].data = data;
						dispatch(tempResArr[i]);
						vHasRequest.removeElement(tempResArr[i]);
					}
				}
			}
		}
	}
	/**
	 * Linear scan by equals; returns false while nothing has been marked missing.
	 */
	public boolean notExist(String name)
	{
		if (vNoResource != null)
		{
			for (int i = vNoResource.size() - 1; i >= 0; i--)
			{
				if (((String) vNoResource.elementAt(i)).equals(name))
				{
					return true;
				}
			}
			return false;
		}
		else
		{
			return false;
		}
	}
	private void resourceNotExist(String name)
	{
		if (vNoResource == null)
		{
			// Starts with room for 3 names and grows by 1 at a time.
			vNoResource = new Vector(3, 1);
		}
		vNoResource.addElement(name);
		Logger.out.println("%D DownloadResource 资源不存在：" + name);
	}
	private class Resource
	{
		String name;
		byte[] data;
		byte type;
		byte requestTimes;
	}
}
