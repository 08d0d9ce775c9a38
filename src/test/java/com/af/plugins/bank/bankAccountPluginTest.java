/*
 * Checks that substrToJSON maps positional fields s0 to s3 onto named columns for the "bank"
 * layout. A field the layout does not name, s9, is dropped, leaving exactly four keys.
 */
package com.af.plugins.bank;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class bankAccountPluginTest
{

	@Test
	public void mapsReturnFieldsByLayout() throws Exception
	{
		JSONObject substr = new JSONObject("{s0:'0001',s1:'62220001',s2:'12.50',s3:'000',s9:'unused'}");
		JSONObject json = bankAccountPlugin.substrToJSON("bank", substr);
		assertEquals(4, json.length());
		assertEquals("0001", json.getString("f_userinfo_code"));
		assertEquals("62220001", json.getString("f_bank_accopen"));
		assertEquals("12.50", json.getString("f_money"));
		assertEquals("000", json.getString("f_result"));
	}

}
