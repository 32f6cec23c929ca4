/*
 * Bundles a XinWenNewsSaveBean news entry, an AdBean and a boolean that says whether to show the
 * ad, so one object can carry all three for a list item.
 */
package com.calbedor.bj.zxs.bean;

import java.io.Serializable;

public class NewsItemIndexAdBean implements Serializable {

    /**
     * Java serialization of this object also writes both referenced objects, so each must be
     * serializable; AdBean is.
     */
    private XinWenNewsSaveBean newsItemShowCommonBean; // 首页 带轮播 ad 的新闻描述 Bean
    private AdBean adBean;  // 轮播广告的描述
    /**
     * Defaults to false with the no-argument constructor.
     */
    private boolean isShowAd; // 是否要显示Ad

    public NewsItemIndexAdBean(){
    }

    public NewsItemIndexAdBean(XinWenNewsSaveBean newsItemShowCommonBean, AdBean adBean, boolean isShowAd) {
        this.newsItemShowCommonBean = newsItemShowCommonBean;
        this.adBean = adBean;
        this.isShowAd = isShowAd;
    }

    public XinWenNewsSaveBean getNewsItemShowCommonBean() {
        return newsItemShowCommonBean;
    }

    public void setNewsItemShowCommonBean(XinWenNewsSaveBean newsItemShowCommonBean) {
        this.newsItemShowCommonBean = newsItemShowCommonBean;
    }

    public AdBean getAdBean() {
        return adBean;
    }

    public void setAdBean(AdBean adBean) {
        this.adBean = adBean;
    }

    public boolean isShowAd() {
        return isShowAd;
    }

    public void setIsShowAd(boolean isShowAd) {
        this.isShowAd = isShowAd;
    }

    @Override
    public String toString() {
        return "NewsItemIndexAdBean{" +
                "newsItemShowCommonBean=" + newsItemShowCommonBean +
                ", adBean=" + adBean +
                ", isShowAd=" + isShowAd +
                '}';
    }
}
