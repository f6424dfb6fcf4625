/*
 * Base for paged, searchable and filterable lists of sales documents, with subclasses supplying
 * the list object and the row decorator. onCreate creates the list object and sets its card code
 * and initial filter from the arguments. getData loads the current page; refresh restarts at page
 * 0 and loadMore moves to the next page, stepping back if that load fails. The filter dialog and
 * the search box write docStatus, ownerCode and keyword on the same list object before reloading.
 */
package b1.mobile.android.fragment.salesdocument;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.BaseAdapter;

import androidx.fragment.app.DialogFragment;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.FilterMenuHelper;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItem;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;
import b1.mobile.mbo.user.UserInfo;
import app.mobile.util.SearchMenuHelper;

import app.mobile.util.ResourceHelper;

public abstract class BaseSalesDocumentListFragment<T extends IGenericListItem> extends DataAccessListFragment2 {

	// arguments
	public static final String CARD_CODE = "Card_Code";
	public static final String FILTER = "Filter";
	public static final String FILTER_ENABLED = "filter_enabled";
	/**
	 * Defaults to true; the FILTER_ENABLED argument overrides it in onCreate.
	 */
	public boolean mFilterEnabled = true;

	/**
	 * Null until onCreate creates it; getData and the filter and search callbacks all dereference
	 * it.
	 */
	protected BaseSalesDocumentList<BaseSalesDocument> salesDocumentList = null;

	protected SimpleListItemCollection<T> listItemCollection = new SimpleListItemCollection<T>();
	protected GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	protected void getData() {
		salesDocumentList.get(getDataAccessListener());
	}

	protected abstract BaseSalesDocumentList createSalesDocumentList();

	protected abstract IGenericListItem createDecorator(BaseSalesDocument document);

	@Override
	protected FilterMenuHelper.FilterMenuItem getFilterInterface() {
		return new FilterMenuHelper.FilterMenuItem() {
			FilterMenuHelper.FilterChoiceModel _model;
			{
				// Choice values are "" for all, "O" for open and "MY" for the user's own; an owner
				// code in use preselects "MY", otherwise the current docStatus is preselected.
				_model = new FilterMenuHelper.FilterChoiceModel();

				_model.add(ResourceHelper.getString2(R.string.DOCUMENT_ALL), "");
				_model.add(ResourceHelper.getString2(R.string.DOCUMENT_OPEN), "O");
				_model.add(ResourceHelper.getString2(R.string.DOCUMENT_MY), "MY");

				if (salesDocumentList.ownerCode != null && salesDocumentList.ownerCode != "") {
					_model.selectByValue("MY");
				} else if (salesDocumentList.docStatus != null) {
					_model.selectByValue(salesDocumentList.docStatus);
				}
			}

			@Override
			public void showDialog(DialogFragment dialog) {
				openFragment(dialog);
			}

			@Override
			public void refresh() {
				String value = _model.getSelectedValue();

				// Both filters are cleared first so only one applies. Example: "O" gives docStatus
				// "O" and an empty owner code; "MY" gives the current employee id and an empty
				// docStatus.
				salesDocumentList.docStatus = "";
				salesDocumentList.ownerCode = "";

				if (value.equals("MY")) {
					salesDocumentList.ownerCode = UserInfo.getInstance().getEmployeeId();
				} else {
					salesDocumentList.docStatus = value;
				}

				// Calls the fragment's refresh, which resets to page 0 and reloads, not this
				// callback's own refresh.
				BaseSalesDocumentListFragment.this.refresh();
			}

			@Override
			public FilterMenuHelper.FilterChoiceModel createModel() {
				return _model;
			}
		};
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItemCollection;
	}

	@Override
	protected SearchMenuHelper.SearchQuery getSearchInterface() {
		return new SearchMenuHelper.SearchQuery() {

			@Override
			public void setValue(String value) {
				// Reloads only when the keyword actually changes; submitting the same text again
				// sends no request.
				if (!value.equals(salesDocumentList.keyword)) {
					salesDocumentList.keyword = value;

					refresh();
				}
			}

			@Override
			public String getHint() {
				return "";
			}

			@Override
			public String getValue() {
				return salesDocumentList.keyword;
			}
		};
	}

	@Override
	protected int getTitleResId() {
		return R.string.SALESQUOTATION_QUO;
	}

	@Override
	protected boolean isPaging() {
		return true;
	}

	@Override
	protected boolean isSupportFilter() {
		return mFilterEnabled;
	}

	@Override
	protected boolean isSupportRefresh() {
		return true;
	}

	@Override
	protected boolean isSupportSearch() {
		return true;
	}

	@Override
	protected void loadMore() {
		super.loadMore();

		// The page index moves forward before the load; onLoadMoreFailed steps it back so it stays
		// on the last page that loaded.
		salesDocumentList.pageIndex++;
		getData();
	}

	@Override
	protected void onLoadMoreFailed() {
		salesDocumentList.pageIndex--;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		salesDocumentList = createSalesDocumentList();

		Bundle bundle = getArguments();

		if (bundle != null) {
			salesDocumentList.cardCode = bundle.getString(CARD_CODE);

			String filter = bundle.getString(FILTER);

			// Both filters start empty; "my" and "open" are matched ignoring case, and any other
			// value leaves the list unfiltered.
			salesDocumentList.ownerCode = "";
			salesDocumentList.docStatus = "";

			if (filter != null) {
				if (filter.equalsIgnoreCase("my")) {
					salesDocumentList.ownerCode = UserInfo.getInstance().getEmployeeId();
				} else if (filter.equalsIgnoreCase("open")) {
					salesDocumentList.docStatus = "O";
				}
			}

			// by default, enable filter
			mFilterEnabled = bundle.getBoolean(FILTER_ENABLED, mFilterEnabled);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	protected void refresh() {
		super.refresh();

		// Resets paging to the first page before reloading, so a filter or search change starts
		// from the top.
		salesDocumentList.pageIndex = 0;
		getData();
	}
}
