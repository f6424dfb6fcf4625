package b1.mobile.android.widget;

import android.widget.SectionIndexer;

/**
 * A simple adapter that just forwards the implementation to the internal
 * section indexer collection for more information
 */
public class SectionIndexedAdapter extends GenericListAdapter implements
		SectionIndexer {

	/**
	 * The collection must also implement SectionIndexer, or the section calls below throw
	 * ClassCastException.
	 */
	public SectionIndexedAdapter(IGenericListItemCollection collection) {
		super(collection);
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return ((SectionIndexer) collection)
				.getPositionForSection(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		return ((SectionIndexer) collection).getSectionForPosition(position);
	}

	@Override
	public Object[] getSections() {
		// Section objects come straight from the collection; their toString is what the
		// fast-scroll overlay shows.
		return ((SectionIndexer) collection).getSections();
	}
}
