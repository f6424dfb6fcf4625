package b1.mobile.android.widget;

import b1.mobile.android.R;
import app.mobile.util.ResourceHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A helper for splitting the dated objects into specfied time slots
 */
public class TimeGroupHelper {
	/**
	 * Declaration order matters: each ordinal is also the index of that group's start boundary,
	 * and as a Comparable the enum sorts TODAY first and OLDER last.
	 */
	public enum TimeGroup {
		TODAY, YESTERDAY, FRIDAY, THURSDAY, WEDNESDAY, TUESDAY, MONDAY, LAST_WEEK, LAST_TWO_WEEK, LAST_THREE_WEEK, LAST_MONTH, OLDER,;

		/**
		 * Overrides the toString,, so to get the time-group label simply by
		 * getLabel(timeGroup) or by "+"
		 */
		@Override
		public String toString() {
			// Null until loadLabels has filled groupLabels, which happens when the instance is
			// created.
			return getLabel(this);
		}
	}

	// must be created before the instance, whose constructor fills it
	private static Map groupLabels = new HashMap();

	/**
	 * Creating the instance loads all labels, so getLabel works once this class is initialised.
	 */
	private static TimeGroupHelper instance = new TimeGroupHelper();

	/**
	 * Filled on the first call of getBoundaries and kept until the day changes.
	 */
	private Date[] boundaries = null;

	/**
	 * Gets the only instance of the TimeGroupHelper
	 * 
	 * @return An instance
	 */
	public static TimeGroupHelper getInstance() {
		return instance;
	}

	/**
	 * Gets the label for the given time-group
	 * 
	 * @param timeGroup
	 * 
	 * @return The label of the time-group
	 */
	public static String getLabel(TimeGroup timeGroup) {
		return (String) groupLabels.get(timeGroup);
	}

	/**
	 * private constructor, preventing instantiation of other instances
	 */
	private TimeGroupHelper() {
		loadLabels();
	}

	/**
	 * Computes the time group to the current date
	 * 
	 */
	private void computeBoundaries() {
		// compute the boundaries 12 of them
		boundaries = new Date[12];

		// First, compute the boundary which segments today
		Calendar now = Calendar.getInstance(Locale.getDefault());
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		boundaries[TimeGroup.TODAY.ordinal()] = now.getTime();

		// Second, we need to compute weekdays
		int weekday = (now.get(Calendar.DAY_OF_WEEK) - 1); // get day of week
		// Calendar counts Sunday as 1, so the subtraction gives Monday 1 to Saturday 6 and Sunday
		// 0, which is moved to 7.
		if (weekday == 0) {
			weekday = 7;
		}

		// Second, the yesterday
		Calendar yesterday = (Calendar) now.clone();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		boundaries[TimeGroup.YESTERDAY.ordinal()] = yesterday.getTime();

		// last week, using the calculated weekday

		weekday -= 2; // days left between yesterday and Monday
		// Example: on Thursday weekday is 4, minus 2 leaves 2, so n starts at 5 (TUESDAY) and the
		// loop fills TUESDAY and MONDAY. Slots for weekdays not yet passed this week stay null.
		int n = 7 - weekday; // boundary index of the first of these days
		while (weekday >= 1) {
			yesterday.add(Calendar.DAY_OF_MONTH, -1);
			boundaries[n] = yesterday.getTime();
			weekday--;
			n++;
		}

		// Third, we move to the last week
		Calendar lastWeek = (Calendar) yesterday.clone();
		// The cursor now sits on this week's Monday at midnight, or on Sunday when today is
		// Monday. Dates before it fall into LAST_WEEK or older.
		boundaries[TimeGroup.LAST_WEEK.ordinal()] = lastWeek.getTime();
		if (weekday < 0) {
			// today is Monday, so yesterday already is the Sunday of last week
			lastWeek.add(Calendar.DAY_OF_MONTH, -6);
		} else {
			// we moved back to the Monday of this week
			lastWeek.add(Calendar.DAY_OF_MONTH, -7);
		}

		// Last two weeks
		boundaries[TimeGroup.LAST_TWO_WEEK.ordinal()] = lastWeek.getTime();
		lastWeek.add(Calendar.DAY_OF_MONTH, -7);

		// last three weeks
		boundaries[TimeGroup.LAST_THREE_WEEK.ordinal()] = lastWeek.getTime();
		lastWeek.add(Calendar.DAY_OF_MONTH, -7);

		// last month, how many days does that month have
		if (lastWeek.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
			// If three weeks back is still this month, step to the last day of the previous month:
			// the 20th minus 20 days lands there.
			lastWeek.add(Calendar.DAY_OF_MONTH, lastWeek.get(Calendar.DAY_OF_MONTH) * -1);
		}
		boundaries[TimeGroup.LAST_MONTH.ordinal()] = lastWeek.getTime();
		// Same step again, so OLDER starts one month further back.
		lastWeek.add(Calendar.DAY_OF_MONTH, lastWeek.get(Calendar.DAY_OF_MONTH) * -1);

		// older is beyond then
		boundaries[TimeGroup.OLDER.ordinal()] = lastWeek.getTime();
	}

	private static void loadLabels() {
		groupLabels.put(TimeGroup.TODAY, ResourceHelper.getString(R.string.COMMON_TODAY));
		groupLabels.put(TimeGroup.YESTERDAY, ResourceHelper.getString(R.string.COMMON_YESTERDAY));
		groupLabels.put(TimeGroup.FRIDAY, ResourceHelper.getString(R.string.COMMON_FRIDAY));
		groupLabels.put(TimeGroup.THURSDAY, ResourceHelper.getString(R.string.COMMON_THURSDAY));
		groupLabels.put(TimeGroup.WEDNESDAY, ResourceHelper.getString(R.string.COMMON_WEDNESDAY));
		groupLabels.put(TimeGroup.TUESDAY, ResourceHelper.getString(R.string.COMMON_TUESDAY));
		groupLabels.put(TimeGroup.MONDAY, ResourceHelper.getString(R.string.COMMON_MONDAY));
		groupLabels.put(TimeGroup.LAST_WEEK, ResourceHelper.getString(R.string.COMMON_LAST_WEEK));
		groupLabels.put(TimeGroup.LAST_TWO_WEEK, ResourceHelper.getString(R.string.COMMON_TWO_WEEKS_AGO));
		groupLabels.put(TimeGroup.LAST_THREE_WEEK, ResourceHelper.getString(R.string.COMMON_THREE_WEEKS_AGO));
		groupLabels.put(TimeGroup.LAST_MONTH, ResourceHelper.getString(R.string.COMMON_LAST_MONTH));
		groupLabels.put(TimeGroup.OLDER, ResourceHelper.getString(R.string.COMMON_OLDER));
	}

	Date[] getBoundaries() {
		// Computed once per day; later calls on the same day reuse the same boundaries.
		if (boundaries == null || isDayChanged()) {
			computeBoundaries();
		}

		return boundaries;
	}

	private boolean isDayChanged() {
		Calendar today = Calendar.getInstance(Locale.getDefault());
		Calendar computed = Calendar.getInstance(Locale.getDefault());
		computed.setTime(boundaries[TimeGroup.TODAY.ordinal()]);
		return today.get(Calendar.YEAR) != computed.get(Calendar.YEAR)
				|| today.get(Calendar.DAY_OF_YEAR) != computed.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Gets the time-group for the given date, based on today's date
	 * 
	 * @param targetDate
	 *            The date to be checked
	 * 
	 * @return The time-groups
	 */
	public TimeGroup groupOf(Date targetDate) {
		Date[] bounds = getBoundaries();

		// for last weeks, the target date will usually be much lower
		// we start comparing from the loweset bound first

		for (int i = TimeGroup.OLDER.ordinal(); i >= TimeGroup.LAST_WEEK.ordinal(); i--) {
			// Scans from the oldest boundary toward the newest, so the first bound the date comes
			// before gives its group.
			if (targetDate.before(bounds[i])) {
				// The index will be equal between the ordinal of the
				// timegroups and the index of the timeboundaries
				return TimeGroup.values()[i];
			}
		}

		// now comparing from today, it should not be too long
		for (int i = TimeGroup.TODAY.ordinal(); i <= TimeGroup.MONDAY.ordinal(); i++) {
			// Null slots are weekdays that have not come yet this week. Going from today backward,
			// the first bound the date is not before gives its day.
			if (bounds[i] != null && !targetDate.before(bounds[i])) {
				return TimeGroup.values()[i];
			}
		}

		// Must be today
		return TimeGroup.TODAY;
	}
}
