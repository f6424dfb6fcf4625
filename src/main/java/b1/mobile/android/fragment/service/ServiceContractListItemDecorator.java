/*
 * Binds one ServiceContract to a row with an image, a title and three subtitles, showing the
 * customer name, the contract number, the customer code and the end date. The row reports itself
 * interactive, and prepareView colours the end date by the contract's isExpired result.
 */
package b1.mobile.android.fragment.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.mbo.service.ServiceContract;
import app.mobile.util.ResourceHelper;

/**
 * Generic list item decorator for ServiceContract item.
 */
public class ServiceContractListItemDecorator extends GenericListItem<ServiceContract> {
  static final int LAYOUT = R.layout.view_image_title_3x_subtitle;

  public ServiceContractListItemDecorator(ServiceContract item) {
    super(item, LAYOUT, true);
  }

  @Override
  public boolean isInteractive() {
    return true;
  }

  @Override
  public void prepareView(View converView) {
    ImageView image = (ImageView) converView.findViewById(R.id.image);
    TextView title = (TextView) converView.findViewById(R.id.title);
    TextView numberTv = (TextView) converView.findViewById(R.id.subtitle1);
    TextView customerCodeTv = (TextView) converView.findViewById(R.id.subtitle2);
    TextView endDateTv = (TextView) converView.findViewById(R.id.subtitle3);

    title.setText(getData().cstmrName);
    // Prefixes the contract ID, so an ID of 12 is shown as "No.12".
    numberTv.setText(String.format("No.%s", getData().ContractID));
    customerCodeTv.setText(getData().cstmrCode);
    endDateTv.setText(getData().endDate);
    image.setImageResource(R.drawable.sclist);
    // Both branches set a colour, so a view passed in again after showing an expired contract does
    // not keep the red text.
    if (getData().isExpired()) {
      endDateTv.setTextColor(ResourceHelper.getResources().getColor(R.color.sap_uex_dark_red));
    } else {
      endDateTv.setTextColor(ResourceHelper.getResources().getColor(R.color.gray_999));
    }
  }
}
