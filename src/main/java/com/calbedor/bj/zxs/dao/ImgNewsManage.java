/*
 * Wraps an ImgNewsDao in one process-wide instance. It turns url-keyed requests into selection
 * strings and ContentValues over the img_news_list_url, img_news_list_time and img_news_list_json
 * columns. Callers first get the instance from getManage. They then save, read, update or delete a
 * cached row by url, or clear the whole cache.
 */
package com.calbedor.bj.zxs.dao;

import android.content.ContentValues;
import android.database.SQLException;
import android.util.Log;

import com.calbedor.bj.zxs.bean.XinWenNewsSaveBean;
import com.calbedor.bj.zxs.db.SQLHelper;

import java.util.Map;

public class ImgNewsManage {
	/**
	 * Created on the first getManage call; later calls return this same object and ignore their
	 * helper argument.
	 */
	public static ImgNewsManage newsManage = null;
	private ImgNewsDao newsDao = null;

	private ImgNewsManage(SQLHelper helper)throws SQLException{
		if (newsDao == null) {
			newsDao = new ImgNewsDao(helper.getContext());
		}
	}

	public static ImgNewsManage getManage(SQLHelper helper)throws SQLException {
		if (newsManage == null) {
			newsManage = new ImgNewsManage(helper);
		}
		return newsManage;
	}

	/**
	 * 删除新闻列表缓存
	 * @param url
	 * @return
	 */
	public boolean deleteTableData(String url) {
		String whereClause = "img_news_list_url= ?";
		String[] whereArgs = {url};
		return newsDao.deleteCache(whereClause, whereArgs);
	}
	
	/**
	 * 获取新闻列表缓存
	 * @param url
	 * @return
	 */
	public XinWenNewsSaveBean getNewsFromDB(String url) {
		String selection = "img_news_list_url= ?";
		String[] selectionArgs = {url};
		// A null map means no cached row, and the method then returns null; otherwise a new bean
		// takes the three columns, and an absent key gives a null field.
		Map<String, String> map = newsDao.viewCache(selection, selectionArgs);
		XinWenNewsSaveBean newsBean = null;
		if (map != null) {
			newsBean = new XinWenNewsSaveBean();
			newsBean.setUrl(map.get("img_news_list_url"));
			newsBean.setTime(map.get("img_news_list_time"));
			newsBean.setJson(map.get("img_news_list_json"));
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
		String whereClause = "img_news_list_url= ?";
		String[] whereArgs = {url};
		ContentValues value=new ContentValues();
		value.put("img_news_list_json",json);
		value.put("img_news_list_time",time);
		Log.e("TIME",time);
		return newsDao.updateCache(value, whereClause,whereArgs);
	}
	
	/**
	 * 存入图片新闻列表
	 * @param bean
	 */
	public void saveNewsToDB(XinWenNewsSaveBean bean) {
		// The boolean from addCache is dropped, so callers cannot tell whether the row was stored.
		newsDao.addCache(bean);
	}
	
}
