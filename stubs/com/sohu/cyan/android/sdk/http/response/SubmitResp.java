// Stand-in for the Changyan comment SDK's SubmitResp: the answer to a submitted comment.
package com.sohu.cyan.android.sdk.http.response;

public class SubmitResp {
	/** the new comment's id */
	public long id;
}
