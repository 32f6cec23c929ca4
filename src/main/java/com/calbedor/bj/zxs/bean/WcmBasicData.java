package com.calbedor.bj.zxs.bean;

import java.io.Serializable;

public class WcmBasicData implements Serializable {
    /**
     * Like every field here, this starts null after the no-argument constructor and stays null
     * until its setter or the full constructor assigns it.
     */
    private String iversion ;

    private  String wouid ;

    private  String wuid ;

    private String wtoken ;

    private String wexp;

    private String wbappkey ;

    private String wbcallback;

    private String wbappsecret ;

    //apk下载路径
    private String apkurl;

    private String tokenurl4iphone ;

    //搜索路径
    private String searchurl;

    //更新地址
    private String updateurl ;

    //推送跳转地址
    private String notifylpturl ;

    private String notifyurl ;

    //工程名称
    private String appname ;

    private String copyright ;

    private String compinfo ;

    private String cmturl ;

    /**
     * Each platform id is stored apart from its matching secret or key, so setting one never
     * touches the other and either can be null on its own.
     */
    private String weixinappid ;

    private String weixinappsecret ;

    private String weiboappid ;

    private String weiboappsecret ;

    private String tengxunappid ;

    private String tengxunappkey ;

    /**
     * Leaves all twenty-four fields null, for code that fills the object one setter at a time.
     */
    public WcmBasicData() {

    }

    /**
     * Takes all twenty-four values positionally, in the same order the fields are declared. Every
     * parameter is a String, so swapping two arguments still compiles. When adding or moving a
     * field, keep this parameter list, the assignments and toString in the same order.
     */
    public WcmBasicData(String iversion, String wouid, String wuid, String wtoken, String wexp, String wbappkey, String wbcallback, String wbappsecret, String apkurl, String tokenurl4iphone, String searchurl, String updateurl, String notifylpturl, String notifyurl, String appname, String copyright, String compinfo, String cmturl, String weixinappid, String weixinappsecret, String weiboappid, String weiboappsecret, String tengxunappid, String tengxunappkey) {
        this.iversion = iversion;
        this.wouid = wouid;
        this.wuid = wuid;
        this.wtoken = wtoken;
        this.wexp = wexp;
        this.wbappkey = wbappkey;
        this.wbcallback = wbcallback;
        this.wbappsecret = wbappsecret;
        this.apkurl = apkurl;
        this.tokenurl4iphone = tokenurl4iphone;
        this.searchurl = searchurl;
        this.updateurl = updateurl;
        this.notifylpturl = notifylpturl;
        this.notifyurl = notifyurl;
        this.appname = appname;
        this.copyright = copyright;
        this.compinfo = compinfo;
        this.cmturl = cmturl;
        this.weixinappid = weixinappid;
        this.weixinappsecret = weixinappsecret;
        this.weiboappid = weiboappid;
        this.weiboappsecret = weiboappsecret;
        this.tengxunappid = tengxunappid;
        this.tengxunappkey = tengxunappkey;
    }

    /**
     * This getter and those below return the stored reference directly; each setter replaces the
     * value outright, and passing null clears it.
     */
    public String getIversion() {
        return iversion;
    }

    public void setIversion(String iversion) {
        this.iversion = iversion;
    }

    public String getWouid() {
        return wouid;
    }

    public void setWouid(String wouid) {
        this.wouid = wouid;
    }

    public String getWuid() {
        return wuid;
    }

    public void setWuid(String wuid) {
        this.wuid = wuid;
    }

    public String getWtoken() {
        return wtoken;
    }

    public void setWtoken(String wtoken) {
        this.wtoken = wtoken;
    }

    public String getWexp() {
        return wexp;
    }

    public void setWexp(String wexp) {
        this.wexp = wexp;
    }

    public String getWbappkey() {
        return wbappkey;
    }

    public void setWbappkey(String wbappkey) {
        this.wbappkey = wbappkey;
    }

    public String getWbcallback() {
        return wbcallback;
    }

    public void setWbcallback(String wbcallback) {
        this.wbcallback = wbcallback;
    }

    public String getWbappsecret() {
        return wbappsecret;
    }

    public void setWbappsecret(String wbappsecret) {
        this.wbappsecret = wbappsecret;
    }

    public String getApkurl() {
        return apkurl;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }

    public String getTokenurl4iphone() {
        return tokenurl4iphone;
    }

    public void setTokenurl4iphone(String tokenurl4iphone) {
        this.tokenurl4iphone = tokenurl4iphone;
    }

    public String getSearchurl() {
        return searchurl;
    }

    public void setSearchurl(String searchurl) {
        this.searchurl = searchurl;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public String getNotifylpturl() {
        return notifylpturl;
    }

    public void setNotifylpturl(String notifylpturl) {
        this.notifylpturl = notifylpturl;
    }

    public String getNotifyurl() {
        return notifyurl;
    }

    public void setNotifyurl(String notifyurl) {
        this.notifyurl = notifyurl;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getCompinfo() {
        return compinfo;
    }

    public void setCompinfo(String compinfo) {
        this.compinfo = compinfo;
    }

    public String getCmturl() {
        return cmturl;
    }

    public void setCmturl(String cmturl) {
        this.cmturl = cmturl;
    }

    public String getWeixinappid() {
        return weixinappid;
    }

    public void setWeixinappid(String weixinappid) {
        this.weixinappid = weixinappid;
    }

    public String getWeixinappsecret() {
        return weixinappsecret;
    }

    public void setWeixinappsecret(String weixinappsecret) {
        this.weixinappsecret = weixinappsecret;
    }

    public String getWeiboappid() {
        return weiboappid;
    }

    public void setWeiboappid(String weiboappid) {
        this.weiboappid = weiboappid;
    }

    public String getWeiboappsecret() {
        return weiboappsecret;
    }

    public void setWeiboappsecret(String weiboappsecret) {
        this.weiboappsecret = weiboappsecret;
    }

    public String getTengxunappid() {
        return tengxunappid;
    }

    public void setTengxunappid(String tengxunappid) {
        this.tengxunappid = tengxunappid;
    }

    public String getTengxunappkey() {
        return tengxunappkey;
    }

    public void setTengxunappkey(String tengxunappkey) {
        this.tengxunappkey = tengxunappkey;
    }

    /**
     * Prints every field, including the key, secret and token fields, in declaration order as
     * name='value'. A null field appears as the text null. A field added to the class shows up
     * here only if it is appended by hand.
     */
    @Override
    public String toString() {
        return "WcmBasicData{" +
                "iversion='" + iversion + '\'' +
                ", wouid='" + wouid + '\'' +
                ", wuid='" + wuid + '\'' +
                ", wtoken='" + wtoken + '\'' +
                ", wexp='" + wexp + '\'' +
                ", wbappkey='" + wbappkey + '\'' +
                ", wbcallback='" + wbcallback + '\'' +
                ", wbappsecret='" + wbappsecret + '\'' +
                ", apkurl='" + apkurl + '\'' +
                ", tokenurl4iphone='" + tokenurl4iphone + '\'' +
                ", searchurl='" + searchurl + '\'' +
                ", updateurl='" + updateurl + '\'' +
                ", notifylpturl='" + notifylpturl + '\'' +
                ", notifyurl='" + notifyurl + '\'' +
                ", appname='" + appname + '\'' +
                ", copyright='" + copyright + '\'' +
                ", compinfo='" + compinfo + '\'' +
                ", cmturl='" + cmturl + '\'' +
                ", weixinappid='" + weixinappid + '\'' +
                ", weixinappsecret='" + weixinappsecret + '\'' +
                ", weiboappid='" + weiboappid + '\'' +
                ", weiboappsecret='" + weiboappsecret + '\'' +
                ", tengxunappid='" + tengxunappid + '\'' +
                ", tengxunappkey='" + tengxunappkey + '\'' +
                '}';
    }
}
