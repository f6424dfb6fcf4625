package b1.mobile.android.widget;

import android.view.Menu;

import b1.mobile.android.R;
import b1.mobile.util.ResUtil;

/**
 * A Helper cass to add order menu in top action bar.
 */
public class OrderMenuHelper {
    /**
     * One static helper serves all instances. It holds no state.
     */
    private static SingleChoiceMenuHelper helper = new SingleChoiceMenuHelper() ;

    /**
     * Create a new Choice object that is used to init this dialogue.
     * @return the choice object can be used to init this dialogue.
     */
    public static ChoiceCollection newChoiceCollection() {
        // The first choice added to the returned collection starts selected.
        return SingleChoiceMenuHelper.newChoiceCollection();
    }

    /**
     * Add the dialogue into the menu.
     * @param menu The android menu.
     * @param iOrderInterface the interface which is used by dialogue.
     */
    public void addMenu(Menu menu, IChoiceDialogueInterface iOrderInterface) {
        helper.addMenu(menu, iOrderInterface);
    }

    /**
     * Supplies only the title and icon. getAllChoices, execute and openChoiceDialog are left to
     * subclasses.
     */
    public abstract static class OrderChoiceDialogueInterface implements IChoiceDialogueInterface {
        /**
         * @return the choice title string resources.
         */
        @Override
        public String getDialogueTitle() {
            return ResUtil.getStringRes(R.string.ST_DOC_ORDER);
        }
        /**
         * The icon resource displayed on top action bar.
         */
        @Override
        public int getDialogueDisplayIcon() {
            return R.drawable._collections_sort_by_size;
        }
    }
}
