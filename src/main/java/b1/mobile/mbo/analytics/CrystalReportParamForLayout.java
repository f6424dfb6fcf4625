/*
 * Serializes a print-layout parameter as a single value from mValueFrom, ignoring mValueTo and
 * mValueList. When the "Layout-new-param" feature is not supported, a DocKey@ or ObjectId@ name
 * (any case) also adds a second entry named with a leading "@" and parameterInDB "true". Every
 * other case adds exactly one entry.
 */
package b1.mobile.mbo.analytics;

import app.mobile.util.VersionSupport;

public class CrystalReportParamForLayout extends CrystalReportParam {
    public void prepareSerializedParam() {
        mParamValueList.clear();
        if (VersionSupport.getInstance().isSupported("Layout-new-param")) {
            mParamValueList.add(new SerializedParam(mValueFrom, "", mName, getTypeString()));
        }  else if (mName.equalsIgnoreCase("DocKey@")) {
            mParamValueList.add(new SerializedParam(mValueFrom, "", "DocKey@", getTypeString()));
            mParamValueList.add(new SerializedParam(mValueFrom, "", "@DocKey@", getTypeString(), "true"));
        } else if (mName.equalsIgnoreCase("ObjectId@")) {
            mParamValueList.add(new SerializedParam(mValueFrom, "", "ObjectId@", getTypeString()));
            mParamValueList.add(new SerializedParam(mValueFrom, "", "@ObjectId@", getTypeString(), "true"));
        } else {
            mParamValueList.add(new SerializedParam(mValueFrom, "", mName, getTypeString()));
        }
    }
}
