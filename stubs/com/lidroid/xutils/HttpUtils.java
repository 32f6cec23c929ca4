// Stand-in for xUtils 2's HttpUtils: GET, form POST and file download over HttpURLConnection on
// background threads, answering the RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {
	private static final int TIMEOUT = 15 * 1000;
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Here send and download return nothing, and send takes only a String callback; in xUtils 2
	 * both return an HttpHandler that can cancel the request, and send is generic in the
	 * callback's result type.
	 */
	public void send(HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/** POST sends params as a form body; GET appends them to the query string. */
	public void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					String form = params == null ? "" : params.toFormString();
					String target = url;
					if (method == HttpMethod.GET && form.length() > 0) {
						target += (url.contains("?") ? "&" : "?") + form;
					}
					conn = open(target);
					if (method == HttpMethod.POST) {
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(form.getBytes("UTF-8"));
						out.close();
					}
					check(conn);
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					copy(conn.getInputStream(), body);
					success(callBack, body.toString(charset(conn.getContentType())));
				} catch (HttpException e) {
					failure(callBack, e);
				} catch (IOException e) {
					failure(callBack, new HttpException(e));
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	/** Saves the body of a GET on url to the file target (parent folders made as needed). */
	public void download(final String url, final String target, final RequestCallBack<File> callBack) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				File file = new File(target);
				HttpURLConnection conn = null;
				try {
					conn = open(url);
					check(conn);
					File dir = file.getParentFile();
					if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
						throw new IOException("cannot make " + dir);
					}
					OutputStream out = new FileOutputStream(file);
					try {
						copy(conn.getInputStream(), out);
					} finally {
						out.close();
					}
					success(callBack, file);
				} catch (HttpException e) {
					failure(callBack, e);
				} catch (IOException e) {
					file.delete();
					failure(callBack, new HttpException(e));
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	private static HttpURLConnection open(String url) throws IOException {
		// as xUtils' request URI does, text beyond ASCII (a Chinese channel name in a query) goes out as UTF-8 %XX
		Matcher m = Pattern.compile("[^\\x00-\\x7F]+").matcher(url);
		StringBuffer ascii = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(ascii, URLEncoder.encode(m.group(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(m.appendTail(ascii).toString()).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	/** A status of 300 or more is a failure, as in xUtils. */
	private static void check(HttpURLConnection conn) throws IOException, HttpException {
		int code = conn.getResponseCode();
		if (code >= 300) {
			throw new HttpException(code + " " + conn.getResponseMessage());
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}

	private static <T> void success(final RequestCallBack<T> callBack, final T result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(new ResponseInfo<T>(result));
			}
		});
	}

	private static void failure(final RequestCallBack<?> callBack, final HttpException e) {
		final String msg = e.getCause() != null ? String.valueOf(e.getCause().getMessage()) : e.getMessage();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(e, msg);
			}
		});
	}
}
