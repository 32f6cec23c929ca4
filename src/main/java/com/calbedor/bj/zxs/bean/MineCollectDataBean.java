/*
 * An empty Serializable base whose fixed serialVersionUID keeps its serialized form stable.
 */
package com.calbedor.bj.zxs.bean;

import java.io.Serializable;

/**
 * 收藏/缓存数据的基类
 */
public class MineCollectDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
