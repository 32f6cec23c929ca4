package com.calbedor.bj.zxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calbedor.bj.zxs.server.StandInServer;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.Utils;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's requests, at its own URLs, answered by the stand-in server (hosts file + trust store) and read as the screens read them. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	@BeforeClass
	public static void startServer() {
		StandInServer.start();
	}

	@After
	public void resetServer() {
		StandInServer.reset();
	}

	@Test
	public void headlinePagesUntilNoMore() throws Exception {
		// XinWenListTTFragment's pull-up
		JSONArray rows = get("http://news-api.example/feed/getDigest.json?pageIndex=1&pageSize=4").getJSONArray("data");
		assertEquals(4, rows.length());
		String[] keys = { "appPic3", "classify", "appPic2", "appPic1", "id", "title", "topicColumn", "pubtime", "showType",
				"topicName", "titleStyle", "source", "readCount", "picture", "video", "isLink", "isLive", "picCount" };
		for (int i = 0; i < rows.length(); i++) {
			for (String key : keys) {
				assertNotNull(key, rows.getJSONObject(i).getString(key));
			}
			Integer.parseInt(rows.getJSONObject(i).getString("readCount"));
		}
		assertEquals("教师节表彰大会直播", rows.getJSONObject(0).getString("title"));
		JSONObject past = get("http://news-api.example/feed/getDigest.json?pageIndex=9&pageSize=4");
		assertEquals("-1", past.getString("msgcode"));
		assertEquals(0, past.getJSONArray("data").length());
	}

	@Test
	public void articleDetailById() throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", "1001");
		params.addBodyParameter("pageSize", "3");
		JSONObject obj = post(params, "http://api.example/app/newsContent.json");
		JSONObject data = new JSONObject(obj.getString("data"));
		assertEquals("教师节活动在全国各地举行", data.getString("title"));
		assertEquals("N", data.getString("isCollect"));
		String src = data.getJSONArray("dataPics").getJSONObject(0).getString("src");
		assertTrue(data.getString("content").contains("<img src=\"" + src + "\""));
		JSONArray related = obj.getJSONArray("dataRlvc");
		assertEquals("教育下乡：山区学校迎来新图书馆", related.getJSONObject(0).getString("title"));
		assertTrue(related.length() <= 3);
		assertEquals("-1", postId("9999", "http://api.example/app/newsContent.json").getString("msgcode"));
	}

	@Test
	public void loginWithTheRegisteredPasswordOnly() throws Exception {
		JSONObject ok = login("86-13800000000", "123456");
		assertEquals("true", ok.getString("success"));
		JSONObject data = ok.getJSONObject("data");
		assertEquals("10001", data.getString("id"));
		assertEquals("小新", data.getString("nickName"));
		assertTrue(data.getString("token").length() > 0);
		data.getString("headImg");
		JSONObject wrong = login("86-13800000000", "654321");
		assertEquals("false", wrong.getString("success"));
		assertEquals("密码错误", wrong.getString("message"));
		assertEquals("用户不存在", login("86-13900000000", "123456").getString("message"));
	}

	@Test
	public void favouriteAddedIsListed() throws Exception {
		JSONObject user = login("86-13800000000", "123456").getJSONObject("data");
		// ImgXinWenDetailsActivity's collect button, then MyCollectionActivity's list
		RequestParams add = new RequestParams();
		add.addBodyParameter("user", user.getString("id"));
		add.addBodyParameter("id", "2001");
		add.addBodyParameter("isCollect", "Y");
		add.addBodyParameter("classify", "pic");
		assertEquals("0", post(add, "http://api.newsportal.example/portal/setCollect.json").getString("msgcode"));
		RequestParams list = new RequestParams();
		list.addBodyParameter("user", user.getString("id"));
		list.addBodyParameter("pageSize", "20");
		JSONArray rows = post(list, "http://api.newsapp.example/feed/collectList.json").getJSONArray("data");
		assertEquals(1, rows.length());
		assertEquals("2001", rows.getJSONObject(0).getString("id"));
		assertEquals("秋日田野丰收忙", rows.getJSONObject(0).getString("title"));
		assertEquals("pic", rows.getJSONObject(0).getString("classify"));
		// the app.php favourites know the user by token, over https to cancel
		RequestParams cancel = new RequestParams();
		cancel.addBodyParameter("token", user.getString("token"));
		cancel.addBodyParameter("uid", user.getString("id"));
		cancel.addBodyParameter("docid", "2001");
		assertTrue(post(cancel, "https://app.example/app.php?s=/Favorite/cancel/").getBoolean("result"));
		assertEquals(0, post(list, "http://api.newsapp.example/feed/collectList.json").getJSONArray("data").length());
		cancel.addBodyParameter("token", "0");
		assertEquals("请先登录", post(cancel, "https://app.example/app.php?s=/Favorite/cancel/").getString("msg"));
	}

	private static JSONObject login(String userName, String password) throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userName", userName);
		params.addBodyParameter("password", Utils.md5(password));
		params.addBodyParameter("source", "chinanews");
		return post(params, "http://ucenter.example/cnsucenter/api/user/login");
	}

	private static JSONObject postId(String id, String url) throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		return post(params, url);
	}

	private static JSONObject get(String url) throws Exception {
		Answer answer = new Answer();
		XutilsRequestUtil.requestParamsData(url, answer);
		return answer.await();
	}

	private static JSONObject post(RequestParams params, String url) throws Exception {
		Answer answer = new Answer();
		XutilsRequestUtil.requestParamsData(params, url, answer);
		return answer.await();
	}

	private static class Answer implements CallBackResponseContent {
		private String result;
		private String fail;

		@Override
		public void getResponseContent(String result) {
			this.result = result;
		}

		@Override
		public void getFailContent(String result) {
			fail = result;
		}

		JSONObject await() throws Exception {
			for (int i = 0; i < 1000 && result == null && fail == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(null, fail);
			return new JSONObject(result);
		}
	}
}
