/*
 * Screen for naming a photo and adding it as an attachment. The image is either decoded from the
 * file path in the arguments or taken from a bitmap posted to the shared BitmapViewModel, and is
 * then scaled and rotated. The Done button, enabled only while the name is non-empty, runs save:
 * it checks the name, writes the bitmap as PNG to the attachment's path, then uploads through
 * UploadAttachmentDAO. On that first success the attachment record is saved through
 * AddAttachmentDAO, and countOfSuccess tells the two callbacks apart. After the second success the
 * listener receives the attachment and the screen pops back; any failure deletes the attachment.
 */
package b1.mobile.android.fragment.attachment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import b1.mobile.android.R;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.annotation.Title;
import b1.mobile.dao.DataAccessObjectFactory;
import b1.mobile.dao.attachment.AddAttachmentDAO;
import b1.mobile.dao.attachment.UploadAttachmentDAO;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.http.InternalServerError;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.Logger;
import app.mobile.util.ResourceHelper;

import callbacks.DataChangeListener;

import app.bitmap.BitmapViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@Title(dynamic = "getTitle")
public class AddAttachmentFragment extends Fragment implements IDataAccessListener
{
    public static final String ATTACHMENT = "attachment";
    public static final String IMAGE_PATH = "image_path";
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, compared against the bitmap's in-memory byte count
     * rather than the written file size.
     */
    private final long MAX_SIZE = 50 * 1024 * 1024;
    private EditText editText;
    private Attachment attachment;
    private String imagePath;
    private ImageView imageView;
    private Bitmap imageBitMap;
    private BitmapViewModel sharedViewModel;
    /**
     * Values of countOfSuccess that mark the upload callback and the record-save callback.
     */
    private final static int FIRST_ACCESS = 1;
    private final static int SECOND_ACCESS = 2;
    protected View mIndicator = null;
    protected int countOfSuccess = 0;
    private MenuItem saveMenu;

    private DataChangeListener listener;

    /**
     * If decoding fails and returns null, scaleBitmap throws, the error is logged here and
     * imageBitMap stays null; save then refuses to continue.
     */
    private void loadImage(String attachmentPath)
    {
        try
        {
            imageBitMap = BitmapFactory.decodeFile(attachmentPath, new BitmapFactory.Options());

            scaleBitmap();
            rotate();
        }
        catch (Exception e)
        {
            Logger.error(e, e.getMessage());
        }
    }


    /**
     * Used for a bitmap already placed in imageBitMap by the view model observer.
     */
    private void loadImage()
    {
        try
        {
            scaleBitmap();
            rotate();
        }
        catch (Exception e)
        {
            Logger.error(e, e.getMessage());
        }
    }

    public AddAttachmentFragment(DataChangeListener listener)
    {
        this.listener = listener;
    }

    /**
     * Rejects a name containing any of the 20 listed characters, including '.', '/' and full-width
     * punctuation; for example, "scan.01" fails on '.'. An empty name passes here, but the Done
     * button stays disabled while the name is empty.
     */
    private boolean isValidFileName(String fileName)
    {
        char[] symbols = new char[] { '\"', '.', ',', '~', '!', '#', '$', '%', '^', '&', '*', '(', ')', '<', '>', '?', '|', '。', '，', '/' };
        for (int k = 0; k < 20; ++k)
        {
            if (fileName.indexOf(symbols[k]) >= 0)
            {
                return false;
            }
        }

        return true;
    }


    public String getTitle()
    {
        return ResourceHelper.getString2(R.string.ADD_ATTACHMENT);
    }

    protected boolean isNameNonEmpty()
    {
        return !editText.getText().toString().isEmpty();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        sharedViewModel = new ViewModelProvider(requireActivity()).get(BitmapViewModel.class);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        // The arguments must carry the attachment under ATTACHMENT; the image path may be absent.
        attachment = (Attachment) args.getSerializable(ATTACHMENT);
        imagePath = args.getString(IMAGE_PATH);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu is cleared so that only the Done item remains. It starts disabled until a name
        // is typed.
        menu.clear();
        saveMenu = menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, R.string.COMMON_DONE);
        saveMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        saveMenu.setIcon(R.drawable._navigation_accept);
        saveMenu.setEnabled(false);
        saveMenu.setOnMenuItemClickListener(new OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                save();
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.add_attachment, null);

        editText = (EditText) view.findViewById(R.id.imageName);

        editText.setFocusable(true);
        editText.setHint(ResourceHelper.getString2(R.string.PHOTO_NAME));
        editText.requestFocus();
        editText.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged(Editable s)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // saveMenu is assigned in onCreateOptionsMenu, and each edit of the name
                // re-enables or disables it.
                saveMenu.setEnabled(isNameNonEmpty());
            }

        });
        imageView = (ImageView) view.findViewById(R.id.image);
        // A non-empty path means the image is loaded from a file; otherwise the fragment waits for
        // a bitmap from the shared view model.
        if (imagePath != null && !imagePath.isEmpty())
        {
            loadImage(imagePath);
            imageView.setImageBitmap(imageBitMap);
        }
        else
            sharedViewModel.getBitmapData().observe(getViewLifecycleOwner(), bitmap -> {
                if (bitmap != null)
                {
                    imageBitMap = (Bitmap) bitmap;
                    loadImage();
                    imageView.setImageBitmap(imageBitMap);
                }
            });
        mIndicator = view.findViewById(R.id.indicator);
        countOfSuccess = 0;
        return view;
    }

    @Override
    public void onDataAccessFailed(IBusinessObject data, Throwable error)
    {
        // Server errors are shown as an alert. Other errors are forwarded to MainActivity's
        // listener when that is the host.
        if (InternalServerError.class.isInstance(error))
        {
            ((BaseActivity) this.getActivity()).showAlertDialog(ResourceHelper.getString2(R.string.DI_ERROR), error
                    .getMessage(), null);
        }
        else
        {
            if (this.getActivity() != null && MainActivity.class.isInstance(this.getActivity()))
            {
                ((MainActivity) this.getActivity()).getDataAccessListener().onDataAccessFailed(data, error);
            }
        }
        // The attachment is deleted after a failure in either step; a delete error is only logged.
        try
        {
            attachment.delete();
        }
        catch (IOException e)
        {
            Logger.error(e, e.getMessage());
        }
        mIndicator.setVisibility(View.GONE);

    }

    @Override
    public void onDataAccessSuccess(IBusinessObject data)
    {
        countOfSuccess++;
        // save resets the counter to zero, so the first success is the upload. That callback
        // starts the record save with this same listener, so its success arrives as the second.
        if (FIRST_ACCESS == countOfSuccess)
        {

            DataAccessObjectFactory.getInstance(AddAttachmentDAO.class).save(attachment, this);

        }
        else if (SECOND_ACCESS == countOfSuccess)
        {

            mIndicator.setVisibility(View.INVISIBLE);
            Toast.makeText(this.getActivity(), ResourceHelper.getString2(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
            listener.onDataChanged(attachment, this);//return the saved attachment
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onPostDataAccess()
    {
    }

    @Override
    public void onPreDataAccess()
    {
    }

    public void rotate()
    {
        ExifInterface exif;
        try
        {
            exif = new ExifInterface(imagePath);
            // The default value 1 means normal orientation; any value other than the three
            // rotations leaves the bitmap unchanged.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateBitmap(270);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateBitmap(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateBitmap(90);
                    break;
            }
        }
        catch (IOException e)
        {
            Logger.error(e, e.getMessage());
        }

    }

    public void rotateBitmap(float degree)
    {
        Matrix mtx = new Matrix();

        mtx.postRotate(degree);
        // Replaces the field with a rotated, filtered copy covering the whole bitmap.
        imageBitMap = Bitmap.createBitmap(imageBitMap, 0, 0, imageBitMap.getWidth(), imageBitMap.getHeight(), mtx, true);
    }

    public void save()
    {

        String name = editText.getText().toString();
        if (isValidFileName(name) == false)
        {
            ((BaseActivity) this.getActivity()).showAlertDialog(ResourceHelper.getString2(R.string.FAILED_TO_ADD_ATTACHMENT), ResourceHelper.getString2(R.string.ILLEGAL_CHARACTER), null);
            return;
        }
        if (imageBitMap == null)
        {
            ((BaseActivity) this.getActivity()).showAlertDialog(ResourceHelper.getString2(R.string.DI_ERROR), ResourceHelper.getString2(R.string.FAILED_TO_ADD_ATTACHMENT), null);
            return;
        }

        attachment.FileName = name;
        // The PNG extension matches the compress format used below.
        attachment.FileExt = "png";

        mIndicator.setVisibility(View.VISIBLE);
        try
        {


            File picFile = new File(attachment.getAttachmentPath());

            // An existing file at the path is replaced.
            if (picFile.exists() == true)
            {
                picFile.delete();
            }

            picFile.createNewFile();



            FileOutputStream fOut = new FileOutputStream(picFile);

            // PNG is lossless, so the quality argument of 100 is ignored.
            imageBitMap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();

            // The check runs after the file is written. After scaling, a 1024x768 ARGB_8888 bitmap
            // is 1024 * 768 * 4 = 3,145,728 bytes, far below the limit. When the limit is exceeded
            // the screen is cleared and closed with no upload.
            if (imageBitMap.getByteCount() > MAX_SIZE)
            {
                ((BaseActivity) this.getActivity()).showAlertDialog(ResourceHelper.getString2(R.string.FAILED_TO_ADD_ATTACHMENT), ResourceHelper.getString2(R.string.ILLEGAL_PICTURE_SIZE), null);
                imageView.setImageBitmap(null);
                editText.setText(null);
                getFragmentManager().popBackStack();
                return;
            }
        }
        catch (IOException e)
        {
            ((BaseActivity) this.getActivity()).showAlertDialog(ResourceHelper.getString2(R.string.DI_ERROR), ResourceHelper.getString2(R.string.FAILED_TO_ADD_ATTACHMENT), null);
            Logger.error(e, e.getMessage());
            return;
        }

        // Reset so that the upload's callback counts as the first access.
        countOfSuccess = 0;
        DataAccessObjectFactory.getInstance(UploadAttachmentDAO.class).save(attachment, this);

    }

    public void scaleBitmap()
    {
        // This local pixel limit hides the byte-limit field of the same name.
        float MAX_SIZE = 1024;
        float originalHeight = imageBitMap.getHeight();
        float originalWidth = imageBitMap.getWidth();
        float factor = originalWidth / originalHeight;
        float newWidth = originalWidth, newHeight = originalHeight;
        // The longer side is brought down to 1024 and the aspect ratio is kept. For 3000x2000,
        // factor is 1.5, so the height becomes 2000 * 1024 / 3000 = 682.67, truncated to 682, and
        // the width becomes 1024. A 2048x2048 image becomes 1024x1024.
        if (originalHeight > MAX_SIZE || originalWidth > MAX_SIZE)
        {

            if (factor < 1)
            {
                newWidth = originalWidth * (MAX_SIZE / originalHeight);
                newHeight = MAX_SIZE;
            }
            else if (factor > 1)
            {
                newHeight = originalHeight * (MAX_SIZE / originalWidth);
                newWidth = MAX_SIZE;

            }
            else
            {
                newWidth = newHeight = MAX_SIZE;
            }
        }

        // Images within the limit still pass through here at their own size.
        imageBitMap = Bitmap.createScaledBitmap(imageBitMap, (int) newWidth, (int) newHeight, false);

    }


}
