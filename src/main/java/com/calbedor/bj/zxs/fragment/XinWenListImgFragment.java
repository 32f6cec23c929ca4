/*
 * Shows a channel's picture-news list in a pull-to-refresh ListView, with a carousel of top items
 * as a list header, and keeps the first-page and carousel responses in a database cache keyed by
 * URL strings. onAttach picks the cache managers and the channel; onCreateView then either
 * rebuilds both from the cache when NetUtil reports state 0, or requests them with initDatas and
 * initTopDatas, and last installs the refresh listener. Pulling down re-requests the first page
 * and the carousel and shows a fading banner counting items whose ids were not shown before;
 * pulling up appends the next page, tracked by count. The fields mList, lbList, header and
 * mAdapter are shared by all the asynchronous callbacks, so the order in which answers arrive
 * decides what the list shows.
 */
package com.calbedor.bj.zxs.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.activity.ImgXinWenDetailsActivity;
import com.calbedor.bj.zxs.adapter.XinWenImgAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.bean.XinWenImgListBean;
import com.calbedor.bj.zxs.bean.XinWenNewsSaveBean;
import com.calbedor.bj.zxs.bean.XinWenTopsLunBoBean;
import com.calbedor.bj.zxs.dao.ImgNewsManage;
import com.calbedor.bj.zxs.dao.ImgTopNewsManage;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.GBK_utf8;
import com.calbedor.bj.zxs.utils.NetUtil;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.calbedor.bj.zxs.view.ImgHeadlinesView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻——图片新闻列表Fragment
 *
 */
public class XinWenListImgFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    /**
     * Base list endpoint set in onAttach; getRefreshDatas and getAddMoreDatas append their own
     * query string to it.
     */
    private String url;
    /**
     * Channel from the "channel" argument, or empty when the fragment has no arguments; it goes
     * into every request and every cache key.
     */
    private String channel;
    // Empty until the first page arrives, so a pull before that (or after it failed) has a list.
    private List<XinWenImgListBean> mList = new ArrayList<XinWenImgListBean>();
    private PullToRefreshListView mPullRefreshListView;
    private XinWenImgAdapter mAdapter;
    /**
     * Carousel items. Both start-up paths in onCreateView assign a list here before the refresh
     * listener is installed, and getRefreshDatas builds its id baseline only while this is
     * non-null.
     */
    private List<XinWenTopsLunBoBean> lbList;
    /**
     * The ListView inside the pull-to-refresh wrapper; headers are added to and removed from it
     * directly, and item positions count against it.
     */
    private ListView topList;
    /**
     * Result banner above the list; it is shown after a pull-down answers, and hidden on resume
     * and at each pull-up.
     */
    private TextView m_refesh_result;
    private AlphaAnimation myAnimation_Alpha;

    // 网络缓存
    private ImgNewsManage mNewsManage;
    private ImgTopNewsManage mTopNewsManage;
    /**
     * Cached rows read before a request, so the response callback can choose between updating and
     * inserting the cache row.
     */
    private XinWenNewsSaveBean newsBean = null;
    private XinWenNewsSaveBean topNewsBean = null;
    // 当前刷新时间
    private String refreshTime = "1212121212";
    /**
     * Number of the last page loaded. Pull-up asks for count + 1 and increments it only when that
     * page added rows; pull-down resets it to 1.
     */
    private int count = 1;
    /**
     * Public and static, so one value is shared by all instances; only getAddMoreDatas writes it.
     */
    public static int nowSize;// 刷新后现在的条目
    private int lastSize;// 刷新前的条目
    /**
     * The carousel header currently in topList, if any; getRefreshTopDatas removes it before
     * adding a new one.
     */
    private ImgHeadlinesView header;
    private LinearLayout hearderViewLayout;// 无轮播时的占位头部
    private AnimationSet mAnimationSet;
    /**
     * Ids of list and carousel items taken just before a pull-down, read by getRefreshTopDatas to
     * count new items.
     */
    ArrayList<String> news_ids_old = new ArrayList<String>();

    /**
     * Runs before onCreateView, so the cache managers and the channel are ready when onCreateView
     * chooses between cache and network.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mNewsManage = ImgNewsManage.getManage(AppApplication.getApp().getSQLHelper());
        mTopNewsManage = ImgTopNewsManage.getManage(AppApplication.getApp().getSQLHelper());
        Bundle bundle = getArguments();
        url = "http://content.example/app/getPicList.json";
        if (null != bundle) {
            channel = bundle.getString("channel");
        } else {
            channel = "";
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.weike_frangment_latest, null, false);
        m_refesh_result = (TextView) rootView.findViewById(R.id.xw_refesh);
        mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_grid);
        // BOTH enables pull-down for the first page and pull-up for the next page, which
        // initRefresh maps to the two listener methods.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnItemClickListener(this);
        // Headers and click positions refer to this inner ListView, not to the wrapper.
        topList = mPullRefreshListView.getRefreshableView();
        // The adapter starts on the empty mList so the list can be shown before any data arrives.
        mAdapter = new XinWenImgAdapter(mList, getActivity());
        mPullRefreshListView.setAdapter(mAdapter);
        initIndicaters();
        // A state of 0 takes the cache-only path; any other value starts the two network requests,
        // whose answers arrive later through callbacks.
        int net_state = NetUtil.getNetworkState(activity);
        if (net_state == 0) {
            noNetState();
        } else {
            // 初始化数据
            initDatas();
            initTopDatas();
        }

        // 设置刷新监听
        initRefresh();
        return rootView;
    }

    @Override
    public void onResume() {
        // Hides a banner from an earlier pull-down when the fragment comes back into view.
        super.onResume();
        m_refesh_result.setVisibility(View.GONE);
    }

    /**
     * 设置刷新提示语
     */
    private void initIndicaters() {
        // ListView加载刷新提示操作
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        String time = format.format(new Date());
        mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
                "上次刷新时间" + time);
        // (true, false) selects the pull-down header labels only; the (false, true) call below
        // selects the pull-up footer labels.
        ILoadingLayout startLabels = mPullRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载...");// 刷新时
        startLabels.setReleaseLabel("松开刷新数据");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("加载更多");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 刷新时
        endLabels.setReleaseLabel("松开载入更多");// 上拉达到一定距离时，显示的提示
    }

    /**
     * 所有刷新监听
     */
    private void initRefresh() {
        // 刷新数据和加载数据
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Both requests answer asynchronously, so count is reset and the adapter
                        // notified before either response has been applied.
                        getRefreshDatas();
                        getRefreshTopDatas();
                        count = 1;
                        if (null != mAdapter) {
                            mAdapter.notifyDataSetChanged();
                        }
                        // Ends the pull-down animation 1 s after the pull whatever the requests
                        // do; getRefreshTopDatas posts its own completion with the banner when its
                        // answer comes.
                        mPullRefreshListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPullRefreshListView.onRefreshComplete();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Hides the banner left by the last pull-down so it does not stay over the
                        // list while more rows load.
                        m_refesh_result.setVisibility(View.GONE);
                        getAddMoreDatas();
                    }
                });

    }

    /**
     * 木有网络,加载缓存进来
     */
    private void noNetState() {
        // New lists replace both fields, so the adapter built in onCreateView no longer holds
        // mList; a new adapter is set on it below.
        mList = new ArrayList<XinWenImgListBean>();
        lbList = new ArrayList<XinWenTopsLunBoBean>();

        // 读取列表缓存
        newsBean = mNewsManage
                .getNewsFromDB(
                        "http://content.example/app/getPicList.json?pageSize=20&searchType=1&channel="
                                + channel);
        String newsBeanJson = newsBean.getJson();
        Log.e("newsBeanJson", newsBeanJson + "***");
        try {
            // A null json means no list row was cached for this channel; the toast is shown and
            // the list stays empty.
            if (null != newsBeanJson) {
                JSONArray array = new JSONObject(newsBeanJson)
                        .getJSONArray("data");

                // Each item needs all seven string keys; a missing one makes getString throw
                // JSONException, which the catch below swallows, leaving the items parsed before
                // it in mList.
                for (int i = 0; i < array.length(); i++) {
                    XinWenImgListBean entity = new XinWenImgListBean();

                    JSONObject object = (JSONObject) array.get(i);
                    entity.setPubtime(object.getString("pubtime"));
                    entity.setId(object.getString("id"));
                    entity.setPicCount(object.getString("picCount"));
                    entity.setReadCount(object.getString("readCount"));
                    entity.setSource(object.getString("source"));
                    entity.setPicture(object.getString("picture"));
                    entity.setTitle(object.getString("title"));

                    mList.add(entity);
                }
            } else {// 没有网络,且无缓存，提示联网
                Toast.makeText(activity, "暂无缓存，请联网", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set after parsing whether it succeeded or not, so the list shows whatever was parsed,
        // possibly nothing.
        mAdapter = new XinWenImgAdapter(mList, getActivity());
        mPullRefreshListView.setAdapter(mAdapter);

        // 读取置顶新闻缓存
        topNewsBean = mTopNewsManage
                .getNewsFromDB(
                        "http://content.example/app/newsTruns.json?channel="
                                + channel);
        String topBeansJson = topNewsBean.getJson();
        Log.e("topBeansJson", topBeansJson + "***");
        try {
            if (null != topBeansJson) {
                JSONObject json = new JSONObject(topBeansJson);
                JSONArray arrayTop = json.getJSONArray("data");
                for (int i = 0; i < arrayTop.length(); i++) {
                    JSONObject object = arrayTop.getJSONObject(i);
                    XinWenTopsLunBoBean entity = new XinWenTopsLunBoBean();
                    entity.setDocid(object.getString("id"));
                    entity.setTitle(object.getString("title"));
                    entity.setImgUrl(object.getString("picture"));
                    entity.setType(object.getString("type"));
                    entity.setLink(object.getString("link"));
                    lbList.add(entity);
                }
            } else {// 没有网络,且无缓存，提示联网
                Toast.makeText(activity, "暂无缓存，请联网", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A header is always added, either the carousel or the headview placeholder.
        if (lbList != null && lbList.size() != 0) {
            header = new ImgHeadlinesView(activity, "图片");
            header.initData(lbList);
            topList.addHeaderView(header);
        } else {
            hearderViewLayout = (LinearLayout) LayoutInflater
                    .from(activity).inflate(R.layout.headview, null);
            topList.addHeaderView(hearderViewLayout);
        }
    }

    /**
     * 请求数据
     */
    private void initDatas() {
        // Sent as request parameters with the plain endpoint, unlike the refresh and paging
        // requests, which pass only a URL with the query in it.
        RequestParams params = new RequestParams();
        // The first load asks for the channel as the refresh and the next pages do. Its answer is
        // cached under the key noNetState reads.
        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("searchType", "1");
        params.addBodyParameter("channel", channel);
        XutilsRequestUtil.requestParamsData(params,
                "http://content.example/app/getPicList.json",
                new CallBackResponseContent() {

                    @Override
                    public void getResponseContent(String result)
                            throws Exception {
                        Log.e("1111111111", result);
                        // A new list replaces mList, which is why a new adapter is set after the
                        // loop. If parsing throws, mList stays as the new partial list, the old
                        // adapter stays set and the cache write is skipped.
                        mList = new ArrayList<XinWenImgListBean>();
                        JSONArray array = new JSONObject(result)
                                .getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            XinWenImgListBean entity = new XinWenImgListBean();

                            JSONObject object = (JSONObject) array.get(i);
                            entity.setPubtime(object.getString("pubtime"));
                            entity.setId(object.getString("id"));
                            entity.setPicCount(object.getString("picCount"));
                            entity.setReadCount(object.getString("readCount"));
                            entity.setSource(object.getString("source"));
                            entity.setPicture(object.getString("picture"));
                            entity.setTitle(object.getString("title"));

                            mList.add(entity);
                        }

                        mAdapter = new XinWenImgAdapter(mList, activity);
                        mPullRefreshListView.setAdapter(mAdapter);
                        // 缓存图片列表，键与noNetState读取的相同
                        String certain_url = "http://content.example/app/getPicList.json?pageSize=20&searchType=1&channel="
                                + channel;
                        // Read again here to choose update or insert; a row counts as present only
                        // when url, time and json are all non-null.
                        newsBean = mNewsManage.getNewsFromDB(certain_url);
                        if (null != newsBean.getUrl() && null != newsBean.getTime()
                                && null != newsBean.getJson()) {
                            mNewsManage.updateNewsData(result, refreshTime, certain_url);
                        } else {
                            newsBean = new XinWenNewsSaveBean();
                            newsBean.setUrl(certain_url);
                            newsBean.setTime(refreshTime);
                            newsBean.setJson(result);
                            mNewsManage.saveNewsToDB(newsBean);
                        }
                    }

                    @Override
                    public void getFailContent(String result) {
                        Log.e("imglist", "result");

                    }
                });

    }

    /**
     * 请求置顶轮播数据并写入缓存
     */
    private void initTopDatas() {
        // Read before the request so the callback can choose between update and insert.
        topNewsBean = mTopNewsManage
                .getNewsFromDB(
                        "http://content.example/app/newsTruns.json?channel="
                                + channel);
        // Assigned at once, so lbList is non-null while the request is pending and after it fails.
        lbList = new ArrayList<XinWenTopsLunBoBean>();
        // The channel goes through GBK_utf8.hanZiUtf8 for the URL, while the cache key below uses
        // the channel as it is.
        String channel_str = GBK_utf8.hanZiUtf8(channel);
        // The request asks for pageSize=5, but the cache key has no pageSize, so this callback and
        // noNetState use the same key.
        String url_str = "http://content.example/app/newsTruns.json?pageSize=5&searchType=1&channel="
                + channel_str;
        XutilsRequestUtil.requestParamsData(url_str,
                new CallBackResponseContent() {

                    @Override
                    public void getResponseContent(String result)
                            throws Exception {
                        JSONObject json = new JSONObject(result);
                        JSONArray arrayTop = json.getJSONArray("data");
                        for (int i = 0; i < arrayTop.length(); i++) {
                            JSONObject object = arrayTop.getJSONObject(i);
                            XinWenTopsLunBoBean entity = new XinWenTopsLunBoBean();
                            entity.setDocid(object.getString("id"));
                            entity.setTitle(object.getString("title"));
                            entity.setImgUrl(object.getString("picture"));
                            entity.setType(object.getString("type"));
                            entity.setLink(object.getString("link"));
                            lbList.add(entity);

                        }
                        // lbList was created above, so the branch depends only on whether any item
                        // came back; with none, the placeholder header is added instead of the
                        // carousel.
                        if (lbList != null && lbList.size() != 0) {
                            header = new ImgHeadlinesView(activity, "图片");
                            header.initData(lbList);
                            topList.addHeaderView(header);
                        } else {
                            hearderViewLayout = (LinearLayout) LayoutInflater
                                    .from(activity)
                                    .inflate(R.layout.headview, null);
                            topList.addHeaderView(hearderViewLayout);
                        }

                        // Missing any of the three fields counts as no row and a new row is saved;
                        // otherwise the row under this key is updated with the new response.
                        if (null == topNewsBean.getUrl()
                                || null == topNewsBean.getTime()
                                || null == topNewsBean.getJson()) {// 数据库无数据
                            topNewsBean = new XinWenNewsSaveBean();
                            topNewsBean
                                    .setUrl("http://content.example/app/newsTruns.json?channel="
                                            + channel);
                            topNewsBean.setTime(refreshTime);
                            topNewsBean.setJson(result);
                            mTopNewsManage.saveNewsToDB(topNewsBean);
                        } else {
                            mTopNewsManage.updateNewsData(result, refreshTime,
                                    "http://content.example/app/newsTruns.json?channel="
                                            + channel);
                        }
                    }

                    @Override
                    public void getFailContent(String result) {
                        // On failure no header of either kind is added and lbList stays empty.
                        Log.e("ERROR：", "请求数据不成功");
                    }
                });

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
     * .AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 of the refreshable ListView is the pull-to-refresh loading header, then come
        // the header added in noNetState or by the carousel requests (none when the carousel
        // request failed), so list rows map to mList past the header rows. A header opens nothing.
        int index = position - topList.getHeaderViewsCount();
        if (index < 0) {
            return;
        }
        // Only the item id is passed on, as the "id" extra.
        Intent intent = new Intent(activity, ImgXinWenDetailsActivity.class);
        intent.putExtra("id", mList.get(index)
                .getId());
        Log.e("mListion-2).getId()", mList.get(index)
                .getId() + "****");
        startActivity(intent);

    }

    /**
     * 更新新闻列表
     */
    private void getRefreshDatas() {
        // news_ids_old is only updated when both lists exist. Otherwise it keeps its last value,
        // which starts empty.
        if (mList != null && lbList != null) {
            // The baseline takes the ids of list and carousel items, as counted in
            // getRefreshTopDatas.
            news_ids_old = new ArrayList<String>();
            for (XinWenImgListBean bean : mList) news_ids_old.add(bean.getId());
            for (XinWenTopsLunBoBean slide : lbList) news_ids_old.add(slide.getId());
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageIndex", "1");
        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("searchType", "1");
        params.addBodyParameter("channel", channel);
        // The encoded channel goes into the query string, as in getRefreshTopDatas.
        String channel_str = GBK_utf8.hanZiUtf8(channel);
        String url_str = url + "?pageSize=20&searchType=1&channel="
                + channel_str;
        XutilsRequestUtil.requestParamsData(url_str,
                new CallBackResponseContent() {

                    @Override
                    public void getResponseContent(String result)
                            throws Exception {
                        JSONArray array = new JSONObject(result)
                                .getJSONArray("data");
                        // An empty data array leaves the current list and adapter as they are, so
                        // a blank answer does not wipe the screen.
                        if (array.length() != 0) {
                            // Cleared in place, so rows added by pull-up are dropped and the list
                            // goes back to the first page, in step with count being reset to 1.
                            mList.clear();
                            for (int i = 0; i < array.length(); i++) {
                                XinWenImgListBean entity = new XinWenImgListBean();
                                JSONObject object = (JSONObject) array.get(i);
                                entity.setPubtime(object.getString("pubtime"));
                                entity.setId(object.getString("id"));
                                entity.setPicCount(object.getString("picCount"));
                                entity.setReadCount(object
                                        .getString("readCount"));
                                entity.setSource(object.getString("source"));
                                entity.setPicture(object.getString("picture"));
                                entity.setTitle(object.getString("title"));
                                mList.add(entity);
                            }
                            mAdapter = new XinWenImgAdapter(mList,
                                    activity);
                            mPullRefreshListView.setAdapter(mAdapter);
                        }
                    }

                    @Override
                    public void getFailContent(String result) {
                    }
                });
    }

    /**
     * 更新头条图片
     */
    private void getRefreshTopDatas() {
        String channel_str = GBK_utf8.hanZiUtf8(channel);
        String url_str = "http://content.example/app/newsTruns.json?pageSize=5&searchType=1&channel="
                + channel_str;
        XutilsRequestUtil.requestParamsData(url_str,
                new CallBackResponseContent() {

                    @Override
                    public void getResponseContent(String result)
                            throws Exception {
                        JSONObject json = new JSONObject(result);
                        // The raw text is checked before getJSONArray; a response without it skips
                        // the carousel update but still reaches the banner below.
                        if (result.contains("data")) {
                            JSONArray arrayTop = json.getJSONArray("data");
                            if (arrayTop.length() != 0) {
                                // The old carousel header, or the placeholder, is removed before
                                // the new one is built, so refreshes do not stack headers. When the
                                // response has no "data" or an empty array, both the list and the
                                // header are left untouched.
                                lbList.clear();
                                topList.removeHeaderView(header);
                                topList.removeHeaderView(hearderViewLayout);
                                for (int i = 0; i < arrayTop.length(); i++) {
                                    JSONObject object = arrayTop
                                            .getJSONObject(i);
                                    XinWenTopsLunBoBean entity = new XinWenTopsLunBoBean();
                                    entity.setDocid(object.getString("id"));
                                    entity.setTitle(object.getString("title"));
                                    entity.setImgUrl(object.getString("picture"));
                                    entity.setType(object.getString("type"));
                                    entity.setLink(object.getString("link"));
                                    lbList.add(entity);
                                }
                                // After a non-empty array parsed without error this holds, so the
                                // removed header is replaced by a carousel and never by the
                                // placeholder.
                                if (lbList.size() != 0) {
                                    header = new ImgHeadlinesView(activity, "其他");
                                    header.initData(lbList);
                                    topList.addHeaderView(header);
                                }
                            }
                        }
                        // news_ids_old was taken in getRefreshDatas before both requests went
                        // out, so the count covers list items plus carousel items. If the list
                        // request has not answered yet, only new carousel items show in the
                        // count.
                        int fresh = 0;
                        for (XinWenImgListBean bean : mList) if (!news_ids_old.contains(bean.getId())) fresh++;
                        for (XinWenTopsLunBoBean slide : lbList) if (!news_ids_old.contains(slide.getId())) fresh++;
                        // Copied into a final local so the Runnable below can read it.
                        final int news_size_new = fresh;
                        // The banner "更新了N条新内容" counts the items whose id was not shown
                        // before. For example, 20 list items and 5 carousel items before, and the
                        // same 20 and 3 of those 5 after, gives N = 0 and "已是最新".
                        if (news_size_new != 0) {
                            // Shown 1 s after the response together with another
                            // onRefreshComplete, then faded from opaque to transparent over 2 s;
                            // fillAfter keeps the end state, so the text stays transparent while
                            // the view remains VISIBLE.
                            mPullRefreshListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPullRefreshListView.onRefreshComplete();
                                    m_refesh_result.setVisibility(View.VISIBLE);
                                    m_refesh_result.setText("更新了"
                                            + news_size_new
                                            + "条新内容");
                                    myAnimation_Alpha = new AlphaAnimation(1.0f,
                                            0.0f);
                                    myAnimation_Alpha.setDuration(2000);
                                    myAnimation_Alpha.setFillBefore(false);
                                    myAnimation_Alpha.setFillAfter(true);

                                    m_refesh_result
                                            .startAnimation(myAnimation_Alpha);
                                }
                            }, 1000);
                        } else {
                            // Same delayed completion and fade as above, with the up-to-date text
                            // instead of a count.
                            mPullRefreshListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPullRefreshListView.onRefreshComplete();
                                    m_refesh_result.setVisibility(View.VISIBLE);
                                    m_refesh_result.setText("已是最新");
                                    myAnimation_Alpha = new AlphaAnimation(1.0f,
                                            0.0f);
                                    myAnimation_Alpha.setDuration(2000);
                                    myAnimation_Alpha.setFillBefore(false);
                                    myAnimation_Alpha.setFillAfter(true);
                                    m_refesh_result
                                            .startAnimation(myAnimation_Alpha);
                                }
                            }, 1000);
                        }

                    }

                    @Override
                    public void getFailContent(String result) {
                        // The banner reports the network message with the same delay and fade; the
                        // list, the carousel and the header are left unchanged.
                        mPullRefreshListView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                mPullRefreshListView.onRefreshComplete();
                                m_refesh_result.setVisibility(View.VISIBLE);
                                m_refesh_result.setText("无法连接到网络，请检查网路设置");
                                myAnimation_Alpha = new AlphaAnimation(1.0f, 0.0f);
                                myAnimation_Alpha.setDuration(2000);
                                myAnimation_Alpha.setFillBefore(false);
                                myAnimation_Alpha.setFillAfter(true);
                                m_refesh_result.startAnimation(myAnimation_Alpha);
                                Log.e("ERROR：", "请求数据不成功");
                            }
                        }, 1000);
                    }
                });
    }

    private void getAddMoreDatas() {// 上拉刷新，加载更多数据

        // Taken before the request, so the growth check below compares against the list as it was
        // when the pull began.
        lastSize = mList.size();
        url.replace("documents", "next_" + count);
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageIndex", "" + (count + 1));
        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("searchType", "1");
        params.addBodyParameter("channel", channel);
        // The page is count + 1; after the first page count is 1, so this asks for pageIndex=2.
        // The channel goes in unencoded here, unlike in the refresh requests.
        String url_str = url + "?pageIndex=" + (count + 1)
                + "&pageSize=20&searchType=1&channel=" + channel;
        Log.e("url", url_str);
        XutilsRequestUtil.requestParamsData(url_str,
                new CallBackResponseContent() {

                    @Override
                    public void getResponseContent(String result)
                            throws Exception {
                        Log.e("result", result);
                        JSONObject json = new JSONObject(result);
                        // msgcode "-1" ends paging with a toast and leaves count as it is.
                        // getString throws when the key is absent, and then no completion is
                        // posted from this callback.
                        if ("-1".equals(json.getString("msgcode"))) {
                            Toast.makeText(activity, "没有更多了",
                                    Toast.LENGTH_SHORT).show();
                            mPullRefreshListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Posting with delay 0 queues the completion on the view's
                                    // message queue instead of calling it directly from the
                                    // callback.
                                    mPullRefreshListView.onRefreshComplete();
                                }
                            }, 0);
                        } else {

                            JSONArray array = json.getJSONArray("data");

                            for (int i = 0; i < array.length(); i++) {
                                XinWenImgListBean entity = new XinWenImgListBean();

                                JSONObject object = (JSONObject) array.get(i);
                                entity.setPubtime(object.getString("pubtime"));
                                entity.setId(object.getString("id"));
                                entity.setPicCount(object.getString("picCount"));
                                entity.setReadCount(object
                                        .getString("readCount"));
                                entity.setSource(object.getString("source"));
                                entity.setPicture(object.getString("picture"));
                                entity.setTitle(object.getString("title"));

                                mList.add(entity);
                            }
                            // Example: 20 rows before and 20 new ones gives nowSize 40 > 20, so
                            // the adapter is notified and count goes from 1 to 2, making the next
                            // pull ask for page 3. An empty page leaves count unchanged, so the
                            // same page is asked for again.
                            nowSize = mList.size();
                            if (nowSize > lastSize) {
                                mAdapter.notifyDataSetChanged();
                                count++;
                                mPullRefreshListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPullRefreshListView.onRefreshComplete();
                                    }
                                }, 0);
                            } else {
                                Toast.makeText(activity, "没有更多文章",
                                        Toast.LENGTH_SHORT).show();
                                mPullRefreshListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPullRefreshListView.onRefreshComplete();
                                    }
                                }, 0);
                            }
                        }
                    }

                    @Override
                    public void getFailContent(String result) {
                        // Failure shows a toast and ends the pull-up; count and mList are
                        // untouched, so the next pull asks for the same page.
                        Log.e("ERROR：", result);
                        Toast.makeText(activity, "网络不可用",
                                Toast.LENGTH_SHORT).show();
                        mPullRefreshListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPullRefreshListView.onRefreshComplete();
                            }
                        }, 0);
                    }
                });
    }
}
