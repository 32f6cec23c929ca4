/*
 * Fetches JSON from URLs and turns it into lists of beans for the news screens. Each loader
 * creates an empty list, passes the URL and an anonymous CallBackResponseContent to
 * XutilsRequestUtil.requestParamsData, and returns that same list. The success callback parses
 * responseInfo, walks one named array and appends one bean per element, while the failure callback
 * only logs. Because the list is returned as soon as requestParamsData returns, it holds items
 * only if the callback has already run by then, so a caller must not assume it is filled on
 * return. getNewsImageData is different: it parses a string the caller already holds, with no
 * callback, and passes JSONException back to the caller.
 */
package com.calbedor.bj.zxs.bean;

import android.util.Log;

import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XinWenBeanDataUtils {
    /**
     * 加载顶端的轮播图
     */
    public static List<XinWenTopsLunBoBean> getTopsLunBoViewData(String topRequestURL) {
        // Declared final so the anonymous callback can capture it; the callback appends into this
        // exact instance, which is also the object the caller receives.
        final List<XinWenTopsLunBoBean> topList = new ArrayList<>();
        XutilsRequestUtil.requestParamsData(topRequestURL, new CallBackResponseContent() {

            @Override
            public void getResponseContent(String responseInfo) throws Exception {
                JSONObject json = new JSONObject(responseInfo);
                // getJSONArray throws JSONException if top_datas is missing or is not an array,
                // which ends the callback before any item is added.
                JSONArray array = json.getJSONArray("top_datas");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    XinWenTopsLunBoBean entity = new XinWenTopsLunBoBean();
                    // Each getString throws if its key is absent, so an element without docid,
                    // title or imgurl stops the loop; elements before it stay in topList and later
                    // ones are dropped. For example, with three elements where the second lacks
                    // title, topList ends with one bean, because the half-filled second entity is
                    // never added.
                    entity.setDocid(object.getString("docid"));
                    entity.setTitle(object.getString("title"));
                    entity.setImgUrl(object.getString("imgurl"));
                    topList.add(entity);
                }
            }

            @Override
            public void getFailContent(String responseInfo) {
                // Nothing is added on this path, so the returned list stays empty and the caller
                // cannot tell failure apart from an empty top_datas array.
                Log.e("ERROR：", "请求数据不成功");
            }
        });
        return topList;
    }


    /**
     * 加载新闻显示频道数据
     */
    public static List<XinWenChannelBean> getNewsChannelShowDate(String showRequestURL) {
        // Follows the same flow as getTopsLunBoViewData, but reads the ncshows array and builds
        // XinWenChannelBean items with five fields each.
        final List<XinWenChannelBean> channleList = new ArrayList<>();
        XutilsRequestUtil.requestParamsData(showRequestURL, new CallBackResponseContent() {

            @Override
            public void getResponseContent(String responseInfo) throws Exception {
                JSONObject json = new JSONObject(responseInfo);
                JSONArray array = json.getJSONArray("ncshows");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    XinWenChannelBean entity = new XinWenChannelBean();
                    entity.setCid(object.getString("cid"));
                    entity.setCname(object.getString("cname"));
                    entity.setType(object.getString("type"));
                    // getBoolean accepts a JSON boolean or the strings true and false in any
                    // letter case, and throws JSONException otherwise, which also stops the loop.
                    entity.setShow(object.getBoolean("show"));
                    entity.setUrl(object.getString("url"));
                    channleList.add(entity);
                }
            }

            @Override
            public void getFailContent(String responseInfo) {
                Log.e("ERROR", "请求没有成功");
            }
        });
        return channleList;
    }

    /**
     * 加载更多新闻频道数据
     */
    public static List<XinWenChannelBean> getNewsChannelMoreDate(String moreRequestURL) {
        // Identical to getNewsChannelShowDate except for the array key ncmore, so both return
        // XinWenChannelBean items filled with the same five fields.
        final List<XinWenChannelBean> channleList = new ArrayList<>();
        XutilsRequestUtil.requestParamsData(moreRequestURL, new CallBackResponseContent() {

            @Override
            public void getResponseContent(String responseInfo) throws Exception {
                JSONObject json = new JSONObject(responseInfo);
                JSONArray array = json.getJSONArray("ncmore");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    XinWenChannelBean entity = new XinWenChannelBean();
                    entity.setCid(object.getString("cid"));
                    entity.setCname(object.getString("cname"));
                    entity.setType(object.getString("type"));
                    entity.setShow(object.getBoolean("show"));
                    entity.setUrl(object.getString("url"));
                    channleList.add(entity);
                }
            }

            @Override
            public void getFailContent(String responseInfo) {
                Log.e("ERROR", "请求没有成功");
            }
        });
        return channleList;
    }


    /**
     * 加载新闻详情数据
     */
    public static List<XinWenDetailBean> getNewsDetailData(String strDetailURL) {
        final List<XinWenDetailBean> detailList = new ArrayList();
        XutilsRequestUtil.requestParamsData(strDetailURL, new CallBackResponseContent() {

            @Override
            public void getResponseContent(String responseInfo) throws Exception {
                // Logs the whole raw response at error level before parsing, so large bodies go to
                // the log in full.
                Log.e("FFFF", responseInfo);
                JSONObject json = new JSONObject(responseInfo);
                // Reads the same top_datas key as the carousel loader, but maps each element to
                // the fuller XinWenDetailBean with fourteen string fields and two image lists.
                JSONArray array = json.getJSONArray("top_datas");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    XinWenDetailBean entity = new XinWenDetailBean();
                    // New lists are made for each element, so two beans never share an image list.
                    ArrayList<String> imageslist = new ArrayList<>();
                    ArrayList<String> cimgslist = new ArrayList<>();
                    entity.setDocid(object.getString("docid"));
                    entity.setTitle(object.getString("title"));
                    entity.setCid(object.getString("cid"));
                    entity.setCname(object.getString("cname"));
                    entity.setSource(object.getString("source"));
                    entity.setUrl(object.getString("url"));
                    entity.setReplayurl(object.getString("replayurl"));
                    entity.setType(object.getString("type"));

                    entity.setBody(object.getString("body"));
                    entity.setImgUrl(object.getString("imgurl"));
                    entity.setShareLink(object.getString("shareLink"));
                    entity.setShareimg(object.getString("shareimg"));
                    entity.setWeburl(object.getString("weburl"));
                    // getJSONArray is called again for the loop test and for each item, so images
                    // and cimgs must both exist as arrays or the element is lost.
                    // get(j).toString() turns any element into text; for example, the number 5
                    // becomes "5".
                    for (int j = 0; j < object.getJSONArray("images").length(); j++) {
                        imageslist.add(object.getJSONArray("images").get(j).toString());
                    }
                    for (int m = 0; m < object.getJSONArray("cimgs").length(); m++) {
                        cimgslist.add(object.getJSONArray("cimgs").get(m).toString());
                    }
                    // The lists are attached only after both loops finish, so an exception in
                    // either loop leaves this entity out of detailList.
                    entity.setImages(imageslist);
                    entity.setCimgs(cimgslist);
                    detailList.add(entity);
                }
            }

            @Override
            public void getFailContent(String responseInfo) {
                Log.e("ERROR：", "请求数据不成功");
            }
        });
        return detailList;
    }


    /**
     * 根据链接获得数据
     */
    public static List<XinWenListViewBean> getNewslistViewData(String strListViewURL) {
        // Parses list_datas into XinWenListViewBean, setting the fourteen string fields that its
        // toString prints.
        final List<XinWenListViewBean> newslList = new ArrayList<XinWenListViewBean>();
        XutilsRequestUtil.requestParamsData(strListViewURL, new CallBackResponseContent() {

            @Override
            public void getResponseContent(String responseInfo) throws Exception {
                Log.e("FFFF", responseInfo);
                JSONObject json = new JSONObject(responseInfo);
                JSONArray array = json.getJSONArray("list_datas");
                for (int i = 0; i < array.length(); i++) {
                    // The cast throws ClassCastException when an element is not an object, where
                    // getJSONObject would throw JSONException instead.
                    JSONObject object = (JSONObject) array.get(i);
                    XinWenListViewBean entity = new XinWenListViewBean();
                    List<String> picturelist = new ArrayList<>();
                    entity.setAppPic3(object.getString("appPic3"));
                    entity.setClassify(object.getString("classify"));
                    entity.setAppPic2(object.getString("appPic2"));
                    entity.setAppPic1(object.getString("appPic1"));
                    entity.setId(object.getString("id"));
                    entity.setTitle(object.getString("title"));
                    entity.setTopicColumn(object.getString("topicColumn"));
                    entity.setPubtime(object.getString("pubtime"));
                    entity.setShowType(object.getString("showType"));
                    entity.setTopicName(object.getString("topicName"));
                    entity.setTitleStyle(object.getString("titleStyle"));
                    entity.setSource(object.getString("source"));
                    entity.setReadCount(object.getString("readCount"));
                    // picture is read with getString, so a non-string value comes back as its text
                    // form; for example, an array holds its JSON text such as ["a","b"].
                    entity.setPicture(object.getString("picture"));
                    newslList.add(entity);
                }
            }

            @Override
            public void getFailContent(String responseInfo) {
                Log.e("ERROR：", "请求数据不成功");
            }
        });
        return newslList;
    }

    /**
     * 获取图组json数据中的图片列表
     */
    public static List<NewsImageBean> getNewsImageData(String strData, String strImgTypeFiledURL) throws JSONException {
        // Runs synchronously with no callback, so malformed strData or a missing key throws
        // JSONException straight to the caller.
        JSONObject json = new JSONObject(strData);
        // strImgTypeFiledURL is used as the key of the array to read, not as an address to fetch.
        JSONArray array = json.getJSONArray(strImgTypeFiledURL);
        List<NewsImageBean> imgList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            NewsImageBean entity = new NewsImageBean();
            // auth, desc and url must all be present in every element, or the whole call throws
            // and no list is returned.
            entity.setAuth(object.getString("auth"));
            entity.setDesc(object.getString("desc"));
            entity.setUrl(object.getString("url"));
            imgList.add(entity);
        }

        return imgList;
    }
}
