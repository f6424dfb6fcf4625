/*
 * Shows the report selection criteria as a list inside an alert dialog. onCreate builds the items
 * through the builder, and onCreateDialog inflates a list view bound to the resulting adapter,
 * with cancel and OK buttons. Tapping an interactive row opens its navigation target's fragment,
 * but only when that fragment is a DialogFragment. The paramBuilder and params fields are not
 * assigned in this class, so they must be set before onCreate runs.
 */
package b1.mobile.android.fragment.analytics;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.IGenericListItem;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.NavigationTarget;
import app.mobile.util.ResourceHelper;

import callbacks.DataChangeListener;

import java.util.List;

public class CrystalReportParamListFragment2 extends DialogFragment implements DataChangeListener
{

    /**
     * Package-private fields filled in by whoever creates the fragment; itemCollection and adapter
     * are derived from them.
     */
    CrystalReportParamGroupBuilder paramBuilder;
    GroupListItemCollection itemCollection;
    GenericListAdapter adapter;
    List params;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Items and adapter are built only on a first creation; an instance restored from saved
        // state skips this step.
        if (savedInstanceState == null)
        {
            itemCollection = this.paramBuilder.setParams(params).buildItems();
            adapter = new GenericListAdapter(itemCollection);
        }
    }

    /**
     * Change notifications are accepted but ignored.
     */
    @Override
    public void onDataChanged(Object data, Object source)
    {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(ResourceHelper.getString2(R.string.REPORT_SELECTION_CRITERIA));
        builder.setNegativeButton(android.R.string.cancel, new OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Cancel goes through the fragment's onCancel with this dialog.
                onCancel(dialog);
            }

        });
        // OK has no action of its own; the alert dialog dismisses itself when the button is
        // pressed.
        builder.setPositiveButton(android.R.string.ok, new OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }

        });
        RelativeLayout rll = (RelativeLayout) this.getActivity().getLayoutInflater().inflate(R.layout.report_param_dialog, null);
        final ListView listViewParam = (ListView) rll.findViewById(R.id.ReportParamList);
        listViewParam.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes itemCollection directly, which matches the row order
                // because the adapter wraps that same collection.
                IGenericListItem item = itemCollection.getItem(position);
                // Non-interactive rows, rows without a target and targets that yield no fragment
                // are ignored.
                if (InteractiveListItem.class.isInstance(item) == false)
                {
                    return;
                }
                InteractiveListItem currentItem = (InteractiveListItem) item;
                NavigationTarget target = currentItem.getFragmentCreator();
                if (target == null)
                {
                    return;
                }
                Fragment currentFragment = target.getFragment();
                if (currentFragment == null)
                {
                    return;
                }
                // Other fragment types are ignored; a dialog fragment is shown under the tag
                // "TAG_DIALOG".
                if (currentFragment instanceof DialogFragment)
                {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ((DialogFragment) currentFragment).show(ft, "TAG_DIALOG");
                }
            }
        });
        listViewParam.setAdapter(adapter);
        builder.setView(rll);
        return builder.create();
    }
}
