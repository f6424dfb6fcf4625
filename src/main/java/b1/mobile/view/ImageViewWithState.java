/*
 * Image view that tints itself from the primary_icon_color state list each time its drawable state
 * changes, and uses blue_light when no entry matches the current state.
 */
package b1.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import b1.mobile.android.R;

/**
 * Customizes the {@link ImageView} color based on the container drawable states.
 */
public class ImageViewWithState extends ImageView
{
    public ImageViewWithState(Context context)
    {
        super(context);
    }

    public ImageViewWithState(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    public ImageViewWithState(Context context, AttributeSet attributeset, int defStyle)
    {
        super(context, attributeset, defStyle);
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        // The filter is recomputed from getDrawableState after super has updated the state, and
        // invalidate redraws the view with the new tint.
        setColorFilter(getResources().getColorStateList(R.color.primary_icon_color).getColorForState(getDrawableState(), getResources().getColor(R.color.blue_light)));
        invalidate();
    }
}
