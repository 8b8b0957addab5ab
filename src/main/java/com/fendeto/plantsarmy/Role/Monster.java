/*
 * Monster is a battle role that looks for a turret to target, plays an attack animation, and sends
 * a Bullet into BattleManager's opposing bullet array on a frame that depends on its type. update
 * drives the cycle each frame: canAttack and attack pick a target, the high bits of action_state
 * mark an attack as running, the sprite frame decides when fire runs, and attackFinish returns to
 * idle and starts a tick-counted cooldown that later sets canAttack again. realType groups six
 * consecutive type values into one shared sprite and behaviour. Type 0 is a passive placeholder
 * created by realType-15 attacks; it never attacks and is left out of the monster count on
 * release.
 */
package com.fendeto.plantsarmy.Role;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.engine.tools.SortedArray;
import com.fendeto.game.GameSound;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Battle.Item.Bullet;
import com.fendeto.plantsarmy.Constants;
import com.fendeto.plantsarmy.DrawInterface;
import com.fendeto.plantsarmy.GameSystem;
import com.fendeto.plantsarmy.IFinishedListener;
import com.fendeto.plantsarmy.NumbericalMode;
import com.fendeto.plantsarmy.buffer.Buffer;
import com.fendeto.plantsarmy.buffer.BufferBomb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public  class Monster extends Role {

	/**
	 * Frame counter, advanced once per update; the cooldown timer measures against it.
	 */
	int tick;
	/**
	 * Tick at which the last attack finished; with lastTicket it arms the cooldown, and zero in
	 * either means no cooldown is pending.
	 */
	int holdTicket=0;
	int lastTicket=0;
	/**
	 * One-shot callback run when the cooldown elapses, then cleared.
	 */
	IFinishedListener iFinishedListener;
		
	/**
	 * Behaviour group derived from type; it selects the sprite files, idle action, firing frame
	 * and bullet kind.
	 */
	int realType;
	
	SpriteX2011 spx;
	
	Image imgShadow;

	/**
	 * Per-type numbers from NumbericalMode: index 2 goes to bullets and bomb buffers, 3 is the
	 * cooldown in ticks, 4 is passed to isInRange, 6 is returned by getSun and the last entry by
	 * getPoint.
	 */
	int[] attr;
	
	/**
	 * Set when an attack starts and cleared by the first fire call, so at most one bullet leaves
	 * per attack even if the firing frame repeats.
	 */
	boolean bShoot;
	/**
	 * Turret chosen by attack; fire aims at it.
	 */
	public Role target;
	
	public void setCanNotAttack() {
		this.canAttack=false;
	}
	
	public void setCanAttack() {
		this.canAttack=true;
	}
	
	public boolean canAttack()
	{
		// realType 15 has extra gates: a free item slot must exist, no opposing bullet of type 23
		// may be in flight, and no other realType-15 monster may still be before its fire, so a
		// second one waits on the first.
		if(realType == 15)
		{
			int bomb_index = BattleManager.getInstance().getFreeItemPos(2);
			if(bomb_index == 0)
				return false;
			for(int i = 0; i < BattleManager.getInstance().oppBulletArray.size; i++)
			{
				Bullet b = (Bullet)BattleManager.getInstance().oppBulletArray.values[i];
				if(b.bullet_type == 23)
					return false;
			}
			for(int i = 0; i < BattleManager.getInstance().monsterArray.size; i++)
			{
				Monster m = (Monster)BattleManager.getInstance().monsterArray.values[i];
				if(m != this && m.realType == 15)
				{
					if(m.inShoot())
						return false;
				}
			}
		}
		// Besides the flag, no bit above the low seven of action_state may be set, meaning no
		// attack is running.
		return (canAttack && (action_state & ~0x7f) == 0);
	}
	
	/**
	 * Picks the valid turret with the largest isInRange result, where negative means out of range.
	 * Because of >=, a later turret wins a tie and a result of 0 still qualifies. target is reset
	 * first so a stale one is never reused.
	 */
	public boolean attack()
	{
        SortedArray turrets = BattleManager.getInstance().turretArray;
		target = null;
        int maxMonsterLen = 0;
		for( int i = 0; i < turrets.size; i++ )
		{
			Role turret = (Role)turrets.values[i];
			if( turret==null||turret.bRemove || turret.isDie() ||!turret.canAttacked)
				continue;
			
			int monsterLen = turret.isInRange(this, attr[4] );
			if( monsterLen < 0 )
				continue;
			
			if( monsterLen >= maxMonsterLen )
			{
                maxMonsterLen = monsterLen;
				target = turret;
			}
		}
		return target!=null;
	}
	public Monster(int type)
	{
		super();
		this.type=(byte)type;
		// Integer division groups types in sixes: types 1-6 give realType 1 and 7-12 give 2; type
		// 0 also gives 1 because -1/6 truncates to 0.
		realType = (type-1)/6+1;//通用怪物
		role_type=role_monster;
		initial();
	}
	public void initial() {
		// Type 0 is the placeholder: it uses the mst_15 sprite, cannot attack but can be hit,
		// reads the attr for type 1 and has a fixed 250 blood.
		if( type == 0 )
		{
			if( Constants.bResServer )
				spx=SpriteX2011.loadSpriteX
				(GameSystem.sceneBattle.getEffectSpxData("/guaiwu/mst_15.sprite"),GameSystem.sceneBattle.getEffectSpxImage("/guaiwu/mst_15-1.png"));
			else
				spx=SpriteX2011.loadSpriteX(ResManager.getInstance().getLocalData("/guaiwu/mst_15.sprite"),ResManager.getInstance().getLocalImage("/guaiwu/mst_15-1.png"));
			spx.setAction(5);
			canAttack = false;
			canAttacked = true;
			bShow = true;
			lv = 1;
			attr = NumbericalMode.getInstance().getMonsterAtrr(1);
			maxBlood = 250;
			curBlood = maxBlood;
		}
		else
		{
			// Resources come from the battle scene's effect loader when bResServer is set, and
			// from local resources otherwise.
			if( Constants.bResServer )
			{
				// realType below 10 is zero-padded, so realType 3 loads /guaiwu/mst_03.sprite and
				// mst_03-1.png.
				if( realType < 10 )
					spx=SpriteX2011.loadSpriteX(GameSystem.sceneBattle.getEffectSpxData("/guaiwu/mst_0"+realType+".sprite"),
					GameSystem.sceneBattle.getEffectSpxImage("/guaiwu/mst_0"+realType+"-1.png"));
				else
					spx=SpriteX2011.loadSpriteX(GameSystem.sceneBattle.getEffectSpxData("/guaiwu/mst_"+realType+".sprite"),
					GameSystem.sceneBattle.getEffectSpxImage("/guaiwu/mst_"+realType+"-1.png"));
			}
			else
			{
				if( realType < 10 )
					spx=SpriteX2011.loadSpriteX(ResManager.getInstance().getLocalData("/guaiwu/mst_0"+realType+".sprite"),
					ResManager.getInstance().getLocalImage("/guaiwu/mst_0"+realType+"-1.png"));
				else
					spx=SpriteX2011.loadSpriteX(ResManager.getInstance().getLocalData("/guaiwu/mst_"+realType+".sprite"),
					ResManager.getInstance().getLocalImage("/guaiwu/mst_"+realType+"-1.png"));
			}
			if( realType == 15 )
				spx.setAction(6);
			else if( realType == 5 )
				spx.setAction(3);
			else if( realType == 6 )
				spx.setAction(3);
			else
				spx.setAction(2);
			
			// Fills attr and sets blood to full for this type.
			setAtrr(lv);
		}
		imgShadow = ResManager.getInstance().getLocalImage("/ui/main/yinying.png");
		
		id++;

		addCollideRect(-40, -80, 40, 30);
	}

	@Override
	public void draw(Graphics g) {

	}

	/**
	 * Buffers are sorted by key. Those with a key up to showPriority are drawn beneath the sprite
	 * and the rest above it. j starts at buffers.size, so when no key exceeds showPriority the
	 * second loop draws nothing.
	 */
	@Override
	public void draw(Graphics g,int offx,int offy)
	{
		/** buffer绘制 */
		int i;
		int j = buffers.size;
		for( i = 0; i < buffers.size; i++ )
		{
			DrawInterface ibuffer = (DrawInterface)buffers.values[i];
			if( buffers.keys[i] > showPriority )
			{
				j = i;
				break;
			}
			ibuffer.draw(g,offx,offy);
		}
		if( bShow )
		{
			// The shadow is drawn only while hasBuffer reports 0 for the Appear buffer.
			if( hasBuffer(Buffer.type_Appear)==0)
			{
				g.drawImage(imgShadow, x+offx, y+offy, Graphics.HCENTER | Graphics.VCENTER);
            }
            // The placeholder sprite is drawn 40 pixels higher; setRedrawBack gets the same
            // coordinates as paint.
            if( type == 0 )
            {
			    spx.paint(g,x+offx,y+offy-40);
			    BattleManager.getInstance().setRedrawBack( spx,  x+offx,  y+offy-40 );
            }
            else
            {
			    spx.paint(g,x+offx,y+offy);
			    BattleManager.getInstance().setRedrawBack( spx,  x+offx,  y+offy );
            }
		}

		/** buffer绘制 */
		for( i = j; i < buffers.size; i++ )
		{
			DrawInterface ibuffer = (DrawInterface)buffers.values[i];
			ibuffer.draw(g,offx,offy);
		}
	}

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public byte getSortType() {
		return 0;
	}

	@Override
	public void update() {

		// Cooldown check. For example, attackFinish at tick 100 with attr[3] of 30 runs the
		// listener at tick 130, which sets canAttack again, and then the timer is disarmed.
		tick++;
		if(holdTicket!=0&&lastTicket!=0&&tick-holdTicket>=lastTicket)
		{
			if( iFinishedListener != null )
			{
				iFinishedListener.onFinished();
				iFinishedListener = null;
			}
			holdTicket = lastTicket=0;
		}
		
		super.update();
		
		// Placeholders and stopped monsters run only the timer and Role's update; they never
		// target anything or advance their sprite here.
		if( type == 0 || bStop )
			return;
		
		if( canAttack() )
		{
			if( attack() )
			{
				canAttack = false;
				bShoot = true;
				// Sets every bit from bit 7 upward; canAttack and the check below treat any of
				// those bits as an attack in progress.
				action_state |= 0xffffff80;
				attackBegin();
			}
		}
		
	    // spx.update reports whether the current action has ended; it is called before the idle
	    // check so the idle animation also advances.
	    boolean bOver = spx.update();
		if( ( action_state & ~0x7f ) == 0 )
			return;

		// At the end of the animation, the listed types finish here. Types 8, 15 and 16 freeze on
		// a frame and wait for their bullet's removal listener to call attackFinish. Any other
		// realType fires now and then finishes.
		if( bOver )
		{
			switch(realType)
			{
			case 1:
			case 2:
			case 3:
			case 5:
			case 7:
			case 11:
			case 12:
			case 17:
			case 18:
				attackFinish();
				break;
			case 8:
				spx.setFrame(2);
				break;
			case 15:
				spx.setFrame(3);
				break;
			case 16:
				spx.setFrame(4);
				break;
			default:
				fire(target,realType);
				attackFinish();
				break;
			}
		}
		else
		{
			// While the attack plays, each listed realType fires on its own frame; staying on that
			// frame again does no harm because fire clears bShoot.
			switch(realType)
			{
			case 1:
			case 2:
				if( spx.getFrame() == 2 )
					fire(target,realType);
				break;
			case 3:
				if( spx.getFrame() == 5 )
					fire(target,realType);
				break;
			case 5:
				if( spx.getFrame() == 0 )
					fire(target,realType);
				break;
			case 7:
				if( spx.getFrame() == 4 )
					fire(target,realType);
				break;
			case 8:
				if( spx.getFrame() == 1 )
					fire(target,realType);	
				break;
			case 11:
				if( spx.getFrame() == 2 )
					fire(target,realType);
				break;
			case 12:
				if( spx.getFrame() == 1 )
					fire(target,realType);
				break;
			case 15:
				if( spx.getFrame() == 3 )
					fire(target,realType);
				break;
			case 16:
				if( spx.getFrame() == 3 )
					fire(target,realType);
				break;
			case 17:
				if( spx.getFrame() == 6 )
					fire(target,realType);
				break;
			case 18:
				if( spx.getFrame() == 6 )
					fire(target,realType);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Score is added for every monster, placeholders included, but only real monsters update the
	 * death time and the remaining-monster count.
	 */
	@Override
	public void release() {
		super.release();
		spx.release();
		spx=null;
		imgShadow=null;
		if( type != 0 )
		{
			BattleManager.getInstance().setMonsterDieTime();
			BattleManager.getInstance().reduceMonster();
		}
		BattleManager.getInstance().point += getPoint();
	}

	public void fire(Role roleTarget,int type)
	{
		// bShoot is cleared before any check, so a failed shot still uses up the attack's one
		// shot.
		if( !bShoot )
			return;
		bShoot = false;

		//目标无效，则直接重置状态到待机
		if( roleTarget.bRemove || roleTarget.isDie() || !roleTarget.canAttacked )
		{
			attackFinish();
			return;
		}
		// Bullets start at the monster's position; some types move the start point to fit their
		// sprite.
		Bullet bullet = null;
		switch(type)
		{
			case 1:
				bullet = new Bullet(attr[2],this,roleTarget,x,y,type,attr[5],attr[4]);
				break;
			case 2:
				bullet = new Bullet(attr[2],this,roleTarget,x,y,type,attr[5],attr[4]);
				break;
			case 3:
				bullet = new Bullet(attr[2],this,roleTarget,x,y,type,attr[5],attr[4]);
				break;
			case 4:
				bullet = new Bullet(attr[2],this,roleTarget,x,y,type,attr[5],attr[4]);
				bullet.setPos(x, y-80);
				break;
			case 5:
			{
				// The result is treated as 1-based: 0 gives num -1 and no bullet, and the attack
				// still finishes in update when the animation ends.
				final int num = BattleManager.getInstance().getShortestExplode(this,1)-1;
				if (num >=0 )
				{
					bullet = new Bullet(attr[2],this,null,x,y,type,attr[5],attr[4]);
					bullet.setTargetPosition(BattleManager.myExplodePos[num][0],BattleManager.myExplodePos[num][1]);
					// When the bullet is removed, each turret key in explodeMap[num] is looked up
					// (a negative index means absent), and every live turret found gets a
					// BufferBomb carrying attr[2].
					bullet.setRemoveiFinishedListener(new IFinishedListener() {
						
						@Override
						public void onFinished() {
							for(int i=0;i<BattleManager.explodeMap[num].length;i++)
							{
								int id = BattleManager.getInstance().turretArray.get(BattleManager.explodeMap[num][i]);
								if (id>=0)
								{
									Turret turret=(Turret)BattleManager.getInstance().turretArray.values[id];
									if( turret == null||turret.isDie())
										continue;
									BufferBomb buffer = new BufferBomb(turret,1,attr[2]);
									turret.addBuffer(buffer);								
								}
							}
						}
					});
				}
			}
			break;
			case 6:
				bullet = new Bullet(attr[2],this,roleTarget,x,y,type,attr[5],attr[4]);
				bullet.setPos(x-35, y-23);
				break;
			case 7:
				bullet = new Bullet(attr[2],this,roleTarget,x,y,type,attr[5],attr[4]);
				break;
			case 8:
				bullet = new Bullet(attr[2],this,roleTarget,x,y,type,attr[5],attr[4]);
				bullet.setPos(x-15, y-60);
				// realType 8 finishes only when its bullet is removed, matching the frame hold in
				// update.
				bullet.setRemoveiFinishedListener(new IFinishedListener() {
					
					@Override
					public void onFinished() {
						attackFinish();
					}
				});
				for(int i = 0; i < BattleManager.getInstance().turretArray.size; i++) {
					Turret turret = (Turret)BattleManager.getInstance().turretArray.values[i];
					turret.setStrike(false);
				}
				break;
			case 9:
				bullet = new Bullet(attr[2],this,roleTarget,x,y,type,attr[5],attr[4]);
				break;
			case 10:
				bullet = new Bullet(attr[2],this,roleTarget,x,y,type,attr[5],attr[4]);
				break;
			case 11:
				bullet = new Bullet(attr[2],this,roleTarget,x,y,type,attr[5],attr[4]);
				bullet.setPos(x-38, y-36);
				break;
			case 12:
			{
				final int num = BattleManager.getInstance().getShortestExplode(this,1)-1;
				if (num >=0 )
				{
					bullet = new Bullet(attr[2],this,null,x,y,type,attr[5],attr[4]);
					bullet.setPos(x-40, y-80);
					bullet.setTargetPosition(BattleManager.myExplodePos[num][0],BattleManager.myExplodePos[num][1]);
					bullet.setRemoveiFinishedListener(new IFinishedListener() {
						
						@Override
						public void onFinished() {
							for(int i=0;i<BattleManager.explodeMap[num].length;i++)
							{
								int id = BattleManager.getInstance().turretArray.get(BattleManager.explodeMap[num][i]);
								if (id>=0)
								{
									Turret turret=(Turret)BattleManager.getInstance().turretArray.values[id];
									if( turret == null||turret.isDie())
										continue;
									BufferBomb buffer = new BufferBomb(turret,1,attr[2]);
									turret.addBuffer(buffer);								
								}
							}
						}
					});
				}
			}
			break;
			case 13:
				bullet = new Bullet(attr[2],this,roleTarget,x,y,type,attr[5],attr[4]);
				break;
			case 14:
				bullet = new Bullet(attr[2],this,roleTarget,x,y,type,attr[5],attr[4]);
				break;
			case 15:
			{
				// Same slot rule as canAttack. The index is 1-based, so slot index-1 is used, and
				// with no free slot nothing is fired.
				final int index = BattleManager.getInstance().getFreeItemPos(2);
				if(index == 0)
					return;
				bullet = new Bullet(attr[2],this,null,x,y,type,attr[5],attr[4]);
				bullet.setTargetPosition(BattleManager.oppyItemPos[index-1][0], BattleManager.oppyItemPos[index-1][1]);
				// On removal the attack ends and a type 0 placeholder is placed on the slot,
				// stored in monsterArray under index+100, with that key written to oppsItemID.
				bullet.setRemoveiFinishedListener(new IFinishedListener() {
					@Override
					public void onFinished() {
						attackFinish();
						Monster m0 = new Monster(0);
						m0.initial();
						m0.setPosition(BattleManager.oppyItemPos[index-1][0], BattleManager.oppyItemPos[index-1][1]);
						BattleManager.getInstance().monsterArray.put(index + 100, m0);
						BattleManager.getInstance().oppsItemID[index-1] = index+100;
					}
				});
			}
				break;
			case 16:
				bullet = new Bullet(attr[2],this,roleTarget,x,y,type,attr[5],attr[4]);
				bullet.setPos(x-55, y-88);
				bullet.setRemoveiFinishedListener(new IFinishedListener() {
					
					@Override
					public void onFinished() {
						attackFinish();
					}
				});
				for(int i = 0; i < BattleManager.getInstance().turretArray.size; i++) {
					Turret turret = (Turret)BattleManager.getInstance().turretArray.values[i];
					turret.setStrike(false);
				}
				break;
			case 17:
				bullet = new Bullet(attr[2],this,roleTarget,x,y,type,attr[5],attr[4]);
				break;
			case 18:
				bullet = new Bullet(attr[2],this,roleTarget,x,y,type,attr[5],attr[4]);
				break;
			default:
				break;
		}
		if( bullet != null )
		{
			bullet.initial();
			// Bullets are keyed by their own priority. The sound id is offset from the
			// monster-bullet base by type-1, so type 1 plays the base sound.
			BattleManager.getInstance().oppBulletArray.put(bullet.getPriority(),bullet);
			GameSound.playSound((byte)(GameSound.type_eff_monster_bullet_0+type-1));
		}		
		
	}
	void attackBegin()
	{
		spx.setAction(1);
	}
	
	/**
	 * Does nothing once dead. Otherwise it returns to the idle action, clears action_state
	 * entirely (x & ~x is 0), arms the cooldown from tick and attr[3], and queues the callback
	 * that sets canAttack again. The external attackFinishedListener fires once and is then
	 * dropped.
	 */
	public void attackFinish()
	{
		if( !isDie() )
		{
			spx.setAction(0);
			action_state &= ( ~action_state );
			holdTicket = tick;
			lastTicket = attr[3];
			setAfterFramesDo(new IFinishedListener() {
				
				@Override
				public void onFinished() {
					canAttack = true;
				}
			});
			if( attackFinishedListener != null )
			{
				attackFinishedListener.onFinished();
				attackFinishedListener = null;
			}
		}
	}
	/**
	 * Replaces any pending cooldown callback.
	 */
	void setAfterFramesDo(IFinishedListener iFinishedListener)
	{
		this.iFinishedListener = iFinishedListener;
	}
	
	/**
	 * attr is looked up by type; the lv argument is only stored.
	 */
	void setAtrr(int lv)
	{
		this.lv = lv;
		attr = NumbericalMode.getInstance().getMonsterAtrr(type);
		maxBlood = attr[1];
		curBlood = maxBlood;
	}
	
	/**
	 * Height of the current frame's bounds, so it can change with the animation.
	 */
	public int getHeight()
	{
		SpriteX2011.SpxRectBound bound = new SpriteX2011.SpxRectBound();
		spx.getFrameBound(bound);
		
		return bound.getHeight();
	}
	public int getSun()
	{
		return attr[6];
	}
	
	/**
	 * Score value, held as the last entry of attr and added to BattleManager's point on release.
	 */
	public int getPoint()
	{
		return attr[attr.length-1];
	}
	
	@Override
	public SpriteX2011 getSpx()
	{
		return spx;
	}
	
	/**
	 * Steps the frame counter back, cancelling one update increment and so delaying the cooldown
	 * by one tick.
	 */
	public void holdTicket() {
		tick--;
	}
	
	/**
	 * True from the start of an attack until fire runs; canAttack of other realType-15 monsters
	 * checks it.
	 */
	public boolean inShoot(){
		return bShoot;
	}
}
