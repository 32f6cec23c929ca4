/*
 * Fetches JSON from a URL through XutilsRequestUtil.requestParamsData and turns each element of a
 * named array into a course bean. getMicroclassTopLunBoData stores its WeiKeTopLunBoBean list in
 * an instance field, which is read afterwards through getLunBoBeansList. The two static methods
 * instead return a list that their callbacks fill with MicroclassListBean or MicroclassDetailBean
 * items. Parsing happens only inside getResponseContent, so results exist only once that callback
 * has run; getFailContent just logs. Every value is read with getString, so a response missing any
 * expected key throws out of the callback.
 */
package com.calbedor.bj.zxs.bean;

import android.util.Log;

import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiKeBeanDataUtils {
    /**
     * Null until a top-data response has been fully parsed. Each later success replaces the whole
     * list; nothing is ever appended to it.
     */
    private List<WeiKeTopLunBoBean> lunBoBeansList;

    //服务器获取存放微课TopLunBo的JSON数据
    public void getMicroclassTopLunBoData(String url) {
        // On success the parsed list replaces lunBoBeansList; on failure the field keeps whatever
        // it held before.
        XutilsRequestUtil.requestParamsData(url, new CallBackResponseContent() {
            @Override
            public void getResponseContent(String result) throws Exception {
                JSONObject json = new JSONObject(result);
                // Expects a JSON object holding a top_datas array; if the array is missing, or the
                // body is not an object, this throws before any item is built.
                JSONArray array = json.getJSONArray("top_datas");
                // Items collect in a local list that is published only after the loop. A bad
                // element part way through therefore leaves lunBoBeansList as it was rather than
                // half filled.
                List<WeiKeTopLunBoBean> topList = new ArrayList<WeiKeTopLunBoBean>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    WeiKeTopLunBoBean weiKeTopLunBoBean = new WeiKeTopLunBoBean();
                    weiKeTopLunBoBean.setDocid(object.getString("docid"));
                    weiKeTopLunBoBean.setTitle(object.getString("title"));
                    weiKeTopLunBoBean.setCid(object.getString("cid"));
                    weiKeTopLunBoBean.setCname(object.getString("cname"));
                    weiKeTopLunBoBean.setType(object.getString("type"));
                    weiKeTopLunBoBean.setImgUrl(object.getString("imgurl"));
                    weiKeTopLunBoBean.setUrl(object.getString("url"));
                    // The count here is read from the key applaycount, while the list and detail
                    // parsers read applycount. The top-data payload must carry this exact key
                    // name.
                    weiKeTopLunBoBean.setApplycount(object.getString("applaycount"));
                    weiKeTopLunBoBean.setDate(object.getString("date"));
                    weiKeTopLunBoBean.setStart(object.getString("start"));
                    weiKeTopLunBoBean.setEnd(object.getString("end"));
                    weiKeTopLunBoBean.setSpeaker(object.getString("speaker"));
                    // Logs each of the twelve parsed fields at error level under the tag objec:,
                    // one line per field, so every item produces twelve log lines.
                    Log.e("objec:", weiKeTopLunBoBean.getApplycount());
                    Log.e("objec:", weiKeTopLunBoBean.getCid());
                    Log.e("objec:", weiKeTopLunBoBean.getCname());
                    Log.e("objec:", weiKeTopLunBoBean.getDate());
                    Log.e("objec:", weiKeTopLunBoBean.getDocid());
                    Log.e("objec:", weiKeTopLunBoBean.getEnd());
                    Log.e("objec:", weiKeTopLunBoBean.getImgUrl());
                    Log.e("objec:", weiKeTopLunBoBean.getSpeaker());
                    Log.e("objec:", weiKeTopLunBoBean.getStart());
                    Log.e("objec:", weiKeTopLunBoBean.getTitle());
                    Log.e("objec:", weiKeTopLunBoBean.getType());
                    Log.e("objec:", weiKeTopLunBoBean.getUrl());
                    topList.add(weiKeTopLunBoBean);
                }
                lunBoBeansList = topList;
            }

            @Override
            public void getFailContent(String result) {

                // Only a fixed message is logged; the failure text passed in is not used and no
                // state changes.
                Log.e("ERROR：", "请求数据不成功");
            }
        });
    }


    /**
     * Returns the same list object that the callback fills. Whether it holds items on return
     * depends on whether requestParamsData has already invoked the callback. On failure it stays
     * empty.
     */
    public static List<MicroclassListBean> getMicroclassListData(String url) {
        // Declared final so the anonymous callback can capture it; the callback adds to this exact
        // instance, which is also the one returned.
        final List<MicroclassListBean> microclassList = new ArrayList<MicroclassListBean>();
        XutilsRequestUtil.requestParamsData(url, new CallBackResponseContent() {

            @Override
            public void getResponseContent(String result) throws Exception {
                // Logs the raw response body under the tag FFFF before any parsing.
                Log.e("FFFF", result);
                JSONObject json = new JSONObject(result);
                // Reads the same top_datas array as the top-data parser and maps the same twelve
                // keys, reading the count from applycount.
                JSONArray array = json.getJSONArray("top_datas");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    MicroclassListBean microclassListBean = new MicroclassListBean();
                    microclassListBean.setDocid(object.getString("docid"));
                    microclassListBean.setTitle(object.getString("title"));
                    microclassListBean.setCid(object.getString("cid"));
                    microclassListBean.setCname(object.getString("cname"));
                    microclassListBean.setType(object.getString("type"));
                    microclassListBean.setImgUrl(object.getString("imgurl"));
                    microclassListBean.setUrl(object.getString("url"));
                    microclassListBean.setApplycount(object.getString("applycount"));
                    microclassListBean.setDate(object.getString("date"));
                    microclassListBean.setStart(object.getString("start"));
                    microclassListBean.setEnd(object.getString("end"));
                    microclassListBean.setSpeaker(object.getString("speaker"));
                    // Items are added one at a time. If a later element throws, the items parsed
                    // before it stay in the returned list.
                    microclassList.add(microclassListBean);
                }
            }

            @Override
            public void getFailContent(String result) {
                Log.e("ERROR：", "请求数据不成功");
            }
        });
        return microclassList;
    }

    /**
     * Follows the same pattern as getMicroclassListData, but reads the datas array and five more
     * keys per item: host, coursedesc, speakerdesc, shareimg and shareLink.
     */
    public static List<MicroclassDetailBean> getMicroclassDetailData(String url) {
        final List<MicroclassDetailBean> detaiList = new ArrayList<MicroclassDetailBean>();
        XutilsRequestUtil.requestParamsData(url, new CallBackResponseContent() {

            @Override
            public void getResponseContent(String result) throws Exception {
                Log.e("FFFF", result);
                JSONObject json = new JSONObject(result);
                JSONArray array = json.getJSONArray("datas");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    MicroclassDetailBean microclassDetailBean = new MicroclassDetailBean();
                    microclassDetailBean.setDocid(object.getString("docid"));
                    microclassDetailBean.setTitle(object.getString("title"));
                    microclassDetailBean.setCid(object.getString("cid"));
                    microclassDetailBean.setCname(object.getString("cname"));
                    microclassDetailBean.setType(object.getString("type"));
                    microclassDetailBean.setImgUrl(object.getString("imgurl"));
                    microclassDetailBean.setUrl(object.getString("url"));
                    microclassDetailBean.setApplycount(object.getString("applycount"));
                    microclassDetailBean.setDate(object.getString("date"));
                    microclassDetailBean.setStart(object.getString("start"));
                    microclassDetailBean.setEnd(object.getString("end"));
                    microclassDetailBean.setSpeaker(object.getString("speaker"));
                    // All seventeen keys are required. getString throws for any that is absent,
                    // which ends the loop and leaves only the earlier items in detaiList.
                    microclassDetailBean.setHost(object.getString("host"));
                    microclassDetailBean.setCoursedesc(object.getString("coursedesc"));
                    microclassDetailBean.setSpeakerdesc(object.getString("speakerdesc"));
                    microclassDetailBean.setShareimg(object.getString("shareimg"));
                    microclassDetailBean.setShareLink(object.getString("shareLink"));
                    detaiList.add(microclassDetailBean);
                }
            }

            @Override
            public void getFailContent(String result) {
                Log.e("ERROR：", "请求数据不成功");
            }
        });
        return detaiList;
    }


    /**
     * Returns the field itself, not a copy, so it is null before the first successful top-data
     * parse and a caller holds the live list.
     */
    public List<WeiKeTopLunBoBean> getLunBoBeansList() {
        return lunBoBeansList;
    }

    /**
     * Installs a list directly; the next successful top-data fetch overwrites it.
     */
    public void setLunBoBeansList(List<WeiKeTopLunBoBean> lunBoBeansList) {
        this.lunBoBeansList = lunBoBeansList;
    }
}
