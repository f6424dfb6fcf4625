package app.mobile.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Helper class for common date and time formats, and methods to manipulate date and time.
 * 
 * 
 */
public abstract class DateUtils {

	/** Date and time with seconds. */
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/** Date and time without seconds, used for activity dates. */
	public static final SimpleDateFormat dateTimeShortFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/** Date only. */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/** Hours and minutes. */
	public static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");

	/** Month name and year. */
	public static final SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy");

	/** Compact date without separators. */
	public static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");

	/** Date as a tuple. */
	public static final SimpleDateFormat tupleDateFormat = new SimpleDateFormat("(yyyy, MM, dd)");

	/** Date and time as a tuple. */
	public static final SimpleDateFormat tupleDateTimeFormat = new SimpleDateFormat("(yyyy, MM, dd, HH, mm, ss)");

	/** Time as a tuple. */
	public static final SimpleDateFormat tupleTimeFormat = new SimpleDateFormat("(HH, mm, ss)");

	/** Time with seconds. */
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	/**
	 * Convert date string from a given format to another format, returns the given string if parsing failed.
	 * 
	 * @param input - input date string.
	 * @param format1 - input format.
	 * @param format2 - output format.
	 * @return converted string date.
	 */
	public static String convertDateString(String input, DateFormat format1, DateFormat format2) {
		// On a parse failure the input is returned unchanged. For example, a yyyy-MM-dd input sent
		// to compactDateFormat loses its separators.
		String output = input;
		try {
			// parse(String) reads from the start of the text and may ignore trailing characters.
			Date date = format1.parse(input);
			output = format2.format(date);
		} catch (ParseException e) {
			Logger.error(e, e.getMessage());
		}
		return output;
	}

	/**
	 * Format a given date to the respective string format
	 * 
	 * @param format - input format, one of the defined date format above.
	 * @param date - date to format.
	 * @return formatted date string
	 */
	public static String formatDate(DateFormat format, Date date) {
		return format.format(date);
	}

	/**
	 * Gets the current date as a string coded in ISO 8601. It always outputs the date with this format: yyyy-MM-dd.
	 * 
	 * @return the current date.
	 */
	public static String getCurrentDate() {
		// Uses the device's default time zone.
		return formatDate(dateFormat, Calendar.getInstance().getTime());
	}

	/**
	 * Parse a formatted date to date time, returns null if exception occurs.
	 * 
	 * @param format - date format used in convertion.
	 * @param formattedDate - date string.
	 * @return date object.
	 */
	public static Date parseDate(DateFormat format, String formattedDate) {
		Date date = null;
		try {
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over; month 13
			// becomes January of the next year.
			date = format.parse(formattedDate);
		} catch (ParseException e) {
			Logger.error(e, e.getMessage());
		}
		// Null on failure; callers must check before use.
		return date;
	}

}
