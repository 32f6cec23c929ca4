/*
 * Singleton over the reading table, reached through ChannelYueDuDao and built the same way as
 * ChannelManage. Its first creation seeds four default channels when the table is empty.
 * getUserChannel returns the selected rows through ChannelManage.toItems.
 */
package com.calbedor.bj.zxs.bean;

import android.database.SQLException;

import com.calbedor.bj.zxs.dao.ChannelYueDuDao;
import com.calbedor.bj.zxs.db.SQLHelper;

import java.util.List;

/**
 * 华媒（阅读）栏目（reading 表）。第一次使用时存入默认的阅读栏目，
 * 每个栏目由 YueDuGridFragment 显示，参数 "url" 为 channel_url。
 */
public class ChannelReadingManage {
	public static ChannelReadingManage channelReadingManage = null;
	private ChannelYueDuDao channelDao = null;

	private static final String READING_URL = "http://news-api.example/reading/%s/list.json";

	private ChannelReadingManage(SQLHelper helper) throws SQLException {
		if (channelDao == null) {
			channelDao = new ChannelYueDuDao(helper);
		}
		// Seeds only an empty table, so later changes survive restarts.
		if (channelDao.listCache(null, null).isEmpty()) {
			String[][] defaults = { { "推荐", "tj" }, { "文学", "wx" }, { "历史", "ls" },
					{ "社科", "sk" } };
			for (int i = 0; i < defaults.length; i++) {
				// E.g. the second row becomes id 2, cid "wx", name "文学", order 1 and selected 1.
				// Its url is READING_URL with "wx" in place of %s.
				channelDao.addCache(new XinWenChannelItem(i + 1, "YueDuGridFragment",
						defaults[i][1], String.format(READING_URL, defaults[i][1]),
						defaults[i][0], i, 1));
			}
		}
	}

	public static ChannelReadingManage getManage(SQLHelper helper) throws SQLException {
		if (channelReadingManage == null) {
			channelReadingManage = new ChannelReadingManage(helper);
		}
		return channelReadingManage;
	}

	/**
	 * 用户显示的阅读栏目（selected 为 1），按 orderId 排序
	 */
	public List<XinWenChannelItem> getUserChannel() {
		// Reuses ChannelManage's row conversion, which reads the id, type, cid, url, name, orderId
		// and selected columns.
		return ChannelManage.toItems(channelDao.listCache(SQLHelper.SELECTED + "= ?",
				new String[] { "1" }));
	}
}
