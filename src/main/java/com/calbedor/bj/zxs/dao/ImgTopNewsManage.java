/*
 * Keeps one shared ImgTopNewsManage that wraps an ImgTopNewsDao. It converts url-based requests
 * into where clauses and ContentValues over the img_news_Top_url, img_news_Top_time and
 * img_news_Top_json columns. getManage must be called first to obtain the instance. Its methods
 * then save, look up, update or delete cached rows by url, or clear them all.
 */
package com.calbedor.bj.zxs.dao;

import android.content.ContentValues;
import android.database.SQLException;
import android.util.Log;

import com.calbedor.bj.zxs.bean.XinWenNewsSaveBean;
import com.calbedor.bj.zxs.db.SQLHelper;

import java.util.Map;

public class ImgTopNewsManage {
	/**
	 * Null until the first getManage call builds it; the helper passed to any later call is not
	 * used.
	 */
	public static ImgTopNewsManage newsManage = null;
	private ImgTopNewsDao newsDao = null;

	private ImgTopNewsManage(SQLHelper helper)throws SQLException{
		if (newsDao == null) {
			newsDao = new ImgTopNewsDao(helper.getContext());
		}
	}

	public static ImgTopNewsManage getManage(SQLHelper helper)throws SQLException {
		if (newsManage == null) {
			newsManage = new ImgTopNewsManage(helper);
		}
		return newsManage;
	}

	/**
	 * 删除新闻列表缓存
	 * @param url
	 * @return
	 */
	public boolean deleteTableData(String url) {
		// The url is bound as a parameter instead of being spliced into the clause, so its
		// characters are matched literally.
		String whereClause = "img_news_Top_url= ?";
		String[] whereArgs = {url};
		return newsDao.deleteCache(whereClause, whereArgs);
	}
	
	/**
	 * 获取新闻列表缓存
	 * @param url
	 * @return
	 */
	public XinWenNewsSaveBean getNewsFromDB(String url) {
		String selection = "img_news_Top_url= ?";
		String[] selectionArgs = {url};
		// When viewCache returns null the method returns null; a found row becomes a bean built
		// from its three columns.
		Map<String, String> map = newsDao.viewCache(selection, selectionArgs);
		XinWenNewsSaveBean newsBean = null;
		if (map != null) {
			newsBean = new XinWenNewsSaveBean();
			newsBean.setUrl(map.get("img_news_Top_url"));
			newsBean.setTime(map.get("img_news_Top_time"));
			newsBean.setJson(map.get("img_news_Top_json"));
		}
		return newsBean;
	}
	
	
	/**
	 * 清空全部新闻列表缓存
	 */
	public void clearAllData(){
		newsDao.clearFeedTable();
	}
	
	/**
	 * 编辑新闻列表
	 * @param json
	 * @param time
	 * @param url
	 * @return
	 */
	public boolean updateNewsData(String json,String time,String url){
		String whereClause = "img_news_Top_url= ?";
		String[] whereArgs = {url};
		ContentValues value=new ContentValues();
		value.put("img_news_Top_json",json);
		value.put("img_news_Top_time",time);
		Log.e("TIME",time);
		return newsDao.updateCache(value, whereClause,whereArgs);
	}
	
	/**
	 * 存入图片新闻列表
	 * @param bean
	 */
	public void saveNewsToDB(XinWenNewsSaveBean bean) {
		newsDao.addCache(bean);
	}
	
}
