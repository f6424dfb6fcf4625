/*
 * Renders one approval request as a list row: its type as title, its creation date and status text
 * as subtitles, and an icon chosen from the raw status code. Rows always accept taps, and
 * ApprovalRequestListFragment attaches the navigation target to the detail screen.
 */
package b1.mobile.android.fragment.selfservice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.mbo.selfservice.ApprovalRequest;

public class ApprovalRequestDecorator extends InteractiveListItem<ApprovalRequest>
{
   static final int LAYOUT = R.layout.view_image_title_large_approval;

   public ApprovalRequestDecorator(ApprovalRequest data)
   {
      super(data, LAYOUT, true);
   }

   /**
    * "Y" selects the approved icon and "N" the rejected icon. Any other code, including an empty
    * one, keeps the in-process icon. Status must be non-null because equals is called on it.
    */
   public int getIconId(ApprovalRequest request)
   {
      int iconId = R.drawable.employee_process_256;
      if(request.Status.equals("Y"))
      {
         iconId = R.drawable.employee_approved_256;
      }
      else if(request.Status.equals("N"))
      {
         iconId = R.drawable.employee_rejected_256;
      }
      return iconId;
   }

   @Override
   public boolean isInteractive()
   {
      return true;
   }

   @Override
   public void prepareView(View view)
   {
      ApprovalRequest request = getData();

      TextView title = (TextView)view.findViewById(R.id.title);
      TextView subtitle = (TextView)view.findViewById(R.id.subtitle1);
      TextView subtitle2 = (TextView)view.findViewById(R.id.subtitle2);

      title.setText(request.Type);
      subtitle.setText(request.CreateDate);
      // The displayed text comes from getStatus(), while the icon is chosen from the raw Status
      // code.
      subtitle2.setText(request.getStatus());

      ImageView imageView = (ImageView) view.findViewById(R.id.image);
      imageView.setImageResource(this.getIconId(request));
   }
}
