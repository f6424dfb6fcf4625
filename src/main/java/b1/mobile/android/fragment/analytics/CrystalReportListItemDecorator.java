/*
 * Binds one report to a list row. The view_image_title layout shows the report's name beside a
 * fixed report icon, and isInteractive returns true for every row.
 */
package b1.mobile.android.fragment.analytics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.mbo.analytics.CrystalReport;

public class CrystalReportListItemDecorator extends GenericListItem<CrystalReport> {
    final static int LAYOUT = R.layout.view_image_title;

    public CrystalReportListItemDecorator(CrystalReport data) {
        super(data, LAYOUT, true);
    }

    @Override
    public void prepareView(View view) {
        CrystalReport data = getData();
        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        
        title.setText(data.getName());
        image.setImageResource(R.drawable.report);
    }

    @Override
    public boolean isInteractive() {
        return true;
    }
}
