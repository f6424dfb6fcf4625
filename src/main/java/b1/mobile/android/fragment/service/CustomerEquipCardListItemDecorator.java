/*
 * A list row for a customer equipment card that always reports itself as interactive. prepareView
 * fills the view_image_title_3x_subtitle layout with the internal serial number as the title, and
 * the start date, localized status and end date as its three subtitles.
 */
package b1.mobile.android.fragment.service;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.R;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.mbo.service.CustomerEquipCard;

public class CustomerEquipCardListItemDecorator extends InteractiveListItem<CustomerEquipCard> {
	static final int LAYOUT = R.layout.view_image_title_3x_subtitle;

	public CustomerEquipCardListItemDecorator(CustomerEquipCard data) {
		// Builds a row with no fragment target and no bundle.
		this(data, null, null);
	}

	public CustomerEquipCardListItemDecorator(CustomerEquipCard data, Class<? extends Fragment> target, Bundle bundle) {
		super(data, LAYOUT, target, bundle, false);
	}

	public boolean isInteractive() {
		return true;
	}

	public void prepareView(View view) {
		// The view passed in must come from LAYOUT, because the title and subtitle1 to subtitle3
		// ids are looked up in it.
		CustomerEquipCard data = (CustomerEquipCard) getData();

		TextView title = (TextView) view.findViewById(R.id.title);
		TextView subtitle1 = (TextView) view.findViewById(R.id.subtitle1);
		TextView subtitle2 = (TextView) view.findViewById(R.id.subtitle2);
		TextView subtitle3 = (TextView) view.findViewById(R.id.subtitle3);

		title.setText(data.internalSN);
		subtitle1.setText(data.startDate);
		subtitle2.setText(data.getStatusLocalized());
		subtitle3.setText(data.endDate);
	}
}
