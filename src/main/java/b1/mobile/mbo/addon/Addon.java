/*
 * Carries one add-on entry read from JSON: its type, provider, code, line, view style, URL and
 * description; it has no read data-access class of its own.
 */
package b1.mobile.mbo.addon;

import b1.mobile.annotation.JSON;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

public class Addon extends BaseBusinessObject {
    @JSON(name = "Type")
    public String type;

    @JSON(name = "Provider")
    public String provider;

    @JSON(name = "Code")
    public String code;

    @JSON(name = "Line")
    public String line;

    @JSON(name = "ViewStyle")
    public String viewStyle;

    @JSON(name = "Url")
    public String url;

    @JSON(name = "Description")
    public String description;

    private static final String VIEWSTYLE_FULLSCREEN = "F";
    private static final String VIEWSTYLE_LANDSCAPE = "L";
    private static final String VIEWSTYLE_PAGE = "P";

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return null;
    }

    /**
     * Only the page style "P" counts as supported; the full-screen "F" and landscape "L" styles
     * both return false.
     */
    public boolean isSupportedViewStyle() {
        return viewStyle.equals(VIEWSTYLE_PAGE);
    }
}
