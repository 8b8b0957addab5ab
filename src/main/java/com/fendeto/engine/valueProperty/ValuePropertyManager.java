/*
 * Loads the value-added item table from the /iteminfo CSV into props, one ValueProperty per data
 * row, and converts the items' counts or levels to and from a JSON object keyed by item id. A
 * static instance is built when the class loads; the constructor reassigns instance only after it
 * has found data rows. Row 0 of the CSV is treated as a header and skipped. For each item,
 * maxNumber 0 means the level is the saved value, otherwise the count; setData, generateDataToJSON
 * and getPropertysNumber all apply that same rule.
 */
package com.fendeto.engine.valueProperty;

import com.fendeto.engine.debug.Logger;
import com.fendeto.engine.json.me.JSONException;
import com.fendeto.engine.json.me.JSONObject;
import com.fendeto.engine.tools.Formater;
import com.fendeto.engine.tools.StringTool;

public class ValuePropertyManager{
	public static ValuePropertyManager instance 
			= new ValuePropertyManager("/iteminfo");

	protected ValuePropertyManager(String filename) {
		String info[][] = StringTool.readCsvFile(filename);
		if (info == null || info.length == 0) {
			return;
		}

		// Counts data rows from row 1 up to the first null row, so any rows after a gap are never
		// loaded.
		int len = 0;
		for(int i=1; i<info.length; i++){
			if(info[i] == null)
				break;
			len ++;
		}
		
		if (len == 0) {
			Logger.err
			.println("%D ValuePropertyManager(String info[][])  没有可用的增值道具数据");
			return;
		}

		instance = this;
		props = new ValueProperty[len];
		for (int i=1; i<=len; i++){
			String s[] = info[i];
			if (s == null) {
				return;
			}
			
			ValueProperty prop = new ValueProperty();
			props[i-1] = prop;
			
			// Makes props[prop.type] return this same item.
			prop.type = (byte)(i-1);
			// Rows with fewer than 10 columns keep only their type and are logged; column 0 is not
			// read, and columns 1 to 9 are name, id, max count, max level, coin prices, normal
			// prices, description, icon and batch size.
			if (s != null && s.length >= 10) {
				for (int j = 0; j < s.length; j++) {
					prop.name = s[1];
					prop.id = s[2];//id
					
					// A non-numeric cell here or in the other parsed columns throws
					// NumberFormatException out of the constructor.
					short maxnum = Short.parseShort(s[3]);//数量上限，若为0，则为升级属性
					if(maxnum >= 0){
						prop.maxNumber = maxnum;
					}else{
						String log = Formater.format("%D ValuePropertyManager() 第[%d]行，非法的数量上限[%d]", i+1, maxnum);
						Logger.err.println(log);
					}
					
					int maxlv = Integer.parseInt(s[4]);//升级上限
					// Only values above 1 replace the default of 1; 0 and 1 leave a single level,
					// and negatives are logged and also leave 1.
					if(maxlv > 1){
						prop.m_maxLevel = maxlv;
					}else if(maxlv < 0){
						String log = Formater.format("%D ValuePropertyManager() 第[%d]行，非法的等级上限[%d]" , i+1, maxlv); 
						Logger.err.println(log);
					}
					
					String tempstr[];
					// A cell of exactly "0" means no coin price: pricesCoin stays null and
					// hasCoinPrice() returns false.
					if (! "0".equals(s[5])) {// 元宝
						prop.pricesCoin = new int[prop.m_maxLevel];
						tempstr = StringTool.splitString(s[5], "|");
						if(tempstr == null){
							tempstr = new String[]{"0"};
							String log = Formater.format("%D ValuePropertyManager() 第[%d]行，非法的价格[%s]", i+1, s[5]); 
							Logger.err.println(log);
						}
						// Missing levels repeat the last listed price: with m_maxLevel 4 and the
						// cell "10|20", the prices become 10, 20, 20, 20.
						for (int k = 0; k < prop.m_maxLevel; k++){
							if(k >= tempstr.length)// 配置表支持表示不完全
								prop.pricesCoin[k] = Integer.parseInt(tempstr[tempstr.length-1]);
							else
								prop.pricesCoin[k] = Integer.parseInt(tempstr[k]);
						}
					}
					// Same parsing and fill rule as the coin prices, applied to the normal-price
					// column.
					if (! "0".equals(s[6])) {// 普通
						prop.pricesNormal = new int[prop.m_maxLevel];
						tempstr = StringTool.splitString(s[6], "|");
						if(tempstr == null){
							tempstr = new String[]{"0"};
							String log = Formater.format("%D ValuePropertyManager() 第[%d]行，非法的价格[%s]", i+1, s[6]); 
							Logger.err.println(log);
						}
						for (int k = 0; k < prop.m_maxLevel; k++){
							if(k >= tempstr.length){// 配置表支持表示不完全
								prop.pricesNormal[k] = Integer.parseInt(tempstr[tempstr.length-1]);
							}else{
								prop.pricesNormal[k] = Integer.parseInt(tempstr[k]);
							}
						}
					}
					prop.description = s[7];//描述
					prop.iconDir = s[8]; //图标
					// Stored raw; getBatchNumber() turns any value below 1 into 1.
					prop.batchNumber = Integer.parseInt(s[9]);
				}
			} else {
				String log = Formater.format("%D ValuePropertyManager(String info[][]) 非法的增值道具属性id=%d, len=%d", i, s.length);
				Logger.err.println(log);
			}
		}
	}
	
	public void setData(String data){
		try {
			// Null, "0" and empty input leave every item unchanged; an unparsable string prints a
			// stack trace instead of throwing.
			if (data != null && !"0".equals(data) && !"".equals(data)) { // 存在
				JSONObject json = new JSONObject(data);
				if (json.length() > 0) {
					setData(json);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void setData(JSONObject json){
		Logger.out.println("%D ValuePropertyManager 初始化增值道具数据：");
		try {
			for (int i = 0; i < props.length; i++) {
				// getInt throws when an id is absent, and the catch sits outside the loop, so the
				// items after the first missing id keep their previous values.
				int num = json.getInt(props[i].id);
				if(props[i].getMaxNumber() == 0){
					props[i].setLevel(num);
				}else{
					props[i].setNumber(num);
				}
				num = Math.max(0, num);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String generateData(){
		return generateDataToJSON().toString();
	}
	
	/**
	 * Writes id to level for items with maxNumber 0 and id to count for the others, which is the
	 * same shape setData reads back.
	 */
	public JSONObject generateDataToJSON(){
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < props.length; i++) {
				if(props[i].getMaxNumber() == 0)
					json.put(props[i].id, props[i].getLevel());
				else
					json.put(props[i].id, props[i].getNumber());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public String[] getPropertysID(){
		String temp[] = new String[props.length];
		for (int i = 0; i < props.length; i++) {
			temp[i] = props[i].id;
		}
		return temp;
	}
	
	/**
	 * Values are in props order, so index i matches index i of getPropertysID().
	 */
	public int[] getPropertysNumber(){
		int temp[] = new int[props.length];
		for (int i = 0; i < props.length; i++) {
			if(props[i].getMaxNumber() == 0){
				temp[i] = props[i].getLevel();
			}else{
				temp[i] = props[i].getNumber();
			}
		}
		return temp;
	}
	
	public ValueProperty []props;
	public boolean bDataError;
}
