/*
 * Models an activity that is filled from JSON or SOAP data, with annotations naming each field's
 * keys, and that reads and updates through ActivityDAO and ActivityUpdateDAO. After JSON parsing,
 * setAddress builds Address from the location parts. When the ActivityEnhancement feature is
 * supported, castActivity turns a plain instance into one of three subclasses, copying fields
 * through CopyFrom. The subclasses then override getLinkType, getLinkDescription and
 * getLinkedFragment, which the base class answers from DocType and DocumentType. clone and the
 * subclass constructors also go through CopyFrom.
 */
package b1.mobile.mbo.activity;

import b1.mobile.android.R;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.annotation.DATABASE;
import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.activity.ActivityDAO;
import b1.mobile.dao.activity.ActivityUpdateDAO;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.serialization.SerializerFactory;
import app.mobile.util.VersionSupport;
import app.mobile.util.DateUtils;
import app.mobile.util.OptionList;
import app.mobile.util.ResourceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

@SOAP(get = "GetBPActivityDetailByID", update = "UpdateActivity", add = "AddActivity")
@DATABASE(table = "OCLG", keys = "ClgCode")
public class Activity extends BaseBusinessObject {
    // Activity Link Type.
    public enum LinkType {
        No_Link,
        UnRecognized_Link,
        Link_To_Opportunity,
        Link_To_Document,
        Link_To_ServiceCall
    }

    // Broadcast Tag
    public static final String BROADCAST_CHANGE_TAG = "activity-changes";

    /**
     * Action codes stored in ActivityAction; ACTIVITY_OTHER also makes serializeDuration send a
     * zero duration.
     */
    public static final String ACTIVITY_PHONE_CALL = "C";
    public static final String ACTIVITY_MEETING = "M";
    public static final String ACTIVITY_TASK = "T";
    public static final String ACTIVITY_NOTE = "E";
    public static final String ACTIVITY_OTHER = "N";

    // Linked object info
    public static class LinkedInfoObject extends BaseBusinessObject{
        @JSON(name = "Key") public String Key;
        @JSON(name = "Title") public String Title;
        @JSON(name = "ObjType") public String ObjType;

        /**
         * Returns null: linked entries have no read data access class of their own.
         */
        @Override
        public Class<? extends IDataAccess> getReadDataAccessClass() {
            return null;
        }
    }

    // Activity Actions
    public static final OptionList actions = new OptionList();

    static {
        // Filled once when the class loads, one entry per action code, each with a label read from
        // the string resources.
        actions.add(ACTIVITY_PHONE_CALL, ResourceHelper.getString2(R.string.ACTIVITY_PHONE_CALL));
        actions.add(ACTIVITY_MEETING, ResourceHelper.getString2(R.string.ACTIVITY_MEETING));
        actions.add(ACTIVITY_TASK, ResourceHelper.getString2(R.string.ACTIVITY_TASK));
        actions.add(ACTIVITY_NOTE, ResourceHelper.getString2(R.string.ACTIVITY_NOTE));
        actions.add(ACTIVITY_OTHER, ResourceHelper.getString2(R.string.ACTIVITY_OTHER));
    }

    /**
     * Activity code: JSON key Number, SOAP name ActivityID (ActivityCode on get), and the OCLG
     * table key declared on the class.
     */
    @JSON(name = "Number")
    @SOAP(name = "ActivityID", get = "ActivityCode")
    public String ClgCode;

    @JSON(name = "DocType")
    public String DocType;

    @JSON(name = "DocEntry")
    public String DocEntry;

    @JSON(name = "DocumentType")
    public String DocumentType;

    @JSON(name = "DocumentNum")
    public String DocumentNum;

    // Activity action code, one of the ACTIVITY_* constants.
    @JSON(name = "Activity")
    @SOAP(name = "Activity")
    public String ActivityAction;

    /**
     * Carries no annotation, so it is set only by code, such as CopyFrom.
     */
    public String ActivityActionDescription;

    @SOAP(name = "CardCode")
    public String CardCode;

    @JSON(name = "CardName")
    public String CardName;

    @JSON(name = "CardType")
    public String CardType;

    @JSON(name = "ParentId")
    public String ParentId;

    @JSON(name="ParentType")
    public String ParentType;

    @JSON(name = "ContactPerson")
    @SOAP(name = "ContactPerson")
    public String ContactPerson;

    /* Closed : 'Y': Closed */
    @JSON(name = "Closed")
    @SOAP(name = "Closed")
    public String Closed;

    @JSON(name = "ActivityTypeCode")
    @SOAP(name = "ActivityType")
    public String ActivityTypeCode;

    @JSON(name = "ActivityTypeName")
    public String ActivityTypeName;

    @JSON(name = "SubjectCode")
    @SOAP(name = "Subject")
    public String SubjectCode;

    @JSON(name = "SubjectName")
    public String SubjectName;

    @JSON(name = "HandledById")
    @SOAP(name = "HandledBy")
    public String HandledById;

    @JSON(name = "Handledby")
    public String HandledByName;

    @JSON(name = "Remarks")
    @SOAP(name = "Remarks")
    public String Remarks;

    @JSON(name = "Content")
    @SOAP(name = "Content")
    public String Content;

    @JSON(name = "DurationType")
    public String DurationType;

    @JSON(name = "Duration")
    public String Duration;

    /**
     * Read together with Closed by isClosed.
     */
    @JSON(name = "Status")
    public String Status;

    /**
     * Listed under two JSON names; serializeDuration parses it with DateUtils.dateTimeShortFormat.
     */
    @JSON(name = {"StartDateTime", "Time"})
    @SOAP(name = "BeginDateTime")
    public String StartDateTime;

    @JSON(name = "EndDateTime")
    @SOAP(name = "EndDateTime")
    public String EndDateTime;

    /**
     * Starts null, and CopyFrom shares it between instances rather than copying it.
     */
    @JSON(name = "LinkedInfoList")
    public ArrayList<LinkedInfoObject> LinkedInfoList = null;

    // UDF support
    @SOAP(name = "udf")
    public UserDefinedFields userDefinedFields;

    // Address parts; Address is composed by setAddress()
    public String Address;
    @JSON(name = "City")
    @SOAP(name = "City")
    public String City;
    @JSON(name = "Country")
    @SOAP(name = "Country")
    public String Country;
    @JSON(name = "State")
    @SOAP(name = "State")
    public String State;
    /**
     * StateName, not State, is what setAddress puts into Address.
     */
    @JSON(name = "StateName")
    public String StateName;
    @JSON(name = "Street")
    @SOAP(name = "Street")
    public String Street;
    @JSON(name = "Room")
    @SOAP(name = "Room")
    public String Room;

    /**
     * Computes the SOAP Duration value in whole minutes from StartDateTime to EndDateTime, both
     * parsed with DateUtils.dateTimeShortFormat; ACTIVITY_OTHER sends a fixed zero instead, and
     * ActivityAction must be set because equals is called on it.
     */
    @SOAP(name = "Duration")
    private String serializeDuration() {
        if (ActivityAction.equals(ACTIVITY_OTHER)) {
            return "0.000000";

        } else {
            // Each Calendar only turns its parsed Date into epoch milliseconds.
            Calendar endActivity = Calendar.getInstance();
            Date endActivityDate = DateUtils.parseDate(DateUtils.dateTimeShortFormat, EndDateTime);
            endActivity.setTime(endActivityDate);
            long endActivityTime = endActivity.getTimeInMillis();

            Calendar beginActivity = Calendar.getInstance();
            Date beginActivityDate = DateUtils.parseDate(DateUtils.dateTimeShortFormat, StartDateTime);
            beginActivity.setTime(beginActivityDate);
            long beginActivityTime = beginActivity.getTimeInMillis();

            // minutes
            long duration = (endActivityTime - beginActivityTime) / (1000L * 60L);
            // The division truncates toward zero: a 5,430,000 ms span (90.5 minutes) gives 90, and
            // an end before the start gives a negative count.
            return Long.valueOf(duration).toString();
        }
    }

    /**
     * Shallow copy: base fields go through super.copyFrom, then each field is assigned, so
     * LinkedInfoList and userDefinedFields end up as the same objects in both instances. The
     * subclass constructors and clone methods rely on this for the shared fields.
     */
    public void CopyFrom(Activity activity) {
        super.copyFrom(activity);

        this.ClgCode = activity.ClgCode;
        this.ActivityAction = activity.ActivityAction;
        this.ActivityActionDescription = activity.ActivityActionDescription;
        this.CardCode = activity.CardCode;
        this.CardName = activity.CardName;
        this.CardType = activity.CardType;
        this.DocType = activity.DocType;
        this.DocumentNum = activity.DocumentNum;
        this.DocumentType = activity.DocumentType;
        this.ContactPerson = activity.ContactPerson;
        this.Closed = activity.Closed;
        this.ActivityTypeCode = activity.ActivityTypeCode;
        this.ActivityTypeName = activity.ActivityTypeName;
        this.SubjectCode = activity.SubjectCode;
        this.SubjectName = activity.SubjectName;
        this.HandledById = activity.HandledById;
        this.ContactPerson = activity.ContactPerson;
        this.HandledByName = activity.HandledByName;
        this.Remarks = activity.Remarks;
        this.Content = activity.Content;
        this.DurationType = activity.DurationType;
        this.Duration = activity.Duration;
        this.Status = activity.Status;
        this.StartDateTime = activity.StartDateTime;
        this.EndDateTime = activity.EndDateTime;
        this.LinkedInfoList = activity.LinkedInfoList;
        this.userDefinedFields = activity.userDefinedFields;
        this.State = activity.State;
        this.Country = activity.Country;
        this.Street = activity.Street;
        this.Room = activity.Room;
        this.City = activity.City;
        this.Address = activity.Address;
    }

    /**
     * Builds a fresh Activity through CopyFrom instead of Object.clone, so the copy is a plain
     * Activity and shares the reference fields noted on CopyFrom.
     */
    public Activity clone() throws CloneNotSupportedException {
        Activity origin = new Activity();
        origin.CopyFrom(this);
        return origin;
    }

    /**
     * Closed when the Closed flag is Y, or when Status reads Closed or Inactive; null values count
     * as not closed.
     */
    public boolean isClosed() {
        return (Closed != null && Closed.equals("Y")) ||
                (Status != null && (Status.equals("Closed") || Status.equals("Inactive")));
    }

    public Class<? extends IDataAccess> getUpdateDataAccessClass() {
        return ActivityUpdateDAO.class;
    }

    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return ActivityDAO.class;
    }

    /**
     * With ActivityEnhancement supported, the subclass's getLinkDescription decides. Otherwise the
     * text comes from DocumentType: DocumentNum 42 gives the translated type followed by #42, and
     * an empty DocumentType gives the no-related-document text.
     */
    public String getCompatibilityLinkDescription() {
        if (VersionSupport.getInstance().isSupported("ActivityEnhancement"))
            return getLinkDescription();

        return DocumentType.isEmpty() ?
                ResourceHelper.getString2(R.string.ACTIVITY_NO_RELATED_DOCUMENT) :
                String.format("%s #%s",
                        ResourceHelper.translate(DocumentType),
                        DocumentNum);
    }

    /**
     * Base version: an unrecognized link shows the translated DocumentType and number, and
     * anything else shows the no-link text; subclasses replace it with their own label.
     */
    protected String getLinkDescription() {
        if (getLinkType() == LinkType.UnRecognized_Link)
            return String.format("%s #%s",
                    ResourceHelper.translate(DocumentType),
                    DocumentNum);

        return ResourceHelper.getString2(R.string.ACTIVITY_NO_LINK);
    }

    /**
     * A null or -1 DocType counts as no link and any other value as unrecognized; subclasses
     * return their fixed type instead.
     */
    public LinkType getLinkType() {
        // docType is set to -1 when there is no a link.
        if ((DocType != null) && (!DocType.equals("-1")))
            return LinkType.UnRecognized_Link;

        return LinkType.No_Link;
    }

    /**
     * Base instances have nothing to open; the subclasses return a NavigationTarget.
     */
    public NavigationTarget getLinkedFragment() {
        return null;
    }

    /**
     * Without ActivityEnhancement the instance is returned as is. Otherwise ParentType is checked
     * before DocType, so ParentType 97 wins even when DocType is 17. DocType 17, 23 or 15 gives
     * the sales document form, and anything else keeps this instance. The three subclass cases
     * return a new object, so callers must use the result.
     */
    public Activity castActivity() {
        if (!VersionSupport.getInstance().isSupported("ActivityEnhancement"))
            return this;

        if (ParentType.equals("97"))
            return new ActivityForSalesOpportunity(this);
        else if (ParentType.equals("191"))
            return new ActivityForServiceCall(this);
        else if (DocType.equals("17")
                || DocType.equals("23")
                || DocType.equals("15"))
            return new ActivityForSalesDocument(this);
        else return this;
    }

    @Override
    public void deserializeFromJSON(String input) throws JSONException {
        // Address is not a parsed field, so setAddress must run after parse to rebuild it from the
        // parsed parts.
        SerializerFactory.createFor(this).parse(this, input);
        setAddress();
    }

    /**
     * Null parts become empty strings but the separators stay: Room B2 and City Lyon with the rest
     * null give "B2  Lyon  ", with doubled and trailing spaces.
     */
    public void setAddress() {
        this.Address = String.format("%s %s %s %s %s",
                Room == null? "" : Room,
                Street == null? "" : Street,
                City == null? "" : City,
                StateName == null? "" : StateName,
                Country == null? "" : Country);
    }

    @Override
    public void setUserDefinedFields(UserDefinedFields userDefinedFields) {
        // filterUDFByPreference is called on the argument before it is stored, so a null argument
        // fails here.
        userDefinedFields.filterUDFByPreference();
        this.userDefinedFields = userDefinedFields;
    }
}
