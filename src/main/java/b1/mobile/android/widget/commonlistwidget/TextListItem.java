/*
 * Shows one line of text, taken from the item's data, in the view_text layout, and passes the
 * optional navigation holder, fragment or fragment class to InteractiveListItem. The constructors
 * are package-private, so other code creates these rows through CommonListItemFactory.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.R;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.NavigationTarget;

public class TextListItem extends InteractiveListItem<String> {
	private final static int id = R.layout.view_text;

	TextListItem(String text) {
		super(text, id);
	}

	TextListItem(String text, NavigationTarget holder) {
		super(text, id, holder);
	}

	TextListItem(String text, Fragment fragment) {
		super(text, id, fragment);
	}

	TextListItem(String text, Class<? extends Fragment> clazz, Bundle data) {
		// Defaults isNewTask to false.
		this(text, clazz, data, false);
	}

	TextListItem(String text, Class<? extends Fragment> clazz, Bundle data, boolean isNewTask) {
		super (text, id, clazz, data, isNewTask);
	}

	@Override
	public void prepareView(View view)
	{
		// Calls super first so the base class's view setup runs before the text is set.
		super.prepareView(view);

		TextView textView = (TextView)view.findViewById(R.id.text);
		if ( textView != null )
		{
			textView.setText(getData());
		}
	}
}
