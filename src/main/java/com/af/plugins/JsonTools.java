/*
 * Validates, edits, parses and compares org.json objects. Some methods check that required fields
 * are non-empty, add or remove keys, or convert an object to a HashMap. findDiff walks the keys of
 * the first object and passes each one to isValueEquals, which returns true when the two values
 * differ, and collects field/newVal/oldVal records for those keys. packJson reshapes a pricing
 * object according to a price-type string, and toString joins one field of every array element
 * into a quoted, comma-separated list. The instance methods keep no state, and only remove and
 * toHashMap are static.
 */
package com.af.plugins;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonTools {
	
	/**
	 * 把要判断的字段按','分隔开(如:name,sex等)，判断传进来的Json字符串对应的 值是否为空
	 * 
	 * @param obj    要判断的json对象
	 * @param fields 字段列表，逗号分隔的字符串或JSONObject(取其键)
	 * @throws Exception
	 */
	public void validateField(JSONObject obj, Object fields) throws Exception {
		// errors stays null until the first empty field, so the later null check tells whether
		// anything failed; each failing name gets a trailing space, e.g. "name,sex" with both
		// empty gives "name sex ".
		String errors = null;
		//考虑把集合传递过来
        Object[] fieldNames = fields instanceof JSONObject?new JSONObject(fields.toString()).keySet().toArray():((String)fields).split(",");
        for(Object s : fieldNames){
			// isNull is also true for a missing key, so absent fields count as empty together with
			// JSON null and "".
			if (("").equals(obj.opt((String)s)) || obj.isNull((String)s)) {
				errors = (errors == null ? s : errors+s) + " ";
			}
		}
		if (errors != null) {
			throw new Exception(errors + "字段值不能为空！！！");
		}
	}
	
	/**
	 * 从jo中移除colsToBeRemoved中的所有键
	 * 
	 * @param colsToBeRemoved  要移除的键
	 * @param jo               被移除键的json对象
	 * @return 移除后的jo
	 */
	public static JSONObject remove(JSONObject colsToBeRemoved,JSONObject jo) throws Exception {
		// Only the keys of colsToBeRemoved matter; jo is changed in place, and keys it lacks are
		// ignored.
		Set<String> keySet = colsToBeRemoved.keySet();
		for(String s : keySet){
			jo.remove(s);
		}
		return jo;
	}
	
	public JSONObject add(JSONObject obj,String addLabel,Object addValue) throws Exception {
		obj.put(addLabel, addValue);
		
		return obj;
	}
	
	public boolean isContains(JSONObject obj,String key) throws Exception {
		return obj.has(key);	
	}
	
	public JSONObject removeKey(JSONObject obj,String key) throws Exception {
		obj.remove(key);
		return obj;
	}
	
	public boolean isNull(JSONObject obj,String key) throws Exception {
		return obj.isNull(key);	
	}
	
	public boolean isNull(JSONObject obj) throws Exception {
		// True only when there are no keys; an object whose keys all hold JSON null is not empty.
		return !obj.keys().hasNext();
	}
	
	public JSONObject convertToJson(String str) throws Exception {
		// null or "" gives an empty object instead of a parse error; other invalid text still
		// throws.
		if(null == str || "".equals(str)){
			return new JSONObject();
		}
	    return new JSONObject(str);
	}
	
	public JSONArray parseArray(String str) throws Exception {
		return new JSONArray(str);
	}
	
	public JSONArray getArray() throws Exception {
		return new JSONArray();
	}
	
	public static HashMap<String, Object> toHashMap(JSONObject object)
			throws Exception {
		HashMap<String, Object> data = new HashMap<String, Object>();
		Iterator<String> it = object.keys();

		while (it.hasNext()) {
			String key = it.next();
			// JSONObject.NULL becomes a real Java null in the map, so callers can test values with
			// == null.
			if (object.isNull(key)) {// 检查是否是JSON的null
				data.put(key, null);
				continue;
			}
			
			Object value = object.get(key);
			data.put(key, value);
		}
		return data;
	}
	
	public JSONArray findDiff(JSONObject jo1,JSONObject jo2) throws Exception {
		JSONArray jsonArray = new JSONArray();
		//获得前台传递的值
		Set<String> keySet1 = jo1.keySet();
		// Only jo1's keys are examined, so a key present only in jo2 never appears; a key missing
		// from jo2 counts as null there.
		for(String s : keySet1){
			if (isValueEquals(jo1, jo2, s)) {
				JSONObject jo = new JSONObject();
				jo.put("field",s);
				// org.json's put with a null value removes the key, so a null side leaves newVal
				// or oldVal out of the record instead of storing JSON null.
				if(jo1.isNull(s)){
					jo.put("newVal",(String)null);
				}else{
					jo.put("newVal",jo1.get(s).toString());
				}if(jo2.isNull(s)){
					jo.put("oldVal",(String)null);
				}else{
					jo.put("oldVal",jo2.get(s).toString());
				}
				jsonArray.put(jo);
			}
		}
		return jsonArray;
	}
	
	/**
	 * 比较两个JSONObject对象指定字段的值是否相同
	 * 
	 * @param jo1    新值
	 * @param jo2    旧值
	 * @param s      字段
	 * @return 两值不同时返回true
	 * @throws Exception
	 */
	private boolean isValueEquals(JSONObject jo1, JSONObject jo2, String s)
			throws Exception {
		// Equal when both are null, or when jo1 is null and jo2 holds the text "null"; the
		// short-circuit avoids get on a missing key.
		if (jo1.isNull(s) && (jo2.isNull(s) || "null".equals(jo2.get(s)))) { // 都是null
			return false;
		} else if ((jo1.isNull(s) && !jo2.isNull(s))
				|| (!jo1.isNull(s) && jo2.isNull(s))) { // 一个null一个不是null
			return true;
		} else {
			// Integer against any other type compares as BigDecimal, e.g. 5 and "5.0" count as
			// equal; a value that cannot be parsed returns false and is treated as unchanged.
			if (jo1.get(s) instanceof Integer) {
				if (jo2.get(s) instanceof BigDecimal) {
					return new BigDecimal((Integer) jo1.get(s))
							.compareTo((BigDecimal) jo2.get(s)) != 0;
				} else {
					try {
						return new BigDecimal((Integer) jo1.get(s))
								.compareTo(new BigDecimal(Double.valueOf(jo2
										.get(s).toString()))) != 0;
					} catch (Exception e) {
						return false;
					}
				}
			} else if (jo1.get(s) instanceof String) {
				if (jo2.get(s) instanceof String) {
					return !jo1.get(s).equals(jo2.get(s));
				} else {
					try {
						return new BigDecimal(Double.valueOf(jo1.get(s).toString()))
								.compareTo(new BigDecimal(Double.valueOf(jo2.get(s).toString()))) != 0;
						
					} catch (Exception e) {
						return false;
					}
				}
			} else if (jo1.get(s) instanceof Double) {
				if (jo2.get(s) instanceof Integer) {
					return new BigDecimal((Double) jo1.get(s))
							.compareTo(new BigDecimal((Integer) jo2.get(s))) != 0;
				} else {
					try {
						return new BigDecimal((Double) jo1.get(s))
								.compareTo(new BigDecimal(Double.parseDouble(jo2.get(s).toString()))) != 0;
					} catch (Exception e) {
						return false;
					}
				}
			} else {
				return !jo2.get(s).equals(jo1.get(s));
			}
		}
	}
	
	public JSONArray packJson(JSONObject json,String pricetype) throws Exception{
		JSONArray result = new JSONArray();
		if("fixed".equals(pricetype)){
			JSONObject value = new JSONObject(); 
			value.put("f_unitprice", json.getBigDecimal("f_unitprice"));
			result.put(value);
		}else if("mixed".equals(pricetype)){
			JSONArray array = (JSONArray)json.get("detailprice");
			JSONObject obj = new JSONObject();
			obj.put("f_hybridprice1", array.getJSONObject(0).getBigDecimal("f_price"));
			obj.put("f_hybridprice2", array.getJSONObject(1).getBigDecimal("f_price"));
			obj.put("f_hybridprice1rate", array.getJSONObject(0).getBigDecimal("f_ratio"));
			result.put(obj);
		}else if("staired".equals(pricetype)){
			JSONArray array = (JSONArray)json.get("detailprice");
			for(Object object : array){
				JSONObject obj = new JSONObject();
				obj.put("price",((JSONObject)object).getBigDecimal("f_price"));
				obj.put("amount", ((JSONObject)object).getBigDecimal("f_amount"));
				result.put(obj);
			}
			JSONObject obj = new JSONObject();
			obj.put("sumamount",json.get("sumamount"));
			result.put(obj);
		}
		
		return result;
	}
	
	public String toString(JSONArray array,String field) throws Exception{
		StringBuilder result = new StringBuilder();
		for(Object object : array){
			JSONObject obj = (JSONObject)object;
			String value = obj.optString(field);
			// After the first element the builder is never empty, because even a missing field
			// appends '', so values a and b give 'a','b'.
			if(!result.toString().equals("")){
				result.append(",");
			}
			result.append("'").append(value).append("'");
		}
			
		return result.toString();
	}
}
