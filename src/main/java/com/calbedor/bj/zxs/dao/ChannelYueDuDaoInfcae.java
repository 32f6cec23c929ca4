package com.calbedor.bj.zxs.dao;

import android.content.ContentValues;

import com.calbedor.bj.zxs.bean.XinWenChannelItem;

import java.util.List;
import java.util.Map;

/**
 * 操作Feed表的存取、查看、删除、编辑等的接口
 */
public interface ChannelYueDuDaoInfcae {
	
	//添加缓存
	public boolean addCache(XinWenChannelItem fBean);
	
	//删除缓存
	public boolean deleteCache(String whereClause, String[] whereArgs);
	
	//编辑缓存
	public boolean updateCache(ContentValues updateValues, String whereClause, String[] whereArgs);
	
	//读取缓存
	public List<Map<String,String>> listCache(String selection, String[] selectionArgs);
	
	//查看缓存
	public Map<String,String> viewCache(String selection, String[] selectionArgs);
	
	//清空缓存表
	public void clearFeedTable();

}
