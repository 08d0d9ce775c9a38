/*
 * Tests the Assert checks, string-to-int conversion, and the UPDATE statement built by SqlTools
 * from a JSON object.
 */
package com.af.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class ToolsTest
{

	@Test
	public void assertThrowsWhenUnequalOrKeyMissing()
	{
		// equals throws RuntimeException on unequal values, and contents throws when the key is
		// absent.
		Assert a = new Assert();
		JSONObject jo = new JSONObject("{name:'a'}");
		a.equals("x", "x");
		a.contents(jo, "name");
		assertThrows(RuntimeException.class, () -> a.equals("x", "y"));
		assertThrows(RuntimeException.class, () -> a.contents(jo, "sex"));
	}

	@Test
	public void stringToInt()
	{
		assertEquals(-42, ConvertTools.stringToInt("-42"));
	}

	@Test
	public void updateSqlQuotesTextAndDoublesQuotes() throws Exception
	{
		// Text is single-quoted with embedded quotes doubled; numbers, booleans and null are
		// written bare.
		String sql = new SqlTools().getUpdateSql("t_user", new JSONObject("{f_name:\"O'Neil\"}"), "id=1");
		assertEquals("update t_user set f_name='O''Neil' where id=1", sql);
		sql = new SqlTools().getUpdateSql("t_user", new JSONObject("{f_a:1,f_b:2.5,f_c:true,f_d:null}"), "id=1");
		// JSONObject key order is not fixed, so each assignment is checked by containment.
		// Splitting on commas gives four parts because no value contains a comma.
		assertEquals(4, sql.split(",").length);
		for (String part : new String[] { "f_a=1", "f_b=2.5", "f_c=true", "f_d=null" })
		{
			assertTrue(part, sql.contains(part));
		}
	}

}
