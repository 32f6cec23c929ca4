/*
 * Holds one article's detail as thirteen Strings plus two lists of image strings. An instance is
 * either built empty and set field by field, or filled at once by a fifteen-argument constructor.
 * Accessors store and return references as given, with no copying, so changing a list obtained
 * from getCimgs or getImages also changes the bean. It is Serializable, and its String fields and
 * ArrayList-of-String fields can all be serialized.
 */
package com.calbedor.bj.zxs.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WinWenDetailBean implements Serializable {
    private String docid;//文档id

    private String cid;

    private String cname;

    private String replayurl;

    private String source;

    private String title;

    private String url;

    private String imgurl;//标题图

    /**
     * Both image lists are declared as concrete ArrayList. The setters keep the caller's instance
     * and the getters hand that same instance back.
     */
    private ArrayList<String> cimgs;

    private ArrayList<String> images;

    private String type;

    private String body;

    private String weburl;

    private String shareLink;

    private String shareimg;

    public WinWenDetailBean() {
    }

    /**
     * The parameter order differs from the field order: docid, replayurl, cid, cname, weburl,
     * body, imgurl, source, title, url, cimgs, type, images, shareLink, shareimg. With thirteen
     * String parameters, a misplaced argument still compiles, so check positions against this
     * list.
     */
    public WinWenDetailBean(String docid, String replayurl, String cid, String cname, String weburl, String body, String imgurl, String source, String title, String url, ArrayList<String> cimgs, String type, ArrayList<String> images, String shareLink, String shareimg) {
        this.docid = docid;
        this.title = title;
        this.url = url;
        this.cimgs = cimgs;
        this.type = type;
        this.cid = cid;
        this.cname = cname;
        this.source = source;
        this.replayurl = replayurl;
        this.imgurl = imgurl;
        this.images = images;
        this.body = body;
        this.weburl = weburl;
        this.shareLink = shareLink;
        this.shareimg = shareimg;

    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }


    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getReplayurl() {
        return replayurl;
    }

    public void setReplayurl(String replayurl) {
        this.replayurl = replayurl;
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


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Exposed as getImgUrl and setImgUrl although the field is imgurl, so anything matching
     * accessors by property name sees imgUrl.
     */
    public String getImgUrl() {
        return imgurl;
    }

    public void setImgUrl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public List<String> getImages(ArrayList<String> images) {
        return images;
    }

    public ArrayList<String> getCimgs() {
        return cimgs;
    }

    public void setCimgs(ArrayList<String> cimgs) {
        this.cimgs = cimgs;
    }

    /**
     * Returns the stored images list itself, which is null until a setter or the constructor
     * assigns it.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareimg() {
        return shareimg;
    }

    public void setShareimg(String shareimg) {
        this.shareimg = shareimg;
    }

    /**
     * Builds a debug string from every field. The lists print through ArrayList.toString, giving
     * output such as [a, b], and any null field prints as null.
     */
    @Override
    public String toString() {
        return "LunBoViewBean{" +
                "docid='" + docid + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", cid='" + cid + '\'' +
                ",cname='" + cname + '\'' +
                ",replayurl='" + replayurl + '\'' +
                ",imgurl  ='" + imgurl + '\'' +
                ",source='" + source + '\'' +
                ",shareLink='" + shareLink + '\'' +
                ",body='" + body + '\'' +
                ",weburl='" + weburl + '\'' +
                ",cimgs='" + cimgs + '\'' +
                ", type='" + type + '\'' +
                ",shareimg='" + shareimg + '\'' +
                ",commonNum='" + '}';
    }
}
