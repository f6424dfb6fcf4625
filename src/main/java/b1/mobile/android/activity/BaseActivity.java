/*
 * Base for activities that use the data layer. It supplies an IDataAccessListener that shows a
 * busy indicator around each access and turns failures into toasts, alert dialogs or the login
 * dialog. It also handles Back, including a two-press exit. Subclasses provide the indicator
 * through getIndicatorView and may wrap the listener by overriding getDataAccessListener, whose
 * result createLoginDialog passes on. Alert and login dialogs go through showDialog, which removes
 * any earlier fragment tagged "dialog" before showing the new one.
 */
package b1.mobile.android.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.LoginDialogFragment;
import b1.mobile.dao.DataWriteException;
import b1.mobile.dao.MethodForbiddenOnDemoException;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.http.InternalServerError;
import b1.mobile.http.client.SessionKickOffException;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.user.Connect;
import b1.mobile.permssion.PermissionDeniedException;
import app.mobile.util.ServerSettings;
import app.mobile.util.Logger;
import app.mobile.util.ResourceHelper;
import app.mobile.util.ActivityHelper;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.UnknownFormatConversionException;

public abstract class BaseActivity extends FragmentActivity {
	
	public static final int ENTERPRISESEARCH = 20;

	/**
	 * Default listener: onPreDataAccess and onPostDataAccess bracket an access with showIndicator
	 * and hideIndicator. onDataAccessFailed picks a reaction from the error's runtime class.
	 */
	private final IDataAccessListener baseDataListener = new IDataAccessListener() {

		// Order matters here. A missing connection gives a toast. A wrapped cause is sent back
		// through onDataAccessFailed, so for example a session or permission exception inside the
		// error gets its own branch. Only then does the HTTP status decide.
		private void handleVolleyError(IBusinessObject obj, VolleyError error) {
			if (NoConnectionError.class.isInstance(error)) {
				showToast(ResourceHelper.getString(R.string.CONN_CONNECTION_FAILED));
			}
			else if (error.getCause() != null) {
				onDataAccessFailed(obj, error.getCause());
			}
			else {
				// -1 means no status is known. An InternalServerError without a response counts as
				// 500 and reaches the server-error toast; any other error without a response gets
				// the connection-failed toast.
				int status = -1;
				if (error.networkResponse != null) {
					status = error.networkResponse.statusCode;
				}
				else {
					if (InternalServerError.class.isInstance(error)) {
						status = 500;
					}
				}


				if (status == -1) {
					showToast(ResourceHelper.getString(R.string.CONN_CONNECTION_FAILED));
				}
				else {
					switch (status) {
						case 401:
							// A 401 on a Connect object checks the response body for the GBB451 or
							// GBC451 code, and each gets its own dialog. Anything else gets the
							// generic permission-denied dialog. All of these end in the login
							// dialog. A 401 on any other object opens the non-forced login dialog
							// at once.
							if (Connect.class.isInstance(obj)) {
								// networkResponse is non-null here, because the only status set
								// without a response is 500.
								byte[] data = error.networkResponse.data;
								if (data != null && error instanceof AuthFailureError) {
									// The body bytes are decoded with the platform default
									// charset.
									String errorMessage = new String(data);
									
									if(!TextUtils.isEmpty(errorMessage) && errorMessage.contains("GBB451")) {
										showDialogThenLogin(getString(R.string.CONN_PERMISSION_DENIED), "GBB451:Your login has been denied due to attempted access from a country or region in which Examplecorp does not provide products and services. Any attempt to circumvent this restriction may result in your account being permanently disabled. Per Examplecorp policy and applicable law, using or accessing Examplecorp products and services in or from these countries is strictly prohibited. For more information on Examplecorp end use restrictions, please visit: https://www.examplecorp.example/about/agreements/export-statements.html");
									}
									else if(!TextUtils.isEmpty(errorMessage) && errorMessage.contains("GBC451")) {
										showDialogThenLogin(getString(R.string.CONN_PERMISSION_DENIED), "GBC451:Your login has been denied due to attempted access from a country or region in which Examplecorp does not provide products and services. Any attempt to circumvent this restriction may result in your account being permanently disabled. Per Examplecorp policy and applicable law, using or accessing Examplecorp products and services in or from these countries is strictly prohibited. For more information on Examplecorp end use restrictions, please visit: https://www.examplecorp.example/about/agreements/export-statements.html");
									}
									else {
										showPermissionDenied();
									}
								}
								else {
									showPermissionDenied();
								}
							}
							else {
								showLogin();
							}
							break;

						case 403:
							showProcessingFailedDialog();
							break;

						// A 404 produces no message at all.
						case 404:
							break;

						case 500:
							showServerError(error.getMessage());
							break;

						// Toasts the best text available: the error message, else the response
						// body, else the reopen-and-try-again string. For example, a 502 with an
						// empty message and the body "Bad gateway" toasts "Bad gateway".
						default:
							String message = error.getMessage();
							if (TextUtils.isEmpty(message)) {
								if (error.networkResponse != null) {
									if (error.networkResponse.data != null) {
										message = new String(error.networkResponse.data);
									}
								}
							}
							if (TextUtils.isEmpty(message)) {
								message = ResourceHelper.getString(R.string.CONN_REOPEN_AND_TRY_AGAIN);
							}
							Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG).show();
							break;
					}
				}
			}
		}

		@Override
		public void onDataAccessFailed(IBusinessObject obj, Throwable error) {
			// VolleyError is tested first, so network errors always go through handleVolleyError.
			// The final else catches every other throwable, and its dialog button calls
			// onBackPressed.
			if (VolleyError.class.isInstance(error)) {
				handleVolleyError(obj, (VolleyError) error);
			}
			else if (DataWriteException.class.isInstance(error)) {
				// Shows the server's write-error title and message; the button only closes the
				// dialog.
				final DataWriteResult result = ((DataWriteException) error).getResult();

				showAlertDialog(result.ErrorTitle, result.ErrorMessage, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
			}
			else if (MethodForbiddenOnDemoException.class.isInstance(error)) {
				Toast.makeText(BaseActivity.this, ResourceHelper.getString(R.string.COMMON_DEMO_WARNING), Toast.LENGTH_LONG).show();
			}
			else if (PermissionDeniedException.class.isInstance(error)) {
				showAlertDialog(ResourceHelper.getString(android.R.string.dialog_alert_title), ResourceHelper.getString(R.string.NO_AUTHORIZATION), null);
			}
			else if (SessionKickOffException.class.isInstance(error)) {
				showSessionKilled();
			}
			else if (ConnectException.class.isInstance(error) ||
					UnknownHostException.class.isInstance(error)) {
				// Connection and unknown-host errors show the exception's own text. String.replace
				// masks every occurrence of the address, not just the first.
				String msg = error.getLocalizedMessage();
				ServerSettings settings = ServerSettings.getInstance();
				// For demo, to hide the server address in error message.
				if (settings.isDemo()) {
					msg = msg.replace(settings.getServerAddress(), "****");
				}
				Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show();
			}
			else {
				showAlertDialog(ResourceHelper.getString(android.R.string.dialog_alert_title), error.getMessage(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						onBackPressed();
					}
				});
			}
		}

		@Override
		public void onDataAccessSuccess(IBusinessObject obj) {
			if (Connect.class.isInstance(obj)) {
			}
		}

		@Override
		public void onPostDataAccess() {
			hideIndicator();
		}

		@Override
		public void onPreDataAccess() {
			showIndicator();
		}
	};

	/**
	 * Fills the localized template with company database, user name, phone number and device id.
	 * If the template holds an unknown conversion, the exception is logged and the unformatted
	 * template is shown; the login dialog still follows.
	 */
	private void showPermissionDenied() {
		String title = getString(R.string.CONN_PERMISSION_DENIED);
		String msg = getString(R.string.CONN_PERMISSION_DENIED_MESSAGE);
		ServerSettings settings = ServerSettings.getInstance();
		try {
			msg = String.format(msg, settings.getCompanyDb(), settings.getUserName(), settings.getPhoneNumber(), settings.getDeviceId());
		}
		catch (UnknownFormatConversionException e) {
			Logger.error(e, e.getMessage());
		}
		showDialogThenLogin(title, msg);
	}

	private void showDialogThenLogin(String title, String msg) {
		showAlertDialog(title, msg, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				showLogin();
			}
		});
	}
	
	private void showProcessingFailedDialog() {
		showAlertDialog(getString(R.string.CONN_PROCESSING_FAILED), getString(R.string.CONN_REOPEN_AND_TRY_AGAIN), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				showLogin();
			}
		});
	}

	/**
	 * The button finishes this activity and then calls the Application's onTerminate.
	 */
	private void showSessionKilled() {
		showAlertDialog(ResourceHelper.getString(android.R.string.dialog_alert_title), ResourceHelper.getString(R.string.CONN_KILLED), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				Application.getInstance().onTerminate();
			}
		});
	}

	/**
	 * True during the two-second window after a first root-level Back; another Back inside it
	 * reaches Application.onTerminate.
	 */
	private boolean exitPending = false;

	// Resets the pending exit once the back-to-exit window has passed.
	Handler exitHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			exitPending = false;
		}

	};

	/**
	 * Alias of baseDataListener. Overriding subclasses reach it through
	 * super.getDataAccessListener() to forward to it.
	 */
	private final IDataAccessListener dataAccessListener = baseDataListener;

	private void showToast(String msg) {
		Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show();
	}

	private void showServerError(String msg) {
		StringBuilder sb = new StringBuilder(getString(R.string.CONN_PROCESSING_FAILED));
		if (!TextUtils.isEmpty(msg)) {
			sb.append("\n");
			sb.append(msg);
		}
		Toast.makeText(BaseActivity.this, sb.toString(), Toast.LENGTH_LONG).show();
	}

	/**
	 * May return null; each indicator helper checks for that, so a null view makes them no-ops.
	 */
	protected abstract View getIndicatorView();

	protected void hideIndicator() {
		if (getIndicatorView() != null) {
			getIndicatorView().setVisibility(View.GONE);
		}
	}

	protected boolean isIndicatorShown() {
		if (getIndicatorView() != null) {
			return getIndicatorView().isShown();
		}
		return false;
	}

	/**
	 * Package-private and always true here, so the back-to-exit branch runs only if a same-package
	 * subclass returns false.
	 */
	boolean isRootBackHandled() {
		return true;
	}

	protected void showIndicator() {
		if (getIndicatorView() != null) {
			// Being clickable makes the indicator take touches instead of the views beneath it.
			getIndicatorView().setClickable(true);
			getIndicatorView().setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first hides a visible indicator, then terminates the application if an exit is
		// pending. super.onBackPressed runs when isRootBackHandled is true or fragments are on the
		// back stack. Otherwise the first press sets exitPending, shows the hint and asks
		// exitHandler to clear the flag after 2000 ms.
		if (isIndicatorShown()) {
			hideIndicator();
		}
		if (exitPending) {
			Application.getInstance().onTerminate();
		}
		// Check if this is the root window
		if (isRootBackHandled() || getSupportFragmentManager().getBackStackEntryCount() != 0) {
			super.onBackPressed();
		}
		else {
			if (exitPending == false) {
				exitPending = true;
				Toast.makeText(getApplicationContext(), ResourceHelper.getString(R.string.COMMON_BACKEXIT), Toast.LENGTH_SHORT).show();
				exitHandler.sendEmptyMessageDelayed(0, 2000l);
			}
		}
	}
	
	/**
	 * A forced dialog gets the CONN_LOGIN title, otherwise CONN_TIMEOUT. Passing
	 * getDataAccessListener() lets an override, such as the dashboard screen's wrapper, see the
	 * login result.
	 */
	protected LoginDialogFragment createLoginDialog(boolean forced) {
		return LoginDialogFragment.newInstance(ResourceHelper.getString(forced? R.string.CONN_LOGIN : R.string.CONN_TIMEOUT), getDataAccessListener(), forced);
	}
	
	protected void showLogin() {
		showLoginDialog(false);
	}
	
	protected void showLoginDialog(boolean force) {
		showDialog(createLoginDialog(force));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Application.getInstance().addActivity(BaseActivity.this);

		ActivityHelper.setup(this);
	}

	/**
	 * @return the dataAccessListener
	 */
	public IDataAccessListener getDataAccessListener() {
		return dataAccessListener;
	}

	/**
	 * True when the current layout has no R.id.main view, so it is only meaningful after
	 * setContentView.
	 */
	public boolean isPad() {
		return findViewById(R.id.main) == null;
	}
	
	public void showAlertDialog(String title, String body, DialogInterface.OnClickListener listener) {
		showDialog(AlertDialogFragment.newSimpleInstance(title, body, listener));
	}

	/**
	 * Removal and show share one transaction, and show commits it, so at most one dialog with this
	 * tag is left.
	 */
	public void showDialog(DialogFragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		Fragment oldDialog = fm.findFragmentByTag("dialog");
		FragmentTransaction ft = fm.beginTransaction();
		if (oldDialog != null) {
			ft.remove(oldDialog);
		}
		fragment.show(ft, "dialog");
	}
}
