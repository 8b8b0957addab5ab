/*
 * Stands in for a SpriteX2011 built from one or more images plus sprite data, creating it lazily
 * and applying action, frame and horizontal mirroring that were set before it existed. With
 * bLoacalData the sprite data comes from ResManager local data and only the images are downloaded;
 * otherwise the sprite file is downloaded too through DownloadDataManager. The first loadSprite
 * call builds the sprite at once if everything is present and otherwise starts one Download. Later
 * calls poll that downloader and build the sprite once every image, and the sprite data, can be
 * fetched. paint calls loadSprite and returns false until the sprite exists.
 */
package com.fendeto.game.resource;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.resource.ResManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 代理Sprite，用于支持位图和动作的异步加载
 */
public class ProxySpriteX2011
{
	boolean m_bLoading;
	private Download m_downloader;
	private int m_actionIndex = 0;
	/**
	 * Frame and delay are cached until the sprite exists; the getters return the cached values in
	 * the meantime.
	 */
	private int m_frameIndex = 0;
	private int m_delay = 0;
	private SpriteX2011 m_sprite;
	private String m_spriteFile;
	private String[] m_imageFiles;
	/**
	 * When set, sprite data is read from ResManager and is neither downloaded nor deleted by
	 * release.
	 */
	boolean bLoacalData;
	/**
	 * Kept so that a sprite created later is mirrored as well; nothing clears it.
	 */
	private boolean bMirrorH;

	public ProxySpriteX2011(SpriteX2011 spx)
	{
		m_sprite = spx;
	}

	public ProxySpriteX2011(String spriteFile, String[] imgFile)
	{
		m_spriteFile = spriteFile;
		m_imageFiles = imgFile;
	}

	public ProxySpriteX2011(String spriteFile, String[] imgFile, boolean localData)
	{
		m_spriteFile = spriteFile;
		m_imageFiles = imgFile;
		bLoacalData = localData;
	}

	public ProxySpriteX2011(String spriteFile, String imgFile)
	{
		this(spriteFile, new String[]
		{
			imgFile
		});
	}

	public ProxySpriteX2011(String spriteFile, String imgFile, boolean localData)
	{
		this(spriteFile, new String[]
		{
			imgFile
		}, localData);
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

	public SpriteX2011 getSprite()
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

	public void setFrame(int frameIndex)
	{
		m_frameIndex = frameIndex;
		if (m_sprite != null)
		{
			m_sprite.setFrame(m_frameIndex);
		}
	}

	public int getAction()
	{
		return (m_sprite != null) ? m_sprite.getAction() : m_actionIndex;
	}

	/**
	 * Counts are 0 until the sprite exists.
	 */
	public int getActionCount()
	{
		return (m_sprite != null) ? m_sprite.getActionCount() : 0;
	}

	public int getFrame()
	{
		return (m_sprite != null) ? m_sprite.getFrame() : m_frameIndex;
	}

	public int getFrameCount()
	{
		return (m_sprite != null) ? m_sprite.getFrameCount() : 0;
	}

	public void setDelay(int delay)
	{
		m_delay = delay;
		if (m_sprite != null)
		{
			m_sprite.setDelay(delay);
		}
	}

	/**
	 * Returns null before the sprite exists; otherwise returns a new bound filled from the current
	 * frame.
	 */
	public SpriteX2011.SpxRectBound getBound()
	{
		SpriteX2011.SpxRectBound bound;
		if (m_sprite != null)
		{
			bound = new SpriteX2011.SpxRectBound();
			m_sprite.getFrameBound(bound);
		}
		else
		{
			bound = null;
		}
		return bound;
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
				if (bLoacalData)
				{
					int i;
					hasSpriteData = true;
					// Stops at the first missing image, so hasImage ends true only when every
					// image is present; an empty list leaves it false and a download is started.
					for (i = 0; i < m_imageFiles.length; i++)
					{
						if (DownloadImageManager.hasImage(m_imageFiles[i]))
						{
							hasImage = true;
						}
						else
						{
							hasImage = false;
						}
						if (!hasImage)
						{
							break;
						}
					}

					if (hasImage && hasSpriteData)
					{
						Image[] images = new Image[m_imageFiles.length];
						for (i = 0; i < m_imageFiles.length; i++)
						{
							images[i] = DownloadImageManager.getImage(m_imageFiles[i]);
						}
						byte[] spriteData = ResManager.getInstance().getLocalData(m_spriteFile);
						if (images != null && spriteData != null)
						{
							m_sprite = SpriteX2011.loadSpriteX(spriteData, images);
							m_sprite.setAction(m_actionIndex);
							m_sprite.setFrame(m_frameIndex);
							m_sprite.setDelay(m_delay);
							if (bMirrorH)
							{
								m_sprite.mirrorH();
							}
						}
					}
					else
					{
						// 标记为加载中
						m_bLoading = true;
						// 创建下载器
						m_downloader = new Download();
						// 下载
						m_downloader.needResource(m_imageFiles);
					}
				}
				else
				{
					int i;
					for (i = 0; i < m_imageFiles.length; i++)
					{
						if (DownloadImageManager.hasImage(m_imageFiles[i]))
						{
							hasImage = true;
						}
						else
						{
							hasImage = false;
						}
						if (!hasImage)
						{
							break;
						}
					}
					if ((DownloadDataManager.hasRes(m_spriteFile)))
					{
						hasSpriteData = true;
					}
					if (hasImage && hasSpriteData)
					{
						Image[] images = new Image[m_imageFiles.length];
						for (i = 0; i < m_imageFiles.length; i++)
						{
							images[i] = DownloadImageManager.getImage(m_imageFiles[i]);
						}
						byte[] spriteData = DownloadDataManager.getRes(m_spriteFile);
						if (images != null && spriteData != null)
						{
							m_sprite = SpriteX2011.loadSpriteX(spriteData, images);
							m_sprite.setAction(m_actionIndex);
							m_sprite.setFrame(m_frameIndex);
							if (bMirrorH)
							{
								m_sprite.mirrorH();
							}
						}
						// Returns here so that no download is started even when the built objects
						// came back null.
						return;
					}
					// 创建下载器
					m_bLoading = true;
					m_downloader = new Download();
					// 下载
					String[] files = new String[m_imageFiles.length + 1];
					System.arraycopy(m_imageFiles, 0, files, 0, m_imageFiles.length);
					files[m_imageFiles.length] = m_spriteFile;
					m_downloader.needResource(files);
				}
			}
			else
			{
				// 是否已下载
				if (bLoacalData)
				{
					// Waits until the downloaded count reaches the number of images, e.g. 2 for
					// two images, before building.
					if (m_downloader != null && m_downloader.downloadedResouceNumber() >= m_imageFiles.length)
					{
						byte[] spriteData = ResManager.getInstance().getLocalData(m_spriteFile);
						Image[] images = new Image[m_imageFiles.length];
						for (int i = 0; i < m_imageFiles.length; i++)
						{
							Image img = DownloadImageManager.getImage(m_imageFiles[i]);
							if (img == null)
							{
								// If any image is still missing it returns with loading still set,
								// so the next call tries again.
								return;
							}
							images[i] = img;
						}
						m_sprite = SpriteX2011.loadSpriteX(spriteData, images);
						m_sprite.setAction(m_actionIndex);
						m_sprite.setFrame(m_frameIndex);
						if (bMirrorH)
						{
							m_sprite.mirrorH();
						}
					}
				}
				else
				{
					// 是否已下载
					if (m_downloader != null && m_downloader.downloadedResouceNumber() >= 1)
					{
						// The downloaded-data path needs a count of at least 1; it then requires
						// the sprite data and every image to be present before building.
						byte[] spriteData = DownloadDataManager.getRes(m_spriteFile);
						if (spriteData != null)
						{
							Image[] images = new Image[m_imageFiles.length];
							for (int i = 0; i < m_imageFiles.length; i++)
							{
								Image img = DownloadImageManager.getImage(m_imageFiles[i]);
								if (img == null)
								{
									return;
								}
								images[i] = img;
							}
							m_sprite = SpriteX2011.loadSpriteX(spriteData, images);
							m_sprite.setAction(m_actionIndex);
							m_sprite.setFrame(m_frameIndex);
							if (bMirrorH)
							{
								m_sprite.mirrorH();
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Mirrors a loaded sprite immediately, so each call on a loaded sprite calls its mirrorH
	 * again.
	 */
	public void mirrorH()
	{
		bMirrorH = true;
		if (m_sprite != null)
		{
			m_sprite.mirrorH();
		}
	}

	/**
	 * Always deletes the images, deletes the sprite data only when it came from a download, and
	 * keeps m_sprite.
	 */
	public void release()
	{
		if (m_imageFiles != null)
		{
			for (int i = 0; i < m_imageFiles.length; i++)
			{
				DownloadImageManager.delImage(m_imageFiles[i]);
			}
		}
		if (m_spriteFile != null && !bLoacalData)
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

	/**
	 * True once a sprite exists, including one passed to the constructor.
	 */
	public boolean hasDownload()
	{
		return m_sprite != null;
	}
}
