/*
 * Non-instantiable holder of one mutable integer resource id.
 */
package app.resources;

public final class StartupResourceIds {
    public static int androidx_startup = 2131624754;

    private StartupResourceIds() {
    }
}
