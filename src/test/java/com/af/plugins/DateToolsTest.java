/*
 * Checks DateTools against the system clock and against fixed inputs. The current-time methods are
 * compared with a Calendar taken at the start of the test, and the conversion and offset methods
 * with literal expected strings. Results are text in the "yyyy-MM-dd HH:mm:ss" form unless a
 * pattern is given. Every test shares one DateTools instance.
 */
package com.af.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class DateToolsTest
{

	private final DateTools tools = new DateTools();

	/**
	 * Uses the default time zone, the same one DateTools reads the clock in, so both sides format
	 * the same moment alike.
	 */
	private static String format(Calendar cal, String pattern)
	{
		return new SimpleDateFormat(pattern).format(cal.getTime());
	}

	@Test
	public void now()
	{
		Calendar cal = Calendar.getInstance();
		long millis = tools.getCurrentTimeMillis();
		// The clock is read twice, so a five-second window is allowed between the two readings.
		assertTrue(Math.abs(millis - tools.getNow().getTime()) < 5000);
		assertEquals(format(cal, "yyyy-MM-dd"), tools.getNow("yyyy-MM-dd"));
		assertTrue(tools.getNow2().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		assertEquals(String.valueOf(cal.get(Calendar.YEAR)), tools.getNowYear());
		// Calendar.MONTH counts from zero, so one is added to match the calendar month DateTools
		// reports.
		assertEquals(String.valueOf(cal.get(Calendar.MONTH) + 1), tools.getNowMonth());
		assertEquals(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)), tools.getNowDay());
		// DAY_OF_WEEK is 1 for Sunday, so subtracting one expects Sunday as 0 and Saturday as 6.
		assertEquals(String.valueOf(cal.get(Calendar.DAY_OF_WEEK) - 1), tools.getNowDayOfWeek());
	}

	@Test
	public void convertFormats() throws Exception
	{
		assertEquals("202603", tools.getYearMonth("2026-03-05"));
		// Date-only input is expanded to midnight in the full format.
		assertEquals("2026-03-05 00:00:00", tools.formatConvert("2026-03-05"));
		assertEquals("2026-03-05 14:20:30", tools.formatDateTime("20260305142030"));
		assertEquals("2026-03-05 14:20:00", tools.formatDateTime("2026/03/05 14:20", "yyyy/MM/dd HH:mm"));
	}

	@Test
	public void nextMonthRollsOverTheYear() throws Exception
	{
		// The second argument sets the day within the following month, and the time resets to
		// midnight; a December input rolls over into January of the next year.
		assertEquals("2027-01-05 00:00:00", tools.nextMonth("2026-12-15 10:30:00", "5"));
	}

	@Test
	public void startAndEndOfDayMonthYear() throws Exception
	{
		String date = "2024-02-10 08:15:00";
		// The unit is matched without regard to case, and the year is a leap year, so the month
		// ends on the 29th. An empty unit must throw.
		assertEquals("2024-02-01 00:00:00", tools.getStartDate(date, "Month"));
		assertEquals("2024-01-01 00:00:00", tools.getStartDate(date, "year"));
		assertEquals("2024-02-10 00:00:00", tools.getStartDate(date, "day"));
		assertEquals("2024-02-29 23:59:59", tools.getEndDate(date, "month"));
		assertEquals("2024-12-31 23:59:59", tools.getEndDate(date, "YEAR"));
		assertEquals("2024-02-10 23:59:59", tools.getEndDate(date, "day"));
		assertThrows(Exception.class, () -> tools.getStartDate(date, ""));
		assertThrows(Exception.class, () -> tools.getEndDate(date, ""));
	}

	@Test
	public void stairStartDate() throws Exception
	{
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Periods of the given length start at the month-day anchor. With anchor 03-01 and length
		// 2, a date of 05-20 falls in the period starting 05-01. With length 12, a February date
		// has not reached this year's 03-01 yet, so the period began the year before.
		assertEquals(year + "-05-01", tools.getStairStartDate("03-01", 2, year + "-05-20"));
		assertEquals((year - 1) + "-03-01", tools.getStairStartDate("03-01", 12, year + "-02-10"));
		assertEquals((year - 1) + "-01-15", tools.getStairStartDate("01-15", 12, (year - 1) + "-11-10"));
	}

	@Test
	public void stairStartDateRejectsMissingArguments()
	{
		// Each row blanks one argument (empty start, null length, empty date), and each must
		// throw.
		Object[][] cases = { { "", 1, "2026-01-01" }, { "01-01", null, "2026-01-01" }, { "01-01", 1, "" } };
		for (Object[] c : cases)
		{
			assertThrows(Exception.class, () -> tools.getStairStartDate((String) c[0], c[1], (String) c[2]));
		}
	}

	@Test
	public void dateDisp() throws Exception
	{
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The result is the end time, a dash, the start time, then a label and the gap in
		// milliseconds; one minute gives 60000.
		assertEquals("2026-01-01 00:01:00-2026-01-01 00:00:00 时间差:60000",
				tools.dateDisp(f.parse("2026-01-01 00:00:00"), f.parse("2026-01-01 00:01:00")));
	}

	@Test
	public void offsetDates() throws Exception
	{
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, -1);
		// A null pattern falls back to yyyy-MM-dd, and the first argument selects the calendar
		// field that is shifted.
		assertEquals(format(cal, "yyyy-MM-dd"), tools.getDiffDate("month", "-1", null));
		cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, 3);
		assertEquals(format(cal, "yyyyMMdd"), tools.getDiffDate("date", "3", "yyyyMMdd"));
		// Adding a month to the 31st clamps to the last day of February in a non-leap year; a
		// negative amount crosses back over the year boundary.
		assertEquals("2026-02-28 10:00:00", tools.getDelayDate("2026-01-31 10:00:00", "MONTH", "1"));
		assertEquals("2025-12-31 10:00:00", tools.getDelayDate("2026-01-01 10:00:00", "day", "-1"));
		assertEquals("2027-01-01 10:00:00", tools.getDelayDate("2026-01-01 10:00:00", "year", "1"));
	}

}
