/*
 * Shows a searchable, paged list of service contracts, optionally limited to one customer by the
 * CARD_CODE argument. The sort field comes from the module preferences. loadMore moves to the next
 * page and fetches, onLoadMoreFailed steps the page back, and refresh returns to page 0. Each
 * search keyword change triggers a refresh. Loaded contracts are appended as rows, and tapping a
 * row opens ServiceContractDetailFragment with the contract ID.
 */
package b1.mobile.android.fragment.service;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.preference.ModuleDetailPreferenceManage;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.service.ServiceContract;
import b1.mobile.mbo.service.ServiceContractList;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.ResourceHelper;
import app.mobile.util.SearchMenuHelper;

@PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForServiceContract)
public class ServiceContractListFragment extends DataAccessListFragment2
{
    ServiceContractList list = new ServiceContractList();
    SimpleListItemCollection<ServiceContractListItemDecorator> listItemCollection = new SimpleListItemCollection<ServiceContractListItemDecorator>();
    GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);
    /**
     * Argument key for the customer code; when it is absent, cardCode stays unchanged.
     */
    public static final String CARD_CODE = "CARD_CODE";


    @Override
    protected BaseAdapter getCustomizedListAdapter()
    {
        return listAdapter;
    }

    @Override
    protected void getData()
    {
        list.get(getDataAccessListener());
    }

    @Override
    protected IGenericListItemCollection getListItemCollection()
    {
        return listItemCollection;
    }

    @Override
    protected SearchMenuHelper.SearchQuery getSearchInterface()
    {
        return new SearchMenuHelper.SearchQuery()
        {
            @Override
            public void setValue(String text)
            {
                // A refresh happens only when the keyword actually changes, so setting the same
                // text again does not reload.
                if (!list.keyword.equals(text))
                {
                    list.keyword = text;
                    ServiceContractListFragment.this.refresh();
                }
            }

            @Override
            public String getHint()
            {
                return "";
            }

            @Override
            public String getValue()
            {
                return list.keyword;
            }
        };
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.SC;
    }

    @Override
    protected boolean isPaging()
    {
        return true;
    }

    @Override
    protected boolean isSupportRefresh()
    {
        return true;
    }

    @Override
    protected boolean isSupportSearch()
    {
        return true;
    }

    @Override
    protected void loadMore()
    {
        super.loadMore();
        // The page index is raised before fetching; if loading fails, onLoadMoreFailed lowers it
        // again, so a retry asks for the same page (for example, 2 becomes 3 and then back to 2).
        ++list.pageIndex;
        getData();
    }

    @Override
    protected void onLoadMoreFailed()
    {
        --list.pageIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        list.orderByField = ModuleDetailPreferenceManage.getInstance().getServiceContractOrderBy();
        Bundle data = getArguments();
        if (data != null)
        {
            list.cardCode = data.getString(CARD_CODE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem searchItem = menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, ResourceHelper.getString(R.string.SC_ACTIONSHEET_SEARCH));
        searchItem.setIcon(R.drawable.sap_uex_icon_actionbar_export_up);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        searchItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                openFragment(CustomerEquipCardListFragment.class, null);
                return false;
            }
        });
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject obj)
    {
        super.onDataAccessSuccess(obj);
        // Rows are appended, so each loaded page adds to the rows already shown.
        if (obj == list)
        {
            for (ServiceContract SC : list)
            {
                listItemCollection.addItem(new ServiceContractListItemDecorator(SC));
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        ServiceContract sc = listItemCollection.getItem(position).getData();
        Bundle b = new Bundle();
        // The detail fragment reads the ID under this exact key.
        b.putString("Service Contract Id", sc.ContractID);
        openFragment(ServiceContractDetailFragment.class, b);
    }

    @Override
    protected void refresh()
    {
        super.refresh();
        // Resetting to page 0 makes a refresh fetch from the first page, whatever page was reached
        // before.
        list.pageIndex = 0;
        getData();
    }
}
