/*
 * Tests JsonTools: required-field validation, small edit and query helpers, old-versus-new field
 * diffs, price packing per pricing type, and a quoted list of one field's values. Expected values
 * pin down how null, empty, missing and mixed-type values are treated.
 */
package com.af.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class JsonToolsTest
{

	private final JsonTools tools = new JsonTools();

	@Test
	public void validateFieldNamesEmptyFields() throws Exception
	{
		// Empty strings fail validation. When the field list is a JSONObject, its keys serve as
		// the list.
		JSONObject obj = new JSONObject("{name:'a',sex:'',tel:''}");
		tools.validateField(obj, "name");
		tools.validateField(obj, new JSONObject("{name:1}"));
		// The message names each failing field followed by a space, in list order.
		Exception e = assertThrows(Exception.class, () -> tools.validateField(obj, "name,sex,tel"));
		assertTrue(e.getMessage(), e.getMessage().startsWith("sex tel "));
		e = assertThrows(Exception.class, () -> tools.validateField(obj, new JSONObject("{sex:1}")));
		assertTrue(e.getMessage(), e.getMessage().startsWith("sex "));
		// A null value and an absent key fail the same way as an empty string.
		e = assertThrows(Exception.class, () -> tools.validateField(new JSONObject("{name:'a',sex:null}"), "name,sex,tel"));
		assertTrue(e.getMessage(), e.getMessage().startsWith("sex tel "));
	}

	@Test
	public void editAndQuery() throws Exception
	{
		// add and removeKey return the object they change, and isNull with a key is true for a
		// JSON null.
		JSONObject obj = tools.convertToJson("{a:1,b:null,c:'x'}");
		assertTrue(tools.isContains(tools.add(obj, "d", 4), "d"));
		assertTrue(tools.isNull(obj, "b"));
		assertFalse(tools.isNull(obj, "a"));
		assertFalse(tools.isContains(tools.removeKey(obj, "d"), "d"));
		// A JSON null is kept as a key mapped to Java null, so the map still has three entries.
		Map<String, Object> map = JsonTools.toHashMap(obj);
		assertEquals(3, map.size());
		assertNull(map.get("b"));
		assertEquals(1, map.get("a"));
		// Every key of the first object is removed from the second, leaving it empty, and isNull
		// on an object is true for an empty one. Empty or null text converts to an empty object.
		JsonTools.remove(new JSONObject("{a:0,b:0,c:0}"), obj);
		assertTrue(tools.isNull(obj));
		assertTrue(tools.isNull(tools.convertToJson("")));
		assertTrue(tools.isNull(tools.convertToJson(null)));
		assertEquals(2, tools.parseArray("[1,{a:2}]").length());
		assertEquals(0, tools.getArray().length());
	}

	@Test
	public void findDiffReportsChangedFieldsOnly() throws Exception
	{
		// Of 13 fields, 6 differ: a, d, h, i, k and m. The pairs 2.0 and 2, 2.5 and "2.5", '2' and
		// 2, and null and "null" count as equal, as do two nulls.
		JSONObject newVal = new JSONObject("{a:1,b:'x',c:2.0,d:'y',e:true,f:2.5,g:null,h:'v',i:null,j:null,k:'3',l:'2',m:3}");
		JSONObject oldVal = new JSONObject("{a:2,b:'x',c:2,d:'z',e:true,f:'2.5',g:null,i:'w',j:'null',k:2,l:2,m:2.5}");
		JSONArray diff = tools.findDiff(newVal, oldVal);
		assertEquals(6, diff.length());
		// Entries are re-keyed by field name so they can be checked regardless of their order.
		JSONObject changed = new JSONObject();
		for (int i = 0; i < diff.length(); i++)
		{
			changed.put(diff.getJSONObject(i).getString("field"), diff.getJSONObject(i));
		}
		assertEquals("1", changed.getJSONObject("a").getString("newVal"));
		assertEquals("2", changed.getJSONObject("a").getString("oldVal"));
		assertEquals("z", changed.getJSONObject("d").getString("oldVal"));
		assertEquals("v", changed.getJSONObject("h").getString("newVal"));
		// A field present only in the new object has no oldVal entry.
		assertFalse(changed.getJSONObject("h").has("oldVal"));
		assertEquals("w", changed.getJSONObject("i").getString("oldVal"));
		assertEquals("2", changed.getJSONObject("k").getString("oldVal"));
		assertEquals("2.5", changed.getJSONObject("m").getString("oldVal"));
	}

	@Test
	public void packPrices() throws Exception
	{
		// "fixed" yields a single entry carrying f_unitprice.
		JSONArray fixed = tools.packJson(new JSONObject("{f_unitprice:2.5}"), "fixed");
		assertEquals(0, fixed.getJSONObject(0).getBigDecimal("f_unitprice").compareTo(new BigDecimal("2.5")));

		JSONObject detail = new JSONObject("{sumamount:300,detailprice:[{f_price:2.5,f_ratio:60,f_amount:100},{f_price:3,f_ratio:40,f_amount:200}]}");
		// "mixed" copies the first and second detail prices to f_hybridprice1 and f_hybridprice2,
		// and the first ratio to f_hybridprice1rate.
		JSONObject mixed = tools.packJson(detail, "mixed").getJSONObject(0);
		assertEquals(2.5, mixed.getDouble("f_hybridprice1"), 0);
		assertEquals(3, mixed.getDouble("f_hybridprice2"), 0);
		assertEquals(60, mixed.getDouble("f_hybridprice1rate"), 0);

		// "staired" gives one price/amount entry per detail plus a final entry with sumamount: two
		// details make three entries.
		JSONArray staired = tools.packJson(detail, "staired");
		assertEquals(3, staired.length());
		assertEquals(3, staired.getJSONObject(1).getDouble("price"), 0);
		assertEquals(200, staired.getJSONObject(1).getDouble("amount"), 0);
		assertEquals(300, staired.getJSONObject(2).getInt("sumamount"));

		// An unknown type yields an empty array.
		assertEquals(0, tools.packJson(detail, "other").length());
	}

	@Test
	public void quotedListOfOneField() throws Exception
	{
		// Each value is single-quoted and joined with commas; an element without the field
		// contributes ''.
		assertEquals("'1','','b'", tools.toString(new JSONArray("[{id:1},{no:2},{id:'b'}]"), "id"));
		assertEquals("", tools.toString(new JSONArray(), "id"));
	}

}
