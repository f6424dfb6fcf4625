/*
 * List row for one sales document. The title joins the number and customer name. The subtitles
 * show the localized status and the document date. The background level depends on whether the
 * document is open.
 */
package b1.mobile.android.fragment.salesdocument;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;

/**
 * The view decorator for sales document.
 *
 */
public class SalesDocumentDecorator extends GenericListItem<BaseSalesDocument> {

    static final int LAYOUT = R.layout.view_image_title_3x_subtitle;

    public SalesDocumentDecorator(BaseSalesDocument data) {
        super(data, LAYOUT, true);
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);

        final BaseSalesDocument data = getData();
        final TextView title1 = ((TextView) view.findViewById(R.id.title));
        final TextView subtitle1 = ((TextView) view.findViewById(R.id.subtitle1));
        final TextView subtitle2 = ((TextView) view.findViewById(R.id.subtitle2));
        final TextView subtitle3 = ((TextView) view.findViewById(R.id.subtitle3));

        // For example, docNum 105 and cardName "Retail Shop" give "105 - Retail Shop".
        title1.setText(String.format("%s - %s", data.docNum, data.cardName));
        subtitle1.setText(data.getDocStatusLocalized());
        // Set to empty so a reused row view shows nothing in this slot.
        subtitle2.setText("");
        subtitle3.setText(data.documentDate);
        // Open documents get background level 3; all others get level 4.
        if (data.isOpen()) {
            setViewBackgroundLevel(view, 3);
        } else {
            setViewBackgroundLevel(view, 4);
        }
    }
}
