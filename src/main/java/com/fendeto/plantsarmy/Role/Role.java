/*
 * Base for battle units that holds position, health, state flags and a priority-sorted list of
 * buffers attached to the unit. Subclasses drive update(), which advances every buffer and flags
 * finished ones as removed. Damage enters through reduceBlood(), which marks the unit dying and
 * attaches a death effect; a monster's death also shows an item or gold reward on the hero, while
 * any other role's death counts a kill. The collision helpers pass the current x and y to the
 * BaseCollid versions. release() tears down the buffers and fires the die listener once; after it,
 * buffers is null until a subclass recreates it.
 */
package com.fendeto.plantsarmy.Role;

import com.fendeto.engine.debug.Logger;
import com.fendeto.engine.display.Rect;
import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.tools.MathTool;
import com.fendeto.engine.tools.SortedArray;
import com.fendeto.engine.valueProperty.ValuePropertyManager;
import com.fendeto.plantsarmy.AreaControl;
import com.fendeto.plantsarmy.BaseCollid;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.DrawInterface;
import com.fendeto.plantsarmy.GameSystem;
import com.fendeto.plantsarmy.IFinishedListener;
import com.fendeto.plantsarmy.buffer.Buffer;
import com.fendeto.plantsarmy.buffer.BufferDie;
import com.fendeto.plantsarmy.buffer.BufferShowBlood;
import com.fendeto.plantsarmy.buffer.BufferShowWord;
import com.fendeto.plantsarmy.scene.SceneBattle;

import javax.microedition.lcdui.Graphics;

public abstract class Role extends BaseCollid implements DrawInterface {

	/**
	 * Shared by every role because it is static. Turret.initial increments it and getShowPriority
	 * adds its current value, so at any moment all roles get the same offset.
	 */
	static int id;
	int showPriority = 100;
	public int x;
	public int y;

	/**
	 * As a byte this is negative, so OR-ing it into the int action_state sign-extends to
	 * 0xFFFFFF80. Turret tests that whole mask to see whether an attack is in progress.
	 */
	public static final byte ACTION_ATTACK = (byte) 0x80;
	public static final byte ACTION_DIR_LEFT = 0x20;
	public static final byte ACTION_DIR_RIGHT = 0x40;

	public static final byte DIR_NO = 0x1;
	public static final byte DIR_UP = 0x2;
	public static final byte DIR_DOWN = 0x4;
	public static final byte DIR_LEFT = 0x8;
	public static final byte DIR_RIGHT = 0x10;

	public static final byte role_monster = 1;
	public static final byte role_turret = 2;

	public static byte Moving = 30;

	public byte role_type;

	public int maxBlood;
	public int curBlood;

	public byte type;
	int lv = 1;
	public boolean canAttacked = false;
	public boolean canAttack = false;
	public int action_state;

	public boolean bShow = true;
	public boolean bDying;
	public boolean bInvincible = false;
	public boolean bAlive = true;
	public boolean bRemove;

	public IFinishedListener dieFinishedListener;
	public IFinishedListener attackFinishedListener;
	
	public boolean bStop;
	/**
	 * Keyed by each buffer's show priority; Turret.draw compares these keys with showPriority to
	 * decide which buffers paint beneath the body and which above it.
	 */
	public SortedArray buffers = new SortedArray(2);

	public abstract SpriteX2011 getSpx();
	
	public int getShowPriority() {
		return showPriority + id;
	}

	public void setDieFinishedListener(IFinishedListener dieFinishedListener) {
		this.dieFinishedListener = dieFinishedListener;
	}

	public void setAttackFinishedListener(IFinishedListener attackFinishedListener) {
		this.attackFinishedListener = attackFinishedListener;
	}

	public int getY() {
		return y;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void addBuffer(Buffer buffer) {
		buffers.put(buffer.getShowPriority(), buffer);
	}

	/**
	 * Returns how many buffers of the given type are among the first size entries, rather than a
	 * yes/no answer.
	 */
	public int hasBuffer(byte bufferType){
		int num = 0;
		for (int i = 0; i < buffers.size; i++) {
			Buffer temp = (Buffer) buffers.values[i];
			if(temp != null && temp.type == bufferType)
				num++;
		}
		return num;
	}
	
	/**
	 * Walks from the last entry down, removing and releasing every buffer of the given type, and
	 * returns how many were dropped.
	 */
	public int reduceBuffer(byte bufferType){
		int num = 0;
		for (int i = buffers.size-1; i >= 0; i--) {
			Buffer temp = (Buffer) buffers.values[i];
			if(temp != null && temp.type == bufferType){
				num++;
				buffers.remove(temp);
				temp.release();
			}
				
		}
		return num;
	}
	
	/**
	 * Scans the whole backing array rather than just size entries, skipping null slots, and
	 * returns the first match or null.
	 */
	public Buffer getBuffer(byte type) {
		Buffer temp;
		for (int i = 0; i < buffers.values.length; i++) {
			temp = (Buffer) buffers.values[i];
			if (temp != null && temp.type == type)
				return temp;
		}
		return null;
	}

	public void removeAllBuffer() {
		for (int i = buffers.values.length-1; i >=0 ; i--) {
			Buffer buffer = (Buffer)buffers.values[i];
			if (buffer != null)
				buffer.release();
		}
		buffers.clear();
	}
	
	/**
	 * Entries up to size are released without a null check. The die listener fires at most once
	 * because it is cleared right after the call.
	 */
	public void release() {
		for (int i = buffers.size-1; i >=0; i--) {
			Buffer buffer = (Buffer)buffers.values[i];
			buffer.release();
		}
		buffers.clear();
		// Turret.initial creates a new array when it finds this null.
		buffers = null;
		if (dieFinishedListener != null) {
			dieFinishedListener.onFinished();
			dieFinishedListener = null;
		}
		collideRect = null;
	}
	
	public Rect[] getCollideRect(){
		return getCollideRect(x, y);
	}
	
	public boolean collideWith(Rect rect){
		return collideWith(rect, x, y);
	}
	
	public boolean collideWith(Rect[] rects){
		return collideWith(rects, x, y);
	}
	
	public Rect collideRect(Rect rect) {
		return collideRect(rect, x, y);
	}

	public Rect collideRect(Rect[] rects) {
		return collideRect(rects, x, y);
	}
	
	public void setType(int type) {
		this.type = (byte) type;
	}

	public void draw(Graphics g) {
	}

	public void draw(Graphics g, int offsetX, int offsetY) {
		
	}

	/**
	 * True only once fully dead, whereas isDie also counts dying and removed units.
	 */
	public boolean isAllDie() {
		return !bAlive;
	}

	public boolean isDie() {
		return !bAlive || bDying || bRemove;
	}

	public void update() {
		// Buffers whose update returns true are only flagged with setRemoved, not taken out of the
		// array here.
		for (int i = 0; i < buffers.size; i++) {
			Buffer buffer = (Buffer) buffers.values[i];
			if (buffer.update()) {
				buffer.setRemoved();
			}
		}
		
	}

	/**
	 * 角色到某个角色的距离平方 <= dpi平方为在射程内（返回值 >= 0）
	 */
	public int isInRange(Role role, int dpi) {
		// Example: dpi 10 with offsets 6 and 8 gives 100 - 100 = 0, just in range; a larger result
		// means the role is closer.
		return (dpi * dpi - (MathTool.square(x - role.x) + MathTool.square(y - role.y)));
	}
	
	public int isInRange(int x, int y, int dpi) {
		return (dpi * dpi - (MathTool.square(this.x - x) + MathTool.square(this.y - y)));
	}

	/**
	 * 获取某个点到角色的 距离平方
	 * @return 距离平方 
	 */
	public int getLen(int x, int y) {
		return  (MathTool.square(this.x - x) + MathTool.square(this.y - y));
	}
	
	/**
	 * 图层类型 
	 */
	public byte getTypeInfo() {
		return type_Role;
	}

	public void setRemoved() {
		bRemove = true;
	}

	public boolean getRemoved() {
		return bRemove;
	}

	public int getBlood() {
		return curBlood;
	}

	/**
	 * Set before damage is applied. Values above 100 carry a Buffer type plus 100; smaller values
	 * are matched directly to pick the death effect.
	 */
	int lastAttackedType;
	
	/**
	 * Returns true only on the hit that kills. Dead, dying, removed or invincible units take no
	 * damage and return false.
	 */
	public boolean reduceBlood(int value) {
		if (isDie() || bInvincible)
			return false;
		curBlood -= value;
		if (curBlood <= 0) {
			curBlood = 0;
			bDying = true;
			bShow = false;
			//死亡动画
			if(lastAttackedType-100 > 0){
				if(lastAttackedType-100 == Buffer.type_car){
					addBuffer(new BufferDie(this , 1));
				}else if(lastAttackedType-100 == Buffer.type_bomb){
					addBuffer(new BufferDie(this , 2));
				}else{
					Logger.out.println("伤害类型未设置！");
				}
			}else{
				switch(lastAttackedType){
					case 5:
					case 6:
					case 7:
					case 8:
						addBuffer(new BufferDie(this , 2));
						break;
					default:
						addBuffer(new BufferDie(this , 1));
				}
			}
			
				
			// Rewards are skipped while a story is shown. The reward is credited only when its
			// floating word finishes, so the item count is saved, or the gold added, at that
			// point.
			if(role_type == role_monster){
				if(!SceneBattle.bStoryShowing){
					final Monster monster = (Monster)this;
					if(BattleManager.getInstance().canDropItem()){
						final int itemtype = BattleManager.getInstance().dropItem();
						BufferShowWord bufferShowWord = new BufferShowWord(BattleManager.getInstance().hero,4,itemtype);
						bufferShowWord.setPosition(monster.getX(),monster.getY());
						bufferShowWord.setFinishListener(new IFinishedListener(){
							public void onFinished() {
								ValuePropertyManager.instance.props[itemtype].addNumber();
								GameSystem.saveShopItem(AreaControl.bSaveData());
							}
						});
						BattleManager.getInstance().hero.addBuffer(bufferShowWord);
					}else{
						BufferShowWord bufferShowWord = new BufferShowWord(BattleManager.getInstance().hero,3,monster.getSun());
						bufferShowWord.setPosition(monster.getX(),monster.getY());
						bufferShowWord.setFinishListener(new IFinishedListener(){
							public void onFinished() {
								BattleManager.getInstance().addGold(monster.getSun());
							}
						});
						BattleManager.getInstance().hero.addBuffer(bufferShowWord);
					}
					
				}
			}else{
				// Reached for every non-monster death, turrets included.
				BattleManager.getInstance().killedNum++;
				if(BattleManager.getInstance().killedNum > 1 && BattleManager.getInstance().canTriggerTip(4)){
					BattleManager.getInstance().triggerTip(4);
				}
			}
			return true;
		} else {
			//阵地危机提示
			if(role_type == role_turret){
				// Integer percentages: with maxBlood 250 the limits are 75 and 125, so 100 health
				// triggers tip 2 only. The 30% check comes first, so the lower threshold takes
				// precedence.
				if(this.curBlood <= this.maxBlood*30/100){
					if(BattleManager.getInstance().canTriggerTip(3)){
						BattleManager.getInstance().triggerTip(3);
					}
				}else if(this.curBlood <= this.maxBlood*50/100){
					if(BattleManager.getInstance().canTriggerTip(2)){
						BattleManager.getInstance().triggerTip(2);
					}
				}
			}
			// 显示头顶血条
			if (!bRemove) {
				//如果是防御塔
				if(role_type == role_turret){
					//显示掉血
					BufferShowBlood bufferShowBlood = (BufferShowBlood) getBuffer(Buffer.type_showblood);
					// Turrets only re-show an existing blood bar and never add one here.
					if(bufferShowBlood != null){
						bufferShowBlood.setShow(true);
					}
				}else{
					// Other roles get a bar on their first surviving hit, and no duplicate
					// afterwards.
					if (hasBuffer(Buffer.type_showblood)==0) {
						addBuffer(new BufferShowBlood(this));
					}
				}
			}
			return false;
		}
	}

	public void recovery(int value){
		// Example: maxBlood 100, curBlood 90 and value 20 give 100, not 110.
		curBlood = MathTool.min(maxBlood,curBlood+value);
	}
	
	public int getLv() {
		return lv;
	}

	public void setLv(int lv) {
		this.lv = lv;
	}

	public boolean isHurt(){
		return curBlood!=maxBlood;
	}
	
	public void setInvincible(boolean flag) {
		bInvincible = flag;
	}

	public void setLastAttackedType(int type) {
		this.lastAttackedType = type;
	}

	//**********************************池*********************

	public boolean bRecycle;
	
	public void setRecycle() {
		bRecycle = true;
	}
	
	//**********************************池*********************
}
