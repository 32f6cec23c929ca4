/*
 * Tests StringPostRequest and Json2EntityPostRequest by sending them through a real Volley queue
 * to a JDK HttpServer on a free localhost port. The server answers by path: "/ok" returns a
 * success JSON whose data.name echoes the raw posted form, "/no" returns an error code with a msg,
 * and any other path returns non-JSON. send adds one request and polls the main looper until a
 * listener stores either the response or the error in answer. Each test then checks the delivered
 * value or the error class.
 */
package com.calbedor.bj.zxs.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.toolbox.Volley;
import com.calbedor.bj.zxs.error.MsgError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

/** The Volley form POST requests against a local server. */
@RunWith(RobolectricTestRunner.class)
public class PostRequestTest {
	/**
	 * Single quotes are turned into double quotes before sending. %s receives the raw posted body,
	 * and the tests expect the code "SuccesS" to be accepted as success.
	 */
	private static final String OK = "{'code':'SuccesS','data':{'name':'%s','time':'2000-01-31 08:05:00'}}";
	private HttpServer server;
	private String base;
	private RequestQueue queue;
	/**
	 * Written by the success or error listener on the main thread; send clears it first, so null
	 * means nothing has been delivered yet.
	 */
	private Object answer;
	/**
	 * One field, which arrives at the server encoded as name=%E5%BC%A0&.
	 */
	private final Map<String, String> form = Collections.singletonMap("name", "张");

	/** What the entity request maps "data" to. */
	static class Item {
		String name;
		Date time;
	}

	@Before
	public void start() throws Exception {
		// Port 0 lets the system choose a free port, and base is built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// /ok echoes the posted form in data.name; /no refuses; anything else is not JSON
		server.createContext("/", exchange -> {
			String posted = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			String path = exchange.getRequestURI().getPath();
			String body = path.equals("/ok") ? String.format(OK, posted)
					: path.equals("/no") ? "{'code':'error','msg':'请先登录'}" : "<html>";
			byte[] out = body.replace('\'', '"').getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			// The status is always 200, so MsgError, ServerError and ParseError can only come from
			// how the body is read, not from the HTTP status.
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
	}

	@After
	public void stop() {
		// Stops the queue's threads before the server goes away, then destroys the ImageLoader
		// singleton between tests.
		queue.stop();
		server.stop(0);
		ImageLoader.getInstance().destroy();
	}

	private Object send(String path, boolean entity) throws InterruptedException {
		answer = null;
		if (entity) {
			queue.add(new Json2EntityPostRequest<Item>(base + path, form, Item.class, r -> answer = r, e -> answer = e));
		} else {
			queue.add(new StringPostRequest(base + path, form, r -> answer = r, e -> answer = e));
		}
		// Up to 500 rounds of 10 ms, about 5 s. Volley posts its answers to the main looper, so
		// each idle() is what delivers them; if nothing arrives in time the method returns null.
		for (int i = 0; i < 500 && answer == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return answer;
	}

	@Test
	public void stringRequestDeliversTheWholeBody() throws Exception {
		assertEquals(String.format(OK, "name=%E5%BC%A0&").replace('\'', '"'), send("/ok", false));
	}

	@Test
	public void stringRequestFailsWithTheServersMsg() throws Exception {
		Object error = send("/no", false);
		assertTrue(error instanceof MsgError);
		// For the string request, the server's msg becomes the error's message.
		assertEquals("请先登录", ((MsgError) error).getMessage());
		assertTrue(send("/html", false) instanceof ParseError);
	}

	@Test
	public void entityRequestMapsData() throws Exception {
		Item item = (Item) send("/ok", true);
		assertEquals("name=%E5%BC%A0&", item.name);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2000-01-31 08:05:00"), item.time);
	}

	@Test
	public void entityRequestFailsWithServerError() throws Exception {
		// For the same "/no" answer, the entity request reports a ServerError, while the string
		// request reports a MsgError.
		assertTrue(send("/no", true) instanceof ServerError);
		assertTrue(send("/html", true) instanceof ParseError);
	}
}
