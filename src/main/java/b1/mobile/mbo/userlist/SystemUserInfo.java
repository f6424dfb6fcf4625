/*
 * Holds one system user's id, name and email, each read from the JSON key of the same name.
 */
package b1.mobile.mbo.userlist;

import b1.mobile.annotation.JSON;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

public class SystemUserInfo extends BaseBusinessObject {
    @JSON(name = "UserId")
    public String UserId;

    @JSON(name = "UserName")
    public String UserName;

    @JSON(name = "UserEmail")
    public String UserEmail;

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return null;
    }

    @Override
    public String toString() {
        // Yields null when no name was parsed.
        return UserName;
    }
}
