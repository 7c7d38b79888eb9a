// Stand-in for xUtils 2 (com.lidroid.xutils) HttpHandler: one request over HttpURLConnection, the callback on the main Looper.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpHandler<T> implements Runnable {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callBack;
	private volatile boolean cancelled;

	public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.callBack = callBack;
		MAIN.post(new Runnable() {
			public void run() {
				if (!cancelled) {
					HttpHandler.this.callBack.onStart();
				}
			}
		});
	}

	/**
	 * Only suppresses the pending callbacks and lets the request run on; xUtils also aborts the
	 * request and calls onCancelled.
	 */
	public void cancel() {
		cancelled = true;
	}

	public void run() {
		int code = 0;
		String body = null;
		Exception error = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method.name());
			if (method == HttpRequest.HttpMethod.POST) {
				byte[] form = (params == null ? "" : params.toFormBody()).getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(form.length);
				OutputStream out = conn.getOutputStream();
				out.write(form);
				out.close();
			}
			code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					bytes.write(buf, 0, n);
				}
				in.close();
			}
			body = bytes.toString(charsetOf(conn.getContentType()));
		} catch (Exception e) {
			error = e;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		final int status = code;
		final String result = body;
		final Exception cause = error;
		MAIN.post(new Runnable() {
			@SuppressWarnings("unchecked")
			public void run() {
				if (cancelled) {
					return;
				}
				if (cause == null && status < 300) {
					callBack.onSuccess(new ResponseInfo<T>((T) result));
				} else {
					// On an HTTP error the message is the response body and the exception keeps no
					// status code; xUtils gives the reason phrase and the code.
					String msg = cause != null ? String.valueOf(cause.getMessage()) : result;
					callBack.onFailure(new HttpException(msg, cause), msg);
				}
			}
		});
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			int i = contentType.toLowerCase().indexOf("charset=");
			if (i >= 0) {
				return contentType.substring(i + 8).replace("\"", "").split(";")[0].trim();
			}
		}
		return "UTF-8";
	}
}
