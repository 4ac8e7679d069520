package com.zenrador.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtils
{
	/**
	 * Both formats parse in the default lenient mode, so out-of-range parts roll over instead of
	 * failing; a month of 13 moves into the following year.
	 */
	private static final SimpleDateFormat usDateFormat = new SimpleDateFormat("MM/dd/yyyy");
	private static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Accepts "/Date(n)/" with or without escaping backslashes, an optional minus on the millis
	 * and an optional +hhmm or -hhmm suffix. Only group 1, the millis, is read.
	 */
	private static final Pattern jsonDatePattern = Pattern.compile("^\\\\?/Date\\((-?\\d+)([-+]\\d\\d\\d\\d)?\\)\\\\?/$");
	
	private static String formatJsonDate(final long timeInMillis)
	{
		// Example: 0 gives "/Date(0)/". No offset is ever written.
		return String.format("/Date(%d)/", timeInMillis);
	}
	
	/**
	 * Format the JSON or yyyyMMdd date passed into mm/dd/yyyy.
	 * 
	 * @param usDate or another format to be converted
	 * @return formatted date, empty if not available, or the value passed if it has an invalid format
	 */
	public static String formatDateOrSelf(String usDate)
	{
		// Null or empty gives "", and a value in neither format comes back unchanged.
		usDate = formatDateOr(usDate, "", usDate);
		return usDate;
	}
	
	/**
	 * Format the date passed into mm/dd/yyyy.
	 * 
	 * @param usDate JSON date or yyyyMMdd date
	 * @param notAvailableValue value to return for not available values
	 * @param invalidDate value to return if usDate has an invalid format
	 * @return formatted date
	 */
	public static String formatDateOr(
		String usDate,
		final String notAvailableValue,
		final String invalidDate)
	{
		// A value starting with "-2208" is treated as not available, the same as an empty one.
		if ( TextUtils.isEmpty(usDate) || usDate.startsWith("-2208") )
			usDate = notAvailableValue;
		else
		{
			// The JSON form is tried first, then yyyyMMdd; mm/dd/yyyy input is not accepted here.
			Calendar date = parseJsonCalendar(usDate);
			if ( date == null )
			{
				date = parseCompactCalendar(usDate);
			}
			usDate = date == null ? invalidDate : formatCalendar(date);
		}
		return usDate;
	}
	
	/**
	 * Format the date passed into mm/dd/yyyy.
	 * 
	 * @param calendar value to be formatted
	 * @return date formatted using mm/dd/yyyy
	 */
	public static String formatCalendar(final Calendar calendar)
	{
		return usDateFormat.format(calendar.getTimeInMillis());
	}
	
	/**
	 * Format the date passed into mm/dd/yyyy.
	 * 
	 * @param date value to be formatted
	 * @return date formatted using mm/dd/yyyy
	 */
	public static String formatDate(final Date date)
	{
		return usDateFormat.format(date.getTime());
	}
	
	/**
	 * Format the date passed into yyyyMMdd.
	 * 
	 * @param date date value to parse
	 * 
	 * @return date formatted using yyyyMMdd
	 */
	public static String toCompactDate(final String date)
	{
		String compactDateString;
		// Input is mm/dd/yyyy. Null gives "", a "-2208" value gives null, and an unparseable value
		// gives "".
		if ( date == null )
			compactDateString = "";
		else if ( date.startsWith("-2208") )
			compactDateString = null;
		else
		{
			final Calendar calendar = parseCalendar(date);
			compactDateString = (calendar == null) ? "" : compactDateFormat.format(calendar.getTimeInMillis());
		}
		
		return compactDateString;
	}
	
	/**
	 * Current date and time with the hour of the day, minutes, seconds and milliseconds set to zero
	 * 
	 * @return calendar for the current date
	 */
	public static Calendar startOfToday()
	{
		final Calendar result = GregorianCalendar.getInstance();
		result.set(Calendar.HOUR_OF_DAY, 0);
		result.set(Calendar.MINUTE, 0);
		result.set(Calendar.SECOND, 0);
		result.set(Calendar.MILLISECOND, 0);
		return result;
	}
	
	/**
	 * Create a calendar for the year, month (zero-based) and day-of-month
	 * 
	 * @param year year of the date
	 * @param month zero-based month
	 * @param dayOfMonth one-based values
	 * @return date for the triple year, month and day-of-month
	 */
	public static Calendar createCalendar(final int year, final int month, final int dayOfMonth)
	{
		final Calendar result = GregorianCalendar.getInstance();
		// clear() drops the current time of day that getInstance() filled in, so the result is
		// midnight of the given day.
		result.clear();
		result.set(year, month, dayOfMonth);
		return result;
	}
	
	/**
	 * Parse in US format the calendar passed
	 */
	public static Calendar parseCalendar(final CharSequence usDate)
	{
		Calendar calendar;
		// Null and "-2208" values give null without logging; a parse error is logged and also
		// gives null.
		if ( usDate == null || usDate.toString().startsWith("-2208") )
		{
			calendar = null;
		}
		else
		{
			try
			{
				calendar = GregorianCalendar.getInstance();
				calendar.setTime(usDateFormat.parse(usDate.toString()));
			}
			catch (ParseException e)
			{
				AppLog.logError("DateTimeUtils", "Error while parsing calendar");
				calendar = null;
			}
		}
		return calendar;
	}
	
	/**
	 * Format the yyyyMMdd date passed into mm/dd/yyyy. It will remove any spaces around it.
	 * 
	 * @param usDate in yyyyMMdd format
	 * @return formatted date as "mm/dd/yyyy", or null if not available or invalid
	 */
	public static String formatTrimmedDate(final String usDate)
	{
		String formattedUsDate = null;
		// The input is trimmed first; unlike formatDateOr, JSON dates are not accepted.
		if ( usDate != null && !usDate.startsWith("-2208") )
		{
			Calendar date = parseCompactCalendar(usDate.trim());
			if ( date != null )
			{
				formattedUsDate = formatCalendar(date);
			}
		}
		return formattedUsDate;
	}
	
	/**
	 * Format the calendar passed in JSON date format
	 * 
	 * @param calendar value to be formatted
	 * @return date formatted as JSON
	 */
	public static String formatCalendarAsJson(final Calendar calendar)
	{
		return formatJsonDate(calendar.getTimeInMillis());
	}
	
	/**
	 * Format the date passed in JSON date format
	 * 
	 * @param date value to be formatted
	 * @return date formatted as JSON
	 */
	public static String formatDateAsJson(final Date date)
	{
		return formatJsonDate(date.getTime());
	}
	
	/**
	 * Parse in US format the date passed
	 */
	public static Date parseDate(final CharSequence usDate)
	{
		final Calendar calendar = parseCalendar(usDate);
		return calendar == null ? null : calendar.getTime();
	}
	
	/**
	 * Set the calendar to the start of the day
	 */
	public static void setToStartOfDay(final Calendar calendar)
	{
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}
	
	/**
	 * Parse in US format the date passed
	 */
	public static Date parseDateOrNull(final String usDate)
	{
		final Calendar calendar = parseCalendar(usDate);
		return calendar == null ? null : calendar.getTime();
	}
	
	/**
	 * Set the calendar to the end of the day
	 */
	public static void setToEndOfDay(final Calendar calendar)
	{
		// The last millisecond of the day, so any time on that day falls at or before it.
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
	}
	
	/**
	 * Parse the JSON date passed into a calendar
	 * 
	 * @param date in JSON date format to be parsed
	 * @return calendar for the date
	 */
	public static Calendar parseJsonCalendar(String date)
	{
		final Calendar calendar;
		// date must not be null.
		final Matcher matcher = jsonDatePattern.matcher(date);
		if ( matcher.matches() )
		{
			// The millis may be negative, and the offset suffix does not change the instant. More
			// digits than a long can hold throw NumberFormatException.
			final long timeInMilli = Long.parseLong(matcher.group(1));
			calendar = GregorianCalendar.getInstance();
			calendar.setTimeInMillis(timeInMilli);
		}
		else
		{
			calendar = null;
		}
		return calendar;
	}
	
	/**
	 * Parse the JSON date passed into a calendar
	 * 
	 * @param date in JSON date format to be parsed
	 * @return date object for the date
	 */
	public static Date parseJsonDate(final String date)
	{
		final Calendar calendar = parseJsonCalendar(date);
		return calendar == null ? null : calendar.getTime();
	}
	
	/**
	 * Returns null on failure without logging. parse reads from the start and may ignore trailing
	 * text, so only a leading yyyyMMdd is needed.
	 */
	public static Calendar parseCompactCalendar(final String compactDate)
	{
		final Calendar result;
		try
		{
			result = GregorianCalendar.getInstance();
			result.setTime(compactDateFormat.parse(compactDate));
		}
		catch (ParseException e)
		{
			return null;
		}
		
		return result;
	}
}
