/*
 * Models a timed or round-counted effect attached to a Role (the taker) that is drawn through
 * DrawInterface. Subclasses advance roundCount or rely on the battle timer inside update, then
 * call super.update(), which reports expiry. When the effect ends, release runs the returnState
 * hook, notifies the finish listener once and drops the taker. The two moveToPos helpers give
 * subclasses bounded, non-overshooting steps toward a target for their movement phases.
 */
package com.fendeto.plantsarmy.buffer;

import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.DrawInterface;
import com.fendeto.plantsarmy.IFinishedListener;
import com.fendeto.plantsarmy.Role.Role;

import javax.microedition.lcdui.Graphics;

public class Buffer implements DrawInterface
{
	// 自由落体
	public final static byte type_freefall = 1;
	// 爆炸
	public final static byte type_explorer = 2;
	// 血量显示
	public final static byte type_showblood = 3;
	// 字样显示
	public final static byte type_showword = 4;
	// 死亡
	public final static byte type_die = 5;
	// 减速
	public final static byte type_reduceVec = 6;
	// 减血
	public final static byte type_reduceBlood = 7;
	// 宠物攻击
	public final static byte type_petattack = 8;
	// 矿雷
	public final static byte type_mine = 9;
	// 火球
	public final static byte type_fireball = 10;
	// 地雷
	public final static byte type_bomb = 11;
	// 雷电
	public final static byte type_lightning = 12;
	// 恢复
	public final static byte type_recovery = 13;

	public final static byte type_ice = 14;
	// 出场
	public final static byte type_Appear = 15;
	// 冰西瓜
	public final static byte type_icewatermelon = 16;

	public final static byte type_bubble = 17;

	public final static byte type_radish = 18;

	public final static byte type_car = 19;

	public final static byte type_lvup = 20;

	public final static byte type_stun = 21;

	public final static byte type_fire = 22;

	public final static byte type_boundbomb = 23;

	/**
	 * Holds one of the type_ codes above; the two-argument constructor sets it.
	 */
	public byte type;
	// 开始时间
	public long startTime;
	// 持续时间
	public int lastMillisecond;
	// 持续轮数
	public int  roundMax;
	// 当前轮数
	public int roundCount;

	public int  pauseMillisecond;
	// 产生的受影响者
	public Role taker;

	/**
	 * Called from release, then cleared, so a second release does not notify again.
	 */
	IFinishedListener listener;
	int showPriority = 10000;

	
	
	public int getShowPriority()
	{
		return showPriority;
	}
	
	/**
	 * 取用资源
	 * @param key
	 * @return res
	 */
	public static String[] getRes(int key)
	{
		return null;

	}

	/**
	 * 是否过时
	 * @return rtvl
	 */
	public boolean isExpired()
	{
		// Expiry has two modes: when roundMax > 0 only rounds count (roundMax 3: roundCount 2 is
		// live, 3 is expired); otherwise the battle timer is compared with startTime +
		// lastMillisecond (start 1000, last 500: 1499 live, 1500 expired). With roundMax 0 and
		// lastMillisecond 0 it is expired as soon as the timer is not below startTime.
		long roundtkt;
		boolean rtvl = true;

		if (roundMax > 0)
		{
			// 根据轮数
			if (roundCount < roundMax)
			{
				rtvl = false;
			}
		}
		else
		{
			roundtkt = BattleManager.getInstance().timer.time;
			if (roundtkt < startTime + lastMillisecond)
			{
				rtvl = false;
			}
		}
		return rtvl;
	}

	public void release()
	{
		// returnState runs first, so the subclass's restore or final effect is applied before the
		// listener hears the buffer finished.
		returnState();
		if (listener != null)
		{
			listener.onFinished();
			listener = null;
		}
		this.taker = null;

	}

	/**
	 * Hook for subclasses to undo or apply their effect on release; empty here.
	 */
	public void returnState()
	{

	}

	public void setFinishListener(IFinishedListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Returns true when the buffer is finished; subclasses update their own progress first and
	 * return this.
	 */
	public boolean update()
	{
		return isExpired();
	}

	public void draw(Graphics g)
	{
	}

	public void addRoundCount()
	{
		this.roundCount++;
	}
	
	@Override
	public void draw(Graphics g, int x, int y)
	{
	}
	
	/**
	 * 比较优先级
	 */
	protected int priority;
	
	/**
	 * Leaves type 0, taker null and startTime 0.
	 */
	public Buffer()
	{

	}

	public Buffer(Role taker, byte type)
	{
		this.type = type;
		this.taker = taker;
		// Timed expiry counts from construction, not from the first update.
		startTime = BattleManager.getInstance().timer.time;
	}

	public int getPriority()
	{
		return priority;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	public byte getSortType()
	{

		// sort_Priority is inherited from DrawInterface, so buffers are ordered by priority rather
		// than position.
		return sort_Priority;
	}

	public int getY()
	{
		return 0;
	}
	
	/**
	 * Steps each axis at most offsetX/offsetY toward the target, clamping at the target. Returns
	 * true only if the taker was already there on entry, so the call that lands still returns
	 * false. Example: x 100, target 30, offset 50 gives 50, then 30 (false), then true.
	 */
	boolean moveToPos(Role taker, int targetX, int targetY, int offsetX, int offsetY)
	{
		boolean bResult = true;
		if (taker.getX() != targetX)
		{
			bResult = false;
			if (taker.getX() > targetX)
			{
				taker.setX(taker.getX() - offsetX >= targetX ? taker.getX() - offsetX : targetX);
			}
			else
			{
				taker.setX(taker.getX() + offsetX <= targetX ? taker.getX() + offsetX : targetX);
			}
		}

		if (taker.getY() != targetY)
		{
			bResult = false;
			if (taker.getY() > targetY)
			{
				taker.setY(taker.getY() - offsetY >= targetY ? taker.getY() - offsetY : targetY);
			}
			else
			{
				taker.setY(taker.getY() + offsetY <= targetY ? taker.getY() + offsetY : targetY);
			}
		}
		return bResult;
	}
	
	/**
	 * Same stepping on plain coordinates; returns null when both axes were already at the target,
	 * otherwise a new {x, y}. Example: (0,0) to (70,0) with offset 50 returns {50,0}, then {70,0},
	 * then null.
	 */
	int[] moveToPos(int x, int y, int targetX, int targetY, int offsetX, int offsetY)
	{
		boolean bResult = true;
		
		int[] pos = new int[]{x, y};
		if (x != targetX)
		{
			bResult = false;
			if (x > targetX)
			{
				pos[0] = x - offsetX >= targetX ? x - offsetX : targetX;
			}
			else
			{
				pos[0] = x + offsetX <= targetX ? x + offsetX : targetX;
			}
		}

		if (y != targetY)
		{
			bResult = false;
			if (y > targetY)
			{
				pos[1] = y - offsetY >= targetY ? y - offsetY : targetY;
			}
			else
			{
				pos[1] = y + offsetY <= targetY ? y + offsetY : targetY;
			}
		}
		if(bResult)
		{
			return null;
		}
		else
		{
			return pos;
		}
	}

	/**
	 * Only affects expiry while roundMax is 0.
	 */
	public void setLastTIme(int lastMillisecond)
	{
		this.lastMillisecond = lastMillisecond;
	}

	@Override
	public byte getTypeInfo()
	{
		
		return type_buffer;
	}
	
	boolean bRemove;
	public void setRemoved()
	{
		bRemove = true;
	}
	public boolean getRemoved()
	{
		return bRemove;
	}
}
