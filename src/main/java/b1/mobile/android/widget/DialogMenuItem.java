package b1.mobile.android.widget;

import androidx.fragment.app.DialogFragment;

/**
 * A definition of a normal menu item that will result in the choice-dialog
 */
public interface DialogMenuItem {
	/**
	 * Gets the menu item icon resource id
	 * 
	 * @return
	 */
	int getIconRes();

	/**
	 * Any title, can be empty as well
	 * 
	 * @return
	 */
	String getTitle();

	/**
	 * Gets the choice item selection model.
	 * 
	 * @return
	 */
	ChoiceModel getModel();

	/**
	 * Receives the dialog to show for this item; MenuHelper passes a new ChoiceDialog on each
	 * click.
	 */
	void showDialog(DialogFragment sender);

	void refresh();
}
