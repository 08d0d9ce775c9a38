/*
 * Exercises FileSaveTools. Report saving writes into a dated subfolder of a temporary root,
 * decoding Base64 data URLs or writing plain text. The tests also cover reading, naming, path
 * conversion and deletion of reports. Debit files are written to the working directory and read
 * back as JSON.
 */
package com.af.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileSaveToolsTest
{

	/**
	 * Gives each test a fresh root folder that is deleted afterwards, so saved reports never
	 * collide.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final FileSaveTools tools = new FileSaveTools();

	/**
	 * Reports land in root/yyyy-MM-dd. This value is computed when the test object is built, so a
	 * run that crosses midnight would expect the wrong folder.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Test
	public void saveReportUnderTodaysFolder() throws Exception
	{
		String root = tmp.getRoot().getPath();
		String base64 = Base64.getEncoder().encodeToString("报表 report".getBytes(StandardCharsets.UTF_8));
		// Only the part after the comma is decoded as Base64; the stored name ends with the given
		// name.
		File file = new File(tools.saveFileReport(root, "data:text/plain;base64," + base64, "a.txt"));
		assertEquals(new File(root, today), file.getParentFile());
		assertTrue(file.getName().endsWith("a.txt"));
		assertEquals("报表 report", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

		file = new File(tools.saveFileReports(root, "纯文本", "b"));
		assertEquals(new File(root, today), file.getParentFile());
		assertTrue(file.getName().startsWith("b"));
		assertEquals("纯文本", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void saveReportRejectsPathInNameOrUnwritableFolder() throws Exception
	{
		String root = tmp.getRoot().getPath();
		// Path separators or ".." in the file name are refused with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> tools.saveFileReport(root, "x,eA==", "../x.txt"));
		assertThrows(IllegalArgumentException.class, () -> tools.saveFileReports(root, "x", "a\\b"));
		// An ordinary file used as the root blocks creation of the dated folder, and that I/O
		// failure surfaces as UncheckedIOException.
		String fileAsRoot = tmp.newFile().getPath();
		assertThrows(UncheckedIOException.class, () -> tools.saveFileReport(fileAsRoot, "x,eA==", "a.txt"));
		assertThrows(UncheckedIOException.class, () -> tools.saveFileReports(fileAsRoot, "x", "b"));
	}

	@Test
	public void readNameAndDeleteReport() throws Exception
	{
		String path = tools.saveFileReports(tmp.getRoot().getPath(), "line1\nline2", "r");
		// Lines are joined with no separator, and an empty path yields an empty string.
		assertEquals("line1line2", tools.getFileReport(path));
		assertEquals("", tools.getFileReport(""));
		assertEquals("r.txt", tools.getPathFileName("C:\\reports\\2026\\r.txt"));
		assertEquals("", tools.getPathFileName(null));
		assertEquals("C:/reports/r.txt", tools.getPath("C:\\reports\\r.txt"));
		assertEquals("", tools.getPath(""));
		// The second delete finds no file and reports "error".
		assertEquals("success", tools.deleteFileReport(path));
		assertEquals("error", tools.deleteFileReport(path));
	}

	@Test
	public void debitFileWrittenThenReadBack() throws Exception
	{
		JSONArray lines = new JSONArray("[{line:'0001|62220001|张三|12.50|1|20261212|000'},"
				+ "{line:'0002|62220002|李四|30.00|1|20261212|999'}]");
		// The file is written in the working directory, so the finally block removes it even when
		// an assertion fails.
		String name = tools.getDaiKouData(lines, "TEST");
		File file = new File(name + ".txt");
		try
		{
			assertEquals("TEST" + new SimpleDateFormat("yyyyMMdd").format(new Date()), name);
			assertTrue(file.isFile());
			assertEquals(today, tools.getCheckFile(name, "UTF-8"));
			// The JSON holds the line count, the first line as line0, the remaining lines as
			// objects in arr, and every line in all.
			JSONObject read = new JSONObject(tools.readDaikouFile(name + ".txt"));
			assertEquals(2, read.getInt("count"));
			assertEquals(lines.getJSONObject(0).getString("line"), read.getString("line0"));
			assertEquals(lines.getJSONObject(1).getString("line"), read.getJSONArray("arr").getJSONObject(0).getString("line"));
			assertEquals(2, read.getJSONArray("all").length());
		} finally
		{
			file.delete();
		}
		// A missing file gives "error" from the check and null from the reader.
		assertEquals("error", tools.getCheckFile("TEST_missing", "UTF-8"));
		assertNull(tools.readDaikouFile("TEST_missing.txt"));
	}

}
