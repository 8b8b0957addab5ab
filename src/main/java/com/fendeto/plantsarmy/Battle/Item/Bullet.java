/*
 * Drives one battle projectile from launch to impact. The constructor maps the firer's shot type
 * to one of 26 bullet kinds, counts live bullets per kind and level, and copies the target
 * position. initial() must run next: it computes the travel angle, loads the shared sprite for
 * that kind and level, and attaches an arcing OvalMoving or a straight MoveLine. update() advances
 * the mover or the sweeping laser. draw() derives animation frames, collide() applies damage
 * through the battle timer, and release() frees the shared sprite once no bullet of that kind and
 * level is left.
 */
package com.fendeto.plantsarmy.Battle.Item;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.resource.ResManager;
import com.fendeto.engine.timer.ITask;
import com.fendeto.engine.tools.MathTool;
import com.fendeto.engine.tools.OtherTool;
import com.fendeto.game.GameSound;
import com.fendeto.plantsarmy.Battle.BattleManager;
import com.fendeto.plantsarmy.GameSystem;
import com.fendeto.plantsarmy.Item.Move.MoveLine;
import com.fendeto.plantsarmy.Item.Move.OvalMoving;
import com.fendeto.plantsarmy.Role.Role;
import com.fendeto.plantsarmy.Role.Turret;
import com.fendeto.plantsarmy.buffer.Buffer;
import com.fendeto.plantsarmy.buffer.BufferExplorer;
import com.fendeto.plantsarmy.buffer.BufferStun;
import com.fendeto.plantsarmy.scene.SceneBattle;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 角色子弹
 */
public class Bullet extends Item {
	/**
	 * Number of bullet kinds; bullet_type runs 1..bulletNum and is used as bullet_type - 1 to
	 * index the per-kind tables.
	 */
	static final int bulletNum = 26;

	/**
	 * Extra fire sprite drawn with level-3 kind-5 bullets; one instance is shared by all of them.
	 */
	static SpriteX2011 spxFire;
	/**
	 * Sprites shared by every bullet of one kind and level, indexed [bullet_type - 1][lv - 1], so
	 * lv must be 1..3; initial loads them lazily and release frees them when num reaches zero.
	 */
	static SpriteX2011 spx[][] = new SpriteX2011[bulletNum][3];
	/**
	 * Three frames for the laser kinds 16 and 24, cycled through laserFrameIndex in update.
	 */
	static Image imgLaser[] = new Image[3];
	/** 每种子弹每个等级的存活数量，用于释放共享的精灵资源 */
	static byte num[][] = new byte[bulletNum][3];

	/** 等级 */
	public int lv = 1;

	public int damage = 10;

	/**
	 * Action and frame are applied to the shared sprite just before painting, so each bullet keeps
	 * its own copy.
	 */
	int actionIndex;
	int frameIndex;
	int laserFrameIndex;
	int maxFrame;
	int middleFrame;

	/**
	 * Travel distance given to MoveLine; the constructor overwrites it with len.
	 */
	int attackLen = 640;

	/**
	 * Speed: MoveLine takes it directly, and OvalMoving frame counts are derived from vec / 12.
	 */
	int vec = 30;

	int[] RGB = { 0xff0000, 0x00ff00, 0x0000ff };

	/** 子弹种类 */
	public int bullet_type;

	/**
	 * Aim point copied from the attacked role or set through setTargetPosition; initial reads it
	 * and may raise targetY by 20.
	 */
	int targetX, targetY;
	/**
	 * Degrees in the convention produced by calAngle; kind 24 uses it as the current direction of
	 * the sweeping beam.
	 */
	int angle;
	/**
	 * Laser beam end point: kind 16 fixes it on the target, and kind 24 recomputes it on every
	 * update.
	 */
	int drawX, drawY;
	/**
	 * Set for laser kinds; a striking bullet stays live and unremoved after collide, so it can hit
	 * again.
	 */
	public boolean bStrike;
	public Role collideRole;

	/**
	 * Takes its level from the owner and adds one to num, so release must run exactly once per
	 * bullet. With no attackRole the target stays at 0,0 until setTargetPosition is called.
	 */
	public Bullet(int damage, Role hasRole, Role attackRole, int beginX,
			int beginY, int type, final int vec, final int len) {
		super(item_bullet);
		// Turret owners use types 1..8; all other owners are shifted up by 8, so
		// type 1 becomes bullet 9.
		if (hasRole.role_type != Role.role_turret) {
			bullet_type = type + 8;
		} else {
			bullet_type = type;
		}
		this.damage = damage;
		setHasRole(hasRole);
		this.attackRole = attackRole;
		this.vec = vec;
		this.attackLen = len;
		this.beginX = this.x = beginX;
		this.beginY = this.y = beginY;
		lv = hasRole.getLv();
		num[bullet_type - 1][lv - 1]++;
		if (attackRole != null) {
			this.targetX = attackRole.getX();
			this.targetY = attackRole.getY();
		}
	}

	/**
	 * Must be called before initial, which derives the angle from this point.
	 */
	public void setTargetPosition(int targetX, int targetY) {
		this.targetX = targetX;
		this.targetY = targetY;
	}

	public void initial() {
		addCollideRect(-10, -10, 10, 10);
		if (!SceneBattle.bStoryShowing) {
			// Aims 20 units above the role's reference point, except while a story sequence is
			// showing.
			targetY -= 20;
		}
		angle = calAngle(x, y, targetX, targetY);
		switch (bullet_type) {
		case 1: {
			if (spx[bullet_type - 1][lv - 1] == null) {
				spx[bullet_type - 1][lv - 1] = SpriteX2011.loadSpriteX(
						ResManager.getInstance().getLocalData("/texiao/turreteft_01.sprite"),
						ResManager.getInstance().getLocalImage("/texiao/turreteft_01.png"));
			}
			// Facing action from angle: within 10 degrees of 0 uses action 0, 10..90 uses 1,
			// 91..350 uses 2; e.g. 45 gives 1, 200 gives 2, 355 gives 0.
			if (angle <= 350 && angle >= 10) {
				if (angle > 0 && angle <= 90) {
					actionIndex = 1;
				} else {
					actionIndex = 2;
				}
			} else {
				actionIndex = 0;
			}
			addMoving(2);
		}
			break;
		case 2:
			if (spx[bullet_type - 1][lv - 1] == null) {
				spx[bullet_type - 1][lv - 1] = SpriteX2011.loadSpriteX(
						ResManager.getInstance().getLocalData("/texiao/turreteft_02.sprite"),
						ResManager.getInstance().getLocalImage("/texiao/turreteft_02.png"));
			}
			addMoving(1);
			break;
		case 3:
			if (spx[bullet_type - 1][lv - 1] == null) {
				spx[bullet_type - 1][lv - 1] = SpriteX2011.loadSpriteX(
						ResManager.getInstance().getLocalData("/texiao/turreteft_03.sprite"),
						ResManager.getInstance().getLocalImage("/texiao/turreteft_03.png"));
			}
			addMoving(2);
			break;
		case 4:
			if (spx[bullet_type - 1][lv - 1] == null) {
				spx[bullet_type - 1][lv - 1] = SpriteX2011.loadSpriteX(
						ResManager.getInstance().getLocalData("/texiao/turreteft_04.sprite"),
						ResManager.getInstance().getLocalImage("/texiao/turreteft_04.png"));
			}
			if (angle <= 350 && angle >= 10) {
				if (angle > 0 && angle <= 90) {
					actionIndex = 1;
				} else {
					actionIndex = 2;
				}
			} else {
				actionIndex = 0;
			}
			addMoving(2);
			break;
		case 5: {
			if (spx[bullet_type - 1][lv - 1] == null) {
				// Kind 5 has one sprite file per level, e.g. lv 2 loads turreteft_05_2.sprite.
				spx[bullet_type - 1][lv - 1] = SpriteX2011.loadSpriteX(
						ResManager.getInstance().getLocalData(
								"/texiao/turreteft_05_"+lv+".sprite"),
						ResManager.getInstance().getLocalImage(
								"/texiao/turreteft_05_"+lv+".png"));
			}
			if(lv==3 && spxFire == null){
				spxFire = SpriteX2011.loadSpriteX(
						ResManager.getInstance().getLocalData("/texiao/turreteft_05_3_1.sprite"),
						ResManager.getInstance().getLocalImage("/texiao/turreteft_05_3_1.png"));
				spxFire.setAction(0);
			}
			actionIndex = 1;
			addMoving(1);
		}
			break;
		case 6:
			if (spx[bullet_type - 1][lv - 1] == null) {
				// Path built from kind and level, e.g. kind 6 at lv 2 reads
				// /turrets/6/turret_06_2.png.
				Image mImage = ResManager.getInstance().getLocalImage(
						"/turrets/" + bullet_type + "/turret_0" + bullet_type
								+ "_" + lv + ".png");
				byte[] mData = ResManager.getInstance().getLocalData(
						"/turrets/" + bullet_type + "/turret_0" + bullet_type
								+ "_" + lv + ".sprite");
				spx[bullet_type - 1][lv - 1] = SpriteX2011.loadSpriteX(mData,
						mImage);
			}
			actionIndex = 3;
			addMoving(1);
			break;
		case 7:
			if (spx[bullet_type - 1][lv - 1] == null) {
				spx[bullet_type - 1][lv - 1] = SpriteX2011.loadSpriteX(
						ResManager.getInstance().getLocalData("/texiao/turreteft_07.sprite"),
						ResManager.getInstance().getLocalImage("/texiao/turreteft_07.png"));
			}
			addMoving(1);
			break;
			
		case 8: {
			if (spx[bullet_type - 1][lv - 1] == null) {
				Image mImage = ResManager.getInstance().getLocalImage(
						"/turrets/" + bullet_type + "/turret_0" + bullet_type
								+ "_" + lv + ".png");
				byte[] mData = ResManager.getInstance().getLocalData(
						"/turrets/" + bullet_type + "/turret_0" + bullet_type
								+ "_" + lv + ".sprite");
				spx[bullet_type - 1][lv - 1] = SpriteX2011.loadSpriteX(mData,
						mImage);
			}
			actionIndex = 3;
			addMoving(1);
			break;
		}
		case 9:
			if (spx[bullet_type - 1][lv - 1] == null) {
				spx[bullet_type - 1][lv - 1] = SpriteX2011.loadSpriteX(
						ResManager.getInstance().getLocalData("/texiao/dreft_01zd.sprite"),
						ResManager.getInstance().getLocalImage("/texiao/dreft_01zd.png"));
			}
			addMoving(1);
			break;
		case 10:
			if (spx[bullet_type - 1][lv - 1] == null) {
				spx[bullet_type - 1][lv - 1] = SpriteX2011.loadSpriteX(
						ResManager.getInstance().getLocalData("/texiao/dreft_02zd.sprite"),
						ResManager.getInstance().getLocalImage("/texiao/dreft_02zd.png"));
			}
			addMoving(1);
			break;
		case 11:
			if (spx[bullet_type - 1][lv - 1] == null) {
				spx[bullet_type - 1][lv - 1] = SpriteX2011.loadSpriteX(
						ResManager.getInstance().getLocalData("/texiao/mst_03-1zd.sprite"),
						ResManager.getInstance().getLocalImage("/texiao/mst_03-1zd.png"));
			}
			addMoving(1);
			break;
		case 12:
			if (spx[bullet_type - 1][lv - 1] == null) {
				spx[bullet_type - 1][lv - 1] = SpriteX2011.loadSpriteX(
						ResManager.getInstance().getLocalData("/texiao/mst_04zd.sprite"),
						ResManager.getInstance().getLocalImage("/texiao/mst_04zd.png"));
			}
			addMoving(2);
			break;
		case 13:
			if (spx[bullet_type - 1][lv - 1] == null) {
				spx[bullet_type - 1][lv - 1] = SpriteX2011
						.loadSpriteX(GameSystem.sceneBattle.getEffectSpxData("/guaiwu/mst_05.sprite"),
								GameSystem.sceneBattle.getEffectSpxImage("/guaiwu/mst_05-1.png"));
			}
			actionIndex = 2;
			addMoving(1);
			break;
		case 14:
			if (spx[bullet_type - 1][lv - 1] == null) {
				spx[bullet_type - 1][lv - 1] = SpriteX2011.loadSpriteX(
						ResManager.getInstance().getLocalData("/texiao/mst_06-1zd.sprite"),
						ResManager.getInstance().getLocalImage("/texiao/mst_06-1zd.png"));
			}
			addMoving(2);
			break;
		case 15:
			if (spx[bullet_type - 1][lv - 1] == null) {
				spx[bullet_type - 1][lv - 1] = SpriteX2011.loadSpriteX(
						ResManager.getInstance().getLocalData("/texiao/mst_07-1zd.sprite"),
						ResManager.getInstance().getLocalImage("/texiao/mst_07-1zd.png"));
			}
			addMoving(1);
			break;
		case 16:
			// Kind 16 is a laser fixed 40 units above the target; it loads no spx sprite and draws
			// from imgLaser.
			addMoving(2);
			drawX = attackRole.getX();
			drawY = attackRole.getY() - 40;
			bStrike = true;
			initialLaserImages();
			break;
		case 17:
			if (spx[bullet_type - 1][lv - 1] == null) {
				spx[bullet_type - 1][lv - 1] = SpriteX2011.loadSpriteX(
						ResManager.getInstance().getLocalData("/texiao/dreft_09zd.sprite"),
						ResManager.getInstance().getLocalImage("/texiao/dreft_09zd.png"));
			}
			addMoving(2);
			break;
		case 18:
			if (spx[bullet_type - 1][lv - 1] == null) {
				spx[bullet_type - 1][lv - 1] = SpriteX2011.loadSpriteX(
						ResManager.getInstance().getLocalData("/texiao/dreft_10zd.sprite"),
						ResManager.getInstance().getLocalImage("/texiao/dreft_10zd.png"));
			}
			addMoving(2);
			break;
		case 19:
			if (spx[bullet_type - 1][lv - 1] == null) {
				spx[bullet_type - 1][lv - 1] = SpriteX2011.loadSpriteX(
						ResManager.getInstance().getLocalData("/texiao/mst_11-1zd.sprite"),
						ResManager.getInstance().getLocalImage("/texiao/mst_11-1zd.png"));
			}
			addMoving(2);
			break;
		case 20:
			if (spx[bullet_type - 1][lv - 1] == null) {
				spx[bullet_type - 1][lv - 1] = SpriteX2011.loadSpriteX(
						ResManager.getInstance().getLocalData("/texiao/mst_12-1zd.sprite"),
						ResManager.getInstance().getLocalImage("/texiao/mst_12-1zd.png"));
			}
			addMoving(1);
			break;
		case 21:
			if (spx[bullet_type - 1][lv - 1] == null) {
				spx[bullet_type - 1][lv - 1] = SpriteX2011.loadSpriteX(
						ResManager.getInstance().getLocalData("/texiao/mst_14-1zd.sprite"),
						ResManager.getInstance().getLocalImage("/texiao/mst_14-1zd.png"));
			}
			addMoving(2);
			break;
		case 22:
			if (spx[bullet_type - 1][lv - 1] == null) {
				spx[bullet_type - 1][lv - 1] = SpriteX2011.loadSpriteX(
						ResManager.getInstance().getLocalData("/texiao/mst_14-1zd.sprite"),
						ResManager.getInstance().getLocalImage("/texiao/mst_14-1zd.png"));
			}
			addMoving(2);
			break;
		case 23:
			if (spx[bullet_type - 1][lv - 1] == null) {
				spx[bullet_type - 1][lv - 1] = SpriteX2011
						.loadSpriteX(GameSystem.sceneBattle.getEffectSpxData("/guaiwu/mst_15.sprite"),
								GameSystem.sceneBattle.getEffectSpxImage("/guaiwu/mst_15-1.png"));
			}
			actionIndex = 2;
			addMoving(1);
			break;
		case 24:
			// Kind 24 is a sweeping laser with no mover: it starts at 255 degrees, and update
			// turns it 2 degrees per tick.
			angle = 255;
			bStrike = true;
			initialLaserImages();
			break;
		case 25:
			if (spx[bullet_type - 1][lv - 1] == null) {
				spx[bullet_type - 1][lv - 1] = SpriteX2011.loadSpriteX(
						ResManager.getInstance().getLocalData("/texiao/mst_17zd.sprite"),
						ResManager.getInstance().getLocalImage("/texiao/mst_17zd.png"));
			}
			addMoving(1);
			break;
		case 26:
			if (spx[bullet_type - 1][lv - 1] == null) {
				spx[bullet_type - 1][lv - 1] = SpriteX2011.loadSpriteX(
						ResManager.getInstance().getLocalData("/texiao/mst_18zd.sprite"),
						ResManager.getInstance().getLocalImage("/texiao/mst_18zd.png"));
			}
			addMoving(1);
			break;
			
		}
	}

	static void initialLaserImages() {
		if (imgLaser[0] == null) {
			imgLaser[0] = OtherTool.LoadImage("/texiao/mst_16-zd1.png");
			imgLaser[1] = OtherTool.LoadImage("/texiao/mst_16-zd2.png");
			imgLaser[2] = OtherTool.LoadImage("/texiao/mst_16-zd3.png");
		}
	}

	/**
	 * Paints only while bShow is set. Each painted sprite is also passed to setRedrawBack at the
	 * same position.
	 */
	public void draw(Graphics g, int centerX, int centerY) {
		if(bShow) {
			if (spx[bullet_type - 1][lv - 1] != null) {
				spx[bullet_type - 1][lv - 1].setAction(actionIndex);
				spx[bullet_type - 1][lv - 1].setFrame(frameIndex);
			}
			switch (bullet_type) {	
			case 5:{
				// The fire offset uses frameIndex from the previous draw, because the new index is
				// computed below; values 0..3 pick an offset and other values draw no fire.
				if(lv==3 && spxFire != null ){
				SpriteX2011.SpxRectBound[] bound = new SpriteX2011.SpxRectBound[2];
				for (int i = 0; i < bound.length; i++) {
					bound[i] = new SpriteX2011.SpxRectBound();
				}
				spxFire.getFrameBound(bound[0]);
				spx[bullet_type - 1][lv - 1].getFrameBound(bound[1]);
				 switch(frameIndex) {
				 case 0:
					 spxFire.paint(g, x + centerX
								- bound[0].getWidth() / 2
								- bound[1].getWidth() / 2, y + centerY + 13);
					 spxFire.update();
					 BattleManager.getInstance().setRedrawBack(spxFire,x + centerX
							 - bound[0].getWidth() / 2
							 - bound[1].getWidth() / 2,
							 y + centerY + 13);
					 break;
				 case 1:
					 spxFire.paint(g, x + centerX
								- bound[0].getWidth() / 2
								- bound[1].getWidth() / 2, y + centerY);
					 spxFire.update();
					 BattleManager.getInstance().setRedrawBack(spxFire,x + centerX
							 - bound[0].getWidth() / 2
							 - bound[1].getWidth() / 2,
							 y + centerY );
					 break;
				 case 2:
					 spxFire.paint(g, x + centerX
								- bound[0].getWidth() / 2
								- bound[1].getWidth() / 2, y + centerY - 35);
					 spxFire.update();
					 BattleManager.getInstance().setRedrawBack(spxFire,x + centerX
							 - bound[0].getWidth() / 2
							 - bound[1].getWidth() / 2,
							 y + centerY - 35);
					 break;
				 case 3:
					 spxFire.paint(g, x + centerX - 15, y + centerY - 50);
					 spxFire.update();
					 BattleManager.getInstance().setRedrawBack(spxFire,x + centerX -15,
							 y + centerY - 50);
					 break;
				 }
				}
				OvalMoving tempMoving = (OvalMoving) moving;
				// Frame follows arc progress rather than draw count: after 30 of 61 mover frames,
				// 30 * 5 / 61 gives frame 2.
				frameIndex = tempMoving.getCurFrame() * 5
						/ tempMoving.getTotalFrame();
				spx[bullet_type - 1][lv - 1].paint(g, x + centerX, y + centerY);
				BattleManager.getInstance().setRedrawBack(
						spx[bullet_type - 1][lv - 1], x + centerX, y + centerY);
			}
				break;
			case 16:
			case 24: {
				int rotationAngle = 0;
				// Beam rotation from the start point to drawX, drawY; a vertical beam gets 90 or
				// -90 because the tangent would divide by zero.
				if (drawX == beginX) { // 如果x坐标相等
					if (drawY > beginY) // 如果目标点在发射点下方
						rotationAngle = 90;
					else rotationAngle = -90;
				} else {
					// beginX - drawX flips the horizontal sign, and atan keeps the result between
					// -90 and 90 degrees.
					float tan = (float) (drawY - beginY) / (float) (beginX - drawX); // 计算对边比邻边的值,即tan值
					rotationAngle = (int) (Math.atan(tan) * 180 / Math.PI);
				}
				g.drawImage(imgLaser[laserFrameIndex], beginX, beginY, 10,
						rotationAngle);
			}
				break;
				case 20:{
					OvalMoving tempMoving = (OvalMoving) moving;
					frameIndex = tempMoving.getCurFrame() * 10
							/ tempMoving.getTotalFrame();
					spx[bullet_type - 1][lv - 1].paint(g, x + centerX, y + centerY);
					BattleManager.getInstance().setRedrawBack(
							spx[bullet_type - 1][lv - 1], x + centerX, y + centerY);
				}
				break;
				case 23:{
					OvalMoving tempMoving = (OvalMoving) moving;
					// Kind 23 steps through actions 2..6 by arc progress and always shows frame 0:
					// 30 of 60 frames gives 30 * 4 / 60 = 2, so action 4.
					frameIndex = tempMoving.getCurFrame() * 4
							/ tempMoving.getTotalFrame();
					actionIndex = frameIndex+2;
					frameIndex = 0;
					spx[bullet_type - 1][lv - 1].paint(g, x + centerX, y + centerY - 40);
					BattleManager.getInstance().setRedrawBack(
							spx[bullet_type - 1][lv - 1], x + centerX, y + centerY - 40);
				}
				break;
			default:
				// Other kinds advance one frame per draw and wrap at the sprite's frame count, so
				// their sprite must already be loaded.
				frameIndex = ++frameIndex
						% spx[bullet_type - 1][lv - 1].getFrameCount();
				spx[bullet_type - 1][lv - 1].paint(g, x + centerX, y + centerY);
				BattleManager.getInstance().setRedrawBack(
						spx[bullet_type - 1][lv - 1], x + centerX, y + centerY);
			}
			super.draw(g, centerX, centerY);
		}
	}

	/**
	 * Laser kinds cycle their three images. Kind 24 sweeps, hit-tests and returns early; other
	 * kinds finish when their mover completes.
	 */
	public void update() {
		if (bullet_type == 16
				|| bullet_type == 24) {
			laserFrameIndex++;
			if (laserFrameIndex >= 3) {
				laserFrameIndex = 0;
			}
		}
		if (bullet_type == 24) {
			// The sweep ends below 125 degrees or when the owner is gone or dead; from 255 it is
			// removed on the 67th update, at 123. This update still computes the end point and
			// hit-tests turrets.
			if (angle < 125 || hasRole == null || hasRole.isDie()) {
				bRemove = true;
				blive = false;
			}
			// End point 500 units along the angle, with MathTool cos and sin treated as
			// hundredths; y is subtracted so a positive sine points up the screen.
			drawX = beginX + MathTool.cos(angle) * 500 / 100;
			drawY = beginY - MathTool.sin(angle) * 500 / 100;
			
			for (int i = 0; i < BattleManager.getInstance().turretArray.size; i++) {
				Turret turret = (Turret) BattleManager.getInstance().turretArray
						.values[i];
				if (turret != null && !turret.isDie() && !turret.bRemove
						&& !turret.bStrike) {
					int temp = calAngle(beginX, beginY, turret.getX(), turret
							.getY());
					// A turret is hit when its bearing from the beam origin is within 2 degrees of
					// the beam; turrets with bStrike set are skipped.
					if (MathTool.abs(temp - angle) <= 2) {
						collide(turret);
					}
				}
			}
			angle -= 2;
			return;
		}
		// Skipped while bCollide is set; a true result from moving.update() ends the flight, and
		// the bullet is hidden and removed.
		if (!bCollide && moving != null && moving.update()) {
			moving = null;
			bRemove = true;
			bShow = false;
			Role hero = BattleManager.getInstance().hero;
			switch (bullet_type) {
			// These kinds leave a BufferExplorer on the hero at the landing point.
			case 6:
			case 8:
			case 13:
			case 20:	
				hero.addBuffer(new BufferExplorer(hero, x, y, bullet_type));
				break;
			}
			// The listener is one-shot and is cleared after it fires.
			if (moveOveriFinishedListener != null) {
				moveOveriFinishedListener.onFinished();
				moveOveriFinishedListener = null;
			}
		}
	}

	/**
	 * Records the hit and plays the sound at once, but defers damage, buffers and removal of
	 * non-laser bullets to the battle timer, which passes role back as obj. Non-striking bullets
	 * stop being live immediately.
	 */
	public void collide(final Role role) {
		this.collideRole = role;
		if (!bStrike) {
			blive = false;
		}
		BattleManager.getInstance().timer.callLater(new ITask() {
			public int run(Object obj, int nArg1, int nArg2) {
				if (!bStrike)
					bRemove = true;
				Role target = (Role) obj;
				switch (bullet_type) {
				case 5:
				case 6:
				case 7:
				case 8:
					// Types 5..8 have a 30% chance to stun, but not when a stun is already
					// present or the role's type is 0.
					if (target.hasBuffer(Buffer.type_stun) <= 0
							&& MathTool.random(100) < 30
							&& target.type != 0) {
						target.addBuffer(new BufferStun(target));
					}
					break;
				}
				// Every kind records the kind, gets an impact buffer and then takes damage, in
				// that order.
				target.setLastAttackedType(bullet_type);
				target.addBuffer(new BufferExplorer(target, bullet_type));
				target.reduceBlood(damage);
				return 0;
			}
		}, role);

		if (collideiFinishedListener != null) {
			collideiFinishedListener.onFinished();
			collideiFinishedListener = null;
		}
		// Turret kinds count from the plant base (kind 1 plays plant hit 0); other kinds from the
		// monster base minus 8 (kind 9 plays monster hit 0 plus 1).
		if (bullet_type <= 8) {
			GameSound.playSound((byte) (GameSound.type_eff_plant_bullet_hit_0 + bullet_type - 1));
		} else {
			GameSound.playSound((byte) (GameSound.type_eff_monster_bullet_hit_0 + bullet_type - 8));
		}
	}

	/**
	 * When this brings the kind-and-level count to zero, the shared sprite is released and nulled
	 * so that the next initial reloads it.
	 */
	public void release() {
		num[bullet_type - 1][lv - 1]--;
		if (num[bullet_type - 1][lv - 1] == 0) {
			if (spx[bullet_type - 1][lv - 1] != null) {
				spx[bullet_type - 1][lv - 1].release();
				spx[bullet_type - 1][lv - 1] = null;
			}
			// The fire sprite is dropped when the level-3 type-5 count reaches zero; initial
			// reloads it when next needed.
			if(bullet_type == 5 && lv == 3 && spxFire != null) {
				spxFire.release();
				spxFire = null;
			}
		}
		if (moving != null) {
			moving = null;
		}
		super.release();
	}

	public void setVec(int vec) {
		this.vec = vec;
	}

	public void setLv(int lv) {
		this.lv = lv;
	}

	/**
	 * Mirrors MathTool.calculateAngle's result around 270 and adds 360 when negative: a raw 300
	 * gives 330, 90 gives 180 and 271 gives 359.
	 */
	int calAngle(int x, int y, int targetX, int targetY) {
		int angle = MathTool.calculateAngle(x, y, targetX, targetY);
		{
			angle = -(angle - 270);
			if (angle < 0) {
				angle += 360;
			}

		}
		return angle;
	}

	/**
	 * Move type 1 builds an OvalMoving arc sized to the target distance; type 2 builds a MoveLine
	 * at vec for attackLen.
	 */
	void addMoving(int moveType) {
		switch (moveType) {
		case 1:
			// Path length is the vertical gap divided by the sine in hundredths: a gap of 60 at
			// sine 50 gives 120. A zero sine or a near-horizontal shot (within 5 degrees of 0 for
			// turret kinds, of 180 for others) uses the horizontal gap.
			int templen = MathTool.abs(y - targetY);
			int temp = MathTool.sin(angle);
			if (temp != 0
					&& ((bullet_type <= 8 && angle > 5 && angle < 355) 
							|| (bullet_type > 8 && (angle < 175 || angle > 185)))) {
				templen = MathTool.abs((templen * 100 / temp));
			} else {
				templen = MathTool.abs(x - targetX);
			}
			// Moving vec / 12 units per frame, 120 units at vec 30 takes 120 / 2 + 1 = 61 frames.
			// vec must be at least 12, otherwise the integer divisor is zero.
			maxFrame = templen / (vec / 12) + 1;
			middleFrame = maxFrame / 2;
			moving = new OvalMoving(this, templen, 3, 1, angle, maxFrame);
			break;
		case 2:
			moving = new MoveLine(this, vec, angle, attackLen);
			break;
		}
	}

	/**
	 * True only for straight-line movers that are not lasers; arcing and laser bullets return
	 * false.
	 */
	public boolean isCollideWithOther() {
		return (moving != null && moving instanceof MoveLine && !bStrike);
	}

}
