/*
 * Shows a document line on an editing screen, using the same layout as ItemDecorator with a
 * different arrangement. The left side holds the item code over the quantity. The right side holds
 * the unit price over the line total. The left texts are greyed for alternative items.
 */
package b1.mobile.android.fragment.salesdocument;

import android.graphics.Color;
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

public class ItemDecoratorForEdit extends GroupListItem<DocumentLine> {
    static final int LAYOUT = R.layout.view_title_2x_subtitle_2x;

    public ItemDecoratorForEdit(DocumentLine data) {
        super(data, LAYOUT, false);
        // Only this constructor makes the row checkable; the fragment-based constructor does not
        // call setCheckable.
        setCheckable();
    }

    public ItemDecoratorForEdit(DocumentLine data, Fragment fragment) {
        // Passes the owning fragment to the superclass where the other constructor passes a
        // boolean.
        super(data, LAYOUT, fragment);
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

        if (data.isAlternativeItem()) {
            title1.setTextColor(Color.GRAY);
            subtitle1.setTextColor(Color.GRAY);
        }

        title1.setText(data.ItemCode);
        subtitle1.setText(data.QuantityFormatted);
        title2.setText(data.PriceFormatted);
        // TotalFormatted is always shown here, with no fallback to the price as in ItemDecorator.
        subtitle2.setText(data.TotalFormatted);
    }
}
