/*
 * Lists the dashboards the user may open. getData asks the dashboard list to load itself,
 * reporting to the base class's listener. On success, a cash flow forecast entry may be appended,
 * and each dashboard is wrapped in a list item. The dashboard with code SAP_MOBILE_DASHBOARD_002
 * is left out without full cash flow permission. Tapping a row starts DashboardDetailActivity with
 * the chosen dashboard as a serializable extra.
 */
package b1.mobile.android.fragment.analytics;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.activity.DashboardDetailActivity;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.analytics.Dashboard;
import b1.mobile.mbo.analytics.DashboardList;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.user.Connect;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.ResourceHelper;
import app.mobile.util.ServerSettings;

import b1.mobile.permssion.PermissionOfficer;

@PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForDashboard)
public class DashboardListFragment extends DataAccessListFragment2
{

	DashboardList dashboardList = new DashboardList();
	SimpleListItemCollection<DashboardListItemDecorator> listItemCollection = new SimpleListItemCollection<DashboardListItemDecorator>();
	/**
	 * The adapter wraps the same collection, so items added in onDataAccessSuccess show through
	 * it.
	 */
	GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);;

	@Override
	protected BaseAdapter getCustomizedListAdapter()
	{
		return this.listAdapter;
	}

	@Override
	protected void getData()
	{
		this.dashboardList.get(getDataAccessListener());
	}

	@Override
	protected IGenericListItemCollection getListItemCollection()
	{
		return this.listItemCollection;
	}

	@Override
	protected int getTitleResId()
	{
		return R.string.DASHBOARD;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject data)
	{
		super.onDataAccessSuccess(data);

		// Only this fragment's own list is processed; other business objects go to the base class
		// alone.
		if (data == this.dashboardList)
		{
			// Add the fixed cash flow forecast dashboard
			if (dashboardList.iterator().hasNext())
			{
				// Only the first dashboard's path is checked. The forecast is added when that path
				// contains "SAP_B1H_Mobile_Dashboards", the device is a pad and HANA is supported,
				// or whenever the server is in demo mode. In both cases the list must be non-empty
				// to reach this point.
				Dashboard item = dashboardList.iterator().next();
				if ((item != null && item.path.contains("SAP_B1H_Mobile_Dashboards") && isPad() && Connect.getInstance().hana.isSupported) || ServerSettings.getInstance().isDemo())
				{

					// The built-in forecast entry has id "cff", an empty path and its name from
					// resources. It is added before the loop below, so it is listed too.
					Dashboard cashFlowForecast = new Dashboard();
					cashFlowForecast.path = "";
					cashFlowForecast.id = "cff";
					cashFlowForecast.type = "CashFlowForecast";
					cashFlowForecast.name = ResourceHelper.getString2(R.string.DAB_CASH_FLOW_FORECAST);
					dashboardList.addDashboard(cashFlowForecast);
				}
			}

			for (Dashboard dashboard : this.dashboardList)
			{
				// Without full cash flow permission, this dashboard is skipped
				if (!PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForDashboardCashFlow, EPermissionLevel.Full))
				{
					if (dashboard.code != null && dashboard.code.equals("SAP_MOBILE_DASHBOARD_002"))
						continue;
				}
					
				this.listItemCollection.addItem(new DashboardListItemDecorator(dashboard));
			}

		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);

		// The position indexes listItemCollection, the collection the adapter displays.
		Dashboard dashboard = this.listItemCollection.getItem(position).getData();

		Intent intent = new Intent(getActivity(), DashboardDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("dashboard", dashboard);
		intent.putExtras(bundle);
		startActivity(intent);

	}
}
