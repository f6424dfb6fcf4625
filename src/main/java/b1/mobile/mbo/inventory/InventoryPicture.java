/*
 * Fetches an item's picture by name through InventoryPictureDAO and keeps it in a
 * FileUtils.ImageEntry. The entry's fileName holds the item code, and its bitmap is loaded only
 * when first asked for. Setting an empty picture name deletes the stored image.
 */
package b1.mobile.mbo.inventory;

import android.graphics.Bitmap;

import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.inventory.InventoryPictureDAO;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.FileUtils;

@SOAP(get = "GetItemPicture")
public class InventoryPicture extends BaseBusinessObject {

	@SOAP(get = "PictureName")
	private String pictureName;

	public FileUtils.ImageEntry mThumbnail = new FileUtils.ImageEntry();

	public Bitmap getBitmap() {
		// Loads only when no bitmap is held yet. If loading leaves it null, the next call tries
		// again.
		if (mThumbnail.bitmap == null) {
			mThumbnail.loadImage();
		}
		return mThumbnail.bitmap;
	}

	public String getItemCode() {
		// The item code doubles as the image entry's file name, so both setters share one value.
		return mThumbnail.fileName;
	}

	public String getPictureName() {
		return pictureName;
	}

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return InventoryPictureDAO.class;
	}

	public String getThumbnailFilePath() {
		return mThumbnail.getImagePath();
	}

	public boolean isBitmapLoaded() {
		return mThumbnail.bitmap != null;
	}

	public void setItemCode(String code) {
		this.mThumbnail.fileName = code;
	}

	public String setPictureName(String fileName) {
		// An empty name means the item has no picture, so the image on file is removed; a null
		// name throws a NullPointerException.
		if (fileName.isEmpty()) {
			mThumbnail.deleteImage();
		}
		this.pictureName = fileName;
		return this.pictureName;
	}
}
