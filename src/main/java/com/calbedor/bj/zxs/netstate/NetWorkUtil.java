/*
 * Only holds the NetType enum of network kinds; the class has no methods.
 */
package com.calbedor.bj.zxs.netstate;

/**
 * 网络类型
 */
public class NetWorkUtil {

	public enum NetType {
		wifi, CMNET, CMWAP, noneNet
	}
}
