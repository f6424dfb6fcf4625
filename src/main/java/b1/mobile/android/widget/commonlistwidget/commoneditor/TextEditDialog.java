/*
 * Edits a field of a business object as text inside an alert dialog. buildView inflates the input
 * box and applies the TextEditOptions; updateView and getValue then write and read that box, so
 * both need buildView to have run first. Once the activity is created the soft keyboard is
 * requested and the box takes focus, and on dismissal the keyboard is asked to hide before the
 * base dismissal runs.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;

import b1.mobile.android.R;
import b1.mobile.mbo.interfaces.IBusinessObject;

import java.lang.reflect.Field;

import callbacks.DataChangeListener;

public class TextEditDialog extends CommonEditDialog {
    protected EditText editText = null;
    private TextEditOptions options = null;

    public TextEditDialog(String title, IBusinessObject businessObject,
                          Field field, DataChangeListener listener, TextEditOptions options) {
        super(title, businessObject, field, listener);
        // Null options fall back to the defaults, plain text input with the flag off.
        if (options ==null) options = new TextEditOptions();
        this.options = options;
    }

    @Override
    public void updateView(String value) {
        editText.setText(value);
    }

    @Override
    public String getValue() {
        return editText.getText().toString();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // editText stays null until buildView runs, so keyboard and focus are requested only once
        // the view exists.
        if (editText != null) {
            getDialog().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            editText.requestFocus();
        }
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        // The hide request is made before the base class handles the dismissal.
        getDialog().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        super.onDismiss(arg0);
    }

    @Override
    protected void buildView(AlertDialog.Builder builder) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_edit_text, null);
        editText = (EditText) view.findViewById(R.id.textEditValue);
        // when set, the editor shows five lines with the text starting at the top left
        if (options.singleLine) {
            editText.setSingleLine(false);
            editText.setLines(5);
            editText.setGravity(Gravity.TOP | Gravity.LEFT);
        } else editText.setSingleLine();
        // The input type from the options is applied after the line settings.
        editText.setInputType(options.inputType);

        builder.setView(view);
    }

    /**
     * Display options for the text box; without changes they give plain text input with the flag
     * off.
     */
    public static class TextEditOptions {
        public boolean singleLine = false;
        public int inputType = InputType.TYPE_CLASS_TEXT;
    }

    ;

}
