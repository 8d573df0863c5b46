/*
 * Runs each POST on its own new thread with a new DefaultHttpClient, then posts the outcome to the
 * main thread, so callbacks may touch the UI. Only status 200 with a readable body reaches
 * onSuccess; anything else reaches onFailure.
 */
package com.sydera.sdk.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/** POST请求在子线程执行, 结果回到主线程 */
public class HttpManger {
	private static HttpManger instance = null;

	public static synchronized HttpManger getInstance() {
		if (instance == null) {
			instance = new HttpManger();
		}
		return instance;
	}

	public void post(String url, HttpCallBackInterface callBack) {
		// A null entity sends the POST with no body.
		post(url, callBack, null);
	}

	public void post(final String url, final HttpCallBackInterface callBack, final HttpEntity entity) {
		// The handler is bound to the main looper rather than the caller's, so post may be called
		// from any thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				String body = null;
				String reason;
				try {
					HttpPost request = new HttpPost(url);
					if (entity != null) {
						request.setEntity(entity);
					}
					HttpResponse response = new DefaultHttpClient().execute(request);
					int code = response.getStatusLine().getStatusCode();
					// A 200 response with an empty body still succeeds, with "" as the body.
					if (code == HttpStatus.SC_OK) {
						body = EntityUtils.toString(response.getEntity(), "UTF-8");
					}
					// The code is kept even on success but is read only when body is null, so a
					// 404 reports "404".
					reason = String.valueOf(code);
				} catch (Exception e) {
					// If reading a 200 body throws, this exception text replaces the status code.
					reason = e.toString();
				}
				// Copies into final locals so the main-thread Runnable can capture them.
				final String response = body;
				final String error = reason;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (response != null) {
							callBack.onSuccess(response);
						} else {
							callBack.onFailure(error);
						}
					}
				});
			}
		}.start();
	}
}
