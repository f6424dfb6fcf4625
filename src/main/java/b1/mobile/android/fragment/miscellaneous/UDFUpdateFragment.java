/*
 * UDF editing screen that, once loaded values are ready, prefills each field from the matching
 * field of the business object's own userDefinedFields, read by reflection. Fields match by
 * description, ignoring case, and empty header values are skipped.
 */
package b1.mobile.android.fragment.miscellaneous;

import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.R;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.UserDefinedFields_PropertyList;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.Logger;

/**
 * UDF ading fragment, it will modify the added UDF property (UDF property list)
 */
public class UDFUpdateFragment extends UDFEditBaseFragment {
	public UDFUpdateFragment(BaseBusinessObject businessObject) {
		super(businessObject);
	}

	@Override
	protected int getTitleResId() {
		return R.string.UDF_TITLE;
	}
	
	@Override
	public void onValuesReady(){
		try {
			int length = userDefinedFields.uDFPropertyList.size();
			for (int i = 0; i < length; i++) {
				UserDefinedFields_PropertyList udfRowUDFPropertyList = userDefinedFields.uDFPropertyList.get(i);
				// Read from the public field named userDefinedFields on the runtime class; if it
				// is missing, the NoSuchFieldException handler logs it and the remaining fields
				// stay unfilled.
				UserDefinedFields udf = (UserDefinedFields) businessObject.getClass().getField("userDefinedFields").get(businessObject);
				for (int j = 0; j < udf.uDFPropertyList.size(); j++) {
					UserDefinedFields_PropertyList udfHeaderUDFPropertyList = udf.uDFPropertyList.get(j);
					// There is no break after a match, so when several header fields share a
					// description the last one wins.
					if (!udfRowUDFPropertyList.fieldDescr.equalsIgnoreCase(udfHeaderUDFPropertyList.fieldDescr)) {
						continue;
					}
					String value = udfHeaderUDFPropertyList.fieldValue;
					if (value != null && value.length() > 0) {
						// A value in value-description form keeps the whole text as the
						// description and only the part before " - " as the value, e.g. "A -
						// Alpha" gives "A".
						if (udfHeaderUDFPropertyList.isFieldValueInValueDescriptionFormat()) {
							udfRowUDFPropertyList.setFieldValueDescr(udfHeaderUDFPropertyList.fieldValue);
							int index = udfHeaderUDFPropertyList.fieldValue.indexOf(" - ");
							udfRowUDFPropertyList.fieldValue = (udfHeaderUDFPropertyList.fieldValue.substring(0, index));
						} else {
							udfRowUDFPropertyList.fieldValue = (udfHeaderUDFPropertyList.fieldValue);
						}
					}
				}
			}
		} catch (NoSuchFieldException e) {
			Logger.error(e,e.getMessage());
		} catch (IllegalAccessException e) {
			Logger.error(e,e.getMessage());
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);
	}

}
