/*
 * A serializable row for the news list, filled by XinWenBeanDataUtils.getNewslistViewData with
 * fourteen string fields read from each list_datas element. Five more fields, isLive, isLinked,
 * video, picCount and cimgslist, are not set by that parser and stay null until a setter runs.
 * Every value is text, including readCount and pubtime, so a caller that needs a number or a date
 * must convert it.
 */
package com.calbedor.bj.zxs.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class XinWenListViewBean implements Serializable {
    private String appPic3;
    private String classify;
    private String appPic2;
    private String appPic1;
    private String source;
    private String title;
    private String readCount;
    /**
     * Here picture is a single String, while XinWenYWListViewBean keeps picture as an
     * ArrayList<String>.
     */
    private String picture;
    private String topicColumn;
    /**
     * Kept as the raw string from the JSON; nothing in this class parses or checks its format.
     */
    private String pubtime;
    private String showType;
    private String topicName;
    private String titleStyle;
    private String id;
    /**
     * isLive has a public setter but a private getter, so outside code can write the value but
     * only this class can read it.
     */
    private String isLive;

    private String isLinked;
    private String video;
    private String picCount;

    /**
     * Holds the list reference as given, and getCimgslist returns that same instance.
     */
    private ArrayList<String> cimgslist;

    /**
     * This is the only constructor, so a new bean starts with every field null and is filled
     * through setters.
     */
    public XinWenListViewBean() {
    }
    /**
     * Prints exactly the fourteen fields the parser fills and leaves out the five it does not.
     * picture is printed without quotes, unlike the other string fields.
     */
    @Override
    public String toString() {
        return "XinWenListViewBean{" +
                "appPic3='" + appPic3 + '\'' +
                ", classify='" + classify + '\'' +
                ", appPic2='" + appPic2 + '\'' +
                ", appPic1='" + appPic1 + '\'' +
                ", source='" + source + '\'' +
                ", title='" + title + '\'' +
                ", readCount='" + readCount + '\'' +
                ", picture=" + picture +
                ", topicColumn='" + topicColumn + '\'' +
                ", pubtime='" + pubtime + '\'' +
                ", showType='" + showType + '\'' +
                ", topicName='" + topicName + '\'' +
                ", titleStyle='" + titleStyle + '\'' +
                ", id='" + id + '\'' +
                '}';
    }


    public String getPicCount() {
        return picCount;
    }

    public void setPicCount(String picCount) {
        this.picCount = picCount;
    }

    private String getIsLive() {
        return isLive;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public String getIsLinked() {
        return isLinked;
    }

    public void setIsLinked(String isLinked) {
        this.isLinked = isLinked;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * Returns null until setCimgslist is called, because the parser never sets this list.
     */
    public ArrayList<String> getCimgslist() {
        return cimgslist;
    }

    public void setCimgslist(ArrayList<String> cimgslist) {
        this.cimgslist = cimgslist;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getAppPic3() {
        return appPic3;
    }

    public void setAppPic3(String appPic3) {
        this.appPic3 = appPic3;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getAppPic2() {
        return appPic2;
    }

    public void setAppPic2(String appPic2) {
        this.appPic2 = appPic2;
    }

    public String getAppPic1() {
        return appPic1;
    }

    public void setAppPic1(String appPic1) {
        this.appPic1 = appPic1;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getTopicColumn() {
        return topicColumn;
    }

    public void setTopicColumn(String topicColumn) {
        this.topicColumn = topicColumn;
    }

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTitleStyle() {
        return titleStyle;
    }

    public void setTitleStyle(String titleStyle) {
        this.titleStyle = titleStyle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
