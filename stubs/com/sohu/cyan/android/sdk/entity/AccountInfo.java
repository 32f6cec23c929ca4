// Stand-in for the Changyan comment SDK's AccountInfo: the app's user who signs in to comment.
package com.sohu.cyan.android.sdk.entity;

public class AccountInfo {
	/** the user's id in the app */
	public String isv_refer_id;
	public String nickname;
	public String img_url;
}
