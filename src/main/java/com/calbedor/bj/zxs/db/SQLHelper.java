/*
 * Defines the table and column names of the app's local database file and creates its seven tables
 * the first time that file is opened. onCreate assembles each CREATE TABLE statement by
 * concatenating these constants with shared type fragments, and onUpgrade simply reruns it. The
 * two channel tables hold channel rows, users holds account fields, and the four news tables each
 * hold a URL, a time and a JSON body. Opening happens on the first getReadableDatabase or
 * getWritableDatabase call, which DBUtil makes in its constructor.
 */
package com.calbedor.bj.zxs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * onCreate builds the schema from these constants, while DBUtil writes the same table names as
 * literal strings, so renaming a table here also means changing it there.
 */
public class SQLHelper extends SQLiteOpenHelper {
    /**
     * 版本号
     */
    public static final int VERSION = 1;
    /**
     * 数据库名称
     */
    public static final String DB_NAME = "database.db";
    /**
     * 栏目表的首页栏目
     */
    public static final String TABLE_READING_CHANNEL = "reading";
    /**
     * 栏目表的更多栏目
     */
    public static final String TABLE_CHANNEL = "channel";
    /**
     * 新闻列表缓存表
     */
    public static final String TABLE_NEWS = "news";
    /**
     * 头条新闻缓存表
    */ 
    public static final String TABLE_TOP_NEWS = "top_news";
    /**
     * 图闻列表缓存表
     */
    public static final String TABLE_IMG_NEWS = "img_news";
    /**
     * 图闻头条缓存表
     */
    public static final String TABLE_IMG_TOP_NEWS = "img_top_news";

    /**
     * 用户表
     */
    public static final String TABLE_USERS = "users";

    /**
     *ID
     */
    public static final String ID = "id";
    
    /**
     *CHANNEL_CID
     */
    public static final String CHANNEL_CID = "channel_cid";

    /**
     *CHANNEL_URL
     */
    public static final String CHANNEL_URL = "channel_url";

    /**
     *CHANNEL_TYPE
     */
    public static final String CHANNEL_TYPE = "channel_type";

    /**
     * 图片url
     */
    public static final String IMAGEURL = "image_url";

    /**
     * 排序
     */
    public static final String ORDERID = "orderId";

    /**
     * 头像
     */
    public static final String HEADIMAGE = "headimage";

    /**
     * 昵称
     */
    public static final String NICKNAME = "nickname";
    
    /**
     * 密码
     */
    public static final String PASSWOED = "password";

    /**
     * 电话
     */
    public static final String PHONENUM = "phonenum";

    /**
     * name
     */
    public static final String NAME = "name";

    /**
     * content
     */
    public static final String CONTENT = "content";

    /**
     * URL
     */
    public static final String NEWSURL = "news_url";

    /**
     * 时间
     */
    public static final String NEWSTIME = "news_time";

    /**
     * 网友评论数
     */
    public static final String NEWSPERSON = "news_person";

    /**
     * 阅读数
     */
    public static final String NEWSCOMMON = "news_common";

    /**
     * top
     */
    public static final String NEWSTOP = "news_top";

    /**
     * 默认选中
     */
    public static final String SELECTED = "selected";

    /**
     * 文件缓存newslist-URL
     */
    public static final String NEWS_LIST_URL = "news_list_url";
    
    

    /**
     * 缓存时间newslist-time
     */
    public static final String NEWS_LIST_TIME = "news_list_time";

    /**
     * 文件内容newslist-json
     */
    public static final String NEWS_LIST_JSON = "news_list_json";

    /**
     * 文件缓存Top-URL
     */
    public static final String NEWS_TOP_URL = "news_Top_url";

    /**
     * 缓存时间Top-time
     */
    public static final String NEWS_TOP_TIME = "news_Top_time";

    /**
     * 文件内容Top-json
     */
    public static final String NEWS_TOP_JSON = "news_Top_json";

    /**
     * 文件缓存newslist-URL
     */
    public static final String IMG_NEWS_LIST_URL = "img_news_list_url";
    
    /**
     * 缓存时间newslist-time
     */
    public static final String IMG_NEWS_LIST_TIME = "img_news_list_time";

    /**
     * 文件内容newslist-json
     */
    public static final String IMG_NEWS_LIST_JSON = "img_news_list_json";

    /**
     * 文件缓存Top-URL
     */
    public static final String IMG_NEWS_TOP_URL = "img_news_Top_url";

    /**
     * 缓存时间Top-time
     */
    public static final String IMG_NEWS_TOP_TIME = "img_news_Top_time";

    /**
     * 文件内容Top-json
     */
    public static final String IMG_NEWS_TOP_JSON = "img_news_Top_json";
    
    /**保存类型
     * save_type
     * */
    public static final String SAVETYPE = "save_type";

    public SQLHelper(Context context) {
        // DB_NAME picks the file and VERSION the schema version; opening a file whose stored
        // version is lower triggers onUpgrade.
        super(context, DB_NAME, null, VERSION);
        this.context = context;

    }

    public Context getContext() {
        return context;
    }

    /**
     * Held only so getContext can return it.
     */
    private Context context;

    @Override
    public void onCreate(SQLiteDatabase db) {
    	
		// Each table starts with an auto-incrementing _id primary key ahead of its data columns.
		String pkString = "_id INTEGER PRIMARY KEY AUTOINCREMENT";
		//数据类型
		String idType = " INTEGER ";
		// idType and intgerType hold the same fragment, so id and orderId in the channel tables
		// are both INTEGER.
		String intgerType =  " INTEGER ";
		String textType =  " TEXT ";
		// The spaces around each type fragment separate it from the column name before it and from
		// the comma after it.
		String comma = ", ";
		
		// Produces "create table if not exists reading(_id INTEGER PRIMARY KEY AUTOINCREMENT, id
		// INTEGER , name TEXT , channel_cid TEXT , channel_url TEXT , channel_type TEXT , orderId
		// INTEGER , selected SELECTED)". The declared type SELECTED contains none of SQLite's
		// affinity keywords, so that column gets NUMERIC affinity. The if not exists clause lets
		// the statement run again from onUpgrade without failing.
		db.execSQL("create table if not exists " + TABLE_READING_CHANNEL
				+ "(" + pkString + comma	 
				+ ID + idType + comma
				+ NAME + textType + comma
				+ CHANNEL_CID + textType + comma
				+ CHANNEL_URL + textType + comma
				+ CHANNEL_TYPE + textType + comma
				+ ORDERID + intgerType + comma
				+ SELECTED + " SELECTED)");

    	// The channel table repeats the reading table's columns exactly, so the same ContentValues
    	// keys fit both.
    	db.execSQL("create table if not exists " + TABLE_CHANNEL
				+ "(" + pkString + comma	
				+ ID + idType + comma
				+ NAME + textType + comma
				+ CHANNEL_CID + textType + comma
				+ CHANNEL_URL + textType + comma
				+ CHANNEL_TYPE + textType + comma
				+ ORDERID + intgerType + comma
				+ SELECTED + " SELECTED)");
    	
		// Here id is TEXT, unlike the INTEGER id of the channel tables; the last column carries
		// its own type and closing parenthesis instead of a trailing comma.
		db.execSQL("create table if not exists " + TABLE_USERS
				+ "(" + pkString + comma	
				+ ID + textType + comma
				+ NICKNAME + textType + comma
				+ PHONENUM + textType + comma
				+ PASSWOED + textType + comma
				+ HEADIMAGE + " TEXT)");
		
		// Each cache table follows one pattern of URL, time and JSON body, all TEXT, with only the
		// column prefix changing per table.
		db.execSQL("create table if not exists " + TABLE_NEWS
				+ "(" + pkString + comma	
				+ NEWS_LIST_URL + textType + comma
				+ NEWS_LIST_TIME + textType + comma
				+ NEWS_LIST_JSON + " TEXT)");
		
		// SQLite matches column names case-insensitively, so news_top_url would address the same
		// column as news_Top_url.
		db.execSQL("create table if not exists " + TABLE_TOP_NEWS
				+ "(" + pkString + comma
				+ NEWS_TOP_URL + textType + comma
				+ NEWS_TOP_TIME + textType + comma
				+ NEWS_TOP_JSON + " TEXT)");
		
		db.execSQL("create table if not exists " + TABLE_IMG_NEWS
				+ "(" + pkString + comma	
				+ IMG_NEWS_LIST_URL + textType + comma
				+ IMG_NEWS_LIST_TIME + textType + comma
				+ IMG_NEWS_LIST_JSON + " TEXT)");
		
		db.execSQL("create table if not exists " + TABLE_IMG_TOP_NEWS
				+ "(" + pkString + comma	
				+ IMG_NEWS_TOP_URL + textType + comma
				+ IMG_NEWS_TOP_TIME + textType + comma
				+ IMG_NEWS_TOP_JSON + " TEXT)");
		
    }

    /**
     * Because every statement uses if not exists, rerunning onCreate keeps existing tables and
     * rows and only adds missing tables; columns of an existing table are not changed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
