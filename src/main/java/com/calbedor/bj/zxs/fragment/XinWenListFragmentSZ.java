/*
 * Shows one news channel as a pull-to-refresh list with a search header, loading items from a JSON
 * feed and caching each feed's raw JSON by URL. On attach it fetches a timestamp file derived from
 * the channel URL, then initDatas picks one of three paths: download and insert a cache row when
 * none exists, download and update the row when the timestamp changed, or parse the cached JSON
 * when it matches. Pull-down clears the list and reloads the first page, while pull-up fetches
 * numbered "next_" pages and appends them, advancing the page counter only when items arrive.
 * Every loader fills the shared newsList that the adapter displays and then notifies the adapter.
 */
package com.calbedor.bj.zxs.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.activity.XinWenSearchActivity;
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

public class XinWenListFragmentSZ extends BaseFragment {

    private PullToRefreshListView mPullRefreshListView;

    private ListView topList;

    /**
     * Null until initDatas runs; the adapter built there holds this same list, so later loads
     * clear or append to it in place rather than replacing it.
     */
    private ArrayList<XinWenListViewBean> newsList = null;

    private ArrayList<String> docidList;

    private ArrayList<String> commentNums;

    private XinWenListDetailsAdapter mAdapter;

    private View header;

    private TextView m_search_bt;

    /**
     * Channel feed URL from the "channel_url" argument; the timestamp URL and the paging URLs are
     * derived from it by string replacement.
     */
    private String murl;

    public static final int SET_NEWSLIST = 0;

    /**
     * Set back to 1 by pull-down and incremented only after a load-more page actually adds items.
     */
    private int count = 1;             //加载更多的起始页面

    /**
     * Static, so every instance of this fragment writes the same value; it holds the list size
     * after the latest load-more response.
     */
    public static int nowSize;           //加载后的条目个数

    /**
     * List size captured just before a load-more request, so the response can be checked for
     * growth.
     */
    private int lastSize;           //加载前的条目个数

    private NewsManage mNewsManage;

    private XinWenNewsSaveBean newsSaveBean = null;

    /**
     * Filled from the timestamp response, then compared with and stored alongside the cached feed
     * in initDatas.
     */
    private String refreshTime = "";        //刷新的时间值

    /**
     * The user id and token are read once on attach and only sent as body parameters of the
     * comment-count request.
     */
    private String uid;

    private String token;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        uid=SharePreferences.getUserId(activity,"userId").toString();

        token=SharePreferences.getToken(activity,"token").toString();

        mNewsManage = NewsManage.getManage(AppApplication.getApp().getSQLHelper());

        Bundle bundle = getArguments();
        // With no arguments murl is a single space, so both string replacements leave it
        // unchanged. requestTime must come after this line because it builds its URL from murl.
        murl = bundle != null ? bundle.getString("channel_url") : " ";
        //得到刷新时间对应的时间戳
        requestTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xinwen_list_fragment_sz, container, false);

        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.xw_pull_list);
        // BOTH enables both callbacks of the OnRefreshListener2 below: pull-down and pull-up.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        topList = mPullRefreshListView.getRefreshableView();

        // top界面的View
        header = activity.getLayoutInflater().inflate(R.layout.xinwen_item_list_sz, null);
        // Added once here, before initDatas sets any adapter; the refresh paths later take it out
        // and put the same view back.
        topList.addHeaderView(header);

        m_search_bt = (TextView) header.findViewById(R.id.cet_search);

        m_search_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, XinWenSearchActivity.class);
                activity.startActivity(intent);

            }
        });

        // Only sets indicator texts and needs mPullRefreshListView to be assigned already.
        initIndicaters();

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The search header is taken out and added again around a pull-down, so the offset
                // is the current header count (the pull-to-refresh header plus the search header).
                XinWenListFragmentSH.openItem(activity, newsList, position - topList.getHeaderViewsCount());
            }
        });

        //上下拉刷新的监听器
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            //下拉
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Before initDatas has built the list there is nothing to refresh; its own request
                // fills the list.
                if (mAdapter != null) {
                    // getRefreshDatas clears newsList right away and issues the request; count is
                    // reset so the next pull-up asks for page next_1 again.
                    getRefreshDatas();
                    count = 1;
                    // Shows the emptied list; the request callback notifies again once new items
                    // have been added.
                    mAdapter.notifyDataSetChanged();
                }

                // The indicator is hidden after one second whether or not the reload request has
                // finished.
                mPullRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshListView.onRefreshComplete();
                    }
                }, 1000);
            }

            //上拉
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No next page before initDatas has built the list.
                if (mAdapter == null) {
                    mPullRefreshListView.onRefreshComplete();
                    return;
                }
                // getAddMoreDatas ends the refresh indicator itself on success, on an empty page
                // and on failure.
                getAddMoreDatas();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shifts the list content 140 pixels vertically every time the fragment resumes.
        topList.scrollTo(0, 140);
    }

    //方法：设置上下拉刷新的提示文字
    private void initIndicaters() {
        //显示最后更新的时间
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        // The time is taken once, when the view is built; nothing in this class updates the label
        // on later refreshes.
        String time = format.format(new Date());
        // The no-argument proxy applies the label to both the pull-down and the pull-up indicator.
        mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间" + time);

        //下拉刷新的label
        ILoadingLayout startLabels = mPullRefreshListView
                .getLoadingLayoutProxy(true, false);// 得到下拉刷新的布局
        startLabels.setPullLabel("下拉刷新");// 正在下拉的时候显示的内容
        startLabels.setRefreshingLabel("正在加载...");// 正在刷新的时候显示的内容
        startLabels.setReleaseLabel("松开刷新数据");// 释放的时候显示的内容

        //上拉加载更多的Label
        ILoadingLayout endLabels = mPullRefreshListView
                .getLoadingLayoutProxy(false, true);// 得到上拉加载的布局
        endLabels.setPullLabel("加载更多");// 正在上拉的时候显示的内容
        endLabels.setRefreshingLabel("正在加载...");// 正在刷新的时候显示的内容
        endLabels.setReleaseLabel("松开载入更多");// 释放的时候显示的内容
    }

    //方法：初始化页面的数据
    private void initDatas(final String url) throws Exception {
        // Fresh lists on each call; the adapter created at the end of this method is bound to this
        // newsList.
        newsList = new ArrayList<XinWenListViewBean>();
        docidList = new ArrayList<String>();

        // Cache lookup keyed by the feed URL; the code expects a non-null bean and treats all
        // three fields being null as "nothing cached".
        newsSaveBean = mNewsManage.getNewsFromDB(url);

        Log.e("GGGGG===`",(newsSaveBean==null)+"");
        Log.e("GGGGG===`",(newsSaveBean.getJson()==null)+"");
        Log.e("GGGGG===`",(newsSaveBean.getUrl()==null)+"");
        Log.e("GGGGG===`",(newsSaveBean.getTime()==null)+"");

        // First path: no cached row, so download the feed, show it and insert a new row.
        if(newsSaveBean.getUrl()==null&&newsSaveBean.getTime()==null&&newsSaveBean.getJson()==null){

            Log.e("AAAAAAAAAAAA","AAAAAAAAAAAAAAAAAAA");

            XutilsRequestUtil.requestParamsData(url,new CallBackResponseContent() {

                @Override
                public void getResponseContent(String result) throws Exception {
                    JSONObject json=new JSONObject(result);
                    // The response must contain a "list_datas" array, otherwise getJSONArray
                    // throws and nothing is added.
                    JSONArray jsonArray=json.getJSONArray("list_datas");

                    // getString throws when a key is absent, so a single item missing any of these
                    // fields aborts the callback, and the cache is then not saved.
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject object = (JSONObject) jsonArray.get(i);

                        XinWenListViewBean bean = new XinWenListViewBean();
                        ArrayList<String> titleList = new ArrayList<String>();

                        bean.setAppPic3(object.getString("appPic3"));
                        bean.setClassify(object.getString("classify"));                     //【栏目名称】
                        bean.setAppPic2(object.getString("appPic2"));
                        bean.setAppPic1(object.getString("appPic1"));
                        bean.setId(object.getString("id"));
                        bean.setTitle(object.getString("title"));                           //主标题
                        bean.setTopicColumn(object.getString("topicColumn"));
                        bean.setPubtime(object.getString("pubtime"));                       //时间戳
                        bean.setShowType(object.getString("showType"));                     //显示的样式
                        bean.setTopicName(object.getString("topicName"));
                        bean.setTitleStyle(object.getString("titleStyle"));
                        bean.setSource(object.getString("source"));                         //来源
                        bean.setReadCount(object.getString("readCount"));
                        bean.setPicture(object.getString("picture"));

                        newsList.add(bean);
                    }

                    // Uses mAdapter, which is assigned at the end of initDatas, so this callback
                    // assumes the adapter already exists when it runs.
                    mAdapter.notifyDataSetChanged();
                    // The search header made in onCreateView (with its click listener) is added
                    // again, after taking it out, so the list keeps exactly one.
                    topList.removeHeaderView(header);
                    topList.addHeaderView(header);		//请求完成后关键语句：加上HeaderView

                    // The stored row pairs this URL with the server timestamp and the raw
                    // response, so a later initDatas with an unchanged timestamp can parse it
                    // without the network.
                    newsSaveBean = new XinWenNewsSaveBean();

                    newsSaveBean.setUrl(url);
                    newsSaveBean.setTime(refreshTime);
                    newsSaveBean.setJson(result);

                    mNewsManage.saveNewsToDB(newsSaveBean);
                }

                @Override
                public void getFailContent(String result) {
                    Log.e("ERROR：","请求数据不成功");
                }
            });

        }else{
            Log.e("VVVVVVVVVVVV",refreshTime+"===="+newsSaveBean.getTime());
            // Second path, e.g. cached time "A" and server time "B": the feed is downloaded again
            // and the existing row is overwritten instead of a new one being inserted.
            if(!refreshTime.equals(newsSaveBean.getTime())){

                Log.e("BBBBBBBBBBBBBB","BBBBBBBBBBBBBBBBBBBBBBB");

                XutilsRequestUtil.requestParamsData(url, new CallBackResponseContent() {
                    @Override
                    public void getResponseContent(String result) throws Exception {
                        JSONObject json = new JSONObject(result);
                        JSONArray jsonArray = json.getJSONArray("list_datas");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);

                            XinWenListViewBean bean = new XinWenListViewBean();
                            ArrayList<String> titleList = new ArrayList<String>();

                            bean.setAppPic3(object.getString("appPic3"));
                            bean.setClassify(object.getString("classify"));                     //【栏目名称】
                            bean.setAppPic2(object.getString("appPic2"));
                            bean.setAppPic1(object.getString("appPic1"));
                            bean.setId(object.getString("id"));
                            bean.setTitle(object.getString("title"));                           //主标题
                            bean.setTopicColumn(object.getString("topicColumn"));
                            bean.setPubtime(object.getString("pubtime"));                       //时间戳
                            bean.setShowType(object.getString("showType"));                     //显示的样式
                            bean.setTopicName(object.getString("topicName"));
                            bean.setTitleStyle(object.getString("titleStyle"));
                            bean.setSource(object.getString("source"));                         //来源
                            bean.setReadCount(object.getString("readCount"));
                            bean.setPicture(object.getString("picture"));

                            newsList.add(bean);
                        }
                        mAdapter.notifyDataSetChanged();

                        // Updates the row for this URL with the new JSON and timestamp.
                        mNewsManage.updateNewsData(result, refreshTime, url);
                    }

                    @Override
                    public void getFailContent(String result) {
                        Log.e("ERROR：", "请求数据不成功");
                    }
                });
            }else{

                Log.e("CCCCCCCCCCCCCCCC","CCCCCCCCCCCCCCCCCCCCCCCCCCCCCC");
                // Third path: timestamps match, so the cached JSON is parsed right here, and the
                // list is already full when the adapter is created below.
                JSONObject json = new JSONObject(newsSaveBean.getJson());
                JSONArray jsonArray = json.getJSONArray("list_datas");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);

                    XinWenListViewBean bean = new XinWenListViewBean();
                    ArrayList<String> titleList = new ArrayList<String>();

                    bean.setAppPic3(object.getString("appPic3"));
                    bean.setClassify(object.getString("classify"));                     //【栏目名称】
                    bean.setAppPic2(object.getString("appPic2"));
                    bean.setAppPic1(object.getString("appPic1"));
                    bean.setId(object.getString("id"));
                    bean.setTitle(object.getString("title"));                           //主标题
                    bean.setTopicColumn(object.getString("topicColumn"));
                    bean.setPubtime(object.getString("pubtime"));                       //时间戳
                    bean.setShowType(object.getString("showType"));                     //显示的样式
                    bean.setTopicName(object.getString("topicName"));
                    bean.setTitleStyle(object.getString("titleStyle"));
                    bean.setSource(object.getString("source"));                         //来源
                    bean.setReadCount(object.getString("readCount"));
                    bean.setPicture(object.getString("picture"));

                    newsList.add(bean);
                }
            }
        }

        // Built after every branch; in the two download paths the list may still be empty here and
        // is filled later by the callbacks, which notify this adapter.
        mAdapter = new XinWenListDetailsAdapter(activity, newsList);
        Log.e("mAdapter",(newsList==null)+"      ^^^^66");
        mPullRefreshListView.setAdapter(mAdapter);
    }

    //获取评论数目
    private void getCommentNum(ArrayList<String> docidList){

        commentNums=new ArrayList<String>();

        // ArrayList.toString gives "[a, b]", so stripping the brackets makes a comma-and-space
        // list, e.g. ["12","34"] becomes "12, 34".
        String docid=docidList.toString().replace("[","").replace("]","");

        RequestParams params=new RequestParams();

        params.addBodyParameter("uid",uid);
        params.addBodyParameter("token",token);

        params.addBodyParameter("docids", docid);

        Log.e("FFF",docid);

        // Sends uid, token and the joined docids as POST body parameters.
        XutilsRequestUtil.requestParamsData(params, "http://news.example/app.php?s=/Comment/listCount/", new CallBackResponseContent() {
            @Override
            public void getResponseContent(String result) throws Exception {

                JSONObject json=new JSONObject(result);


                String requestResult=json.getString("result");

                // Only the exact string "true" counts as success, and nothing is read from the
                // response in that case; any other value shows a failure toast.
                if(requestResult.equals("true")){

                }else{
                    ToastFactory.getToast(activity,"获取失败").show();
                }
            }

            @Override
            public void getFailContent(String result) {
                Log.e("评论数目----", result);
            }
        });
    }

    //下拉刷新处理的方法
    private void getRefreshDatas() {

        // newsList is null before initDatas, and the pull-down listener only calls this once the
        // adapter exists; clearing in place keeps the adapter's reference valid.
        if (newsList != null) {
            newsList.clear();
        }

        docidList = new ArrayList<String>();
        // The header is taken out for the reload; the success callback adds the same view back.
        topList.removeHeaderView(header);

        // Reloads the first page from murl and appends its items to the cleared list; on failure
        // the list stays empty and the header stays removed.
        XutilsRequestUtil.requestParamsData(murl,new CallBackResponseContent() {
            @Override
            public void getResponseContent(String result) throws Exception {
                JSONObject json=new JSONObject(result);
                JSONArray jsonArray=json.getJSONArray("list_datas");

                for (int i=0;i<jsonArray.length();i++){
                    JSONObject object = (JSONObject) jsonArray.get(i);

                    XinWenListViewBean bean = new XinWenListViewBean();
                    ArrayList<String> titleList = new ArrayList<String>();

                    bean.setAppPic3(object.getString("appPic3"));
                    bean.setClassify(object.getString("classify"));                     //【栏目名称】
                    bean.setAppPic2(object.getString("appPic2"));
                    bean.setAppPic1(object.getString("appPic1"));
                    bean.setId(object.getString("id"));
                    bean.setTitle(object.getString("title"));                           //主标题
                    bean.setTopicColumn(object.getString("topicColumn"));
                    bean.setPubtime(object.getString("pubtime"));                       //时间戳
                    bean.setShowType(object.getString("showType"));                     //显示的样式
                    bean.setTopicName(object.getString("topicName"));
                    bean.setTitleStyle(object.getString("titleStyle"));
                    bean.setSource(object.getString("source"));                         //来源
                    bean.setReadCount(object.getString("readCount"));
                    bean.setPicture(object.getString("picture"));

                    newsList.add(bean);
                }

                mAdapter.notifyDataSetChanged();
                topList.removeHeaderView(header);
                topList.addHeaderView(header);		//请求完成后关键语句：加上HeaderView

            }

            @Override
            public void getFailContent(String result) {
                Log.e("ERROR：","请求数据不成功");
            }
        });
    }

    //上拉加载更多处理的方法
    private void getAddMoreDatas() {

        // Taken before the request, so the callback can tell whether this page added anything.
        lastSize = newsList.size();

        // Every "documents" in the URL is replaced, e.g. ".../documents.json" with count 2 becomes
        // ".../next_2.json".
        String addurl=murl.replace("documents", "next_"+count);
        Log.e("size",addurl);

        XutilsRequestUtil.requestParamsData(addurl,new CallBackResponseContent() {
            @Override
            public void getResponseContent(String result) throws Exception {
                JSONObject json=new JSONObject(result);
                JSONArray jsonArray=json.getJSONArray("list_datas");

                for (int i=0;i<jsonArray.length();i++){
                    JSONObject object = (JSONObject) jsonArray.get(i);

                    XinWenListViewBean bean = new XinWenListViewBean();
                    ArrayList<String> titleList = new ArrayList<String>();

                    bean.setAppPic3(object.getString("appPic3"));
                    bean.setClassify(object.getString("classify"));                     //【栏目名称】
                    bean.setAppPic2(object.getString("appPic2"));
                    bean.setAppPic1(object.getString("appPic1"));
                    bean.setId(object.getString("id"));
                    bean.setTitle(object.getString("title"));                           //主标题
                    bean.setTopicColumn(object.getString("topicColumn"));
                    bean.setPubtime(object.getString("pubtime"));                       //时间戳
                    bean.setShowType(object.getString("showType"));                     //显示的样式
                    bean.setTopicName(object.getString("topicName"));
                    bean.setTitleStyle(object.getString("titleStyle"));
                    bean.setSource(object.getString("source"));                         //来源
                    bean.setReadCount(object.getString("readCount"));
                    bean.setPicture(object.getString("picture"));

                    newsList.add(bean);
                }

                nowSize = newsList.size();

                // A page with no items leaves the size unchanged, so the "no more" toast is shown
                // and count is not advanced; the next pull asks for the same page again.
                if(nowSize>lastSize){
                    mAdapter.notifyDataSetChanged();

                    count++;

                    // After a page that added items, the indicator stays for one second, compared
                    // with 100 ms when nothing was added.
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, 1000);

                }else{
                    Toast.makeText(activity, "没有更多了", Toast.LENGTH_SHORT).show();

                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, 100);
                }
            }

            @Override
            public void getFailContent(String result) {
                Log.e("ERROR：", "请求数据不成功");

                // A failed request shows the same "no more" message as an empty page.
                Toast.makeText(activity, "没有更多了", Toast.LENGTH_SHORT).show();

                mPullRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshListView.onRefreshComplete();
                    }
                }, 100);
            }
        });

    }

    //获取刷新时间的数据
    private void requestTime(){
        // Swaps the feed file name for the timestamp file, e.g. ".../documents.json" becomes
        // ".../lmt.txt".
        String timeUrl=murl.replace("documents.json","lmt.txt");
        XutilsRequestUtil.requestParamsData(timeUrl, new CallBackResponseContent() {
            @Override
            public void getResponseContent(String result) throws Exception {
                // A null result leaves refreshTime unchanged and skips initDatas, so the list and
                // its adapter are not built in that case.
                if(result!=null){
                    refreshTime=result;
                    try {
                        // Exceptions from initDatas, such as a JSON error in the cached data, are
                        // only printed, which leaves the list unbuilt or partly filled.
                        initDatas(murl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void getFailContent(String result) {
                Log.e("刷新栏目时间戳----", result);
                try {
                    // On failure the list is still built, comparing the cached timestamp with
                    // refreshTime as it currently stands.
                    initDatas(murl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
