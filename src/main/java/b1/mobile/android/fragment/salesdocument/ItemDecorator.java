/*
 * Shows one document line in a two-title, two-subtitle row. The left side holds the description
 * over the item code. The right side holds the formatted quantity over either the line total or
 * the unit price. The left texts turn grey for alternative items.
 */
package b1.mobile.android.fragment.salesdocument;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.R;
import b1.mobile.android.widget.GroupListItem;
import b1.mobile.mbo.salesdocument.DocumentLine;

/**
 * {@link GroupListItem} decorator for {@link DocumentLine}.
 *
 */

public class ItemDecorator extends GroupListItem<DocumentLine> {
    static final int LAYOUT = R.layout.view_title_2x_subtitle_2x;

    public ItemDecorator(DocumentLine data) {
        // Passes false where the other constructor passes true, and that constructor also passes a
        // target fragment class and its arguments to the superclass.
        super(data, LAYOUT, false);
    }

    public ItemDecorator(DocumentLine data, Class<? extends Fragment> fragmentClass,
            Bundle argument, boolean isBundleCloned) {
        super(data, LAYOUT, true, fragmentClass, argument, isBundleCloned);
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);

        final DocumentLine data = getData();
        final TextView title1 = ((TextView) view.findViewById(R.id.title1));
        final TextView subtitle1 = ((TextView) view.findViewById(R.id.subtitle1));
        final TextView title2 = ((TextView) view.findViewById(R.id.title2));
        final TextView subtitle2 = ((TextView) view.findViewById(R.id.subtitle2));

        title1.setText(data.ItemDescription);
        subtitle1.setText(data.ItemCode);
        title2.setText(data.QuantityFormatted);

        // Show line total if not empty, otherwise show line price.
        if (data.Total != null) {
            subtitle2.setText(data.TotalFormatted);
        } else {
            subtitle2.setText(data.PriceFormatted);
        }

        // Only the left pair of texts is greyed; the quantity and amount keep their colour.
        if (data.isAlternativeItem()) {
            title1.setTextColor(Color.GRAY);
            subtitle1.setTextColor(Color.GRAY);
        }
    }
}
