/*
 * Builds a form for a new approval request and submits it. onCreate copies the backend table name
 * and the UDO name and code from the SelfService argument into the field loader and the add
 * payload. getData loads the field definitions, and onDataAccessSuccess formats them, seeds
 * initial values and builds one editor row per field according to its edit type. Each edit reports
 * back through onDataChanged, which stores picked option keys and enables the Done item only while
 * all fields are valid. Done submits the payload, and a successful write result broadcasts
 * "approval-changes", shows a toast and pops back.
 */
package b1.mobile.android.fragment.selfservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.ComplexListItemCollection;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.dao.DataAccessObjectFactory;
import b1.mobile.dao.DataAddObject;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.UserDefinedFields_PropertyList;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.selfservice.AddApprovalRequestDetail;
import b1.mobile.mbo.selfservice.ApprovalRequestUDF;
import b1.mobile.mbo.selfservice.SelfService;
import app.mobile.util.OptionList;
import app.mobile.util.ResourceHelper;

import callbacks.DataChangeListener;

public class ApprovalRequestAddFragment extends DataAccessListFragment2 implements DataChangeListener
{
   /**
    * Taken from the arguments; when it is null, the table name and UDO fields stay unset.
    */
   private SelfService service;
   protected ApprovalRequestUDF requestUDF = new ApprovalRequestUDF();
   protected MenuItem doneItem = null;
   protected AddApprovalRequestDetail addDetail = new AddApprovalRequestDetail();
   private boolean editMode = false;

   /**
    * Flat list of editor rows. The adapter wraps this same instance, so clearing and refilling it
    * changes what the list shows.
    */
   protected ComplexListItemCollection listItemCollection = new ComplexListItemCollection<>();
   protected GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);

   /**
    * Rows are added in property-list order. Row position matches the property index only while
    * every field has a known edit type, because the default case adds no row and shifts the rows
    * after it.
    */
   protected void buildDataSource()
   {
      listItemCollection.clear();
      int maxIndex = requestUDF.uDFPropertyList.size();
      for(int i = 0; i < maxIndex; i ++)
      {
         UserDefinedFields_PropertyList prop = requestUDF.uDFPropertyList.get(i);
         int type = prop.fieldEditType();
         // pick the editor item by the field's edit type
         switch(type)
         {
            case 0:
               // The field index becomes the option list's source string, and onDataChanged parses
               // it back to find the property. For example, the picker for the third field carries
               // "2".
               OptionList o = prop.getKeyDescriptorCollection(String.valueOf(i));
               // The picker row is bound to fieldValueDescr for display, while onDataChanged
               // writes the chosen key into fieldValue.
               listItemCollection.addItem(MBOFieldListItemFactory.createListItem(prop.fieldDescr, prop, "fieldValueDescr", o.getItems(), this));
               break;
            case 1:
               listItemCollection.addItem(MBOFieldListItemFactory.createDefaultItem(prop.fieldDescr, prop, "fieldValue", this));
               break;
            case 2:
               listItemCollection.addItem(MBOFieldListItemFactory.createEditableItem(prop.fieldDescr, prop, "fieldValue", this));
               break;
            case 3:
               listItemCollection.addItem(MBOFieldListItemFactory.createSecondaryEditorItem(prop.fieldDescr, prop, "fieldValue", this));
               break;
            case 4:
               listItemCollection.addItem(MBOFieldListItemFactory.createNumericInputItem(prop.fieldDescr, prop, "fieldValue", this));
               break;
            // Edit types other than 0 to 4 get no row.
            default:
               break;
         }
      }
   }

   @Override
   protected BaseAdapter getCustomizedListAdapter()
   {
      return this.listAdapter;
   }

   @Override
   protected void getData()
   {
      // This fragment is the listener, so the loaded definitions arrive in onDataAccessSuccess
      // with sender == requestUDF.
      requestUDF.get(this);
   }

   @Override
   protected IGenericListItemCollection getListItemCollection()
   {
      return listItemCollection;
   }

   /**
    * Formats the values, wraps them with the UDO name into the add payload, sets view mode "N" and
    * submits through the add DAO. The outcome returns to onDataAccessSuccess as a DataWriteResult,
    * or to onDataAccessFailed.
    */
   protected void saveRequest()
   {
      requestUDF.formatFieldsValueOnSave();
      // Params are built at save time, so they capture the values current when Done is tapped.
      addDetail.Params = new AddApprovalRequestDetail.Params(requestUDF, addDetail.UDOName);
      requestUDF.viewmode = "N";
      DataAccessObjectFactory.getInstance(DataAddObject.class).save(addDetail, this);
   }

   /**
    * Hook called once the new-request form values are initialised; it is empty here.
    */
   public void onFormReady()
   {}

   /**
    * doneItem is created in onCreateOptionsMenu, and this runs on every data change, so the menu
    * must exist by then.
    */
   protected void updateDoneButton()
   {
      if(requestUDF.isAllFieldValueValid())
         doneItem.setEnabled(true);
      else
         doneItem.setEnabled(false);
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      Bundle args = this.getArguments();
      service = (SelfService)args.getSerializable(ApprovalRequestListFragment.SELF_SERVICE);
      if(service != null)
      {
         requestUDF.tablename = service.getBackendTableName();
         addDetail.UDOName = service.UDOName;
         addDetail.UDOCode = service.UDOCode;
      }
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
   {
      super.onCreateOptionsMenu(menu, inflater);

      doneItem = menu.add(Menu.NONE, 0, Menu.NONE, ResourceHelper.getString2(R.string.COMMON_DONE));
      doneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      doneItem.setIcon(R.drawable._navigation_accept);
      // Starts disabled until a change passes updateDoneButton's check that all fields are valid.
      doneItem.setEnabled(false);
      doneItem.setOnMenuItemClickListener(new OnMenuItemClickListener()
      {
         @Override
         public boolean onMenuItemClick(MenuItem item)
         {
            saveRequest();
            // Returning false does not consume the click, so normal menu dispatch continues after
            // the save is started.
            return false;
         }
      });
   }

   @Override
   public void onDataAccessFailed(IBusinessObject sender, Throwable e)
   {
      super.onDataAccessFailed(sender, e);
   }

   @Override
   public void onDataAccessSuccess(IBusinessObject sender)
   {
      super.onDataAccessSuccess(sender);

      // Two kinds of callback share this method. The identity check selects the definitions load,
      // and a DataWriteResult comes from saveRequest.
      if(sender == requestUDF)
      {
         if(editMode)
         {
            requestUDF.formatUDFForEditMode();
         }
         else {
            // New-request path: format the property list, seed initial values and signal
            // form-ready, then build the rows.
            requestUDF.formatUDFPropertyList();
            requestUDF.initialFieldValues();
            this.onFormReady();
         }
         buildDataSource();
      }
      else if(sender instanceof DataWriteResult)
      {
         // ApprovalRequestListFragment listens for this action and resets its loaded state after
         // the pop.
         Intent intent = new Intent("approval-changes");
         LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(intent);
         Toast.makeText(getActivity(), ResourceHelper.getString2(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
         getFragmentManager().popBackStack();
      }
   }

   @Override
   public void onDataChanged(Object sender, Object args)
   {
      // Only option pickers send an Option. For other senders, only the validity check and redraw
      // below run.
      if(sender instanceof OptionList.Option)
      {
         OptionList.Option option = (OptionList.Option)sender;
         // source holds the index set in buildDataSource, so "2" selects uDFPropertyList.get(2).
         int index = Integer.parseInt(option.source);
         UserDefinedFields_PropertyList uDFPropertyList = requestUDF.uDFPropertyList.get(index);
         uDFPropertyList.fieldValue = option.key;
      }

      // Validity is re-checked after every change, then the rows are redrawn.
      updateDoneButton();
      listAdapter.notifyDataSetChanged();
   }

   @Override
   public void onListItemClick(ListView l, View v, int position, long id)
   {
      // The click position indexes listItemCollection directly.
      navigateTo(listItemCollection.getItem(position));
   }
}
