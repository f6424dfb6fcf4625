package app.mobile.util;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b1.mobile.android.fragment.activity.ActivityDetailFragment;
import b1.mobile.android.fragment.activity.ActivityListFragment;
import b1.mobile.android.fragment.businesspartner.BPActivityListFragment;
import b1.mobile.android.fragment.businesspartner.BPDetailFragment2;
import b1.mobile.android.fragment.businesspartner.BPListFragment;
import b1.mobile.android.fragment.inventory.InventoryDetailFragment;
import b1.mobile.android.fragment.inventory.InventoryListFragment;
import b1.mobile.android.fragment.message.AlertDetailFragment;
import b1.mobile.android.fragment.message.AlertListFragment;
import b1.mobile.android.fragment.message.ApprovalDetailFragment;
import b1.mobile.android.fragment.module.ModuleManager;
import b1.mobile.android.fragment.opportunity.OpportunityDetailFragment;
import b1.mobile.android.fragment.opportunity.OpportunityListFragment;
import b1.mobile.android.fragment.salesdocument.delivery.DeliveryDetailFragment;
import b1.mobile.android.fragment.salesdocument.delivery.DeliveryListFragment;
import b1.mobile.android.fragment.salesdocument.quotation.SalesQuotationDetailFragment;
import b1.mobile.android.fragment.salesdocument.quotation.SalesQuotationListFragment;
import b1.mobile.android.fragment.salesdocument.salesorder.SalesOrderDetailFragment;
import b1.mobile.android.fragment.salesdocument.salesorder.SalesOrderListFragment;
import b1.mobile.android.fragment.service.CustomerEquipCardFragment;
import b1.mobile.android.fragment.service.CustomerEquipCardListFragment;
import b1.mobile.android.fragment.service.ServiceCallDetailFragment;
import b1.mobile.android.fragment.service.ServiceCallListFragment;
import b1.mobile.android.fragment.service.ServiceContractDetailFragment;
import b1.mobile.android.fragment.service.ServiceContractListFragment;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.businesspartner.BusinessPartner;

import java.io.Serializable;

public class URIParser implements Serializable
{
	//command to navigate
    String _cmd			=		null;
	String _key			=		null;
	String _filter		=		null;
    String _password	=		null;
	String _deviceid	=		null;
	boolean _bLoginDir	=	false; //if authentication information is included in the URI
	boolean _isSettingChanged = false;	

    /**
     * Checks the URI. Returns true if it carries either all login settings
     * (gateway, protocol http/https, company, user) or none of them, and a command
     * together with a key or a filter.
     * Also records whether a password allows a direct login.
     */
	private boolean checkValidUri(Uri uri)
    {
        boolean bAllSettingsIn  =   true;
        boolean bNoSettingIn    =   true;
        
        String protocol = uri.getQueryParameter("protocol");
        bAllSettingsIn = uri.getQueryParameter("gateway") != null && protocol != null && (protocol.equalsIgnoreCase("http") || protocol.equalsIgnoreCase("https")) && uri.getQueryParameter("company") != null && uri.getQueryParameter("user") != null;
        
        
        bNoSettingIn = uri.getQueryParameter("gateway") == null && uri.getQueryParameter("protocol") ==null && uri.getQueryParameter("company")==null && uri.getQueryParameter("user")==null;

        boolean hasCmdKey	    =	uri.getQueryParameter("cmd")!= null && uri.getQueryParameter("key")!= null;
        boolean hasCmdFilter    =	uri.getQueryParameter("cmd")!= null && uri.getQueryParameter("filter")!=null;
        _bLoginDir		    =	(bAllSettingsIn || bNoSettingIn) && uri.getQueryParameter("pwd")!=null;
                
        return (bAllSettingsIn||bNoSettingIn) && (hasCmdKey || hasCmdFilter);
    }


    private void parseCommandAndKey(Uri uri)
    {
    	_cmd = uri.getQueryParameter("cmd");
        _key = uri.getQueryParameter("key");
        _filter = uri.getQueryParameter("filter");
    }


    private void parseLoginInfo(Uri uri)
    {
        PreferenceStore pref = PreferenceStore.getInstance();
        _isSettingChanged = false;

        String gateway = uri.getQueryParameter("gateway");
        if (gateway != null)
        {
            String[] gatewayArray = gateway.split(":");

            if(!ServerSettings.getInstance().getServerAddress().equalsIgnoreCase(gatewayArray[0]))
                _isSettingChanged =true;
            if(gatewayArray.length > 1 && !ServerSettings.getInstance().getServerPort().equalsIgnoreCase(gatewayArray[1]))
                _isSettingChanged =true;
            // if gateway found, replace the gateway
            pref.setString("pref_server_address", gatewayArray[0]);
            if(gatewayArray.length > 1)
                pref.setString("pref_server_port", gatewayArray[1]);
            
        }
        
        String protocol = uri.getQueryParameter("protocol");
        if (protocol != null)
        {
            // if protocol found, replace the protocol
            if(!ServerSettings.getInstance().getProtocol().equalsIgnoreCase(protocol))
                _isSettingChanged =true;
            if(protocol.equalsIgnoreCase("http"))
                pref.setBoolean("pref_enable_ssl", false);
            else
                pref.setBoolean("pref_enable_ssl", true);
        }

        String database = uri.getQueryParameter("company");
        if (database != null)
        {
            // if database found, replace the database
            if(!ServerSettings.getInstance().getCompanyDb().equalsIgnoreCase(database))
                _isSettingChanged =true;
            ServerSettings.getInstance().setCompanyDb(database);	
            pref.setString("pref_companydb", database);
        }
        

        String userName = uri.getQueryParameter("user");
        if (userName != null)
        {
            // if user name found, replace the user name
            if(!ServerSettings.getInstance().getUserName().equalsIgnoreCase(userName))
                _isSettingChanged =true;
            ServerSettings.getInstance().setUserName(userName);
            pref.setString("pref_user_name", userName);
        }		          
        
        String phoneNumber = uri.getQueryParameter("phonenum");
        if (phoneNumber == null)
            phoneNumber = uri.getQueryParameter("phoneNum");
        if(phoneNumber !=null)
        {
            if(!ServerSettings.getInstance().getPhoneNumber().equalsIgnoreCase(phoneNumber))
                _isSettingChanged =true;
            pref.setString("pref_phone_num", phoneNumber);
        }
        
        _deviceid = uri.getQueryParameter("deviceid");
    	_password = uri.getQueryParameter("pwd");
        if(_deviceid!=null || _password!=null)
        	_isSettingChanged = true;
    }
	
   
    public boolean canLoginDirectly()
    {
    	return _bLoginDir;
    }
    
    public String getDeviceID()
    {
    	return _deviceid;
    }
 



    public Fragment getFragment()
    {
    	Class target_fragment = null;
		Bundle extras = null;
		if (_cmd != null)
		{
			boolean osMovableType = (_key ==null || _key.isEmpty());
			extras = new Bundle();
			if (_cmd.equalsIgnoreCase("OCRD"))
			{
				if (osMovableType) // no key, go to list mode
				{
					extras.putString("Filter", _filter);
					target_fragment = BPListFragment.class;
				}
				else // key not empty, go to detail mode
				{
					extras.putString("BusinessPartner", _key);
					target_fragment = (BPDetailFragment2.class);
				}
			}
			else if (_cmd.equalsIgnoreCase("ETL_OITM") || _cmd.equalsIgnoreCase("OITM"))
			{
				if (osMovableType) // no key, go to list mode
					target_fragment = InventoryListFragment.class;
				else // key not empty, go to detail mode
				{
					extras.putString("ITEM_CODE", _key);
					target_fragment = InventoryDetailFragment.class;
				}
			}
			else if (_cmd.equalsIgnoreCase("ORDR"))
			{
				if (osMovableType) // no key, go to list mode
				{
					extras.putString("Filter", _filter);
					target_fragment = SalesOrderListFragment.class;
				}
				else // key not empty, go to detail mode
				{
					extras.putString("Sales Order", _key);
					target_fragment = SalesOrderDetailFragment.class;
				}
			}
            else if (_cmd.equalsIgnoreCase("OQUT"))
            {
                if (osMovableType) // no key, go to list mode
                {
                    extras.putString("Filter", _filter);
                    target_fragment = SalesQuotationListFragment.class;
                }
                else // key not empty, go to detail mode
                {
                    extras.putString("Sales Quotation", _key);
                    target_fragment = SalesQuotationDetailFragment.class;
                }
            }
            else if (_cmd.equalsIgnoreCase("ODLN"))
            {
                if (osMovableType) // no key, go to list mode
                {
                    extras.putString("Filter", _filter);
                    target_fragment = DeliveryListFragment.class;
                }
                else // key not empty, go to detail mode
                {
                    extras.putString("Delivery", _key);
                    target_fragment = DeliveryDetailFragment.class;
                }
            }
            else if (_cmd.equalsIgnoreCase("OOPR"))
            {
                if (osMovableType) // no key, go to list mode
                {
                    extras.putString("Filter", _filter);
                    target_fragment = OpportunityListFragment.class;
                }
                else // key not empty, go to detail mode
                {
                    extras.putString("Opportunity ID", _key);
                    target_fragment = OpportunityDetailFragment.class;
                }
            }
            else if (_cmd.equalsIgnoreCase("OCTR"))
            {
                if (osMovableType) // no key, go to list mode
                {
                    target_fragment = ServiceContractListFragment.class;
                }
                else // key not empty, go to detail mode
                {
                    extras.putString("Service Contract Id", _key);
                    target_fragment = ServiceContractDetailFragment.class;
                }
            }
            else if (_cmd.equalsIgnoreCase("OSCL"))
            {
                if (osMovableType) // no key, go to list mode
                {
                    extras.putString("Filter", _filter);
                    target_fragment = ServiceCallListFragment.class;
                }
                else // key not empty, go to detail mode
                {
                    extras.putString("SERVICE_CALL_ID", _key);
                    target_fragment = ServiceCallDetailFragment.class;
                }
            }
            else if (_cmd.equalsIgnoreCase("OINS"))
            {
                if (osMovableType) // no key, go to list mode
                {
                    target_fragment = CustomerEquipCardListFragment.class;
                }
                else // key not empty, go to detail mode
                {
                    extras.putString("CUSTOMEREQUIPCARD_KEYWORD", _key);
                    target_fragment = CustomerEquipCardFragment.class;
                }
            }
            else if (_cmd.equalsIgnoreCase("OWDD"))
            {
                if (osMovableType) // no key, go to list mode
                {
                    target_fragment = ModuleManager.getApprovalListFragmentClass();
                }
                else // key not empty, go to detail mode
                {
                    extras.putString("ID", _key);
                    target_fragment = ApprovalDetailFragment.class;
                }
            }

			else if (_cmd.equalsIgnoreCase("OCLG"))
			{
                if (osMovableType) // no key, go to list mode
                {                	
                    if (_filter == null || _filter.equalsIgnoreCase("my"))
                    {
                        target_fragment = ActivityListFragment.class;
                    }
                    else //the filter shuold be the cardcode here
                    {
                    	BusinessPartner bupa = new BusinessPartner();
                    	bupa.CardCode = _filter;
                    	extras.putSerializable("Business_Partner", bupa);
                    	target_fragment = BPActivityListFragment.class;
                    }
                    
                }
                else // key not empty, go to detail mode
                {
                	Activity targetActivity = new Activity();
                	targetActivity.ClgCode = _key;
                    extras.putSerializable("ActivityDetail", targetActivity);
                    target_fragment = ActivityDetailFragment.class;
                }
			}
			else if (_cmd.equalsIgnoreCase("OALT"))
			{
                if (osMovableType) // no key, go to list mode
                {
                    target_fragment = AlertListFragment.class;
                }
                else // key not empty, go to detail mode
                {
                    extras.putString("ID", _key);
                    target_fragment = AlertDetailFragment.class;
                }

			}
			else if (_cmd.equalsIgnoreCase("RDOC"))
			{
			}
		}
    	return new NavigationTarget(target_fragment, extras).getFragment();
    }


    public String getPassword()
    {
        return _password;
    }

    public boolean isSettingChanged()
    {
        return _isSettingChanged;
    }


    /*
     * parse the URI: "settings" stores the login info in the preferences,
     * "call" also reads the command and checks the validation of the URI
     */
	public boolean parseURI(Uri uri)
	{
        boolean bOk	  =    true;

        if (uri.getHost().equalsIgnoreCase("settings"))
        {
            parseLoginInfo(uri);
            bOk = true;
        }
        else if (uri.getHost().equalsIgnoreCase("call"))
        {
            bOk = checkValidUri(uri);
        	parseCommandAndKey(uri);
            if (bOk)
                parseLoginInfo(uri);
        }

        return bOk;
	}

}
