/*
 * Binds one per-warehouse quantity record to a title/value row that cannot be clicked. The
 * warehouse name is the title, and four labelled quantities fill the value on two lines.
 */
package b1.mobile.android.fragment.inventory;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.mbo.inventory.ItemQuantityByWarehouse;
import app.mobile.util.ResourceHelper;

/**
 * To present stock quantity and name on a warehouse.
 */
public class InventoryWarehouseDecorator extends GenericListItem<ItemQuantityByWarehouse> {
	final static int LAYOUT = R.layout.view_title_value;
	
	public InventoryWarehouseDecorator(ItemQuantityByWarehouse data) {
		super(data, LAYOUT, true);
	}

	@Override
	public boolean isInteractive() {
		// Rows are display-only, so selecting a warehouse leads nowhere.
		return false;
	}

	@Override
	public void prepareView(View item) {
		Typeface fontNormal = Typeface.DEFAULT;
		
		TextView title = (TextView)item.findViewById(R.id.title);
		TextView value = (TextView)item.findViewById(R.id.value);

		title.setTypeface(fontNormal);
		title.setText(getData().whsName);
		// Each %s gets a localized label or the quantity's string form. With available 5, on hand
		// 10, ordered 2 and committed 3, this gives "<available>: 5  <hold>: 10" then, after the
		// line break, "<ordered>: 2  <committed>: 3".
		value.setText(String.format("%s: %s  %s: %s\n%s: %s  %s: %s",
					ResourceHelper.getString(R.string.STOCK_AVAILABLE), getData().availableQty,
					ResourceHelper.getString(R.string.STOCK_HOLD), getData().onHandQty,
					ResourceHelper.getString(R.string.STOCK_ORDERED), getData().onOrderQty,
					ResourceHelper.getString(R.string.STOCK_COMMITED), getData().commitedQty
				));
	}

}
