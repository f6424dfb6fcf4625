/*
 * Binds one special-price row in a five-subtitle layout. The item code is the title in the default
 * typeface. Price, item name, price list name and discount fill subtitles 1, 2, 4 and 5. Rows
 * report themselves interactive, which matches the fragment's tap handler that opens item details.
 */
package b1.mobile.android.fragment.pricelist;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.mbo.pricelist.PriceList;

public class BPSpecialPriceListListItemDecorator extends GenericListItem<PriceList> {
	
	
	static final int LAYOUT = R.layout.view_image_title_5x_subtitle;

	public BPSpecialPriceListListItemDecorator(PriceList data) {
		super(data, LAYOUT, true);
	}

	@Override
	public boolean isInteractive() {
		return true;
	}

	@Override
	public void prepareView(View view) {		
		Typeface typeface = Typeface.DEFAULT;
		TextView titleView = (TextView) view.findViewById(R.id.title);
		TextView subtitleView1 = (TextView) view.findViewById(R.id.subtitle1);
		TextView subtitleView2 = (TextView) view.findViewById(R.id.subtitle2);
		// subtitle3 is neither looked up nor filled, so it keeps whatever the layout gives it.
		TextView subtitleView4 = (TextView) view.findViewById(R.id.subtitle4);
		TextView subtitleView5 = (TextView) view.findViewById(R.id.subtitle5);
		titleView.setTypeface(typeface);
		titleView.setText(getData().itemCode);
		subtitleView1.setText(getData().price);
		subtitleView2.setText(getData().itemName);
		subtitleView4.setText(getData().listName);
		subtitleView5.setText(getData().discount);
		
	}
}
