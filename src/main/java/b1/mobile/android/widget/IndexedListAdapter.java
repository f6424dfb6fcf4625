/*
 * Serves a list view's section index by forwarding each SectionIndexer call to the wrapped
 * collection, cast on every call. The collection must implement SectionIndexer, or these calls
 * throw ClassCastException.
 */
package b1.mobile.android.widget;

import android.widget.SectionIndexer;

/**
 * Only IndexedListItemCollection can be wrapped with this IndexedListAdapter.
 */
public class IndexedListAdapter extends GenericListAdapter implements SectionIndexer {

    /**
     * The constructor does not check the SectionIndexer requirement; a wrong collection only fails
     * once a section method runs.
     */
    public IndexedListAdapter(IGenericListItemCollection indexedListItemCollection) {
        super(indexedListItemCollection);
    }

    @Override
    public Object[] getSections() {
        return ((SectionIndexer) collection).getSections();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return ((SectionIndexer) collection).getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return ((SectionIndexer) collection).getSectionForPosition(position);
    }
}
