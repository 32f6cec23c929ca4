/*
 * Stores channel rows in one SQLite table through a shared SQLHelper, turning XinWenChannelItem
 * objects into column values on insert and reading rows back as String maps sorted by orderId. The
 * table name is fixed in the constructor, so subclasses reuse every operation on another table.
 */
package com.calbedor.bj.zxs.dao;

import android.content.ContentValues;

import com.calbedor.bj.zxs.bean.XinWenChannelItem;
import com.calbedor.bj.zxs.db.SQLHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻栏目表（channel）的存取
 */
public class ChannelDao implements ChannelDaoInface {
	private SQLHelper helper;
	private String table;

	public ChannelDao(SQLHelper helper) {
		this(helper, SQLHelper.TABLE_CHANNEL);
	}

	protected ChannelDao(SQLHelper helper, String table) {
		this.helper = helper;
		this.table = table;
	}

	@Override
	public boolean addCache(XinWenChannelItem item) {
		ContentValues values = new ContentValues();
		values.put(SQLHelper.ID, item.getId());
		values.put(SQLHelper.NAME, item.getName());
		values.put(SQLHelper.CHANNEL_CID, item.getCid());
		values.put(SQLHelper.CHANNEL_URL, item.getUrl());
		values.put(SQLHelper.CHANNEL_TYPE, item.getType());
		values.put(SQLHelper.ORDERID, item.getOrderId());
		values.put(SQLHelper.SELECTED, item.getSelected());
		// insert returns -1 on failure, so false means the row was not written.
		return helper.getWritableDatabase().insert(table, null, values) != -1;
	}

	@Override
	public boolean deleteCache(String whereClause, String[] whereArgs) {
		// True only when at least one row was removed; a null whereClause deletes every row.
		return helper.getWritableDatabase().delete(table, whereClause, whereArgs) > 0;
	}

	@Override
	public boolean updateCache(ContentValues updateValues, String whereClause, String[] whereArgs) {
		return helper.getWritableDatabase().update(table, updateValues, whereClause, whereArgs) > 0;
	}

	/**
	 * 按 orderId 排序读出符合条件的栏目，每行一个 Map（键为列名）
	 */
	@Override
	public List<Map<String, String>> listCache(String selection, String[] selectionArgs) {
		return NewsDao.listRows(helper, table, selection, selectionArgs, SQLHelper.ORDERID);
	}

	@Override
	public Map<String, String> viewCache(String selection, String[] selectionArgs) {
		List<Map<String, String>> list = listCache(selection, selectionArgs);
		// Returns the lowest-orderId match, or a fresh empty map when nothing matches, so callers
		// read null values instead of getting a null map.
		return list.isEmpty() ? new HashMap<String, String>() : list.get(0);
	}

	@Override
	public void clearFeedTable() {
		helper.getWritableDatabase().delete(table, null, null);
	}
}
