/*
 * Mirrors an ActivityList into a dedicated local Android calendar through a chain of asynchronous
 * content-provider calls. sync stores the list and notifies the callback, then deleteEvents looks
 * the calendar up by name: an existing calendar has its events deleted, and a missing one is
 * created. Each completion callback of the shared AsyncQueryHandler starts the next step, so
 * deleting the events or creating the calendar leads to insertEvents, which starts one insert per
 * activity. The fields activityList, calendarId and pendingInserts carry state between these
 * callbacks, and onSyncComplete is sent once the last event insert finishes.
 */
package app.mobile.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.activity.ActivityList;

import java.util.HashSet;
import java.util.TimeZone;

/**
 * Syncs the Android calendar with activities.
 * 
 * 
 */
public class CalendarSync {

	/**
	 * Tokens tell the handler's callbacks which request finished; the delete token shares the
	 * value 0 with the calendar insert token because deletes and inserts report through different
	 * callbacks.
	 */
	private static int EVENT_INSERT_TOKEN = 1;
	private static int CALENDAR_INSERT_TOKEN = 0;
	private static int EVENT_DELETE_TOKEN = 0;

	/**
	 * Used as account name, calendar name, display name and owner, and is the key deleteEvents
	 * searches for, so a later sync finds the calendar created by an earlier one.
	 */
	private static String CALENDAR_NAME = "SAP Business One";
	private Context context;
	private SyncCallback listener;
	private ActivityList activityList;
	private String calendarId;

	/**
	 * Indices of the event inserts started by the latest insertEvents call whose completion has
	 * not arrived yet.
	 */
	private HashSet pendingInserts;
	private AsyncQueryHandler queryHandler;

	/**
	 * Callback returned to client when the sync process starts and ends.
	 * 
	 * 
	 */
	public static interface SyncCallback {

		public void onSyncStart();

		public void onSyncComplete();

	}

	public CalendarSync(Context context, SyncCallback listener) {
		this.context = context;
		this.listener = listener;

		queryHandler = new AsyncQueryHandler(context.getContentResolver()) {
			@Override
			protected void onDeleteComplete(int token, Object cookie, int result) {
				super.onDeleteComplete(token, cookie, result);
				if (token == EVENT_DELETE_TOKEN) {
					insertEvents(activityList);
				}
			}

			@Override
			protected void onInsertComplete(int token, Object cookie, Uri uri) {
				super.onInsertComplete(token, cookie, uri);
				if (token == EVENT_INSERT_TOKEN) {
					// The cookie is the boxed index passed to startInsert. With an empty activity
					// list no insert is started, so insertEvents calls onSyncComplete itself.
					pendingInserts.remove(cookie);
					if (listener != null && pendingInserts.isEmpty()) {
						listener.onSyncComplete();
					}
				} else if (token == CALENDAR_INSERT_TOKEN) {
					// The URI returned for the new calendar row ends with its id, which every
					// event insert needs as CALENDAR_ID.
					calendarId = uri.getLastPathSegment();
					insertEvents(activityList);
				}
			}
		};
	}

	/**
	 * Deletes all current events if the app's calendar exists, otherwise it creates the calendar, all asynchronously.
	 */
	private void deleteEvents() {
		String[] projection = new String[] { CalendarContract.Calendars._ID, CalendarContract.Calendars.NAME };
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(CalendarContract.Calendars.CONTENT_URI, projection, CalendarContract.Calendars.NAME + "=?", new String[] { CALENDAR_NAME }, null);
		// When several calendars carry the name, only the first row is used.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			calendarId = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars._ID));

			// Token 0 matches EVENT_DELETE_TOKEN, so onDeleteComplete goes on to insert the events
			// into the existing calendar.
			queryHandler.startDelete(0, null, CalendarContract.Events.CONTENT_URI, CalendarContract.Events.CALENDAR_ID + "=?", new String[] { calendarId });

		} else {
			// create calendar
			Uri calUri = CalendarContract.Calendars.CONTENT_URI.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true").appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_NAME).appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build();
			ContentValues cv = new ContentValues();
			cv.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_NAME);
			cv.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
			cv.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
			cv.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
			cv.put(CalendarContract.Calendars.CALENDAR_COLOR, 0x87CEFA);
			cv.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_ROOT);
			cv.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDAR_NAME);
			cv.put(CalendarContract.Calendars.VISIBLE, 1);
			cv.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
			cv.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
			cv.put(CalendarContract.Calendars.CAN_PARTIALLY_UPDATE, 1);

			// Token 0 matches CALENDAR_INSERT_TOKEN, so onInsertComplete reads the new id and then
			// inserts the events.
			queryHandler.startInsert(0, null, calUri, cv);
		}
		cursor.close();
	}

	/**
	 * Insert new events on the calendar.
	 * 
	 * @param activityList - list of current activities.
	 */
	private void insertEvents(ActivityList activityList) {
		// activities
		int length = activityList.activityCollection.size();
		// A fresh set per call; each index is added before its insert starts, so the completion
		// callback finds it to remove.
		pendingInserts = new HashSet(length);
		for (int i = 0; i < length; ++i) {
			Activity activity = activityList.activityCollection.get(i);
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Events.TITLE, Activity.actions.getValue(activity.ActivityAction));
			values.put(CalendarContract.Events.DESCRIPTION, activity.Remarks);
			values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
			// Start and end are parsed with the yyyy-MM-dd HH:mm pattern and stored as epoch
			// milliseconds, the form the provider takes for event times.
			values.put(CalendarContract.Events.DTSTART, DateUtils.parseDate(DateUtils.dateTimeShortFormat, activity.StartDateTime).getTime());
			values.put(CalendarContract.Events.DTEND, DateUtils.parseDate(DateUtils.dateTimeShortFormat, activity.EndDateTime).getTime());
			values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

			pendingInserts.add(i);
			// Token 1 is EVENT_INSERT_TOKEN and the cookie is the index; with three activities the
			// set holds 0, 1 and 2, and completion is reported after the third removal empties it.
			queryHandler.startInsert(1, i, CalendarContract.Events.CONTENT_URI, values);
		}
		if (length == 0 && listener != null) {
			listener.onSyncComplete();
		}
	}

	/**
	 * Asynchronously inserts new event data into the android calendar.
	 * 
	 * @param activityList - list of current activities.
	 */
	public void sync(ActivityList activityList) {
		// Kept in a field because the list is only used after the asynchronous delete or calendar
		// insert has finished.
		this.activityList = activityList;
		if (listener != null) {
			listener.onSyncStart();
		}
		deleteEvents();
	}

}
