/*
 * Shows one approval request. onCreate fills the detail loader with the table name and UDO code
 * from the SelfService argument and with the entry key from the "request" argument. getData loads
 * the detail, and on success buildSource lays out groups. When approval steps exist and the
 * request is no longer in process, a first group holds the status header and one row per step,
 * followed by the UDF values; otherwise the status header heads the UDF group. Tapping a step with
 * a comment opens ApprovalCommentFragment.
 */
package b1.mobile.android.fragment.selfservice;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.UserDefinedFields_PropertyList;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.selfservice.ApprovalRequest;
import b1.mobile.mbo.selfservice.ApprovalRequestDetail;
import b1.mobile.mbo.selfservice.ApprovalRequestDetail.ApprovalDetail;
import b1.mobile.mbo.selfservice.SelfService;

public class ApprovalRequestDetailFragment extends DataAccessListFragment2
{
   GroupListItemCollection listItemCollection = new GroupListItemCollection();
   GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);
   protected ApprovalRequestDetail detail = new ApprovalRequestDetail();
   /**
    * Status text from the request, shown as the header row in whichever group holds it.
    */
   private String status;
   private ApprovalRequest request;

   /**
    * Clears before adding, so a repeated load does not duplicate groups.
    */
   protected void buildSource()
   {
      listItemCollection.clear();

      if(this.showApprovalGroup())
         listItemCollection.addGroup(getApprovalGroup());

      listItemCollection.addGroup(getUDFGroup());
   }

   @Override
   protected IBusinessObject getBusinessObject()
   {
      return detail;
   }

   @Override
   protected BaseAdapter getCustomizedListAdapter()
   {
      return listAdapter;
   }

   @Override
   protected void getData()
   {
      detail.get(this.getDataAccessListener());
   }

   @Override
   protected IGenericListItemCollection getListItemCollection()
   {
      return listItemCollection;
   }

   @Override
   protected int getTitleResId()
   {
      return R.string.SS_REQUEST_INFO;
   }

   GroupListItemCollection.ItemList getUDFGroup()
   {
      GroupListItemCollection.ItemList list = new GroupListItemCollection.ItemList();
      // The header goes here only when there is no approval group, so it appears once in either
      // layout.
      if(!this.showApprovalGroup())
      {
         list.add(new ApprovalRequestDetailHeaderDecorator(status));
      }

      UserDefinedFields udfs = detail.UDODetail;

      // When UDODetail is null, the group holds at most the header.
      if(udfs != null)
      {
         for(UserDefinedFields_PropertyList l : udfs.uDFPropertyList)
         list.add(CommonListItemFactory.createTitleValueItem(l.fieldDescr, l.getDetailValueDesc()));
      }

      return list;
   }

   GroupListItemCollection.ItemList getApprovalGroup()
   {
      GroupListItemCollection.ItemList list = new GroupListItemCollection.ItemList();
      list.add(new ApprovalRequestDetailHeaderDecorator(status));
      for(ApprovalDetail item : detail.ApprovalDetail)
      {
         list.add(new ApprovalDetailDecorator(item));
      }

      return list;
   }

   protected boolean showApprovalGroup()
   {
      // Dereferences request, so the "request" argument must be present whenever steps exist. A
      // request still in process gives false, which puts the header at the top of the UDF group.
      return detail.ApprovalDetail != null && !request.isInProcess();
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      Bundle args = this.getArguments();

      SelfService ss = (SelfService) args.getSerializable(ApprovalRequestListFragment.SELF_SERVICE);
      if(ss != null)
      {
         detail.TableName = ss.getBackendTableName();
         detail.UDOCode = ss.UDOCode;
      }

      // Read under the literal "request", the key ApprovalRequestListFragment uses when it builds
      // rows.
      request = (ApprovalRequest) args.getSerializable("request");
      if(request != null)
      {
         // The request's UDOEntry becomes the key the detail load uses.
         detail.TableKeyValues = request.UDOEntry;
         status = request.getStatus();
      }
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
   {
      super.onCreateOptionsMenu(menu, inflater);
   }

   @Override
   public void onDataAccessSuccess(IBusinessObject sender)
   {
      super.onDataAccessSuccess(sender);

      if(detail == sender)
      {
         buildSource();
      }
   }

   @Override
   public void onListItemClick(ListView l, View v, int position, long id)
   {
      super.onListItemClick(l, v, position, id);

      ApprovalDetail data = (ApprovalDetail)((GenericListItem) getListItemCollection().getItem(position)).getData();
      // Rows with null data stop here.
      if(data == null)
         return;

      // Matches ApprovalDetailDecorator.isInteractive, which makes only rows with a comment
      // tappable.
      if(!data.Comment.isEmpty())
      {
         Bundle arg = new Bundle();
         // Stored under the key ApprovalCommentFragment reads in onCreate.
         arg.putSerializable(ApprovalCommentFragment.APPROVAL_DETAIL, data);
         this.openFragment(ApprovalCommentFragment.class, arg);
      }
   }
}
