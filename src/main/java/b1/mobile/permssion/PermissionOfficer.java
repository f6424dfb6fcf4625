/*
 * Holds, in one shared instance, the permission level granted for each permission type, and
 * answers whether a required level is met. addPermission records or replaces a grant.
 * evaluatePermission compares the stored level with a required one, and its PermissionCheck
 * overload reads both the type and the level from an annotation.
 */
package b1.mobile.permssion;

import b1.mobile.annotation.PermissionCheck;

import java.util.EnumMap;
import java.util.Map;

public class PermissionOfficer
{
    static PermissionOfficer _singleton = new PermissionOfficer();

    public static PermissionOfficer getInstance()
    {
        return _singleton;
    }

    Map<EPermissionType, EPermissionLevel> _permissions = new EnumMap<EPermissionType, EPermissionLevel>(EPermissionType.class);

    private PermissionOfficer()
    {

    }

    public void addPermission(EPermissionType type, EPermissionLevel level)
    {
        _permissions.put(type, level);
    }

    public boolean evaluatePermission(EPermissionType type, EPermissionLevel level)
    {
        // A type that was never added counts as None.
        EPermissionLevel actual = _permissions.containsKey(type) ? _permissions.get(type) : EPermissionLevel.None;
        // Dashboard ignores the required level, so any grant other than None passes. Other types
        // pass when the granted level's ordinal is at or below the required one, so the
        // declaration order of EPermissionLevel decides the result.
        if (type.equals(EPermissionType.PermissionForDashboard))
            return (actual.ordinal() != EPermissionLevel.None.ordinal());
        else
            return (actual.ordinal() <= level.ordinal());
    }

    public boolean evaluatePermission(PermissionCheck p)
    {
        return evaluatePermission(p.type(), p.level());
    }

    public static final String GETPERMISSIONRESULT = "GetPermissionResult";
}
