/*
 * Lets the user pick one sales document from a list. The constructor builds a
 * SelectableListController over the inherited item collection and adapter, and the controller
 * turns loaded documents into SalesDocumentDecorator rows keyed by document number. When the
 * document list loads, the controller is filled. A row click selects that row and rebuilds the
 * menu. The Done item calls notifyChanged and then pops the back stack. After each data access,
 * the selected row is checked again.
 */
package b1.mobile.android.fragment.salesdocument;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import b1.mobile.android.widget.GenericListItem;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import app.mobile.util.SelectableListController;

import callbacks.DataChangeListener;

/**
 * The base list fragment to pick a sales document from the list.
 */
public abstract class BaseSalesDocumentListFragmentChoiceMode
        extends BaseSalesDocumentListFragment<SalesDocumentDecorator> {

    private SelectableListController listHelper;

    public BaseSalesDocumentListFragmentChoiceMode(DataChangeListener dataChangeListener, String documentNumber) {
        // Superclass field initializers have already run when this constructor body runs, so
        // listItemCollection and listAdapter are set when they are handed to the controller.
        listHelper = new SelectableListController(dataChangeListener, documentNumber, listItemCollection, listAdapter) {
            @Override
            protected GenericListItem createItem(final BaseBusinessObject data) {
                return createDecorator((BaseSalesDocument) data);
            }

            @Override
            protected String getKey(final BaseBusinessObject data) {
                // Each row is keyed by its docNum. The cast assumes every loaded object is a
                // BaseSalesDocument.
                return ((BaseSalesDocument) data).docNum;
            }
        };
    }

    /**
     * createItem goes through this method, so a subclass can override it to supply a different row
     * decorator.
     */
    protected SalesDocumentDecorator createDecorator(
            final BaseSalesDocument data) {
        return new SalesDocumentDecorator(data);
    }

    @Override
    protected boolean isSupportFilter() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        listHelper.addDoneMenuItem(menu, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                listHelper.notifyChanged();
                // Leaves this screen after the change is reported. Returning false leaves the
                // click unconsumed.
                getActivity().getSupportFragmentManager().popBackStack();
                return false;
            }
        });
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject result) {
        super.onDataAccessSuccess(result);

        // This is an identity check. Only the result that is this fragment's own salesDocumentList
        // fills the controller; other results reach only the superclass handler.
        if (result == this.salesDocumentList) {
            listHelper.loadItems(salesDocumentList);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        listHelper.select(position);

        // The menu is rebuilt only when something is selected, so the Done item can reflect the
        // selection.
        if (listHelper.hasSelection()) {
            // Update done button.
            this.invalidateOptionsMenu();
        }
    }

    @Override
    public void onPostDataAccess() {
        // Restore the checked state of the selected item.
        super.onPostDataAccess();
        // getView() is null when no view exists, so re-checking is skipped then. The adapter
        // refresh below still runs.
        if (getView() != null)
            this.getListView().setItemChecked(listHelper.getSelectedIndex(), true);
        getCustomizedListAdapter().notifyDataSetChanged();
    }
}
