/*
 * Binds one price-list row as a title/value pair, with the price list name as the title and the
 * price as the value. Rows are non-interactive, and the fragment that shows them has no tap
 * handler.
 */
package b1.mobile.android.fragment.pricelist;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.mbo.pricelist.PriceList;

public class ItemPriceListDecorator extends GenericListItem<PriceList> {

	static final int LAYOUT = R.layout.view_title_value;

	public ItemPriceListDecorator(PriceList data) {
		super(data, LAYOUT, true);
	}

	@Override
	public boolean isInteractive() {
		return false;
	}

	@Override
	public void prepareView(View view) {
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setTypeface(Typeface.DEFAULT);
		title.setText(getData().listName);

		((TextView) view.findViewById(R.id.value)).setText(getData().price);
	}
}
