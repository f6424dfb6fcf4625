/*
 * Shows a picture in a translucent dialog built from the dialog_picture layout. The bitmap field
 * must be assigned before the dialog is created; if it is null, the image view is left empty.
 */
package b1.mobile.android.fragment.inventory;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import b1.mobile.android.R;

public class InventoryPictureDialog extends DialogFragment{

	ImageView imageView = null;
	
	/**
	 * This is read only once, in onCreateDialog, so assigning it after the dialog exists does not
	 * change the image already shown.
	 */
	Bitmap bitmap = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		return view;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.TranslucentDialog);
		// No parent exists yet, so the layout is inflated with a null root and then attached as
		// the dialog's content.
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_picture, null);
		dialog.setContentView(view);
		
		imageView = (ImageView)view.findViewById(R.id.image);
		
		if (bitmap != null){
			imageView.setImageBitmap(bitmap);
		}
		
		return dialog;
	}
}
