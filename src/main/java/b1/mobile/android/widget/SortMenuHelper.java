/*
 * Supplies the sort version of a choice-dialog menu entry. SortMenuItem fixes the sort icon and
 * title, createModel returns a plain ChoiceModel, and adding to a menu goes through a shared
 * MenuHelper.
 */
package b1.mobile.android.widget;

import android.view.Menu;

import b1.mobile.android.R;
import app.mobile.util.ResourceHelper;

public class SortMenuHelper {
	private static MenuHelper helper = new MenuHelper();

	public static abstract class SortMenuItem implements DialogMenuItem {
		@Override
		public int getIconRes() {
			return R.drawable._collections_sort_by_size;
		}

		@Override
		public String getTitle() {
			return ResourceHelper.getString(R.string.ST_DOC_ORDER);
		}
	}
	
	/**
	 * Unlike the filter helper, this returns a plain ChoiceModel rather than a subclass.
	 */
	public static ChoiceModel createModel() {
		return MenuHelper.createModel();
	}
	
	public void addToMenu(Menu menu, DialogMenuItem menuItem) {
		helper.addToMenu(menu, menuItem);
	}
}
