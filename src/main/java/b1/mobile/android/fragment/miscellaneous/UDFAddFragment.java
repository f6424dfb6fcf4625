package b1.mobile.android.fragment.miscellaneous;

import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.R;
import b1.mobile.mbo.base.BaseBusinessObject;

import callbacks.DataChangeListener;

/**
 * UDF adding fragment, it will be added to base object's property list for
 * future saving.
 */
public class UDFAddFragment extends UDFEditBaseFragment implements DataChangeListener {
	/**
	 * The business object is the target whose UDF values this screen edits. Loading and saving
	 * come from the base fragment.
	 */
	public UDFAddFragment(BaseBusinessObject businessObject) {
		super(businessObject);
	}

	@Override
	protected int getTitleResId() {
		return R.string.UDF_TITLE;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);
	}

}
