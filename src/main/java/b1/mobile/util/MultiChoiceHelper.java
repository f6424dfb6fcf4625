/*
 * Keeps the checked state of a checkable list of business objects. The constructor seeds a key map
 * from a comma-separated string. onDataAccessSuccess wraps each loaded object with
 * createDecorator, adds it to the list, and checks those whose getComparedKey value is already in
 * the map. Clicks then toggle both the per-position flags and the map entries. createMenu adds a
 * Done action, and notifyDataChange hands the checked objects to the listener. onDataAccessSuccess
 * must run before isChecked or onListItemClicked, because the flag array is null until then.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Checkable Fetch Delegate
 */
public abstract class MultiChoiceHelper<T extends BaseBusinessObject, Decorator extends GenericListItem<T>> implements IDataChangeObservable {

    /**
     * Gets the checked objects in notifyDataChange. It may be null, and then nothing is reported.
     */
    private IDataChangeListener listener;

    private SimpleListItemCollection<Decorator> listItemCollection;

    /**
     * One flag per position in listItemCollection. It is rebuilt on every onDataAccessSuccess.
     */
    private boolean[] bCheckedIndexes;
    GenericListAdapter listAdapter;

    /**
     * Maps a compared key to its object. A null value marks a preset key whose object has not been
     * loaded yet, so "C1,C2" starts as {C1=null, C2=null}.
     */
    private Map<String, T> checkedBO = new HashMap<>();

    public MultiChoiceHelper(IDataChangeListener dataChangeListener, String checkedKeys) {
        this(dataChangeListener, checkedKeys, null, null);
    }

    public MultiChoiceHelper(IDataChangeListener dataChangeListener, String checkedKeys, SimpleListItemCollection<Decorator> listItemCollection,
                             GenericListAdapter listAdapter) {

        if (checkedKeys != null) {
            // Keys are split on commas and not trimmed, so "A, B" stores " B", which matches only
            // a key with a leading space.
            String[] keys = checkedKeys.split(",");
            int n = keys.length;
            for (int i = 0; i < n; i++) {
                checkedBO.put(keys[i], null);
            }
        }

        this.listener = dataChangeListener;
        if (listItemCollection == null) {
            this.listItemCollection = new SimpleListItemCollection<Decorator>();
        } else {
            this.listItemCollection = listItemCollection;
        }

        if (listAdapter == null) {
            // The default adapter is built over this.listItemCollection, so it shows the
            // collection the helper actually fills.
            this.listAdapter = new GenericListAdapter(this.listItemCollection);
        } else {
            this.listAdapter = listAdapter;
        }
    }

    public SimpleListItemCollection<Decorator> getListItemCollection() {
        return listItemCollection;
    }

    public BaseAdapter getAdapter() {
        return listAdapter;
    }

    public boolean[] getCheckedIndexs() {
        return bCheckedIndexes;
    }

    public boolean isChecked(int position) {
        // Positions outside the array report unchecked instead of throwing.
        if (position < 0 || position >= bCheckedIndexes.length) {
            return false;
        }
        return bCheckedIndexes[position];
    }

    private boolean hasChoice() {
        boolean hasChoice = false;
        if (bCheckedIndexes != null) {
            for (int i = 0; i < bCheckedIndexes.length; i++) {
                if (bCheckedIndexes[i]) {
                    hasChoice = true;
                    break;
                }
            }
        }
        return hasChoice;
    }

    public void onDataAccessSuccess(Iterable<T> BOs) {
        for (T BO : BOs) {
            Decorator item = createDecorator(BO);
            item.setCheckable();
            listItemCollection.addItem(item);
        }
        // The array covers every item in the collection, including items added by earlier calls.
        // Their flags are recomputed from checkedBO, which still holds the clicked keys.
        bCheckedIndexes = new boolean[listItemCollection.count()];
        // With no preset or chosen keys, every flag stays false.
        if (checkedBO.isEmpty()) {
            listAdapter.notifyDataSetChanged();
            return;
        }
        for (int currPos = 0; currPos < listItemCollection.count(); currPos++) {
            String key = getComparedKey((T) listItemCollection.getItem(currPos).getData());
            if (checkedBO.containsKey(key)) {
                bCheckedIndexes[currPos] = true;
                listItemCollection.getItem(currPos).setChecked(true);
                // This fills in the object for a preset key. A key that already maps to an object
                // keeps it.
                if (checkedBO.get(key) == null) {
                    checkedBO.put(key, (T) listItemCollection.getItem(currPos).getData());
                }
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    public void onListItemClicked(int position) {
        // The old state is read first. It decides both the new flag and whether the key is added
        // or removed.
        boolean isChecked = bCheckedIndexes[position];
        listItemCollection.getItem(position).setChecked(!isChecked);
        bCheckedIndexes[position] = !isChecked;

        // Unchecking removes the key entirely, even a preset one, so notifyDataChange no longer
        // reports it.
        if (isChecked) {
            String key = getComparedKey((T) listItemCollection.getItem(position).getData());
            checkedBO.remove(key);
        } else {
            T bo = (T) listItemCollection.getItem(position).getData();
            String key = getComparedKey(bo);
            checkedBO.put(key, bo);
        }
        listItemCollection.getItem(position).setChecked(!isChecked);
        listAdapter.notifyDataSetChanged();
    }

    protected abstract Decorator createDecorator(T t);

    protected abstract String getComparedKey(T t);

    public void createMenu(Menu menu, MenuItem.OnMenuItemClickListener listener) {
        MenuItem item = menu.add(1, 1, 1, R.string.COMMON_DONE);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setIcon(R.drawable._navigation_accept);
        item.setOnMenuItemClickListener(listener);
        // The enabled state is evaluated only when this runs, from the flags at that moment.
        item.setEnabled(hasChoice());
    }

    @Override
    public void notifyDataChange() {
        if (listener != null) {
            // Preset keys whose objects never loaded add null entries. For preset "C1,C9" with
            // only C1 loaded, the list holds C1's object and null, in HashMap order.
            listener.onDataChanged(new ArrayList<T>(checkedBO.values()), MultiChoiceHelper.this);
        }
    }
}
