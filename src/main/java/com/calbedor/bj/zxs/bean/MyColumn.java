/*
 * The constructor sets all six fields in one call; _id and id are separate ints, and time is a
 * long.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 数据库中保存的栏目
 */
public class MyColumn {

	private int _id;
	private long time;
	private int id;
	private int orderId;
	private String name;
	private int selected;

	public MyColumn(int _id, long time, int id, int orderId, String name, int selected) {
		this._id = _id;
		this.time = time;
		this.id = id;
		this.orderId = orderId;
		this.name = name;
		this.selected = selected;
	}
}
