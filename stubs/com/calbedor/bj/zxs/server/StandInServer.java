/*
 * Stand-in for the app's servers: every HTTP and HTTPS endpoint that the code in src/main/java calls (news lists,
 * carousels, details, topics, live rooms, reading and micro-class pages, collections, the user centre, comments,
 * feedback and the api.fir.im update check), answered on 127.0.0.1 port 80 and 443 by the JDK's HttpServer.
 * The app's URLs stay as they are: runs point their hosts here with -Djdk.net.hosts.file=stubs/hosts and trust the
 * certificate the build makes with keytool (target/stand-in/server.p12) through
 * -Djavax.net.ssl.trustStore=target/stand-in/trust.p12 (password changeit, also the key store's).
 * Answers are computed from the data set in stubs/server-data (data.json, img/) and from what the app posted:
 * registered users, check codes, log-in tokens, favourites, praise and feedback, kept in memory until reset().
 */
package com.calbedor.bj.zxs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StandInServer {

	/** Where the data set's own detail, list and page URLs point. */
	public static final String HOST = "http://news-api.example/app";

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final String NEWS = "zw pic sp zb zt";
	private static final String ROW = "id title classify type showType source pubtime readCount picture appPic1 appPic2 appPic3 "
			+ "picCount titleStyle topicName topicColumn isLink isLive video link status pvSign img docid short_title cid cname "
			+ "author list_img imgurl publisher url";
	private static final String DATAS = "docid title short_title cid 1cid cname type author imgurl authordesc content publisher "
			+ "bookdesc probation shareLink shareimg buyurl url applaycount date start end speaker host coursedesc speakerdesc "
			+ "chatsurl body weburl";
	/** Host + path (app.php: + "?" + its s= value or first query word) of every endpoint the app calls. */
	private static final Map<String, String> ROUTES = new HashMap<String, String>();
	static {
		String[] table = {
			"list", "news-api.example/feed/getDigest.json", "feed.example/app/getNewsList.json", "news.example/newsapp/getNewsList.json",
				"news-feed.example/api/getNewsList.json", "news.example/api/getNewsList.json", "dw.newsserver.example/newsserver/getNewsList",
			"pics", "content.example/app/getPicList.json", "api.newsapp.example/api/getPicList.json",
			"videos", "video-api.example/app/getVidList.json",
			"lives", "dw.newsfeed.example/feed/getLiveList.json",
			"pv", "api.newsapp.example/api/getPvChannel.json", "feed.example/portal/getPvChannel.json",
			"truns", "news-api.example/feed/newsTruns.json", "feed.example/app/newsTruns.json", "news.example/newsapp/newsTruns.json",
				"news-feed.example/api/newsTruns.json", "content.example/app/newsTruns.json", "dw.newsfeed.example/feed/newsTruns.json",
				"api.newsapp.example/api/newsTruns.json", "api.newsapp.example/feed/newsTruns.json",
			"content", "api.example/app/newsContent.json", "dw.newsportal.example/portal/newsContent.json",
				"dw.chinanews.com/chinanews/newsContent.json", "api.newsportal.example/portal/newsContent.json",
			"picture", "api.newsportal.example/portal/newsPicture.json", "api.newsapp.example/api/newsPicture.json",
				"news-api.example/app/newsPicture.json",
			"setCollect", "api.example/app/setCollect.json", "dw.newsportal.example/portal/setCollect.json",
				"api.newsportal.example/portal/setCollect.json", "dw.chinanews.com/chinanews/setCollect.json",
				"api.newsapp.example/api/setCollect.json", "news-api.example/app/setCollect.json",
			"collectList", "api.newsapp.example/feed/collectList.json",
			"topic", "data.portal.example/portal/specialTopic.json",
			"liveInfo", "dw.portal.example/media/liveInfo",
			"liveRoom", "live.example/api/newsLiveRoom",
			"places", "news-api.example/app/placeList.json",
			"favStatus", "collect.app.example/app.php?/Favorite/status/", "api.example/app.php?/Favorite/status/",
			"favAdd", "collect.app.example/app.php?/Favorite/add/", "api.example/app.php?/Favorite/add/",
			"favList", "wx.appserver.example/app.php?/Favorite/getlist/",
			"favCancel", "app.example/app.php?/Favorite/cancel/", "wx.appserver.example/app.php?/Favorite/cancel/",
			"myComments", "wx.appserver.example/app.php?/Comment/getlist/",
			"commentCount", "comments.example/app.php?/Comment/listCount/", "news.example/app.php?/Comment/listCount/",
				"comment-service.example/app.php?/Comment/listCount/",
			"praise", "wx.server.example/app.php?newsComment/addNewsCommentPraise.action",
			"login", "ucenter.example/cnsucenter/api/user/login",
			"forget", "ucenter.example/cnsucenter/api/user/forgetpwd",
			"checkUser", "dw.newsserver.example/usercenter/api/user/checkuser",
			"checkCode", "dw.newsserver.example/usercenter/api/user/getcheckcode", "api.example/ucenter/api/user/getcheckcode",
			"register", "api.example/ucenter/api/user/register",
			"userInfo", "dw.newsapp.example/ucenter/api/user/getuser",
			"thirdLogin", "login.example/usercenter/api/user/thirdlogin",
			"feedback", "api.example/news/fedd/back",
			"version", "api.fir.im/apps/latest/YOUR_APP_ID",
			"ping", "127.0.0.1/stand-in/ping",
			"reset", "127.0.0.1/stand-in/reset",
			"sms", "127.0.0.1/stand-in/sms",
			"feedbackSent", "127.0.0.1/stand-in/feedback",
		};
		String name = null;
		for (String s : table) {
			if (s.indexOf('/') < 0) {
				name = s;
			} else {
				ROUTES.put(s, name);
			}
		}
	}
	/** Channel lists at &lt;any path&gt;/&lt;cid or name&gt;/documents.json or list.json, next_N.json (page N + 1) and lmt.txt. */
	private static final Pattern CHANNEL_LIST = Pattern.compile(".*/([^/]+)/(?:(documents|list|next_(\\d+))\\.json|(lmt)\\.txt)");
	private static final Pattern DETAIL = Pattern.compile("/app/detail/([^/]+)\\.json");
	private static final Pattern PAGE = Pattern.compile("/app/page/([^/]+)\\.html");
	private static final Pattern IMAGE = Pattern.compile("/upload/([\\w-]+\\.png)");

	private static final Object LOCK = new Object();
	private static final Random RANDOM = new Random();
	private static boolean started;
	private static File dir;
	private static JsonObject data;
	private static List<JsonObject> items;
	// what the app posted
	private static final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	private static final Map<String, String> tokens = new HashMap<String, String>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Map<String, LinkedHashMap<String, JsonObject>> favourites = new HashMap<String, LinkedHashMap<String, JsonObject>>();
	private static final Set<String> votes = new HashSet<String>();
	private static final Map<String, int[]> praise = new HashMap<String, int[]>();
	private static final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();

	private StandInServer() {
	}

	/**
	 * Starts the server once per JVM. When another copy of this class (another class loader) already serves the
	 * ports, that one is used.
	 */
	public static synchronized void start() {
		if (started) {
			return;
		}
		try {
			String hosts = System.getProperty("jdk.net.hosts.file");
			dir = new File(hosts == null ? "stubs" : new File(hosts).getAbsoluteFile().getParent(), "server-data");
			try (InputStream in = new FileInputStream(new File(dir, "data.json"))) {
				data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			}
			items = new ArrayList<JsonObject>();
			for (JsonElement e : data.getAsJsonArray("items")) {
				items.add(e.getAsJsonObject());
			}
			// newest first, as the lists show them
			Collections.sort(items, (a, b) -> s(b, "pubtime").compareTo(s(a, "pubtime")));
			resetState();
			InetAddress loopback = InetAddress.getLoopbackAddress();
			HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
			HttpsServer https;
			try {
				https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(tls()));
			} catch (IOException e) {
				http.stop(0);
				throw e;
			}
			for (HttpServer server : new HttpServer[] { http, https }) {
				server.createContext("/", StandInServer::handle);
				server.start();
			}
		} catch (BindException e) {
			if (!"stand-in".equals(call("ping"))) {
				throw new IllegalStateException("127.0.0.1 ports 80 and 443 are taken or need root", e);
			}
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
		started = true;
	}

	/** Forgets everything the app posted (users back to the data set's), whichever copy serves. */
	public static void reset() {
		start();
		if (!"reset".equals(call("reset"))) {
			throw new IllegalStateException("stand-in server did not reset");
		}
	}

	/** The check code last sent to a phone ("86-138..."), as the user reads it from the text message; null if none. */
	public static String sms(String userName) {
		String code = call("sms?userName=" + userName);
		return code == null || code.isEmpty() ? null : code;
	}

	/** The feedback the app has sent, as one JSON array of its form fields. */
	public static String feedback() {
		return call("feedback");
	}

	private static String call(String what) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/stand-in/" + what).openConnection(Proxy.NO_PROXY);
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			return null;
		}
	}

	private static SSLContext tls() throws Exception {
		String trust = System.getProperty("javax.net.ssl.trustStore", "target/stand-in/trust.p12");
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(new File(trust).getAbsoluteFile().getParentFile(), "server.p12"))) {
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		// Robolectric puts Conscrypt first among the security providers while a test runs, and the JDK's TLS
		// server then fails in its curve set-up; a server on Conscrypt (when there) serves either kind of client.
		SSLContext context;
		try {
			Provider conscrypt = (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null);
			context = SSLContext.getInstance("TLS", conscrypt);
		} catch (ReflectiveOperationException | LinkageError e) {
			context = SSLContext.getInstance("TLS");
		}
		// No client certificates. An empty trust list also keeps the server from setting up the default trust that
		// clients in this JVM share (set up here before Robolectric's Conscrypt arrives, it trusted nothing).
		KeyStore none = KeyStore.getInstance("PKCS12");
		none.load(null, null);
		TrustManagerFactory anchors = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		anchors.init(none);
		context.init(keys.getKeyManagers(), anchors.getTrustManagers(), null);
		return context;
	}

	private static void resetState() {
		users.clear();
		for (JsonElement e : data.getAsJsonArray("users")) {
			users.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject().deepCopy());
		}
		tokens.clear();
		codes.clear();
		favourites.clear();
		votes.clear();
		praise.clear();
		feedback.clear();
	}

	// ------------------------------------------------------------------ requests

	private static void handle(HttpExchange ex) throws IOException {
		Object answer;
		try {
			Map<String, String> p = params(ex);
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
			String path = ex.getRequestURI().getRawPath();
			String key = host + path;
			if (path.endsWith("/app.php")) {
				String q = String.valueOf(ex.getRequestURI().getRawQuery());
				key += "?" + (p.containsKey("s") ? p.get("s") : q.split("&")[0]);
			}
			synchronized (LOCK) {
				answer = answer(ROUTES.get(key), path, p);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			answer = e;
		}
		byte[] body;
		String type;
		int code = 200;
		if (answer instanceof JsonElement) {
			body = GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		} else if (answer instanceof byte[]) {
			body = (byte[]) answer;
			type = "image/png";
		} else if (answer instanceof String) {
			body = ((String) answer).getBytes(StandardCharsets.UTF_8);
			type = ((String) answer).startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
		} else {
			code = answer == null ? 404 : 500;
			body = (code + (answer == null ? " not found" : " " + answer)).getBytes(StandardCharsets.UTF_8);
			type = "text/plain; charset=utf-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Query and form fields (url-encoded or multipart), decoded as UTF-8. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		form(ex.getRequestURI().getRawQuery(), p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		int b = type.indexOf("boundary=");
		if (type.startsWith("multipart/") && b > 0) {
			for (String part : new String(body, StandardCharsets.UTF_8).split("--" + type.substring(b + 9).replace("\"", ""))) {
				Matcher m = Pattern.compile("(?s)name=\"([^\"]*)\".*?\r\n\r\n(.*)\r\n").matcher(part);
				if (m.find()) {
					p.put(m.group(1), m.group(2));
				}
			}
		} else {
			form(new String(body, StandardCharsets.ISO_8859_1), p);
		}
		return p;
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			p.put(decode(i < 0 ? pair : pair.substring(0, i)), decode(i < 0 ? "" : pair.substring(i + 1)));
		}
	}

	private static String decode(String s) {
		// bytes above 127 that came unescaped reach here one char per byte
		String utf8 = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		try {
			return URLDecoder.decode(utf8, "UTF-8");
		} catch (Exception e) {
			return utf8;
		}
	}

	private static Object answer(String route, String path, Map<String, String> p) {
		String user = p.get("user");
		if (route == null) {
			Matcher m;
			if ((m = CHANNEL_LIST.matcher(path)).matches()) {
				List<JsonObject> list = channelItems("zw pic sp zb zt hm wk", m.group(1));
				if (m.group(4) != null) {
					return list.isEmpty() ? "0" : s(list.get(0), "pubtime");
				}
				p.put("pageIndex", m.group(3) == null ? "1" : String.valueOf(Integer.parseInt(m.group(3)) + 1));
				return wrap("list_datas", (JsonArray) page(list, p).get("data"));
			} else if ((m = DETAIL.matcher(path)).matches()) {
				JsonObject it = item(m.group(1));
				return it == null ? null : wrap("datas", datas(it));
			} else if ((m = PAGE.matcher(path)).matches()) {
				JsonObject it = item(m.group(1));
				return it == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + s(it, "title") + "</title></head><body><h3>"
						+ s(it, "title") + "</h3><p>" + s(it, "summary") + s(it, "bookdesc") + s(it, "coursedesc") + "</p>" + s(it, "content")
						+ "</body></html>";
			} else if ((m = IMAGE.matcher(path)).matches()) {
				File f = new File(new File(dir, "img"), m.group(1));
				try {
					return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
			return null;
		}
		switch (route) {
		case "list":
			return newsList(p);
		case "pics":
			return page(channelItems("pic", p.get("channel")), p);
		case "videos":
			return page(channelItems("sp", p.get("channel")), p);
		case "lives":
			return page(channelItems("zb", p.get("channel")), p);
		case "pv":
			String sign = String.valueOf(p.get("pvSign"));
			return page(channelItems("tp".equals(sign) ? "pic" : "sp".equals(sign) ? "sp" : "pic sp", p.get("channel")), p);
		case "truns": {
			List<JsonObject> focus = new ArrayList<JsonObject>();
			for (JsonObject it : channelItems(NEWS + " ad", p.get("channel"))) {
				if (it.has("focus")) {
					focus.add(it);
				}
			}
			p.putIfAbsent("pageSize", "5");
			JsonObject o = page(focus, p);
			o.addProperty("msgcode", "1");
			return o;
		}
		case "content":
			return content(p.get("id"), user, p);
		case "picture": {
			JsonObject it = item(p.get("id"));
			if (it == null) {
				return obj("msgcode", "-1", "message", "新闻不存在");
			}
			JsonObject d = fill(it, "title pubtime source readCount picture shareUrl sharePicUrl");
			d.addProperty("isCollect", favs(user).containsKey(s(it, "id")) ? "Y" : "N");
			// the cover first, then the pictures
			List<JsonObject> all = new ArrayList<JsonObject>();
			JsonObject cover = new JsonObject();
			cover.addProperty("src", s(it, "picture"));
			cover.addProperty("alt", s(it, "title"));
			all.add(cover);
			all.addAll(pics(it));
			JsonArray arr = new JsonArray();
			for (int i = 0; i < all.size(); i++) {
				JsonObject pic = fill(all.get(i), "src alt");
				pic.addProperty("picCount", String.valueOf(all.size()));
				pic.addProperty("paging", (i + 1) + "/" + all.size());
				arr.add(pic);
			}
			d.add("dataPics", arr);
			// the related items as newsContent.json gives them
			JsonObject o = wrap("data", d);
			o.add("dataRlvc", content(s(it, "id"), user, p).get("dataRlvc"));
			return o;
		}
		case "setCollect": {
			JsonObject it = item(p.get("id"));
			if (!users.containsKey(user) || it == null) {
				return obj("msgcode", "-1", "message", it == null ? "新闻不存在" : "用户不存在");
			}
			if ("Y".equals(p.get("isCollect"))) {
				favs(user).put(s(it, "id"), it);
			} else {
				favs(user).remove(s(it, "id"));
			}
			return obj("msgcode", "0", "message", "");
		}
		case "collectList": {
			JsonObject o = page(newestFirst(favs(user)), p);
			for (JsonElement e : o.getAsJsonArray("data")) {
				e.getAsJsonObject().addProperty("user", user);
			}
			return o;
		}
		case "topic": {
			JsonObject it = item(p.get("id"));
			if (it == null || !it.has("tabs")) {
				return obj("msgcode", "-1", "message", "专题不存在");
			}
			JsonObject d = fill(it, "summary picture title");
			JsonArray tabs = new JsonArray();
			int n = 0;
			for (JsonElement e : it.getAsJsonArray("tabs")) {
				List<JsonObject> news = new ArrayList<JsonObject>();
				for (JsonElement id : e.getAsJsonObject().getAsJsonArray("ids")) {
					news.add(item(id.getAsString()));
				}
				JsonObject tab = new JsonObject();
				tab.addProperty("id", s(it, "id") + "_" + (++n));
				tab.addProperty("name", s(e.getAsJsonObject(), "name"));
				tab.add("tabNewList", page(news, p).get("data"));
				tabs.add(tab);
			}
			d.add("tab", tabs);
			return wrap("data", d);
		}
		case "liveInfo": {
			JsonObject it = item(p.get("id"));
			if (it == null || !"zb".equals(s(it, "classify"))) {
				return obj("msgcode", "-1", "message", "直播不存在");
			}
			JsonObject d = fill(it, "title summary pic1 pic2 pic3 adds1 adds2 adds3");
			d.addProperty("count", Integer.parseInt(v(it, "readCount")));
			JsonObject o = obj("msgcode", "0", "message", "");
			o.add("data", d);
			return o;
		}
		case "liveRoom": {
			JsonObject it = item(p.get("id"));
			List<JsonObject> posts = new ArrayList<JsonObject>();
			if (it != null && it.has("room")) {
				for (JsonElement e : it.getAsJsonArray("room")) {
					JsonObject post = fill(e.getAsJsonObject(), "title summary pubtime isTop name link");
					JsonArray pics = e.getAsJsonObject().getAsJsonArray("pics");
					post.addProperty("picCount", String.valueOf(pics.size()));
					post.addProperty("img", pics.size() > 0 ? pics.get(0).getAsString() : "");
					post.add("dataPics", pics);
					posts.add(post);
				}
			}
			return page(posts, p);
		}
		case "places":
			return wrap("data", data.get("cities"));
		case "favStatus":
		case "favAdd":
		case "favList":
		case "favCancel":
		case "myComments":
			return account(route, p);
		case "commentCount": {
			JsonArray arr = new JsonArray();
			for (String id : String.valueOf(p.get("docids")).split(",\\s*")) {
				int n = 0;
				for (JsonElement c : data.getAsJsonArray("comments")) {
					n += id.equals(s(c.getAsJsonObject(), "docid")) ? 1 : 0;
				}
				arr.add(obj("docid", id, "count", String.valueOf(n)));
			}
			JsonObject o = result(true, "");
			o.add("data", arr);
			return o;
		}
		case "praise": {
			String nid = String.valueOf(p.get("nid"));
			if (!votes.add(p.get("token") + "|" + nid)) {
				return result(false, "您已经评价过了");
			}
			praise.computeIfAbsent(nid, k -> new int[2])["1".equals(p.get("type")) ? 1 : 0]++;
			return result(true, "");
		}
		case "feedback":
			if (p.get("message") == null || p.get("message").trim().isEmpty()) {
				return "0";
			}
			feedback.add(p);
			return "1";
		case "version": {
			// the app reads it line by line: the object stays on one line
			JsonObject o = data.getAsJsonObject("version").deepCopy();
			o.addProperty("name", "新闻网");
			return o;
		}
		case "ping":
			return "stand-in";
		case "reset":
			resetState();
			return "reset";
		case "sms":
			return codes.containsKey(p.get("userName")) ? codes.get(p.get("userName")) : "";
		case "feedbackSent":
			return GSON.toJson(feedback);
		default:
			return users(route, p);
		}
	}

	/** getNewsList (search words, my messages, local news) and the headline digest. */
	private static JsonObject newsList(Map<String, String> p) {
		String word = p.get("searchWord"), city = p.get("localWord");
		if ("12".equals(p.get("searchType"))) {
			return page(channelItems(NEWS, null), p);
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject it : channelItems(NEWS, word != null ? null : p.get("channel"))) {
			if (word != null && !(s(it, "title") + "," + s(it, "keyword")).contains(word)) {
				continue;
			}
			if (city != null && !city.equals(s(it, "city"))) {
				continue;
			}
			list.add(it);
		}
		return page(list, p);
	}

	/** Shape of newsContent.json: related items of the same channel, and the article. */
	private static JsonObject content(String id, String user, Map<String, String> p) {
		JsonObject it = item(id);
		if (it == null) {
			return obj("msgcode", "-1", "message", "新闻不存在");
		}
		JsonObject o = obj("msgcode", "0", "message", "");
		List<JsonObject> related = channelItems(NEWS, v(it, "cname"));
		related.remove(it);
		p.put("pageIndex", "1");
		p.putIfAbsent("pageSize", "3");
		JsonArray rlvc = (JsonArray) page(related, p).get("data");
		if (rlvc.size() > 0) {
			o.add("dataRlvc", rlvc);
		} else {
			o.addProperty("dataRlvc", "");
		}
		JsonObject d = fill(it, "pubtime title source content keyword video picture shareUrl sharePicUrl");
		// the item's own page, which the topic screen loads for any item it is handed
		d.addProperty("isLink", v(it, "shareUrl"));
		d.addProperty("isCollect", favs(user).containsKey(id) ? "Y" : "N");
		List<JsonObject> pics = pics(it);
		JsonArray arr = new JsonArray();
		for (int i = 0; i < pics.size(); i++) {
			JsonObject pic = fill(pics.get(i), "src alt");
			pic.addProperty("paging", (i + 1) + "/" + pics.size());
			pic.addProperty("titlePic", s(it, "title"));
			arr.add(pic);
		}
		if (arr.size() > 0) {
			d.add("dataPics", arr);
		} else {
			d.addProperty("dataPics", "");
		}
		o.add("data", d);
		return o;
	}

	/** The {"datas":{…}} detail of a book, course, photo set, video page or article. */
	private static JsonObject datas(JsonObject it) {
		JsonObject d = fill(it, DATAS);
		if (it.has("audio")) {
			// a past course's own address is its recording
			d.addProperty("url", s(it, "audio"));
		}
		JsonArray images = new JsonArray();
		for (JsonObject pic : pics(it)) {
			JsonObject image = fill(pic, "src");
			image.addProperty("desc", s(pic, "alt"));
			image.addProperty("auth", s(it, "source"));
			images.add(image);
		}
		d.add("images", images);
		return d;
	}

	/** Favourites and comments of the app.php service: the user is the one the token was given to. */
	private static JsonObject account(String route, Map<String, String> p) {
		String id = tokens.get(p.get("token"));
		if (id == null) {
			return result(false, "请先登录");
		}
		Map<String, JsonObject> favs = favs(id);
		String docid = p.get("docid");
		JsonObject o = result(true, "");
		switch (route) {
		case "favStatus": {
			JsonObject d = new JsonObject();
			d.addProperty("status", favs.containsKey(docid) ? "1" : "2");
			o.add("data", d);
			return o;
		}
		case "favAdd": {
			JsonObject posted = JsonParser.parseString(String.valueOf(p.get("wcmjson"))).getAsJsonObject();
			JsonObject it = item(s(posted, "docid"));
			if (it == null) {
				// not in the data set: keep what was posted
				it = posted;
				it.addProperty("id", s(posted, "docid"));
				it.addProperty("picture", s(posted, posted.has("imgurl") ? "imgurl" : "shareimg"));
			}
			favs.put(s(it, "id"), it);
			return o;
		}
		case "favCancel":
			return favs.remove(docid) == null ? result(false, "没有收藏此内容") : result(true, "取消收藏成功");
		case "favList": {
			JsonArray arr = new JsonArray();
			for (JsonObject it : newestFirst(favs)) {
				JsonObject row = fill(it, "docid title imgurl url");
				// 1-4 open the news detail, 6 the reading detail
				row.addProperty("type", String.valueOf(Arrays.asList("zw", "pic", "sp", "zt", "wk", "hm").indexOf(s(it, "classify")) + 1));
				arr.add(row);
			}
			o.add("data", arr);
			return o;
		}
		default: {
			JsonArray arr = new JsonArray();
			int limit = num(p.get("limit"), 10);
			for (JsonElement e : data.getAsJsonArray("comments")) {
				JsonObject c = e.getAsJsonObject();
				JsonObject it = item(s(c, "docid"));
				if (id.equals(s(c, "uid")) && it != null && arr.size() < limit) {
					JsonObject merged = it.deepCopy();
					for (Map.Entry<String, JsonElement> f : c.entrySet()) {
						merged.add(f.getKey(), f.getValue());
					}
					merged.addProperty("status", "1");
					arr.add(fill(merged, "comment_id docid uid create_time status cid cname type author publisher title imgurl url content"));
				}
			}
			o.add("data", arr);
			return o;
		}
		}
	}

	/** The user centre: check user, check codes, register, log in, forget password, user info, third-party login. */
	private static JsonObject users(String route, Map<String, String> p) {
		String name = String.valueOf(p.get("userName"));
		JsonObject u = null;
		for (JsonObject each : users.values()) {
			if (name.equals(s(each, "userName"))) {
				u = each;
			}
		}
		switch (route) {
		case "checkUser":
			return u == null ? success(null) : fail("用户已注册");
		case "checkCode": {
			if (name.isEmpty() || "null".equals(name)) {
				return fail("手机号不能为空");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			codes.put(name, code);
			JsonObject o = success(null);
			o.addProperty("code", code);
			return o;
		}
		case "register":
			if (u != null) {
				return fail("用户已注册");
			}
			if (!String.valueOf(codes.get(name)).equals(p.get("checkCode"))) {
				return fail("验证码错误");
			}
			u = new JsonObject();
			u.addProperty("id", String.valueOf(10001 + users.size()));
			u.addProperty("userName", name);
			u.addProperty("password", p.get("password"));
			// a new account's nickname: its phone number's last four digits
			u.addProperty("nickName", "手机用户" + name.substring(Math.max(0, name.length() - 4)));
			u.addProperty("headImg", "");
			users.put(s(u, "id"), u);
			codes.remove(name);
			return success(null);
		case "login":
			if (u == null) {
				return fail("用户不存在");
			}
			if (!s(u, "password").equalsIgnoreCase(String.valueOf(p.get("password")))) {
				return fail("密码错误");
			}
			return success(session(u));
		case "forget":
			if (u == null) {
				return fail("用户不存在");
			}
			if (!String.valueOf(codes.get(name)).equals(p.get("checkCode"))) {
				return fail("验证码错误");
			}
			if (!String.valueOf(p.get("password")).equals(p.get("password2"))) {
				return fail("两次输入的密码不一致");
			}
			u.addProperty("password", p.get("password"));
			codes.remove(name);
			return success(null);
		case "userInfo": {
			u = users.get(tokens.get(p.get("token")));
			if (u == null) {
				return fail("请先登录");
			}
			String phone = s(u, "userName").replaceFirst("^\\d+-", "");
			JsonObject d = fill(u, "nickName headImg");
			d.addProperty("isTelephoneBinding", phone.isEmpty() ? "0" : "1");
			d.addProperty("telephone", phone);
			return success(d);
		}
		case "thirdLogin": {
			String code = p.get("thirdLoginCode");
			if (code == null || code.isEmpty() || "null".equals(code)) {
				return fail("登录失败");
			}
			String third = p.get("thirdLoginType") + ":" + code;
			for (JsonObject each : users.values()) {
				if (third.equals(s(each, "third"))) {
					u = each;
				}
			}
			if (u == null) {
				u = new JsonObject();
				u.addProperty("id", String.valueOf(10001 + users.size()));
				u.addProperty("userName", "");
				u.addProperty("third", third);
				users.put(s(u, "id"), u);
			}
			u.addProperty("nickName", p.getOrDefault("nickName", ""));
			u.addProperty("headImg", p.getOrDefault("headImg", ""));
			return success(session(u));
		}
		default:
			return null;
		}
	}

	private static JsonObject session(JsonObject u) {
		String token = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + s(u, "id");
		tokens.put(token, s(u, "id"));
		JsonObject d = fill(u, "id nickName headImg");
		d.addProperty("token", token);
		return d;
	}

	// ------------------------------------------------------------------ data

	private static JsonObject item(String id) {
		for (JsonObject it : items) {
			if (s(it, "id").equals(id)) {
				return it;
			}
		}
		return null;
	}

	private static JsonObject channel(String c) {
		for (JsonElement e : data.getAsJsonArray("channels")) {
			JsonObject ch = e.getAsJsonObject();
			if (s(ch, "cid").equals(c) || s(ch, "name").equals(c)) {
				return ch;
			}
		}
		return null;
	}

	/**
	 * Items of these kinds in the channel (a name or cid; items name theirs, comma-separated). A city's name is the
	 * local channel of that city; an unknown or empty channel, or one marked all, is every channel.
	 */
	private static List<JsonObject> channelItems(String kinds, String channel) {
		JsonObject ch = channel(channel);
		boolean city = data.getAsJsonArray("cities").contains(new JsonPrimitive(String.valueOf(channel)));
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject it : items) {
			if ((" " + kinds + " ").contains(" " + s(it, "classify") + " ") && (city ? channel.equals(s(it, "city"))
					: ch == null || ch.has("all") || ("," + s(it, "channel") + ",").contains("," + s(ch, "name") + ","))) {
				list.add(it);
			}
		}
		return list;
	}

	private static List<JsonObject> pics(JsonObject it) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (it.has("pics")) {
			for (JsonElement e : it.getAsJsonArray("pics")) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	private static LinkedHashMap<String, JsonObject> favs(String user) {
		return favourites.computeIfAbsent(String.valueOf(user), k -> new LinkedHashMap<String, JsonObject>());
	}

	private static List<JsonObject> newestFirst(Map<String, JsonObject> favs) {
		List<JsonObject> list = new ArrayList<JsonObject>(favs.values());
		Collections.reverse(list);
		return list;
	}

	/** One page (pageIndex from 1, pageSize) of rows; msgcode "-1" past the last page. */
	private static JsonObject page(List<JsonObject> list, Map<String, String> p) {
		int size = num(p.get("pageSize"), 20), index = num(p.get("pageIndex"), 1);
		JsonArray arr = new JsonArray();
		for (int i = Math.max(0, (index - 1) * size); i < Math.min(list.size(), index * size); i++) {
			JsonObject it = list.get(i);
			arr.add(it.has("id") ? fill(it, ROW) : it);
		}
		JsonObject o = new JsonObject();
		o.addProperty("msgcode", arr.size() == 0 && index > 1 ? "-1" : "0");
		o.add("data", arr);
		return o;
	}

	private static JsonObject fill(JsonObject it, String keys) {
		JsonObject o = new JsonObject();
		for (String k : keys.split(" ")) {
			o.addProperty(k, v(it, k));
		}
		return o;
	}

	/** A field as served: the stored value, or what it is made from. */
	private static String v(JsonObject it, String k) {
		if (it.has(k) && it.get(k).isJsonPrimitive()) {
			return it.get(k).getAsString();
		}
		String c = s(it, "classify"), page = HOST + "/page/" + s(it, "id") + ".html";
		switch (k) {
		case "docid":
			return s(it, "id");
		case "short_title":
			return s(it, "title");
		case "img":
		case "imgurl":
		case "list_img":
		case "shareimg":
		case "sharePicUrl":
		case "pic1":
			return s(it, "picture");
		case "cname":
			return s(it, "channel").split(",")[0];
		case "cid":
		case "1cid":
			JsonObject ch = channel(v(it, "cname"));
			return ch == null ? "" : s(ch, "cid");
		case "url":
			return HOST + "/detail/" + s(it, "id") + ".json";
		case "shareUrl":
		case "shareLink":
		case "weburl":
		case "chatsurl":
		case "buyurl":
			return page;
		case "isLink":
		case "link":
			return "zt".equals(c) ? page : "";
		case "type":
			return c;
		case "isLive":
			return "zb".equals(c) ? "1" : "0";
		case "pvSign":
			return "pic".equals(c) ? "tp" : "sp".equals(c) ? "sp" : "";
		case "picCount":
			return String.valueOf(pics(it).size());
		case "readCount":
		case "applaycount":
			return "0";
		case "showType":
			return "1";
		case "body":
			return v(it, "content");
		default:
			return "";
		}
	}

	private static String s(JsonObject o, String k) {
		return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "";
	}

	private static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	private static JsonObject wrap(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(key, value);
		return o;
	}

	private static JsonObject obj(String k1, String v1, String k2, String v2) {
		JsonObject o = new JsonObject();
		o.addProperty(k1, v1);
		o.addProperty(k2, v2);
		return o;
	}

	private static JsonObject result(boolean ok, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("result", ok);
		o.addProperty("msg", msg);
		return o;
	}

	private static JsonObject success(JsonObject d) {
		JsonObject o = new JsonObject();
		o.addProperty("success", "true");
		if (d != null) {
			o.add("data", d);
		}
		return o;
	}

	private static JsonObject fail(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("success", "false");
		o.addProperty("message", message);
		return o;
	}
}
