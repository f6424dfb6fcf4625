/*
 * A lazily created singleton with the current user's details: the user's branches, all branches,
 * the multi-branch flag, the owner code and the user id. get() reads them through
 * SystemDataReadObject with the object itself as listener, and a success on this same instance is
 * kept as the singleton. The employee and user id getters return the text of Integer.MIN_VALUE,
 * "-2147483648", when the value is null or empty.
 */
package b1.mobile.mbo.user;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.dao.user.SystemDataReadObject;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.interfaces.IBusinessObject;

import java.util.ArrayList;

@SOAP(get = "GetUserDetail")
public class UserInfo extends BaseBusinessObject implements IDataAccessListener {
    private static UserInfo singleton = null;

    public static UserInfo getInstance() {
        if (singleton == null) {
            singleton = new UserInfo();
        }

        return singleton;
    }

    @JSON(name = "branch")
    public ArrayList<Branch> Branches;
    @JSON(name = "AllBranch")
    public ArrayList<Branch> AllBranch;
    @JSON(name = "MltpBrnchs")
    public String bMultiBranch;


    @JSON(name = "ownerCode")
    private String employeeId;

    @JSON(name = "userID")
    public String userId;

    private UserInfo() {
    }

    public void get() {
        this.get(this);
    }

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return SystemDataReadObject.class;
    }

    public String getBranchIDFromName(String name) {
        // Searches AllBranch, not Branches, and returns the id of the first branch with that exact
        // name, or null if none matches. name must not be null.
        for (Branch branch : AllBranch) {
            if (name.equals(branch.branchName)) {
                return branch.branchID;
            }
        }
        return null;
    }

    public boolean isMultiBranch() {
        // Only the exact string "Y" counts, so null, "N" or "y" all give false.
        return bMultiBranch != null && bMultiBranch.equals("Y");
    }

    @Override
    public void onPostDataAccess() {
    }

    @Override
    public void onPreDataAccess() {
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject businessObject) {
        if (businessObject == this) {
            singleton = (UserInfo) businessObject;
        }
    }

    @Override
    public void onDataAccessFailed(IBusinessObject businessObject, Throwable ex) {
    }

    public String getEmployeeId() {
        // Null or empty yields "-2147483648" as a marker value instead of null.
        return employeeId == null || employeeId.isEmpty() ? String.valueOf(Integer.MIN_VALUE) : employeeId;
    }

    public String getUserId() {
        return userId == null || userId.isEmpty() ? String.valueOf((Integer.MIN_VALUE)) : userId;
    }
}
