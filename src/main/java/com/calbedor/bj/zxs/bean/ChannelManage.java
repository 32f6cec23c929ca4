/*
 * Singleton over the channel table, reached through ChannelDao. On its first creation it seeds ten
 * default channels if the table is empty, naming the local channel after the saved city.
 * Afterwards it reads the selected channels and renames the local channel when the city changes.
 * toItems turns DAO rows into XinWenChannelItem objects and is also used by ChannelReadingManage.
 */
package com.calbedor.bj.zxs.bean;

import android.content.ContentValues;
import android.database.SQLException;

import com.calbedor.bj.zxs.dao.ChannelDao;
import com.calbedor.bj.zxs.db.SQLHelper;
import com.calbedor.bj.zxs.utils.SharePreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新闻栏目（channel 表）。第一次使用时存入默认栏目：每种新闻列表页一个。
 * channel_type 是显示该栏目的列表页的类名；按名字取数据的列表页用栏目名作参数 "channel"，
 * 按地址取数据的列表页用 channel_url 作参数 "channel_url"。
 */
public class ChannelManage {
	/**
	 * getManage fills this once, so the seeding in the constructor can run only on that first
	 * creation.
	 */
	public static ChannelManage channelManage = null;
	private ChannelDao channelDao = null;

	/** 地区栏目的类型，栏目名为当前城市 */
	private static final String TYPE_LOCATION = "XinWenListFragmentDQ";
	private static final String CHANNEL_URL = "http://news-api.example/channel/%s/documents.json";

	private ChannelManage(SQLHelper helper) throws SQLException {
		if (channelDao == null) {
			channelDao = new ChannelDao(helper);
		}
		// Seeds only an empty table, so channel changes already saved are kept.
		if (channelDao.listCache(null, null).isEmpty()) {
			// Falls back to "北京" when no city is saved. The cast expects the stored value to be a
			// String.
			String city = (String) SharePreferences.get(helper.getContext(), "cityName", "北京");
			// Each row holds name, cid, channel_url and channel_type in that order, which is how
			// the loop below reads them. channel_url is empty for the rows that get no address.
			String[][] defaults = {
					{ "头条", "tt", "", "XinWenListTTFragment" },
					{ city, "dq", "", TYPE_LOCATION },
					{ "社会", "sh", "", "XinWenListFragmentSH" },
					{ "时政", "sz", String.format(CHANNEL_URL, "sz"), "XinWenListFragmentSZ" },
					{ "财经", "cj", String.format(CHANNEL_URL, "cj"), "XinWenListFragment" },
					{ "国际", "gj", "", "XinWenListFragmentOther" },
					{ "图片", "tp", "", "XinWenListImgFragment" },
					{ "组图", "zt", String.format(CHANNEL_URL, "zt"), "XinWenZuTuFragment" },
					{ "视频", "sp", "", "XinWenListVideoFragment" },
					{ "直播", "zb", "", "XinWenListZBFragment" } };
			for (int i = 0; i < defaults.length; i++) {
				// Arguments are id i+1, type, cid, url, name, orderId i and selected 1, in the
				// order toItems uses. E.g. the third row becomes id 3 with order 2. Every default
				// is selected, so getUserChannel first returns all ten.
				channelDao.addCache(new XinWenChannelItem(i + 1, defaults[i][3],
						defaults[i][1], defaults[i][2], defaults[i][0],
						i, 1));
			}
		}
	}

	public static ChannelManage getManage(SQLHelper helper) throws SQLException {
		if (channelManage == null) {
			channelManage = new ChannelManage(helper);
		}
		return channelManage;
	}

	/**
	 * 用户显示的栏目（selected 为 1），按 orderId 排序
	 */
	public List<XinWenChannelItem> getUserChannel() {
		// The value "1" is passed as a bound argument to the "= ?" selection.
		return toItems(channelDao.listCache(SQLHelper.SELECTED + "= ?", new String[] { "1" }));
	}

	/**
	 * 切换城市后，地区栏目改用新的城市名
	 */
	public void updateChannelLocation(String city) {
		ContentValues values = new ContentValues();
		values.put(SQLHelper.NAME, city);
		// Matches on channel_type rather than on the name, because the name is the previous city.
		// Only rows of the local type are renamed.
		channelDao.updateCache(values, SQLHelper.CHANNEL_TYPE + "= ?", new String[] { TYPE_LOCATION });
	}

	static List<XinWenChannelItem> toItems(List<Map<String, String>> rows) {
		List<XinWenChannelItem> list = new ArrayList<XinWenChannelItem>();
		for (Map<String, String> map : rows) {
			// The id, orderId and selected columns go through Integer.parseInt, so a null or
			// non-numeric value in any of them throws NumberFormatException.
			list.add(new XinWenChannelItem(Integer.parseInt(map.get(SQLHelper.ID)),
					map.get(SQLHelper.CHANNEL_TYPE), map.get(SQLHelper.CHANNEL_CID),
					map.get(SQLHelper.CHANNEL_URL), map.get(SQLHelper.NAME),
					Integer.parseInt(map.get(SQLHelper.ORDERID)),
					Integer.parseInt(map.get(SQLHelper.SELECTED))));
		}
		return list;
	}
}
