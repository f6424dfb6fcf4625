/*
 * Full-screen list editor for a comma-separated field, with one EditText row per value. loadLines
 * splits the field's text into the shared lines list and keeps a blank row at the end for new
 * entries. Each row's listeners edit that list in place: they add a blank row when the last row
 * gets text, and remove other rows when they are left empty. The Done menu item calls saveLines,
 * which drops blank rows and passes the list to the listener, then pops the fragment and hides the
 * keyboard.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;

import androidx.fragment.app.ListFragment;

import b1.mobile.android.R;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.Logger;
import app.mobile.util.SystemServices;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import callbacks.DataChangeListener;

public class MultiLineInputFragment extends ListFragment {

	private DataChangeListener listener = null;
	private String title = "";
	private IBusinessObject businessObject = null;
	private Field field = null;
	/**
	 * Shared by loadLines, the adapter and saveLines; its last element is kept as the blank entry
	 * row while the fragment is shown.
	 */
	private List<String> lines = new ArrayList<String>();
	private LineAdapter adapter = new LineAdapter();
	/**
	 * Row to focus after the list redraws; -1 means the last row gets focus.
	 */
	private int focusPosition = -1;

	public MultiLineInputFragment(String title, IBusinessObject businessObject, Field field,
			DataChangeListener listener) {
		this.title = title;
		this.businessObject = businessObject;
		this.field = field;
		this.listener = listener;
	}

	/**
	 * Used when the system recreates the fragment; with no field to edit, it closes.
	 */
	public MultiLineInputFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Returning right after popping keeps the rest of the setup from using a null field.
		if (field == null) {
			getFragmentManager().popBackStack();
			return;
		}
		getActivity().setTitle(title.replace("__@$&", ""));
		setHasOptionsMenu(true);
		this.loadLines();
		this.setListAdapter(adapter);
		SystemServices.getInputMethodManager().showSoftInput(getActivity().getCurrentFocus(), 0);

	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		MenuItem item = menu.add(Menu.FIRST, 1, 1, R.string.COMMON_DONE);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		item.setIcon(R.drawable._navigation_accept);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				saveLines();
				getActivity().getSupportFragmentManager().popBackStack();
				SystemServices.getInputMethodManager().hideSoftInputFromWindow(
						getActivity().getCurrentFocus().getWindowToken(), 0);
				// Returning false leaves the click open to the normal menu handling as well.
				return false;
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	protected void loadLines() {
		Object objLine = null;
		try {
			objLine = this.field.get(businessObject);
		} catch (IllegalAccessException e) {
			Logger.error(e.getMessage());
		}
		String lineStr = objLine == null ? "" : objLine.toString();
		this.lines.clear();
		// Splitting drops trailing empty strings, so "a,b," gives [a, b] and a blank row is then
		// added; an empty field gives [""], which already ends blank, so no row is added.
		String[] tmpLines = lineStr.split(",");
		for (String str : tmpLines) {
			this.lines.add(str);
		}
		if (!lines.get(lines.size() - 1).equals("")) {
			this.lines.add("");
		}
	}

	/**
	 * Applies to rows built afterwards; TYPE_NULL keeps the layout's own input type.
	 */
	public void setInputType(int inputType) {
		this.adapter.setInputType(inputType);
	}

	/**
	 * Removes the blank entry row, then only the first remaining "" (remove(Object) takes one
	 * occurrence), e.g. [a, "", b, ""] becomes [a, b]. An empty result is reported too, so the
	 * field can be cleared.
	 */
	protected void saveLines() {
		lines.remove(lines.size() - 1);
		lines.remove("");
		listener.onDataChanged(this.lines, this);
	}

	private class LineAdapter extends BaseAdapter {
		private int inputType = EditorInfo.TYPE_NULL;

		public void setInputType(int inputType) {
			this.inputType = inputType;
		}

		public int getCount() {
			return lines.size();
		}

		public Object getItem(int position) {
			return lines.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new row is inflated on each call, and its listeners capture position, so every row
			// is rebuilt after each notifyDataSetChanged.
			View rootView = getActivity().getLayoutInflater().inflate(R.layout.view_edit_text, null);
			EditText editText = (EditText) rootView.findViewById(R.id.textEditValue);
			editText.setSingleLine();
			if (inputType != EditorInfo.TYPE_NULL)
				editText.setInputType(inputType);
			editText.setBackgroundResource(android.R.color.white);
			editText.setText(position < lines.size() ? lines.get(position) : "");
			editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				public void onFocusChange(View v, boolean hasFocus) {
					// An empty line other than the last one is removed when it loses focus.
					if (!hasFocus && position < lines.size() - 1) {
						if (((EditText) v).getText().toString().equals("")) {
							lines.remove(position);
							focusPosition = -1;
							adapter.notifyDataSetChanged();
						}
					}
				}
			});
			editText.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void afterTextChanged(Editable s) {
					if (!s.toString().equals("")) {
						// Text in the last row turns it into a value and appends a new blank row,
						// while focus stays on the row being typed in.
						lines.set(position, s.toString());
						if (position == lines.size() - 1) {
							lines.add("");
							focusPosition = position;
							adapter.notifyDataSetChanged();
						}
					} else {
						// A cleared row is kept for now; the focus listener removes it once focus
						// leaves, unless it is the last row.
						lines.set(position, s.toString());
					}
				}
			});
			// If focus not set, focus on last line
			if (focusPosition == -1 && position == lines.size() - 1) {
				editText.requestFocus();
			} else if (position == focusPosition) {
				editText.requestFocus();
			}
			return rootView;
		}

	}
}
