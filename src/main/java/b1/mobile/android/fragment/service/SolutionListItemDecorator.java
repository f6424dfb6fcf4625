/*
 * Binds one Solution to a row of the shared image-title-three-subtitle layout, filling the title
 * with the subject and the subtitles with the localized status, the owner name and the update
 * date. Unlike the contract row it sets no image and no colour.
 */
package b1.mobile.android.fragment.service;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.mbo.service.Solution;

/**
 * Generic list item decorator for Solution item.
 */
public class SolutionListItemDecorator extends GenericListItem<Solution> {
  static final int LAYOUT = R.layout.view_image_title_3x_subtitle;

  public SolutionListItemDecorator(Solution item) {
    super(item, LAYOUT, true);
  }

  @Override
  public boolean isInteractive() {
    return true;
  }

  @Override
  public void prepareView(View converView) {
    // Read once so all four fields come from the same item.
    final Solution solution = getData();
    TextView title = (TextView) converView.findViewById(R.id.title);
    TextView status = (TextView) converView.findViewById(R.id.subtitle1);
    TextView owner = (TextView) converView.findViewById(R.id.subtitle2);
    TextView updated = (TextView) converView.findViewById(R.id.subtitle3);
    title.setText(solution.subject);
    status.setText(solution.getStatusNameLocalized());
    owner.setText(solution.ownerName);
    updated.setText(solution.dateUpdate);
  }
}
