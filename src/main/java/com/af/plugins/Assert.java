/*
 * Throws an unmessaged RuntimeException when two objects are unequal or a JSON object lacks a key.
 */
package com.af.plugins;

import org.json.JSONObject;

public class Assert
{

	public void equals(Object o1, Object o2)
	{
		if (!o1.equals(o2))
		{
			throw new RuntimeException();
		}
	}

	public void contents(JSONObject jo, String k)
	{
		if (!jo.has(k))
		{
			throw new RuntimeException();
		}
	}

}
