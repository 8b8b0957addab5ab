/*
 * Draws a health bar above a role as a timed buffer: a background image with a fill image clipped
 * to the share of curBlood over maxBlood. The two bar images are loaded in the constructor, and a
 * static count of live instances decides when release drops them. setShow and setControl drive
 * visibility; when roundMax is positive and the bar is not under control, update hides it one
 * second of battle time after it was last shown.
 */
package com.fendeto.plantsarmy.buffer;

import com.fendeto.engine.resource.ResManager;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Role.Monster;
import com.fendeto.plantsarmy.Role.Role;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BufferShowBlood extends Buffer
{
	Image[] images;
	int index;
	boolean bShow = true;
	boolean bControl = false;
	long beginShowTime;
	int bloodOffsetY;
	/**
	 * Counts constructions minus releases across the class; release clears the images only when
	 * this drops to zero or below.
	 */
	static int num;

	public void release()
	{
		num--;
		if (num <= 0)
		{
			for (int i = 0; i < images.length; i++)
			{
				images[i] = null;
			}
			images = null;
		}
		super.release();
	}

	public BufferShowBlood(Role taker)
	{
		super(taker, type_showblood);
		// Only monster takers are cast to Monster and get the bar raised by their height.
		// Others keep offset 0 until setOffsetY is called.
		if (taker.role_type == Role.role_monster)
		{
			Monster monster = (Monster) taker;
			bloodOffsetY = monster.getHeight();
		}
		lastMillisecond = 1000;
		priority = 10;
		if (images == null)
		{
			images = new Image[2];
			images[0] = ResManager.getInstance().getLocalImage(
					"/ui/main/main_t18.png");
			images[1] = ResManager.getInstance().getLocalImage(
					"/ui/main/main_t19.png");
		}
		num++;
		index = 2;
	}

	public void returnState()
	{
	}

	public boolean update()
	{
		if ((roundMax > 0) && bShow && !bControl)
		{
			// Measured from beginShowTime, which setShow stamps, so a bar shown at time 5000 hides
			// on the first update after 6000.
			if (BattleManager.getInstance().timer.time - beginShowTime > 1000)
			{
				bShow = false;
			}
		}
		return super.update();
	}

	public void draw(Graphics g, int offsetX, int offsetY)
	{
		if (taker.bShow && bShow)
		{
			int x, y, width, heigth, widthX, h;
			int clipx = g.getClipX();
			int clipy = g.getClipY();

			x = offsetX + taker.getX();
			y = offsetY + taker.getY();
			width = g.getClipWidth();
			heigth = g.getClipHeight();

			// width of the filled part of the bar, proportional to the remaining blood
			widthX = (images[0].getWidth()) * taker.curBlood / taker.maxBlood;
			h = y-bloodOffsetY;
			g.drawImage(images[0], x, h, Graphics.HCENTER | Graphics.TOP);
			// Clip to the left widthX pixels so the fill image drawn next covers only that part;
			// with a 40-pixel bar and 30 of 120 blood, widthX is 40*30/120 = 10. maxBlood must be
			// non-zero.
			g.setClip(x - images[0].getWidth() / 2, h, widthX, images[0].getHeight());
			g.drawImage(images[1], x, h, Graphics.HCENTER | Graphics.TOP);

			// Restore the saved clip so later drawing is not cut to the bar.
			g.setClip(clipx, clipy, width, heigth);

			BattleManager.getInstance().setRedrawBack(images[0], x, h,
					Graphics.HCENTER | Graphics.TOP);

		}
	}

	public void setOffsetY(int offset)
	{
		bloodOffsetY = offset;
	}

	public void setShow(boolean bShow)
	{
		this.bShow = bShow;
		if (bShow)
		{
			beginShowTime = BattleManager.getInstance().timer.time;
		}
	}

	public void setControl(boolean bControl)
	{
		this.bControl = bControl;
		if (!bControl)
		{
			setShow(false);
		} else
		{
			setShow(true);
		}
	}

	public void setRoundMax(int num)
	{
		roundMax = num;
	}
}
