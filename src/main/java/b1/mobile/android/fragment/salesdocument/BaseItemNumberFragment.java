/*
 * Lets the user set quantities for a batch of document lines passed as "Document_Lines", showing
 * one plus/minus row per line bound to its Quantity field. onPause saves each quantity by
 * ItemCode, and onCreate writes the saved values back, so edits survive the fragment being
 * recreated from its arguments. Done sends the lines to the listener, clears both the lines and
 * the saved quantities so the next batch starts fresh, and pops the back stack.
 */
package b1.mobile.android.fragment.salesdocument;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;

import b1.mobile.android.R;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.mbo.salesdocument.DocumentLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import callbacks.DataChangeListener;

/**
 * This fragment displays edit views to edit the number of a list of DocumentLines.
 * 
 */
public class BaseItemNumberFragment extends ListFragment
{ 
	// the quantities for items displayed in the list
	private Map quantities = new HashMap();
	/**
	 * Rows are built from lines by buildDataSource; onCreate clears them first so that a reused
	 * instance does not stack rows.
	 */
	private SimpleListItemCollection items = new SimpleListItemCollection();
	private GenericListAdapter adapter = new GenericListAdapter(items);

	/**
	 * Null when the no-argument constructor is used, in which case Done reports nothing.
	 */
	private DataChangeListener listener = null;

	/**
	 * The lines being edited; the plus/minus rows change their Quantity directly.
	 */
	protected ArrayList lines = new ArrayList();

	public BaseItemNumberFragment()
	{
	}

	public BaseItemNumberFragment(DataChangeListener listener)
	{
		this.listener = listener;
	}

	private void buildDataSource()
	{
		for (DocumentLine line : (ArrayList<DocumentLine>) lines)
		{
			items.addItem(CommonListItemFactory.createPlusMinusItem(line.ItemDescription, line, "Quantity"));
		}
	}

	/**
	 * Notify the listener with the edited lines.
	 */
	public void notifyListener()
	{
		if (listener != null)
		{
			listener.onDataChanged(lines, this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The document lines argument passed in
		Bundle arguments = getArguments();

		lines.clear();
		// Requires the "Document_Lines" argument to be present.
		lines.addAll((ArrayList) arguments.getSerializable("Document_Lines"));

		// the arraylist pass in, the properties may not be keep
		// e. g. quantity
		for (DocumentLine line : (ArrayList<DocumentLine>) lines)
		{
			// Lines that share an ItemCode share one saved quantity, because the map keeps only
			// the last value stored for each code.
			if (quantities.containsKey(line.ItemCode))
			{
				line.Quantity = (String) quantities.get(line.ItemCode);
				line.QuantityFormatted = (String) quantities.get(line.ItemCode);
			}
		}

		items.clear();
		buildDataSource();

		setListAdapter(adapter);

		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);

		menu.clear();

		MenuItem doneItem = menu.add(1, 1, 1, R.string.COMMON_DONE);
		doneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		doneItem.setIcon(R.drawable._navigation_accept);
		doneItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem arg0)
			{
				notifyListener();

				// The state is cleared after the listener has read the lines, so a reused instance
				// does not carry quantities into the next batch.
				quantities.clear();
				lines.clear();

				FragmentManager fm = getActivity().getSupportFragmentManager();
				fm.popBackStack();
				return false;
			}
		});
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// remember latest quantity
		quantities.clear();
		for (DocumentLine l : (ArrayList<DocumentLine>) lines)
		{
			// Quantity is keyed by ItemCode, so with duplicate codes the later line's value wins.
			quantities.put(l.ItemCode, l.Quantity);
		}
	}
}
