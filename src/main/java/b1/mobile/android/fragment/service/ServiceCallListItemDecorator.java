/*
 * Renders one service call as a list row with a title and three subtitles. The title joins the
 * document number and the subject, for example "12 - Printer jam". The subtitles show the
 * localized status, the user, and either the close or the creation date. The row background level
 * marks open calls differently from all other calls.
 */
package b1.mobile.android.fragment.service;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.mbo.service.ServiceCall;

public class ServiceCallListItemDecorator extends GenericListItem<ServiceCall>
{
    static final int LAYOUT = R.layout.view_image_title_3x_subtitle;

    public ServiceCallListItemDecorator(ServiceCall data)
    {
        super(data, LAYOUT, true);
    }

    @Override
    public boolean isInteractive()
    {
        // Always reports the row as interactive, so taps reach the fragment's onListItemClick.
        return true;
    }

    @Override
    public void prepareView(View view)
    {
        super.prepareView(view);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView subtitle1 = (TextView) view.findViewById(R.id.subtitle1);
        TextView subtitle2 = (TextView) view.findViewById(R.id.subtitle2);
        TextView subtitle3 = (TextView) view.findViewById(R.id.subtitle3);

        title.setText(String.format("%s - %s", getData().docNum, getData().subject));
        subtitle1.setText(getData().getStatusLocalized());
        subtitle2.setText(getData().user);
        // Closed calls show their close date; every other call shows its creation date.
        subtitle3.setText(getData().isClosed() ? getData().closeDate : getData().createDate);

        // Open calls get background level 3, and any other state gets level 4.
        if (getData().isOpen())
        {
            setViewBackgroundLevel(view, 3);
        } else
        {
            setViewBackgroundLevel(view, 4);
        }
    }
}
