/*
 * Loads bitmaps into ImageViews on background AsyncTasks, while subclasses do the actual decoding
 * in loadBitmap. loadImage cancels any earlier task bound to the same view for different data. It
 * then installs an AsyncDrawable that shows the placeholder and holds a weak link to the new task,
 * and that drawable is how a view is later mapped back to its task. A finished task shows its
 * bitmap only if the view still carries that same task. A shared lock and paused flag let callers
 * hold pending tasks before they load and release them with setPaused(false).
 */
package app.mobile.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.FileDescriptor;
import java.lang.ref.WeakReference;

public abstract class AsyncImageLoader {
	
	private int imageSize;
	private Resources resources;
	private Bitmap placeholder;
	/**
	 * When true, showBitmap fades the bitmap in over 200 ms instead of swapping it in at once.
	 */
	private boolean useTransition = true;
	private boolean paused = false;
	/**
	 * Monitor guarding paused: background tasks wait on it, and setPaused(false) or a cancelled
	 * task's finishCancelled wakes them.
	 */
	private final Object lock = new Object();
	
	protected AsyncImageLoader(Context context, int imageSize) {		
		this.resources = context.getResources();
		this.imageSize = imageSize;
	}
	
	/**
	 * Picks an inSampleSize from bounds already read into options. It starts from the smaller of
	 * the two rounded dimension ratios, then raises it until the decoded pixel count is at most
	 * twice the requested area. Example: a 2000x1000 image with a 200x200 request gives ratios 10
	 * and 5, so it starts at 5; 2,000,000 / 25 = 80,000, which is not above the 80,000 cap, so the
	 * result is 5. An image already within the request stays at 1.
	 */
	public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    int sampleSize = 1;		
		final int height = options.outHeight;
	    final int width = options.outWidth;
	    
	    if (height > reqHeight || width > reqWidth) {		        
	        final int heightRatio = Math.round((float) height / (float) reqHeight);
	        final int widthRatio = Math.round((float) width / (float) reqWidth);		        
	        sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;			        
	        final float totalPixels = width * height;			        	        
	        final float totalReqPixelsCap = reqWidth * reqHeight * 2;			        	        
	        while (totalPixels / (sampleSize * sampleSize) > totalReqPixelsCap)
	            sampleSize++;		        
	    }
	    
	    return sampleSize;
	}
	
	private static class AsyncDrawable extends BitmapDrawable {
		/**
		 * Weak, so the drawable left in a view does not keep a finished or abandoned task alive.
		 */
		private final WeakReference taskRef;
		
		public AsyncDrawable(Resources res, Bitmap bitmap, LoadImageTask task) {
			super(res, bitmap);
			taskRef = new WeakReference(task);			
		}
		
		public LoadImageTask getTask() {
			return (LoadImageTask) taskRef.get();
		}		
	}
	
	/**
	 * Returns false when the view's current task is already loading equal data, so the caller
	 * starts nothing new. Otherwise it cancels a task loading other or not-yet-known data and
	 * returns true, which is also the result when the view has no task.
	 */
	public static boolean cancelPotentialLoad(Object data, ImageView imageView) {
		final LoadImageTask loadTask = getBitmapWorkerTask(imageView);
		
		if (loadTask != null) {
			final Object oldId = loadTask.data;
			if (oldId == null || !oldId.equals(data)) {
				loadTask.cancel(true);
			}
			else {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Two passes on the same descriptor: the first reads only the bounds to size the sample, and
	 * the second decodes the subsampled bitmap.
	 */
	public static Bitmap decodeSampledBitmap(FileDescriptor fd, int reqWidth, int reqHeight) {
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFileDescriptor(fd, null, options);	    
	    options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFileDescriptor(fd, null, options);
	}
	
	protected abstract Bitmap loadBitmap(Object data);
	
	private class LoadImageTask extends AsyncTask {		
		private Object data;
		private final WeakReference imageViewRef;
		
		public LoadImageTask(ImageView imageView) {
			imageViewRef = new WeakReference(imageView);			
		}
		
		@Override
		protected Bitmap doInBackground(Object... params) {
			// Stored so cancelPotentialLoad can compare it with a later request for the same view.
			data = params[0];
			final String dataString = String.valueOf(data);
			Bitmap bitmap = null;			
			synchronized (lock) {
				// Blocks while paused. An interrupt is swallowed and the loop re-checks, so only
				// unpausing or cancellation lets it out.
				while (paused && !isCancelled())
					try {
						lock.wait();
					} catch (InterruptedException e) { }
			}			
			// Skips the load if the task was cancelled or the view has since been given to another
			// task.
			if (!isCancelled() && getAttachedImageView() != null)			
				bitmap = loadBitmap(params[0]);

			return bitmap;
		}
		
		@Override
		protected void onPostExecute(Object value) {
			displayResult((Bitmap)value);
		}
		
		@Override
		protected void onCancelled(Object value) {
			finishCancelled((Bitmap)value);	
		}
		
		/**
		 * Returns the view only while its drawable still points back to this task, and null once
		 * the view was recycled or collected.
		 */
		private ImageView getAttachedImageView() {
			final ImageView imageView = (ImageView) imageViewRef.get();
			final LoadImageTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
			
			if (this == bitmapWorkerTask)
				return imageView;
				
			return null;
		}
		
		protected void displayResult(Bitmap bitmap) {
			// A cancelled result is never shown, even if it arrived.
			if (isCancelled())
				bitmap = null;
			final ImageView imageView = getAttachedImageView();
			if (bitmap != null && imageView != null)
				showBitmap(imageView, bitmap);			
		}
		
		protected void finishCancelled(Bitmap bitmap) {
			super.onCancelled(bitmap);	
			synchronized (lock) {
				// Wakes every waiting task so that a cancelled one blocked on pause can see
				// isCancelled and exit.
				lock.notifyAll();			
			}
		}
	}
	
	private static LoadImageTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getTask();
			}
		}
		return null;
	}
	
	private void showBitmap(ImageView imageView, Bitmap bitmap) {
		if (useTransition) {
			int transparent = resources.getColor(android.R.color.transparent);
			final ColorDrawable colorDrawable = new ColorDrawable(transparent);
			final Drawable[] drawables = {colorDrawable, new BitmapDrawable(resources, bitmap)};
			final TransitionDrawable transitionDrawable = new TransitionDrawable(drawables);
			// The current drawable (usually the placeholder) moves to the background so it stays
			// visible behind the fade from transparent.
			imageView.setBackgroundDrawable(imageView.getDrawable());
			imageView.setImageDrawable(transitionDrawable);
			transitionDrawable.startTransition(200);
		}
		else {
			imageView.setImageBitmap(bitmap);
		}
	}
	
	public int getImageSize() {
		return imageSize;
	}
	
	public void loadImage(Object data, ImageView imageView) {
		// Null data shows the placeholder directly with no task; the placeholder is null until
		// setPlaceholder is called.
		if (data == null)
			imageView.setImageBitmap(placeholder);
		else if (cancelPotentialLoad(data, imageView)) {
			// The task is bound to the view before execute, so getAttachedImageView sees it once
			// the background work runs.
			final LoadImageTask loadTask = new LoadImageTask(imageView);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(resources, placeholder, loadTask);
			imageView.setImageDrawable(asyncDrawable);
			loadTask.execute(data);
		}
	}	
	
	public void setPlaceholder(int resId) {
		placeholder = BitmapFactory.decodeResource(resources, resId);
	}
		
	public void setPaused(boolean paused) {
		synchronized (lock) {
			this.paused = paused;
			// Only unpausing wakes waiters; pausing just makes later tasks block.
			if (!paused)
				lock.notifyAll();
		}
	}
}
