/*
 * Streams a SOAP response through a SAX parser and writes the Base64 text of the result element
 * into a file, decoded in small chunks, instead of keeping the body in memory. Subclasses name the
 * element and the file. Errors are stored in mThrowable, which HTTPCallAgent.done turns into a
 * failure. A KillSession element aborts with SessionKickOffException, and a result with no data
 * yields Base64EmptyException.
 */
package b1.mobile.http.agent;

import android.util.Base64;

import b1.mobile.android.R;
import b1.mobile.http.client.SessionKickOffException;
import app.mobile.util.FileUtils;
import app.mobile.util.Logger;
import b1.mobile.util.ResUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public abstract class SOAPBase64ToFileCallAgent extends HTTPCallAgent
{

	private boolean mDataWasRetrieved;
	
	@Override
	public void read(InputStream dataStream) throws IOException
	{

		// Opened, and so truncated, before parsing; closed in finally even on failure, which can
		// leave a partial file.
		FileOutputStream outputStream = new FileOutputStream(getBase64DecodedResultFile());
		mDataWasRetrieved = false;
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		// harden the parser against external entities
		setFactoryFeature(factory, "http://javax.xml.XMLConstants/feature/secure-processing", true);
		setFactoryFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
        setFactoryFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
		
		try
		{
			XMLReader xmlReader = factory.newSAXParser().getXMLReader();
			// Empty rather than null, so a successful notifyListener passes "".
			mResponseBody=new String();
			// Create the proper DefaultHandler
			xmlReader.setContentHandler(new MyXmlContentHandler(outputStream));
			// Parse the xml
			xmlReader.parse(new InputSource(dataStream));

			// Set only when at least one non-empty chunk was decoded; otherwise even a 200
			// response fails.
			if (!mDataWasRetrieved)
			{
				mThrowable = new Base64EmptyException(ResUtil.getStringRes(R.string.CONN_PROCESSING_FAILED));
			}
		}
		catch (ParserConfigurationException e)
		{
		    mThrowable = e;
		}
		catch (SAXException e)
		{
			
			// Unwraps the exceptions raised inside the handler so listeners see
			// SessionKickOffException or the write IOException directly.
			if (e.getException() instanceof SessionKickOffException || e.getException() instanceof IOException)
			{
			    mThrowable = e.getException();
			}
			else
			{
			    mThrowable = e;
			}
		}
		finally
		{
			FileUtils.flushAndClose(outputStream);
		}

     }

    private void setFactoryFeature(SAXParserFactory factory, String feature, boolean state)
    {
        try
        {
            // An unsupported feature is only logged; parsing goes ahead without it.
            factory.setFeature(feature, state);
        }
        catch (ParserConfigurationException e)
        {
            Logger.error(e, e.getMessage());
        }
        catch (SAXNotSupportedException e)
        {
            Logger.error(e, e.getMessage());
        }
        catch (SAXNotRecognizedException e)
        {
            Logger.error(e, e.getMessage());
        }
    }

	public abstract File getBase64DecodedResultFile();

	public abstract String getBase64ResultTag();
	
	
	public class MyXmlContentHandler extends DefaultHandler
	{

		/**
		 * Resolved once, when the handler is created.
		 */
		public String resultTag = getBase64ResultTag();
		private FileOutputStream mOutputStream;
		private boolean mIsInResultTag = false;
		/**
		 * Text is split into chunks at each newline or when 100 bytes have built up, and each
		 * chunk is decoded on its own. Lines of 76 characters each decode to 57 bytes, and a
		 * 250-character run with no newline is decoded as 100, 100 and 50.
		 */
		byte[] mCurrentBase64line = new byte[100];
		int mCurrentByteNum = 0;

		MyXmlContentHandler(FileOutputStream outputStream)
		{
			mOutputStream = outputStream;
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
		{
			// Compares local names, which depends on the namespace-aware factory. KillSession
			// anywhere in the document ends the parse.
			if (localName.equals(resultTag))
			{
				mIsInResultTag = true;
			}
			else if (localName.equals("KillSession"))
			{
				throw new SAXException(new SessionKickOffException());
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException
		{
			if (resultTag.equals(localName))
			{
				mIsInResultTag = false;
				// Flushes the last partial chunk, which has no trailing newline.
				processCurrentLine();
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException
		{
			if (mIsInResultTag)
			{
				int end = start + length;
				for (int i = start; i < end; i++)
				{
					// Flushing before appending keeps the index below 100.
					if (ch[i] == '\n' || mCurrentByteNum >= mCurrentBase64line.length)
					{
						processCurrentLine();
					}
					if (ch[i] != '\n')
					{
						mCurrentBase64line[mCurrentByteNum++] = (byte) ch[i];
					}
				}
			}
		}

		void processCurrentLine() throws SAXException
		{
			if (mCurrentByteNum > 0)
			{
				mDataWasRetrieved = true;
				try
				{
					// Flag 0 is Base64.DEFAULT. Invalid input throws IllegalArgumentException,
					// which propagates out of read.
					mOutputStream.write(Base64.decode(mCurrentBase64line, 0, mCurrentByteNum, 0));
				}
				catch (IOException e)
				{
					throw new SAXException(e);
				}

				mCurrentByteNum = 0;
			}

		}

	}

	
}
