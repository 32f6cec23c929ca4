/*
 * Gives one shared handle for inserting, updating, deleting and querying rows in the app's SQLite
 * tables. The constructor opens a writable database through SQLHelper, and every data method runs
 * on that one handle. The class is also its own SQLiteOpenHelper for a separate "channels"
 * database, whose onCreate builds a different table set. close() shuts both helpers and clears the
 * shared instance.
 */
package com.calbedor.bj.zxs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库工具类，读写操作通过 SQLHelper 打开的数据库进行。
 */
public class DBUtil extends SQLiteOpenHelper {

	private SQLHelper mSQLHelp;
	private SQLiteDatabase mSQLiteDatabase;
	@SuppressWarnings("unused")
	private Context mContext;

	/**
	 * Opening the writable database here means each DBUtil holds an open connection from
	 * construction until close().
	 */
	public DBUtil(Context context) {
		super(context, "channels", null, 1);
		mSQLHelp = new SQLHelper(context);
		mSQLiteDatabase = mSQLHelp.getWritableDatabase();
	}

	private static DBUtil mInstance;

	/**
	 * The context from the first call is the one kept; later contexts are ignored until close()
	 * resets mInstance to null.
	 */
	public static DBUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DBUtil(context);
		}
		return mInstance;
	}

	/**
	 * 关闭数据库并清除共享实例。
	 */
	@Override
	public void close() {
		// Once these fields are nulled, the data methods of this object throw
		// NullPointerException, so callers must get a new object from getInstance.
		mSQLHelp.close();
		mSQLHelp = null;
		mSQLiteDatabase.close();
		mSQLiteDatabase = null;
		mInstance = null;

	}

	public void insertData(ContentValues values) {
		mSQLiteDatabase.insert("channel", null, values);
	}

	public void updateData(ContentValues values, String whereClause,
			String[] whereArgs) {
		// 第一个参数ContentValuse 键值对的map，表示要修改什么内容。
		mSQLiteDatabase.update("news", values, whereClause, whereArgs);
	}

	/**
	 * The same clause and arguments run against four tables in turn, so the columns they name must
	 * exist in each; a null clause empties all four.
	 */
	public void deleteData(String whereClause, String[] whereArgs) {
		mSQLiteDatabase.delete("channel", whereClause, whereArgs);
		mSQLiteDatabase.delete("news", whereClause, whereArgs);
		mSQLiteDatabase.delete("reading", whereClause, whereArgs);
		mSQLiteDatabase.delete("users", whereClause, whereArgs);
	}

	/**
	 * The returned Cursor stays open on the shared database and is the caller's to close.
	 */
	public Cursor selectData(String[] columns, final String selection,
			final String[] selectionArgs, final String groupBy,
			final String having, final String orderBy) {
		// 第一个参数String：表名 第二个参数String[]:要查询的列名 第三个参数String：查询条件
		// 第四个参数String[]：查询条件的参数 第五个参数String：对查询的结果进行分组
		// 第六个参数String：对分组的结果进行限制 第七个参数String：对查询的结果进行排序

		return mSQLiteDatabase.query("news", columns, selection,
				selectionArgs, groupBy, having, orderBy);
	}

	/**
	 * Runs only when this helper's own "channels" database is first created, not for the SQLHelper
	 * database used by the data methods.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table channel(id text,name text,channel_cid text," +
				"channel_url text,channel_type text,orderId text," +
				"selected text)");

	db.execSQL("create table news(news_list_url text,news_list_json text" +
			",save_type text)");
		
		db.execSQL("create table mydingyue(id text,n text,t text," +
				"lmt text,ic text,url text)");
		db.execSQL("create table dingyue(id text,n text,t text," +
				"lmt text,ic text,url text)");
		db.execSQL("create table user(id text,nickname text,phonenum text," +
				"password text,headimage text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
