package b1.mobile.android.widget;

/**
 * Defines different index strategies for indexed list.
 * @param <T> the type of the indexed objects.
 */
public interface IIndexStrategy<T> {
    /**
     * Get different object index keys, objects with same index key will be
     * displayed in same section.
     * @param object the indexed object.
     * @return the index key of the object.
     */
    Comparable getIndexKey(T object);
}
