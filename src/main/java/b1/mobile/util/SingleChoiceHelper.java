/*
 * Keeps a single-selection checklist of business objects and its adapter in step. Subclasses wrap
 * each object in a list item and give the key used to match objects. onDataAccessSuccess fills the
 * list and re-checks the item whose key equals the saved selectedValue. onListItemClicked moves
 * the check mark and updates the selected index, object and value together. The Done menu item and
 * notifyDataChange both require a current selection.
 */
package b1.mobile.util;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.commonlistwidget.commoneditor.IDataChangeListener;
import b1.mobile.android.widget.commonlistwidget.commoneditor.IDataChangeObservable;
import b1.mobile.mbo.base.BaseBusinessObject;

public abstract class SingleChoiceHelper<T extends BaseBusinessObject, Decorator extends GenericListItem<T>> implements IDataChangeObservable
{
    private IDataChangeListener listener;

    /**
     * Key of the chosen object. It starts as the constructor value and is used to find the item to
     * check again after loading.
     */
    private String selectedValue;
    /**
     * -1 means nothing is checked. Each click and load must keep it as a valid index into
     * listItemCollection.
     */
    private int selectedIndex = -1;
    private T selectedObject = null;

    private SimpleListItemCollection<Decorator> listItemCollection;
    GenericListAdapter listAdapter;

    public SingleChoiceHelper(IDataChangeListener listener, String selectedValue)
    {
        this(listener, selectedValue, null, null);
    }
    /**
     * A null collection or adapter is replaced with a new one. When both are created here, the
     * adapter wraps this same collection, so added items show up after notifyDataSetChanged.
     */
    public SingleChoiceHelper(IDataChangeListener listener, String selectedValue,
                              SimpleListItemCollection<Decorator> listItemCollection,
                              GenericListAdapter listAdapter)
    {
        this.selectedValue = selectedValue;
        this.listener = listener;

        if (listItemCollection == null)
        {
            this.listItemCollection = new SimpleListItemCollection<Decorator>();
        }
        else
        {
            this.listItemCollection = listItemCollection;
        }

        if (listAdapter == null)
        {
            this.listAdapter = new GenericListAdapter(this.listItemCollection);
        }
        else
        {
            this.listAdapter = listAdapter;
        }
    }

    public T getSelectedObject()
    {
        return selectedObject;
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public String getSelectedValue()
    {
        return selectedValue;
    }

    public SimpleListItemCollection<Decorator> getListItemCollection()
    {
        return listItemCollection;
    }

    public BaseAdapter getAdapter()
    {
        return listAdapter;
    }

    /**
     * New items are appended to what the collection already holds. With a null or empty
     * selectedValue, no item is checked and only the adapter is refreshed.
     */
    public void onDataAccessSuccess(Iterable<T> objectList)
    {
        selectedIndex = -1;
        for (T bo : objectList)
        {
            Decorator listItem = createDecorator(bo);
            listItem.setCheckable();

            this.listItemCollection.addItem(listItem);
        }

        if (selectedValue == null || selectedValue.isEmpty())
        {
            listAdapter.notifyDataSetChanged();
            return;
        }

        // Add check mark for previously selected object
        for (int i = 0; i < listItemCollection.count(); i++)
        {
            GenericListItem listItem = listItemCollection.getItem(i);

            // The first matching item wins and becomes the selected object.
            if (getComparedKey((T)listItem.getData()).equals(selectedValue))
            {
                listItem.setChecked(true);
                selectedIndex = i;
                selectedObject = (T) listItem.getData();
                break;
            }
        }

        listAdapter.notifyDataSetChanged();
    }

    protected abstract Decorator createDecorator(T businessObject);

    /**
     * Must return the same form of key as selectedValue, because matching uses String.equals.
     */
    protected abstract String getComparedKey(T businessObject);

    /**
     * Clicking the checked row does nothing. Otherwise the old row is unchecked before the new one
     * is checked, so only one check mark shows. Example: index 2 checked, click 5: row 2 is
     * unchecked, row 5 is checked, and selectedIndex becomes 5.
     */
    public void onListItemClicked(int position)
    {
        if (this.selectedIndex == position)
        {
            return;
        }

        if (this.selectedIndex >= 0)
        {
            Decorator previousItem = listItemCollection.getItem(this.selectedIndex);
            previousItem.setChecked(false);
        }

        Decorator newlySelectedItem = listItemCollection.getItem(position);
        newlySelectedItem.setChecked(true);
        this.selectedIndex = position;

        selectedObject = (T)listItemCollection.getItem(this.selectedIndex).getData();
        selectedValue = getComparedKey(selectedObject);


    }

    /**
     * The item uses group 1, id 1 and order 1. It starts disabled until there are items and a
     * selection, so the menu must be built again for the state to change.
     */
    public void createMenu(Menu menu, MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        int accept = 1;
        MenuItem menuItem = menu.add(1, accept, accept ,R.string.COMMON_DONE);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setIcon(R.drawable._navigation_accept);
        menuItem.setOnMenuItemClickListener(onMenuItemClickListener);
        menuItem.setEnabled(isDoneMenuEnabled());
    }

    public boolean isDoneMenuEnabled()
    {
        return !listItemCollection.isEmpty() && selectedIndex >= 0;
    }

	@Override
	public void notifyDataChange() {
		// Does nothing if there is no listener or nothing has been chosen yet.
		if (listener!=null&&getSelectedObject()!=null){
			listener.onDataChanged(getSelectedObject(), this);
		}
	}
}
