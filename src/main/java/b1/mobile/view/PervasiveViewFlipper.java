/*
 * View flipper that draws a row of page dots over its children, blue for the displayed child and
 * gray for the rest. Moving to the next or previous child slides in the direction of travel.
 */
package b1.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import b1.mobile.android.R;

public class PervasiveViewFlipper extends ViewFlipper
{
    Paint paint = new Paint();

    public PervasiveViewFlipper(Context context, AttributeSet atts)
    {
        super(context, atts);
        setPersistentDrawingCache(ViewGroup.PERSISTENT_ALL_CACHES);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        float dotRadius = 5.0f;
        float betweenPadding = 10.0f;
        float circleRealDiameter = 2 * dotRadius + betweenPadding;

        // Each dot takes 20 px, two radii plus padding. Example: width 400 with 3 children gives
        // x_st 200 - 30 = 170, so dots are drawn at 170, 190 and 210, 15 px above the bottom.
        float x_st = getWidth() / 2 - getChildCount() * circleRealDiameter / 2.0f;
        float y = getHeight() - 15;

        canvas.save();
        for (int i = 0; i < getChildCount(); ++i)
        {
            if (i == this.getDisplayedChild())
                paint.setColor(Color.BLUE);
            else
                paint.setColor(Color.GRAY);
            canvas.drawCircle(x_st, y, dotRadius, paint);
            x_st += circleRealDiameter;
        }

        canvas.restore();
    }

    @Override
    public void showNext()
    {
        // The animations are set on every call because next and previous need opposite directions.
        this.setInAnimation(getContext(), R.anim.slide_in_right);
        this.setOutAnimation(getContext(), R.anim.slide_out_left);
        super.showNext();
    }

    @Override
    public void showPrevious()
    {
        this.setInAnimation(getContext(), R.anim.slide_in_left);
        this.setOutAnimation(getContext(), R.anim.slide_out_right);
        super.showPrevious();
    }
}
