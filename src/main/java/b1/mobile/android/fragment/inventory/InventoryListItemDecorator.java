/*
 * Draws one inventory item as an always-clickable list row: a stock icon, the item code as the
 * title and the item name as the first subtitle. The row uses the ITEM_BY_INITIAL index strategy.
 */
package b1.mobile.android.fragment.inventory;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.IndexedListItem;
import b1.mobile.android.widget.SortComparators;
import b1.mobile.mbo.inventory.Inventory;

public class InventoryListItemDecorator extends IndexedListItem<Inventory> {
	final static int LAYOUT = R.layout.view_image_title_2x_subtitle;
	
	public InventoryListItemDecorator(Inventory data) {
		super(data, LAYOUT, true);
		this.setIndexStrategy(SortComparators.ITEM_BY_INITIAL);
	}

	@Override
	public boolean isInteractive() {
		return true;
	}

	@Override
	public void prepareView(View item) {
		Typeface fontNormal = Typeface.DEFAULT;
		
		ImageView image = (ImageView)item.findViewById(R.id.image);
		TextView title = (TextView)item.findViewById(R.id.title);
		TextView subtitle1 = (TextView)item.findViewById(R.id.subtitle1);

		image.setImageResource(R.drawable.stock);
		// The typeface is set on every bind, so a reused row view does not carry over a bolder
		// typeface from an earlier bind of the same layout.
		title.setTypeface(fontNormal);
		title.setText(getData().ItemCode);
		subtitle1.setText(getData().itemName);
	}

}
