/*
 * Lets the user pick a single service call from the list and reports the choice back to the
 * DataChangeListener given to the constructor. A SelectableListController fills the inherited item
 * collection and adapter from the loaded list, keyed by call ID. It also tracks which row is
 * selected. Once a selection exists, the options menu is rebuilt, and the Done item notifies the
 * listener and pops the fragment off the back stack. setStatusFilter lets the caller narrow the
 * list by status before it loads.
 */
package b1.mobile.android.fragment.service;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.SelectableListController;

import callbacks.DataChangeListener;

/**
 * Service Call List
 * Support single choice mode only
 * Used in selected service call from service call list.
 */
@PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForServiceCall)
public class ServiceCallListFragmentChoiceMode extends BaseServiceCallListFragment<ServiceCallListItemDecorator>
{
    /**
     * Owns the selection state; it is built in the constructor from the inherited collection and
     * adapter, which are already set up by the time the constructor body runs.
     */
    private SelectableListController singleChoiceHelper;

    public ServiceCallListFragmentChoiceMode(DataChangeListener dataChangeListener, String parentId)
    {
        singleChoiceHelper = new SelectableListController(dataChangeListener, parentId, listItemCollection, listAdapter)
        {
            @Override
            protected String getKey(BaseBusinessObject o)
            {
                // Rows are keyed by callID, which is presumably how the controller matches the
                // entry named by parentId.
                return getCallId((ServiceCall) o);
            }

            @Override
            protected GenericListItem createItem(BaseBusinessObject o)
            {
                return createListItem((ServiceCall) o);
            }

            protected ServiceCallListItemDecorator createListItem(ServiceCall serviceCall)
            {
                return new ServiceCallListItemDecorator(serviceCall);
            }

            protected String getCallId(ServiceCall serviceCall)
            {
                return serviceCall.callID;
            }
        };
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.SERVICE_CALL;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        singleChoiceHelper.addDoneMenuItem(menu, new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem)
            {
                // The listener is notified before the back stack is popped, so the caller gets the
                // selection before this screen goes away.
                singleChoiceHelper.notifyChanged();
                getActivity().getSupportFragmentManager().popBackStack();
                return false;
            }
        });
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject obj)
    {
        super.onDataAccessSuccess(obj);
        // Only the service call list's own load fills the controller; other loaded objects are
        // ignored.
        if (obj == this.serviceCallList)
        {
            singleChoiceHelper.loadItems(serviceCallList);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        singleChoiceHelper.select(position);
        // The menu is rebuilt only once a row is selected, so the Done action reflects the current
        // selection.
        if (singleChoiceHelper.hasSelection())
        {
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onPostDataAccess()
    {
        super.onPostDataAccess();
        // getListView needs a created view, so the checked row is restored only when the view
        // exists; the adapter is notified either way.
        if (getView() != null)
            getListView().setItemChecked(singleChoiceHelper.getSelectedIndex(), true);
        getCustomizedListAdapter().notifyDataSetChanged();
    }

    /**
     * Returns this so that it can be chained when the fragment is built; it has to be called
     * before the list loads to take effect.
     */
    public ServiceCallListFragmentChoiceMode setStatusFilter(String statusFilter)
    {
        this.serviceCallList.status = statusFilter;
        return this;
    }
}
