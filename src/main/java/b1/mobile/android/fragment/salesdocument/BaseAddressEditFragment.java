/*
 * Lets the user pick one ship-to or bill-to address of a business partner, edit an alias for it,
 * and hand both back through a DataChangeListener. onCreate reads the card code, incoming address,
 * alias and ship-to flag from the arguments; getData loads the partner, and onDataAccessSuccess
 * picks the ShipTo or BillTo list and builds one radio item per address. Tapping a radio goes
 * through addressListener, which moves the check mark and copies the address text into the alias
 * field. The Done menu item, enabled only once the partner is loaded, stores the checked address
 * and alias, notifies the listener and pops the back stack.
 */
package b1.mobile.android.fragment.salesdocument;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.mbo.businesspartner.Address;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.ResourceHelper;
import app.mobile.util.SystemServices;
import callbacks.DataChangeListener;

import java.util.ArrayList;
import java.util.Iterator;

public class BaseAddressEditFragment extends DataAccessListFragment3 {
    /**
     * The selected address.
     * 
     */
    public class SelectedAddress {
        /** Address. */
        public Address address;

        /** Address alias. */
        public String alias;
    };

    SimpleListItemCollection listItems = new SimpleListItemCollection();
    private GenericListAdapter listAdapter = new GenericListAdapter(listItems);

    /**
     * Raw list of Address objects; it is replaced by the partner's ShipTo or BillTo list when
     * loading succeeds.
     */
    private ArrayList addresses = new ArrayList();

    private BusinessPartner businessPartner = new BusinessPartner();
    private SelectedAddress selectedAddress = new SelectedAddress();
    /**
     * Defaults to ship-to; onCreate overwrites it from the "Is_ShipTo" argument when arguments
     * exist.
     */
    private boolean isShipTo = true;

    /** The alias edit text. */
    private EditText aliasEdit = null;

    /** The currently selected address item. */
    private BaseAddressDecorator selectedDecorator = null;

    /** Address selected listener. */
    private BaseAddressDecorator.AddressSelectedListener addressListener = new BaseAddressDecorator.AddressSelectedListener() {
        @Override
        public void onAddressSelected(BaseAddressDecorator item, boolean isSelected) {
            // Only a true value changes state; the decorator's radio click always passes true.
            if (isSelected) {
                selectedDecorator = item;
                // Unchecks every other item by comparing references, so exactly the tapped
                // decorator stays checked.
                for (int i = 0; i < listItems.count(); i++) {
                    BaseAddressDecorator customer = (BaseAddressDecorator) listItems.getItem(i);
                    customer.setChecked(listItems.getItem(i) == selectedDecorator);
                }
                // Forces the list views to be rebuilt so each radio button is redrawn from its
                // item's checked flag.
                listAdapter.notifyDataSetInvalidated();
                aliasEdit.setText(item.getData().toString());
            }
        }
    };

    private DataChangeListener dataChangedListener;

    /**
     * The listener may be null, as with the no-argument constructor; notifyDataChanged then does
     * nothing.
     */
    public BaseAddressEditFragment(DataChangeListener listener) {
        dataChangedListener = listener;
    }

    /**
     * Used when the system recreates the fragment; no listener is set.
     */
    public BaseAddressEditFragment() {
        this(null);
    }

    private void buildDataSource() {
        // selectedAddress.address is non-null whenever arguments were given, because onCreate
        // creates an empty Address, so the default ship-to or bill-to lookup runs only when it is
        // still null.
        Address selectedAddr = selectedAddress.address;
        if (selectedAddr == null) {
            if (isShipTo) {
                selectedAddr = businessPartner.AllAddress
                        .findDefaultShipTo(businessPartner.ShipToDef);
            } else {
                selectedAddr = businessPartner.AllAddress
                        .findDefaultBillTo(businessPartner.BillToDef);
            }
        }

        listItems.clear();
        for (Iterator iterator = addresses.iterator(); iterator.hasNext();) {
            Address address = (Address) iterator.next();
            BaseAddressDecorator decorator = new BaseAddressDecorator(address);

            // Items are matched by Name, not by reference; if several addresses share that name,
            // all are checked and the last one becomes selectedDecorator.
            if (address.Name.equals(selectedAddr.Name)) {
                decorator.setChecked(true);
                selectedDecorator = decorator;
            } else {
                decorator.setChecked(false);
            }

            // Every item reports radio clicks to the same addressListener, which keeps the single
            // selection.
            decorator.setAddressSelectedListener(addressListener);
            listItems.addItem(decorator);
        }
    }

    private void notifyDataChanged() {
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged(selectedAddress, this);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.inspect_address, null);

        TextView title = (TextView) rootView.findViewById(R.id.title);
        if (isShipTo) {
            title.setText(ResourceHelper.getString2(R.string.SALESORDER_SHIPTO));
        } else {
            title.setText(ResourceHelper.getString2(R.string.SALESORDER_BILLTO));
        }

        aliasEdit = (EditText) rootView.findViewById(R.id.textEditValue);
        // Shows the alias passed in the arguments, before the user changes it.
        aliasEdit.setText(selectedAddress.alias);
        aliasEdit.setFocusable(true);
        aliasEdit.requestFocus();

        return rootView;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected void getData() {
        businessPartner.get(getDataAccessListener());
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        if (args != null) {
            businessPartner.CardCode = args.getString("Card_Code");
            selectedAddress.address = (Address) args
                    .getSerializable("SalesDocument_Address");

            // Guarantees an Address object exists so AddressType can be set below.
            if (selectedAddress.address == null) {
                selectedAddress.address = new Address();
            }

            selectedAddress.alias = args.getString("SalesDocument_Address_Alias");
            isShipTo = args.getBoolean("Is_ShipTo");

            // Marks the address type "S" for ship-to or "B" for bill-to, following isShipTo.
            if (isShipTo) {
                selectedAddress.address.AddressType = "S";
            } else {
                selectedAddress.address.AddressType = "B";
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem doneAction = menu.add(1, 1, 1,
                R.string.COMMON_DONE);
        doneAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        doneAction.setIcon(R.drawable._navigation_accept);
        // Done stays disabled until the partner has loaded; onDataAccessSuccess invalidates the
        // menu so this is evaluated again after loading.
        doneAction.setEnabled(businessPartner.isLoaded());
        doneAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // save alias
                selectedAddress.alias = aliasEdit.getText().toString();

                // save address
                for (int i = 0; i < listItems.count(); i++) {
                    BaseAddressDecorator customer = (BaseAddressDecorator) listItems.getItem(i);
                    // The first checked item wins; if none is checked, the address received in the
                    // arguments is kept.
                    if (customer.isChecked()) {
                        selectedAddress.address = (Address) customer.getData();
                        break;
                    }
                }
                // The listener gets the alias and address first, then the fragment is popped and
                // the soft keyboard is hidden using the window token of the currently focused
                // view.
                notifyDataChanged();
                getActivity().getSupportFragmentManager().popBackStack();
                SystemServices.getInputMethodManager().hideSoftInputFromWindow(
                        getActivity().getCurrentFocus().getWindowToken(), 0);
                return false;
            }
        });
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject data) {
        super.onDataAccessSuccess(data);

        // Only a BusinessPartner result rebuilds the list; other data passed here is ignored.
        if (data instanceof BusinessPartner) {
            if (isShipTo) {
                // A missing AllAddress or ShipTo list gives an empty list, so no items are shown
                // and Done saves only the alias.
                if (businessPartner.AllAddress == null
                        || businessPartner.AllAddress.ShipTo == null) {
                    addresses = new ArrayList();
                } else {
                    addresses = businessPartner.AllAddress.ShipTo;
                }
            } else {
                if (businessPartner.AllAddress == null
                        || businessPartner.AllAddress.BillTo == null) {
                    addresses = new ArrayList();
                } else {
                    addresses = businessPartner.AllAddress.BillTo;
                }
            }

            // Rebuilds the items from the chosen list, then the options menu is refreshed so Done
            // becomes enabled.
            buildDataSource();

            // update options menu because of data may be changed.
            invalidateOptionsMenu();
        }
    }
}
