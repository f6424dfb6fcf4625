package b1.mobile.android.widget;

import androidx.fragment.app.DialogFragment;

/**
 * A generic interface for dialogue. Top action bar list dialogue can be implied
 * by this interface.
 */
public interface IChoiceDialogueInterface extends DialogMenuItem {
    /**
     * dialogue title string resource.
     * @return the dialogue title.
     */
    String getDialogueTitle();

    /**
     * @return ChoiceCollection Object, which manage all the data for choice dialogue view
     */
    ChoiceCollection getAllChoices();

    /**
     * The icon resource displayed on top action bar.
     * @return the icon resource id.
     */
    int getDialogueDisplayIcon();

    /**
     * Will be executed when user select new choice.
     */
    void execute();

    /**
     * Open the choice dialog. The method offer a chance for custom choice
     * fragment creation and show.
     *
     * @param fragment The customer define choice fragment would to be shown.
     */
    void openChoiceDialog(DialogFragment fragment);

    default int getIconRes() {
        return getDialogueDisplayIcon();
    }

    default String getTitle() {
        return getDialogueTitle();
    }

    default ChoiceModel getModel() {
        return getAllChoices();
    }

    default void showDialog(DialogFragment sender) {
        openChoiceDialog(sender);
    }

    default void refresh() {
        execute();
    }
}
