/*
 * Reads keys from classpath properties files: as plain text, decoded as UTF-8 for non-ASCII
 * values, and parsed as a JSON object. The JSON reader gives null for a missing key or for a value
 * that is not JSON.
 */
package com.af.plugins.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PropertiesReaderPluginTest
{

	private final PropertiesReaderPlugin reader = new PropertiesReaderPlugin();

	@Test
	public void readPlainUtf8AndJson() throws Exception
	{
		assertEquals("./", reader.read("bank.properties", "DaiKouFilePath"));
		assertEquals("短信模板", reader.readToUTF8("reader-test.properties", "text"));
		assertEquals("您好", reader.readTojson("reader-test.properties", "json").getString("sign"));
		assertNull(reader.readTojson("reader-test.properties", "missing"));
		assertNull(reader.readTojson("reader-test.properties", "text"));
	}

}
