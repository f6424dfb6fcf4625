/*
 * Shows a title/value row whose value is read from a business object field each time the row is
 * bound, so edits made elsewhere appear on the next redraw.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.Logger;

import java.lang.reflect.Field;

public class MBOFieldListItem extends TitleValueListItem
{
    private IBusinessObject mbo;
    private Field field;

    public MBOFieldListItem(String title, IBusinessObject mbo, Field field)
    {
        // Chains to the class-based constructor with no target class or bundle and isNewTask
        // false.
        this(title, mbo, field, null, null, false);
    }

    public MBOFieldListItem(String title, IBusinessObject mbo, Field field, Class<? extends Fragment> clazz, Bundle data, boolean isNewTask)
    {
        super(title, null, clazz, data, isNewTask);

        this.mbo = mbo;
        this.field = field;
    }

    public MBOFieldListItem(String title, IBusinessObject mbo, Field field, Fragment fragment)
    {
        super(title, null, fragment);

        this.mbo = mbo;
        this.field = field;
    }

    private void refreshValue()
    {
        try
        {
            Object dataObj = field.get(mbo);
            // A null field value shows as an empty string; on a reflection error the previous
            // value is kept, which is null before the first success.
            this.value = (dataObj != null) ? dataObj.toString() : "";
        }
        catch (Exception e)
        {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void prepareView(View view)
    {
        refreshValue();
        super.prepareView(view);
    }

    public void updateTitle(String title){
        this.title = title;
    }
}
