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
		for (Map.Entry<String, Object> enty : map.entrySet()) {  
			String str = "";
			if(enty.getValue() instanceof Integer ||
					enty.getValue() instanceof Double ||
					enty.getValue() instanceof BigDecimal ||
					enty.getValue() instanceof Boolean ||
					enty.getValue()==null){
				str=enty.getKey() + "=" + enty.getValue() + ",";  
			}else{
				// 单引号转义，防止值中的引号破坏语句
				str=enty.getKey() + "='" + String.valueOf(enty.getValue()).replace("'", "''") + "',";  
			}
			sqlpart+=str;
		} 
		sqlpart = sqlpart.substring(0, sqlpart.length()-1)+" ";
		return sql + sqlpart + sqlCondition; 
	}
}
