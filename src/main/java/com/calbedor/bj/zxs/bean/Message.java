/*
 * Holds one message with an int id, a long creation time, an int system message id, a title and
 * content. Because it is Serializable, it can be passed between components as one object.
 */
package com.calbedor.bj.zxs.bean;

import java.io.Serializable;

/**
 * 消息对象
 */

public class Message implements Serializable{
    private int mid;
    /**
     * Primitive fields default to 0 when unset, so a zero creation time or id can mean the setter
     * was never called.
     */
    private long createTime;
    private int messageSystemId;
    private String title;
    private String content;

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getMessageSystemId() {
        return messageSystemId;
    }

    public void setMessageSystemId(int messageSystemId) {
        this.messageSystemId = messageSystemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
