/*
 * Holds one shared copy of the activity types and, for each type code, the subjects offered for
 * it. getInstance returns that copy to every caller. loadData stores a single listener and starts
 * get(this), so this object receives the data-access callbacks itself. On success it
 * post-processes the subject lists and then forwards each callback to the stored listener. The two
 * nested caches expose either the type list or one type's subjects through DataProvider, reading
 * the singleton on each call rather than keeping their own copy, so they see data loaded after
 * they were created.
 */
package b1.mobile.mbo.activity;

import b1.mobile.android.R;
import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.activity.TypeSubjectDAO;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.ResourceHelper;

import java.util.ArrayList;

import callbacks.DataProvider;

@SOAP(get = "GetActivityTypeSbjct")
public class TypeSubject extends BaseBusinessObject implements IDataAccessListener {
    /**
     * Created on the first getInstance call and then reused for every later call.
     */
    private static TypeSubject instance;

    @JSON(name = "Types")
    public ArrayList<ActivityType> ActivityTypes;

    @JSON(name = "SubjectsOfType")
    public ArrayList<Type2Subject> SubjectsOfType;

    /**
     * Set only by a successful load of this object and never cleared here.
     */
    private boolean isDataLoaded = false;

    /**
     * Receives the forwarded callbacks; each loadData call replaces it, so only the most recent
     * caller is notified.
     */
    private IDataAccessListener listener = null;

    private TypeSubject() {

    }

    public static TypeSubject getInstance() {
        if (instance == null)
            instance = new TypeSubject();

        return instance;
    }

    /**
     * Falls back to the localized general type name when nothing is loaded yet or no type has this
     * ID, e.g. typeId "7" with no type "7" gives the general label.
     */
    public String getDefaultTypeName(String typeId) {
        if (isDataLoaded()) {
            for (ActivityType at : ActivityTypes) {
                if (at.TypeID.equals(typeId)) {
                    return at.TypeName;
                }
            }
        }

        return ResourceHelper.getString2(R.string.ACTIVITY_TYPE_GENERAL);
    }

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return TypeSubjectDAO.class;
    }

    public DataProvider getSubjectsForType(String type) {
        return new SubjectsCache(type);
    }

    public DataProvider getTypes() {
        return new TypesCache();
    }

    public boolean isDataLoaded() {
        return isDataLoaded;
    }

    public void loadData(IDataAccessListener listener) {
        this.listener = listener;
        get(this);
    }

    @Override
    public void onDataAccessFailed(IBusinessObject mbo, Throwable t) {
        listener.onDataAccessFailed(mbo, t);
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject mbo) {
        // Success callbacks for any other object are ignored and are not forwarded to the
        // listener.
        if (mbo == this) {
            isDataLoaded = true;

            // Insert an empty element to the head of the list
            if (SubjectsOfType.size() == 0) {
                // When the server returns no type groups, a placeholder group with type code "-1"
                // and an empty subject list is created, so the loop below still adds the
                // empty-subject choice.
                Type2Subject t2s = new Type2Subject();
                t2s.TypeCode = "-1";
                t2s.Subjects = new ArrayList<>();
                SubjectsOfType.add(t2s);
            }

            // Every group gets a subject with ID "-1" and the localized empty label at index 0,
            // e.g. a group holding [A, B] becomes [empty, A, B].
            for (Type2Subject t2s : SubjectsOfType) {
                ActivitySubject as = new ActivitySubject();
                as.SubjectID = "-1";
                as.SubjectName = ResourceHelper.getString2(R.string.ACTIVITY_EMPTY_SUBJECT);
                t2s.Subjects.add(0, as);
            }

            // The listener is called only after the placeholder entries exist, so it sees the
            // final lists.
            listener.onDataAccessSuccess(this);
        }
    }

    @Override
    public void onPostDataAccess() {
        listener.onPostDataAccess();
    }

    @Override
    public void onPreDataAccess() {
        listener.onPreDataAccess();
    }

    /**
     * One type code with its subject list; it has no read data-access class and is filled only as
     * part of the parent's load.
     */
    public static class Type2Subject extends BaseBusinessObject {
        @JSON(name = "TypeCode")
        public String TypeCode;

        @JSON(name = "Subjects")
        public ArrayList<ActivitySubject> Subjects;

        @Override
        public Class<? extends IDataAccess> getReadDataAccessClass() {
            return null;
        }
    }

    /**
     * getData compares the stored code with each group's TypeCode using equals and returns null
     * when no group matches.
     */
    private static class SubjectsCache implements DataProvider {
        private String typeCode;

        public SubjectsCache(String type) {
            this.typeCode = type;
        }

        @Override
        public Object getData() {
            for (Type2Subject t2s : TypeSubject.getInstance().SubjectsOfType) {
                if (t2s.TypeCode.equals(typeCode)) {
                    return t2s.Subjects;
                }
            }

            return null;
        }

        @Override
        public boolean isDataLoaded() {
            return TypeSubject.getInstance().isDataLoaded();
        }

        @Override
        public void loadData(IDataAccessListener listener) {
            TypeSubject.getInstance().loadData(listener);
        }
    }

    private static class TypesCache implements DataProvider {
        public TypesCache() {
        }

        @Override
        public Object getData() {
            return TypeSubject.getInstance().ActivityTypes;
        }

        @Override
        public boolean isDataLoaded() {
            return TypeSubject.getInstance().isDataLoaded();
        }

        @Override
        public void loadData(IDataAccessListener listener) {
            TypeSubject.getInstance().loadData(listener);
        }
    }
}
