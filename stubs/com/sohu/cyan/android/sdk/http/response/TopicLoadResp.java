// Stand-in for the Changyan comment SDK's TopicLoadResp: a topic with its comments and count.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.List;

public class TopicLoadResp {
	public long topic_id;
	/** number of comments on the topic */
	public int cmt_sum;
	public List<Comment> hots;
	/** newest first */
	public List<Comment> comments;
}
