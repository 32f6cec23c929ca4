// Stand-in for xUtils 2's ResponseInfo: the result handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	/** the response body (String) or the downloaded file (File) */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
