package b1.mobile.android.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import b1.mobile.fragment.SettingsFragment;

/**
 * Hosts the server settings screen, opened from the login dialogs.
 */
public class SettingsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commit();
		}
	}
}
