/*
 * UDF editing screen for a row whose loadUdfValues always starts from the cloned UDF copy stored
 * on the business object and builds the rows at once, whatever the list holds; header prefilling
 * comes from UDFUpdateFragment.
 */
package b1.mobile.android.fragment.miscellaneous;

import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.R;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.base.BaseBusinessObject;

public class UDFRowLevelUpdateFragment extends UDFUpdateFragment {

	public UDFRowLevelUpdateFragment(BaseBusinessObject businessObject) {
		super(businessObject);
	}

	@Override
	protected int getTitleResId() {
		return R.string.UDF_TITLE;
	}
	
	@Override
	public void onValuesReady(){
		super.onValuesReady();
	}
	
	@Override
	public void loadUdfValues() {
		userDefinedFields = UserDefinedFields.getClonedUDFValueFromMBO(businessObject);
		userDefinedFields.formatDateFieldsValueToReadable();
		buildDataSource();
	};

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);
	}

}
