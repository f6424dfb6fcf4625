package b1.mobile.android.fragment.module;

/**
 * A menu entry for an add-on; its page address is handed to AddonViewFragment as "Addon Url".
 */
public class AddonModule extends Module {
    private String url;

    public AddonModule(String name, String title, int icon) {
        super(name, title, icon);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
