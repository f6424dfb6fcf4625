/*
 * Draws one alert as a list row. The subject is the title, in bold while the alert is unread and
 * in red when its priority is "2". The subtitles show the formatted sender line and the date.
 * Section indexing defaults to ALERT_BY_DATE, and the alert list may replace it with another
 * strategy.
 */
package b1.mobile.android.fragment.message;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.widget.IndexedListItem;
import b1.mobile.android.widget.SortComparators;
import b1.mobile.mbo.message.SimpleAlert;

public class AlertListItemDecorator  extends IndexedListItem<SimpleAlert> {
	public final static int LAYOUT = R.layout.view_image_title_2x_subtitle;

	/**
	 * Being static, this takes the alert as an argument, so it can draw any alert into a matching
	 * view without an item instance.
	 */
	protected static void prepareView(View item, SimpleAlert alert) {
		ImageView image = (ImageView)item.findViewById(R.id.image);
		TextView title = (TextView)item.findViewById(R.id.title);
		// Despite its name, this view receives the sender line, not the priority.
		TextView priority = (TextView)item.findViewById(R.id.subtitle1);
		TextView date = (TextView)item.findViewById(R.id.subtitle2);

		Typeface fontStyle = Typeface.DEFAULT_BOLD;
		if (alert.isRead()){
			fontStyle = Typeface.DEFAULT;
		}
		// Both branches set a color, so a reused view never keeps red from an earlier bind.
		// priority must be non-null for equals to run.
		if (alert.priority.equals("2")) {
			title.setTextColor(Color.RED);
		} else {
			title.setTextColor(Color.BLACK);
		}
		title.setTypeface(fontStyle);
		title.setText(alert.subject);
		// The APPROVAL_FROM string is used as a format pattern, with the sender filling its
		// placeholder.
		priority.setText(String.format(Application.getInstance().getString(R.string.APPROVAL_FROM), alert.from));
		date.setText(alert.date);
	}
	
	@Override
	public void prepareView(View item) {
		prepareView(item, this.getData());
	}

	public AlertListItemDecorator(SimpleAlert data) {
		super(data, LAYOUT, true);
		this.setIndexStrategy(SortComparators.ALERT_BY_DATE);
	}

	@Override
	public boolean isInteractive() {
		return true;
	}
}
