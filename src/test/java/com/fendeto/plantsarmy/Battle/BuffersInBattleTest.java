/*
 * Drives a stage-1 battle in the running game one frame at a time and checks the buffers that
 * items, turret level-ups and bullet hits put on roles. All game state is touched inside
 * RunningGame.onGl. Before each test, newBattle resets the shared BattleManager singleton, turns
 * off tips and the countdown, and sets the start flags. Helpers build turrets in chosen slots,
 * place monsters, count buffers of a type, and step frames until a condition holds or a frame
 * limit runs out.
 */
package com.fendeto.plantsarmy.Battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fendeto.RunningGame;
import com.fendeto.plantsarmy.Role.Monster;
import com.fendeto.plantsarmy.Role.Role;
import com.fendeto.plantsarmy.Role.Turret;
import com.fendeto.plantsarmy.buffer.Buffer;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each item, level-up and hit effect on its role, in a battle of the running game driven frame by
 * frame through BattleManager.update. No wave of the stage starts: the test places the monsters.
 */
public class BuffersInBattleTest {
	/**
	 * Assigned in newBattle on the game thread and read by every helper; it is the same singleton
	 * in each test.
	 */
	private static BattleManager bm;

	@BeforeClass
	public static void start() throws Exception {
		RunningGame.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		RunningGame.stop();
	}

	@Before
	public void newBattle() throws Exception {
		RunningGame.onGl(() -> {
			bm = BattleManager.getInstance();
			bm.setStageID(1);
			// The flags below are set after initial, so whatever initial gives them is
			// overwritten.
			bm.initial();
			bm.bShowTips = false;
			bm.bShowCutDown = false;
			bm.bStartGame = true;
			bm.bStartWave = true;
			return null;
		});
	}

	/**
	 * Runs battle frames until the condition holds; false if it still fails after maxFrames.
	 */
	private static boolean frames(int maxFrames, Callable<Boolean> condition) throws Exception {
		// Each frame runs update and then the condition in one onGl call, so the condition sees
		// the state that frame left and is never checked before the first update.
		for (int i = 0; i < maxFrames; i++) {
			if (RunningGame.onGl(() -> {
				bm.update();
				return condition.call();
			})) {
				return true;
			}
		}
		return false;
	}

	/** Monsters of id 1 in random slots, ready once their entry has finished. */
	private static Monster[] monsters(int n) throws Exception {
		Monster[] ms = RunningGame.onGl(() -> {
			bm.waveMonsterData = new int[n];
			java.util.Arrays.fill(bm.waveMonsterData, 1);
			bm.waveAppearMonsterNum = 0;
			Monster[] m = new Monster[n];
			for (int i = 0; i < n; i++) {
				// addMonster returns the position key it used; monsterArray.get turns that key
				// into the index of the monster in values.
				int pos = bm.addMonster(1, 0);
				m[i] = (Monster) bm.monsterArray.values[bm.monsterArray.get(pos)];
			}
			return m;
		});
		// Monsters are returned only after each has canAttacked set, within 300 frames of
		// placement.
		assertTrue("monsters entered", frames(300, () -> {
			for (Monster m : ms) {
				if (!m.canAttacked) {
					return false;
				}
			}
			return true;
		}));
		return ms;
	}

	private static Turret turret(int slot, int type) throws Exception {
		return RunningGame.onGl(() -> {
			// buildTurret and getCurTurret work on the slot in curTurretPoint, so it is set first.
			bm.curTurretPoint = slot;
			bm.buildTurret(type);
			return bm.getCurTurret();
		});
	}

	private static int count(Role r, int type) throws Exception {
		// A role without a buffer list counts as zero, so hasBuffer is not called on it.
		return RunningGame.onGl(() -> r.buffers == null ? 0 : r.hasBuffer((byte) type));
	}

	@Test
	public void healItemBringsTheMostHurtTurretBackToFull() throws Exception {
		Turret a = turret(0, 1);
		Turret b = turret(1, 1);
		RunningGame.onGl(() -> {
			// b is left at a fifth of its blood and a at half, so b is the more hurt and is
			// expected to get the only recovery buffer.
			a.curBlood = a.maxBlood / 2;
			b.curBlood = b.maxBlood / 5;
			assertTrue(bm.canUseItem((byte) 6));
			bm.useItem((byte) 6);
			return null;
		});
		assertEquals(1, count(b, Buffer.type_recovery));
		assertEquals(0, count(a, Buffer.type_recovery));
		assertTrue("heal ends", frames(600, () -> b.hasBuffer(Buffer.type_recovery) == 0));
		// Once b's recovery buffer is gone, b is full again while a keeps half.
		assertEquals(b.maxBlood, b.curBlood);
		assertEquals(a.maxBlood / 2, a.curBlood);
	}

	@Test
	public void mineOnTheStrongestMonsterEndsInABlastThatKillsIt() throws Exception {
		Monster[] m = monsters(2);
		RunningGame.onGl(() -> {
			// m[1] is one point below full, so m[0], still at full blood, is expected to receive
			// the mine.
			m[1].curBlood = m[1].maxBlood - 1;
			bm.useItem((byte) 7);
			return null;
		});
		assertEquals(1, count(m[0], Buffer.type_mine));
		assertEquals(0, count(m[1], Buffer.type_mine));
		assertTrue("the mined monster dies", frames(600, () -> m[0].isDie()));
		assertFalse(m[1].isDie());
	}

	@Test
	public void iceMelonFreezesEveryMonsterUntilTheIceEnds() throws Exception {
		Monster[] m = monsters(2);
		RunningGame.onGl(() -> {
			bm.useItem((byte) 9);
			return null;
		});
		// The melon buffer sits on the hero; only after it ends does each monster hold one ice
		// buffer and stand stopped.
		assertEquals(1, count(bm.hero, Buffer.type_icewatermelon));
		assertTrue("the melon ends", frames(600, () -> bm.hero.hasBuffer(Buffer.type_icewatermelon) == 0));
		for (Monster x : m) {
			assertEquals(1, count(x, Buffer.type_ice));
			assertTrue(x.bStop);
		}
		// more ice while frozen: the first ice to end must not thaw the monster
		frames(30, () -> false);
		RunningGame.onGl(() -> {
			m[0].addBuffer(new com.fendeto.plantsarmy.buffer.BufferIce(m[0]));
			return null;
		});
		assertTrue("the first ice ends", frames(600, () -> m[1].hasBuffer(Buffer.type_ice) == 0));
		assertFalse(m[1].bStop);
		assertTrue(m[0].bStop);
		assertTrue("the second ice ends", frames(600, () -> m[0].hasBuffer(Buffer.type_ice) == 0));
		assertFalse(m[0].bStop);
	}

	@Test
	public void radishDropStartsDamageOnTheMonstersOfItsBlock() throws Exception {
		Monster[] m = monsters(1);
		int blood = m[0].curBlood;
		RunningGame.onGl(() -> {
			bm.useItem((byte) 11);
			return null;
		});
		assertEquals(1, count(bm.hero, Buffer.type_radish));
		// The radish buffer stays on the hero until it lands; after that, the monster holds a bomb
		// buffer and loses blood in a later frame.
		assertTrue("the radish lands", frames(600, () -> bm.hero.hasBuffer(Buffer.type_radish) == 0));
		assertEquals(1, count(m[0], Buffer.type_bomb));
		assertTrue("the block is damaged", frames(600, () -> m[0].curBlood < blood));
	}

	@Test
	public void watermelonTurretFiresWhilePaintedEveryFrame() throws Exception {
		Turret t = turret(4, 8);
		Monster[] m = monsters(1);
		int blood = m[0].curBlood;
		// An off-screen 640 by 526 image gives the turret a Graphics to draw on.
		javax.microedition.lcdui.Graphics g = RunningGame.onGl(
				() -> javax.microedition.lcdui.Image.createImage(640, 526).getGraphics());
		// the battle scene paints the turret after each update, with its underlay action
		assertTrue("the blast lands", frames(900, () -> {
			// Drawing after every update matches the scene's update-then-paint order; the blast is
			// seen through the hero's boundbomb buffer.
			t.draw(g, 0, 0);
			return bm.hero.hasBuffer(Buffer.type_boundbomb) > 0;
		}));
		assertTrue(m[0].curBlood < blood);
	}

	@Test
	public void levelUpAndBulletHitsPlayTheirEffectOnce() throws Exception {
		Turret t = turret(1, 1);
		RunningGame.onGl(() -> {
			bm.curTurretPoint = 1;
			// lvUpTurret acts on curTurretPoint, set again to slot 1 where t stands, and t is
			// expected to go from level 1 to 2.
			bm.lvUpTurret();
			return null;
		});
		assertEquals(2, t.getLv());
		assertEquals(1, count(t, Buffer.type_lvup));
		assertTrue("the flash ends", frames(600, () -> t.hasBuffer(Buffer.type_lvup) == 0));

		Monster[] m = monsters(1);
		// The one-slot array lets the lambda keep the explorer buffer it found for the next wait.
		Buffer[] hit = new Buffer[1];
		assertTrue("a bullet hits", frames(900, () -> {
			hit[0] = m[0].buffers == null ? null : m[0].getBuffer(Buffer.type_explorer);
			return hit[0] != null;
		}));
		// The hit effect counts as over once that buffer is marked removed or the monster's buffer
		// list is gone.
		assertTrue("the hit effect ends", frames(600, () -> hit[0].getRemoved() || m[0].buffers == null));
	}
}
