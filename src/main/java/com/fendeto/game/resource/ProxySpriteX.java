/*
 * Stands in for a SpriteX built from one image and one sprite data file, creating it lazily. While
 * no sprite exists, paint calls loadSprite and returns false. The first loadSprite call builds the
 * sprite at once if DownloadImageManager and DownloadDataManager hold both files, and otherwise
 * starts one Download for the pair. Later calls poll the downloader and build the sprite once both
 * files can be fetched. setAction stores the index so it is applied when the sprite is created.
 */
package com.fendeto.game.resource;

import com.fendeto.engine.display.SpriteX;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 代理Sprite，用于支持位图和动作的异步加载
 */
public class ProxySpriteX
{
	/**
	 * Set when the download starts and cleared only by release; while false, each loadSprite call
	 * checks the managers again.
	 */
	boolean m_bLoading;
	private Download m_downloader;
	private int m_actionIndex = 0;
	private SpriteX m_sprite;
	private String m_spriteFile;
	private String m_imageFile;

	/**
	 * The file names stay null, so release deletes nothing from the managers.
	 */
	public ProxySpriteX(SpriteX spx)
	{
		m_sprite = spx;
	}

	public ProxySpriteX(String spriteFile, String imgFile)
	{
		m_spriteFile = spriteFile;
		m_imageFile = imgFile;
	}

	public boolean paint(Graphics g, int x, int y)
	{
		boolean painted = true;
		if (m_sprite == null)
		{
			loadSprite();
			painted = false;
		}
		else
		{
			m_sprite.paint(g, x, y);
		}
		return painted;
	}

	public SpriteX getSprite()
	{
		return m_sprite;
	}

	public boolean update()
	{
		return m_sprite != null ? m_sprite.update() : false;
	}

	public void setAction(int actionIndex)
	{
		m_actionIndex = actionIndex;
		if (m_sprite != null)
		{
			m_sprite.setAction(actionIndex);
		}
	}

	public void loadSprite()
	{
		if (m_sprite == null)
		{
			if (!m_bLoading)
			{
				boolean hasImage = false;
				boolean hasSpriteData = false;
				// 检查是否已有数据
				if (DownloadImageManager.hasImage(m_imageFile))
				{
					hasImage = true;
				}
				if ((DownloadDataManager.hasRes(m_spriteFile)))
				{
					hasSpriteData = true;
				}
				if (hasImage && hasSpriteData)
				{
					Image image = DownloadImageManager.getImage(m_imageFile);
					byte[] spriteData = DownloadDataManager.getRes(m_spriteFile);
					if (image != null && spriteData != null)
					{
						m_sprite = new SpriteX(spriteData, image);
						m_sprite.setAction(m_actionIndex);
					}
				}
				else
				{
					// 标记为加载中
					m_bLoading = true;
					// 创建下载器
					m_downloader = new Download();
					// 下载
					m_downloader.needResource(new String[]
					{
						m_imageFile, m_spriteFile
					});
				}
			}
			else
			{		// 正在下载
				Image image = null;
				byte[] spriteData = null;
				// 是否已下载
				if (m_downloader != null && m_downloader.downloadedResouceNumber() >= 1)
				{
					// Any progress of one or more counts here; each file is then looked up
					// separately and the sprite is built only when both lookups return non-null,
					// possibly on a later call.
					image = DownloadImageManager.getImage(m_imageFile);
				}
				if (m_downloader != null && m_downloader.downloadedResouceNumber() >= 1)
				{
					spriteData = DownloadDataManager.getRes(m_spriteFile);
				}
				if (image != null && spriteData != null)
				{	//动作和图片均已下载完毕，则成功拉
					m_sprite = new SpriteX(spriteData, image);
					m_sprite.setAction(m_actionIndex);
				}
			}
		}
	}

	/**
	 * Removes both files from the managers and discards the downloader but keeps m_sprite, so a
	 * sprite that is already built still paints.
	 */
	public void release()
	{
		if (m_imageFile != null)
		{
			DownloadImageManager.delImage(m_imageFile);
		}
		if (m_spriteFile != null)
		{
			DownloadDataManager.delRes(m_spriteFile);
		}
		m_bLoading = false;
		if (m_downloader != null)
		{
			m_downloader.reset();
			m_downloader.release();
		}
		m_downloader = null;
	}
}
