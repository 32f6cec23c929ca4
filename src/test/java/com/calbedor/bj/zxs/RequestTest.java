/*
 * Drives XutilsRequestUtil against a JDK HttpServer on a free loopback port. Replies and failures
 * must reach CallBackResponseContent on the main looper, and the topic id recorded by CySDKUtil is
 * checked too. Answer collects what the callbacks saw, and await idles the Robolectric main looper
 * between short sleeps so posted callbacks run. Teardown stops the server and clears CyanSdk,
 * TOPIC_ID and ImageLoader, so no test sees another's state.
 */
package com.calbedor.bj.zxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.CySDKUtil;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** XutilsRequestUtil against a local server, and the comment topic lookup. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {
	private HttpServer server;
	private String base;

	/** Records one answer and the thread it came on. */
	private static class Answer implements CallBackResponseContent {
		/**
		 * Set by the success callback and left null when only the failure callback runs.
		 */
		String result;
		String fail;
		/**
		 * True when the most recent callback ran on the main looper's thread.
		 */
		boolean mainThread;
		/**
		 * Makes getResponseContent throw a JSONException after recording the result, to check
		 * where a callback error is routed.
		 */
		boolean throwOnResult;

		@Override
		public void getResponseContent(String result) throws Exception {
			this.result = result;
			mainThread = Looper.myLooper() == Looper.getMainLooper();
			if (throwOnResult) {
				throw new org.json.JSONException("No value for msgcode");
			}
		}

		@Override
		public void getFailContent(String result) {
			fail = result;
			mainThread = Looper.myLooper() == Looper.getMainLooper();
		}

		/**
		 * Polls up to 500 times at 10 ms each, about five seconds, idling the main looper every
		 * round so callbacks posted there are delivered. It returns even if nothing arrived,
		 * leaving both fields null.
		 */
		Answer await() throws InterruptedException {
			for (int i = 0; i < 500 && result == null && fail == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			return this;
		}
	}

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, and base is then built from the bound
		// address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				for (int b; (b = in.read()) != -1;) {
					body.write(b);
				}
				// Echoes method, raw query and body, plus Chinese text to exercise the client's
				// UTF-8 decoding. The length given to sendResponseHeaders is the byte count, not
				// the character count.
				byte[] out = (exchange.getRequestMethod() + "|" + exchange.getRequestURI().getRawQuery()
						+ "|" + body.toString("UTF-8") + "|中文").getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
				exchange.sendResponseHeaders(200, out.length);
				OutputStream os = exchange.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
		CyanSdk.reset();
		CySDKUtil.TOPIC_ID = 0;
		ImageLoader.getInstance().destroy();
	}

	@Test
	public void failuresReachGetFailContent() throws Exception {
		Answer missing = new Answer();
		// No /none context exists, so the JDK server answers 404 and the failure path must fire.
		XutilsRequestUtil.requestParamsData(base + "/none", missing);
		assertNotNull(missing.await().fail);
		assertNull(missing.result);
		assertTrue(missing.mainThread);

		// a reply the screen cannot read is handled as a failure
		Answer unreadable = new Answer();
		unreadable.throwOnResult = true;
		XutilsRequestUtil.requestParamsData(base + "/echo", unreadable);
		unreadable.await();
		// The exception's message is expected to reach getFailContent, so the failure text
		// contains it.
		assertTrue(unreadable.fail.contains("msgcode"));
	}

	@Test
	public void topicIdIsTheLastLoadedItems() {
		Activity page = Robolectric.buildActivity(Activity.class).create().get();
		// Two lookups in a row leave TOPIC_ID at 2 once the looper runs. Asking for doc-1 again
		// sets it back to 1, so the latest lookup's value wins.
		CySDKUtil.getTopic_id(page, "doc-1", "http://news.example/doc-1");
		CySDKUtil.getTopic_id(page, "doc-2", "http://news.example/doc-2");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, CySDKUtil.TOPIC_ID);
		CySDKUtil.getTopic_id(page, "doc-1", "http://news.example/doc-1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, CySDKUtil.TOPIC_ID);
	}
}
