/*
 * Copies an ActivityList into a device calendar with AsyncQueryHandler, one step after another.
 * SyncToCalendar looks up the calendar by name. If it exists, all its events are deleted;
 * otherwise a local calendar is created. Either callback then calls startSync, which inserts one
 * event per activity and counts finished inserts through the cookies set. The listener is told
 * when the sync starts and when the last insert completes.
 */
package b1.mobile.util;

import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.activity.ActivityList;

import java.util.HashSet;
import java.util.TimeZone;

public class SyncToCalendarUtil {
	
	private static String CALENDAR_NAME = "SAP Business One";
	/**
	 * DELETE_EVENTS_TOKEN and INSERT_CALENDAR_TOKEN are both 0, but they arrive in different
	 * callbacks (delete vs insert). Within onInsertComplete, only INSERT_EVENT_TOKEN must differ
	 * from INSERT_CALENDAR_TOKEN.
	 */
	private static int DELETE_EVENTS_TOKEN = 0;
	private static int INSERT_EVENT_TOKEN = 1;
	private static int INSERT_CALENDAR_TOKEN = 0;
	
	public interface SyncToCalendarListener{
		public void onSyncStarted();
		public void onSyncFinished();
	}
	
	private Context context;
	private SyncToCalendarListener syncListener;
	private ActivityList activityList;
	private String calId;
	/**
	 * Indices of event inserts still pending; startSync fills it and onInsertComplete empties it.
	 */
	private HashSet<Integer> cookies;
	
	private AsyncQueryHandler syncHandler;
	
	public SyncToCalendarUtil(Context context, SyncToCalendarListener syncListener){
		this.context = context;
		this.syncListener = syncListener;
		// The handler sends results to the thread that created it. startSync's loop finishes
		// adding every cookie before any completion can remove one.
		syncHandler = new AsyncQueryHandler(context.getContentResolver()) {

			@Override
			protected void onInsertComplete(int token, Object cookie, Uri uri) {
				super.onInsertComplete(token, cookie, uri);
				if (token == INSERT_EVENT_TOKEN){
					cookies.remove((Integer) cookie);
					if (syncListener != null && cookies.isEmpty()){
						SyncToCalendarUtil.this.syncListener.onSyncFinished();
					}
				} else if (token == INSERT_CALENDAR_TOKEN){
					// Calendar created, update event.
					calId = uri.getLastPathSegment();
					startSync(activityList);
				}
			}

			@Override
			protected void onDeleteComplete(int token, Object cookie, int result) {
				super.onDeleteComplete(token, cookie, result);
				if (token == DELETE_EVENTS_TOKEN){
					startSync(activityList);
				}
			}
			
		};
	}
	
	/**
	 * The activity list is saved so the callbacks can pass it to startSync after the calendar step
	 * finishes.
	 */
	public void SyncToCalendar(ActivityList activityList){
		this.activityList = activityList;
		if (syncListener != null){
			syncListener.onSyncStarted();
		}
		getCalendar();		
	}
	
	
	/**
	 * Example: three activities send inserts with cookies 0, 1 and 2, and onSyncFinished runs once
	 * all three have completed. An empty list finishes at once, because no callback would ever
	 * arrive.
	 */
	private void startSync(ActivityList activityList){
		int size = activityList.activityCollection.size();
		cookies = new HashSet<Integer>(size);
		for (int i = 0; i < size; i++) {
			Activity activity = activityList.activityCollection.get(i);
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Events.TITLE,
					Activity.actions.getValue(activity.ActivityAction));
			values.put(CalendarContract.Events.DESCRIPTION,
					activity.Remarks);
			values.put(CalendarContract.Events.CALENDAR_ID, calId);
			// Start and end strings are parsed with DateTimeUtil.standardDateFormat into epoch
			// milliseconds.
			values.put(
					CalendarContract.Events.DTSTART,
					DateTimeUtil.stringToDate(DateTimeUtil.standardDateFormat,
							activity.StartDateTime).getTime());
			values.put(CalendarContract.Events.DTEND,
					DateTimeUtil
							.stringToDate(DateTimeUtil.standardDateFormat,
									activity.EndDateTime).getTime());
			values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone
					.getDefault().getID());

			cookies.add(i);
			syncHandler.startInsert(INSERT_EVENT_TOKEN, i,
					CalendarContract.Events.CONTENT_URI, values);
		}
		if (size == 0 && syncListener != null) {
			syncListener.onSyncFinished();
		}
	}
	
	/**
	 * This name lookup is a synchronous query on the calling thread; only the delete or insert
	 * that follows is asynchronous.
	 */
	private void getCalendar() {
		String[] projection = new String[] {
				CalendarContract.Calendars._ID,
				CalendarContract.Calendars.NAME
		};
		
		Cursor cursor = context.getContentResolver().query(
				CalendarContract.Calendars.CONTENT_URI,
				projection,
				CalendarContract.Calendars.NAME +"=?", 
				new String[]{CALENDAR_NAME},
				null);
		if (cursor.getCount() > 0) {
			// Calendar exists. delete old events.
			cursor.moveToFirst();
			int idIndex = cursor
					.getColumnIndex(CalendarContract.Calendars._ID);
			calId = cursor.getString(idIndex);
			syncHandler.startDelete(DELETE_EVENTS_TOKEN, null, CalendarContract.Events.CONTENT_URI,
					CalendarContract.Events.CALENDAR_ID + "=?",
					new String[] { calId });
		} else {
			// create calendar
			Uri calURI = CalendarContract.Calendars.CONTENT_URI
					.buildUpon()
					.appendQueryParameter(
							CalendarContract.CALLER_IS_SYNCADAPTER, "true")
					.appendQueryParameter(
							CalendarContract.Calendars.ACCOUNT_NAME,
							CALENDAR_NAME)
					.appendQueryParameter(
							CalendarContract.Calendars.ACCOUNT_TYPE,
							CalendarContract.ACCOUNT_TYPE_LOCAL).build();
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_NAME);
			values.put(CalendarContract.Calendars.ACCOUNT_TYPE,
					CalendarContract.ACCOUNT_TYPE_LOCAL);
			values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
			values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
					CALENDAR_NAME);
			values.put(CalendarContract.Calendars.CALENDAR_COLOR, 0x87cefa);
			values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
					CalendarContract.Calendars.CAL_ACCESS_ROOT);
			values.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDAR_NAME);
			values.put(CalendarContract.Calendars.VISIBLE, 1);
			values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
			values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone
					.getDefault().getID());
			values.put(CalendarContract.Calendars.CAN_PARTIALLY_UPDATE, 1);
			syncHandler.startInsert(INSERT_CALENDAR_TOKEN, null, calURI, values);
		}
		cursor.close();
	}
}
