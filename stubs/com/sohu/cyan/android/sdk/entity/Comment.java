// Stand-in for the Changyan comment SDK's Comment.
package com.sohu.cyan.android.sdk.entity;

public class Comment {
	public long comment_id;
	public Passport passport;
	/** epoch milliseconds */
	public long create_time;
	public String content;
	/** where the author wrote from; the stand-in knows no place and leaves it empty */
	public String ip_location;
}
