/*
 * A serializable channel entry with public fields for a numeric and a string identifier, type,
 * url, name, order and an Integer selected value. The constructor and the accessors cross the
 * names: the int id goes into field cid and the String cid goes into field id, so getId returns
 * cid and getCid returns id.
 */
package com.calbedor.bj.zxs.bean;

import java.io.Serializable;

public class XinWenChannelItem implements Serializable {

    /**
     * A fixed serialVersionUID keeps items serialized earlier readable after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = -6465237897027410019L;
    public Integer cid;
    public String type;
    public String url;
    public String name;
    /**
     * 频道ID
     */
    public String id;
    /**
     * 排序ID
     */
    public Integer orderId;

    public Integer selected;

    public XinWenChannelItem() {
        super();
    }

    public XinWenChannelItem(int id, String type, String cid, String url, String name,
            int orderId, int selected) {
        super();
        this.cid = id;
        this.type = type;
        this.url = url;
        this.name = name;
        this.id = cid;
        this.orderId = orderId;
        this.selected = selected;
    }

    /**
     * Unboxes cid, so it throws NullPointerException if cid was never set, for example after the
     * no-argument constructor.
     */
    public int getId() {
        return cid;
    }

    public String getCid() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Unboxes orderId the same way, so it throws NullPointerException while orderId is null.
     */
    public int getOrderId() {
        return orderId;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setId(int id) {
        this.cid = id;
    }

    public void setCid(String cid) {
        this.id = cid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "ChannelItem [id=" + id + ", name=" + name + ", cid=" + cid + ", type=" + type
                + ", url=" + url + ", selected=" + selected + "]";
    }

}
