/*
 * Renders one approval step as a list row, with the approver as title and the result text as
 * subtitle. The row accepts taps only when the step carries a non-empty comment, which
 * ApprovalRequestDetailFragment then opens in a comment screen.
 */
package b1.mobile.android.fragment.selfservice;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.mbo.selfservice.ApprovalRequestDetail.ApprovalDetail;

/**
 * List item for approval detail page
 */
public class ApprovalDetailDecorator extends GenericListItem<ApprovalDetail>
{
   static final int LAYOUT = R.layout.view_image_title_1x_subtitle;

   /**
    * Kept as its own reference so isInteractive can inspect the comment.
    */
   protected ApprovalDetail detail;

   public ApprovalDetailDecorator(ApprovalDetail detail)
   {
      super(detail, LAYOUT, true);
      this.detail = detail;
   }

   @Override
   public boolean isInteractive()
   {
      // A null comment and an empty comment both make the row inert.
      return !(detail.Comment == null || detail.Comment.isEmpty());
   }

   @Override
   public void prepareView(View convertView)
   {
      // Base setup runs first, then the title and subtitle are filled from the step.
      super.prepareView(convertView);

      ApprovalDetail approvalDetail = this.getData();

      TextView titleView = (TextView)convertView.findViewById(R.id.title);
      TextView subtitleView = (TextView) convertView.findViewById(R.id.subtitle1);

      titleView.setText(approvalDetail.Approver);
      subtitleView.setText(approvalDetail.getResult());
   }
}
