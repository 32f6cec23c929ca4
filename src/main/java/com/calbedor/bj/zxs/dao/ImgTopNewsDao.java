/*
 * Passes TABLE_IMG_TOP_NEWS and its IMG_NEWS_TOP url, time and json columns to NewsDao, so every
 * cache operation works on that table.
 */
package com.calbedor.bj.zxs.dao;

import android.content.Context;

import com.calbedor.bj.zxs.db.SQLHelper;

/**
 * 图闻头条缓存表（img_top_news）的存取，与 NewsDao 相同，只是表名和列名不同
 */
public class ImgTopNewsDao extends NewsDao {

	public ImgTopNewsDao(Context context) {
		super(context, SQLHelper.TABLE_IMG_TOP_NEWS, SQLHelper.IMG_NEWS_TOP_URL, SQLHelper.IMG_NEWS_TOP_TIME,
				SQLHelper.IMG_NEWS_TOP_JSON);
	}
}
