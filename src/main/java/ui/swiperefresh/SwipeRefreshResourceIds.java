/*
 * Non-instantiable holder of a one-element resource id array and an int index field.
 */
package ui.swiperefresh;

public final class SwipeRefreshResourceIds {
    public static int[] SwipeRefreshLayout = {2130968592};
    public static int SwipeRefreshLayout_swipeRefreshLayoutProgressSpinnerBackgroundColor;


    private SwipeRefreshResourceIds() {
    }
}
