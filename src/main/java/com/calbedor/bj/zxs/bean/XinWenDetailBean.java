/*
 * Holds one news detail item as filled by XinWenBeanDataUtils.getNewsDetailData: string fields for
 * ids, titles, source, links and body, plus two ArrayList<String> fields for images and cimgs. It
 * does no validation or copying. The setters and the full constructor store references as given,
 * so a list passed in and changed later also changes the bean.
 */
package com.calbedor.bj.zxs.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XinWenDetailBean implements Serializable {
    private String docid;
    private String title;
    private String url;
    private ArrayList<String> cimgs;
    private String type;
    private String cid;
    private String cname;
    private String source;
    private String replayurl;
    private String imgurl;
    private ArrayList<String> images;
    private String body;
    private String weburl;
    private String shareLink;
    private String shareimg;


    public XinWenDetailBean() {
    }


    /**
     * The parameters come in a different order from the fields, for example replayurl second and
     * title ninth, so positional calls must follow this signature exactly.
     */
    public XinWenDetailBean(String docid, String replayurl, String cid, String cname, String weburl, String body, String imgurl, String source, String title, String url, ArrayList<String> cimgs, String type, ArrayList<String> images, String shareLink, String shareimg) {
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
     * The accessors are spelled ImgUrl while the field and the JSON key are imgurl; the parser
     * calls setImgUrl.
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

    /**
     * Returns the stored list itself, so a caller that modifies it modifies the bean.
     */
    public ArrayList<String> getCimgs() {
        return cimgs;
    }

    public void setCimgs(ArrayList<String> cimgs) {
        this.cimgs = cimgs;
    }

    /**
     * Returns the stored images list itself, with the same sharing as getCimgs.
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
     * Prints every field except images, for logging; body is included in full, so the output can
     * be long.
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
