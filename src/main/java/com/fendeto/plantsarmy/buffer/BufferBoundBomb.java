/*
 * Plays four staggered bursts around (x, y), at ±40 px horizontally and ±50 px vertically. Frames
 * advance in draw rather than update, so the effect only progresses while the taker is shown. Each
 * burst starts once the previous one has passed frame 2. The one round is counted when the last
 * burst finishes.
 */
package com.fendeto.plantsarmy.buffer;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Role.Role;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BufferBoundBomb extends Buffer
{
	SpriteX2011 spx;

	public BufferBoundBomb(Role taker, int x, int y)
	{
		super(taker, type_boundbomb);
		roundMax = 1;
		priority = 10;
		Image img = ResManager.getInstance()
		.getLocalImage("/texiao/ty-1.png");
		spx = SpriteX2011.loadSpriteX("/texiao/ty-1.sprite",img);
		this.x = x;
		this.y = y;
		for(int i=0;i<position.length;i++)
		{
			bshows[i]=true;
		}
		position[0][0] = x - 40;
		position[0][1] = y + 50;
		
		position[1][0] = x + 40;
		position[1][1] = y + 50;

		position[2][0] = x - 40;
		position[2][1] = y - 50;
		
		position[3][0] = x + 40;
		position[3][1] = y - 50;
	}
	
	
	
	

	@Override
	public void release()
	{
		super.release();
		spx.release();
		spx = null;
	}

	@Override
	public void returnState()
	{
		
	}
	/**
	 * Field initializers run before the constructor body, so these arrays exist when the
	 * constructor fills them.
	 */
	int[] indexFrames=new int[4];
	int[][] position=new int[indexFrames.length][2];
	boolean[] bshows=new boolean[indexFrames.length];
	
	@Override
	public boolean update()
	{
		spx.update();
		return super.update();
	}

	int x, y;

	public void draw(Graphics g, int x, int y)
	{
		if(taker.bShow)
		{
			for(int i=0;i<indexFrames.length;i++)
			{
				if(bshows[i])
				{
					if(i==0)
					{
						spx.setFrame(indexFrames[i]);
						spx.paint(g, position[i][0]+x, position[i][1]+y);
						indexFrames[i]++;
						if (indexFrames[i] >= spx.getFrameCount())
						{
							bshows[i] = false;
						}
					}
					else
					{
						// Burst i starts after burst i-1 has drawn three frames (index above 2).
						if(indexFrames[i-1]>2)
						{
							spx.setFrame(indexFrames[i]);
							spx.paint(g, position[i][0]+x, position[i][1]+y);
							indexFrames[i]++;
							if (indexFrames[i] >= spx.getFrameCount())
							{
								bshows[i] = false;
								// Only the last burst's end bumps roundCount, which expires the
								// buffer because roundMax is 1.
								if(i==indexFrames.length-1)
								{
									roundCount++;
								}
							}
						}
						
					}

					
				}
			}
			// Marks 100 px around the centre for redraw.
			BattleManager.getInstance().setRedrawRegion(this.x-100, this.y-100, this.x + 100, this.y + 100);
		}
		
	}
}
