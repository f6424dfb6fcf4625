/*
 * Supplies the filter version of a choice-dialog menu entry, with a fixed filter icon and title
 * and a model supplied by the subclass. Adding it to a menu goes through one shared MenuHelper.
 */
package b1.mobile.android.widget;

import android.view.Menu;

import b1.mobile.android.R;
import app.mobile.util.ResourceHelper;

public class FilterMenuHelper {
	public static class FilterChoiceModel extends ChoiceModel {

	}

	public static abstract class FilterMenuItem implements DialogMenuItem {
		@Override
		public int getIconRes() {
			return R.drawable._content_split;
		}

		@Override
		public String getTitle() {
			return ResourceHelper.getString(R.string.COMMON_FILTER);
		}

		public abstract FilterChoiceModel createModel();

		/**
		 * Calls createModel on every request, so each call returns whatever the subclass builds at
		 * that moment.
		 */
		@Override
		public ChoiceModel getModel() {
			return createModel();
		}
	}

	private static MenuHelper helper = new MenuHelper();

	public static FilterChoiceModel createModel() {
		return new FilterChoiceModel();
	}

	public void addToMenu(Menu menu, DialogMenuItem menuItem) {
		helper.addToMenu(menu, menuItem);
	}
}
