/*
 * Binds one price list entry as an indexed row with a stock image, the item code as the title, and
 * then the price, item name and base price. Its LAYOUT is one of the two view types
 * PriceListListFragment registers for its sectioned collection.
 */
package b1.mobile.android.fragment.pricelist;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.IndexedListItem;
import b1.mobile.android.widget.SortComparators;
import b1.mobile.mbo.pricelist.PriceList;

public class PriceListListItemDecorator extends IndexedListItem<PriceList> {

	static final int LAYOUT = R.layout.view_image_title_3x_subtitle;

	public PriceListListItemDecorator(PriceList data) {
		super(data, LAYOUT, true);
		// Chooses PRICE_LIST_BY_INITIAL from SortComparators as this row's index strategy for the
		// alpha-indexed collection it is added to.
		setIndexStrategy(SortComparators.PRICE_LIST_BY_INITIAL);
	}

	@Override
	public boolean isInteractive() {
		return true;
	}

	@Override
	public void prepareView(View view) {
		Typeface typeface = Typeface.DEFAULT;
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		TextView titleView = (TextView) view.findViewById(R.id.title);
		TextView subtitleView1 = (TextView) view.findViewById(R.id.subtitle1);
		TextView subtitleView2 = (TextView) view.findViewById(R.id.subtitle2);
		TextView subtitleView3 = (TextView) view.findViewById(R.id.subtitle3);
		imageView.setImageResource(R.drawable.stock);
		titleView.setTypeface(typeface);
		titleView.setText(getData().itemCode);
		subtitleView1.setText(getData().price);
		subtitleView2.setText(getData().itemName);
		subtitleView3.setText(getData().basePrice);
	}
}
