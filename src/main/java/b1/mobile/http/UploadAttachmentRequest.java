/*
 * Uploads an Attachment business object as a SOAP UploadAttachmentFile call. Instead of sending a
 * prebuilt body string, writeBody streams the envelope piece by piece. The file name and extension
 * are HTML-escaped, and the file contents are read from disk in chunks and base64-encoded, so the
 * whole file is never held as one string. The response then goes through B1iRequest's parsing,
 * which deserializes it into the same object.
 */
package b1.mobile.http;

import android.text.TextUtils;
import android.util.Base64;

import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.FileUtils;
import app.mobile.util.Logger;

import com.android.volley.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class UploadAttachmentRequest extends B1iRequest {

    /**
     * Fixed envelope pieces, written in order around the three payload elements.
     */
    private final String XML_BEGIN = "<?xml version='1.0' encoding='UTF-8' ?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
    private final String XML_END = "</soap:Body></soap:Envelope>";
    private final String UPLOAD_ATTACHMENT_BEGIN = "<UploadAttachmentFile xmlns=\"http://tempuri.org/\">";
    private final String UPLOAD_ATTACHMENT_END = "</UploadAttachmentFile>";
    private final String FILE_NAME_BEGIN = "<FileName>";
    private final String FILE_NAME_END = "</FileName>";
    private final String FILE_EXT_BEGIN = "<FileExt>";
    private final String FILE_EXT_END = "</FileExt>";
    private final String DATA_BEGIN = "<Data>";
    private final String DATA_END = "</Data>";

    /**
     * Kept here because the parent's copy is private; it must be an Attachment, or the casts in
     * writeBody fail.
     */
    private final IBusinessObject mBusinessObject;

    public UploadAttachmentRequest(
            Response.Listener listener,
            Response.ErrorListener errorListener, 
            IBusinessObject businessObject) {
        // The body string is empty because writeBody produces the content; the URL is the
        // configured B1i URL.
        super("", listener, errorListener, businessObject);
        mBusinessObject = businessObject;
    }

    @Override
    public void writeBody(OutputStream outstr) {
        try {
            // Any other business object type makes this cast throw ClassCastException, which is
            // not caught here.
            Attachment bo = (Attachment) mBusinessObject;
            
            // Wrap data by xml
            outstr.write(XML_BEGIN.getBytes());
            outstr.write(UPLOAD_ATTACHMENT_BEGIN.getBytes());
            outstr.write(FILE_NAME_BEGIN.getBytes());
            // htmlEncode escapes characters such as < and &, so a name like "a&b" cannot break the
            // XML.
            outstr.write(TextUtils.htmlEncode(bo.FileName).getBytes());
            outstr.write(FILE_NAME_END.getBytes());
            outstr.write(FILE_EXT_BEGIN.getBytes());
            outstr.write(TextUtils.htmlEncode(bo.FileExt).getBytes());
            outstr.write(FILE_EXT_END.getBytes());
            outstr.write(DATA_BEGIN.getBytes());
            // A failure while reading the file is rethrown as a RuntimeException, which passes
            // through the IOException catch below.
            writeBase64File(outstr);
            outstr.write(DATA_END.getBytes());
            outstr.write(UPLOAD_ATTACHMENT_END.getBytes());
            outstr.write(XML_END.getBytes());
        } catch (IOException ioe) {
            Logger.error(ioe, "Error occured when uploading file");
        }
    }

    private void writeBase64File(OutputStream outstr) {
        FileInputStream is = null;

        try {
            Attachment bo = (Attachment) mBusinessObject;
            File file = bo.getAttachment();

            // base64 encoding only support chunk size which devisible by 3
            byte[] datas = new byte[3000];
            is = new FileInputStream(file);

            int count;
            // 3000 is a multiple of 3, so each full chunk encodes to exactly 4000 base64
            // characters with no padding; only a shorter chunk can end in "=" padding. An empty
            // file writes nothing between the Data tags.
            while ((count = is.read(datas)) >= 0) {
                byte[] base64Data = Base64.encode(datas, 0, count, Base64.DEFAULT);
                outstr.write(base64Data);
            }
        } catch (FileNotFoundException fnfe) {
            Logger.error(fnfe, "Error occured when uploading file");
            throw new RuntimeException(fnfe);
        } catch (IOException ioe) {
            Logger.error(ioe, "Error occured when uploading file");
            throw new RuntimeException(ioe);
        } finally {
            // Also runs when opening the file failed and is is still null.
            FileUtils.closeQuietly(is);
        }
    }
}
