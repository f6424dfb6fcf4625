/*
 * Builds on first use a section index for a list that the parent keeps sorted by index key. The
 * index maps each key string to the position where it first appears, so a fast scroller can jump
 * there. The parent's setDirty nulls sections, which forces a rebuild on the next call.
 */
package b1.mobile.android.widget;

import android.widget.SectionIndexer;

import java.util.LinkedHashMap;

public class AlphaIndexedListItemCollection<T extends IndexedListItem> extends IndexedListItemCollection<T> implements
		IGenericListItemCollection<T>, SectionIndexer {

	public AlphaIndexedListItemCollection() {
		super();
	}

	/**
	 * Trims and upper-cases the value, then returns its first character, or '#' when it is null or
	 * blank: "  apple" gives 'A'.
	 */
	public static Character getInitialLetter(String value) {
		if(value != null) {
			value = value.trim().toUpperCase();
		}
		Character key;
		if (value == null || value.isEmpty()) {
			key = '#';
		}
		else {
			key = value.charAt(0);
		}
		return key;
	}

	/**
	 * The parent inserts a header before the first item of each key, so the position recorded for
	 * a key is the header's.
	 */
	void buildAlphaIndexer() {
		sectionIndexer = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < list.size(); i++) {
			String key = list.get(i).getIndexKey().toString();
			if (!sectionIndexer.containsKey(key)) {
				sectionIndexer.put(key, new Integer(i));
			}
		}
		sections = new String[sectionIndexer.size()];
		sectionIndexer.keySet().toArray(sections);
	}

	@Override
	public int getPositionForSection(int section) {
		if (sections == null) {
			buildAlphaIndexer();
		}

		if (section >= sections.length) {
			section = sections.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionIndexer.get(sections[section]).intValue();
	}

	@Override
	public int getSectionForPosition(int position) {
		return 1;
	}

	@Override
	public Object[] getSections() {
		if (sections == null) {
			buildAlphaIndexer();
		}
		return sections;
	}

	public static class AlphaIndexedListSectionHeader extends IndexedListItemCollection.IndexedListSectionHeader {
		AlphaIndexedListSectionHeader( Comparable data ) {
			super(data);
		}
	}
}
