/*
 * Carries a message string through Volley's error path; getMessage returns it unchanged.
 */
package com.calbedor.bj.zxs.error;

import com.android.volley.VolleyError;

/**
 * 接口返回的错误信息
 */
public class MsgError extends VolleyError {

	public MsgError(String exceptionMessage) {
		super(exceptionMessage);
	}

	@Override
	public String getMessage() {

		return super.getMessage();
	}
}
