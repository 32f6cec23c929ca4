// Stand-in for the Changyan comment SDK's Passport: the author shown with a comment.
package com.sohu.cyan.android.sdk.entity;

public class Passport {
	public String nickname;
	public String img_url;
}
