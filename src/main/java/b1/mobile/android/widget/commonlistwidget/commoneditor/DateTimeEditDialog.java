/*
 * Edits a date, time or date-and-time field with pickers backed by one Calendar. The constructor
 * chooses a shared DateUtils format by mode. restoreValue parses the field's text into the
 * calendar, and buildView sets the visible pickers from it; their change listeners write back into
 * the calendar. getValue formats the calendar as text for saveValue, and the listener receives the
 * calendar's Date rather than the business object.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import b1.mobile.android.R;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.DateUtils;
import app.mobile.util.Logger;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import callbacks.DataChangeListener;

public class DateTimeEditDialog extends CommonEditDialog {
	private Calendar calendar = Calendar.getInstance();
	private DatePicker datePicker = null;
	private TimePicker timePicker = null;
	private SimpleDateFormat dateFormat = null;
	private int mode;

	public DateTimeEditDialog(String title, IBusinessObject businessObject, Field field, DataChangeListener listener,
			int mode) {
		super(title, businessObject, field, listener);
		this.mode = mode;
		// mode 0: date and time, 1: date only, 2: time only
		if (mode == 2) {
			dateFormat = DateUtils.hourMinuteFormat;
		} else if (mode == 1) {
			dateFormat = DateUtils.dateFormat;
		} else {
			dateFormat = DateUtils.dateTimeShortFormat;
		}
	}

	public void notifyDataChanged() {
		listener.onDataChanged(calendar.getTime(), this);
	}

	protected void restoreValue(String value) {
		try {
			// Reads the field again instead of using the passed text; a null field or text that
			// cannot be parsed is logged and leaves the calendar at the current time.
			String dateTimeString = this.field.get(businessObject).toString();
			// The formats are shared DateUtils fields and SimpleDateFormat is not thread-safe, so
			// every parse and format here locks on the formatter.
			synchronized (dateFormat) {
				calendar.setTime(dateFormat.parse(dateTimeString));
			}
		} catch (Exception e) {
			Logger.error(e, e.getMessage());
		}
	}

	protected String getValue() {
		// Clearing focus lets a picker commit any value still being typed, through its listener,
		// before the calendar is read.
		datePicker.clearFocus();
		timePicker.clearFocus();
		synchronized (dateFormat) {
			return dateFormat.format(calendar.getTime());
		}
	}

	protected void buildView(AlertDialog.Builder builder) {
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View rootView = inflater.inflate(R.layout.view_datepicker_dialog, null);

		datePicker = (DatePicker) rootView.findViewById(R.id.datePicker);
		if (mode == 0 || mode == 1) {
			// Month is zero-based in both Calendar and DatePicker, so it passes straight through
			// in both directions.
			datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
						public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							calendar.set(year, monthOfYear, dayOfMonth);
						}
					});
		} else {
			datePicker.setVisibility(View.GONE);
		}
		timePicker = (TimePicker) rootView.findViewById(R.id.timePicker);
		if (mode == 0 || mode == 2) {
			// The 24-hour view matches HOUR_OF_DAY, which runs from 0 to 23.
			timePicker.setIs24HourView(Boolean.TRUE);
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
			timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
					calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
					calendar.set(Calendar.MINUTE, minute);
				}
			});
		} else {
			timePicker.setVisibility(View.GONE);
		}

		builder.setView(rootView);
	}

}
