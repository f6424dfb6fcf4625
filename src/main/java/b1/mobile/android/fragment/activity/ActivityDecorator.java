/*
 * List item that shows an Activity with an icon chosen by its action code, its remarks as title or
 * a no-subject text when they are empty, the action's display name, and the start date. The icon
 * is shown disabled for closed activities.
 */
package b1.mobile.android.fragment.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.mbo.activity.Activity;
import app.mobile.util.ResourceHelper;

public class ActivityDecorator extends GenericListItem<Activity> {

	public static final int LAYOUT = R.layout.view_image_title_2x_subtitle;

	public ActivityDecorator(Activity a) {
		super(a, LAYOUT, true);
	}

	@Override
	public boolean isInteractive() {
		return true;
	}

	@Override
	public void prepareView(View childAt) {
		ImageView image = (ImageView) childAt.findViewById(R.id.image);
		TextView title = (TextView) childAt.findViewById(R.id.title);
		TextView subtitle1 = (TextView) childAt.findViewById(R.id.subtitle1);
		TextView subtitle2 = (TextView) childAt.findViewById(R.id.subtitle2);

		Activity act = getData();
		// Expects Remarks to be non-null; an empty string selects the no-subject text.
		if (act.Remarks.length() == 0) {
			title.setText(ResourceHelper.getString2(R.string.ACTIVITY_NO_SUBJECT));
		} else {
			title.setText(act.Remarks);
		}
		subtitle1.setText(Activity.actions.getValue(act.ActivityAction));
		subtitle2.setText(act.StartDateTime);

		// Codes other than C, M, E and T keep this generic icon.
		int id = R.drawable.activity_other;
		if (act.ActivityAction.equals("C"))
			id = R.drawable.activity_phone;
		else if (act.ActivityAction.equals("M"))
			id = R.drawable.activity_meeting;
		else if (act.ActivityAction.equals("E"))
			id = R.drawable.activity_note;
		else if (act.ActivityAction.equals("T"))
			id = R.drawable.activity_task;
		image.setImageResource(id);

		// Disabling the image gives it its disabled look when the activity is closed.
		image.setEnabled(!act.isClosed());
	}
}
