package com.calbedor.bj.zxs.server;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The app's fixed URLs reach the stand-in server by settings alone (hosts file, trust store). */
public class StandInServerTest {

	@BeforeClass
	public static void startServer() {
		StandInServer.start();
	}

	@After
	public void resetServer() {
		StandInServer.reset();
	}

	@Test
	public void listPageOverHttpAndUpdateCheckOverHttps() throws Exception {
		JSONObject page = new JSONObject(get("http://news-api.example/feed/getDigest.json?pageIndex=1&pageSize=4"));
		assertEquals(4, page.getJSONArray("data").length());
		assertEquals("0", page.getString("msgcode"));
		JSONObject version = new JSONObject(get("https://api.fir.im/apps/latest/YOUR_APP_ID?api_token=YOUR_API_TOKEN"));
		assertEquals("1.0", version.getString("versionShort"));
	}

	private static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
