/*
 * Shows floating text over a battle role as a timed buffer, in one of five styles picked by type.
 * Types 0 to 2 rise above the taker by 5 pixels per update and last 2000 ms: a number, a word
 * image, or a word image followed by a number. Types 3 and 4 start at the point given by
 * setPosition, rise for a while, then glide to a fixed target; they use roundMax instead of a time
 * limit and advance roundCount themselves in update. Type 4 also plays a shine sprite and takes
 * its image and target from value.
 */
package com.fendeto.plantsarmy.buffer;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.lac.draw.LacNumber;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.engine.tools.MathTool;
import com.fendeto.engine.tools.OtherTool;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Role.Role;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BufferShowWord extends Buffer
{
	Image imgWord;
	Image imgNumber;
	int posY = -10;
	int type;
	int value;
	int x, y;
	int targetX, targetY;
	SpriteX2011 spxShine;

	public void setValue(int value)
	{
		this.value = value;
	}

	public void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public void release()
	{
		super.release();
		if (imgNumber != null)
		{
			imgNumber = null;
		}
		if (imgWord != null)
		{
			imgWord = null;
		}
		if (spxShine != null)
		{
			spxShine.release();
			spxShine = null;
		}
	}

	public static final String[] res = {
			"/texiao/skill-common-8.png",
			"/texiao/skill-common-9.png",
			"/ui/xuetiao/fight-n-4.png",
			"/ui/battle/fight-n-2.png",
			"/ui/main/main_t1.png",
			"/ui/main/1.png",
			"/ui/main/2.png",
			"/ui/main/3.png",
			"/ui/main/4.png",
			"/ui/main/5.png",
			"/ui/main/6.png",
			"/ui/main/7.png",
	
	};

	public BufferShowWord(Role taker, int type, int value)
	{
		super(taker, type_showword);
		priority = 10;

		this.type = type;
		this.value = value;

		switch (type)
		{
		case 0:
			lastMillisecond = 2000;
			imgNumber = OtherTool.LoadImage(res[2]);
			break;
		case 1:
			lastMillisecond = 2000;
			imgNumber = OtherTool.LoadImage(res[2]);
			imgWord = OtherTool.LoadImage(res[0]);
			break;
		case 2:
			lastMillisecond = 2000;
			imgNumber = OtherTool.LoadImage(res[2]);
			imgWord = OtherTool.LoadImage(res[1]);
			break;
		case 3:
			roundMax = 2;
			imgWord = OtherTool.LoadImage(res[4]);
			targetX = 200;
			targetY = 21;
			break;
		case 4:
			roundMax = 2;
			// value selects both the image and the target slot: value 6 gives res[5] and
			// itemPos[0], and value must be at most 12 to stay within res.
			imgWord = OtherTool.LoadImage(res[value-1]);
			targetX = BattleManager.itemPos[value-6][0];
			targetY = BattleManager.itemPos[value-6][1];
			spxShine = SpriteX2011.loadSpriteX("/ui/main/main_t15.sprite", ResManager.getInstance().getLocalImage("/ui/main/main_t15.png"));
			break;
			
		}
	}

	public void returnState()
	{
	}

	public boolean update()
	{
		// posY starts at -10, so types 0 to 2 are drawn 15 pixels above the taker after the first
		// update.
		posY -= 5;
		switch (type)
		{
		case 3:
		case 4:
			int _ox = 0, _oy = 0;
			if (roundCount == 0)
			{
				y -= 5;
				// Rising phase: posY first drops below -70 at -75, on the 13th update, by which
				// time y has moved up 65 pixels.
				if (posY < -70)
				{
					roundCount++;
				}
			} else
			{
				// move a third of the remaining distance toward the target each step
				if (x != targetX)
				{
					// Each step covers a third of the remaining distance, at least 1 pixel: from x
					// 100 toward 200 it goes to 133, then 155, and so on.
					_ox = MathTool.max(1, MathTool.abs((x - targetX) / 3));
					x += x > targetX ? -_ox : _ox;
				}
				if (y != targetY)
				{
					_oy = MathTool.max(1, MathTool.abs((y - targetY) / 3));
					y += y > targetY ? -_oy : _oy;
				}
				// Both offsets stay zero only when x and y already equal the target at the start
				// of this update, so the round is counted one update after arrival.
				if(_ox == 0 && _oy == 0)
				{
					roundCount++;
				}

			}
			break;
		}
		return super.update();
	}

	public void draw(Graphics g, int offsetX, int offsetY)
	{
		switch (type)
		{
		case 0:
			// The digit strip, shared with type 2, includes '-', so negative values render.
			String vs = "" + value;
			LacNumber.drawNumber(g, vs, imgNumber,
					"-0123456789",
					offsetX + taker.getX(), offsetY + taker.getY()
							+ posY, Graphics.VCENTER | Graphics.HCENTER);
			break;
		case 1:
			g.drawImage(imgWord, offsetX + taker.getX(), offsetY + taker.getY()
					+ posY, Graphics.VCENTER | Graphics.HCENTER);
			break;
		case 2:
			g.drawImage(imgWord, offsetX + taker.getX(), offsetY + taker.getY()
					+ posY, Graphics.VCENTER | Graphics.RIGHT);

			vs = "" + value;
			LacNumber.drawNumber(g, vs, imgNumber,
					"-0123456789",
					offsetX + taker.getX(), offsetY + taker.getY()
							+ posY, Graphics.VCENTER | Graphics.LEFT);
			break;
		case 3:
			g.drawImage(imgWord, x + offsetX, y + offsetY,
					Graphics.VCENTER | Graphics.RIGHT);
			BattleManager.getInstance().setRedrawBack(imgWord,
					x + offsetX, y + offsetY,
					Graphics.VCENTER | Graphics.RIGHT);
		break;
		case 4:
			g.drawImage(imgWord, x + offsetX, y + offsetY,
					Graphics.VCENTER | Graphics.HCENTER);
			spxShine.paint(g, x + offsetX, y + offsetY);
			// The shine animation advances once per draw call, not per update.
			spxShine.update();
			BattleManager.getInstance().setRedrawBack(spxShine, x + offsetX, y + offsetY);
			break;
		}
	}
}
