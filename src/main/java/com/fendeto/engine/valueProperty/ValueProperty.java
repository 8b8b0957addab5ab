/*
 * Holds one value-added item's state: either a count capped by maxNumber or, when maxNumber is 0,
 * an upgrade level capped by m_maxLevel, plus per-level normal and coin prices indexed by the
 * current level. ValuePropertyManager fills the protected fields straight from a CSV row and later
 * saves either number or level depending on maxNumber. The in-use flag set by use() and cleared by
 * loseEffective() is separate from the count.
 */
package com.fendeto.engine.valueProperty;

/**
 * @category 增值属性
 */
public class ValueProperty {
	/**
	 * Zero-based position of this item in the manager's props array, assigned while loading.
	 */
	protected byte type;
	/** 是否已使用 */
	protected boolean bInUse = false;
	/** 道具ID */
	protected String id;
	/** 道具名字 */
	protected String name;
	/** 描述 */
	protected String description;
	/** 图标目录 */
	protected String iconDir;
	/**
	 * 可拥有数量上限
	 * 当此值为0时，即为升级属性
	 */
	protected short maxNumber;
	/** 拥有数量 */
	protected int number;
	/** 升级属性的最大升级数 */
	protected int m_maxLevel = 1;
	/** 当前等级（level] <= maxLevel */
	protected int m_level;

	/** 按等级的普通价格与元宝价格 */
	protected int[] pricesNormal;
	protected int[] pricesCoin;
	
	protected int batchNumber;
	
	/**
	 * Only the upper bound is clamped: with maxNumber 5 and number 4, addNumber(3) leaves 5, while
	 * a negative num can take number below zero.
	 */
	public void addNumber(int num){
		this.number += num;
		if(this.number > maxNumber)
			this.number = maxNumber;
	}
	
	public void setPricesCoin(int price, int index) {
		// pricesCoin must already exist and index must be below its length, which the manager sets
		// to m_maxLevel.
		this.pricesCoin[index] = price;
	}
	
	/**
	 * Spends one unit and marks the item active; the flag stays set until loseEffective() is
	 * called.
	 */
	public void use(){
		bInUse = true;
		number --; 
	}
	public boolean isUsing(){
		return bInUse;
	}
	public void loseEffective(){
		bInUse = false;
	}
	
	public byte getType() {
		return type;
	}
	public String getName() {
		return name;
	}
	public String getID() {
		return id;
	}
	public String getDescription() {
		return description;
	}
	public String getIconDir() {
		return iconDir;
	}
	public int getNumber() {
		return number;
	}
	
	/**
	 * @category 获取批购数量，若用户配置表没有配置，则默认为1。
	 */
	public int getBatchNumber() {
		return (batchNumber>=1 ? batchNumber : 1);
	}
	
	public boolean hasNormalPrice(){
		return pricesNormal != null;
	}
	/**
	 * Returns 0 when no normal price is configured, and also when m_level is past the list, which
	 * is logged as well.
	 */
	public int getPriceNormal() {
		int i = 0;
		if (pricesNormal != null) {
			if (m_level >= pricesNormal.length) {
				System.err.println("getPrice 道具等级超过了普通价格列表！！"); 
			}else{
				i = pricesNormal[m_level];
			}
		}
		return i;
	}
	/**
	 * Unlike the no-argument form, lv goes straight into the array, so it must lie in 0..length-1.
	 */
	public int getPriceNormal(int lv){
		return pricesNormal == null ? 0 : pricesNormal[lv];
	}
	public boolean hasCoinPrice(){
		return pricesCoin != null;
	}
	/**
	 * Price arrays hold m_maxLevel entries, so with m_maxLevel 3 the levels 0..2 have prices,
	 * while level 3, which upgrade() can reach, logs and returns 0.
	 */
	public int getPriceCoin() {
		int i = 0;
		if (pricesCoin != null) {
			if (m_level >= pricesCoin.length) {
				System.err.println("getPrice 道具等级超过了元宝价格列表！！"); 
			}else{
				i = pricesCoin[m_level];
			}
		}
		return i;
	}
	public int getPriceCoin(int lv){
		return pricesCoin == null ? 0 : pricesCoin[lv];
	}

	/**
	 * @return 最大数量
	 */
	public short getMaxNumber() {
		return maxNumber;
	}

	public void setNumber(int number) {
		this.number = number;
	}
	public void addNumber(){
		this.number ++;
		if(this.number > maxNumber)
			this.number = maxNumber;
	}

	/**
	 * @category 完成升级，等级+1 
	 */
	public void upgrade() { 
		// Counts up from 0 and stops at m_maxLevel, so with m_maxLevel 3 repeated calls give 1, 2,
		// 3, 3.
		if (m_level < m_maxLevel) {
			m_level ++;
		}
	}
	public void setLevel(int lv) {
		// Negative values are ignored, but there is no upper check, so a loaded level can exceed
		// m_maxLevel.
		if (lv >= 0) {
			m_level = lv;
		}
	}
	public int getLevel(){
		return m_level;
	}
	public int getMaxLevel() {
		return m_maxLevel;
	}
}
