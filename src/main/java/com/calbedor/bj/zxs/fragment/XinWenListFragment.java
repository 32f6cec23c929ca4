/*
 * Shows one news channel as a pull-to-refresh list whose rows come from the "list_datas" array of
 * the channel's JSON. onAttach reads the channel address and asks for the channel's timestamp
 * text; that answer, or its failure, starts initDatas, which fills the list from the locally saved
 * JSON or from the network depending on whether the saved timestamp still matches. Pulling down
 * reloads the first page in place and reports how many items are new, while pulling up fetches
 * numbered "next_" pages and appends them. All loaders change the same newsList that the adapter
 * wraps, so each change becomes visible through notifyDataSetChanged, and count carries the next
 * page number between pulls.
 */
package com.calbedor.bj.zxs.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.adapter.XinWenListDetailsAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.bean.XinWenListViewBean;
import com.calbedor.bj.zxs.bean.XinWenNewsSaveBean;
import com.calbedor.bj.zxs.dao.NewsManage;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class XinWenListFragment extends BaseFragment {

    private PullToRefreshListView mPullRefreshListView;
    private XinWenListDetailsAdapter mAdapter;
    private String uid, token;
    /**
     * Backing list of the adapter; initDatas creates a new one, and the refresh and paging
     * callbacks change it in place rather than replacing it.
     */
    private ArrayList<XinWenListViewBean> newsList = null;
    /**
     * Channel address from the "channel_url" argument, or " " without arguments; the timestamp and
     * page addresses are derived from it by string replacement.
     */
    private String murl;
    /**
     * Number of the next "next_" page to load; starts at 1, grows only when a page added items,
     * and a pull-down sets it back to 1.
     */
    private int count = 1;
    public static final int SET_NEWSLIST = 0;
    /**
     * Static, so every instance of this fragment writes the same value; it holds the list size
     * after the latest page load.
     */
    public static int nowSize;
    private int lastSize;
    private ArrayList<String> docidList;
    private ArrayList<String> commentNums;
    private NewsManage mNewsManage;
    private XinWenNewsSaveBean newsSaveBean = null;
    /**
     * Timestamp text for the channel, compared with the saved copy's time in initDatas; stays ""
     * until requestTime gets a non-null answer.
     */
    private String refreshTime = "";
    private TextView m_refesh_result;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        uid = SharePreferences.getUserId(activity, "userId")
                .toString();
        token = SharePreferences.getToken(activity, "token")
                .toString();
        // Store that holds one saved JSON body and timestamp per channel address.
        mNewsManage = NewsManage.getManage(AppApplication.getApp()
                .getSQLHelper());
        // The timestamp request below is built from murl, so murl has to be set first.
        Bundle bundle = getArguments();
        if (bundle != null) {
            murl = bundle.getString("channel_url");
        }else{
            murl = " ";
        }
        //请求当前栏目时间戳字符串
        requestTime();
    }

    private AlphaAnimation myAnimation_Alpha;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xinwen_list_fragment, container,
                false);

        mPullRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.xw_pull_list);
        m_refesh_result = ((TextView) view.findViewById(R.id.xw_refesh));
        // BOTH turns on the header and the footer gesture, which reach onPullDownToRefresh and
        // onPullUpToRefresh below.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        initIndicaters();


        // openItem gets the whole list and the row index after taking the header row into account.
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the pull-to-refresh header sits above the rows.
                XinWenListFragmentSH.openItem(activity, newsList, position - 1);
            }
        });

        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Before initDatas has built the list there is nothing to refresh; its own
                        // request fills the list.
                        if (mAdapter != null) {
                            getRefreshDatas();
                            // The refresh reloads the first page, so paging starts over with
                            // "next_1".
                            count = 1;
                            mAdapter.notifyDataSetChanged();
                        }
                        // Closes the header after one second in every case; getRefreshDatas also
                        // posts its own completion once its answer arrives.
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
                        // No next page before initDatas has built the list.
                        if (mAdapter == null) {
                            mPullRefreshListView.onRefreshComplete();
                            return;
                        }
                        getAddMoreDatas();
                    }
                });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result label keeps its faded state after its animation, and this hides it again
        // whenever the fragment comes back.
        m_refesh_result.setVisibility(View.GONE);
    }

    private void initIndicaters() {
        // Only the time of day is shown, for example 14:05:09, taken once when the view is built.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String time = sdf.format(new Date());
        mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
                "上次刷新时间" + time);
        // The (true, false) proxy sets the header texts and the (false, true) proxy below sets the
        // footer texts.
        ILoadingLayout startLabels = mPullRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在加载...");
        startLabels.setReleaseLabel("松开刷新数据");

        ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("加载更多");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("松开载入更多");
        endLabels.setLoadingDrawable(null);
    }

    /**
     * Builds a fresh list and adapter for the channel at url, choosing among three sources by the
     * saved record and refreshTime. It uses mPullRefreshListView, so onCreateView must have run
     * before it. A JSON error in the cached branch leaves the method before the adapter is set,
     * and requestTime catches it.
     */
    private void initDatas(final String url) throws Exception {
        newsList = new ArrayList<XinWenListViewBean>();
        docidList = new ArrayList<String>();
        // A record whose url, time and json are all null means the channel has never been saved.
        newsSaveBean = mNewsManage.getNewsFromDB(url);
        if (newsSaveBean.getUrl() == null && newsSaveBean.getTime() == null &&
                newsSaveBean.getJson() == null) {
            // No saved copy: fetch the channel, show it, then store the body together with
            // refreshTime.
            XutilsRequestUtil.requestParamsData(url, new CallBackResponseContent() {
                @Override
                public void getResponseContent(String str) throws Exception {
                    JSONObject jObject = new JSONObject(str);
                    JSONArray jArray = jObject.getJSONArray("list_datas");
                    // getString throws when an item lacks one of these keys, which ends the parse
                    // partway and skips the save below.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jArray.get(i);
                        XinWenListViewBean bean = new XinWenListViewBean();
                        ArrayList<String> list = new ArrayList<>();
                        bean.setAppPic3(jsonObject.getString("appPic3"));
                        bean.setClassify(jsonObject.getString("classify"));
                        bean.setAppPic2(jsonObject.getString("appPic2"));
                        bean.setAppPic1(jsonObject.getString("appPic1"));
                        bean.setId(jsonObject.getString("id"));
                        bean.setTitle(jsonObject.getString("title"));
                        bean.setTopicColumn(jsonObject.getString("topicColumn"));
                        bean.setPubtime(jsonObject.getString("pubtime"));
                        bean.setShowType(jsonObject.getString("showType"));
                        bean.setTopicName(jsonObject.getString("topicName"));
                        bean.setTitleStyle(jsonObject.getString("titleStyle"));
                        bean.setSource(jsonObject.getString("source"));
                        bean.setReadCount(jsonObject.getString("readCount"));
                        bean.setPicture(jsonObject.getString("picture"));
                        newsList.add(bean);
                    }
                    // mAdapter is assigned at the end of initDatas, after this request is issued,
                    // so this callback expects to run after initDatas returns.
                    mAdapter.notifyDataSetChanged();
                    newsSaveBean = new XinWenNewsSaveBean();
                    newsSaveBean.setUrl(url);
                    newsSaveBean.setTime(refreshTime);
                    newsSaveBean.setJson(str);
                    // The stored timestamp is what the next initDatas compares with refreshTime.
                    mNewsManage.saveNewsToDB(newsSaveBean);
                }

                @Override
                public void getFailContent(String reStr) {
                    Log.e("ERROR：", "请求数据不成功");
                }
            });
        } else if (!refreshTime.equals(newsSaveBean.getTime())) {
            // A saved copy exists but its timestamp differs from refreshTime, so the channel is
            // fetched again and the saved body and time are overwritten.
            XutilsRequestUtil.requestParamsData(url, new CallBackResponseContent() {
                @Override
                public void getResponseContent(String str) throws Exception {
                    JSONObject jObject = new JSONObject(str);
                    JSONArray jArray = jObject.getJSONArray("list_datas");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jArray.get(i);
                        XinWenListViewBean bean = new XinWenListViewBean();
                        ArrayList<String> list = new ArrayList<>();
                        bean.setAppPic3(jsonObject.getString("appPic3"));
                        bean.setClassify(jsonObject.getString("classify"));
                        bean.setAppPic2(jsonObject.getString("appPic2"));
                        bean.setAppPic1(jsonObject.getString("appPic1"));
                        bean.setId(jsonObject.getString("id"));
                        bean.setTitle(jsonObject.getString("title"));
                        bean.setTopicColumn(jsonObject.getString("topicColumn"));
                        bean.setPubtime(jsonObject.getString("pubtime"));
                        bean.setShowType(jsonObject.getString("showType"));
                        bean.setTopicName(jsonObject.getString("topicName"));
                        bean.setTitleStyle(jsonObject.getString("titleStyle"));
                        bean.setSource(jsonObject.getString("source"));
                        bean.setReadCount(jsonObject.getString("readCount"));
                        bean.setPicture(jsonObject.getString("picture"));
                        newsList.add(bean);
                    }
                    mAdapter.notifyDataSetChanged();
                    mNewsManage.updateNewsData(str,refreshTime,url);
                }

                @Override
                public void getFailContent(String reStr) {
                    Log.e("ERROR：", "请求数据不成功");
                }
            });
        } else {
            // Timestamps match, so the saved body is parsed at once and no request is made.
            JSONObject jObject = new JSONObject(newsSaveBean.getJson());
            JSONArray jArray = jObject.getJSONArray("list_datas");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jArray.get(i);
                XinWenListViewBean bean = new XinWenListViewBean();
                ArrayList<String> list = new ArrayList<>();
                bean.setAppPic3(jsonObject.getString("appPic3"));
                bean.setClassify(jsonObject.getString("classify"));
                bean.setAppPic2(jsonObject.getString("appPic2"));
                bean.setAppPic1(jsonObject.getString("appPic1"));
                bean.setId(jsonObject.getString("id"));
                bean.setTitle(jsonObject.getString("title"));
                bean.setTopicColumn(jsonObject.getString("topicColumn"));
                bean.setPubtime(jsonObject.getString("pubtime"));
                bean.setShowType(jsonObject.getString("showType"));
                bean.setTopicName(jsonObject.getString("topicName"));
                bean.setTitleStyle(jsonObject.getString("titleStyle"));
                bean.setSource(jsonObject.getString("source"));
                bean.setReadCount(jsonObject.getString("readCount"));
                bean.setPicture(jsonObject.getString("picture"));
                newsList.add(bean);
            }
        }
        // The adapter wraps the same newsList the callbacks above add to, so their
        // notifyDataSetChanged calls show the new rows.
        mAdapter = new XinWenListDetailsAdapter(activity, newsList);
        Log.e("mAdapter", String.valueOf(newsList == null) + "      ^^^^66");
        mPullRefreshListView.setAdapter(mAdapter);
    }

    /**
     * Posts the joined ids with the user's uid and token and shows a toast when the answer's
     * "result" is not the string "true"; the answer's counts are not read here.
     */
    private void getCommentNum(ArrayList<String> docids) {
        commentNums = new ArrayList<String>();
        // ArrayList.toString gives "[a, b]", so stripping the brackets sends "a, b", with a comma
        // and a space between ids.
        String docidStr = docids.toString().replace("[", "").replace("]", "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", token);
        params.addBodyParameter("docids", docidStr);
        Log.e("FFF", docidStr);
        XutilsRequestUtil.requestParamsData(params, "https://comments.example/app.php?s=/Comment/listCount/",
                new CallBackResponseContent() {
                    @Override
                    public void getResponseContent(String response) throws Exception {
                        JSONObject jsonObject = new JSONObject(response);
                        if (!jsonObject.getString("result").equals("true")) {
                            ToastFactory.getToast(activity, "获取失败").show();
                        }
                    }

                    @Override
                    public void getFailContent(String reStr) {
                        Log.e("评论数目----", reStr);
                    }
                });
    }

    private void getRefreshDatas() {

        // The ids shown when the pull started, so the callback counts only the items that are new.
        final ArrayList<String> oldIds = new ArrayList<String>();
        for (XinWenListViewBean bean : newsList) oldIds.add(bean.getId());
        // Only reset here; the refresh callback does not fill it.
        docidList = new ArrayList<String>();
        XutilsRequestUtil.requestParamsData(murl, new CallBackResponseContent() {
            @Override
            public void getResponseContent(String str) throws Exception {
                JSONObject jObject = new JSONObject(str);
                JSONArray jArray = jObject.getJSONArray("list_datas");
                // An empty "list_datas" leaves the current list untouched, so no item is new and
                // the user sees "已是最新".
                if (jArray.length() != 0) {
                    // A non-empty answer replaces the whole list, so items of later pages loaded
                    // before are dropped.
                    if(newsList != null)
                    newsList.clear();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jArray.get(i);
                        XinWenListViewBean bean = new XinWenListViewBean();
                        ArrayList<String> list = new ArrayList<>();
                        bean.setAppPic3(jsonObject.getString("appPic3"));
                        bean.setClassify(jsonObject.getString("classify"));
                        bean.setAppPic2(jsonObject.getString("appPic2"));
                        bean.setAppPic1(jsonObject.getString("appPic1"));
                        bean.setId(jsonObject.getString("id"));
                        bean.setTitle(jsonObject.getString("title"));
                        bean.setTopicColumn(jsonObject.getString("topicColumn"));
                        bean.setPubtime(jsonObject.getString("pubtime"));
                        bean.setShowType(jsonObject.getString("showType"));
                        bean.setTopicName(jsonObject.getString("topicName"));
                        bean.setTitleStyle(jsonObject.getString("titleStyle"));
                        bean.setSource(jsonObject.getString("source"));
                        bean.setReadCount(jsonObject.getString("readCount"));
                        bean.setPicture(jsonObject.getString("picture"));
                        newsList.add(bean);
                    }
                }
                mAdapter.notifyDataSetChanged();

                // The shown count is the number of items whose id was not in the list before. For
                // example, 15 items before and those 15 plus 5 others after shows "更新了5条新内容".
                int fresh = 0;
                for (XinWenListViewBean bean : newsList) if (!oldIds.contains(bean.getId())) fresh++;
                final int news_size_new = fresh;
                // The label shows the new-item count, or "已是最新" when the count is zero, one second
                // after the answer, then fades.
                if(news_size_new != 0){
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                            m_refesh_result.setVisibility(View.VISIBLE);
                            m_refesh_result.setText("更新了"+news_size_new+"条新内容");
                            // Fades from fully visible to invisible over 2000 ms, and fillAfter
                            // keeps it invisible until onResume hides it.
                            myAnimation_Alpha = new AlphaAnimation(1.0f, 0.0f);
                            myAnimation_Alpha.setDuration(2000);//设置动画持续时间
                            myAnimation_Alpha.setFillBefore(false);
                            myAnimation_Alpha.setFillAfter(true);
                            m_refesh_result.startAnimation(myAnimation_Alpha);//给组件播放动画效果
                        }
                    }, 1000);
                }else{
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                            m_refesh_result.setVisibility(View.VISIBLE);
                            m_refesh_result.setText("已是最新");
                            myAnimation_Alpha = new AlphaAnimation(1.0f, 0.0f);
                            myAnimation_Alpha.setDuration(2000);//设置动画持续时间
                            myAnimation_Alpha.setFillBefore(false);
                            myAnimation_Alpha.setFillAfter(true);
                            m_refesh_result.startAnimation(myAnimation_Alpha);//给组件播放动画效果
                        }
                    }, 1000);
                }
            }

            @Override
            public void getFailContent(String reStr) {
                Log.e("ERROR：", "请求数据不成功");

                // Same delayed close and fading label as on success, with a network-error text
                // instead of a count.
                mPullRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshListView.onRefreshComplete();
                        m_refesh_result.setVisibility(View.VISIBLE);
                        m_refesh_result.setText("无法连接到网络，请检查网络设置");
                        myAnimation_Alpha = new AlphaAnimation(1.0f, 0.0f);
                        myAnimation_Alpha.setDuration(2000);//设置动画持续时间
                        myAnimation_Alpha.setFillBefore(false);
                        myAnimation_Alpha.setFillAfter(true);
                        m_refesh_result.startAnimation(myAnimation_Alpha);//给组件播放动画效果
                        Log.e("ERROR：", "请求数据不成功");
                    }
                }, 1000);
            }
        });
    }

    private void getAddMoreDatas() {

        // Size before this page, compared after parsing to tell whether the page added anything.
        lastSize = newsList.size();
        // Each "documents" in the channel address becomes the page name, for example
        // ".../documents.json" with count 2 becomes ".../next_2.json".
        String addurl = murl.replace("documents","next_"+count);
        Log.e("size",addurl);
        XutilsRequestUtil.requestParamsData(addurl, new CallBackResponseContent() {
            @Override
            public void getResponseContent(String str) throws Exception {
                JSONObject jObject = new JSONObject(str);
                JSONArray jArray = jObject.getJSONArray("list_datas");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jArray.get(i);
                    XinWenListViewBean bean = new XinWenListViewBean();
                    ArrayList<String> list = new ArrayList<>();
                    bean.setAppPic3(jsonObject.getString("appPic3"));
                    bean.setClassify(jsonObject.getString("classify"));
                    bean.setAppPic2(jsonObject.getString("appPic2"));
                    bean.setAppPic1(jsonObject.getString("appPic1"));
                    bean.setId(jsonObject.getString("id"));
                    bean.setTitle(jsonObject.getString("title"));
                    bean.setTopicColumn(jsonObject.getString("topicColumn"));
                    bean.setPubtime(jsonObject.getString("pubtime"));
                    bean.setShowType(jsonObject.getString("showType"));
                    bean.setTopicName(jsonObject.getString("topicName"));
                    bean.setTitleStyle(jsonObject.getString("titleStyle"));
                    bean.setSource(jsonObject.getString("source"));
                    bean.setReadCount(jsonObject.getString("readCount"));
                    bean.setPicture(jsonObject.getString("picture"));
                    // Page items are appended after those already shown, without checking for ids
                    // already in the list.
                    newsList.add(bean);
                }
                nowSize = newsList.size();
                // An empty "list_datas" leaves the size equal to lastSize and counts as the end of
                // the channel.
                if (nowSize>lastSize){
                    mAdapter.notifyDataSetChanged();
                    // Advances only after a page added items, so an empty page is asked for again
                    // on the next pull.
                    count++;
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, 1000);
                }else{
                    Toast.makeText(activity,"没有更多了",Toast.LENGTH_SHORT).show();
                    // At the end the footer is closed after 100 ms instead of the usual second.
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, 100);
                }
            }

            @Override
            public void getFailContent(String reStr) {
                Log.e("ERROR：", "请求数据不成功");
                // A failed request is reported to the user the same way as an empty page, and
                // count does not change.
                Toast.makeText(activity,"没有更多了",Toast.LENGTH_SHORT).show();
                mPullRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshListView.onRefreshComplete();
                    }
                }, 100);
            }
        });
    }

    private void requestTime(){
        // For example ".../documents.json" becomes ".../lmt.txt", the channel's timestamp text; an
        // address without "documents.json" is requested unchanged.
        final String timeUrl = murl.replace("documents.json","lmt.txt");
        XutilsRequestUtil.requestParamsData(timeUrl, new CallBackResponseContent() {
            @Override
            public void getResponseContent(String str) throws Exception {
                // A null answer neither sets refreshTime nor loads the list.
                if (str!=null){
                    refreshTime = str;
                    try {
                        initDatas(murl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void getFailContent(String reStr) {
                Log.e("刷新栏目时间戳----", reStr);
                // The list still loads without a timestamp, with refreshTime still "" or its
                // earlier value, so a saved copy is used only if its time equals that value.
                try {
                    initDatas(murl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
