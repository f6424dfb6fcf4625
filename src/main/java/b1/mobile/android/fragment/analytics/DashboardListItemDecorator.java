/*
 * List row for one dashboard, showing its translated name beside a fixed dashboard icon. It always
 * reports itself interactive, so taps reach the list's click handler.
 */
package b1.mobile.android.fragment.analytics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.mbo.analytics.Dashboard;
import app.mobile.util.ResourceHelper;

public class DashboardListItemDecorator extends GenericListItem<Dashboard>
{

    static final int LAYOUT = R.layout.view_image_title;

    public DashboardListItemDecorator(Dashboard data)
    {
        super(data, LAYOUT, true);
    }

    @Override
    public boolean isInteractive()
    {
        return true;
    }

    @Override
    public void prepareView(View view)
    {
        Dashboard data = getData();
        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView image = (ImageView) view.findViewById(R.id.image);

        title.setText(ResourceHelper.translate(data.name));
        image.setImageResource(R.drawable.dashboard);
    }

}
