/*
 * Shows activities one calendar month at a time. Field initializers create the activity list and
 * capture the current time. The constructor then derives the month's start and end and hands them
 * to the subclass through setTimeRange. When the ActivityEnhancement feature is supported, the
 * view gains a month label and two arrow buttons. Each tap shifts the month, recomputes the range,
 * updates the label and reloads, and the isSwitching flag blocks further taps until the load
 * reports success or failure.
 */
package b1.mobile.android.fragment.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.activity.ActivityList;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.VersionSupport;
import app.mobile.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

@PermissionCheck(level=EPermissionLevel.Read,type=EPermissionType.PermissionForActivity)
abstract public class BaseActivityMonthListFragment extends BaseActivityListFragment{

    /**
     * Created during field initialization, before the constructor body runs, so it already exists
     * when setTimeRange is first called.
     */
    protected ActivityList activityList = createActivity();
    protected Date endTime;
    protected Date startTime;
    /**
     * Any moment within the month being shown. Only its month and year decide the range, and the
     * arrows move it by whole months.
     */
    protected Calendar time = Calendar.getInstance();
    
    private TextView textView;
    private ImageButton  btnLeft;
    private ImageButton btnRight;
    private boolean isSwitching;
    abstract protected ActivityList createActivity();
    
    /**
     * setTimeRange first runs here, while a subclass is still being constructed, so the subclass's
     * own field initializers have not run yet.
     */
    public BaseActivityMonthListFragment(){
        calculateTimeRange();
        isSwitching = false;
    }
    
    /**
     * Works on time in place, then restores it from the clone, so time keeps its original day and
     * hour. Example: 15 March 10:30 gives startTime 1 March 00:00 and endTime 31 March 23:59,
     * which is the first of the next month minus one minute.
     */
    protected void calculateTimeRange(){
        Calendar temp = (Calendar) time.clone();

        time.set(Calendar.DAY_OF_MONTH, 1);
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.clear(Calendar.MINUTE);
        time.clear(Calendar.SECOND);
        startTime = time.getTime();
        
        time.add(Calendar.MONTH, 1);
        time.add(Calendar.MINUTE, -1);
        endTime = time.getTime();
        
        time = (Calendar) temp.clone();
        setTimeRange();
    }

    abstract protected void setTimeRange();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView;
        // With the feature, the returned view is the month header layout instead of the parent's,
        // and the arrows and label exist only in this branch.
        if(VersionSupport.getInstance().isSupported("ActivityEnhancement")){
            rootView = inflater.inflate(R.layout.month_header_list, null);
            btnLeft = (ImageButton) rootView.findViewById(R.id.left);
            btnLeft.setOnClickListener(listener);
            btnRight = (ImageButton) rootView.findViewById(R.id.right);
            btnRight.setOnClickListener(listener);
            textView = (TextView) rootView.findViewById(R.id.text);
            textView.setText(DateUtils.formatDate(DateUtils.monthYearFormat, time.getTime()));
        }
        else
            rootView = super.createView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        mIndicator.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    
    @Override
    protected int getTitleResId() {
        return R.string.ACTIVITY_ACTIVITY;
    }

    @Override
    protected ActivityList getActivityList() {
        return activityList;
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject businessObject) {
        // This is an identity check. Only the activity list's own load clears the old rows and
        // releases the tap guard, and other business objects pass straight to the parent.
        if(businessObject == getActivityList()){
            getListItemCollection().clear();
            isSwitching = false;
        }
        super.onDataAccessSuccess(businessObject);
    }

    @Override
    public void onDataAccessFailed(IBusinessObject businessObject, Throwable e) {
        // A failed month load releases the tap guard too, so the arrows keep working.
        if(businessObject == getActivityList()){
            isSwitching = false;
        }
        super.onDataAccessFailed(businessObject, e);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while a month switch is loading. The flag is cleared when the
            // activity list load ends.
            if(isSwitching)
                return;
            isSwitching = true;
            if(v == btnLeft){
                // Calendar.add clamps the day, so 31 March minus one month becomes 28 or 29
                // February. The range still covers all of February because calculateTimeRange
                // rebuilds it from day 1.
                time.add(Calendar.MONTH, -1);
                calculateTimeRange();
                textView.setText(DateUtils.formatDate(DateUtils.monthYearFormat, time.getTime()));
                BaseActivityMonthListFragment.this.refresh();
            }
            else if(v == btnRight){
                time.add(Calendar.MONTH, 1);
                calculateTimeRange();
                textView.setText(DateUtils.formatDate(DateUtils.monthYearFormat, time.getTime()));
                BaseActivityMonthListFragment.this.refresh();
            }
        }
    };
    
    @Override
    protected boolean isSupportRefresh(){
        // Pull refresh is offered only when the month header with its arrows is absent.
        return VersionSupport.getInstance().isSupported("ActivityEnhancement") ? false : true;
    }
}
