/*
 * Draws one opportunity stage as a list row, with the stage name as title and the closing
 * percentage rate as subtitle. The row also carries the fragment class and arguments to open when
 * it is tapped.
 */
package b1.mobile.android.fragment.opportunity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.R;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.mbo.opportunity.OpportunityStage;

public class StageListItemDecorator extends InteractiveListItem<OpportunityStage>
{
    static final int LAYOUT = R.layout.view_image_title_1x_subtitle;
    
    /**
     * With no fragment class or bundle, the row has no navigation target.
     */
    public StageListItemDecorator(OpportunityStage data)
    {
        this(data, null, null);
    }

    public StageListItemDecorator(OpportunityStage data, Class<? extends Fragment> fragmentClass, Bundle bundle)
    {
        super(data, LAYOUT, fragmentClass, bundle, false);
    }

    @Override
    public boolean isInteractive()
    {
        // Every row reports itself interactive, whether or not it has a target.
        return true;
    }

    @Override
    public void prepareView(View convertView)
    {
        // The base class prepares the view first; then the title and subtitle are filled from the
        // stage.
        super.prepareView(convertView);

        OpportunityStage data = getData();
        TextView tvTitle = (TextView) convertView.findViewById(R.id.title);
        TextView tvSubtitle = (TextView) convertView.findViewById(R.id.subtitle1);
        tvTitle.setText(data.stageName);
        tvSubtitle.setText(data.percentageRate);
    }
}
