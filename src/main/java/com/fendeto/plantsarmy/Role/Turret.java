/*
 * Defensive unit that picks the nearest attackable monster in range, plays an attack animation,
 * launches a Bullet at a moment set by its type, then waits out a cooldown before attacking again.
 * update() drives the cycle: it counts ticks, fires the pending cooldown listener, advances
 * buffers, starts an attack when canAttack() and attack() both succeed, and steps the sprite.
 * fire() builds the type's projectile; for area types it attaches a removal listener that damages
 * the monsters mapped to an explode position. attackFinish() clears the attack state and arms the
 * cooldown, while initial() and lvUp() load the sprite and stats for the current type and level.
 */
package com.fendeto.plantsarmy.Role;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.engine.timer.ITask;
import com.fendeto.engine.tools.MathTool;
import com.fendeto.engine.tools.SortedArray;
import com.fendeto.game.GameSound;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.Battle.Item.Bullet;
import com.fendeto.plantsarmy.DrawInterface;
import com.fendeto.plantsarmy.GameSystem;
import com.fendeto.plantsarmy.IFinishedListener;
import com.fendeto.plantsarmy.NumbericalMode;
import com.fendeto.plantsarmy.buffer.BufferBomb;
import com.fendeto.plantsarmy.buffer.BufferBoundBomb;
import com.fendeto.plantsarmy.scene.SceneBattle;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Turret extends Role {

	/**
	 * Set when an attack starts and cleared by fire(), so each attack launches at most one shot
	 * even if the trigger frame is seen again.
	 */
	boolean bShoot;
	int tick;

	public Role target;

	int attackCD;
	int damage;
	int attackLen;
	int attackVec;

	int RecycleCost;
	int buildCost;

	SpriteX2011 spx;
	Image imgShadow;
	IFinishedListener iFinishedListener;

	/**
	 * Tick at which the cooldown began, and its length; while either is zero no cooldown listener
	 * is pending.
	 */
	int holdTicket = 0;
	int lastTicket = 0;
	
	public boolean bStrike;

	public void setCanAttack(){
		canAttack = true;
	}
	
	public void setCanNotAttack(){
		canAttack = false;
	}
	
	public void setStrike(boolean flag) {
		bStrike = flag;
	}
	
	public boolean getStrike(){
		return bStrike;
	}
	
	public boolean canAttack() {
		// The mask matches the sign-extended ACTION_ATTACK bits, so this is false while an attack
		// animation runs.
		return canAttack && ((action_state & 0xffffff80) == 0);
	}

	public boolean attack() {
		SortedArray monsArray = BattleManager.getInstance().monsterArray;
		target = null;
		int len = 0;
		// Keeps the largest dpi² minus distance², which is the closest monster in range; ties go
		// to the later entry. Example: with attackLen 100, monsters at distance 60 and 80 score
		// 6400 and 3600, so the first is chosen.
		for (int i = 0; i < monsArray.size; i++) {
			Role role = (Role) monsArray.values[i];

			if (role.bRemove == false && !role.isDie() && role.canAttacked) {
				int temp = role.isInRange(this, attackLen);
				if (temp >= 0 && temp >= len) {
					len = temp;
					target = role;
				}
			}
		}

		return target != null;
	}

	public Turret(int type) {
		this.type = (byte) type;
		role_type = role_turret;
	}

	public int getTurretType() {
		return type;
	}

	/**
	 * Resets every state flag, loads the sprite for the type and level, and reapplies the level's
	 * stats, which also refills health.
	 */
	public void initial() {
		bShoot = false;
		tick = 0;
		bDying = false;
		bAlive = true;
		bRemove = false;
		canAttacked = true;
		canAttack = true;
		bShow = true;
		action_state = 0;
		Image img;
		// Type 9 uses an item sprite, never attacks, and is fixed at level 3; setAtrr gives it 400
		// health.
		if(type == 9){
			img = ResManager.getInstance().getLocalImage("/daoju/dj_3.png");
			spx = SpriteX2011.loadSpriteX("/daoju/dj_3.sprite",img);
			canAttack = false;
			bShow = true;
			lv = 3;
		}else{
			// Example: type 3 at level 2 loads /turrets/3/turret_03_2.png and the matching .sprite
			// file.
			img = ResManager
					.getInstance()
					.getLocalImage(
							"/turrets/" + type + "/turret_0" + type + "_"
									+ lv + ".png");
			spx = SpriteX2011.loadSpriteX("/turrets/" + type + "/turret_0"
					+ type + "_" + lv + ".sprite", img);
			// Called while tick is 0, so holdTicket stays 0 and no cooldown is armed; canAttack
			// was already set above.
			attackFinish();
		}
		
		if(buffers == null){
			buffers = new SortedArray(2);
		}
		imgShadow = ResManager.getInstance().getLocalImage("/ui/main/yinying.png");
		// Bumps the shared static counter that getShowPriority adds.
		id++;
		setAtrr(lv);
		// Cleared before the box is added again.
		collideRect = null;
		addCollideRect(-40, -80, 40, 20);
	}

	public void draw(Graphics g) {

	}

	public void draw(Graphics g, int offsetX, int offsetY) {
		// Buffers keyed at or below showPriority paint beneath the body. temp marks the first
		// buffer above it and stays at size when there is none, so the second loop then draws
		// nothing.
		int temp = buffers.size;
		for (int i = 0; i < buffers.size; i++) {
			DrawInterface drawInterface = (DrawInterface) buffers.values[i];
			if (buffers.keys[i] > showPriority) {
				temp = i;
				break;
			}
			drawInterface.draw(g, offsetX, offsetY);
		}

		if (bShow) {
			g.drawImage(imgShadow, x + offsetX, y + offsetY, Graphics.VCENTER
					| Graphics.HCENTER);
			// Type 8 first paints action 2 beneath its current action, then restores the action
			// and frame so the normal paint and animation carry on unchanged.
			if(type == 8){
				int actionIndex = spx.getAction();
				int frameIndex = spx.getFrame();
				spx.setAction(2);
				spx.paint(g,x + offsetX, y + offsetY);
				GameSystem.sceneBattle.setRedrawBack(spx, x + offsetX, y + offsetY);
				spx.setAction(actionIndex);
				spx.setFrame(frameIndex);
			}
			spx.paint(g, x + offsetX, y + offsetY);
			GameSystem.sceneBattle.setRedrawBack(spx, x + offsetX, y + offsetY);
		}

		for (int i = temp; i < buffers.size; i++) {
			DrawInterface drawInterface = (DrawInterface) buffers.values[i];
			drawInterface.draw(g, offsetX, offsetY);
		}
	}

	public int getPriority() {
		return 0;
	}

	public byte getSortType() {
		return 0;
	}

	public void update() {
		tick++;

		// Fires the cooldown listener once attackCD ticks have passed since attackFinish. Example:
		// finishing at tick 50 with attackCD 30 re-enables attacking at tick 80.
		if (holdTicket != 0 && lastTicket != 0
				&& tick - holdTicket >= lastTicket) {
			if (iFinishedListener != null) {
				iFinishedListener.onFinished();
				iFinishedListener = null;
			}
			lastTicket = 0;
			holdTicket = 0;
		}

		super.update();

		// A stopped turret still runs its cooldown and buffers, but neither attacks nor animates.
		if (bStop)
			return;
		
		if (canAttack() && attack()) {
			bShoot = true;
			canAttack = false;
			// canAttack is dropped at once, so no new target search happens until the cooldown
			// listener restores it.
			action_state |= ACTION_ATTACK;
			attackBegin();
		}
		BattleManager.getInstance().setRedrawBack(spx, x, y);
		if((action_state & 0xffffff80) != 0){
			// When the sprite update returns true, types 6 and 8 shoot and every type ends its
			// attack; otherwise the remaining types shoot on their own launch frame.
			if (spx.update()) {
				switch (type) {
				case 6:
				case 8:
					fire(target, type);
					break;
				default:
					break;
				}
				attackFinish();
			} else {
				// 攻击动画播放到指定帧时发射
				switch (type) {
				case 1:
					if(spx.getFrame() == 6)
						fire(target, type);
					break;
				case 2:
					if(spx.getFrame() == 8)
						fire(target, type);
					break;
				case 3:
					if(spx.getFrame() == 6)
						fire(target, type);
					break;
				case 4:
					if(spx.getFrame() == 7)
						fire(target, type);
					break;
				case 5:
					if(spx.getFrame() == 17)
						fire(target, type);
					break;
				case 7:
					if(spx.getFrame() == 7)
						fire(target, type);
					break;
				}
			}
		}else{
			spx.update();
		}
		
		
	}
	
	public void release(){
		super.release();
		spx.release();
		spx = null;
		imgShadow = null;
	}
	

	/**
	 * Consumes bShoot. If the target is gone, no bullet is made and the attack ends at once.
	 */
	public void fire(final Role role, int type) {
		if (bShoot) {
			bShoot = false;
			if (role.bRemove == false && !role.isDie() && role.canAttacked) {

				Bullet bullet = null;
				switch (type) {
				case 1:
					bullet = new Bullet(damage, this, role, x, y,type, attackVec, attackLen);
						bullet.setPos(x + 28, y - 35);
						// At level 3 a second bullet with half damage is queued through the battle
						// timer and plays its own sound when it is added.
						if(lv == 3){
							final Bullet bullet2 = new Bullet(damage/2, this, role, x, y,type, attackVec, attackLen);
							bullet2.setPos(x + 28, y - 35);
							bullet2.initial();
							BattleManager.getInstance().timer.callLater(new ITask(){
								public int run(Object obj, int nArg1, int nArg2) {
									BattleManager.getInstance().myBulletArray.put(bullet2.getPriority(),bullet2);
									GameSound.playSound((byte)(GameSound.type_eff_plant_bullet_0+Turret.this.type-1)); 
									return 0;
								}}, null);
						}
					break;
				case 2:
					bullet = new Bullet(damage, this, role, x, y,type, attackVec, attackLen);
					bullet.setPos(x -15, y - 45);
					break;
				case 3:
					bullet = new Bullet(damage, this, role, x, y, type, attackVec, attackLen);
					bullet.setPos(x + 60, y - 40);
					break;
				case 4:
					bullet = new Bullet(damage, this, role, x, y,type, attackVec, attackLen);
					bullet.setPos(x + 15, y - 30);
					break;
				case 5:
					bullet = new Bullet(damage, this, role, x, y,type, attackVec, attackLen);
					bullet.setPos(x, y - 60);
					break;
				case 6:
					// Index into the explode position tables. A result below zero means there is
					// no position, so no shot is made.
					final int num1 = BattleManager.getInstance().getShortestExplode(this, 2)-1;
					if(num1 >= 0){
						bullet = new Bullet(damage, this, null, x, y,type, attackVec, attackLen);
						bullet.setPos(x, y - 30);
						bullet.setTargetPosition(BattleManager.oppsExplodePos[num1][0], BattleManager.oppsExplodePos[num1][1]);
						bullet.setRemoveiFinishedListener(new IFinishedListener(){
							public void onFinished() {
								// Bombs each of the four monster keys in this position's map row
								// that is still found, alive and attackable, then returns the
								// sprite to idle unless the turret has died.
								for(int i=0;i<4;i++){
									int temp = BattleManager.getInstance().monsterArray.get(BattleManager.explodeMap[num1][i]);
									if(temp >= 0){
										Monster monster = (Monster)BattleManager.getInstance().monsterArray.values[temp];
										if(monster != null && !monster.isDie() && monster.canAttacked){
											BufferBomb bufferBomb = new BufferBomb(monster,2,damage);
											bufferBomb.setLastDamage(damage,5);
											bufferBomb.setShow(true);
											monster.addBuffer(bufferBomb);
										}
									}
								}
								if(!isDie() && !bRemove)
									spx.setAction(0);
							}});
						// Held in action 2 until the bullet's removal listener resets it.
						spx.setAction(2);
					}

					break;
				case 7:
					bullet = new Bullet(damage, this, role, x, y,type, attackVec, attackLen);
					bullet.setPos(x + 27, y - 55);
					break;
				case 8:
					// During a story the shot goes straight at the target instead of at an explode
					// position.
					if(SceneBattle.bStoryShowing){
						if(role != null){
							bullet = new Bullet(damage, this, role, x, y,type, attackVec, attackLen);
							spx.setAction(2);
							bullet.setRemoveiFinishedListener(new IFinishedListener(){
								public void onFinished() {
									if(!isDie() && !bRemove)
										spx.setAction(0);
								}});
						}
					}else{
						final int num2 = BattleManager.getInstance().getShortestExplode(this, 2)-1;
						if(num2 >= 0){
							bullet = new Bullet(damage, this, null, x, y,type, attackVec, attackLen);
							bullet.setTargetPosition(BattleManager.oppsExplodePos[num2][0], BattleManager.oppsExplodePos[num2][1]);
							bullet.setRemoveiFinishedListener(new IFinishedListener(){
								public void onFinished() {
									// Unlike type 6, this damages directly through reduceBlood
									// across the whole map row, then shows a bound-bomb effect at
									// the position through the hero.
									for(int i=0;i<BattleManager.explodeMap[num2].length;i++){
										int temp = BattleManager.getInstance().monsterArray.get(BattleManager.explodeMap[num2][i]);
										if(temp >= 0){
											Monster monster = (Monster)BattleManager.getInstance().monsterArray.values[temp];
											if(monster != null && !monster.isDie() && monster.canAttacked){
												monster.reduceBlood(damage);
											}
										}
									}
									BattleManager manager = BattleManager.getInstance();
									manager.hero.addBuffer(new BufferBoundBomb(manager.hero,BattleManager.oppsExplodePos[num2][0],BattleManager.oppsExplodePos[num2][1]));
									if(!isDie() && !bRemove)
										spx.setAction(0);
								}});
							spx.setAction(2);
						}
					}
					break;
				}
				if (bullet != null) {
					bullet.initial();
					BattleManager.getInstance().myBulletArray.put(bullet.getPriority(),bullet);
					// Type 1 plays type_eff_plant_bullet_0, and each later type the next sound.
					GameSound.playSound((byte)(GameSound.type_eff_plant_bullet_0+type-1)); 
				}
			} else {
				attackFinish();
			}
		}
	}

	void attackBegin() {
		spx.setAction(1);
	}

	public void attackFinish() {
		if (!isDie()) {
			// Types 6 and 8 keep their current action here; their bullet listeners return them to
			// action 0.
			switch (type) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 7:
				spx.setAction(0);
				break;
			}
			// x & ~x is always 0, so this clears every state bit, including the sign-extended
			// attack bits.
			action_state &= ~action_state;
			holdTicket = tick;
			lastTicket = attackCD;
			// Replaces any pending listener. It only restores canAttack and leaves target
			// selection to the next update.
			setAfterFramesDo(new IFinishedListener() {
				public void onFinished() {
					canAttack = true;
				}
			});
			// One-shot: cleared after firing so a later attack does not call it again.
			if(attackFinishedListener != null){
				attackFinishedListener.onFinished();
				attackFinishedListener = null;
			}
		}
	}

	public void lvUp() {
		// Capped at 3. setAtrr resets curBlood to the new maximum, so levelling up also heals
		// fully.
		lv = MathTool.min(3, lv + 1);
		setAtrr(lv);
		if (spx != null) {
			spx.release();
			spx = null;
		}
		Image img = ResManager
				.getInstance()
				.getLocalImage(
						"/turrets/" + type + "/turret_0" + type + "_" + lv
								+ ".png");
		spx = SpriteX2011.loadSpriteX("/turrets/" + type + "/turret_0" + type
				+ "_" + lv + ".sprite", img);
		// Arms a cooldown from the current tick and returns the new sprite to idle.
		attackFinish();
	}

	void setAfterFramesDo(IFinishedListener iFinishedListener) {
		this.iFinishedListener = iFinishedListener;
	}

	/**
	 * Copies attackLen, attackCD, damage, both costs, attackVec and health for this type and level
	 * from NumbericalMode; type 9 only gets 400 health.
	 */
	void setAtrr(int lv) {
		if(type == 9){
			curBlood = maxBlood =400;
			return;
		}
		attackLen = NumbericalMode.getInstance().getTurretAttackLen(type, lv);
		attackCD = NumbericalMode.getInstance().getTurretInterval(type, lv);
		damage = NumbericalMode.getInstance().getTurretDamage(type, lv);
		buildCost = NumbericalMode.getInstance().getTurretCost(type, lv);
		RecycleCost = NumbericalMode.getInstance()
				.getTurretRecycleCost(type, lv);
		attackVec = NumbericalMode.getInstance().getTurretAttackVec(type, lv);
		curBlood = maxBlood = NumbericalMode.getInstance().getTurretBlood(type, lv);
	}
	
	/**
	 * Height of the current frame's bounds; a new bound object is made on each call.
	 */
	public int getHeight(){
		SpriteX2011.SpxRectBound bound = new SpriteX2011.SpxRectBound();
		spx.getFrameBound(bound);
		return bound.getHeight();
	}
	
	public SpriteX2011 getSpx() {
		return spx;
	}
	
}
