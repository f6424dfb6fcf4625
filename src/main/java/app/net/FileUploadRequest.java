/*
 * Uploads an attachment file by streaming a SOAP UploadAttachmentFile envelope rather than
 * building the body as one string. writeBody writes the envelope prefix, the escaped file name,
 * the extension, the Base64 file content and the closing tags straight to the output stream, in
 * that order. The attachment is also passed to the parent, which fills it from the server's reply
 * on success.
 */
package app.net;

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

public class FileUploadRequest extends SoapResponseRequest {
    /**
     * Must be an Attachment at runtime, since both writeBody and writeFileContent cast it.
     */
    private final IBusinessObject attachment;

    
    public FileUploadRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, IBusinessObject attachment) {
	super("", listener, errorListener, attachment);
	this.attachment = attachment;
    }

    private final String soapPrefix = "<?xml version='1.0' encoding='UTF-8' ?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
    private final String soapSuffix = "</soap:Body></soap:Envelope>";
    /**
     * writeBody nests these as envelope, then UploadAttachmentFile, then FileName, FileExt and
     * Data as siblings inside it.
     */
    private final String uploadOpenTag = "<UploadAttachmentFile xmlns=\"http://tempuri.org/\">";
    private final String uploadCloseTag = "</UploadAttachmentFile>";
    private final String fileNameOpenTag = "<FileName>";
    private final String fileNameCloseTag = "</FileName>";
    private final String fileExtOpenTag = "<FileExt>";
    private final String fileExtCloseTag = "</FileExt>";
    private final String dataOpenTag = "<Data>";
    private final String dataCloseTag = "</Data>";

    // Writes the attachment file content as Base64 in chunks
    private void writeFileContent(OutputStream stream) {
        FileInputStream dataStream = null;
        File file = null;
        try {
            file = ((Attachment) attachment).getAttachment();
            // 3000 is a multiple of 3, so a full buffer encodes to exactly 4000 Base64 characters
            // with no padding; Base64.DEFAULT also inserts line breaks, which are written as they
            // are.
            byte[] bytes = new byte[3000];
            byte[] encodedBytes;
            dataStream = new FileInputStream(file);
            int count;
            // read returns -1 at end of file, which ends the loop; a short read encodes only count
            // bytes.
            while ((count = dataStream.read(bytes)) >= 0) {
                encodedBytes = Base64.encode(bytes, 0, count, Base64.DEFAULT);
                stream.write(encodedBytes);
            }
        } catch (FileNotFoundException e) {
            Logger.error(e, "Error occured when uploading file");
            // Failures are rethrown unchecked, so they escape the IOException handler in writeBody
            // and stop the rest of the envelope from being written.
            throw new RuntimeException(e);
        } catch (IOException e) {
            Logger.error(e, "Error occured when uploading file");
            throw new RuntimeException(e);
        } finally {
            // Runs on success and failure alike; dataStream is still null if the file could not be
            // opened.
            FileUtils.closeQuietly(dataStream);
        }
    }
    
    @Override
    public void writeBody(OutputStream stream) {
	try {
	    Attachment attach = (Attachment) attachment;
	    stream.write(soapPrefix.getBytes());
	    stream.write(uploadOpenTag.getBytes());
	    stream.write(fileNameOpenTag.getBytes());
	    // The file name is HTML-escaped so characters such as < or & stay inside the FileName
	    // element.
	    stream.write(TextUtils.htmlEncode(attach.FileName).getBytes());
	    stream.write(fileNameCloseTag.getBytes());
	    stream.write(fileExtOpenTag.getBytes());
	    stream.write(attach.FileExt.getBytes());
	    stream.write(fileExtCloseTag.getBytes());
	    stream.write(dataOpenTag.getBytes());
	    // The content goes between the Data tags without the whole file being held in memory.
	    writeFileContent(stream);
	    stream.write(dataCloseTag.getBytes());
	    stream.write(uploadCloseTag.getBytes());
	    stream.write(soapSuffix.getBytes());
	} catch (IOException e) {
	    // Write errors on the output stream are only logged, and the remaining tags are not
	    // written.
	    Logger.error(e, "Error occured when uploading file");
	}
    }
}
