/*
 * Activity linked to a sales opportunity, built by castActivity when ParentType is 97; the
 * constructor copies the base fields and takes opprID from ParentId, which feeds both the link
 * text and the navigation Bundle.
 */
package b1.mobile.mbo.activity;

import android.os.Bundle;

import b1.mobile.android.R;
import b1.mobile.android.fragment.opportunity.OpportunityDetailFragment;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.annotation.SOAP;
import app.mobile.util.ResourceHelper;

public class ActivityForSalesOpportunity extends Activity {
    @SOAP(add = "OpprID", get = "OpprID")
    public String opprID;

    @SOAP(name = "LineNum")
    public String lineNum;

    public ActivityForSalesOpportunity() {
        super();
    }

    public ActivityForSalesOpportunity(Activity activity) {
        CopyFrom(activity);
        opprID = activity.ParentId;
    }

    /**
     * Copies opprID after CopyFrom, which covers only base fields.
     */
    public ActivityForSalesOpportunity clone() throws CloneNotSupportedException {
        ActivityForSalesOpportunity origin = new ActivityForSalesOpportunity();
        origin.CopyFrom(this);
        origin.opprID = this.opprID;
        return origin;
    }

    protected String getLinkDescription() {
        return String.format("%s #%s",
                ResourceHelper.getString2(R.string.SALESOPPOR),
                opprID);
    }

    public LinkType getLinkType() {
        return LinkType.Link_To_Opportunity;
    }

    /**
     * Opens OpportunityDetailFragment with opprID under the Opportunity ID key.
     */
    public NavigationTarget getLinkedFragment() {
        final Bundle bundle = new Bundle();
        bundle.putString("Opportunity ID", opprID);

        return new NavigationTarget(OpportunityDetailFragment.class, bundle, true);
    }
}
