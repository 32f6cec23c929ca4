/*
 * Reuses NewsDao on another table by passing SQLHelper's top-news table name and its URL, time and
 * JSON columns.
 */
package com.calbedor.bj.zxs.dao;

import android.content.Context;

import com.calbedor.bj.zxs.db.SQLHelper;

/**
 * 头条新闻缓存表（top_news）的存取，与 NewsDao 相同，只是表名和列名不同
 */
public class TopNewsDao extends NewsDao {

	public TopNewsDao(Context context) {
		super(context, SQLHelper.TABLE_TOP_NEWS, SQLHelper.NEWS_TOP_URL, SQLHelper.NEWS_TOP_TIME,
				SQLHelper.NEWS_TOP_JSON);
	}
}
