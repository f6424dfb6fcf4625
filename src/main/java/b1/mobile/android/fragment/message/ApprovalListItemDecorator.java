/*
 * Draws one approval row, with a status icon, a title that is bold while unread, a "from" line and
 * the date string; by default it indexes by date until the list assigns another strategy.
 */
package b1.mobile.android.fragment.message;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.widget.IndexedListItem;
import b1.mobile.android.widget.SortComparators;
import b1.mobile.mbo.message.SimpleApproval;

public class ApprovalListItemDecorator extends IndexedListItem<SimpleApproval> {
    /**
     * Also registered by ApprovalListFragment as a view type, so both must name the same layout.
     */
    static final int LAYOUT = R.layout.view_image_title_2x_subtitle;

    public ApprovalListItemDecorator(SimpleApproval approval) {
        super(approval, LAYOUT, true);
        setIndexStrategy(SortComparators.APPROVAL_BY_DATE);
    }

    @Override
    public void prepareView(View view) {
        prepareView(view, getData());
    }

    protected static void prepareView(View view, SimpleApproval data) {
        ImageView image = (ImageView) view.findViewById(R.id.image);
        image.setImageResource(data.getIconId());
        image.setContentDescription(data.getStatusLocalized());

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView author = (TextView) view.findViewById(R.id.subtitle1);
        TextView time = (TextView) view.findViewById(R.id.subtitle2);

        Typeface bold = Typeface.DEFAULT_BOLD;
        // Unread approvals stand out in bold; read ones use the default face.
        title.setTypeface(data.isRead() ? Typeface.DEFAULT : bold);

        title.setText(data.getTitle());
        // The sender is put into the localized "from" format string.
        author.setText(String.format(Application.getInstance().getString(R.string.APPROVAL_FROM), data.from));
        time.setText(data.date_str);
    }

    @Override
    public boolean isInteractive() {
        return true;
    }
}
