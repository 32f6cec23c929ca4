/*
 * Runs SQL against a user table whose name each caller passes in. Each static method opens a fresh
 * writable database from DBUtil, does one insert, delete, update or query, and closes it. The
 * database and helper references sit in shared static fields that every call overwrites, so they
 * only reflect the most recent call. Rows map to User objects through the id, nickname, phonenum,
 * password and headimage columns.
 */
package com.calbedor.bj.zxs.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.bj.zxs.bean.User;
import com.calbedor.bj.zxs.bean.XinWenChannelItem;
import com.calbedor.bj.zxs.db.DBUtil;

import java.util.ArrayList;
import java.util.List;

public class UserDB {

	public static DBUtil dbUtil; // 数据库

	public static SQLiteDatabase db;
	/**
	 * Replaced by findAll with the list it returns; the update methods also reset it to a new
	 * empty list.
	 */
	public static List<User> beansList;
	public static ArrayList<XinWenChannelItem> channelList;

	public static Context context;

	/**
	 * 批量添加用户
	 *
	 * @param users
	 */
	public static void addUsers(Context context, String TABLE_NAME,
			List<User> users) {
		dbUtil = new DBUtil(context);
		db = dbUtil.getWritableDatabase();

		db.beginTransaction(); // 手动设置开始事务
		try {
			// If any insert throws, control jumps to finally without marking success, so none of
			// the batch is kept, including rows inserted before the failure.
			for (User user : users) {
				// The five placeholders bind by position, so the table's columns must be in the
				// order id, nickname, phonenum, password, headimage.
				db.execSQL("insert into " + TABLE_NAME
								+ " values(?,?,?,?,?)",
						new Object[] { user.getId(), user.getNickname(),
								user.getPhonenum(), user.getPassword(),
								user.getHeadimage()});
			}
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			db.endTransaction(); // 处理完成
		}
		db.close();
	}

	/**
	 * 添加用户
	 *
	 * @param user
	 */
	public static void addUser(Context context, String TABLE_NAME,
			User user) {
		dbUtil = new DBUtil(context);
		db = dbUtil.getWritableDatabase();

		db.beginTransaction(); // 手动设置开始事务
		try {

			db.execSQL("insert into " + TABLE_NAME + " values(?,?,?,?,?)",
					new Object[] { user.getId(), user.getNickname(),
							user.getPhonenum(), user.getPassword(),
							user.getHeadimage()});

			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			db.endTransaction(); // 处理完成
		}
		db.close();
	}

	/**
	 * 删除某个用户
	 *
	 * @param user
	 */
	public static void removeUser(Context context, String TABLE_NAME,
			User user) {
		dbUtil = new DBUtil(context);
		db = dbUtil.getWritableDatabase();

		// Deletes every row whose id matches, so duplicate ids are all removed, and no match
		// removes nothing.
		db.delete(TABLE_NAME, "id=?", new String[] { String.valueOf(user.getId()) });

		db.close();
	}

	/**
	 * 批量删除用户
     *
	 * @param users
	 */
	public static void removeUsers(Context context, String TABLE_NAME,
			List<User> users) {
		dbUtil = new DBUtil(context);
		db = dbUtil.getWritableDatabase();

		// Each delete runs on its own, outside a transaction, so a failure part way leaves the
		// earlier deletions in place.
		for (int i = 0; i < users.size(); i++) {

			db.delete(TABLE_NAME, "id=?", new String[] { users.get(i).getId() });

		}
		db.close();
	}

	/**
	 * 查询全部
	 *
	 * @param TABLE_NAME 表名
	 * @return 全部用户
	 */
	public static List<User> findAll(Context context, String TABLE_NAME) {
		dbUtil = new DBUtil(context);
		db = dbUtil.getWritableDatabase();

		beansList = new ArrayList<>();
		String sql = "select * from " + TABLE_NAME;
		Cursor cursor = db.rawQuery(sql, null);
		// Columns are looked up by name, so their order does not matter here, unlike in the
		// inserts.
		while (cursor.moveToNext()) {
			User bean = new User();
			bean.setId(cursor.getString(cursor.getColumnIndex("id")));
			bean.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
			bean.setPhonenum(cursor.getString(cursor.getColumnIndex("phonenum")));
			bean.setPassword(cursor.getString(cursor.getColumnIndex("password")));
			bean.setHeadimage(cursor.getString(cursor.getColumnIndex("headimage")));
			beansList.add(bean);
		}
		cursor.close();
		db.close();
		return beansList;
	}

	/**
	 * 更新数据
	 * @param context
	 * @param TABLE_NAME 表名
	 * @param phonenum 条件
	 * @param nickname 更换信息
	 */
	public static void update(Context context, String TABLE_NAME,  String phonenum, String nickname) {
		dbUtil = new DBUtil(context);
		db = dbUtil.getWritableDatabase();

		beansList = new ArrayList<>();
		String sql = "UPDATE "+TABLE_NAME+" SET nickname=? WHERE phonenum = ?";
		// Sets the nickname on every row with the given phonenum; a phonenum with no match changes
		// nothing.
		db.execSQL(sql, new Object[] { nickname, phonenum });
		db.close();
	}


	/**
	 * 更新数据库信息
	 * @param context
	 * @param TABLE_NAME 表名
	 * @param name 条件
	 * @param psd 更换信息
	 */
	public static void updatePsd(Context context, String TABLE_NAME,  String name, String psd) {
		dbUtil = new DBUtil(context);
		db = dbUtil.getWritableDatabase();

		beansList = new ArrayList<>();
		ContentValues cv = new ContentValues();
		cv.put("password", psd);
		String[] args = new String[]{name};//WHERE条件
		// Matches on nickname, so all rows sharing that nickname get the new password.
		db.update(TABLE_NAME, cv, "nickname=?", args);
		db.close();
	}


	/**
	 * 更新数据库信息
	 * @param context
	 * @param TABLE_NAME 表名
	 * @param name 条件
	 * @param pic 更换信息
	 */
	public static void updateHeadPic(Context context, String TABLE_NAME,  String name, String pic) {
		dbUtil = new DBUtil(context);
		db = dbUtil.getWritableDatabase();

		beansList = new ArrayList<>();
		ContentValues cv = new ContentValues();
		cv.put("headimage", pic);
		String[] args = new String[]{name};//WHERE条件
		// Uses the same nickname match as updatePsd, writing headimage instead.
		db.update(TABLE_NAME, cv, "nickname=?", args);
		db.close();
	}

	/**
	 * 更新数据库信息
	 * @param context
	 * @param TABLE_NAME 表名
	 * @param phone 条件
	 * @param nickname 更换信息
	 */
	public static void updateName(Context context, String TABLE_NAME,  String phone, String nickname) {
		dbUtil = new DBUtil(context);
		db = dbUtil.getWritableDatabase();

		beansList = new ArrayList<>();
		ContentValues cv = new ContentValues();
		cv.put("nickname", nickname);
		String[] args = new String[]{phone};//WHERE条件
		// Finds rows by phone number, the reverse of updatePsd and updateHeadPic, which match on
		// nickname.
		db.update(TABLE_NAME, cv, "phonenum=?", args);
		db.close();
	}

}
