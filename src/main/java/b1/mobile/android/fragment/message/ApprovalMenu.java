/*
 * Drives an approval header and a sliding toolbar. display fills in the header text and shows it.
 * hide removes the header and, through mDisplayHandler, slides the toolbar up when needApprove
 * says approval is needed. When the slide-in ends, a dismiss is scheduled DISMISS_DELAY ms later;
 * it slides the toolbar down and sets it GONE. header, toolbar and needApprove must be assigned
 * before display or hide is called.
 */
package b1.mobile.android.fragment.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import b1.mobile.android.R;

public class ApprovalMenu
{
    public View header;
    public View toolbar;
    public interface INeedApprove
    {
        public boolean needApprove();
    }

    public static final int DISPLAY_DELAY = 0;					// millisecond
    static final int DISPLAY_ANIMATION_DURATION = 1000;			// millisecond
    static final int DISMISS_ANIMATION_DURATION = 1000;			// millisecond
    static final int DISMISS_DELAY = 5000;						// millisecond
    INeedApprove needApprove;
    /**
     * Both animations move the view by its own height: dismiss goes from 0 to 1, sliding it down
     * out of place, and display goes from 1 to 0, sliding it up into place.
     */
    Animation mDismissAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
    Animation mDisplayAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
    /**
     * Handler(Callback) binds to the Looper of the thread that constructs it, so the menu must be
     * created on a thread with a Looper, normally the UI thread.
     */
    Handler mDismissHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            toolbar.startAnimation(mDismissAnimation);
            return false;
        }
    });

    public Handler mDisplayHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // The toolbar is shown only when approval is needed and the toolbar is currently GONE.
            // Calling hide again while it is visible or sliding out therefore does not restart the
            // animation.
            if (needApprove.needApprove())
            if (toolbar.getVisibility() == View.GONE)
            {
                toolbar.setVisibility(View.VISIBLE);

                toolbar.startAnimation(mDisplayAnimation);
            }
            return false;
        }
    });

    Animation.AnimationListener mDismissListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            toolbar.setVisibility(View.GONE);
        }
    };

    Animation.AnimationListener mDisplayListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            toolbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Each completed slide-in schedules one dismiss 5000 ms later.
            mDismissHandler.sendEmptyMessageDelayed(0, DISMISS_DELAY);
        }
    };

    ApprovalMenu()
    {
        mDismissAnimation.setDuration(DISMISS_ANIMATION_DURATION);
        mDismissAnimation.setAnimationListener(mDismissListener);
        mDisplayAnimation.setDuration(DISPLAY_ANIMATION_DURATION);
        mDisplayAnimation.setAnimationListener(mDisplayListener);
    }

    public void display(String title, String mesg)
    {
        TextView titleText = (TextView)header.findViewById(R.id.title);
        TextView desText = (TextView)header.findViewById(R.id.subtitle);
        titleText.setText(title);
        desText.setText(mesg);
        header.setVisibility(View.VISIBLE);
    }

    public void hide()
    {
        header.setVisibility(View.GONE);
        mDisplayHandler.sendEmptyMessageDelayed(0, DISPLAY_DELAY);
    }
}
