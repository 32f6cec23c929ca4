/*
 * Exercises the database caches and channel tables through the application's SQLHelper under
 * Robolectric. Four list caches (NewsManage, TopNewsManage, ImgNewsManage and ImgTopNewsManage)
 * store a JSON body and a time per request URL, and the tests expect each to keep its own table.
 * ChannelManage and ChannelReadingManage supply the default channel lists. Managers are held in
 * static fields, so tests null those fields where a fresh read is wanted, and TestSupport.resetApp
 * runs after each test.
 */
package com.calbedor.bj.zxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.bean.ChannelManage;
import com.calbedor.bj.zxs.bean.ChannelReadingManage;
import com.calbedor.bj.zxs.bean.XinWenChannelItem;
import com.calbedor.bj.zxs.bean.XinWenNewsSaveBean;
import com.calbedor.bj.zxs.dao.ImgNewsManage;
import com.calbedor.bj.zxs.dao.ImgTopNewsManage;
import com.calbedor.bj.zxs.dao.NewsManage;
import com.calbedor.bj.zxs.dao.TopNewsManage;
import com.calbedor.bj.zxs.db.SQLHelper;
import com.calbedor.bj.zxs.tools.TestSupport;
import com.calbedor.bj.zxs.utils.SharePreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The list cache tables and the channel tables. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	private SQLHelper helper() {
		// Every manager here gets its helper from the application object, so they all work on the
		// same database.
		return AppApplication.getApp().getSQLHelper();
	}

	@After
	public void resetSingletons() {
		// Runs after each test so state held by the application does not carry into the next one.
		TestSupport.resetApp();
	}

	private static XinWenNewsSaveBean bean(String url, String time, String json) {
		XinWenNewsSaveBean bean = new XinWenNewsSaveBean();
		bean.setUrl(url);
		bean.setTime(time);
		bean.setJson(json);
		return bean;
	}

	@Test
	public void newsCacheSavesUpdatesReadsAndClears() {
		NewsManage manage = NewsManage.getManage(helper());
		String url = "http://news-api.example/feed/getDigest.json?pageSize=20&channel=头条";
		// nothing cached: a bean whose fields are all null, as the list screens test
		XinWenNewsSaveBean empty = manage.getNewsFromDB(url);
		assertNull(empty.getUrl());
		assertNull(empty.getTime());
		assertNull(empty.getJson());

		// Saving and then reading by the same URL returns the JSON unchanged.
		manage.saveNewsToDB(bean(url, "1", "{\"list_datas\":[]}"));
		assertEquals("{\"list_datas\":[]}", manage.getNewsFromDB(url).getJson());
		// The arguments are json, time and url in that order. The read that follows shows both the
		// body and the time replaced while the URL key is kept.
		assertTrue(manage.updateNewsData("{\"list_datas\":[1]}", "2", url));
		XinWenNewsSaveBean read = manage.getNewsFromDB(url);
		assertEquals(url, read.getUrl());
		assertEquals("2", read.getTime());
		assertEquals("{\"list_datas\":[1]}", read.getJson());
		// Lookup is by exact URL, so one extra character finds nothing.
		assertNull(manage.getNewsFromDB(url + "x").getJson());

		// deleteTableData removes the row for one URL, while clearAllData below removes every
		// saved row.
		assertTrue(manage.deleteTableData(url));
		assertNull(manage.getNewsFromDB(url).getJson());
		manage.saveNewsToDB(bean("a", "1", "A"));
		manage.saveNewsToDB(bean("b", "1", "B"));
		manage.clearAllData();
		assertNull(manage.getNewsFromDB("a").getJson());
		assertNull(manage.getNewsFromDB("b").getJson());
	}

	@Test
	public void eachCacheKeepsItsOwnTable() {
		// The same key "k" goes into three caches. NewsManage never sees it, and updating
		// ImgTopNewsManage leaves TopNewsManage's row unchanged.
		TopNewsManage.getManage(helper()).saveNewsToDB(bean("k", "1", "top"));
		ImgNewsManage.getManage(helper()).saveNewsToDB(bean("k", "1", "img"));
		ImgTopNewsManage.getManage(helper()).saveNewsToDB(bean("k", "1", "imgTop"));
		assertNull(NewsManage.getManage(helper()).getNewsFromDB("k").getJson());
		assertEquals("top", TopNewsManage.getManage(helper()).getNewsFromDB("k").getJson());
		assertEquals("img", ImgNewsManage.getManage(helper()).getNewsFromDB("k").getJson());
		assertEquals("imgTop", ImgTopNewsManage.getManage(helper()).getNewsFromDB("k").getJson());
		assertTrue(ImgTopNewsManage.getManage(helper()).updateNewsData("new", "2", "k"));
		assertEquals("new", ImgTopNewsManage.getManage(helper()).getNewsFromDB("k").getJson());
		assertEquals("top", TopNewsManage.getManage(helper()).getNewsFromDB("k").getJson());
	}

	@Test
	public void newsChannelsAreStoredOnceWithTheSavedCityAndFollowLocationChanges() {
		// The saved city has to be stored before the channels are first read, because it names the
		// local channel.
		SharePreferences.set(AppApplication.getApp(), "cityName", "上海");
		List<XinWenChannelItem> channels = ChannelManage.getManage(helper()).getUserChannel();
		// The default list has ten channels, with 头条 first, the local channel second and orderId
		// equal to list position.
		assertEquals(10, channels.size());
		assertEquals("头条", channels.get(0).getName());
		assertEquals("XinWenListTTFragment", channels.get(0).getType());
		XinWenChannelItem local = channels.get(1);
		assertEquals("XinWenListFragmentDQ", local.getType());
		assertEquals("上海", local.getName());
		for (int i = 0; i < channels.size(); i++) {
			assertEquals(i, channels.get(i).getOrderId());
		}
		for (XinWenChannelItem item : channels) {
			// list pages that load by address need a ".../documents.json" address
			boolean byUrl = item.getType().equals("XinWenListFragment")
					|| item.getType().equals("XinWenListFragmentSZ")
					|| item.getType().equals("XinWenZuTuFragment");
			// The type is the assertion message, so a failure names the channel. Types that load
			// by address must end in /documents.json, and every other type must not.
			assertEquals(item.getType(), byUrl, item.getUrl().endsWith("/documents.json"));
		}

		// Nulling channelManage stops getManage from handing back the earlier instance, so the
		// list is read again after the rename.
		ChannelManage.getManage(helper()).updateChannelLocation("广州");
		ChannelManage.channelManage = null;
		channels = ChannelManage.getManage(helper()).getUserChannel();
		// Still ten channels, so the location change renamed the local channel without adding one.
		assertEquals(10, channels.size());
		assertEquals("广州", channels.get(1).getName());
		assertEquals("头条", channels.get(0).getName());
	}

	@Test
	public void readingChannelsAreGridPagesWithAddresses() {
		List<XinWenChannelItem> channels = ChannelReadingManage.getManage(helper()).getUserChannel();
		assertFalse(channels.isEmpty());
		for (XinWenChannelItem item : channels) {
			assertEquals("YueDuGridFragment", item.getType());
			assertTrue(item.getUrl().startsWith("http://"));
		}
		// A new manager on the same database must return the same number of channels, so reading
		// again does not insert the defaults twice.
		ChannelReadingManage.channelReadingManage = null;
		assertEquals(channels.size(),
				ChannelReadingManage.getManage(helper()).getUserChannel().size());
	}
}
