/*
 * Binds a check box row to one field of a business object through reflection. prepareView reads
 * the field and sets the box to match. It then installs a listener that writes the new state back
 * as the string "true" or "false" and forwards the event to the optional caller listener. Only a
 * value whose text equals "true", ignoring case, counts as checked.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GroupListItem;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.Logger;

import java.lang.reflect.Field;

public class CheckboxListItem  extends GroupListItem {
    private String title;

    private IBusinessObject mbo;
    private Field field;

    private CompoundButton.OnCheckedChangeListener listener;

    private final static int LAYOUT = R.layout.view_text_2x_checkbox_item;

    public CheckboxListItem(String title, IBusinessObject mbo, Field field, CompoundButton.OnCheckedChangeListener listener) {
        super(null, LAYOUT);
        this.mbo = mbo;
        this.field = field;
        this.title = title;
        this.listener = listener;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    /**
     * Writes through Field.set, so the field must accept a String; access failures are only logged
     * and the object keeps its old value.
     */
    public void onCheckboxCheckedChanged(boolean isChecked) {
        try {
            field.set(mbo, isChecked ? "true" : "false");
        } catch (IllegalAccessException e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void prepareView(View view) {
        TextView textView = (TextView) view.findViewById(R.id.text);
        if ( textView != null ) {
            textView.setText(title);
        }

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);

        if ( checkBox != null ) {
            // write "true" / "false" into the target field in response to the check box's state change
            try {
                Object fieldData = field.get(mbo);
                // Examples: "TRUE" gives checked; null, "false" or "1" give unchecked.
                boolean checked = ( fieldData != null && fieldData.toString().compareToIgnoreCase("true") == 0 );
                // A recycled view still holds the previous row's listener, so it is removed first.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(checked);  // initialize the check box's state

                checkBox.setOnCheckedChangeListener(  new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The object is updated before the caller listener runs, so that listener
                        // already sees the new value.
                        CheckboxListItem.this.onCheckboxCheckedChanged(isChecked);

                        if (CheckboxListItem.this.listener != null) {
                            CheckboxListItem.this.listener.onCheckedChanged(buttonView, isChecked);
                        }
                    }

                });
            } catch (IllegalAccessException e) {
                Logger.error(e.getMessage());
            } catch (IllegalArgumentException e) {
                Logger.error(e.getMessage());
            }
        }



    }
}
