/*
 * Builds an UPDATE statement from a table name, a JSONObject of column values and a raw WHERE
 * condition. The columns come from JsonTools.toHashMap, so the column order follows the HashMap
 * and not the JSON.
 */
package com.af.plugins;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONObject;

public class SqlTools {
	
	public String getUpdateSql(String tablename,JSONObject obj,String condition) throws Exception{
		String sql = "update "+tablename+" set ";
		String sqlCondition = "where "+condition;
		Map<String, Object> map = JsonTools.toHashMap(obj);
		String sqlpart = "";
		for (Map.Entry<String, Object> entry : map.entrySet()) {  
			String str = "";
			// Numbers, booleans and null are written without quotes, e.g. a null value gives
			// col=null; everything else is quoted.
			if(entry.getValue() instanceof Integer ||
					entry.getValue() instanceof Double ||
					entry.getValue() instanceof BigDecimal ||
					entry.getValue() instanceof Boolean ||
					entry.getValue()==null){
				str=entry.getKey() + "=" + entry.getValue() + ",";  
			}else{
				// 单引号转义，防止值中的引号破坏语句
				str=entry.getKey() + "='" + String.valueOf(entry.getValue()).replace("'", "''") + "',";  
			}
			sqlpart+=str;
		} 
		// Removes the trailing comma; obj must have at least one key, or substring(0, -1) throws.
		sqlpart = sqlpart.substring(0, sqlpart.length()-1)+" ";
		return sql + sqlpart + sqlCondition; 
	}
}
