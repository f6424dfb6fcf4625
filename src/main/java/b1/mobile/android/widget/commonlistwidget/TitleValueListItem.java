/*
 * Shows a row with a title and a value text, with optional navigation passed to GroupListItem. A
 * row marked required that has an empty value shows a gray placeholder instead of the value.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.R;
import b1.mobile.android.widget.GroupListItem;
import b1.mobile.android.widget.NavigationTarget;
import app.mobile.util.ResourceHelper;

public class TitleValueListItem extends GroupListItem {
	protected String  title;
	protected String  value;
	protected boolean isRequired;

	private final static int LAYOUT = R.layout.view_title_value;

	TitleValueListItem(String title, String value) {
		super(null, LAYOUT);

		this.title = title;
		this.value = value;
	}

	TitleValueListItem(String title, String value, Fragment fragment) {
		// Wraps the fragment in a NavigationTarget and continues in the holder constructor.
		this(title, value, new NavigationTarget(fragment));
	}

	TitleValueListItem(String title, String value, NavigationTarget holder) {
		super(null, LAYOUT, holder);

		this.title = title;
		this.value = value;
	}

	TitleValueListItem(String title, String value, Class<? extends Fragment> clazz, Bundle data, boolean isNewTask) {
		super(null, LAYOUT, true, clazz, data, isNewTask);

		this.title = title;
		this.value = value;
	}

	public String getTitle() {
		return this.title;
	}

	@Override
	public void prepareView(View view) {
		super.prepareView(view);

		TextView titleView = (TextView) view.findViewById(R.id.title);
		if (titleView != null) {
			// VISIBLE is restored first so a view hidden for an earlier title shows again.
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);

			// titles with this prefix are hidden
			if (title.startsWith("__@$&")) {
				titleView.setVisibility(View.GONE);
			}
		}
		TextView valView = (TextView) view.findViewById(R.id.value);
		if (valView != null) {
			String valueStr = value == null ? "" : value;
			// A null value counts as empty here: with isRequired set, the row shows
			// COMMON_REQUIRED in gray_medium.
			if (isRequired && valueStr.isEmpty()) {
				valView.setTextColor(ResourceHelper.getResources2().getColor(R.color.gray_medium));
				valueStr = ResourceHelper.getString2(R.string.COMMON_REQUIRED);
			} else {
				// The color is set on both branches, so a view that showed the gray placeholder
				// earlier gets the normal text color back.
				valView.setTextColor(ResourceHelper.getResources2().getColor(android.R.color.primary_text_light));
			}
			valView.setText(valueStr);
		}
	}

	/**
	 * Returns this so it can be chained onto a factory call.
	 */
	public TitleValueListItem setRequired(boolean isRequired) {
		this.isRequired = isRequired;
		return this;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
