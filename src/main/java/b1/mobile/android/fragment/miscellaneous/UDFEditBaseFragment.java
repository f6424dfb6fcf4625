/*
 * Lets the user edit a business object's user-defined fields as a list of typed editor rows and
 * writes them back when Done is tapped. onCreate takes a UserDefinedFields object from the
 * "External_UDF" argument or creates one, and onActivityCreated asks it to load through the data
 * access listener while the list is still empty. On success the values are formatted, backed up
 * onto the business object and turned into rows. Each edit reports through onDataChanged, which
 * refreshes the Done item's enabled state; Done formats the values, copies them back and pops the
 * back stack.
 */
package b1.mobile.android.fragment.miscellaneous;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.ComplexListItemCollection;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.mbo.UDFUtil;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.UserDefinedFields_PropertyList;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.OptionList;
import app.mobile.util.ResourceHelper;

import callbacks.DataChangeListener;

/**
 * Fragment to add UDF information one business object.
 */
public class UDFEditBaseFragment extends DataAccessListFragment2 implements DataChangeListener {

	/**
	 * UDF need to be added to target
	 */
	protected UserDefinedFields userDefinedFields = null;

	/**
	 * Target for adding UDF
	 */
	protected BaseBusinessObject businessObject = null;

	/**
	 * Starts disabled and is enabled only by updateDoneState, so it must exist before any edit is
	 * reported.
	 */
	protected MenuItem doneMenuItem = null;

	/**
	 * Set when the UDF object came in through the arguments; it selects edit-mode formatting in
	 * onDataAccessSuccess and skips onValuesReady.
	 */
	private boolean externalUdf = false;

	/**
	 * List item information
	 */
	protected ComplexListItemCollection listItems = new ComplexListItemCollection();

	/**
	 * List item adapter
	 */
	protected GenericListAdapter listAdapter = new GenericListAdapter(listItems);

	public UDFEditBaseFragment(BaseBusinessObject businessObject) {
		this.businessObject = businessObject;
	}

	/**
	 * Build the data source, <br>
	 * Iterate all UDF fields for edit and match corresponding type to
	 * MBOFieldListItem.
	 */
	protected void buildDataSource() {
		// The list is rebuilt from scratch each time, so repeated successes or reloads do not
		// duplicate rows.
		listItems.clear();

		for (int i = 0; i < userDefinedFields.uDFPropertyList.size(); i++) {
			UserDefinedFields_PropertyList udfProperty = userDefinedFields.uDFPropertyList.get(i);
			// The edit type picks the editor row; any value other than 0 to 4 adds no row for that
			// field.
			switch (udfProperty.fieldEditType()) {
			// Option rows bind to "fieldValueDescr" and tag their choices with the field index,
			// e.g. "2" for the third field; onDataChanged parses that tag back to find the field.
			case 0:
				listItems.addItem(MBOFieldListItemFactory.createListItem(udfProperty.fieldDescr, udfProperty, "fieldValueDescr",
						udfProperty.getKeyDescriptorCollection(String.valueOf(i)).getItems(), this));
				break;
			case 1:
				listItems.addItem(MBOFieldListItemFactory.createDefaultItem(udfProperty.fieldDescr, udfProperty, "fieldValue", this));
				break;
			case 2:
				listItems.addItem(MBOFieldListItemFactory.createEditableItem(udfProperty.fieldDescr, udfProperty, "fieldValue", this));
				break;
			case 3:
				listItems.addItem(MBOFieldListItemFactory.createSecondaryEditorItem(udfProperty.fieldDescr, udfProperty, "fieldValue", this));
				break;
			case 4:
				listItems.addItem(MBOFieldListItemFactory.createNumericInputItem(udfProperty.fieldDescr, udfProperty, "fieldValue", this));
			}
		}
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	/***
	 * Do nothing
	 */
	@Override
	protected void getData() {

	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItems;
	}

	/**
	 * set UDF values back to source MBO
	 */
	protected void saveAndClose() {

		// Values are put into save format before being copied back, so the business object
		// receives that format and not the readable one used for editing.
		userDefinedFields.formatFieldsValueOnSave();

		UserDefinedFields.setBackUDFValue(businessObject, userDefinedFields);
		getFragmentManager().popBackStack();
	}
	
	/**
	 * Empty hook, called after loaded values are formatted and initialised but before the backup
	 * and row building, so values a subclass sets here reach both.
	 */
	public void onValuesReady(){
		
	}

	public void loadUdfValues() {
		// A non-empty list means the rows already exist, so values are taken from the clone stored
		// on the business object instead of a fresh object.
		if (listItems.count() > 0) {
			userDefinedFields = UserDefinedFields.getClonedUDFValueFromMBO(businessObject);
			userDefinedFields.formatDateFieldsValueToReadable();
			buildDataSource();
		} else {
			if (userDefinedFields == null) { // create new
				userDefinedFields = UDFUtil.newUserDefinedFields(businessObject, true);
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);

		// here load UDF values
		if (listItems.count() == 0) {
			if (userDefinedFields != null) {
				userDefinedFields.get(getDataAccessListener());
			}
		}
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		Bundle bundle = getArguments();
		if (bundle != null) {
			userDefinedFields = (UserDefinedFields) bundle.getSerializable("External_UDF");
			if (userDefinedFields != null) {
				externalUdf = true;
			}
		}

		loadUdfValues();
		// With no UDF object there is nothing to fetch, so the screen is marked loaded straight
		// away.
		if (userDefinedFields == null) {
			isLoaded = true;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);

		doneMenuItem = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, ResourceHelper.getString(R.string.COMMON_DONE));
		doneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		doneMenuItem.setIcon(R.drawable._navigation_accept);
		doneMenuItem.setEnabled(false);

		doneMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem arg0) {
				saveAndClose();
				return false;
			}
		});
	}

	/**
	 * Handle UDF loading fail.
	 */
	@Override
	public void onDataAccessFailed(IBusinessObject bo, Throwable tr) {
		super.onDataAccessFailed(bo, tr);
		// A failed load leaves this screen by popping it off the back stack.
		getFragmentManager().popBackStack();
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject bo) {
		super.onDataAccessSuccess(bo);

		if (bo == userDefinedFields) {
			// External values are only formatted for editing; local ones are formatted,
			// initialised and passed to onValuesReady.
			if (externalUdf) { // view external
				userDefinedFields.formatUDFForEditMode();
			} else {
				userDefinedFields.formatUDFPropertyList();
				userDefinedFields.initialFieldValues();
				onValuesReady();
			}

			UserDefinedFields.setBackClonedUDFValue(businessObject, userDefinedFields); // always backup the newest UDF
			buildDataSource();
		}
	}

	@Override
	public void onDataChanged(Object sender, Object property) {
		// An option choice carries the field index in its source and the chosen key, which becomes
		// that field's value; other senders have already changed the value and only trigger the
		// refresh.
		if (sender instanceof OptionList.Option) {
			OptionList.Option option = (OptionList.Option) sender;
			int UdfIndex = Integer.parseInt(option.source);
			userDefinedFields.uDFPropertyList.get(UdfIndex).fieldValue = option.key;
		}
		updateDoneState();
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The position is used directly, with no header offset.
		navigateTo(listItems.getItem(position));
	}

	protected void updateDoneState() {
		// Done is enabled only while every field value passes the UDF object's validity check.
		if (userDefinedFields.isAllFieldValueValid()) {
			doneMenuItem.setEnabled(true);
		} else {
			doneMenuItem.setEnabled(false);
		}

	}

}
