/*
 * Parses an XML response with SAX and decodes the Base64 text inside elements whose local name
 * equals the result tag, writing the decoded bytes to the target file. process() must run before
 * getError(); it records parser failures, a KillSession element (as SessionKickOffException) and a
 * response with no Base64 text (as Base64EmptyException) instead of throwing them. Text is
 * gathered in a small buffer, and each newline-ended line, or each full buffer, is decoded and
 * written at once, so the whole payload is never held in memory.
 */
package b1.mobile.http.tools;

import android.util.Base64;

import b1.mobile.http.agent.Base64EmptyException;
import b1.mobile.http.client.SessionKickOffException;
import app.mobile.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class Base64ToFileProcessor {
    private final InputStream mInputStream;
    private final File mSaveToFile;
    private final String mResultTag;
    /**
     * Set by processCurrentLine once any text is decoded; reset at the start of process.
     */
    private boolean mDataWasRetrieved = false;
    /**
     * Outcome of the last process call; stays null on success.
     */
    private Throwable mThrowable = null;

    public Base64ToFileProcessor(InputStream inputStream, File saveToFile, String resultTag){
        mInputStream = inputStream;
        mSaveToFile = saveToFile;
        mResultTag = resultTag;
    }

    /**
     * @return error or null
     */
    public Throwable getError() {
        return mThrowable;
    }

    public class MyXmlContentHandler extends DefaultHandler {
        /**
         * True only between the result tag's start and end, so text outside it is ignored.
         */
        private boolean mIsInResultTag = false;
        /**
         * Holds up to 100 characters of the current line; each char is cast to a byte, which keeps
         * Base64's ASCII characters intact.
         */
        byte[] mCurrentBase64line = new byte[100];
        int mCurrentByteNum = 0;
        private final FileOutputStream mOutputStream;

        MyXmlContentHandler(FileOutputStream outputStream){
            mOutputStream = outputStream;
        }

        /**
         * SAX may split one element's text across several calls, so the buffer and its count carry
         * over. For example a chunk "QUJD\nRE" flushes "QUJD" at the newline and keeps "RE" for
         * the next call or the end tag.
         */
        @Override
        public void characters(char[] ac, int i, int j)
                throws SAXException {
            if (mIsInResultTag) {
                int end = i+j;
                for (int e = i; e < end; e++) {
                    if (ac[e] == '\n'){
                        processCurrentLine();
                    } else {
                        // flush a full buffer before storing the current character
                        if (mCurrentByteNum == mCurrentBase64line.length) {
                            processCurrentLine();
                        }
                        mCurrentBase64line[mCurrentByteNum++] = (byte) ac[e];
                    }
                }
            }
        }

        @Override
        public void endElement(String s, String s1, String element) throws SAXException {
            // Flushes the last line, which usually has no trailing newline.
            if (mResultTag.equals(s1)) {
                mIsInResultTag = false;
                processCurrentLine();
            }
        }

        @Override
        public void startElement(String s, String s1, String element, Attributes attributes) throws SAXException {
            if (s1.equals(mResultTag)) {
                mIsInResultTag = true;
            } else if (s1.equals("KillSession")) {
                throw new SAXException(new SessionKickOffException());
            }
        }

        void processCurrentLine() throws SAXException {
            // Skips an empty buffer, so blank lines neither decode anything nor count as retrieved
            // data.
            if (mCurrentByteNum > 0)
            {
                mDataWasRetrieved = true;
                try {
                    mOutputStream.write(Base64.decode(mCurrentBase64line, 0, mCurrentByteNum, Base64.DEFAULT));
                } catch (IOException e) {
                    // Wrapped so it can leave the SAX callback; process unwraps it back to the
                    // IOException.
                    throw new SAXException(e);
                }
                mCurrentByteNum = 0;
            }
        }
    }

    public void process() throws IOException {
        // Creates or truncates the target file before parsing; failing to open it throws straight
        // from process.
        FileOutputStream outputStream = new FileOutputStream(mSaveToFile);
        mDataWasRetrieved = false;

        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        parserFactory.setNamespaceAware(true);

        // Turns off external entity loading; a parser that rejects a feature only logs it and
        // parsing goes on.
        setFactoryFeature(parserFactory, "http://javax.xml.XMLConstants/feature/secure-processing", true);
        setFactoryFeature(parserFactory, "http://xml.org/sax/features/external-general-entities", false);
        setFactoryFeature(parserFactory, "http://xml.org/sax/features/external-parameter-entities", false);

        try {
            SAXParser parser = parserFactory.newSAXParser();
            XMLReader xr = parser.getXMLReader();

            MyXmlContentHandler xmlHandler = new MyXmlContentHandler(outputStream);

            xr.setContentHandler(xmlHandler);
            xr.parse(new InputSource(mInputStream));

            // A well-formed response with no Base64 text in the result tag is still an error.
            if(!mDataWasRetrieved){
                mThrowable = new Base64EmptyException();
            }
        } catch(ParserConfigurationException e){
            mThrowable = e;
        } catch (SAXException e) {
            Exception saxE = e.getException();
            // Unwraps kick-off and write failures so callers can test the cause type directly;
            // other SAX errors stay wrapped.
            if ((saxE instanceof SessionKickOffException) || saxE instanceof IOException){
                mThrowable = e.getException();
            }else {
                mThrowable = e;
            }
        }finally {
            // The file is flushed and closed even after an error, so partly written data stays on
            // disk.
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                Logger.error(e, "finally exception");
            }
        }
    }

    private void setFactoryFeature(SAXParserFactory parserFactory, String featureName, boolean value){
        try {
            parserFactory.setFeature(featureName, value);
        } catch (ParserConfigurationException e) {
            Logger.error(e, e.getMessage());
        } catch (SAXNotSupportedException e) {
            Logger.error(e, e.getMessage());
        } catch (SAXNotRecognizedException e) {
            Logger.error(e, e.getMessage());
        }
    }
}
