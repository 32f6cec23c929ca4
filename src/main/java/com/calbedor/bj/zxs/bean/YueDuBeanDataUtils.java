/*
 * Loads list and detail data using the same pattern as XinWenBeanDataUtils. Each method creates a
 * list, passes a URL and a CallBackResponseContent to XutilsRequestUtil.requestParamsData, and
 * returns the list, which the success callback fills from one JSON array. The list loader is
 * static and builds YueDuListViewBean items from list_datas. The detail loader is an instance
 * method that builds YueDuDetailBean items from datas. On failure each method only logs, so on
 * that path the returned list stays empty.
 */
package com.calbedor.bj.zxs.bean;

import android.util.Log;

import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YueDuBeanDataUtils {
    /**
     * The local list in getReadingDetailData has the same name, so inside that method detailList
     * means the local variable, and this field is not touched there.
     */
    private List<YueDuDetailBean> detailList = null;

    /**
     * 根据链接获得数据
     */
    public static List<YueDuListViewBean> getReadingListViewData(String strListViewURL) {
        // Declared final so the callback can capture it; the caller gets this instance, which is
        // filled only if the callback has run before the return.
        final List<YueDuListViewBean> readingList = new ArrayList<YueDuListViewBean>();

        XutilsRequestUtil.requestParamsData(strListViewURL, new CallBackResponseContent() {

            @Override
            public void getResponseContent(String responseInfo) throws Exception {
                Log.e("FFFF", responseInfo);
                JSONObject json = new JSONObject(responseInfo);
                JSONArray array = json.getJSONArray("list_datas");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    YueDuListViewBean entity = new YueDuListViewBean();

                    // A missing key makes getString throw and stops the loop, but items already
                    // added remain. For example, if the third of five elements lacks author, the
                    // list ends with two items.
                    entity.setDocid(object.getString("docid"));
                    entity.setTitle(object.getString("title"));
                    entity.setCid(object.getString("cid"));
                    entity.setCname(object.getString("cname"));
                    entity.setType(object.getString("type"));
                    entity.setAuthor(object.getString("author"));
                    // The JSON key imgurl is stored through setImgUrl.
                    entity.setImgUrl(object.getString("imgurl"));
                    entity.setPublisher(object.getString("publisher"));

                    entity.setUrl(object.getString("url"));
                    readingList.add(entity);
                }
            }

            @Override
            public void getFailContent(String responseInfo) {
                Log.e("ERROR：", "请求数据不成功");
            }
        });
        return readingList;

    }


    /**
     * 根据每本书的url将JSON数据传入
     */
    public List<YueDuDetailBean> getReadingDetailData(String strDetailURL) {
        // Unlike getReadingListViewData, this method is not static, so callers need an instance of
        // YueDuBeanDataUtils; the local list here is the one returned.
        final List<YueDuDetailBean> detailList = new ArrayList<>();

        XutilsRequestUtil.requestParamsData(strDetailURL, new CallBackResponseContent() {

            @Override
            public void getResponseContent(String responseInfo) throws Exception {
                Log.e("FFFF", responseInfo);
                JSONObject json = new JSONObject(responseInfo);
                // Reads datas, not list_datas, so a response that only has list_datas throws here
                // and yields no items.
                JSONArray array = json.getJSONArray("datas");
                for (int i = 0; i < array.length(); i++) {

                    JSONObject object = array.getJSONObject(i);
                    YueDuDetailBean entity = new YueDuDetailBean();

                    entity.setDocid(object.getString("docid"));
                    entity.setTitle(object.getString("title"));
                    entity.setCid(object.getString("cid"));
                    entity.setCname(object.getString("cname"));
                    entity.setType(object.getString("type"));
                    entity.setAuthor(object.getString("author"));
                    entity.setPublisher(object.getString("publisher"));

                    // bookdesc and shareLink are read here; unlike the list parser, this one does
                    // not read imgurl or url.
                    entity.setBookdesc(object.getString("bookdesc"));
                    entity.setShareLink(object.getString("shareLink"));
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
}
