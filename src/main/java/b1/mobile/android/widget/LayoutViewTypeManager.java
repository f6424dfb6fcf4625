package b1.mobile.android.widget;

import android.util.SparseArray;

/**
 * Manages the layout view types. Each view type is represented as an int.
 */
public class LayoutViewTypeManager {
    /**
     * Internal Repository. a map (layout) -> integer (id representing view type).
     */
    SparseArray<Integer> viewTypes = new SparseArray<Integer>();

    public int getViewTypeCount() {
        return viewTypes.size() == 0 ? 1 : viewTypes.size();
    }

    public int getViewType(int layout) {
        // An unregistered layout maps to 0, the same type as the first registered layout.
        return viewTypes.get(layout, 0);
    }

    /**
     * Add a new view type.
     * @param layout The layout resource of view.
     */
    public void addViewType(int layout) {
        // Type numbers follow registration order. A layout that is already present keeps its
        // number.
        if (viewTypes.get(layout) == null) {
            viewTypes.append(layout, viewTypes.size());
        }
    }

    public void clear() {
        viewTypes.clear();
    }
}
