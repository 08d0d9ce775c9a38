/*
 * Reads single values from properties files at the classpath root, optionally re-decoding them as
 * UTF-8 or parsing them as JSON. Every call reloads the file, and read is the base for the other
 * two readers.
 */
package com.af.plugins.sms;

import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

public class PropertiesReaderPlugin {
	public String read(String propsName, String key) throws Exception {
		Properties props = new Properties();
		// A missing file gives a null stream, which Properties.load rejects with
		// NullPointerException.
		try (InputStream in = this.getClass().getResourceAsStream("/" + propsName)) {
			props.load(in);
		}
		return props.getProperty(key);
	}

	public String readToUTF8(String propsName, String key) throws Exception {
		String s = read(propsName, key);
		return strToUTF8(s);
	}
	
	public JSONObject readTojson (String propsName, String key) throws Exception {
		String s = read(propsName, key);
		JSONObject sjson = null;
		// An absent key and unparsable JSON both give null; parse errors are only printed.
		if (null != s) {
			try {
				sjson = new JSONObject(strToUTF8(s));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sjson;
	}
	
	
	// Properties按iso8859-1读取，重新按utf-8解码
	public String strToUTF8(String str){		
		// null passes through unchanged; if decoding throws, the stack trace is printed and the
		// input is returned as it was.
		if (null != str) {		
			try {
				str= new String(str.getBytes("iso8859-1"), "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}	
		return str;
	}
}
