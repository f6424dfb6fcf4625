/*
 * Shows the comment of one approval step. onCreate reads the serialized step from the fragment
 * arguments under APPROVAL_DETAIL, and onCreateView inflates the comment layout and puts that
 * step's Comment into its TextView, so the arguments must be set before the fragment is created.
 */
package b1.mobile.android.fragment.selfservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.R;
import b1.mobile.annotation.Title;
import b1.mobile.mbo.selfservice.ApprovalRequestDetail.ApprovalDetail;
import app.mobile.util.ResourceHelper;

@Title(dynamic = "getTitle")
public class ApprovalCommentFragment extends Fragment
{
   /**
    * Argument key for the serialized approval step; ApprovalRequestDetailFragment stores the
    * tapped step under this key when it opens this screen.
    */
   public static final String APPROVAL_DETAIL = "approval_detail";

   protected ApprovalDetail detail;
   protected TextView commentView;

   public String getTitle()
   {
      return ResourceHelper.getString(R.string.SS_COMMENTS);
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      Bundle args = getArguments();
      // The fragment must be created with arguments holding APPROVAL_DETAIL, because onCreateView
      // reads detail.Comment.
      detail = (ApprovalDetail) args.getSerializable(APPROVAL_DETAIL);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View rootView = inflater.inflate(R.layout.view_comment, container, false);

      commentView = (TextView) rootView.findViewById(R.id.comment);
      commentView.setText(detail.Comment);

      return rootView;
   }
}
