/*
 * Multi-choice business-partner picker backed by a CheckListController keyed by card code, built
 * from the listener and filterSymbol the caller passes. The list runs in multiple-choice mode.
 * Each tap toggles the controller's state for that row and copies it into the ListView, and after
 * a load the controller's stored check states are reapplied to the list. The Done action has the
 * controller notify the listener, then pops this screen.
 */
package b1.mobile.android.fragment.businesspartner;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.CheckListController;

import callbacks.DataChangeListener;

public class BPListFragmentMultiChoiceMode extends BaseBPListFragment {

    /**
     * Owns the items, the adapter and the per-row check states that the list view mirrors.
     */
    private CheckListController choiceHelper;

    public BPListFragmentMultiChoiceMode(DataChangeListener listener, String filterSymbol) {

        choiceHelper = new CheckListController(listener, filterSymbol) {
            @Override
            protected GenericListItem createItem(BaseBusinessObject item) {

                return createDecorator((BusinessPartner) item);
            }

            @Override
            protected String getItemKey(BaseBusinessObject item) {

                return getCardCode((BusinessPartner) item);
            }

            protected BusinessPartnerDecorator createDecorator(BusinessPartner item) {

                return new BusinessPartnerDecorator(item);
            }

            protected String getCardCode(BusinessPartner item) {

                return item.CardCode;
            }
        };
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {

        return choiceHelper.getAdapter();
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {

        return choiceHelper.getItems();
    }

    @Override
    protected int getTitleResId() {

        return R.string.BP_BUSINESS_PARTNER;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Set here because the list view exists only once the activity is created.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        choiceHelper.addDoneMenuItem(menu, new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Listener is notified before the screen is popped.
                choiceHelper.notifyDataChanged();
                getActivity().getSupportFragmentManager().popBackStack();
                return false;
            }
        });
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject data) {

        super.onDataAccessSuccess(data);

        if (bpList == data) {
            // The whole query result is handed over, but only for this fragment's own bpList.
            choiceHelper.setData(bpList);
        }
    }

    @Override
    public void onListItemClick(final ListView l, final View v, int position, final long id) {

        super.onListItemClick(l, v, position, id);

        choiceHelper.toggleItem(position);
        // The controller is the source of truth; the list view's check mark is set to match it.
        getListView().setItemChecked(position, choiceHelper.isChecked(position));

        // Rebuilds the menu after every toggle so the Done item tracks the current checks.
        invalidateOptionsMenu();
    }

    @Override
    public void onPostDataAccess() {

        super.onPostDataAccess();

        boolean[] checkStates = choiceHelper.getCheckedStates();
        // The loop stops once the view is gone; it only checks rows and never unchecks any.
        for (int i = 0; getView() != null && i < checkStates.length; i++) {
            if (checkStates[i]) {
                getListView().setItemChecked(i, true);
            }
        }
        // The adapter is refreshed even when the view is gone.
        getCustomizedListAdapter().notifyDataSetChanged();
    }

}
