/*
 * Holds four String values for one picture entry (alt text, picture count, paging and source) with
 * plain getters and setters. Being Serializable, an instance can be written and read back whole,
 * since every field is a String.
 */
package com.calbedor.bj.zxs.bean;

import java.io.Serializable;

public class PicList implements Serializable {
    private String alt;
    private String picCount;
    private String paging;
    private String src;

    /**
     * Prints all four fields as name='value' in declaration order; a null field appears as the
     * text null.
     */
    @Override
    public String toString() {
        return "PicList{" +
                "alt='" + alt + '\'' +
                ", picCount='" + picCount + '\'' +
                ", paging='" + paging + '\'' +
                ", src='" + src + '\'' +
                '}';
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getPicCount() {
        return picCount;
    }

    public void setPicCount(String picCount) {
        this.picCount = picCount;
    }

    public String getPaging() {
        return paging;
    }

    public void setPaging(String paging) {
        this.paging = paging;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
