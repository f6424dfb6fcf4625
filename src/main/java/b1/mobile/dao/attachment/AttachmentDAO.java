/*
 * Downloads an attachment's content. performDataAccess creates a temporary file, serializes the
 * business object into a SOAP request and queues a ConfigurableUrlRequest. On a response,
 * processFile Base64-decodes the first Image or GetItemPictureResponse element of the SOAP body
 * into the temp file and passes the file to the Attachment. The temp file is then deleted and the
 * attachment removed from AttachmentSelection. Success is reported only if processFile did not
 * flag a failure.
 */
package b1.mobile.dao.attachment;

import android.util.Base64;

import b1.mobile.android.R;
import b1.mobile.android.fragment.attachment.AttachmentSelection;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.http.agent.Base64EmptyException;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.serialization.MBOSerializer;
import app.mobile.util.FileUtils;
import app.mobile.util.ResourceHelper;
import app.mobile.util.ServerSettings;
import app.mobile.util.VersionSupport;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.net.ConfigurableUrlRequest;
import app.net.RequestManager;

public class AttachmentDAO extends DataAccessObject{
    
    /**
     * Created in performDataAccess and shared with the URL provider and both response handlers,
     * which delete it once a response or error arrives.
     */
    private File mTempDownloadFile;
    /**
     * Set by processFile so the response handler skips callSuccess after callFailed has already
     * been issued.
     */
    private boolean mProcessFailed;
    ConfigurableUrlRequest request;

    ConfigurableUrlRequest.UrlProvider mFileDownloadProtocol = new ConfigurableUrlRequest.UrlProvider() {
        @Override
        public String url() {
            // When the attachment_authentication capability is supported, the provider's default
            // URL is used; otherwise the fixed endpoint from downloadURL is used.
            if (VersionSupport.getInstance().isSupported("attachment_authentication")) {
                return super.url();
            } else {
                return AttachmentDAO.downloadURL();
            }
        }

        public File getSaveToFile() {
            return mTempDownloadFile;
        }

        public String getResultTag() {
            return "Image";
        }
    };

    protected static String downloadURL() {
        ServerSettings serverSettings = ServerSettings.getInstance();
        return String.format("%s://%s:%s%s",
                serverSettings.getProtocol(),
                serverSettings.getServerAddress(),
                serverSettings.getServerPort(),
                RELATIVE_PATH);
    }

    static final String RELATIVE_PATH = "/B1iXcellerator/exec/soap/WS3/WSParallelTest/IPO3/WS_CALL_SYNC_XPT.ipo/proc";

    /**
     * Extracts the Base64 content of the image element in the SOAP body and decodes it.
     */
    private static byte[] getFileBytes(String xml) {
        InputStream xmlStream;

        try {
            xmlStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset on every Java platform, so this rethrow does not happen
            // in practice.
            throw new RuntimeException(e);
        }

        DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
        try {
            // Rejecting DOCTYPE declarations keeps the parser from processing entity definitions
            // in the response. A parser lacking the feature simply parses without it.
            domFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // the parser does not support this feature
        }
        Document doc = null;

        try {
            DocumentBuilder builder = domFactory.newDocumentBuilder();
            doc = builder.parse(xmlStream);
        } catch (IOException | SAXException | ParserConfigurationException e) {
            // Parse failures surface as RuntimeException rather than IOException; processFile
            // catches them as well.
            throw new RuntimeException(e);
        }

        // Only direct children of the root are searched for the body, and only direct children of
        // the body for the image element. Names are compared with their prefix, so the body must
        // be named SOAP-ENV:Body.
        NodeList envelopNodes = doc.getDocumentElement().getChildNodes();
        for (int i = 0; i < envelopNodes.getLength(); i++) {
            Node node = envelopNodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("SOAP-ENV:Body")) {
                NodeList bodyNodes = node.getChildNodes();
                for (int j = 0; j < bodyNodes.getLength(); j++) {
                    Node imageNode = bodyNodes.item(j);
                    if (imageNode.getNodeType() == Node.ELEMENT_NODE && (imageNode.getNodeName().equals("Image") || imageNode.getNodeName().equals("GetItemPictureResponse"))) {
                        // The first matching element wins and its full text is decoded. Invalid
                        // Base64 makes decode throw IllegalArgumentException, which processFile
                        // catches as a RuntimeException.
                        return Base64.decode(imageNode.getTextContent(), Base64.DEFAULT);
                    }
                }
            }
        }

        // With no matching element the result is empty, so an empty file is written and no error
        // is raised.
        return new byte[0];
    }

    public static void saveToFile(File file, final String xml) throws IOException {
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file.getPath());
            // The stream is opened before parsing, so a parse error leaves an empty file behind.
            // The finally block still closes the stream.
            fos.write(getFileBytes(xml));
        } finally {
            FileUtils.flushAndClose(fos);
        }
    }

    @Override
    @PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForItem)
    public void get(IBusinessObject businessObject, IDataAccessListener dataAccessListener) {
        super.get(businessObject, dataAccessListener);
    }

    /**
     * Downloads the attachment into a temporary file and stores it with the attachment.
     */
    @Override
    protected void performDataAccess() {
        try {
            // On failure the error is reported but execution continues. The request is skipped
            // only if mTempDownloadFile is null.
            mTempDownloadFile = FileUtils.createTempFile();
        } catch (IOException e) {
            callFailed(new VolleyError(e));
        }

        String postData = MBOSerializer.create().serializeForGet(mBusinessObject);
        // remove the namespace from the request element
        postData = postData.replaceAll("<GetAttachmentByCode xmlns=\"http://tempuri.org/\">", "<GetAttachmentByCode>");

        if (mTempDownloadFile != null) {
            request = new ConfigurableUrlRequest(postData, new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    mBusinessObject.detachDataAccess();

                    // processFile reports its own failures through callFailed; the temp file is
                    // deleted right afterwards whatever the outcome.
                    processFile(mTempDownloadFile, response);

                    mTempDownloadFile.delete();
                    // Both handlers remove the attachment from the selection, so it leaves the
                    // selection on success and on error alike.
                    AttachmentSelection.getInstance().remove((Attachment) mBusinessObject);
                    if (!mProcessFailed) {
                        // callSuccess receives the raw SOAP response, not the decoded bytes.
                        callSuccess(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    mTempDownloadFile.delete();
                    AttachmentSelection.getInstance().remove((Attachment) mBusinessObject);

                    if (volleyError.getCause() != null) {
                        // A Base64EmptyException cause is replaced by a new one carrying the
                        // localized stock message. Any other error, with or without a cause, is
                        // passed on unchanged.
                        if (volleyError.getCause() instanceof Base64EmptyException) {
                            String msg = ResourceHelper.getString2(R.string.STOCK_MESSAGE);
                            callFailed(new Base64EmptyException(msg));
                        } else {
                            callFailed(volleyError);
                        }
                    } else {
                        callFailed(volleyError);
                    }
                }
            }, mFileDownloadProtocol);

            RequestManager.getInstance().addToRequestQueue(request);
        }
    }

    public void processFile(File sourceFile, String rawContent) {
        // Reset on every call so a failure from an earlier download cannot suppress success for
        // this one.
        mProcessFailed = false;
        try {
            saveToFile(sourceFile, rawContent);
            ((Attachment) mBusinessObject).saveFile(sourceFile);
        } catch (IOException | RuntimeException e) {
            // IO errors and runtime errors from parsing, decoding or saving all end here, wrapped
            // in a VolleyError.
            mProcessFailed = true;
            callFailed(new VolleyError(e));
        }
    }
}
