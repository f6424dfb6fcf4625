/*
 * Carries one parameter entry as written into a report request: v1 and v2 hold the value or the
 * range ends, alongside the name, the type text and an optional parameterInDB flag. The
 * four-argument constructor leaves parameterInDB null; only the layout DocKey and ObjectId extra
 * entries set it to "true".
 */
package b1.mobile.mbo.analytics;

import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

@SOAP(get = "parameter")
class SerializedParam extends BaseBusinessObject {
    @SOAP(get = "v1")
    public String v1;
    @SOAP(get = "v2")
    public String v2;
    @SOAP(get = "type")
    public String type;
    @SOAP(get = "name")
    public String name;
    @SOAP(get = "parameterInDB")
    public String parameterInDB;
    public SerializedParam(String szV1, String szV2, String szName, String szType) {
        this(szV1, szV2, szName, szType, null);
    }

    public SerializedParam(String szV1, String szV2, String szName, String szType, String parameterInDB) {
        v1 = szV1;
        v2 = szV2;
        name = szName;
        type = szType;
        this.parameterInDB = parameterInDB;
    }

    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return null;
    }
}
