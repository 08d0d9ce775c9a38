/*
 * Maps a bank response, whose values are keyed "s" plus a position number, to named JSON keys,
 * using an XML layout from the classpath under account/. Each property element supplies a key and
 * a position, and the value at "s"+position is copied under that key.
 */
package com.af.plugins.bank;

import com.aote.sql.SqlMapper;

import java.io.InputStream;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class bankAccountPlugin {
	
	/**
	 * 银行返回字段串转json
	 * 
	 * @param xmlName
	 *            解析xml文件名字
	 * @param substr
	 *            返回字段串
	 * @return JSONObject
	 * @throws DocumentException 
	 */
	public static JSONObject substrToJSON(String xmlName, JSONObject substr) throws DocumentException {
		JSONObject json = new JSONObject();
		SAXReader saxr = new SAXReader();
		// 禁止加载外部实体
		try {
			saxr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			throw new DocumentException(e);
		}
		// Resolved through SqlMapper's class loader, so the file must be at account/<xmlName>.xml
		// on that loader's classpath.
		InputStream is = SqlMapper.class.getClassLoader().getResourceAsStream("account/" + xmlName + ".xml");

		Document docu = saxr.read(is);
		Element root = docu.getRootElement();
		Iterator<Element> it = root.elementIterator("property");
		while (it.hasNext()) {
			Element ele = it.next();
			String key = ele.attributeValue("key");
			String position = ele.attributeValue("position");
			// getString throws when substr lacks the key, so every position named in the layout
			// must be present.
			json.put(key, substr.getString("s" + position));
		}
		return json;
	}
}
