/*
 * Single-choice business-partner picker: the caller supplies a listener and the key of the current
 * choice, and a SelectableListController keyed by card code holds the items, the adapter and the
 * chosen row. Loaded partners go into the controller in onDataAccessSuccess, and onPostDataAccess
 * checks the chosen row in the list. The Done action reports the choice to the listener and pops
 * this screen off the back stack. When enableFilterWarning was called and the chosen key differs
 * from the one held at onActivityCreated, a warning dialog is shown first. setFilterSymbol narrows
 * the inherited bpList query.
 */
package b1.mobile.android.fragment.businesspartner;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import b1.mobile.android.R;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.ResourceHelper;
import app.mobile.util.SelectableListController;

import callbacks.DataChangeListener;

public class BPListFragmentChoiceMode extends BaseBPListFragment {

    /**
     * Owns the item collection, the adapter and the selected row for this picker.
     */
    private SelectableListController choiceHelper;
    private DataChangeListener listener;
    /**
     * Selected key captured in onActivityCreated; while it is null the Done action never shows the
     * warning.
     */
    private String originalFilterSymbol = null;
    private boolean warnOnFilterChange = false;

    public BPListFragmentChoiceMode(DataChangeListener listener, String value) {

        this.listener = listener;

        // Maps each partner to a decorator row and uses its card code as the selection key.
        this.choiceHelper = new SelectableListController(listener, value) {
            @Override
            protected GenericListItem createItem(BaseBusinessObject item) {

                return createDecorator((BusinessPartner) item);
            }

            @Override
            protected String getKey(BaseBusinessObject item) {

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

    private void notifySelectionChanged() {

        // Nothing is reported while no object is selected, so Done without a choice only closes
        // the screen.
        if (listener != null && choiceHelper.getSelectedObject() != null) {
            listener.onDataChanged(choiceHelper.getSelectedObject(), BPListFragmentChoiceMode.this);
        }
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

        originalFilterSymbol = choiceHelper.getSelectedKey();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        choiceHelper.addDoneMenuItem(menu, new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Example: opened with key C001, warning enabled, user picks C002; the alert
                // opens, and its click callback reports and pops. Without the warning or with an
                // unchanged key, it reports and pops at once.
                if (warnOnFilterChange && originalFilterSymbol != null && !originalFilterSymbol.equals(choiceHelper.getSelectedKey())) {
                    DialogFragment frag = AlertDialogFragment.newInstance(ResourceHelper.getString2(R.string.WARNING), ResourceHelper
                                    .getString2(R.string.SALESORDER_WARNING), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            notifySelectionChanged();
                            // Remove the selector screen.
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    }, true);
                    openFragment(frag);
                } else {
                    notifySelectionChanged();
                    // Remove the selector screen.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                return false;
            }
        });
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject data) {

        super.onDataAccessSuccess(data);

        if (bpList == data) {
            // Only results for this fragment's own bpList are loaded into the controller.
            choiceHelper.loadItems(bpList.bpCollection);
        }

    }

    @Override
    public void onDetach() {

        super.onDetach();
        // Requests cancellation of the partner query once the fragment leaves its activity.
        bpList.cancelDataAccess();
    }

    @Override
    public void onListItemClick(final ListView l, final View v, int position, final long id) {

        super.onListItemClick(l, v, position, id);

        choiceHelper.select(position);

        // The menu is rebuilt only once a row is selected, so the Done item can reflect it.
        if (choiceHelper.hasSelection()) {
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onPostDataAccess() {

        super.onPostDataAccess();

        // Skipped when the view is gone, since getListView needs it.
        if (getView() != null) {
            getListView().setItemChecked(choiceHelper.getSelectedIndex(), true);
            getCustomizedListAdapter().notifyDataSetChanged();
        }
    }

    public void setFilterSymbol(String filterSymbol) {

        // Writes the caller's value straight into the query filter, with none of the permission
        // mapping BPListFragment applies.
        bpList.filterSymbol = filterSymbol;
    }

    /**
     * Notify user before the filter change
     */
    public void enableFilterWarning() {

        warnOnFilterChange = true;
    }

}
