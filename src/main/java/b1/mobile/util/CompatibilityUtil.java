/*
 * Answers whether the connected backend supports a named feature. The known version numbers come
 * from the versions array resource. Each version's feature names come from an array resource named
 * "v" followed by the number, loaded when first needed and then cached. A feature counts as
 * supported when it is listed under any version at or below the backend version reported by
 * Connect.
 */
package b1.mobile.util;

import android.util.SparseArray;

import b1.mobile.android.R;
import b1.mobile.mbo.user.Connect;

public class CompatibilityUtil {
    /**
     * The front end version of this application
     */
    public static final int front_end_version = 11000;

    public static final String COMPATIBILITY_UDF_VALUE_DESC = "UDF_value_desc";
    public static final String COMPATIBILITY_DOC_DELIVERY = "DeliveryDoc";
    public static final String COMPATIBILITY_BP_SALES_EMPLOYEE = "BPSalesEmployee";
    public static final String COMPATIBILITY_CONTINUE_ENHANCEMENT = "ContinueEnhancement";
    public static final String COMPATIBILITY_PHONEBOOK_INTEGRATION = "PhonebookIntegration";
    public static final String COMPATIBILITY_ACTIVITY_ENHANCEMENT = "ActivityEnhancement";
    public static final String COMPATIBILITY_SALESDOC_ENHANCEMENT = "SalesDocumentEnhancement";
    public static final String COMPATIBILITY_OPPOR_ENHANCEMENT = "OpportunityEnhancement";
    public static final String COMPATIBILITY_ACTIVITY_ADDRESS_ENABLE = "ActivityAddressEnable";
    public static final String COMPATIBILITY_IN_APP_SETTING = "InAPPSettings";
    public static final String COMPATIBILITY_LAYOUT_NEW = "Layout-new-param";
    public static final String COMPATIBILITY_SELF_SERVICE = "SelfService";
    public static final String COMPATIBILITY_BP_SERVICECALL_CONTRACT = "BPContractAndServiceCallList";
    public static final String COMPATIBILITY_ATTACHMENT = "Attachment";
    public static final String COMPATIBILITY_XS_ENGINE = "XS-Engine";

    /**
     * getInstance creates it on the first call, and that null check is not synchronized.
     */
    private static CompatibilityUtil instance;

    private int[] versions = null;
    /**
     * Cache of feature lists keyed by version number. It never needs clearing, because the backend
     * version is read again on each query.
     */
    private SparseArray<String[]> compatibleFeatureMap = new SparseArray<>();

    private CompatibilityUtil() {
        versions = ResUtil.getIntArray(R.array.versions);
    }

    public static CompatibilityUtil getInstance() {
        if (instance == null) {
            instance = new CompatibilityUtil();
        }
        return instance;
    }

    public boolean isFeatureSupported(String str) {
        // Example: with versions 10000 and 11000 and a backend at 10500, only the "v10000" list is
        // searched. Features are cumulative, so a name listed for an older version stays supported
        // for every newer backend.
        for (int version : versions) {
            if (version <= Connect.getInstance().backendVersion) {
                String[] features = compatibleFeatureMap.get(version);
                if (features == null) {
                    int resId = ResUtil.getArrayResId("v" + version);
                    features = ResUtil.getStringArray(resId);
                    compatibleFeatureMap.put(version, features);
                }
                for (String feature : features) {
                    if (feature.equals(str)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
