/*
 * Describes one entry in the module list. name identifies the module and is the key for visibility
 * and preference checks, title and icon are for display, and fragmentClass is the screen it opens.
 * A new module starts visible, with an empty compatibleWebService.
 */
package b1.mobile.android.fragment.module;

import androidx.fragment.app.Fragment;

import app.mobile.util.VersionSupport;

public class Module {
    public String name;
    public String title;
    public int icon;
    Class<? extends Fragment> fragmentClass;
    private boolean isVisible = true;
    private String compatibleWebService = "";

    public Module(String name, String title, int icon)
    {
        this.name = name;
        this.title = title;
        this.icon = icon;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public void setFragmentClass(Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setCompatibleWebService(String compatibleWebService) {
        this.compatibleWebService = compatibleWebService;
    }

    public String getCompatibleWebService() {
        return compatibleWebService;
    }

    /**
     * True only when the InAPPSettings feature is supported and the module is one of the listed
     * names, or is Approval while SelfService is unsupported. For example, when both features are
     * supported, Approval has no preference.
     */
    public boolean hasPreference() {
        return VersionSupport.getInstance().isSupported("InAPPSettings")
                && (
                name.equals("Activity")
                        || name.equals("Alert")
                        || name.equals("BusinessPartner")
                        || name.equals("Inventory")
                        || name.equals("Opportunity")
                        || name.equals("SalesOrder")
                        || name.equals("Delivery")
                        || name.equals("SalesQuotation")
                        || name.equals("ServiceContract")
                        || name.equals("ServiceCall")
                        || hasApprovalPreference()
        );
    }

    protected boolean hasApprovalPreference() {
        return !VersionSupport.getInstance().isSupported("SelfService") &&
                name.equals("Approval");
    }
}
