/*
 * Reuses every ChannelDao operation through the protected constructor, pointing them at
 * SQLHelper.TABLE_READING_CHANNEL instead.
 */
package com.calbedor.bj.zxs.dao;

import com.calbedor.bj.zxs.db.SQLHelper;

/**
 * 华媒（阅读）栏目表（reading）的存取，与 ChannelDao 相同，只是表名不同
 */
public class ChannelYueDuDao extends ChannelDao implements ChannelYueDuDaoInfcae {

	public ChannelYueDuDao(SQLHelper helper) {
		super(helper, SQLHelper.TABLE_READING_CHANNEL);
	}
}
