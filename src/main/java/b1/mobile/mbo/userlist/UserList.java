package b1.mobile.mbo.userlist;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.dao.userlist.UserListDAO;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.interfaces.IBusinessObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import callbacks.DataProvider;

/**
 * UserList class - encapsulates System user list,
 * implements DataProvider interface
 *
 */
@JSON(bridge = "UserInfoList")
@SOAP(get = "GetUserList")
public class UserList extends BaseBusinessObject implements DataProvider, IDataAccessListener {
    /**
     * Filled through the class-level JSON bridge, so a top-level array response is parsed into
     * this field.
     */
    public ArrayList<SystemUserInfo> UserInfoList;

    private static UserList instance;

    private boolean isDataLoaded = false;
    private IDataAccessListener listener = null;

    /**
     *
     * Returns singleton instance of UserList class.
     *
     * @return instance
     */
    public static UserList getInstance() {
        // Created on first call, without synchronization.
        if (instance == null) instance = new UserList();
        return instance;
    }

    private UserList() {} // private constructor so there is no way to instantiate this externally

    /**
     * Returns the list of system users.
     */
    @Override
    public Object getData() {
        return UserInfoList;
    }

    /**
     * Returns class of the data access implementation.
     */
    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return UserListDAO.class;
    }

    /**
     * Checks if the specific user code exists in the current list, and
     * returns the corresponding user name.
     * The function returns null if there is no element with the same code
     * inside the list.
     *
     * @param code user code
     * @return user name
     */
    public String getUserNameByCode(String code) {
        // Returns null until a successful load, the same result as an unknown code.
        if (!isDataLoaded)
            return null;

        for (SystemUserInfo suInfo : UserInfoList) {
            // A null code never matches; an entry with a null UserId throws here.
            if (suInfo.UserId.equals(code))
                return suInfo.UserName;
        }
        return null;
    }

    @Override
    public boolean isDataLoaded() {
        return isDataLoaded;
    }

    @Override
    public void loadData(IDataAccessListener listener) {
        // Only one listener is kept; calling again before completion replaces the earlier one.
        // Callbacks need it non-null.
        this.listener = listener;
        get(this);
    }

    @Override
    public void onDataAccessFailed(IBusinessObject instance, Throwable e) {
        listener.onDataAccessFailed(instance, e);
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject instance) {
        // Callbacks for other objects are ignored and not forwarded.
        if (instance == this) {
            // Set before sorting and notifying, so the listener sees a loaded and sorted list.
            isDataLoaded = true;
            // sort the user list by name, ignoring case
            Collections.sort(UserInfoList, new Comparator<SystemUserInfo>() {
                public int compare(SystemUserInfo u1, SystemUserInfo u2) {
                    // Case-insensitive order, e.g. "alice" sorts before "Bob"; every entry needs a
                    // non-null UserName here.
                    return u1.UserName.compareToIgnoreCase(u2.UserName);
                }
            });
            listener.onDataAccessSuccess(instance);
        }
    }

    @Override
    public void onPreDataAccess() {
    }

    @Override
    public void onPostDataAccess() {
    }
}
