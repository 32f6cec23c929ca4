/*
 * Groups four values with plain getters and setters: a list of DataRlvc, the strings msgcode and
 * message, and a ContentData. Unlike the other beans in this package it does not implement
 * Serializable. toString prints all four values.
 */
package com.calbedor.bj.zxs.bean;

import java.util.List;

public class XinWenDetailBeans {
    private List<DataRlvc> dataRlvc;
    private String msgcode;
    private String message;
    private ContentData data;

    @Override
    public String toString() {
        return "XinWenDetailBeans{" +
                "dataRlvc=" + dataRlvc +
                ", msgcode='" + msgcode + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public List<DataRlvc> getDataRlvc() {
        return dataRlvc;
    }

    public void setDataRlvc(List<DataRlvc> dataRlvc) {
        this.dataRlvc = dataRlvc;
    }

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ContentData getData() {
        return data;
    }

    public void setData(ContentData data) {
        this.data = data;
    }
}
