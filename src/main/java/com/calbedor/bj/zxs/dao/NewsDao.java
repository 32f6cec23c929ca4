/*
 * Caches list JSON in an SQLite table keyed by a url column, with a time column beside it, and
 * reads rows back as maps from column name to String. The table and its three column names are
 * fields set in the constructor, so subclasses reuse every operation on other tables, and listRows
 * is shared with ChannelDao. Each instance opens its own SQLHelper from the given Context.
 */
package com.calbedor.bj.zxs.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calbedor.bj.zxs.bean.XinWenNewsSaveBean;
import com.calbedor.bj.zxs.db.SQLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻列表缓存表（news）的存取，每个地址一行：地址、时间、JSON
 */
public class NewsDao implements NewsDaoInface {
	private SQLHelper helper;
	private String table;
	private String urlColumn;
	private String timeColumn;
	private String jsonColumn;

	public NewsDao(Context context) {
		this(context, SQLHelper.TABLE_NEWS, SQLHelper.NEWS_LIST_URL, SQLHelper.NEWS_LIST_TIME,
				SQLHelper.NEWS_LIST_JSON);
	}

	protected NewsDao(Context context, String table, String urlColumn, String timeColumn,
			String jsonColumn) {
		helper = new SQLHelper(context);
		this.table = table;
		this.urlColumn = urlColumn;
		this.timeColumn = timeColumn;
		this.jsonColumn = jsonColumn;
	}

	@Override
	public boolean addCache(XinWenNewsSaveBean fBean) {
		ContentValues values = new ContentValues();
		values.put(urlColumn, fBean.getUrl());
		values.put(timeColumn, fBean.getTime());
		values.put(jsonColumn, fBean.getJson());
		// Each call inserts a row; -1 from insert means failure and gives false.
		return helper.getWritableDatabase().insert(table, null, values) != -1;
	}

	@Override
	public boolean deleteCache(String whereClause, String[] whereArgs) {
		return helper.getWritableDatabase().delete(table, whereClause, whereArgs) > 0;
	}

	@Override
	public boolean updateCache(ContentValues updateValues, String whereClause, String[] whereArgs) {
		// True only if at least one row changed.
		return helper.getWritableDatabase().update(table, updateValues, whereClause, whereArgs) > 0;
	}

	@Override
	public List<Map<String, String>> listCache(String selection, String[] selectionArgs) {
		return listRows(helper, table, selection, selectionArgs, null);
	}

	/**
	 * 读出表中符合条件的行（按 orderBy 排序），每行一个 Map（键为列名）
	 */
	static List<Map<String, String>> listRows(SQLHelper helper, String table, String selection,
			String[] selectionArgs, String orderBy) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Passing null columns selects every column, and a null orderBy leaves the row order to
		// SQLite.
		Cursor cursor = helper.getReadableDatabase().query(table, null, selection, selectionArgs,
				null, null, orderBy);
		try {
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// getString turns every column into text, so a stored number comes back as a
					// string, for example 5 as "5".
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(map);
			}
		} finally {
			// Closed in finally so the cursor is released even if reading a row throws.
			cursor.close();
		}
		return list;
	}

	/**
	 * 查看第一条符合条件的缓存；没有缓存时返回空的 Map（调用处不判断 null）
	 */
	@Override
	public Map<String, String> viewCache(String selection, String[] selectionArgs) {
		List<Map<String, String>> list = listCache(selection, selectionArgs);
		return list.isEmpty() ? new HashMap<String, String>() : list.get(0);
	}

	@Override
	public void clearFeedTable() {
		helper.getWritableDatabase().delete(table, null, null);
	}
}
