/*
 * Downloads an item picture from a SOAP response into a temporary file, then stores it through the
 * given image entry. read must run first: it creates the temp file that getBase64DecodedResultFile
 * and processData both use, and deletes that file if the inherited read records an error.
 */
package b1.mobile.http.agent;

import app.mobile.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SOAPImageCallAgent extends SOAPBase64ToFileCallAgent {
    
    /**
     * Null until read succeeds in creating it, so earlier calls get null.
     */
    File mTempDownloadFile;
    public FileUtils.ImageEntry mThumbnail;
    
    public SOAPImageCallAgent(FileUtils.ImageEntry thumbnail) {
        mThumbnail = thumbnail;
    }

    @Override
    public File getBase64DecodedResultFile() {
        return mTempDownloadFile;
    }

    @Override
    public void read(InputStream is) throws IOException {
        try {
            mTempDownloadFile = FileUtils.createTempFile();
        } catch (IOException e) {
            mThrowable = e;
            return;
        }
        super.read(is);
        if (mThrowable != null) {
            mTempDownloadFile.delete();
        }
    }

    @Override
    protected void processData() throws Throwable {
        mThumbnail.saveImage(mTempDownloadFile);
        mTempDownloadFile.delete(); // The decoded temp file is no longer needed once saved to cache.
    }
    
    @Override
    public String getBase64ResultTag() {
        return "GetItemPictureResult";
    }

}
