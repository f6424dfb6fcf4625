/*
 * Horizontal three-panel layout whose children are captured in order once inflation finishes.
 * hideFirstView fixes each panel to a pixel width, slides all three left by the first panel's
 * width and shrinks the second to that width, so the second takes the first's place. showFirstView
 * slides them back and widens the second again. showFirstView relies on widths saved by an earlier
 * hideFirstView, since they start at -1.
 */
package b1.mobile.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PanelLayout extends LinearLayout
{
    /**
     * Milliseconds, shared by the slides and the width animation so that they finish together.
     */
    private static final int TRANSACTION_DURATION = 500;

    private View first = null;
    private View second = null;
    private View third = null;

    private int firstWidth = -1;
    private int secondWidth = -1;
    private int secondWidthNormal = -1;

    public PanelLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public View getFirstView()
    {
        return first;
    }

    public View getSecondView()
    {
        return second;
    }

    public View getThirdView()
    {
        return third;
    }

    public void hideFirstView()
    {
        // The first call measures the second panel. Later calls take the normal width from the
        // third, which the previous call set to that width. Example: with first 300 and second
        // 500, first and second become 300, third becomes 500, all slide by -300, and the second
        // animates from 500 to 300.
        if (firstWidth == -1)
        {
            firstWidth = first.getWidth();
            secondWidthNormal = second.getWidth();
            secondWidth = second.getWidth();

            resetView(first, firstWidth);
            resetView(second, firstWidth);
            resetView(third, secondWidthNormal);
            requestLayout();
        }
        else
        {
            firstWidth = first.getWidth();
            secondWidthNormal = third.getWidth();
            secondWidth = third.getWidth();

            resetView(first, firstWidth);
            resetView(second, firstWidth);
            resetView(third, secondWidthNormal);
            requestLayout();
        }

        translateViews(firstWidth * -1, first, second, third);
        ObjectAnimator.ofInt(this, "secondViewWidth", secondWidthNormal, firstWidth)
                .setDuration(TRANSACTION_DURATION).start();
    }

    void init()
    {
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        first = getChildAt(0);
        second = getChildAt(1);
        third = getChildAt(2);
    }

    private void translateViews(int distance, View... views)
    {
        for (final View view : views)
        {
            // A hardware layer is used only during the slide and is dropped when it ends.
            // translationXBy is relative, so hide and show must alternate for the panels to return
            // to their start.
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            view.animate()
                    .translationXBy(distance)
                    .setDuration(TRANSACTION_DURATION)
                    .setListener(new AnimatorListenerAdapter()
                    {
                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            view.setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                    });
        }
    }

    /**
     * ObjectAnimator finds this setter through the property name "secondViewWidth", so renaming it
     * stops the width animation.
     */
    public void setSecondViewWidth(int width)
    {

        (getSecondView().getLayoutParams()).width = width;
        requestLayout();
    }

    public void showFirstView()
    {
        setSecondViewWidth(secondWidth);
        translateViews(firstWidth, first, second, third);
        ObjectAnimator.ofInt(this, "secondViewWidth", firstWidth, secondWidthNormal)
                .setDuration(TRANSACTION_DURATION).start();
    }

    private void resetView(View view, int width)
    {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        // Zero weight makes the LinearLayout use the fixed pixel width.
        layoutParams.weight = 0f;
    }
}
