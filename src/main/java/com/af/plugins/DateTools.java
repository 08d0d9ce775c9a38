/*
 * Produces date strings for the current moment and reshapes caller-given date strings. The class
 * holds no fields: each call builds its own SimpleDateFormat, DateTimeFormatter or Calendar.
 * Inputs are mostly parsed with the fixed patterns yyyy-MM-dd HH:mm:ss or yyyy-MM-dd, and results
 * come back as strings in those patterns. Period bounds, stair-cycle start dates and offsets are
 * computed with Calendar arithmetic or java.time adjusters. Unparseable text surfaces as
 * ParseException or DateTimeParseException, bad numbers as NumberFormatException, and missing
 * arguments as a plain Exception.
 */
package com.af.plugins;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Calendar;
import java.util.Date;

public class DateTools
{

	public DateTools()
	{

	}

	public Date getNow()
	{
		return new Date();
	}
	public String getNow2(){
		return getNow("yyyy-MM-dd HH:mm:ss");
	}

	public long getCurrentTimeMillis()
	{

		return System.currentTimeMillis();
	}

	/**
	 * An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException
	 * before any formatting happens.
	 */
	public String getNow(String format)
	{
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(new Date());
	}

	public String getNowYear()
	{
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		return String.valueOf(year);
	}

	/**
	 * Calendar months are zero-based, so one is added to give 1 to 12.
	 */
	public String getNowMonth()
	{
		Calendar now = Calendar.getInstance();
		int month = now.get(Calendar.MONTH);
		return String.valueOf(month+1);
	}

	public String getNowDay()
	{
		Calendar now = Calendar.getInstance();
		int day = now.get(Calendar.DAY_OF_MONTH);
		return String.valueOf(day);
	}

	/**
	 * Calendar numbers Sunday as 1 through Saturday as 7; subtracting one yields 0 for Sunday up
	 * to 6 for Saturday.
	 */
	public String getNowDayOfWeek()
	{
		Calendar now = Calendar.getInstance();
		int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
		return String.valueOf(dayOfWeek-1);
	}

	/**
	 * Returns the 1-based month of a yyyy-MM-dd string, for the cycle arithmetic in
	 * getStairStartDate.
	 */
	private int getMonth(String date) throws ParseException
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date parsedDate = format.parse(date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(parsedDate);
		int month = cal.get(Calendar.MONTH) + 1;
		return month;
	}

	public String getYearMonth(String date) throws ParseException
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date parsedDate = format.parse(date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(parsedDate);
		String year = String.valueOf(cal.get(Calendar.YEAR));
		// The month is not zero-padded here, so a March input joins the year with "3" into five
		// digits; reparsing with yyyyMM and formatting again returns the year followed by "03".
		String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
		format = new SimpleDateFormat("yyyyMM");
		parsedDate = format.parse(year + month);
		return format.format(parsedDate);
	}

	/**
	 * Reads a yyyy-MM-dd string and returns it at midnight in yyyy-MM-dd HH:mm:ss form.
	 */
	public String formatConvert(String date) throws ParseException
	{
		return formatDateTime(date, "yyyy-MM-dd");
	}

	/**
	 * Reads compact fourteen-digit yyyyMMddHHmmss text and returns it in the dashed,
	 * colon-separated form.
	 */
	public String formatDateTime(String datetime) throws ParseException
	{
		return formatDateTime(datetime, "yyyyMMddHHmmss");
	}

	/**
	 * The format argument describes the input only; the output pattern is always yyyy-MM-dd
	 * HH:mm:ss.
	 */
	public String formatDateTime(String dateStr, String format) throws ParseException
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);

		Date date = simpleDateFormat.parse(dateStr);

		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return simpleDateFormat.format(date);
	}

	public String nextMonth(String date, String day) throws ParseException
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date target = simpleDateFormat.parse(date);

		Calendar now = Calendar.getInstance();

		now.setTime(target);

		// Calendar is lenient here: month 12 rolls into January of the next year, and a day past
		// the month's end spills into the following month, so day "31" after a January input lands
		// early in March.
		now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, Integer.parseInt(day), 0, 0, 0);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return formatter.format(now.getTime());
	}

	/**
	 * For type "month", a mid-February input returns the 1st of February at 00:00:00; "year"
	 * returns the 1st of January; any other type keeps the input's day. The type match ignores
	 * case.
	 */
	public String getStartDate(String date, String type) throws Exception
	{
		if (!isNull(date) && !isNull(type))
		{
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
			LocalDateTime dateTime = LocalDateTime.parse(date, formatter);
			LocalDate firstDate;
			if ("month".equals(type.toLowerCase()))
			{
				firstDate = dateTime.toLocalDate().with(TemporalAdjusters.firstDayOfMonth());
			} else if ("year".equals(type.toLowerCase()))
			{
				firstDate = dateTime.toLocalDate().with(TemporalAdjusters.firstDayOfYear());
			} else
			{
				firstDate = dateTime.toLocalDate();
			}
			LocalDateTime result = LocalDateTime.of(firstDate, LocalTime.of(0, 0, 0));
			return formatter.format(result);
		} else
		{
			throw new Exception("获取开始时间: 您所传的参数有误，请检查参数是否正确！！");
		}
	}

	/**
	 * Mirrors getStartDate but moves to the last day of the month or year and ends at 23:59:59, so
	 * a February input in a leap year ends on the 29th.
	 */
	public String getEndDate(String date, String type) throws Exception
	{
		if (!isNull(date) && !isNull(type))
		{
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
			LocalDateTime dateTime = LocalDateTime.parse(date, formatter);
			LocalDate lastDate;
			if ("month".equals(type.toLowerCase()))
			{
				lastDate = dateTime.toLocalDate().with(TemporalAdjusters.lastDayOfMonth());
			} else if ("year".equals(type.toLowerCase()))
			{
				lastDate = dateTime.toLocalDate().with(TemporalAdjusters.lastDayOfYear());
			} else
			{
				lastDate = dateTime.toLocalDate();
			}
			LocalDateTime result = LocalDateTime.of(lastDate, LocalTime.of(23, 59, 59));
			return formatter.format(result);
		} else
		{
			throw new Exception("获取开始时间: 您所传的参数有误，请检查参数是否正确！！");
		}
	}

	/**
	 * Requires start as "MM-dd", cycle as an Integer number of months and handdate as yyyy-MM-dd;
	 * an empty or null start or handdate, or a null cycle, throws with a message.
	 */
	public String getStairStartDate(String start, Object cycle, String handdate) throws Exception
	{
		if ((!"".equals(start) && start != null))
		{
			if (cycle == null)
			{
				throw new Exception("您所传的阶梯周期不能为空!!");
			}

			if ((!"".equals(handdate) && handdate != null))
			{
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				Calendar now = Calendar.getInstance();
				String[] arr = start.split("-");
				int beginmonth = Integer.parseInt(arr[0]);
				int nowMonth = getMonth(handdate);
				// The year is the current year, or the current year minus one when handdate falls
				// in any earlier year.
				if (isLastYear(handdate))
				{
					now.set(Calendar.YEAR, now.get(Calendar.YEAR) - 1);
				} else
				{
					now.set(Calendar.YEAR, now.get(Calendar.YEAR));
				}
				now.set(Calendar.MONTH, beginmonth - 1);
				now.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arr[1]));
				// Steps forward from the begin month in whole cycles: begin month 3, handdate
				// month 6, cycle 2 gives floor(1.5)*2 = 2, so the 1st of May; month 1, begin 3,
				// cycle 12 gives floor(-0.17)*12 = -12, moving back a year.
				now.add(Calendar.MONTH,
						(int) Math.floor(1.0 * (nowMonth - beginmonth) / (int) cycle) * (int) cycle);
				return format.format(now.getTime());
			} else
			{
				throw new Exception("您所传的抄表单下发时间不能为空!!");
			}
		} else
		{
			throw new Exception("您所传的阶梯开始时间不能为空!!");
		}

	}

	/**
	 * Compares the parsed year with the current year; only a strictly earlier year counts.
	 */
	private boolean isLastYear(String date) throws Exception
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date parsedDate = format.parse(date);
		Calendar cal = Calendar.getInstance();
		int now = cal.get(Calendar.YEAR);
		cal.setTime(parsedDate);
		int year = cal.get(Calendar.YEAR);
		if (year < now)
		{
			return true;
		}
		return false;
	}

	/**
	 * "".equals is evaluated first and tolerates null, so both null and empty count as missing.
	 */
	private boolean isNull(String param)
	{
		return ("".equals(param) || param == null);
	}

	/**
	 * Output is the after time, a hyphen, the before time, then a label and the millisecond
	 * difference after minus before.
	 */
	public String dateDisp(Date before, Date after)
	{
		long time=after.getTime()-before.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(after)+"-"+dateFormat.format(before)+" 时间差:"+time;
	}

	/**
	 * Offsets from now: type is matched ignoring case, "YEAR" and "MONTH" add those units, and any
	 * other value adds days; number may be negative, so "month" with "-1" gives one month ago.
	 */
	public String getDiffDate(String type, String number, String format)
	{
		Calendar calendar = Calendar.getInstance();

		switch (type.toUpperCase())
		{
			case "YEAR":
				calendar.add(Calendar.YEAR, Integer.parseInt(number));
				break;
			case "MONTH":
				calendar.add(Calendar.MONTH, Integer.parseInt(number));
				break;
			case "DATE":
			default:
				calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(number));
				break;
		}
		Date date = calendar.getTime();
		// A null format falls back to yyyy-MM-dd.
		format = format==null?"yyyy-MM-dd":format;
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);

		return dateFormat.format(date);
	}

	/**
	 * Parses start as yyyy-MM-dd HH:mm:ss and shifts it by param units of the given type.
	 */
	public String getDelayDate(String start,String type,String param) throws ParseException
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date parsedDate = format.parse(start);
		Calendar cal = Calendar.getInstance();
		cal.setTime(parsedDate);
		// A type other than YEAR, MONTH or DAY leaves the date unchanged, and param is then never
		// parsed.
		switch (type.toUpperCase())
		{
			case "YEAR":
				cal.add(Calendar.YEAR, Integer.parseInt(param));
				break;
			case "MONTH":
				cal.add(Calendar.MONTH, Integer.parseInt(param));
				break;
			case "DAY":
				cal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(param));
				break;
		}
		return format.format(cal.getTime());
	}

}
