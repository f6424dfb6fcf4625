/*
 * Holds one process-wide Volley RequestQueue and ImageLoader, created lazily from the application
 * context. Building a queue also installs a default SSL socket factory for every
 * HttpsURLConnection in the process. Its trust managers depend on the static certification flag:
 * the Android CA store when checking is on, otherwise a single TrustAnyTrustManager. Changing the
 * flag cancels and stops the current queue and drops both the queue and the loader, so the next
 * getRequestQueue call rebuilds them with the new trust setup. Requests go through B1MobileNetwork
 * over B1UrlStack, and responses are cached on disk under the app cache folder.
 */
package b1.mobile.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import b1.mobile.android.Application;
import b1.mobile.http.soap.B1MobileNetwork;
import b1.mobile.http.tools.TrustAnyTrustManager;
import app.mobile.util.Logger;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * the wrapper of network queue in volley.
 */
public class VolleyFactory
{
    
    /**
     * define the folder inside the app /cache folder to store the cache files
     */
    private static final String DEFAULT_CACHE_DIR = "businessone";
    private static VolleyFactory mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private static Context mCtx;
    /**
     * Starts as true, so the first queue built uses the system CA store.
     */
    private static boolean mShouldCheckCertification = true;
    /**
     * Written by setTempRequestForRelogon and read by callers directly; nothing in this class
     * reads it.
     */
    public Request tempRequestForRelogon;

	public static synchronized boolean shouldCheckCertification()
	{
		return mShouldCheckCertification;
	}

	public static synchronized void setShouldCheckCertification(
			boolean shouldCheckCertification)
	{
	
		// Only a real change tears anything down; setting the current value again keeps the
		// running queue.
		if (mShouldCheckCertification != shouldCheckCertification)
		{
			if (null != mInstance)
			{
				if (null != mInstance.mRequestQueue)
				{
					
					RequestQueue queue = mInstance.mRequestQueue;
					// The filter accepts every request, so all pending requests are cancelled
					// before the queue stops.
					queue.cancelAll(new RequestQueue.RequestFilter()
					{
						@Override
						public boolean apply(Request<?> request)
						{
							return true;
						}
					});
					queue.stop();
					// Nulling both fields forces a lazy rebuild; the loader must go too because it
					// is bound to the stopped queue.
					mInstance.mRequestQueue = null;
					mInstance.mImageLoader = null;
				}
			}
		}
		
		// Set after the teardown; the next newRequestQueue call reads it through newTrustManager.
		mShouldCheckCertification = shouldCheckCertification;			
		
	}

	private VolleyFactory(Context context)
    {
        // Stored statically and shared by the singleton; getRequestQueue only uses its application
        // context.
        mCtx = context;
        mRequestQueue = getRequestQueue();

        mImageLoader = getImageLoader();
    }

    public static synchronized VolleyFactory getInstance()
    {
        if (mInstance == null)
        {
            // The first call uses the Application as the context; later calls return the existing
            // instance.
            mInstance = VolleyFactory.getInstance(Application.getInstance());
        }
        return mInstance;
    }

    protected synchronized static VolleyFactory getInstance(Context context)
    {
        // The context is only used when no instance exists yet; otherwise it is ignored.
        if (mInstance == null)
        {
            mInstance = new VolleyFactory(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue()
    {
        // Not synchronized; after setShouldCheckCertification cleared the queue, this rebuilds it
        // with the new SSL setup.
        if (mRequestQueue == null)
        {
            // getApplicationContext() is key, it keeps you from leaking the
            // Activity or BroadcastReceiver if someone passes one in.
            mRequestQueue = newRequestQueue(mCtx.getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req)
    {
        // Goes through getRequestQueue, so adding still works after a certification reset.
        getRequestQueue().add(req);
    }
    
    public <T> void setTempRequestForRelogon(Request request)
	{
		this.tempRequestForRelogon = request;
	}

    public ImageLoader getImageLoader()
    {
        if (mImageLoader == null)
        {
            // The loader keeps an in-memory LruCache of 20 entries; default LruCache sizing counts
            // entries, so at most 20 bitmaps are kept. A rebuilt loader starts with an empty
            // cache.
            mImageLoader = new ImageLoader(getRequestQueue(),
                    new ImageLoader.ImageCache()
                    {
                        private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
                                20);

                        @Override
                        public Bitmap getBitmap(String url)
                        {
                            return cache.get(url);
                        }

                        @Override
                        public void putBitmap(String url, Bitmap bitmap)
                        {
                            cache.put(url, bitmap);
                        }
                    });
        }
        return mImageLoader;
    }
    
    static RequestQueue newRequestQueue(Context context)
    {
        
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);

        // Process-wide side effect. If newSSLFactory returns null, setDefaultSSLSocketFactory
        // throws IllegalArgumentException and no queue is built.
        HttpsURLConnection.setDefaultSSLSocketFactory(newSSLFactory());

        B1MobileNetwork mobileNetwork = new B1MobileNetwork(
                new B1UrlStack());
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir),
                mobileNetwork);
        // Started here, so callers only add requests and never start the queue themselves.
        queue.start();
        return queue;
    }


	/**
	 * get certification by system key store
	 */
	public static TrustManager[] newTrustManager() throws Exception
	{
		TrustManager[] trustManagers = null;

		if (shouldCheckCertification())
		{
			// AndroidCAStore holds the device's system and user-installed CAs; load(null, null) is
			// required before the store can be used.
			KeyStore keyStore = KeyStore.getInstance("AndroidCAStore");
			keyStore.load(null, null);

			TrustManagerFactory trustManagerFactory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(keyStore);

			trustManagers = trustManagerFactory.getTrustManagers();
		}
		else
		{
			trustManagers = newTrustAnyTrustManager();
		}
		return trustManagers;
	}

	public static TrustManager[] newTrustAnyTrustManager()
	{
		TrustManager[] trustManagers;
		trustManagers = new TrustManager[1];
		trustManagers[0] = new TrustAnyTrustManager();
		return trustManagers;
	}

	/**
	 * Same as newSSLFactory() but with caller-supplied trust managers; any exception is logged and
	 * null is returned.
	 */
	public static SSLSocketFactory newSSLFactory(TrustManager[] trustManagers)
	{

		SSLSocketFactory sslSocketFactory = null;

		try
		{
			SSLContext sslContext;
			sslContext = SSLContext.getInstance("TLS");
			// Null key managers mean no client certificate; a null SecureRandom uses the default
			// source.
			sslContext.init(null, trustManagers, null);
			sslSocketFactory = sslContext.getSocketFactory();

		}
		catch (NoSuchAlgorithmException e)
		{
			Logger.error(e, e.getMessage()
			);
		}
		catch (KeyManagementException e)
		{
			Logger.error(e, e.getMessage()
			);
		} catch (Exception e) {
			Logger.error(e, e.getMessage()
			);
		}

		return sslSocketFactory;

	}

	/**
	 * 
	 * @return SSL Factory implemented
	 */
	public static SSLSocketFactory newSSLFactory()
	{
		SSLSocketFactory sslSocketFactory = null;

		try
		{
			

			// Any exception from reading the key store is caught by the last catch below, which
			// leaves the result null.
			TrustManager[] trustManagers = newTrustManager();

			SSLContext sslContext;

			sslContext = SSLContext.getInstance("TLS");

			sslContext.init(null, trustManagers, null);

			sslSocketFactory = sslContext.getSocketFactory();

		}
		catch (NoSuchAlgorithmException e)
		{
			Logger.error(e, e.getMessage()
			);
		}
		catch (KeyManagementException e)
		{
			Logger.error(e, e.getMessage()
			);
		} catch (Exception e) {
			Logger.error(e, e.getMessage()
			);
		}

		return sslSocketFactory;
	}

}
