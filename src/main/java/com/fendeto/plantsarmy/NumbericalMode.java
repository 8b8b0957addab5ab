/*
 * Loads game balance tables once from CSV resources and serves them through a shared singleton.
 * initial() reads turrets, monsters, stages, optional monthly-payment rewards and item drop odds
 * in that order. If a file is missing or empty, initial() returns early, so that table and all
 * later ones stay null. The getters take one-based indices and subtract one, except
 * getStageReward, which indexes directly.
 */
package com.fendeto.plantsarmy;

import com.fendeto.GameMidlet;
import com.fendeto.engine.tools.StringTool;

public class NumbericalMode {

	int[][] stage_custom, stage_item; // 0:波数 1:波的时间间隔 2:怪物刷新时间间隔 3:开始刷怪后的时间
										// 4:道具掉落
	String[][] stage_monster;
	public int[][][] turretAtrr; // 0:血量 1:攻击力 2:技能间隔(攻速) 3:攻击距离 4:攻击视角 5:升级金币
									// 6:回收金币 7:攻击视角升级,攻击距离升级
	public int[][] monsterAtrr; // 0:实际血量 1:显示血量 2:攻击力 3:攻击间隔 4:钢铁 5:速度 6:分数 7:掉落奖励 8:掉落几率
	int[][] stage_reward;
	int[][] dropOdds; // 0:最低几率 1:最大几率

	private static NumbericalMode instance;

	public static NumbericalMode getInstance() {
		if (instance == null)
			instance = new NumbericalMode();
		return instance;
	}

	private NumbericalMode() {

	}

	public void initial() {

		// 初始化武器数据
		String[][] teamAttr = StringTool.readCsvFile("/data/turret.txt");
		if (teamAttr == null || teamAttr.length == 0)
			return;
		int maxLv = teamAttr.length - 1;
		turretAtrr = new int[8][8][3];

		for (int i = 0; i < turretAtrr.length; i++) {
			for (int j = 0; j < turretAtrr[i].length; j++) {
				turretAtrr[i][j] = new int[3];
			}
		}
		// Turret rows have no header: column 0 is skipped and attribute j takes three level
		// columns starting at j*3+1, so attribute 2 reads columns 7, 8 and 9, stored as
		// [turret][attribute][level].
		for (int i = 0; i < teamAttr.length; i++) {
			for (int j = 0; j < 7; j++) {
				turretAtrr[i][j][0] = Integer
						.parseInt(teamAttr[i][j * 3 + 1]);
				turretAtrr[i][j][1] = Integer
						.parseInt(teamAttr[i][j * 3 + 2]);
				turretAtrr[i][j][2] = Integer
						.parseInt(teamAttr[i][j * 3 + 3]);
				if (j == 6) {
					// After the last attribute (columns 19 to 21), columns 22 and 23 hold the two
					// upgrade values stored under attribute 7.
					turretAtrr[i][7][0] = Integer.parseInt(teamAttr[i][j * 3 + 4]);
					turretAtrr[i][7][1] = Integer.parseInt(teamAttr[i][j * 3 + 5]);
				}
			}
		}

		// 初始化怪物数据
		teamAttr = StringTool.readCsvFile("/data/monster.txt");
		if (teamAttr == null || teamAttr.length == 0)
			return;
		monsterAtrr = new int[teamAttr.length - 1][9];
		// Row 0 of the monster file is a header and is skipped, and columns 0 and 1 are not read,
		// so file row 1 becomes index 1 in getMonsterAtrr.
		for (int i = 1; i < teamAttr.length; i++) {
			monsterAtrr[i - 1][0] = Integer.parseInt(teamAttr[i][2]);
			monsterAtrr[i - 1][1] = Integer
					.parseInt(teamAttr[i][3]);
			monsterAtrr[i - 1][2] = Integer.parseInt(teamAttr[i][4]);
			monsterAtrr[i - 1][3] = Integer.parseInt(teamAttr[i][5]);
			monsterAtrr[i - 1][4] = Integer.parseInt(teamAttr[i][6]);
			monsterAtrr[i - 1][5] = Integer.parseInt(teamAttr[i][7]);
			monsterAtrr[i - 1][6] = Integer.parseInt(teamAttr[i][8]);
			monsterAtrr[i - 1][7] = Integer.parseInt(teamAttr[i][9]);
			monsterAtrr[i - 1][8] = Integer.parseInt(teamAttr[i][10]);
		}

		// 初始化关卡数据
		teamAttr = StringTool.readCsvFile("/data/stage.txt");

		if (teamAttr == null || teamAttr.length == 0)
			return;
		stage_custom = new int[teamAttr.length][4];
		stage_monster = new String[teamAttr.length][];
		stage_item = new int[teamAttr.length][3];
		String[] teamAttrs;
		for (int i = 0; i < teamAttr.length; i++) {
			// Column 0 is the wave count and sizes the per-wave list, so a stage row may have at
			// most 5 plus that many columns.
			stage_monster[i] = new String[Integer.parseInt(teamAttr[i][0])];
			for (int j = 0; j < teamAttr[i].length; j++) {
				if (j < 5) {
					if (j == 4) {
						// Column 4 is a comma list that must hold at least three integers, one per
						// stage item slot.
						teamAttrs = StringTool.splitString(teamAttr[i][j], ',');
						for (int k = 0; k < stage_item[i].length; k++) {
							stage_item[i][k] = Integer
									.parseInt(teamAttrs[k]);
						}
					} else
						stage_custom[i][j] = Integer.parseInt(teamAttr[i][j]);
				} else {
					// Columns from 5 onward are raw wave strings, with wave 1 in column 5; they
					// are parsed only when getStageMonsterData asks for a wave.
					stage_monster[i][j - 5] = teamAttr[i][j];
				}
			}
		}

		// 月票服 读取额外的收益
		if (GameMidlet.serverInterface.isMonthlyPayment()) {
			teamAttr = StringTool.readCsvFile("/data/reward.txt");
			if (teamAttr == null || teamAttr.length == 0)
				return;
			stage_reward = new int[teamAttr.length][2];
			for (int i = 0; i < teamAttr.length; i++) {
				for (int j = 0; j < teamAttr[i].length; j++) {
					// Each reward row may have at most two columns.
					stage_reward[i][j] = Integer.parseInt(teamAttr[i][j]);
				}
			}
		}

		teamAttr = StringTool.readCsvFile("/data/itemdrop.txt");
		if (teamAttr == null || teamAttr.length == 0)
			return;
		dropOdds = new int[teamAttr.length - 1][2];
		for (int i = 1; i < teamAttr.length; i++) {
			String s = teamAttr[i][1];
			// The minimum odds column may carry a percent sign, so a cell of 15% is stored as 15.
			s = StringTool.replace("%", "", s);
			dropOdds[i - 1][0] = Integer.parseInt(s);
			dropOdds[i - 1][1] = Integer.parseInt(teamAttr[i][2]);
		}

	}

	public int getTurretBlood(int index, int lv) {
		return turretAtrr[index - 1][0][lv - 1];
	}

	public int getTurretDamage(int index, int lv) {
		return turretAtrr[index - 1][1][lv - 1];
	}

	public int getTurretInterval(int index, int lv) {
		return turretAtrr[index - 1][2][lv - 1];
	}

	public int getTurretAttackLen(int index, int lv) {
		return turretAtrr[index - 1][3][lv - 1];
	}

	public int getTurretAttackVec(int index, int lv) {
		return turretAtrr[index - 1][4][lv - 1];
	}

	public int getTurretCost(int index, int lv) {
		return turretAtrr[index - 1][5][lv - 1];
	}
	public int getTurretRecycleCost(int index, int lv) {
		return turretAtrr[index - 1][6][lv - 1];
	}
	public int getTurretAttackStar(int index)//攻击距离
	{
		// Column 23 was stored at index 1 and column 22 at index 0, so distance and view angle
		// come from those columns respectively.
		return turretAtrr[index - 1][7][1];
	}
	public int getTurretAttackVecStar(int index)//攻击视角
	{
		return turretAtrr[index - 1][7][0];
	}
	public int getStageStartDamon(int index) {
		return stage_custom[index - 1][3];
	}

	public int getStageWave(int index) {
		return stage_custom[index - 1][0];
	}

	public int getStageWaveInterval(int index) {
		return stage_custom[index - 1][1];
	}

	public int getStageMonsterInterval(int index) {
		return stage_custom[index - 1][2];
	}

	public int[] getStageMonsterData(int index, int wave) {
		// Splits and parses the wave's comma list on every call, returning a new array each time.
		String[] tempArr = StringTool.splitString(
				stage_monster[index - 1][wave - 1], ',');
		int[] temp = new int[tempArr.length];
		for (int i = 0; i < temp.length; i++) {
			temp[i] = Integer.parseInt(tempArr[i]);
		}
		return temp;
	}

	public int[] getMonsterAtrr(int index) {
		return monsterAtrr[index - 1];
	}

	public int[] getItemDrop(int index) {
		return dropOdds[index - 1];
	}

	public int[] getStageItem(int index) {
		return stage_item[index - 1];
	}

	public int[] getStageReward(int index) {
		return stage_reward[index];
	}
}
