/*
 * Shared date patterns plus helpers to format, parse and reformat date strings. Every format uses
 * the device's default locale and time zone. The helpers log parse failures and return null or the
 * original text instead of throwing.
 */
package b1.mobile.util;


import app.mobile.util.Logger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {

    /**
     * SimpleDateFormat keeps mutable state, so these shared instances must not be used by several
     * threads at the same time.
     */
    public static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat standardDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat dateOnlyDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat timeOnlyDateFormat = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat monthDisplayDateFormat = new SimpleDateFormat("MMMM yyyy");
    public static final SimpleDateFormat dateOnlyNoHyphen = new SimpleDateFormat("yyyyMMdd");

    public static final SimpleDateFormat reportDateFormat = new SimpleDateFormat("(yyyy, MM, dd)");
    public static final SimpleDateFormat reportDateTimeFormat = new SimpleDateFormat("(yyyy, MM, dd, HH, mm, ss)");
    public static final SimpleDateFormat reportTimeFormat = new SimpleDateFormat("(HH, mm, ss)");
    public static final SimpleDateFormat fullTimeFormat = new SimpleDateFormat("HH:mm:ss");

    public static String dateToString(DateFormat format, Date date) {
        return format.format(date);
    }

    public static Date stringToDate(DateFormat format, String string) {
        Date date = null;
        try {
            // Parsing reads from the start of the string and may ignore trailing text. A string
            // that does not match returns null after logging, and a null string is not caught
            // here.
            date = format.parse(string);
        } catch (ParseException e) {
            Logger.error(e,e.getMessage());
        }

        return date;
    }

    public static String getCurrentDateString() {
        return dateToString(dateOnlyDateFormat, Calendar.getInstance().getTime());
    }

    public static String getCurrentDateTimeString(DateFormat format) {
        return dateToString(format, Calendar.getInstance().getTime());
    }

    public static String convertDateFormat(String valueString, DateFormat inputFormat, DateFormat outputFormat) {
        String outputString;

        // Example: converting from dateOnlyDateFormat to dateOnlyNoHyphen simply drops the
        // hyphens. Text the input format cannot parse is returned unchanged, so the result alone
        // does not show whether the conversion failed.
        try {
            Date date = inputFormat.parse(valueString);
            outputString = outputFormat.format(date);
        } catch (ParseException e) {
            Logger.error(e,e.getMessage());
            outputString = valueString;
        }

        return outputString;
    }
}
