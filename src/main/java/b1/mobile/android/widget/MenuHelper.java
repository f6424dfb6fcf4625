/*
 * Adds a menu entry built from a DialogMenuItem's title and icon, and opens a ChoiceDialog for
 * that item when the entry is tapped.
 */
package b1.mobile.android.widget;

import android.view.Menu;
import android.view.MenuItem;

public class MenuHelper {
	public static ChoiceModel createModel() {
		return new ChoiceModel();
	}
	
	public void addToMenu(Menu menu, final DialogMenuItem menuItem) {
		// Group, id and order are 1 for every entry added this way.
		MenuItem item = menu.add(1, 1, 1, menuItem.getTitle());
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM); // show only if room
		item.setIcon(menuItem.getIconRes());
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				menuItem.showDialog(new ChoiceDialog(menuItem));
				// Returning false lets the click go on to other handlers.
				return false;
			}
		});
	}
}
