/*
 * Runs a few plug-in calls one after another and prints each result. It covers the current month's
 * start and end, a field check and an UPDATE statement built from one JSON record, a debit file
 * written, checked and read back, and positional return fields mapped to named ones. The debit
 * file name returned by getDaiKouData drives the two calls after it, so they must follow it.
 */
package com.af.example;

import com.af.plugins.DateTools;
import com.af.plugins.FileSaveTools;
import com.af.plugins.JsonTools;
import com.af.plugins.SqlTools;
import com.af.plugins.bank.bankAccountPlugin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 示例：代替宿主程序创建插件并按方法名调用，打印每个结果
 */
public class HostExample
{

	public static void main(String[] args) throws Exception
	{
		DateTools dateTools = new DateTools();
		// Yields "yyyy-MM-dd HH:mm:ss", the form the start and end date calls accept.
		String now = dateTools.getNow2();
		System.out.println("getStartDate: " + dateTools.getStartDate(now, "month"));
		System.out.println("getEndDate: " + dateTools.getEndDate(now, "month"));

		JSONObject user = new JSONObject("{f_user_name:'张三',f_address:'1号楼',f_balance:12.5}");
		// Throws if either listed field is empty, so reaching the next line means both are filled.
		new JsonTools().validateField(user, "f_user_name,f_address");
		System.out.println("validateField: ok");
		System.out.println("getUpdateSql: " + new SqlTools().getUpdateSql("t_user", user, "id=1"));

		FileSaveTools fileTools = new FileSaveTools();
		JSONArray lines = new JSONArray("[{line:'0001|6222000011112222|张三|12.50|1|20261212|000'},"
				+ "{line:'0002|6222000033334444|李四|30.00|1|20261212|999'}]");
		// Returns the prefix plus today's yyyyMMdd; the file itself is that name plus ".txt" in
		// the working directory.
		String name = fileTools.getDaiKouData(lines, "BANK");
		System.out.println("getDaiKouData: " + name);
		System.out.println("getCheckFile: " + fileTools.getCheckFile(name, "UTF-8"));
		System.out.println("readDaikouFile: " + fileTools.readDaikouFile(name + ".txt"));

		JSONObject substr = new JSONObject("{s0:'0001',s1:'6222000011112222',s2:'12.50',s3:'000'}");
		System.out.println("substrToJSON: " + bankAccountPlugin.substrToJSON("bank", substr));
	}

}
