package b1.mobile.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import b1.mobile.android.R;
import b1.mobile.android.fragment.businesspartner.PhoneContactListFragment;
import b1.mobile.mbo.businesspartner.Contact;

/**
 * Lets the user pick a phone contact. With "argument_issyncto" the picked contact's Uri is
 * returned as the result; with "argument_phonecontact" the picked phone contact is opened for
 * editing, filled with that Contact's data.
 */
public class PhoneContactListActivity extends FragmentActivity implements PhoneContactListFragment.OnContactSelectedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list_activity);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.phone_contact_list, new PhoneContactListFragment()).commit();
		}
	}

	@Override
	public void onContactSelected(Uri contactUri) {
		Intent arguments = getIntent();
		if (arguments.getBooleanExtra("argument_issyncto", false)) {
			setResult(RESULT_OK, new Intent().setData(contactUri));
		} else if (arguments.hasExtra("argument_phonecontact")) {
			Contact contact = (Contact) arguments.getSerializableExtra("argument_phonecontact");
			Intent intent = new Intent(Intent.ACTION_EDIT, contactUri);
			contact.updateToIntent(intent);
			startActivity(intent);
		}
		finish();
	}
}
