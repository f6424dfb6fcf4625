/*
 * Drives a three-pane PanelLayout from list clicks. A click in the first list adds a second list
 * to R.id.second if none is there yet. A click in the second list writes the position into the
 * third view and hides the first view. firstViewShown mirrors the layout, so Back first restores
 * the first view and only then does normal back handling.
 */
package b1.mobile.android;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import b1.mobile.view.PanelLayout;

public class TestPanelActivity extends FragmentActivity {

	private boolean firstViewShown = true;

	private TestListFragment secondFragment = null;

	private PanelLayout panelLayout = null;

	@Override
	public void onBackPressed() {
		if (this.firstViewShown == false) {
			this.panelLayout.showFirstView();
			this.firstViewShown = true;
		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		this.panelLayout = (PanelLayout) this.findViewById(R.id.root);

		FragmentManager fm = this.getSupportFragmentManager();
		// On recreation the manager already holds the first list, so it is added only when the
		// slot is empty.
		if (fm.findFragmentById(R.id.first) == null) {
			fm.beginTransaction().add(R.id.first, new TestListFragment()).commit();
		}
		// Re-reading the second slot keeps the identity check in onListItemClick working after
		// recreation; it stays null until a first-list click adds one.
		this.secondFragment = (TestListFragment) fm.findFragmentById(R.id.second);
	}

	public void onListItemClick(TestListFragment fragment, int position) {
		if (fragment == this.secondFragment) {
			TextView textView = (TextView) this.panelLayout.getThirdView();
			textView.setText("position:" + position);
			
			if (this.firstViewShown == true) {
				this.panelLayout.hideFirstView();
				this.firstViewShown = false;
			}
		}
		else {
			FragmentManager fm = this.getSupportFragmentManager();
			if (fm.findFragmentById(R.id.second) == null) {
				this.secondFragment = new TestListFragment();
				fm.beginTransaction().add(R.id.second, this.secondFragment).commit();
			}
		}
	}

}
