/*
 * Renders one row of plain left-aligned text from its string data; the approval detail screen uses
 * it for the status header.
 */
package b1.mobile.android.fragment.selfservice;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.InteractiveListItem;

public class ApprovalRequestDetailHeaderDecorator extends InteractiveListItem<String>
{
   static final int LAYOUT = R.layout.view_text;

   public ApprovalRequestDetailHeaderDecorator(String data)
   {
      super(data, LAYOUT, true);
   }

   @Override
   public void prepareView(View convertView)
   {
      super.prepareView(convertView);

      TextView tv = (TextView) convertView.findViewById(R.id.text);

      // If the inflated layout has no text view, the text setup is skipped.
      if(tv != null)
      {
         tv.setText(this.getData());
         tv.setGravity(Gravity.LEFT);
      }
   }
}
