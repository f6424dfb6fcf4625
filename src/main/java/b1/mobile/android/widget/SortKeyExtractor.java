package b1.mobile.android.widget;

/**
 * An interface called to retrieve a key for sorting from an item
 */
public interface SortKeyExtractor {
	/**
	 * Keys from one extractor are compared with each other, so they must be mutually comparable.
	 */
	Comparable extractKey(Object item);
}
