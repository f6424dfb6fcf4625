/*
 * Shows a login dialog that collects a user name, password and company, sends the credentials
 * through an AuthAgent, and passes its progress and result to an IDataAccessListener. newInstance
 * returns the demo subclass when no server is configured, stores the title and settings flag in
 * the arguments, and sets the listener directly; onCreate uses the host activity as listener when
 * none was set. onCreateDialog inflates the form and fills the company spinner, then wires OK to
 * save the user name and call submitLogin, Cancel to end the app, and an optional Settings button.
 * ServerSettings is the shared state: the spinner writes the chosen company into it, and
 * saveSettings copies company and user name into PreferenceStore.
 */
package b1.mobile.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import b1.mobile.android.R;
import b1.mobile.android.activity.SettingsActivity;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.http.agent.AuthAgent;
import b1.mobile.mbo.user.CompanyList;
import app.mobile.util.LoginSession;
import app.mobile.util.PreferenceStore;
import app.mobile.util.ServerSettings;

import java.util.List;

import b1.mobile.http.interfaces.IHTTPCallListener;

public class LoginDialogFragment extends DialogFragment
{
    EditText passwordField;
    EditText userNameField;

    /**
     * A new agent is created for every login, and callback reads the connect object from whichever
     * agent is current.
     */
    AuthAgent loginAgent = null;
    IDataAccessListener dataListener;
    String password = null;
    boolean settingsButtonEnabled;
    Spinner companySpinner;
    
    /**
     * Forwards the agent's lifecycle to dataListener and updates LoginSession: a failed call uses
     * up one login attempt, a successful one resets the count.
     */
    protected IHTTPCallListener callback = new IHTTPCallListener()
    {
        @Override
        public boolean requireRemedy()
        {
            return false;
        }

        @Override
        public void onPreExecute()
        {
            dataListener.onPreDataAccess();
        }

        @Override
        public void onPostExecute()
        {
            dataListener.onPostDataAccess();
        }

        @Override
        public void callFailed(Throwable error)
        {
            dataListener.onDataAccessFailed(loginAgent.getConnect(), error);
            LoginSession.consumeLoginAttempt();
        }

        @Override
        public void callSuccess(String message)
        {
            if (dataListener != null)
                dataListener.onDataAccessSuccess(loginAgent.getConnect());
            LoginSession.resetLoginAttempts();
        }
    };

    /**
     * Passed to loginWithAuthorization and changed only through setCompanyName, so it stays null
     * unless a caller sets it; the spinner's choice goes into ServerSettings instead.
     */
    String companyName = null;
    
    /**
     * Finds the default company in the list with a case-insensitive match, for example "b" in [A,
     * B] gives index 1; when there is no match the default is inserted at index 0 of that same
     * list and selected, so [A, B] becomes [default, A, B].
     */
    private void setupCompanySpinner(Spinner companySpinner)
    {
		List<String> companyList = CompanyList.getInstance().getCompanyList(); 
		
		ServerSettings.getInstance().setCompanyDb(null);
        
        String defaultCompany = ServerSettings.getInstance().getCompanyDb();
        
        int selected = -1;  
        
		for(int i=0; i<companyList.size(); ++i)
		{
			if(companyList.get(i).compareToIgnoreCase(defaultCompany) == 0)
			{
				selected = i;
				break;
			}
		}
		
		if(selected == -1) {
			companyList.add(0, defaultCompany);
			selected = 0;
		}
		
		
		// Assign adapter to the Spinner.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.view_choose_company, companyList);      
		android.widget.Spinner spinner = companySpinner; 
		spinner.setAdapter(adapter);  
		spinner.setSelection(selected);
		
		// A single entry leaves nothing to choose, and when settings are not editable the company
		// stays fixed, matching the disabled user name field.
		if(companyList.size() == 1 || !settingsButtonEnabled)
		{
			spinner.setEnabled(false);       		
		}
		
		// React to user picking an item in spinner
	    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  
		      public void onItemSelected(AdapterView<?> parent, View view,  
		                                  int position, long id)
		      {
		          
		          // The chosen company goes into ServerSettings, where saveSettings later reads
		          // it.
		          String company = companyList.get(position);
		      
		          ServerSettings.getInstance().setCompanyDb(company);
		          
		      }

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
	    });
    }

    /**
     * Builds the dialog; the listener is kept on the instance rather than in the bundle, so a
     * fragment recreated by the system gets it again only through the fallback in onCreate.
     */
    public static LoginDialogFragment newInstance(String title, IDataAccessListener dataListener, boolean settingsButtonEnabled)
    {        
        LoginDialogFragment frag ;

        ServerSettings serverSettings = ServerSettings.getInstance();
        if ( serverSettings.isServerUnset() ) {
            frag = new Login4DemoDialogFragment();
        } else {
            frag = new LoginDialogFragment();
        }
       

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("requireSettingBtn", settingsButtonEnabled);
        frag.setArguments(args);
        frag.dataListener = dataListener;
        return frag;
    }
    
	/**
	 * Any storage failure is rethrown unchecked, so it escapes from the OK click handler.
	 */
	private void saveSettings()
    {
        try
        {
            // Save our custom values
            PreferenceStore.getInstance().setString("pref_companydb", ServerSettings.getInstance().getCompanyDb());
            PreferenceStore.getInstance().setString("pref_user_name", ServerSettings.getInstance().getUserName());
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
	
    /**
     * Must run before submitLogin so ServerSettings, and then the preferences, hold the name as
     * typed.
     */
    private void saveUserName()
    {
        ServerSettings.getInstance().setUserName(userNameField.getText().toString());
        saveSettings();
    }

    /**
     * Logs in with a given password without reading the password field; the password is also kept
     * for later calls to submitLogin.
     */
    public void loginWithPassword(String pwd)
    {
        this.password = pwd;
        this.loginAgent = new AuthAgent(this.callback);
        loginAgent.loginWithAuthorization(pwd, this.companyName);
    }
    
    public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Request focus and show soft keyboard automatically
        if(passwordField != null) {
            this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            this.passwordField.requestFocus();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Cancelling finishes the host activity and ends the process, so dismissing the dialog
        // does not return to the app; the Cancel button goes through this same path.
        super.onCancel(dialog);
        getActivity().finish();
        System.exit(0);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // DataListener should be set via newInstance, but fall back to
        // the enclosing activity
        if (dataListener == null && getActivity() instanceof IDataAccessListener)
        {
            dataListener = (IDataAccessListener) getActivity();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Arguments come from newInstance; a fragment built another way has none, and this line
        // then fails.
        String title = getArguments().getString("title");
        this.settingsButtonEnabled = getArguments().getBoolean("requireSettingBtn");

        AlertDialog dialog;

        // Set up dialog view
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_login, null);
        companySpinner = ((Spinner) view.findViewById(R.id.companyName));
        setupCompanySpinner(companySpinner);
        
        passwordField = (EditText) view.findViewById(R.id.pwd);
        userNameField = (EditText) view.findViewById(R.id.userName);
        // Pre-filled from ServerSettings; editable only when settings may be changed.
        userNameField.setText(ServerSettings.getInstance().getUserName());
        userNameField.setEnabled(settingsButtonEnabled);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.ic_dialog_alert).setTitle(title)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        LoginDialogFragment.this.saveUserName();
                        submitLogin();
                    }
                });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                onCancel(dialog);
            }
        });

        if (settingsButtonEnabled)
        {
            builder.setNeutralButton(R.string.COMMON_SETTINGS, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    Intent intent2 = new Intent(getActivity(), SettingsActivity.class);
                    startActivity(intent2);
                }
            });
        }
        
        builder.setView(view);

        dialog = builder.create();
        // keep the dialog open on touches outside of it
        dialog.setCanceledOnTouchOutside(false);
        
        return dialog;
    }

    /**
     * Reads the password field when it exists and otherwise reuses the password stored earlier,
     * then starts a fresh AuthAgent whose results come back through callback.
     */
    public void submitLogin()
    {
        if (passwordField != null)
            password = passwordField.getEditableText().toString();
        loginAgent = new AuthAgent(callback);
        loginAgent.loginWithAuthorization(password, this.companyName);
    }
}
