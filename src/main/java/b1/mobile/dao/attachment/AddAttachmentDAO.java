/*
 * Adds an attachment through the common add path and supplies a default failure message when the
 * response leaves it blank.
 */
package b1.mobile.dao.attachment;

import b1.mobile.android.R;
import b1.mobile.dao.DataAddObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.ResourceHelper;

public class AddAttachmentDAO extends DataAddObject{

    @Override
    public void save(IBusinessObject businessObject, IDataAccessListener dataAccessListener) {
        super.save(businessObject, dataAccessListener);
    }
    
    @Override
    protected void setErrorMessage() {
        // Spaces are removed before the emptiness check, so a message of only spaces is replaced
        // too, while any non-blank server message is kept.
        if (result.ErrorMessage == null || result.ErrorMessage.replace(" ", "").isEmpty()) {
            result.ErrorMessage = ResourceHelper.getString2(R.string.FAILED_TO_ADD_ATTACHMENT);
        }
    }
}
