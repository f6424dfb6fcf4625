/*
 * Shows a quantity row with a text field and minus/plus buttons, bound to a business object field
 * that holds the number as text. prepareView fills the field's current value into the text box,
 * and the shared watcher writes each parsed edit back as a decimal string. The buttons only change
 * the text, so their updates reach the object through that watcher.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GroupListItem;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.Logger;

import java.lang.reflect.Field;

public class PlusMinusItem extends GroupListItem {
	private IBusinessObject mbo = null;
	private Field field = null;

	private String   title;

	EditText     editText;
	ImageButton  plusButton;
	ImageButton  minusButton;

	/**
	 * Negative input is stored as 0 while the box still shows it: typing "-3" writes "0". Empty or
	 * non-numeric text writes nothing.
	 */
	TextWatcher  watcher = new TextWatcher() {
		public void afterTextChanged( Editable s ) {
			try {
				int num = Integer.parseInt(editText.getEditableText().toString());
				if ( num < 0 ) num = 0;
				String fmtNumber = String.format("%d", num);

				field.set(mbo, fmtNumber);
			}
			catch( NumberFormatException nfe ) {
				Logger.error(nfe.getMessage());
			}
			catch( IllegalAccessException iea ) {
				Logger.error(iea.getMessage());
			}
		}

		public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
		}

		public void onTextChanged( CharSequence s, int start, int before, int count ) {
		}
	};
	
	private final static int LAYOUT = R.layout.view_title_plus_minus;

	public PlusMinusItem(String title, IBusinessObject mbo, Field field) {
		super(null, LAYOUT);
		this.mbo   = mbo;
		this.field = field;
		this.title = title;
	}

	@Override
	public boolean isInteractive() {
		return false;
	}

	@Override
	public void prepareView(View view) {
		super.prepareView(view);
		
		TextView titleView = (TextView)view.findViewById(R.id.title);
		titleView.setText(title);

		editText   = (EditText)view.findViewById(R.id.text);
		// The watcher from an earlier binding is kept in the view tag and removed first, so the
		// setText below does not write into the object.
		TextWatcher tw = (TextWatcher)editText.getTag();
		editText.removeTextChangedListener(tw);
		
		// set initial value
		Object obj = null;
		try {
			obj = field.get(mbo);
		} catch (IllegalAccessException e) {
			Logger.error(e, e.getMessage());
		}

		// A null field shows "1", but nothing is written until the user edits, because the watcher
		// is added afterwards.
		editText.setText(   obj != null ? obj.toString() : "1" );
		editText.addTextChangedListener(watcher);
		
		editText.setTag(watcher);

		minusButton = (ImageButton)view.findViewById(R.id.minusButton);
		plusButton  = (ImageButton)view.findViewById(R.id.plusButton);

		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick( View view ) {
				try {
					int num = Integer.parseInt(editText.getEditableText().toString());
					if ( view == minusButton ) {
						// Minus stops at 0: from "0" it stays "0"; from "5" it gives "4".
						if ( num > 0 ) num--;
					}
					else if ( view == plusButton ) {
						num += 1;
					}

					String fmtNumber = String.format("%d", num);
					editText.setText(fmtNumber);
				}
				catch( NumberFormatException nfe ) {
					Logger.error(nfe.getMessage());
				}
			}
		};

		minusButton.setOnClickListener(listener);
		plusButton.setOnClickListener(listener);
	}
}
