/*
 * Uploads an attachment with a FileUploadRequest built from the business object. The response or
 * error is fed into the shared write-result handling through callSuccess or callFailed, and a
 * default message is supplied when a failure carries none.
 */
package b1.mobile.dao.attachment;

import b1.mobile.android.R;
import b1.mobile.dao.DataAddObject;
import b1.mobile.dao.DataWriteObject;
import app.mobile.util.ResourceHelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.net.FileUploadRequest;
import app.net.RequestManager;

public class UploadAttachmentDAO extends DataAddObject{

    @Override
    protected void performDataAccess() {
        result.opType = DataWriteObject.DataWriteOperatorType.opUpdate;
        FileUploadRequest request = new FileUploadRequest(
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UploadAttachmentDAO.this.callSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        UploadAttachmentDAO.this.callFailed(error);
                    }
                }, mBusinessObject
        );


        onPreExecute();
        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void setErrorMessage() {
        // Spaces are removed before the emptiness check, so a message of only spaces gets the
        // default text, while a tab-only message is kept.
        if (result.ErrorMessage == null || result.ErrorMessage.replace(" ", "").isEmpty()) {
            result.ErrorMessage = ResourceHelper.getString2(R.string.FAILED_TO_ADD_ATTACHMENT);
        }
    }
}
