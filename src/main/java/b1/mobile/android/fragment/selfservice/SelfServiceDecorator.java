/*
 * Renders one self-service as a list row showing its UDO name and a fixed approval-request icon;
 * the row always reports itself as interactive.
 */
package b1.mobile.android.fragment.selfservice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.mbo.selfservice.SelfService;

public class SelfServiceDecorator extends InteractiveListItem<SelfService>
{
   static final int LAYOUT = R.layout.view_image_title_large;

   public SelfServiceDecorator(SelfService data)
   {
      super(data, LAYOUT, true);
   }

   @Override
   public boolean isInteractive()
   {
      return true;
   }

   @Override
   public void prepareView(View convertView)
   {
      TextView title = (TextView)convertView.findViewById(R.id.title);
      title.setText(getData().getUDOName());

      // Every service gets the same icon, so only the title differs from row to row.
      ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
      imageView.setImageResource(R.drawable.approval_request_256);
   }


}
