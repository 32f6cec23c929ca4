/*
 * Holds sixteen string fields describing one item, each with a plain getter and setter and no
 * validation. It declares no constructor, so instances start with every field null.
 * YueDuBeanDataUtils.getReadingDetailData fills nine of the fields and leaves imgurl, authordesc,
 * probation, content, buyurl, short_title and shareimg null.
 */
package com.calbedor.bj.zxs.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure, and adding or
 * removing members changes it and makes data serialized earlier unreadable.
 */
public class YueDuDetailBean implements Serializable {
    private String docid;
    private String title;
    private String cid;
    private String cname;
    private String imgurl;
    private String author;
    private String authordesc;
    private String bookdesc;
    private String type;
    private String probation;
    private String content;
    private String publisher;
    private String buyurl;
    private String short_title;
    private String shareLink;

    private String shareimg;
    public String getBuyurl() {
        return buyurl;
    }

    public void setBuyurl(String buyurl) {
        this.buyurl = buyurl;
    }
    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCname() {
        return cname;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getDocid() {
        return docid;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * These accessors are spelled Imgurl with a lowercase u, unlike the setImgUrl used on the
     * other beans here, so calls must match this spelling.
     */
    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setBookdesc(String bookdesc) {
        this.bookdesc = bookdesc;
    }

    public String getBookdesc() {
        return bookdesc;
    }

    public void setAuthordesc(String authordesc) {
        this.authordesc = authordesc;
    }

    public String getAuthordesc() {
        return authordesc;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * probation is stored as plain text, and nothing here converts it or checks its value.
     */
    public void setProbation(String probation) {
        this.probation = probation;
    }

    public String getProbation() {
        return probation;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareimg(String shareimg) {
        this.shareimg = shareimg;
    }

    public String getShareimg() {
        return shareimg;
    }

    /**
     * short_title keeps its underscore in both accessor names.
     */
    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public String getShort_title() {
        return short_title;
    }
}
