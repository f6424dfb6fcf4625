package b1.mobile.android.widget;

import android.view.Menu;
import android.view.MenuItem;

/**
 * A Helper cass to add an menu with show as action subitem of the menu,
 * and the subitem will be a single choice of the menu, which should be
 * singleton item from a number of choices. The subitem will pop up a dialogue
 * with the choices for the user to make decision.
 */
public class SingleChoiceMenuHelper {

    /**
     * Create a new Choice object that is used to init this dialogue.
     * @return the choice object can be used to init this dialogue.
     */
    public static ChoiceCollection newChoiceCollection() {
        return new ChoiceCollection();
    }

    /**
     * Add the dialogue into the menu.
     * @param menu The android menu.
     * @param choiceInterface the interface which is used by dialogue.
     */
    public void addMenu(Menu menu, final IChoiceDialogueInterface choiceInterface) {
        // Group, id and order are all 1, so several of these items in one menu share an id. They
        // are told apart only by their own listeners.
        MenuItem mi = menu.add(
                1,
                1,
                1,
                choiceInterface.getDialogueTitle());
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        mi.setIcon(choiceInterface.getDialogueDisplayIcon());
        mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(
                    MenuItem item) {
                // A new dialog is built on every click. The interface decides how to show it.
                choiceInterface.openChoiceDialog(new ChoiceDialog(choiceInterface));

                // Returning false lets normal menu handling continue, so onOptionsItemSelected
                // still receives the click.
                return false;
            }
        });
    }
}
