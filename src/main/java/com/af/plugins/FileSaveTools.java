/*
 * Writes report files and bank line files to disk and reads them back as strings. Report saving
 * puts files in a per-day subdirectory of a caller-given root, naming them with a
 * second-resolution timestamp, and returns the absolute path that getFileReport, getPathFileName,
 * getPath and deleteFileReport can take later. The bank methods resolve their directories from
 * bank.properties through PropertiesReaderPlugin. getDaiKouData writes the "line" fields into a
 * file named by bank code and date, while getCheckFile and readDaikouFile read return files. Built
 * file names pass isFileName before any file is opened, and the class keeps no fields.
 */
package com.af.plugins;

import com.af.plugins.sms.PropertiesReaderPlugin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileSaveTools
{

	public FileSaveTools()
	{
	}
	
	private String getNowDay()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(new Date());
	}
	
	private String getNowTime()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		return formatter.format(new Date());
	}
	
	/**
	 * Accepts only a single path segment: rejects null, empty, any slash or backslash, and "." or
	 * "..".
	 */
	private static boolean isFileName(String name)
	{
		return name != null && !name.isEmpty() && !name.contains("/") && !name.contains("\\")
				&& !".".equals(name) && !"..".equals(name);
	}
	
	/**
	 * Stores the base64 payload under rootDir/yyyy-MM-dd as yyyy_MM_dd_HH_mm_ss followed by
	 * filename, and returns the absolute path.
	 */
	@SuppressWarnings("resource")
	public String saveFileReport(String rootDir,String data,String filename)
	{
		String fileName = getNowTime() + filename;
		// The check runs on the joined name, so a filename containing a separator is rejected
		// before any directory is created.
		if (!isFileName(fileName)) {
			throw new IllegalArgumentException("invalid file name: " + filename);
		}
		File dir = new File(rootDir + File.separator + getNowDay());
		FileOutputStream fop = null;
        File file = null;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            file = new File(dir.getAbsolutePath() + File.separator + fileName);
            fop = new FileOutputStream(file);
            // data is expected as "<prefix>,<base64>"; only the part after the comma is decoded
            byte[] content = Base64.getMimeDecoder().decode(data.split(",")[1]);
            fop.write(content);
            fop.flush();
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        } catch (UnsupportedEncodingException e1) {
            throw new UncheckedIOException(e1);
        } catch (IOException e2) {
            throw new UncheckedIOException(e2);
        } finally {
            // A failure to close is only printed, so a write that already succeeded still returns
            // its path.
            try {
                if (fop != null) {
                    fop.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
		
        return file.getAbsolutePath();
	}
	
	/**
	 * Same layout as saveFileReport, but the timestamp is appended after filename and data is
	 * written as raw UTF-8 text.
	 */
	public String saveFileReports(String rootDir,String data,String filename)
	{
		String fileName = filename + getNowTime();
		if (!isFileName(fileName)) {
			throw new IllegalArgumentException("invalid file name: " + filename);
		}
		File dir = new File(rootDir + File.separator + getNowDay());
		FileOutputStream fop = null;
        File file = null;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            file = new File(dir.getAbsolutePath() + File.separator + fileName);
            fop = new FileOutputStream(file);
            byte[] content = data.getBytes("utf-8");
            fop.write(content);
            fop.flush();
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        } catch (UnsupportedEncodingException e1) {
            throw new UncheckedIOException(e1);
        } catch (IOException e2) {
            throw new UncheckedIOException(e2);
        } finally {
            try {
                if (fop != null) {
                    fop.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
		
        return file.getAbsolutePath();
	}
	
	/**
	 * Every element must carry a String "line"; a non-string value fails the cast with
	 * ClassCastException. A failed write returns the name with a failure message appended instead
	 * of throwing.
	 */
	public String getDaiKouData (JSONArray arr,String bankCode) throws Exception
	{
		List<String>  lines = new ArrayList<>();
		for(int i = 0;i<arr.length();i++)
		{
			JSONObject obj = arr.getJSONObject(i);
			lines.add((String) obj.get("line"));
		}
		
		String name = getfileName(bankCode);
		boolean result = writeDaikouFile(lines,name);
		if (result)
		{
			return name;
		}else
		{
			return name+"文件生成失败";
		}
	}
	/**
	 * Yields the bank code followed by today's yyyyMMdd.
	 */
	private String getfileName(String bankCode)
	{
		Date  d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(d);
		
		return bankCode+date;
	}

	private boolean writeDaikouFile(List<String> data,String name) throws Exception
	{
		PropertiesReaderPlugin preader = new PropertiesReaderPlugin();
		String path = preader.read("bank.properties", "DaiKouFilePath");
		if (!isFileName(name + ".txt")) {
			throw new Exception("invalid file name: " + name);
		}
		boolean result = false;
		// The configured path is joined with no separator, so it must end with one.
		File file = new File(path+name+".txt");
		BufferedWriter writer = null ;
		try {
			// FileWriter uses the platform default charset; each line is followed by the platform
			// line separator.
			writer = new BufferedWriter(new FileWriter(file));
			for(int i = 0;i<data.size();i++)
			{
				writer.write(data.get(i));
				writer.newLine();
			}
			writer.close();
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
		
	}
	
	/**
	 * Returns "error" for a bad name or a missing file. Otherwise it reads the file in the given
	 * encoding and returns today's yyyy-MM-dd.
	 */
	public String getCheckFile(String filename,String encoding) throws Exception
	{
		PropertiesReaderPlugin preader = new PropertiesReaderPlugin();
		String path = preader.read("bank.properties", "ReturnDaiKouFilePath");
		int ok = 0;
		int fail=0;
		String result = "error";
		try {
			if (!isFileName(filename + ".txt")) {
				return result;
			}
			File file = new File(path + filename+".txt");
			if(file.isFile() && file.exists()){
				InputStreamReader read = new InputStreamReader( new FileInputStream(file),encoding);
				BufferedReader bufferedReader = new BufferedReader(read); 
				String lineTxt = null;
				while((lineTxt = bufferedReader.readLine()) != null){
					// Each line is classified by getBeiZhu and tallied as ok or fail.
					result = getBeiZhu(lineTxt);
					if (result.equals("ok")) {
						ok++;
					}else {
						fail++;
					}
	            }
				read.close();
				
				return getDate();
			}else{
				System.out.println("文件不存在");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If reading throws partway, this returns the last line's status string instead of
		// "error".
		return result;
	}

	private String getBeiZhu(String line) {
		// split takes a regex, so the pipe is escaped; trailing empty fields are dropped, which
		// can leave fewer than seven.
		String[] arr = line.split("\\|");
		if (arr.length != 7) {
			return "数据格式有问题";
		}
		// The seventh field decides the status: "000" gives "ok", "999" gives "fail", and other
		// values give an error message, e.g. "a|b|c|d|e|f|000" is ok.
		if (arr[6].equals("000")) {
			return "ok";
		}else if (arr[6].equals("999")) {
			return "fail";
		}
		return "数据错误";
	}
	
	private String getDate()
	{
		Date  d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(d);
	}
	
	/**
	 * Concatenates the file's UTF-8 lines with their line breaks removed; null or empty gives "",
	 * and a read error returns whatever was gathered.
	 */
	public String getFileReport(String path)
	{
		if(path == null || "".equals(path)){
			return "";
		}
		StringBuilder result = new StringBuilder();
		try{
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			String s = null;
			while((s = br.readLine())!=null){
				result.append(s);
			}
			br.close();    
		}catch(Exception e){
			e.printStackTrace();
		}
		return result.toString();
	}
	
	public String getPathFileName(String path)
	{
		if(path == null || "".equals(path)){
			return "";
		}
		// Backslashes become slashes first, so "C:\dir\a.txt" yields "a.txt"; a trailing slash is
		// dropped by split, so "a/b/" yields "b".
		path = path.replace("\\", "/");
		return path.split("/")[path.split("/").length-1];
	}
	
	public String getPath(String path)
	{
		if(path == null || "".equals(path))
		{
			return "";
		}
		return path.replace("\\", "/");
	}
	/**
	 * Returns "success" only when the file existed and the delete succeeded.
	 */
	public String deleteFileReport(String path)
	{
		String result = "error";
		File file = new File(path);
		if (file.exists() && file.delete()) {
			result = "success";
		}
		return result;
	}

	/**
	 * Returns null for an invalid name or a missing file; otherwise it reads with the platform
	 * default charset.
	 */
	public String readDaikouFile(String name) throws Exception{
		String result = null;
		PropertiesReaderPlugin preader = new PropertiesReaderPlugin();
		String path = preader.read("bank.properties", "ReturnDaiKouFilePath");
		if (!isFileName(name)){
			return result;
		}
		File file = new File(path+File.separatorChar+name);
		if (!file.exists()){
			return result;
		}
		BufferedReader bf = null;
		try {
			bf = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			JSONObject job;
			JSONArray all =  new JSONArray();
			JSONArray arr = new JSONArray();
			String line0 = null;
			int i = 0;
			// result doubles as the line buffer, so it is null after the loop until the summary is
			// assigned.
			while ((result = bf.readLine()) != null) {
				job = new JSONObject();
				if (null!=result&&!"".equals(result)){
					job.put("line",result);
					// Only non-empty lines count: the first becomes line0, later ones go to arr,
					// and all of them go to all.
					if(0 == i){
						line0 = result;
					}else{
						arr.put(job);
					}
					all.put(job);
					i++;
				}
			}
			// Keys are unquoted and line0 is single-quoted; a file with no non-empty lines gives
			// count 0 and line0 'null'.
			result = "{all:"+all+",arr:"+arr+",line0:'"+line0+"',count:"+i+"}";
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			try {
				if (bf != null) {
					bf.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
