/*
 * Builds the list rows of this package from titles, values, business objects and navigation
 * targets. The reflection-based builders look up a public field by name on the object's runtime
 * class, make it accessible, and pass the Field to the row, which later reads and writes it. If
 * any step throws, including for a missing field or a null object, the error is logged and null is
 * returned, so callers must check for null. The remaining builders forward to constructors;
 * TextListItem and TitleValueListItem have package-private constructors, so code outside this
 * package creates them through these methods.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.R;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.Logger;
import app.mobile.util.ReflectionUtil;

import java.lang.reflect.Field;

public abstract class CommonListItemFactory
{
    /**
     * Returns null when fieldName names no public field of mbo's class, or when mbo is null.
     */
    public static CheckboxListItem createCheckboxItem(String title, IBusinessObject mbo, String fieldName, CompoundButton.OnCheckedChangeListener listener)
    {
        CheckboxListItem checkboxListItem = null;

        try
        {
            // getField sees only public fields, inherited ones included; a private field with this
            // name raises NoSuchFieldException and leads to a null result.
            Field field = mbo.getClass().getField(fieldName);
            ReflectionUtil.setFieldAccessible(field, true);

            checkboxListItem = new CheckboxListItem(title, mbo, field, listener);
        }
        catch (Exception e)
        {
            Logger.error(e.getMessage());
        }

        return checkboxListItem;
    }

    public static MBOFieldListItem createMBOFieldItem(String title, IBusinessObject mbo, String fieldName)
    {
        MBOFieldListItem mboFieldListItem = null;

        try
        {
            Field field = mbo.getClass().getField(fieldName);
            ReflectionUtil.setFieldAccessible(field, true);

            mboFieldListItem = new MBOFieldListItem(title, mbo, field);
        }
        catch (Exception e)
        {
            Logger.error(e.getMessage());
        }

        return mboFieldListItem;
    }

    /**
     * Unlike createMBOFieldItem, there is no lookup and no error handling here; a null field is
     * passed straight into the row.
     */
    public static MBOFieldListItem createMBOFieldItemFromField(String title, IBusinessObject mbo, Field field)
    {
        return new MBOFieldListItem(title, mbo, field);
    }

    public static MBOFieldListItem createMBOFieldItemWithFragment(String title, IBusinessObject mbo, Field field, Fragment fragment)
    {
        return new MBOFieldListItem(title, mbo, field, fragment);
    }

    /**
     * The anonymous row replaces TextListItem.prepareView without calling super, so only
     * background level 0 and the text are applied to the view.
     */
    public static TextListItem createFragmentTextItem(String title, Fragment fragment)
    {
        return new TextListItem(title, fragment)
        {
            @Override
            public void prepareView(View view)
            {
                setViewBackgroundLevel(view, 0 );

                TextView textView = (TextView) view.findViewById(R.id.text);
                if ( textView != null ) {
                    textView.setText(getData());
                }
            }
        };
    }

    /**
     * Returns null on the same lookup failures as createCheckboxItem.
     */
    public static PlusMinusItem createPlusMinusItem(String title, IBusinessObject mbo, String fieldName)
    {
        PlusMinusItem plusMinusItem = null;

        try
        {
            Field field = mbo.getClass().getField(fieldName);
            ReflectionUtil.setFieldAccessible(field, true);

            plusMinusItem = new PlusMinusItem(title, mbo, field);
        }
        catch (Exception e)
        {
            Logger.error(e.getMessage());
        }

        return plusMinusItem;
    }

    public static SwitchListItem createSwitchItem(String title, IBusinessObject mbo, String fieldName)
    {
        // Same as createSwitchItemWithListener with no extra listener; the switch still writes to
        // the field.
        return createSwitchItemWithListener(title, mbo, fieldName, null);
    }

    public static SwitchListItem createSwitchItemWithListener(
            String title,
            IBusinessObject mbo, String fieldName,
            CompoundButton.OnCheckedChangeListener listener)
    {
        SwitchListItem switchListItem = null;

        try 
        {
            Field field = mbo.getClass().getField(fieldName);
            ReflectionUtil.setFieldAccessible(field, true);

            switchListItem = new SwitchListItem(title, mbo, field, listener);
        }
        catch (Exception e)
        {
            Logger.error(e.getMessage());
        }

        return switchListItem;
    }

    public static TextListItem createTextItem(String title)
    {
        return new TextListItem(title);
    }

    public static TextListItem createTextItemWithHolder(String title, NavigationTarget holder)
    {
        return new TextListItem(title, holder);
    }

    public static TextListItem createTextItemForFragment(String title, Class clazz, Bundle data)
    {
        // isNewTask defaults to false here; use createTextItemForFragmentOptions to pass it.
        return new TextListItem(title, clazz, data, false);
    }

    public static TextListItem createTextItemForFragmentOptions(String title, Class clazz, Bundle data, boolean isNewTask)
    {
        return new TextListItem(title, clazz, data, isNewTask);
    }

    public static TitleValueListItem createTitleValueItem(String title, String value)
    {
        return new TitleValueListItem(title, value);
    }

    public static TitleValueListItem createTitleValueItemWithFragment(String title, String value, Fragment fragment)
    {
        return new TitleValueListItem(title, value, fragment);
    }

    public static TitleValueListItem createTitleValueItemWithHolder(String title, String value, NavigationTarget holder)
    {
        return new TitleValueListItem(title, value, holder);
    }

    public static TitleValueListItem createTitleValueItemForFragment(String title, String value, Class clazz, Bundle data)
    {
        // Same defaulting as createTextItemForFragment: isNewTask is false.
        return new TitleValueListItem(title, value, clazz, data, false);
    }

    public static TitleValueListItem createTitleValueItemForFragmentOptions(String title, String value, Class clazz, Bundle data, boolean isNewTask)
    {
        return new TitleValueListItem(title, value, clazz, data,isNewTask);
    }
}
