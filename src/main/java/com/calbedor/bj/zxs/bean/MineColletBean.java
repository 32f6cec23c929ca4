/*
 * Wraps a collection response: a result flag, a message and a list of CollectBean items, each
 * carrying id, title, image, type and url as public Strings.
 */
package com.calbedor.bj.zxs.bean;

import java.util.List;

/**
 * 我的收藏实体类（Gson 填充）
 */
public class MineColletBean {

	public boolean result;
	public List<CollectBean> data;
	public String msg;

	/**
	 * 一条收藏：type 为 1~4 是新闻，6 是阅读
	 */
	public class CollectBean {
		/**
		 * CollectBean is a non-static inner class, so creating one directly needs an enclosing
		 * MineColletBean instance.
		 */
		public String docid;
		public String title;
		public String imgurl;
		public String type;
		public String url;

		public String getDocid() {
			return docid;
		}

		public String getTitle() {
			return title;
		}

		public String getImgurl() {
			return imgurl;
		}

		@Override
		public String toString() {
			return "CollectBean [docid=" + docid + ", title=" + title + ", imgurl=" + imgurl
					+ ", type=" + type + ", url=" + url + "]";
		}
	}
}
