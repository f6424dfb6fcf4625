package b1.mobile.android.fragment.salesdocument;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.mbo.businesspartner.Address;

/**
 * Customized generic list item for Address base.
 * 
 */
public class BaseAddressDecorator extends GenericListItem<Address> {
    public static interface AddressSelectedListener {
        /**
         * Called when an address item is selected.
         * 
         * @param item address.
         * @param isSelected selected value.
         */
        void onAddressSelected(BaseAddressDecorator item, boolean isSelected);
    }

    static final int LAYOUT = R.layout.view_title_radio;

    /** Event when address selected. */
    private AddressSelectedListener addressSelectedListener = null;

    /**
     * Create specified address item.
     * 
     * @param item specified address.
     */
    public BaseAddressDecorator(Address item) {
        // The row's checked state is held by this item, not the view, so prepareView can reapply
        // it whenever the row is drawn.
        super(item, LAYOUT, true);
    }

    @Override
    public boolean isInteractive() {
        // Selection goes only through the radio button's click handler, not a tap on the row.
        return false;
    }

    @Override
    public void prepareView(View view) {
        TextView addressTitle = (TextView) view.findViewById(R.id.title);
        addressTitle.setText(getData().toString());

        RadioButton addressRadio = (RadioButton) view.findViewById(R.id.radio);
        addressRadio.setChecked(isChecked());
        addressRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always reports true: a radio click only ever selects, never deselects, so
                // clearing other rows is up to the listener.
                if (addressSelectedListener != null)
                    addressSelectedListener.onAddressSelected(BaseAddressDecorator.this, true);
            }
        });
    }

    /**
     * Set address selected listener.
     * 
     * @param listener address selected listener.
     */
    public void setAddressSelectedListener(AddressSelectedListener listener) {
        this.addressSelectedListener = listener;
    }
}
