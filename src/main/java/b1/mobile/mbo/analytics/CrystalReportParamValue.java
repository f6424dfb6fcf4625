/*
 * Holds one value offered for a report parameter, read from the JSON defaultValue field; toString
 * returns that raw value.
 */
package b1.mobile.mbo.analytics;

import b1.mobile.annotation.JSON;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

public class CrystalReportParamValue extends BaseBusinessObject {
    @JSON(name = "defaultValue")
    public String mValue;

    public CrystalReportParamValue() {
    }

    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return null;
    }

    public String toString() {
        return mValue;
    }
}
