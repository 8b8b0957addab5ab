/*
 * A lazily created singleton that fronts the download stores. downloadResource hands each name to
 * a DownloadResource, sorted as image or data by a .png suffix. dispatch files received bytes into
 * DownloadImageManager or DownloadDataManager, and the get, delete and has methods route to the
 * matching store. checkResVersion posts startCheck through the libGDX Timer. startCheck refreshes
 * the server list, requests /version.txt, polls until the file arrives or is reported missing,
 * then compares versions and shows a message box on mismatch.
 */
package com.fendeto.game.resource;

import com.badlogic.gdx.utils.Timer;
import com.fendeto.engine.debug.Logger;
import com.fendeto.engine.display.CMessageBox;
import com.fendeto.engine.display.IClickListener;
import com.fendeto.engine.tools.StringTool;

import javax.microedition.lcdui.Image;

import serverInterface.basic.ServerInterfaceBasic;

/**
 * 下载资源管理器。<br>
 * 负责更新到内存，以及在内存管理
 */
public class DownloadResManager {
    protected static DownloadResManager instance;
    /**
     * Created by the first downloadResource call; startCheck relies on it existing after its own
     * downloadResource call.
     */
    DownloadResource download;
    /**
     * Listener set by checkResVersion and attached to any message box that startCheck shows.
     */
    IClickListener lisWhenIncorrect;

    /**
     * Type codes for dispatch; names ending in .png are requested as TYPE_IMAGE, all others as
     * TYPE_DATA.
     */
    public static final byte  TYPE_IMAGE = 1;
    public static final byte TYPE_DATA = 2;

    public static String resVersionLocal;
    public static String resVersionInServer;
    /**
     * True from checkResVersion until startCheck leaves its polling loop, whichever way it exits.
     */
    public static boolean bCheckingResVersion;
    public static boolean bDownloadedVersionInServer;
    public static boolean bIncorrectResVersion;
    /**
     * Download.takeTask treats this flag as failure for its running batch.
     */
    public static boolean bResServerConnectFail;

    private DownloadResManager() {

    }
    //单例
    public static DownloadResManager getInstance() {
        if (instance == null) {
        	//第一次调用会new一个实例，此后调用都会返回同一个实例
            instance = new DownloadResManager();
        }
        return instance;
    }

    /**
     * 从服务器下载资源
     * @param name 需要下载的文件路径、名称
     */
    public void downloadResource(String name) {
        if (name == null) {
        	return;
        }
        //第一次需要新建一个下载器
        if (download == null) {
            download = new DownloadResource();
        }
        // The suffix test is case-sensitive, so a name ending in .PNG is requested as data.
        if (name.endsWith(".png")) {
            download.needResource(name, TYPE_IMAGE); // 图片资源
        } else {
            download.needResource(name, TYPE_DATA); // 其他非图片资源
        }
    }
    /**
     * <h1>设置服务器地址</h1>
     * @param strIp 服务器地址的string
     */
    public static void setDownloadServer(String[] strIp) {
        // strIp must not be null, because the loop dereferences it before handing the list on.
        for (int i = 0; i < strIp.length; i++) {
            Logger.out.println("%D ResManager 资源服务器：" + strIp[i]);
        }
        DownloadResource.setServerIp(strIp);
    }

    /**
     * Types other than the two constants are dropped without storing anything.
     */
    public void dispatch(String name, byte[] data, byte type) {
        switch (type) {
            case TYPE_IMAGE:
                DownloadImageManager.addImage(name, createImage(data)); // 加图片到已下载资源管理器
                break;

            case TYPE_DATA:
                DownloadDataManager.addRes(name, data); // 加非图片资源到已下载资源管理器
                break;
        }
    }

    /**
     * Returns null for null data without calling Image.createImage; DownloadImageManager.addImage
     * then skips the null image.
     */
    private  Image createImage(byte[] data) {
        Image img = null;
        if (data == null) {
            img = null;
            return img;
        }
        img =  Image.createImage(data, 0, data.length);
        if (img == null) {
            Logger.out.println("%D ResManager 下载图片资源错误!");
        }
        return img;
    }

    /**
     * 获取下载的图片
     */
    public Image getDownloadImage(String key) {
    	//获取图片同时计数，在图片被删除的时候，会先看有多少指针指向了这张图片。
    	//如果只有一个指针指向这张图片那么才将图片从内存中删除掉，否则只是将指向-1
		return DownloadImageManager.getImage(key);
	}
    /**
	 * 获取下载的图片,不会引起计数
	 */
    public Image getDownloadImageIgnoringCounting(String key) {
		return DownloadImageManager.getImageIgnoringCounting(key);
	}
    
    /** 删除下载的图片 */
	public void delDownloadImage(String key) {
		DownloadImageManager.delImage(key);
	}
	
	/** 删除下载的图片 */
	public void delDownloadImageIgnoringCounting(String key) {
		DownloadImageManager.delImageIgnoringCounting(key);
	}
	
	/** 获取下载的数据 */
	public byte[] getDownloadData(String key) {
		return DownloadDataManager.getRes(key);
	}
	
	/** 获取下载的数据 */
	public byte[] getDownloadDataIgnoringCounting(String key) {
		return DownloadDataManager.getResIgnoringCounting(key);
	}
	
	/** 删除下载的数据 */
	public void delDownloadData(String key) {
		DownloadDataManager.delRes(key);
	}
	
	/**
	 * 删除下载的数据
	 */
	public void delDownloadDataIgnoringCounting(String key) {
		DownloadDataManager.delResIgnoringCounting(key);
	}
	
	/** 删除下载的资源 */
	public void delDownloadResource(String key) {
		// key must not be null here, unlike in hasDownloadRes. It uses the same suffix rule as
		// downloadResource, so the key is deleted from the store it was filed in.
		if (key.endsWith(".png")) {
			DownloadImageManager.delImage(key);
		} else {
			DownloadDataManager.delRes(key);
		}
	}
	
	/** 删除下载的资源 */
	public void delDownloadResourceIgnoringCounting(String key) {
		if (key.endsWith(".png")) {
			DownloadImageManager.delImageIgnoringCounting(key);
		} else {
			DownloadDataManager.delResIgnoringCounting(key);
		}
	}
	
	/** 判断是否有该已下载资源 */
	public boolean hasDownloadImage(String key) {
		return DownloadImageManager.hasImage(key);
	}
	
	/** 判断是否有该已下载资源 */
	public boolean hasDownloadData(String key) {
		return DownloadDataManager.hasRes(key);
	}
	
	/** 判断是否有该已下载资源 */
	public boolean hasDownloadRes(String key) {
		if (key == null) {
			return false;
		} else {
			if (key.endsWith(".png")) {
				return DownloadImageManager.hasImage(key);
			} else {
				return DownloadDataManager.hasRes(key);
			}
		}
	}

	/** 清除所有资源 */
	public void clearAllResource() {
		DownloadImageManager.clearAllImage();
		DownloadDataManager.clearAllData();
	}

	/**
	 * Same effect as clearAllResource: the image map is emptied, while the data maps are set to
	 * null and rebuilt on the next add.
	 */
	public void clearAllDownloadResource() {
		DownloadImageManager.clearAllImage();
		DownloadDataManager.clearAllData();
	}

	/**
	 * Returns at once and the check runs later in startCheck; bCheckingResVersion stays true until
	 * it ends.
	 */
	public void checkResVersion(String localVersion, IClickListener lisIncorrect) {
		resVersionLocal = localVersion;
		lisWhenIncorrect = lisIncorrect;
		bCheckingResVersion = true;

		Timer.post(new Timer.Task() {		
			@Override
			public void run() {
				startCheck();
			}
		});
	}

	public void startCheck() {
		// 重新设置服务器IP
		String resServerUrl = ServerInterfaceBasic.getInstance().getResServerUrl();
		// Same parsing as the Download constructor, repeated so the list reflects the URL at check
		// time.
		if (resServerUrl != null) {
			String[] server = StringTool.splitString(resServerUrl, '|');
			if (server != null) {
				for (int i = 0; i < server.length; i++) {
					if (server[i].endsWith("/")) {
						server[i] = server[i].substring(0, server[i].length() - 1);
					}
				}
			}
			DownloadResManager.setDownloadServer(server);
		}
		// 检查版本信息
		downloadResource("/version.txt");

		// Polls every 100 ms with no time limit. It exits only when /version.txt is stored or
		// download.notExist reports it missing.
		while (true) {
			bDownloadedVersionInServer = hasDownloadData("/version.txt");
			if (bDownloadedVersionInServer) {
				try {
					// getDownloadData counts a reference, so the version entry stays stored until
					// a counted delete.
					resVersionInServer = new String(getDownloadData("/version.txt"), "utf-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If decoding threw, the loop still ends here, and bIncorrectResVersion keeps its
				// earlier value.
				if (resVersionInServer != null) {
					bIncorrectResVersion = !isResVersionCorrect(resVersionInServer);
					if (bIncorrectResVersion) {
						CMessageBox box = new CMessageBox("资源版本号不匹配，需要：" + resVersionLocal + "，服务器上资源版本号：" + resVersionInServer);
						box.setClickListener(lisWhenIncorrect);
						box.show();
					}
				}
				break;
			} else if (download.notExist("/version.txt")) {
				// 资源服务器缺少资源版本号
				CMessageBox box = new CMessageBox("资源服务器缺少资源版本号");
				box.setClickListener(lisWhenIncorrect);
				box.show();
				break;
			} else {
				// 下载尚未完成
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		bCheckingResVersion = false;
	}

	/**
	 * Compares everything from the first lowercase 'v' onward. For example, 'res v1.2' and 'v1.2'
	 * match, while '1.2' fails because it has no 'v'. Text before the 'v' is ignored, but trailing
	 * spaces or newlines still count.
	 */
	boolean isResVersionCorrect(String ver) {
		String tempVer;
		int index = ver.indexOf("v");
		if (index == -1) {
			return false;
		} else {
			tempVer = ver.substring(index);
		}

		String tempVerLocal;
		int index1 = resVersionLocal.indexOf("v");
		if (index1 == -1) {
			return false;
		} else {
			tempVerLocal = resVersionLocal.substring(index1);
		}

		if (!tempVer.equals(tempVerLocal)) {
			return false;
		}

		return true;
	}
}
