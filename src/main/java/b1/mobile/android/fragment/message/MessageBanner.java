package b1.mobile.android.fragment.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import b1.mobile.android.R;

/**
 * Controller for the message view
 */
public class MessageBanner {

	/**
	 * Checked each time a scheduled show runs. Returning false leaves the banner hidden.
	 */
	public interface VisibilityGate {
		boolean canShow();
	};

	/** Main view are of the message view */
	public View bannerView;

	/**
	 * Root view
	 */
	public View rootView;

	/** Animation for hiding the message area */
	Animation slideDownAnimation = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
			0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 1.0f);

	/** Animation for showing the message area */
	Animation slideUpAnimation = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
			0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
			Animation.RELATIVE_TO_SELF, 0.0f);

	/**
	 * Callback to listen the slide down animation stop so that we can set the
	 * message view GONE
	 */
	Animation.AnimationListener hideOnEndListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation arg0) {

		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			// GONE is set only after the slide-down ends, so the banner stays visible while it
			// moves out.
			bannerView.setVisibility(View.GONE);
		}
	};

	/**
	 * Gate for the global constraint on whether message view can be shown
	 */
	VisibilityGate visibilityGate;

	/**
	 * Handler that starts the hide animation of the message area
	 */
	Handler showHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			// Runs 5000 ms after the slide-up ends, so a shown banner stays fully up for five
			// seconds and then slides down over one second.
			bannerView.startAnimation(slideDownAnimation);
			return false;
		}
	});

	/**
	 * Handler that shows the message area if the gate allows it
	 */
	public Handler scheduleShowHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			if (visibilityGate.canShow()) {
				// Only a GONE banner is animated in. A banner that is visible or still sliding
				// down ignores the request instead of restarting.
				if (bannerView.getVisibility() == View.GONE) {
					bannerView.setVisibility(View.VISIBLE);
					bannerView.startAnimation(slideUpAnimation);
				}
			}
			return false;
		}
	});

	/** animation callback to schedule hide on the end */
	Animation.AnimationListener showOnStartListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation arg0) {
			bannerView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			// The hide is queued only when the show animation ends, so the 1000 ms slide-up
			// finishes before the five-second wait starts.
			showHandler.sendEmptyMessageDelayed(0, 5000L);
		}
	};

	/**
	 * Both slides move the view by its own full height over 1000 ms. Slide-down sets GONE at its
	 * end, and slide-up queues the hide.
	 */
	MessageBanner() {
		slideDownAnimation.setDuration(1000);
		slideDownAnimation.setAnimationListener(hideOnEndListener);
		slideUpAnimation.setDuration(1000);
		slideUpAnimation.setAnimationListener(showOnStartListener);
	}

	/**
	 * Show title and text in the root view
	 * 
	 * @param titileText
	 * @param contentText
	 */
	public void showMessage(String titileText, String contentText) {
		// rootView must be set and must contain views with the title and subtitle ids before this
		// is called.
		TextView messageTitle = (TextView) rootView.findViewById(R.id.title);
		TextView message = (TextView) rootView.findViewById(R.id.subtitle);
		messageTitle.setText(titileText);
		message.setText(contentText);
		rootView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hide the root view and schedule showing the message area
	 */
	public void hide() {
		rootView.setVisibility(View.GONE);
		// Even with a zero delay, the show runs on a later pass of the looper of the thread that
		// built this object, not inside this call.
		scheduleShowHandler.sendEmptyMessageDelayed(0, 0);
	}

}
