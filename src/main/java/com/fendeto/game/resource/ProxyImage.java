/*
 * Wraps an image that may have to be downloaded, starting the download on the first paint or
 * isLoaded call. loadImg marks loading and creates a Download for the single path. Later calls
 * poll downloadedResouceNumber and, once it reaches 1, take the Image from DownloadImageManager
 * and cache it with its size. paint draws only the cached image and returns false otherwise, so
 * callers keep calling it until it returns true. release removes the manager's entry and resets
 * the state so a later paint starts a new download.
 */
package com.fendeto.game.resource;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ProxyImage
{
	/**
	 * Set by loadImg and cleared only by release, so one Download is created per load.
	 */
	protected boolean bLoadingImg;
	protected Image showImage;
	protected String imageDir;
	/**
	 * Constructor values until the image arrives, then overwritten with the image's own size.
	 */
	protected int width;
	protected int height;
	protected Download d;

	public ProxyImage(String imageDir)
	{
		this.imageDir = imageDir;
	}

	public ProxyImage(String imageDir, int width, int height)
	{
		this.imageDir = imageDir;
		this.width = width;
		this.height = height;
	}

	public boolean paint(Graphics g, int x, int y, int anchor)
	{
		boolean painted = true;
		// The call in which the image becomes available still returns false; drawing begins on the
		// next call.
		if (showImage == null)		//没有加载图片
		{
			if (!bLoadingImg)
			{		//没有加载过图片
				loadImg(imageDir);
			}
			else
			{		//已加载过图片
				if (d != null && d.downloadedResouceNumber() >= 1)
				{		//图片已下载完成
					showImage = DownloadImageManager.getImage(imageDir);
					if (showImage != null)
					{
						width = showImage.getWidth();
						height = showImage.getHeight();
					}
				}
			}
			painted = false;
		}
		else
		{		//图片已加载
			g.drawImage(showImage, x, y, anchor);
		}
		return painted;
	}

	/**
	 * Same polling as paint without drawing, but it returns true in the call where the image
	 * becomes available.
	 */
	public boolean isLoaded()
	{
		boolean loaded = false;
		if (showImage == null)		//没有加载图片
		{
			if (!bLoadingImg)
			{		//没有加载过图片
				loadImg(imageDir);
			}
			else
			{		//已加载过图片
				if (d != null && d.downloadedResouceNumber() >= 1)
				{		//图片已下载完成
					showImage = DownloadImageManager.getImage(imageDir);
					if (showImage != null)
					{
						width = showImage.getWidth();
						height = showImage.getHeight();
						loaded = true;
					}
				}
			}
		}
		else
		{		//图片已加载
			loaded = true;
		}
		return loaded;
	}

	/**
	 * A path the manager already holds is used at once and its manager entry removed; otherwise
	 * the old path's entry is removed and a download for the new path begins.
	 */
	public void setImage(String dir)
	{
		if (DownloadImageManager.hasImage(dir))
		{
			imageDir = dir;
			showImage = DownloadImageManager.getImage(imageDir);
			DownloadImageManager.delImage(imageDir);
			width = showImage.getWidth();
			height = showImage.getHeight();
		}
		else
		{
			DownloadImageManager.delImage(imageDir);
			imageDir = dir;
			loadImg(dir);
		}
	}

	protected void loadImg(String dir)
	{
		bLoadingImg = true;
		// 创建下载器
		d = new Download();
		// 下载
		d.needResource(new String[]
		{
			dir
		});
	}

	public void loadImg()
	{
		if (!bLoadingImg)
		{
			loadImg(imageDir);
		}
	}

	/**
	 * Calls reset before release on the downloader, then drops it so loadImg can create a new one.
	 */
	public void release()
	{
		DownloadImageManager.delImage(imageDir);
		bLoadingImg = false;
		showImage = null;
		if (d != null)
		{
			d.reset();
			d.release();
		}
		d = null;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public Image getImage()
	{
		return showImage;
	}
}
