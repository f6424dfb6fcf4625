/*
 * Callback given both the previous and the new data values.
 */
package callbacks;

public interface DataChangeListener {
    void onDataChanged(Object oldData, Object newData);
}
