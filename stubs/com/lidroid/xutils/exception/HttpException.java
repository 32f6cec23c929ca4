// Stand-in for xUtils 2's HttpException: a request that failed (I/O error or HTTP status of 300 and up).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
