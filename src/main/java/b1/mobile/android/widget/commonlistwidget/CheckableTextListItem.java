/*
 * Shows a list row with a text line and a check mark line, using the view_text_2x_checked_item
 * layout. The constructors store the texts and the initial checked state, and prepareView later
 * copies them into the row's views, taking the state from isChecked().
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListItem;

public class CheckableTextListItem extends GenericListItem<String> {
    private String text;
    private String subText;

    private TextView textView = null;
    private CheckedTextView checkedTextView = null;

    private final static int id = R.layout.view_text_2x_checked_item;

    /**
     * Single-text form: subText stays null, so the checked line gets no text of its own.
     */
    public CheckableTextListItem(String text, boolean checked) {
        super(null, id, true);
        this.text = text;
        setCheckable();
        setChecked(checked);
    }

    public CheckableTextListItem(String firstLine, String text, boolean checked) {
        super(null, id, true);
        this.text = firstLine;
        this.subText = text;
        setCheckable();
        setChecked(checked);
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void prepareView(View view) {
        // 1st TextView
        textView = (TextView) view.findViewById(R.id.text);
        if (textView != null) {
            textView.setText(text);
        }

        // Checkable TextView
        checkedTextView = (CheckedTextView) view.findViewById(R.id.checkedtext);
        if (checkedTextView != null) {
            checkedTextView.setText(subText);
            // The state is read back from the superclass instead of a local copy, so it reflects
            // any setChecked made after construction.
            checkedTextView.setChecked(this.isChecked());
        }
    }
}
