/*
 * Tests the three bean loader classes against an in-process HttpServer on a free loopback port.
 * answer() registers, for each path, a JSON body holding one item whose string fields each contain
 * their own key name, so any getter's result shows which key it was read from. The loaders return
 * lists that the tests poll with waitFor until the expected total size is reached, and only then
 * are values checked. The server starts before each test; after it, the server stops and the
 * ImageLoader singleton is destroyed.
 */
package com.calbedor.bj.zxs.bean;

import static org.junit.Assert.assertEquals;
import static com.calbedor.bj.zxs.tools.TestSupport.waitFor;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The three loaders fill their beans from a local server's answers. */
@RunWith(RobolectricTestRunner.class)
public class BeanDataUtilsTest {
	/**
	 * Keys shared by every micro-class item; plus() appends the keys that each loader adds.
	 */
	private static final String[] WEIKE = {"docid", "title", "cid", "cname", "type", "imgurl", "url", "date", "start", "end", "speaker"};
	/**
	 * Request path to response body. The handler looks up the path without the query, so only
	 * paths put here get an answer.
	 */
	private final Map<String, String> answers = new HashMap<>();
	private HttpServer server;
	private String base;

	/** {key: [one item whose every key holds its own name, after extra]} */
	private void answer(String path, String key, String extra, String... keys) {
		// extra goes first and unchanged, and a comma is added only when the builder already holds
		// text. For example, answer("/show", "ncshows", "\"show\":true", "cid") stores
		// {"ncshows":[{"show":true,"cid":"cid"}]}.
		StringBuilder item = new StringBuilder(extra);
		for (String k : keys) {
			item.append(item.length() > 0 ? "," : "").append('"').append(k).append("\":\"").append(k).append('"');
		}
		answers.put(path, "{\"" + key + "\":[{" + item + "}]}");
	}

	/**
	 * copyOf pads the copy with nulls up to the combined length, and arraycopy then overwrites
	 * that tail; the 11 WEIKE keys plus one give 12.
	 */
	private static String[] plus(String[] keys, String... more) {
		String[] all = Arrays.copyOf(keys, keys.length + more.length);
		System.arraycopy(more, 0, all, keys.length, more.length);
		return all;
	}

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 0 takes the default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The content length sent is the UTF-8 byte count, not the character count, so the two
			// agree for any text.
			byte[] out = answers.get(exchange.getRequestURI().getPath()).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			// Closing the exchange ends the response, which the client needs before it can finish
			// reading.
			exchange.close();
		});
		server.start();
		// The real port can only be read after binding, so base is built here.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
		// Destroying the singleton keeps one test's image loader setup out of the next test.
		ImageLoader.getInstance().destroy();
	}

	@Test
	public void xinWenLoadersFillTheirBeans() throws Exception {
		answer("/top", "top_datas", "", "docid", "title", "imgurl");
		answer("/show", "ncshows", "\"show\":true", "cid", "cname", "type", "url");
		answer("/more", "ncmore", "\"show\":false", "cid", "cname", "type", "url");
		// The extra fragment adds two arrays, so the list getters on the detail bean are checked
		// alongside the plain strings.
		answer("/detail", "top_datas", "\"images\":[\"a\",\"b\"],\"cimgs\":[\"c\"]", "docid", "title", "cid", "cname",
				"source", "url", "replayurl", "type", "body", "imgurl", "shareLink", "shareimg", "weburl");
		answer("/list", "list_datas", "", "appPic3", "classify", "appPic2", "appPic1", "id", "title", "topicColumn",
				"pubtime", "showType", "topicName", "titleStyle", "source", "readCount", "picture");
		List<XinWenTopsLunBoBean> top = XinWenBeanDataUtils.getTopsLunBoViewData(base + "/top");
		List<XinWenChannelBean> show = XinWenBeanDataUtils.getNewsChannelShowDate(base + "/show");
		List<XinWenChannelBean> more = XinWenBeanDataUtils.getNewsChannelMoreDate(base + "/more");
		List<XinWenDetailBean> detail = XinWenBeanDataUtils.getNewsDetailData(base + "/detail");
		List<XinWenListViewBean> list = XinWenBeanDataUtils.getNewslistViewData(base + "/list");
		// Each answer holds one item, so five in total means every loader has finished.
		waitFor(() -> top.size() + show.size() + more.size() + detail.size() + list.size() == 5);

		assertEquals("docid", top.get(0).getId());
		assertEquals("imgurl", top.get(0).getImgUrl());
		assertEquals(1, show.size());
		assertEquals(1, more.size());
		XinWenDetailBean d = detail.get(0);
		assertEquals(Arrays.asList("docid", "source", "body", "weburl", "shareLink"),
				Arrays.asList(d.getDocid(), d.getSource(), d.getBody(), d.getWeburl(), d.getShareLink()));
		assertEquals(Arrays.asList("a", "b"), d.getImages());
		assertEquals(Arrays.asList("c"), d.getCimgs());
		XinWenListViewBean l = list.get(0);
		assertEquals(Arrays.asList("id", "pubtime", "readCount", "picture", "appPic1"),
				Arrays.asList(l.getId(), l.getPubtime(), l.getReadCount(), l.getPicture(), l.getAppPic1()));
	}

	@Test
	public void yueDuLoadersFillTheirBeans() throws Exception {
		answer("/list", "list_datas", "", "docid", "title", "cid", "cname", "type", "author", "imgurl", "publisher", "url");
		answer("/detail", "datas", "", "docid", "title", "cid", "cname", "type", "author", "publisher", "bookdesc", "shareLink");
		List<YueDuListViewBean> list = YueDuBeanDataUtils.getReadingListViewData(base + "/list");
		// This loader is an instance method, while the list loader above is static.
		List<YueDuDetailBean> detail = new YueDuBeanDataUtils().getReadingDetailData(base + "/detail");
		waitFor(() -> list.size() + detail.size() == 2);

		YueDuListViewBean l = list.get(0);
		assertEquals(Arrays.asList("docid", "author", "imgurl", "publisher", "url"),
				Arrays.asList(l.getDocid(), l.getAuthor(), l.getImgUrl(), l.getPublisher(), l.getUrl()));
		YueDuDetailBean d = detail.get(0);
		assertEquals(Arrays.asList("title", "author", "publisher", "bookdesc", "shareLink"),
				Arrays.asList(d.getTitle(), d.getAuthor(), d.getPublisher(), d.getBookdesc(), d.getShareLink()));
	}

	@Test
	public void weiKeLoadersFillTheirBeans() throws Exception {
		// The carousel answer names its count key applaycount, and the assertion below expects
		// getApplycount to return that key's value.
		answer("/top", "top_datas", "", plus(WEIKE, "applaycount"));
		answer("/list", "top_datas", "", plus(WEIKE, "applycount"));
		answer("/detail", "datas", "", plus(WEIKE, "applycount", "host", "coursedesc", "speakerdesc", "shareimg", "shareLink"));
		WeiKeBeanDataUtils utils = new WeiKeBeanDataUtils();
		// The carousel loader returns nothing here; its beans are read later through
		// getLunBoBeansList, which stays null until they arrive.
		utils.getMicroclassTopLunBoData(base + "/top");
		List<MicroclassListBean> list = WeiKeBeanDataUtils.getMicroclassListData(base + "/list");
		List<MicroclassDetailBean> detail = WeiKeBeanDataUtils.getMicroclassDetailData(base + "/detail");
		// Waits on the null check as well as on the sizes, since the carousel list is only read
		// through utils.
		waitFor(() -> utils.getLunBoBeansList() != null && list.size() + detail.size() == 2);

		WeiKeTopLunBoBean t = utils.getLunBoBeansList().get(0);
		assertEquals(Arrays.asList("docid", "imgurl", "applaycount", "date", "end", "speaker"),
				Arrays.asList(t.getDocid(), t.getImgUrl(), t.getApplycount(), t.getDate(), t.getEnd(), t.getSpeaker()));
		assertEquals(1, list.size());
		MicroclassDetailBean d = detail.get(0);
		assertEquals(Arrays.asList("imgurl", "applycount", "start", "coursedesc", "speakerdesc"),
				Arrays.asList(d.getImgUrl(), d.getApplycount(), d.getStart(), d.getCoursedesc(), d.getSpeakerdesc()));
	}
}
