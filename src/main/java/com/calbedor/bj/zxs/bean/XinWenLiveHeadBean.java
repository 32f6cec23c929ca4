/*
 * Holds the head of a live page in the inner class Data: a title, a summary, three picture strings
 * pic1 to pic3, three strings adds1 to adds3 and an int count.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 直播头部信息
 */
public class XinWenLiveHeadBean {

	/**
	 * Data is a non-static inner class, so creating one directly needs an enclosing
	 * XinWenLiveHeadBean instance; the outer class has no fields of its own.
	 */
	public class Data {
		private String title;
		private String summary;
		private String pic1;
		private String pic2;
		private String pic3;
		private String adds1;
		private String adds2;
		private String adds3;
		/** 参与人数 */
		private int count;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getSummary() {
			return summary;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}

		public String getPic1() {
			return pic1;
		}

		public void setPic1(String pic1) {
			this.pic1 = pic1;
		}

		public String getPic2() {
			return pic2;
		}

		public void setPic2(String pic2) {
			this.pic2 = pic2;
		}

		public String getPic3() {
			return pic3;
		}

		public void setPic3(String pic3) {
			this.pic3 = pic3;
		}

		public String getAdds1() {
			return adds1;
		}

		public void setAdds1(String adds1) {
			this.adds1 = adds1;
		}

		/**
		 * adds2 and adds3 can be set but have no getters here; toString is the only shown place
		 * that reads them.
		 */
		public void setAdds2(String adds2) {
			this.adds2 = adds2;
		}

		public void setAdds3(String adds3) {
			this.adds3 = adds3;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		@Override
		public String toString() {
			// count prints as 0 when never set, since an int field defaults to zero.
			return "Data [title=" + title + ", summary=" + summary + ", pic1=" + pic1 + ", pic2="
					+ pic2 + ", pic3=" + pic3 + ", adds1=" + adds1 + ", adds2=" + adds2
					+ ", adds3=" + adds3 + ", count=" + count + "]";
		}
	}
}
