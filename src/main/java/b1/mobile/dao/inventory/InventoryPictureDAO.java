/*
 * Downloads an item picture into a temporary file and stores it as the InventoryPicture's
 * thumbnail. performDataAccess creates the file, builds a ConfigurableUrlRequest from the
 * serialized business object and queues it, with mFileDownloadProtocol supplying the result tag
 * and target file. On a response, processFile writes and loads the image, and success is reported
 * only when that step did not fail.
 */
package b1.mobile.dao.inventory;

import b1.mobile.android.R;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.attachment.AttachmentDAO;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.http.agent.Base64EmptyException;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.inventory.InventoryPicture;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.serialization.MBOSerializer;
import app.mobile.util.FileUtils;
import app.mobile.util.ResourceHelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.IOException;

import app.net.ConfigurableUrlRequest;
import app.net.RequestManager;

public class InventoryPictureDAO extends DataAccessObject {

	/**
	 * Created anew in each performDataAccess; the request writes into it through
	 * mFileDownloadProtocol, and both response callbacks delete it.
	 */
	private File mTempDownloadFile;

	/**
	 * Set by processFile so onResponse skips callSuccess after callFailed has already reported the
	 * error.
	 */
	private boolean mProcessFailed;

	ConfigurableUrlRequest.UrlProvider mFileDownloadProtocol = new ConfigurableUrlRequest.UrlProvider() {
		@Override
		public String getResultTag() {
			return "GetItemPictureResult";
		}

		@Override
		public File getSaveToFile() {
			return mTempDownloadFile;
		}
	};


	@Override
	@PermissionCheck(type = EPermissionType.PermissionForItem, level = EPermissionLevel.Read)
	public void get(IBusinessObject businessObject, IDataAccessListener listener) {
		super.get(businessObject, listener);

	}


	@Override
	protected void performDataAccess() {

		try {
			mTempDownloadFile = FileUtils.createTempFile();
		} catch (IOException e) {
			callFailed(new VolleyError(e));
		}

		// A null file means there is no download target, so no request is built.
		if (mTempDownloadFile == null) {
			return;
		}

		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				mBusinessObject.detachDataAccess();

				processFile(mTempDownloadFile, response);
				mTempDownloadFile.delete();

				if (!mProcessFailed) {
					callSuccess(response);
				}

			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mTempDownloadFile.delete();

				if (error.getCause() != null) {
					// An empty Base64 payload is reported with the localized stock message in
					// place of the raw network error.
					if (error.getCause() instanceof Base64EmptyException) {
						callFailed(new Base64EmptyException(ResourceHelper
								.getString2(R.string.STOCK_MESSAGE)));

					} else {
						callFailed(error);
					}
				} else {
					callFailed(error);
				}
			}
		};

		ConfigurableUrlRequest request = new ConfigurableUrlRequest(MBOSerializer
				.create().serializeForGet(mBusinessObject), listener, errorListener, mFileDownloadProtocol);

		RequestManager.getInstance().addToRequestQueue(request);
	}

	/**
	 * Resets the failure flag, copies the response into the file and loads it into the thumbnail;
	 * any IOException or RuntimeException is reported through callFailed and flagged.
	 */
	public void processFile(File file, String response) {
		mProcessFailed = false;
		try {
			AttachmentDAO.saveToFile(file, response);
			((InventoryPicture) mBusinessObject).mThumbnail.saveImage(file);
		} catch (IOException | RuntimeException e) {
			mProcessFailed = true;
			callFailed(new VolleyError(e));
		}

	}

}
