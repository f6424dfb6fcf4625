/*
 * Base for paged, searchable service-call lists, parameterized by the row decorator type that
 * subclasses put in listItemCollection. Every fetch goes through getData on serviceCallList. The
 * search interface, refresh, loadMore and onLoadMoreFailed set its keyword and pageIndex around
 * that call. onCreate sets the sort order from the module preferences and, when arguments are
 * present, a card code filter.
 */
package b1.mobile.android.fragment.service;

import android.os.Bundle;
import android.widget.BaseAdapter;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.preference.ModuleDetailPreferenceManage;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.service.ServiceCallList;
import app.mobile.util.SearchMenuHelper;

@PermissionCheck(level = b1.mobile.permssion.EPermissionLevel.Read, type = b1.mobile.permssion.EPermissionType.PermissionForServiceCall)
public abstract class BaseServiceCallListFragment<Decorator extends GenericListItem> extends DataAccessListFragment2 {
	/**
	 * Argument key that onCreate reads into serviceCallList.cardCode to filter the calls.
	 */
	public static final String CARD_CODE = "CARD_CODE";
	protected ServiceCallList serviceCallList = new ServiceCallList();
	protected SimpleListItemCollection<Decorator> listItemCollection = new SimpleListItemCollection();
	protected GenericListAdapter listAdapter = new GenericListAdapter(this.listItemCollection);

	protected BaseAdapter getCustomizedListAdapter() {
		return this.listAdapter;
	}

	protected void getData() {
		this.serviceCallList.get(getDataAccessListener());
	}

	protected IGenericListItemCollection getListItemCollection() {
		return this.listItemCollection;
	}

	protected SearchMenuHelper.SearchQuery getSearchInterface() {
		return new SearchMenuHelper.SearchQuery() {
			public void setValue(String value) {
				// Only a changed keyword triggers a reload, so submitting the same text again does
				// nothing. keyword must not be null here, because equals is called on it.
				if (!BaseServiceCallListFragment.this.serviceCallList.keyword.equals(value)) {
					BaseServiceCallListFragment.this.serviceCallList.keyword = value;
					BaseServiceCallListFragment.this.refresh();
				}
			}

			public String getHint() {
				return "";
			}

			public String getValue() {
				return BaseServiceCallListFragment.this.serviceCallList.keyword;
			}
		};
	}

	protected int getTitleResId() {
		return R.string.SERVICE_CALL;
	}

	protected boolean isPaging() {
		return true;
	}

	protected boolean isSupportRefresh() {
		return true;
	}

	protected boolean isSupportSearch() {
		return true;
	}

	protected void loadMore() {
		super.loadMore();
		// The index is raised before fetching, so from page 0 the next fetch asks for page 1.
		this.serviceCallList.pageIndex += 1;
		getData();
	}

	@Override
	protected void onLoadMoreFailed() {
		// Undoes the raise from loadMore, so a later loadMore asks for the same page again: the
		// index goes from 1 back to 0, and the retry fetches page 1.
		this.serviceCallList.pageIndex -= 1;
	}

	public void onCreate(Bundle save) {
		super.onCreate(save);
		this.serviceCallList.orderByField = ModuleDetailPreferenceManage.getInstance().getServiceCallOrderBy();
		Bundle bundle = getArguments();
		// Without arguments, cardCode keeps its default and the list is not limited by card code.
		if (bundle != null) {
			this.serviceCallList.cardCode = bundle.getString("CARD_CODE");
		}
	}

	protected void refresh() {
		super.refresh();
		// A refresh always restarts from the first page. For example, after a keyword change while
		// on page 3, the fetch asks for page 0.
		this.serviceCallList.pageIndex = 0;
		getData();
	}
}
