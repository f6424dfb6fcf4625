package app.bitmap;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Hands a picture taken or picked in one fragment to another of the same activity.
 */
public class BitmapViewModel extends ViewModel
{
    private final MutableLiveData<Bitmap> bitmapData = new MutableLiveData<Bitmap>();

    public void setBitmap(Bitmap bitmap)
    {
        bitmapData.setValue(bitmap);
    }

    public LiveData<Bitmap> getBitmapData()
    {
        return bitmapData;
    }
}
