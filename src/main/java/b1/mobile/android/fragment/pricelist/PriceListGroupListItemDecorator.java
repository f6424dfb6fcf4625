/*
 * Binds one price list group row, with the list name as the title in the default typeface and a
 * bracketed summary as the subtitle.
 */
package b1.mobile.android.fragment.pricelist;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.mbo.pricelist.PriceListGroup;

public class PriceListGroupListItemDecorator extends GenericListItem<PriceListGroup> {

	static final int LAYOUT = R.layout.view_image_title_2x_subtitle;
	
	public PriceListGroupListItemDecorator(PriceListGroup data) {
		super(data, LAYOUT, true);
	}

	@Override
	public boolean isInteractive() {
		return true;
	}
	
	@Override
	public void prepareView(View view) {
		final Typeface typeface = Typeface.DEFAULT;
		final TextView title = (TextView) view.findViewById(R.id.title);
		TextView subtitle1 = (TextView) view.findViewById(R.id.subtitle1);
		
		title.setTypeface(typeface);
		title.setText(getData().listName);
		// Base list, factor and group go in brackets: base "Base", factor "1.5" and group "2" give
		// "(Base, 1.5, 2)", and a null field prints as "null".
		subtitle1.setText(String.format("(%s, %s, %s)", 
				getData().baseListName, getData().factor, getData().group));
	}
}
