/*
 * Wraps a push message's title, description and a string map of custom fields. It reads typed
 * values out of that map using the key constants declared here. Each reader returns null when the
 * map itself is null, so callers must null-check every result.
 */
package com.calbedor.bj.zxs.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 *推送消息类,各种消息带的字段数据
 */

public class BDPushMessage implements Serializable {

	//一般推送消息的
	public static final String K_USER_IDS="userid";


	/**
	 * Read through getMsgType and compared against V_KICK_MSG or V_NORMAL_MSG. These are Strings,
	 * so compare them with equals rather than ==.
	 */
	public final static String K_MSG_TYPE= "type";//消息类型
	public final static String V_KICK_MSG= "0";//踢人
	public final static String V_NORMAL_MSG= "1";//普通游客推送


	public final static String K_KICK_USER_ID= "id";//踢人的字段--用户id
	public final static String K_KICK_TOKEN= "token";//踢人的字段--会话失效id

	
	private String title;
	private String description;
	private Map<String, String> custom_content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Map<String, String> getCustom_content() {
		return custom_content;
	}

	public void setCustom_content(Map<String, String> custom_content) {
		this.custom_content = custom_content;
	}

	/**
	 * 推送的所有用户ids,以逗号分隔
	 */
	public String[] getUserIds() {

		// Stays null when the map is missing, the key is absent or the value is empty. For
		// example, "3,7," splits to {"3","7"} because split drops trailing empty strings, while
		// ",3" gives {"","3"}.
		String[] results = null;
		try {
			if (custom_content != null) {
				String ids = custom_content.get(K_USER_IDS);
				if (!TextUtils.isEmpty(ids)) {
					results = ids.split(",");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return results;
	}

	/**
	 * 消息类型:
	 * 0--踢人通知
	 * 1--普通通知
	 */
	public String getMsgType() {
		String msgType = null;
		if (custom_content != null) {
			msgType = custom_content.get(K_MSG_TYPE);
		}
		return msgType;
	}

	/**
	 * 踢人的字段--用户id
	 */
	public String getKickUserId() {
		String kick_user_id = null;
		if (custom_content != null) {
			kick_user_id = custom_content.get(K_KICK_USER_ID);
		}
		return kick_user_id;
	}



	/**
	 * 踢人的字段--会话失效id
	 */
	public String getKickToken() {
		String kick_token = null;
		if (custom_content != null) {
			kick_token = custom_content.get(K_KICK_TOKEN);
		}
		return kick_token;
	}


}
