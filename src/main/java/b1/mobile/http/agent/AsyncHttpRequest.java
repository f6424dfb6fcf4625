/*
 * Runs a GET on a new worker thread and hands the outcome to an IHTTPCallListener on the thread
 * that built the object. execute stores the callback and calls onPreExecute, then start2 starts
 * the worker, which passes this object to BaseHttpClient.doConnect. done is where results arrive:
 * it runs the subclass hooks on the calling thread, then posts deliver, which maps the status code
 * to callSuccess or callFailed. Requests that get a 401 needing remedy are parked in a static list
 * shared by every instance.
 */
package b1.mobile.http.agent;

import android.os.Handler;

import b1.mobile.http.client.BaseHttpClient;
import b1.mobile.http.interfaces.IHTTPCallListener;
import b1.mobile.http.interfaces.IHTTPInputOutput;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AsyncHttpRequest implements IHTTPInputOutput {

	/**
	 * Shared by all instances: a 401 request whose listener requires remedy is appended here
	 * instead of finishing.
	 */
	static List pendingRetries = new ArrayList();

	protected byte[] responseBody;
	URL url;
	IHTTPCallListener callback;
	int statusCode = 0;
	String responseText;
	Throwable error = null;
	/**
	 * Created at construction, so deliver runs on the constructing thread's looper; building this
	 * on a thread without a looper throws.
	 */
	Handler handler = new Handler();
	Thread worker;

	public AsyncHttpRequest(URL url) {
		this.url = url;
	}

	@Override
	public void write(OutputStream os) {
	}

	@Override
	public void read(String text) {
		this.responseText = text;
	}

	@Override
	public void read(InputStream is) throws IOException {

		// Collects every byte until end of stream, then copies them into a right-sized array.
		List resBytes = new ArrayList();
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
		int len;
		while ((len = is.read(buffer)) != -1) {
			for (int i = 0; i < len; i++) {

				resBytes.add(buffer[i]);
			}
		}

		this.responseBody = new byte[resBytes.size()];

		for (int i = 0; i < resBytes.size(); i++)

		{
			responseBody[i] = ((Byte) resBytes.get(i)).byteValue();
		}
	}

	@Override
	public void done(int statusCode) {
		this.setStatusCode(statusCode);
		// Hooks run only for a 200 with no earlier error; a throwable from onSuccessBody is kept
		// so deliver reports callFailed instead of success.
		if ((this.statusCode == 200) && (error == null)) {
			try {
				onSuccessBody();
			} catch (Throwable t) {
				error = t;
			}
		} else if (this.statusCode == 500) {
			onServerError();
		}

		// Posted so listener callbacks run on the handler's thread, not the worker.
		handler.post(new Runnable() {
			@Override
			public void run() {
				deliver();
			}

		});

	}

	public void execute(IHTTPCallListener callback) {
		this.callback = callback;
		callback.onPreExecute();
		start2();
	}

	protected void doGet() {
		BaseHttpClient.doConnect("GET",openConnection(), this);

	}

	public void start2() {
		worker = new Thread(new Runnable() {

			@Override
			public void run() {
				doGet();
			}

		});

		worker.start();

	}

	protected HttpURLConnection openConnection() {
		return BaseHttpClient.newConnection(url);
	}

	public byte[] getBody() {
		return responseBody;

	}

	public void deliver() {
		if (this.statusCode == 200) {
			if (error == null) {
				callback.callSuccess(responseText);
			} else {
				callback.callFailed(error);
			}
		} else {
			if (this.statusCode == 401) {
				// If remedy is required, the request is kept pending.
				if (callback.requireRemedy()) {
					// Only the first parked request reports failure; later 401s are queued
					// silently.
					if (pendingRetries.size() == 0) {
						callback.callFailed(new SOAPCallException(this.statusCode, responseText));
					}
					pendingRetries.add(this);
					// Returns before onPostExecute, so a parked request never gets its
					// post-execute call.
					return;
				}
			}
			callback.callFailed(new SOAPCallException(this.statusCode, responseText));
		}
		callback.onPostExecute();
	}

	protected void onSuccessBody() {
	}

	protected void onServerError() {
	}

	public void setStatusCode(int code) {
		this.statusCode = code;
	}

}
