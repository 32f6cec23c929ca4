/*
 * Describes one image inside an article's picture list: its source, alternate text, a paging value
 * and a title, all held as Strings.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 数据类 - 图片集合
 *
 */
public class DataPics {

	private String src;
	private String alt;
	private String paging;
	private String titlePic;
	
	
	@Override
	public String toString() {
		// Prints all four fields in single quotes; null values print as null.
		return "DataPics{" +
				"src='" + src + '\'' +
				", alt='" + alt + '\'' +
				", paging='" + paging + '\'' +
				", titlePic='" + titlePic + '\'' +
				'}';
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

	public String getPaging() {
		return paging;
	}

	public void setPaging(String paging) {
		this.paging = paging;
	}

	public String getTitlePic() {
		return titlePic;
	}

	public void setTitlePic(String titlePic) {
		this.titlePic = titlePic;
	}
	
	
	
}
