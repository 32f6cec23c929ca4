/*
 * Passes TABLE_IMG_NEWS and its IMG_NEWS_LIST url, time and json columns to NewsDao, so every
 * cache operation works on that table.
 */
package com.calbedor.bj.zxs.dao;

import android.content.Context;

import com.calbedor.bj.zxs.db.SQLHelper;

/**
 * 图闻列表缓存表（img_news）的存取，与 NewsDao 相同，只是表名和列名不同
 */
public class ImgNewsDao extends NewsDao {

	public ImgNewsDao(Context context) {
		super(context, SQLHelper.TABLE_IMG_NEWS, SQLHelper.IMG_NEWS_LIST_URL, SQLHelper.IMG_NEWS_LIST_TIME,
				SQLHelper.IMG_NEWS_LIST_JSON);
	}
}
