/*
 * Pairs a tab's id and name with its list of XinWenListViewBean items.
 */
package com.calbedor.bj.zxs.bean;

import java.util.List;

/**
 * 专题下的一个栏目及其新闻
 */
public class TabBean {

	private String id;
	private String name;
	private List<XinWenListViewBean> tabNewListList;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<XinWenListViewBean> getTabNewListList() {
		return tabNewListList;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show through
	 * getTabNewListList.
	 */
	public void setTabNewListList(List<XinWenListViewBean> tabNewListList) {
		this.tabNewListList = tabNewListList;
	}
}
