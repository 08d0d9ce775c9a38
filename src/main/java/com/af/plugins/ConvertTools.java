/*
 * Parses decimal text to an int; Integer.parseInt throws NumberFormatException on bad input.
 */
package com.af.plugins;

public class ConvertTools
{

	public static int stringToInt(String text)
	{
		return Integer.parseInt(text);
	}
	
}
