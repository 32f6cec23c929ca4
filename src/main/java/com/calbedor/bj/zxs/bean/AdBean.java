/*
 * Holds one carousel advertisement record as plain text fields, with a no-argument constructor, a
 * full constructor, accessors and a toString for logging. No method checks or converts any value.
 * The class is Serializable, so an instance can be put into an Intent extra or a Bundle while
 * every field stays a String.
 */
package com.calbedor.bj.zxs.bean;

import java.io.Serializable;

/**
 * 轮播广告 实体类
 */
public class AdBean implements Serializable{

    /**
     * Every field, the order and time values included, is a String. None is parsed here, and each
     * is null until set.
     */
    private String aid;
    private String adlocation;
    private String adname;
    /**
     * The ad order is kept as text. Compared as Strings, "10" sorts before "9", so numeric
     * ordering needs parsing first.
     */
    private String adorder;
    private String pictureurl;
    private String url;
    private String manageid;
    private String status;
    private String createtime;

    public AdBean(){
    }

    /**
     * Arguments follow the field order exactly. Each is stored as given, nulls included, with no
     * validation.
     */
    public AdBean(String aid, String adlocation, String adname, String adorder, String pictureurl, String url, String manageid, String status, String createtime) {
        this.aid = aid;
        this.adlocation = adlocation;
        this.adname = adname;
        this.adorder = adorder;
        this.pictureurl = pictureurl;
        this.url = url;
        this.manageid = manageid;
        this.status = status;
        this.createtime = createtime;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAdlocation() {
        return adlocation;
    }

    public void setAdlocation(String adlocation) {
        this.adlocation = adlocation;
    }

    public String getAdname() {
        return adname;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    public String getAdorder() {
        return adorder;
    }

    public void setAdorder(String adorder) {
        this.adorder = adorder;
    }

    public String getPictureurl() {
        return pictureurl;
    }

    public void setPictureurl(String pictureurl) {
        this.pictureurl = pictureurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getManageid() {
        return manageid;
    }

    public void setManageid(String manageid) {
        this.manageid = manageid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    @Override
    public String toString() {
        // Prints every field, each wrapped in single quotes; a null field shows as the word null.
        return "AdBean{" +
                "aid='" + aid + '\'' +
                ", adlocation='" + adlocation + '\'' +
                ", adname='" + adname + '\'' +
                ", adorder='" + adorder + '\'' +
                ", pictureurl='" + pictureurl + '\'' +
                ", url='" + url + '\'' +
                ", manageid='" + manageid + '\'' +
                ", status='" + status + '\'' +
                ", createtime='" + createtime + '\'' +
                '}';
    }
}
