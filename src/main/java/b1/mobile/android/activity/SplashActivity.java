package b1.mobile.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.LoginDialogFragment;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.fragment.EULA;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.user.CompanyDetail;
import b1.mobile.mbo.user.CompanyList;
import b1.mobile.mbo.user.Connect;
import b1.mobile.mbo.user.UserInfo;
import app.mobile.util.LoginSession;
import app.mobile.util.Logger;
import app.mobile.util.PreferenceStore;
import app.mobile.util.ResourceHelper;
import app.mobile.util.URIParser;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import java.security.cert.CertPathValidatorException;

import app.net.RequestManager;

/*
 * The start activity
 */
public class SplashActivity extends BaseActivity {

    /**
     * Found in initialize and handed to the base class through getIndicatorView.
     */
    private View indicatorView;
    /**
     * Only one login dialog is kept at a time, because showLogin dismisses the previous one before
     * it creates a new one.
     */
    private LoginDialogFragment loginDialog;
    private RelativeLayout eulaLayout;
    /**
     * Null unless the intent data parsed successfully; when it is set, startMainActivity passes it
     * on and closes the splash.
     */
    private URIParser uriParser;

	public void setSplashCopyrights(final CharSequence text) {
		((TextView) findViewById(R.id.sap_uex_gold_stripe_copyright)).setText(text);
	}

	public void setSplashSubtitle(final CharSequence text) {
		((TextView) findViewById(R.id.sap_uex_gold_stripe_subtitle)).setText(text);
	}

	public void setSplashCopyrights(int id) {
		((TextView) findViewById(R.id.sap_uex_gold_stripe_copyright)).setText(id);
	}

	public void setSplashSubtitle(int id) {
		((TextView) findViewById(R.id.sap_uex_gold_stripe_subtitle)).setText(id);
	}
	
    /**
     * launch MainActivity
     */
    private void startMainActivity() {
    	Intent intent = new Intent(this, MainActivity.class);
    	if(uriParser != null){
    		intent.putExtra("URI", uriParser);
    	}
    	startActivity(intent);
    	// The splash only finishes when a URI is passed on; otherwise it stays below MainActivity
    	// in the back stack.
    	if(uriParser != null){
    		finish();
    	}
    }

    private void handleIntent(Intent intent){
    	String scheme = intent.getDataString();
		// Intents without data leave any earlier uriParser as it was, so a parser from a previous
		// intent survives a data-less onNewIntent.
		if (scheme != null && !scheme.isEmpty()) {
			Uri uri = Uri.parse(scheme.replaceAll("&amp;", "&"));
			if (uri != null) {
				uriParser = new URIParser();
				// A parser that rejects the URI is dropped, so the rest of the code treats the
				// intent as having no URI.
				if(!uriParser.parseURI(uri)){
					uriParser = null;
				}
			}
		}
    }

    /**
     * initialization
     */
    private void initialize() {
        // The window feature must be requested before setContentView, which Android enforces.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);
        indicatorView = findViewById(R.id.indicator);
        // The EULA is shown only while the "HasLoggedin" preference reads false; its accept button
        // carries the flow onward.
        if(!checkIfHasLoggedIn()){
        	showEULA();
        }

        PackageInfo pInfo;
		try {
			// If the package lookup fails, the error is logged and the subtitle keeps its layout
			// text.
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            setSplashSubtitle(String.format("%s: %s", ResourceHelper.getString(R.string.COMMON_VERSION), pInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
			Logger.error(e.getMessage());
		}
        setSplashCopyrights(String.format(ResourceHelper.getString(R.string.COMMON_COPYRIGHT), "2025"));
    }

    @Override
    protected View getIndicatorView() {
        return indicatorView;
    }

    @Override
    protected void showLogin() {
    	// Any exception while dismissing or showing clears loginDialog, so the next call builds a
    	// fresh dialog without trying to dismiss the old one.
    	try{
	        if (loginDialog != null) {
	            loginDialog.dismiss();
	        }
	        loginDialog = createLoginDialog(true);
	        showDialog(loginDialog);
    	}catch(Exception e){
    		loginDialog = null;
    	}
    }

    /*
     * check if the EULA is accepted
     */
    public boolean checkIfHasLoggedIn() {
        return PreferenceStore.getInstance().getBoolean("HasLoggedin");
    }

    /**
     * Every callback forwards to the base activity's listener; returning this from
     * getDataAccessListener sends this activity's request results here.
     */
    private final IDataAccessListener dataAccessListener4 = new IDataAccessListener() {
        @Override
        public void onDataAccessSuccess(IBusinessObject object) {
            // The base listener runs first; then the logon flag is set and the user, company
            // detail and company list fetches are issued before MainActivity starts.
            SplashActivity.super.getDataAccessListener().onDataAccessSuccess(object);
            Application app = Application.getInstance();
            app.setLogon(true);
            UserInfo.getInstance().get();
            CompanyDetail.getInstance().get();
            CompanyList.getInstance().get(); // initialize company list
            startMainActivity();
        }

        @Override
        public void onDataAccessFailed(IBusinessObject object, Throwable ex) {
            // Special handling applies only to a failed Connect with a NoConnectionError; every
            // other failure goes straight to the base listener.
            if ((object instanceof Connect) && ex != null && ex instanceof NoConnectionError) {
                VolleyError err = (VolleyError) ex;
                NetworkResponse response = err.networkResponse;
                Throwable cause = ex.getCause();
                // Walks the cause chain and stops at the first CertPathValidatorException, or at
                // the end with cause null.
                while (cause != null && !(cause instanceof CertPathValidatorException)) {
                    cause = cause.getCause();
                }
                // No HTTP response plus a certificate path failure shows a security alert whose
                // button reopens login. The early return means the base listener is not told.
                if (response == null && cause != null && cause instanceof CertPathValidatorException) {
                	AlertDialogFragment.Params params = new AlertDialogFragment.Params();
                	params.title = ResourceHelper.getString(R.string.SECURITY_ERROR);
                	params.message = ResourceHelper.getString(R.string.SECURITY_ERROR_CONTENT);
                	params.positiveButtonId = R.string.COMMON_QUIT2;
                	params.positiveListener = new DialogInterface.OnClickListener() {
                		@Override
                		public void onClick(DialogInterface dialog, int which) {
                			showLogin();
                		}
                	};
                	showDialog(AlertDialogFragment.newInstanceFromParams(params));
                	return;
                }
                // A missing response maps to -1, which reopens login. A 500 also reopens login,
                // while a 401 or 403 only reaches the base listener.
                int statusCode = response != null ? response.statusCode : -1;
                if(statusCode != 401 && statusCode != 403){
	                showLogin();
                }
            }
            SplashActivity.super.getDataAccessListener().onDataAccessFailed(object, ex);
        }

        @Override
        public void onPreDataAccess() {
            SplashActivity.super.getDataAccessListener().onPreDataAccess();
        }

        @Override
        public void onPostDataAccess() {
            SplashActivity.super.getDataAccessListener().onPostDataAccess();
        }
    };

    @Override
    public IDataAccessListener getDataAccessListener() {
        return dataAccessListener4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginSession.refreshSession();
        // Must run before initialize and onStart, because onStart reads uriParser.
        handleIntent(getIntent());
        initialize();
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only uriParser is updated, not getIntent(); onStart reads it when it next runs.
		handleIntent(intent);
	}

	@Override
    protected void onStart() {
        super.onStart();
        // Nothing happens until the EULA is accepted; the accept button calls onStart again to
        // continue.
        if (checkIfHasLoggedIn()) {
            // Settings changed by the URI get a fresh login dialog with the company name taken
            // from the device ID. The dialog logs in with the URI's password without being shown
            // when direct login is allowed; otherwise it is shown.
            if(uriParser != null && uriParser.isSettingChanged()){
            	// server settings came from the URI
            	loginDialog = createLoginDialog(true);
            	RequestManager.setSslEnabled(false);
            	loginDialog.setCompanyName(uriParser.getDeviceID());
            	if(uriParser.canLoginDirectly()){
            		loginDialog.loginWithPassword(uriParser.getPassword());
            	}else{
            		showDialog(loginDialog);
            	}
            }else if (!Application.getInstance().isLogon()) {
                showLogin();
            } else {
                startMainActivity();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void showEULA() {
        // show the EULA layout
        eulaLayout = (RelativeLayout) findViewById(R.id.relative_eula);
        // The EULA layout is made visible over the splash content.
        eulaLayout.setVisibility(View.VISIBLE);

        // accept and decline buttons
        final Button acceptButton = (Button) findViewById(R.id.accept);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stores the acceptance, hides the EULA, and reruns onStart so the login or main
                // flow proceeds at once.
                PreferenceStore.getInstance().setString("HasLoggedin", "true");
                eulaLayout.setVisibility(View.GONE);
                onStart();
            }
        });
        final Button closeButton = (Button) findViewById(R.id.decline);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Declining closes the activity.
                finish();
            }
        });

        // load EULA
        final EULA eulaFragment = new EULA();
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.frame_eula, eulaFragment);
        fragmentTransaction.commit();
    }
}
