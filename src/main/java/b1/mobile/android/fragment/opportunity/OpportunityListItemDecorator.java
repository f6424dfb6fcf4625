/*
 * Renders one opportunity as a list row. The title formats the card name into a resource string,
 * the lines below show the localized status, an empty line and the opening date. Open
 * opportunities get background level 3; all others get level 4.
 */
package b1.mobile.android.fragment.opportunity;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.mbo.opportunity.Opportunity;
import app.mobile.util.ResourceHelper;

public class OpportunityListItemDecorator extends GenericListItem<Opportunity> {

    static final int LAYOUT = R.layout.view_image_title_3x_subtitle;

    public OpportunityListItemDecorator(Opportunity opportunity) {
        super(opportunity, LAYOUT, true);
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);

        TextView topLine = (TextView) view.findViewById(R.id.title);
        TextView bottomLine1 = (TextView) view.findViewById(R.id.subtitle1);
        TextView bottomLine2 = (TextView) view.findViewById(R.id.subtitle2);
        TextView bottomLine3 = (TextView) view.findViewById(R.id.subtitle3);

        topLine.setText(String.format(ResourceHelper.getString(R.string.SALESOPPOR_OPPORFOR), getData().cardName));
        bottomLine1.setText(this.getData().getStatusLocalized());
        // Set to empty so no text left from an earlier use of this view shows.
        bottomLine2.setText("");
        bottomLine3.setText(this.getData().openDate);

        // isOpen decides the shading: level 3 when open, level 4 otherwise.
        if (getData().isOpen()) {
            setViewBackgroundLevel(view, 3);
        } else {
            setViewBackgroundLevel(view, 4);
        }

    }

}
