package app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import b1.mobile.http.tools.TrustAnyTrustManager;
import b1.mobile.http.soap.B1MobileNetwork;
import b1.mobile.android.Application;
import app.mobile.util.ServerSettings;
import app.mobile.util.Logger;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class RequestManager {
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private RequestManager(Context context) {
        appContext = context;
        requestQueue = getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Returns instance of the singleton class {@link RequestManager}
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = createInstance(Application.getInstance());
        }
        return instance;
    }

    protected static synchronized RequestManager createInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    /**
     * Creates instance of the {@link RequestQueue}
     * @param c      - context
     */
    static RequestQueue createRequestQueue(Context c) {
        File fileToCache = new File(c.getCacheDir(), "businessone");
        SSLSocketFactory ssl = createSslSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl);
        B1MobileNetwork httpNetwork = new B1MobileNetwork(new HostnameVerifyingStack());
        RequestQueue queue = new RequestQueue(new DiskBasedCache(fileToCache), httpNetwork);
        queue.start();
        return queue;
    }

    /**
     * Creates SSL socket factory
     */
    public static SSLSocketFactory createSslSocketFactory() {
        try {
            return createSslSocketFactoryFrom(createTrustManagers());
        } catch (NoSuchAlgorithmException ex) {
            Logger.error(ex, ex.getMessage());
        } catch (Exception ex) {
            Logger.error(ex, ex.getMessage());
        }

        return null;
    }

    /**
     * Configures an SSL context to use the provided {@code TrustManager[]}.
     * @param trustManagers the {@code TrustManager}s used to validate the
     * trustworthiness of the server certificate.
     * @return the {@code SSLSocketFactory} that has been setup for use, or {@code null} on failure.
     */
    public static SSLSocketFactory createSslSocketFactoryFrom(TrustManager[] trustManagers) {
        SSLContext sslContext = null;
        SSLSocketFactory sslSocketFactory = null;

        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);
            sslSocketFactory = (SSLSocketFactory) sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException ex) {
            Logger.error(ex, ex.getMessage());
        } catch (KeyManagementException ex) {
            Logger.error(ex, ex.getMessage());
        } catch (Exception ex) {
            Logger.error(ex, ex.getMessage());
        }

        return sslSocketFactory;
    }

    /**
     * Creates the trust managers used when SSL is not enabled.
     */
    public static TrustManager[] createTrustAllManagers() {
        TrustManager[] trustAllManagers = new TrustManager[] {new TrustAnyTrustManager()};
        return trustAllManagers;
    }

    /**
     * Creates trust managers backed by the Android CA store if SSL is enabled,
     * otherwise the ones from {@link #createTrustAllManagers()}.
     */
    public static TrustManager[] createTrustManagers() 
            throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        TrustManager[] trustManagers = null;
        if (isSslEnabled()) {
            KeyStore androidCAStore = KeyStore.getInstance("AndroidCAStore");
            androidCAStore.load(null, null);
            TrustManagerFactory trustManagerFactory = 
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(androidCAStore);
            trustManagers = trustManagerFactory.getTrustManagers();
        } else {
            trustManagers = createTrustAllManagers();
        }
        return trustManagers;
    }

    /**
     * Sets SSL mode
     * @param enabled     - possible values are {@code true} if SSL is enabled {@code false} otherwise
     */
    public static synchronized void setSslEnabled(boolean enabled) {
        if (sslEnabled != enabled && null != instance) {
            RequestQueue queue = instance.requestQueue;
            if (null != queue) {
                queue.cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return true;
                    }
                });
                queue.stop();
                instance.requestQueue = null;
            }
        }
        sslEnabled = enabled;
    }
    
    public static synchronized boolean isSslEnabled() {
        return sslEnabled && ServerSettings.getInstance().isSslEnabled();
    }

    private static Context appContext = null;

    /**
     * Adds the request to the request queue, creating the queue if there is none
     * @param request      - volley request
     */
    public void addToRequestQueue(Request request) {
        requestQueue = getRequestQueue();
        requestQueue.add(request);
    }

    private static RequestManager instance;

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = createRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }

    private static boolean sslEnabled = true;

}
