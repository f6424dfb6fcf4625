package b1.mobile.android.widget;

/**
 * Inherits from {@link GenericListItem}. It handles a data object 
 * which must be represented with an index key, retrieved by a strategy.
 * 
 *
 */
public abstract class IndexedListItem<T> extends GenericListItem <T> {

	private SortKeyExtractor strategy;

	public IndexedListItem( T data, int layoutResId, boolean enabled ) {
		super(data, layoutResId, enabled);
	}

	/**
	 * Must return the index key of this object.
	 * It is assumed that the returned value is always the same on multiple calls 
	 * unless the data object is replaced (setData) or modified manually (setDirty). It might be inappropriate for insert or delete. 
	 * @return index key of the object or null
	 */
	public Comparable getIndexKey() {
		// Without a strategy the key is null. IndexedListItemCollection.addItem calls toString on
		// the key, so a strategy must be set before the item is added.
		return (strategy != null) ? strategy.extractKey(getData()) : null;
	}

	@Override
	public boolean isInteractive() {
		// Indexed items are not interactive by default.
		return false;
	}

	/** Sets a strategy to retrieve the index key* */
	public void setIndexStrategy( SortKeyExtractor strategy ) {
		this.strategy = strategy;
	};

}
