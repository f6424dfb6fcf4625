/*
 * Runs one HTTP GET per call on a new background thread by handing the connection and this object
 * to TransactionClient.doConnect. The read and done methods are the IHTTPInputOutput callbacks.
 * done runs processData for a 200 status, then posts notifyListener to the Handler, which reports
 * success or failure and then onPostExecute. Subclasses customise the connection, the execution,
 * the body reading, processData or processInternalError.
 */
package b1.mobile.http.agent;

import android.os.Handler;

import b1.mobile.http.client.BaseHttpClient;
import b1.mobile.http.client.TransactionClient;
import b1.mobile.http.interfaces.IHTTPCallListener;
import b1.mobile.http.interfaces.IHTTPInputOutput;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HTTPCallAgent implements IHTTPInputOutput
{
	URL mURL;
	/**
	 * Stays null unless the string form of read is used.
	 */
	String mResponseBody;//for RawData, just ignore the mResponseBody
	
    protected byte[] mRawData;
    
	public byte[] getRawData()
	{
		return mRawData;
	}

	int mStatus = 0;
	Throwable mThrowable = null;
	IHTTPCallListener mListener;

	protected HTTPCallAgent(){}
	public HTTPCallAgent(URL url)
	{
		mURL = url;
	}
	/**
	 * Shared by every agent and never cleared here. The first 401 that needs remedy reports
	 * failure, and later ones are only parked.
	 */
	static List<HTTPCallAgent> waiting = new ArrayList<HTTPCallAgent>();
	public void call(IHTTPCallListener listener)
	{
		// Must be set before execute, because notifyListener dereferences it; calling execute
		// directly leaves it null.
		mListener = listener;
		mListener.onPreExecute();
        
        execute();
        
	}
	Thread mNetworkThread;
	public void execute()
	{
        mNetworkThread = new Thread(new Runnable() {
            
            @Override
            public void run()
            {
                doExecute();
            }
        });
        mNetworkThread.start();
	}
    /**
     * actual execute here
     */
	protected void doExecute()
	{
	    TransactionClient.doConnect("GET",
                getConnection(), HTTPCallAgent.this);
	}
    
    /**
     * overwrite it to customize the connection
     */
	protected HttpURLConnection getConnection()
	{
	    return BaseHttpClient.newConnection(mURL);
	}
	/**
	 * Bound to the Looper of the thread that creates the agent, so it must be built on a Looper
	 * thread such as the main thread; notifyListener runs there.
	 */
	Handler mHandler = new Handler();
    
    @Override
    public void setStatusCode(int statusCode)
    {
        this.mStatus = statusCode;
    }
	
	@Override
    public void read(InputStream inputStream) throws IOException
    {
	    // Copies through a boxed list. A 2500-byte body is read as 1024, 1024 and 452 bytes,
	    // giving mRawData a length of 2500. The stream is not closed here.
	    List<Byte> result = new ArrayList<Byte>();
        byte[] buffer = new byte[1024];
        while (true)
        {
            int len = inputStream.read(buffer);
            if (len == -1)
            {
                break;
            }
            for (int i = 0; i < len; i++)
            {
                result.add(buffer[i]);
            }
        }
        mRawData = new byte[result.size()];
        for (int i = 0; i < result.size(); i++)
        {
            mRawData[i] = result.get(i).byteValue();
        }
    }
	
	@Override
    public void read(String body)
    {
        this.mResponseBody = body;
    }
	@Override
    public void write(OutputStream outputStream) throws IOException
    {
    }
    @Override
    public void done(int status)
    {
        setStatusCode(status);            
        // processData runs only on 200 with no earlier error, such as one stored by read. If it
        // throws, the 200 response becomes a failure.
        if (mStatus == 200 && mThrowable == null)
        {
            try
            {
                processData();
            }
            catch (Throwable e)
            {
                mThrowable = e;
            }
        }
        else if (mStatus == 500)
        {
            processInternalError();
        }
        
        mHandler.post(new Runnable() {
            
            @Override
            public void run()
            {
                notifyListener();                    
            }
        });
    }
    protected void processInternalError()
    {
        
    }
    public void notifyListener()
    {
        // False only for a parked 401, which suppresses onPostExecute.
        boolean show = true;
        if (mStatus == 200)
        {
            if (mThrowable == null)
            {
                mListener.callSuccess(mResponseBody);
            }
            else
            {
                mListener.callFailed(mThrowable);
            }
        }
        else if (mStatus == 401)
        {
            if (mListener.requireRemedy())
            {
                // Only the first parked agent reports the 401; the rest wait silently in the list.
                if (waiting.size() == 0)
                {
                    // we start remedy now
                    mListener.callFailed(new SOAPCallException(mStatus,
                        mResponseBody));
                }
                show = false;
                waiting.add(this);
            }
            else
            {
                mListener.callFailed(new SOAPCallException(mStatus,
                        mResponseBody));
            }
        }
        else
        {
            // 302, etc
            mListener.callFailed(new SOAPCallException(mStatus,
                    mResponseBody));
        }
        if (show)
        {
            mListener.onPostExecute();
        }
    }
	
	protected void processData() throws Throwable
	{
	    
	}


}
