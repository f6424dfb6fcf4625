/*
 * Runs each Volley request over the given HTTP stack in a retry loop and turns the result into a
 * NetworkResponse or a VolleyError. Conditional headers come from the request's cache entry, and a
 * 304 answers with the cached data. Ordinary bodies are buffered in memory, while a B1iFileRequest
 * with status 200 streams its body through Base64ToFileProcessor into its target file and returns
 * that file's path as bytes. Non-2xx codes are turned into an IOException so that one catch block
 * decides whether to retry through the request's RetryPolicy or to throw.
 */
package b1.mobile.http.soap;

import android.os.SystemClock;

import b1.mobile.http.B1iFileRequest;
import b1.mobile.http.agent.Base64EmptyException;
import b1.mobile.http.client.SessionKickOffException;
import b1.mobile.http.tools.Base64ToFileProcessor;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.ClientError;
import com.android.volley.Header;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * A network performing Volley requests over a {@link com.android.volley.toolbox.BaseHttpStack}.
 */
public class B1MobileNetwork extends BasicNetwork {

	/**
	 * Requests slower than 3000 ms are logged even when VolleyLog.DEBUG is off.
	 */
	private static final int SLOW_REQUEST_THRESHOLD_MS = 3000;

	/**
	 * Reference to the stack also given to super, used for every executeRequest call in
	 * performRequest.
	 */
	private final BaseHttpStack mBaseHttpStack;

	public B1MobileNetwork(BaseHttpStack httpStack) {
		super(httpStack);
		mBaseHttpStack = httpStack;
	}

	/**
	 * Loops until a response is returned or an error is thrown; attemptRetryOnException either
	 * returns, which starts another attempt, or throws once the retry policy gives up.
	 */
	@Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // Taken once before the loop, so the reported network time and the slow-request check
        // include every earlier attempt.
        long requestStart = SystemClock.elapsedRealtime();
        while (true) {
            // Reset on each attempt so the catch block sees only this attempt: a null httpResponse
            // there means no response arrived at all.
            HttpResponse httpResponse = null;
            byte[] responseContents = null;
            List<Header> responseHeaders = Collections.emptyList();
            try {
                // Gather headers.
                Map<String, String> headers = getCacheHeaders(request.getCacheEntry());
				httpResponse = mBaseHttpStack.executeRequest(request, headers);

				int statusCode = httpResponse.getStatusCode();
				responseHeaders = httpResponse.getHeaders();

	            // 304 means the cached copy is still valid; the cache entry's data is returned, or
	            // null data when the request has no entry.
	            if (statusCode == 304) {
	                Cache.Entry entry = request.getCacheEntry();
	                if (entry == null) {
	                    return new NetworkResponse(304, null, false,
	                            SystemClock.elapsedRealtime() - requestStart, responseHeaders);
	                }

	                return new NetworkResponse(304, entry.data,
	                        false, SystemClock.elapsedRealtime() - requestStart, responseHeaders);
	            }

				InputStream inputContent = httpResponse.getContent();

				// Only file requests that got exactly 200 go to disk; a file request with any
				// other status falls through to the empty body below.
				if (inputContent != null && !B1iFileRequest.class.isInstance(request)) {
					responseContents = inputStreamToBytes(inputContent, httpResponse.getContentLength());
				}else if(inputContent != null && request instanceof B1iFileRequest && statusCode == 200){
					responseContents = contentsToFile(inputContent, (B1iFileRequest)request);
				}else {
					// Closes a stream that is not read so it is not left open.
					if (inputContent != null) {
						try {
							inputContent.close();
						} catch (IOException ignored) {
							VolleyLog.v("Error occurred when closing InputStream");
						}
					}
					// Add 0 byte response as a way of honestly representing a
					// no-content request.
					responseContents = new byte[0];
				}

	            // if the request is slow, log it.
	            long requestLifetime = SystemClock.elapsedRealtime() - requestStart;
	            logSlowRequests(requestLifetime, request, responseContents, statusCode);

	            // Sends every non-2xx status to the catch block; for example a 404 carries the
	            // empty or read body there and ends as a ClientError.
	            if (statusCode < 200 || statusCode > 299) {
	                throw new IOException();
	            }
	            return new NetworkResponse(statusCode, responseContents, false,
	                    SystemClock.elapsedRealtime() - requestStart, responseHeaders);
            } catch (SocketTimeoutException e) {
                // Timeouts are retried; if the policy gives up, the TimeoutError is thrown to the
                // caller.
                attemptRetryOnException("socket", request, new TimeoutError());
            } catch (MalformedURLException e) {
                // A malformed URL is never retried, since every attempt would fail the same way.
                throw new RuntimeException("Bad URL " + request.getUrl(), e);
            } catch (IOException e) {
                int statusCode;
                // Without a response there is no status to judge, so the failure is reported as
                // NoConnectionError at once, with no retry.
                if (httpResponse != null) {
                    statusCode = httpResponse.getStatusCode();
                } else {
                    throw new NoConnectionError(e);
                }
                VolleyLog.e("Unexpected response code %d for %s", statusCode, request.getUrl());
                // A non-null body means a status was received and the body handling finished; null
                // means the exception came while reading, as in a broken stream.
                if (responseContents != null) {
                    NetworkResponse networkResponse = new NetworkResponse(statusCode,
                            responseContents, false, SystemClock.elapsedRealtime() - requestStart,
                            responseHeaders);
                    // 401 and 403 are retried as auth failures until the policy gives up.
                    if (statusCode == 401 || 
                            statusCode == 403) {
                        attemptRetryOnException("auth", request, new AuthFailureError(networkResponse));
                    } else if (statusCode >= 400 && statusCode <= 499) {
                        throw new ClientError(networkResponse);
                    } else if (statusCode >= 500 && statusCode <= 599) {
                    	 // 5xx is retried only when the request allows server-error retries;
                    	 // otherwise it fails on the first answer.
                    	 if (request.shouldRetryServerErrors()) {
                             attemptRetryOnException("server", request, new ServerError(networkResponse));
                         } else {
                             throw new ServerError(networkResponse);
                         }
                    } else {
                        // 3xx? No reason to retry.
                        throw new ServerError(networkResponse);
                    }
                } else {
                    // A read that broke mid-body is treated as a network error and retried.
                    attemptRetryOnException("network", request, new NetworkError());
                }
            }
        }
    }

	/**
	 * Only SessionKickOffException and Base64EmptyException from the processor become a
	 * VolleyError; any other recorded error is dropped and the file path is still returned. The
	 * stream is closed in every case, and the path string is turned into bytes with the platform
	 * default charset.
	 */
	protected byte[] contentsToFile(InputStream inputContent, B1iFileRequest request) throws IOException, VolleyError {
		try {
			if (inputContent == null) {
				throw new ServerError();
			}

			Base64ToFileProcessor processor = new Base64ToFileProcessor(inputContent, request.getSaveToFile(), request.getResultTag());
			processor.process();

			Throwable error = processor.getError();
			if(error != null && (error instanceof SessionKickOffException || error instanceof Base64EmptyException)){
				throw new VolleyError(error);
			}

		}finally {
			try {
				if (inputContent != null) {
					inputContent.close();
				}
			} catch (IOException ignored) {
				VolleyLog.v("Error occured when calling consumingContent");
			}
		}
		return request.getSaveToFile().getAbsolutePath().getBytes();
	}

	/**
	 * Builds conditional GET headers: the entry's etag goes into If-None-Match and a positive
	 * lastModified into If-Modified-Since as an HTTP date in GMT. A null entry gives an empty map,
	 * and a lastModified of 0 adds no date header.
	 */
	private static Map<String, String> getCacheHeaders(Cache.Entry entry) {
		if (entry == null) {
			return Collections.emptyMap();
		}
		Map<String, String> headers = new HashMap<String, String>();
		if (entry.etag != null) {
			headers.put("If-None-Match", entry.etag);
		}
		if (entry.lastModified > 0) {
			SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			headers.put("If-Modified-Since", format.format(new Date(entry.lastModified)));
		}
		return headers;
	}

	private byte[] inputStreamToBytes(InputStream in, int contentLength) throws IOException {
		// contentLength only sizes the pooled output buffer up front; reading still runs until end
		// of stream.
		PoolingByteArrayOutputStream bytes = new PoolingByteArrayOutputStream(mPool, contentLength);
		byte[] buffer = null;
		// Copies in pooled 1024-byte chunks; the finally block closes the stream and hands the
		// buffer back to the pool even when a read throws.
		try {
			buffer = mPool.getBuf(1024);
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			return bytes.toByteArray();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				VolleyLog.v("Error occurred when closing InputStream");
			}
			mPool.returnBuf(buffer);
			bytes.close();
		}
	}

	private static void logSlowRequests(long requestLifetime, Request<?> request, byte[] responseContents, int statusCode) {
		// Logs every response in debug mode; otherwise only those over the threshold. Size shows
		// "null" when no body was stored.
		if (VolleyLog.DEBUG || requestLifetime > SLOW_REQUEST_THRESHOLD_MS) {
			VolleyLog.d("HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]",
					request, requestLifetime, responseContents != null ? responseContents.length : "null",
					statusCode, request.getRetryPolicy().getCurrentRetryCount());
		}
	}

	/**
	 * retry() throws when the policy has no attempts left; the "giveup" marker is then added and
	 * that error rethrown. Otherwise a "retry" marker is added and the method returns so the
	 * caller loops. The timeout is read before the policy is consulted.
	 */
	private static void attemptRetryOnException(String logPrefix, Request<?> request, VolleyError exception) throws VolleyError {
		RetryPolicy retryPolicy = request.getRetryPolicy();
		int oldTimeout = request.getTimeoutMs();
		try {
			retryPolicy.retry(exception);
		} catch (VolleyError e) {
			request.addMarker(String.format("%s-timeout-giveup [timeout=%s]", logPrefix, oldTimeout));
			throw e;
		}
		request.addMarker(String.format("%s-retry [timeout=%s]", logPrefix, oldTimeout));
	}
}
