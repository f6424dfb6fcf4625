/*
 * Settings screen for server and login values. onCreateView finds the widgets, loads LoginSettings
 * from stored preferences, then copies its values into the views. A tapped row either opens a
 * single-line dialog that edits one LoginSettings field found by reflection, copies the
 * installation id, or starts the EULA activity. When a dialog reports a change through
 * onDataChanged, all settings are saved and the views redrawn. The SSL checkbox and demo switch
 * write their own preference keys directly and update LoginSettings immediately.
 */
package b1.mobile.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.widget.commonlistwidget.commoneditor.TextEditDialog;
import b1.mobile.android.widget.commonlistwidget.commoneditor.EditDialogFactory;
import b1.mobile.mbo.settings.LoginSettings;
import app.mobile.util.DeviceId;
import app.mobile.util.ReflectionUtil;
import app.mobile.util.ResourceHelper;
import app.mobile.util.PreferenceStore;
import app.mobile.util.SystemServices;

import java.lang.reflect.Field;

import callbacks.DataChangeListener;

public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener,View.OnClickListener,DataChangeListener {

    private TextView serverAddressView;
    private TextView serverPortView;
    private TextView phoneNumView;
    private TextView companyDbView;
    private TextView deviceIdView;
    private Switch demoSwitch;
    private CheckBox sslCheckBox;
    /**
     * The one settings object shared by every path: getFromSP fills it, the check handlers and
     * edit dialogs are given this instance, and saveToSP persists it.
     */
    private LoginSettings loginSettings=new LoginSettings();
    /**
     * Stays null until loadSettings runs in onCreateView; showEditDialog needs it to show the
     * dialog.
     */
    private FragmentManager fragmentManager;


    /**
     * Called on creation and after each dialog edit, so every widget reflects the current
     * LoginSettings.
     */
    private void bindSettings() {
        serverAddressView.setText(loginSettings.getServerAddress());
        serverPortView.setText(loginSettings.getServerPort());
        sslCheckBox.setChecked(loginSettings.isEnableSSL());
        phoneNumView.setText(loginSettings.getPhoneNum());
        companyDbView.setText(loginSettings.getCompanyDB());
        demoSwitch.setChecked(loginSettings.isEnableDemoServer());
        deviceIdView.setText(loginSettings.getDeviceId());
    }

    private void openEula()
    {
        // Starts the EULA activity class, not the EULA fragment in this package.
        Intent intent = new Intent(this.getActivity(),b1.mobile.android.activity.EULA.class);
        startActivity(intent);
    }


    /**
     * Must run before any row click, since showEditDialog uses the fragmentManager set here.
     */
    private void loadSettings() {
        fragmentManager = getActivity().getSupportFragmentManager();
        loginSettings.getFromSP();
    }
    private void bindViews(View view) {


        serverAddressView= (TextView) view.findViewById(R.id.tv_server_address);
        serverPortView= (TextView) view.findViewById(R.id.tv_server_port);
        sslCheckBox= (CheckBox) view.findViewById(R.id.cb_ssl);
        phoneNumView= (TextView) view.findViewById(R.id.tv_phone_num);
        companyDbView= (TextView) view.findViewById(R.id.tv_company_db);
        demoSwitch= (Switch) view.findViewById(R.id.sw_demo);
        deviceIdView=(TextView)view.findViewById(R.id.tv_device_id);
        demoSwitch.setOnCheckedChangeListener(this);
        sslCheckBox.setOnCheckedChangeListener(this);

        view.findViewById(R.id.ll_server_address).setOnClickListener(this);
        view.findViewById(R.id.ll_server_port).setOnClickListener(this);
        view.findViewById(R.id.ll_phone_num).setOnClickListener(this);
        view.findViewById(R.id.ll_company).setOnClickListener(this);
        view.findViewById(R.id.ll_device_id).setOnClickListener(this);
        view.findViewById(R.id.tv_show_eula).setOnClickListener(this);
    }

    // Opens a text editor bound by reflection to the named LoginSettings field
    private void showEditDialog(String title,String fieldName) {
        TextEditDialog.TextEditOptions options = new TextEditDialog.TextEditOptions();
        options.singleLine = true;

        Field field = ReflectionUtil.findField(loginSettings.getClass(),fieldName);

        // This fragment is passed as the DataChangeListener, so a confirmed edit arrives in
        // onDataChanged; fieldName doubles as the dialog's fragment tag.
        EditDialogFactory.newTextEditDialog(title, loginSettings, field, this, options).show(fragmentManager, fieldName);
    }

    public void copyDeviceId(){
        ClipboardManager clipboard = (ClipboardManager) SystemServices.getSystemService2("clipboard") ;
        // Copies the installation id read from DeviceId at click time, not the deviceId value
        // shown from loginSettings.
        ClipData clip = ClipData.newPlainText("label", DeviceId.getInstallationId(Application.getInstance()));
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getContext(), "Copied", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the checkbox and the switch register this listener, so anything that is not the
        // checkbox is treated as the demo switch.
        if (buttonView==sslCheckBox){
            PreferenceStore.getInstance().setBoolean("pref_enable_ssl",isChecked);
            loginSettings.setEnableSSL(isChecked);
        }else{
            PreferenceStore.getInstance().setBoolean("pref_demo",isChecked);
            loginSettings.setEnableDemoServer(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
      // The strings passed here must match LoginSettings field names exactly, for example
      // "serverPort", because showEditDialog looks them up by reflection.
      if (v.getId()==R.id.ll_server_address){
          showEditDialog(ResourceHelper.getString(R.string.PF_SERVER_IP), "serverAddress");
      }else if (v.getId()==R.id.ll_server_port){
          showEditDialog(ResourceHelper.getString(R.string.PF_SERVER_PORT), "serverPort");
      }else if (v.getId()==R.id.ll_phone_num){
          showEditDialog(ResourceHelper.getString(R.string.PF_PHONE_SIM), "phoneNum");
      }else if (v.getId()==R.id.ll_company){
          showEditDialog(ResourceHelper.getString(R.string.PF_COMPANY_DB), "companyDB");
      }else if (v.getId()==R.id.ll_device_id){
          copyDeviceId();
      }else if (v.getId()==R.id.tv_show_eula){
          openEula();
      }
    }


    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_settings,null);
        bindViews(view);
        // Listeners are attached in bindViews before bindSettings calls setChecked, so a loaded
        // true value changes the state and reaches onCheckedChanged, which writes the same value
        // back.
        loadSettings();
        bindSettings();
        return view;
    }

    @Override
    public void onDataChanged(Object controller, Object data) {
        // Saves the whole settings object, then redraws every view so the edited value appears.
        loginSettings.saveToSP();
        bindSettings();
    }
}
