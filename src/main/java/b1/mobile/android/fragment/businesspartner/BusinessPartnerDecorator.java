/*
 * Shows one business partner as an interactive list row with its type icon, name and code, indexed
 * by the partner's initial.
 */
package b1.mobile.android.fragment.businesspartner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.IndexedListItem;
import b1.mobile.android.widget.SortComparators;
import b1.mobile.mbo.businesspartner.BusinessPartner;

public class BusinessPartnerDecorator extends IndexedListItem<BusinessPartner> {
    
    public static final int LAYOUT = R.layout.view_image_title_2x_subtitle;

    public BusinessPartnerDecorator(BusinessPartner data) {
        super(data, LAYOUT, true);
        // Sorting and index sections use the PARTNER_BY_INITIAL comparator.
        setIndexStrategy(SortComparators.PARTNER_BY_INITIAL);
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void prepareView(View view) {
        final ImageView image = (ImageView)view.findViewById(R.id.image);
        final TextView title = (TextView) view.findViewById(R.id.title);
        final TextView subTitle = (TextView) view.findViewById(R.id.subtitle1);

        final BusinessPartner bp = (BusinessPartner)getData();

        // Each view is null-checked so the row still binds if the layout lacks a title, subtitle
        // or image.
        if (title != null) {
            title.setText(bp.CardName);
        }
        if (subTitle != null) {
            subTitle.setText(bp.CardCode);
        }
        if (image != null) {
            // The icon follows the partner's type, and the localized type name becomes the image's
            // content description for accessibility.
            image.setImageResource(bp.getIcon());
            image.setContentDescription(getData().getBPTypeLocalized());
        }
    }
}
