/*
 * Activity linked to a service call, built by castActivity when ParentType is 191, with
 * serviceCallID taken from ParentId. Its SOAP add operation is AddServiceCallAct rather than the
 * base AddActivity, and it carries a list of activity codes sent under ServiceCallActivities. The
 * link methods show and open the service call by serviceCallID.
 */
package b1.mobile.mbo.activity;

import android.os.Bundle;

import b1.mobile.android.R;
import b1.mobile.android.fragment.service.ServiceCallDetailFragment;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.ResourceHelper;

import java.util.ArrayList;

@SOAP(get = "GetBPActivityDetailByID", update = "UpdateActivity", add = "AddServiceCallAct")
public class ActivityForServiceCall extends Activity {
    @SOAP(add = "ServiceCallID", get = "ServiceCallID")
    public String serviceCallID;

    /**
     * One row per related activity code in the SOAP list; it has no read data access class of its
     * own.
     */
    @SOAP(name = "row")
    public static class ServiceCallActivityWrapper extends BaseBusinessObject {
        @SOAP(name = "ActivityCode")
        public String ActivityCode;

        @Override
        public Class<? extends IDataAccess> getReadDataAccessClass() {
            return null;
        }
    }

    @SOAP(add = "ServiceCallActivities", get = "ServiceCallActivities")
    public ArrayList<ServiceCallActivityWrapper> numbers = new ArrayList<ServiceCallActivityWrapper>();

    /**
     * Appends one wrapper per code, converting each CharSequence to String; existing entries are
     * kept, duplicates are not removed, and an empty list adds nothing.
     */
    public void AddActivities(ArrayList<CharSequence> activities) {
        for (CharSequence activityCode : activities) {
            ServiceCallActivityWrapper wrapper = new ServiceCallActivityWrapper();
            wrapper.ActivityCode = activityCode.toString();
            this.numbers.add(wrapper);
        }
    }

    public ActivityForServiceCall() {
        super();
    }

    public ActivityForServiceCall(Activity activity) {
        CopyFrom(activity);
        serviceCallID = activity.ParentId;
    }

    /**
     * Copies serviceCallID after CopyFrom; the copy's numbers is the empty list from the field
     * initializer.
     */
    public ActivityForServiceCall clone() throws CloneNotSupportedException {
        ActivityForServiceCall origin = new ActivityForServiceCall();
        origin.CopyFrom(this);
        origin.serviceCallID = this.serviceCallID;
        return origin;
    }

    protected String getLinkDescription() {
        return String.format("%s #%s",
                ResourceHelper.getString2(R.string.SERVICE_CALL),
                serviceCallID);
    }

    public LinkType getLinkType() {
        return LinkType.Link_To_ServiceCall;
    }

    public NavigationTarget getLinkedFragment() {
        final Bundle bundle = new Bundle();
        bundle.putString("SERVICE_CALL_ID", serviceCallID);

        return new NavigationTarget(ServiceCallDetailFragment.class, bundle, true);
    }
}
