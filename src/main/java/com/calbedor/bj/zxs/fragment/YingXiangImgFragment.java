/*
 * Shows a pull-to-refresh list of picture-news rows with a carousel header row above them, filled
 * from a paged JSON endpoint or, when NetUtil reports no network, from two database caches.
 * onAttach picks the channel and gets the cache managers. onCreateView either rebuilds the list
 * and carousel from cached JSON (noNetState) or requests both (initDatas, initTopDatas), whose
 * callbacks write the raw responses back under fixed channel-based URL keys. Pull-down reloads
 * page one and the carousel, then reports how many ids were not present before. Pull-up appends
 * the next page to the same mList. The callbacks share mList, lbList, the header views, count and
 * news_ids_old, and item clicks index mList with a fixed offset for the header rows.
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
import com.calbedor.bj.zxs.adapter.YingXiangImgAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.bean.XinWenNewsSaveBean;
import com.calbedor.bj.zxs.bean.XinWenTopsLunBoBean;
import com.calbedor.bj.zxs.bean.YXVideoListBean;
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
 *
 * 图片新闻列表
 *
 */

public class YingXiangImgFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    /**
     * Wraps the inner ListView. Mode.BOTH is set in onCreateView so that both the pull-down and
     * the pull-up callbacks fire.
     */
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Rebuilt each time a full first page is parsed. Pull-up only notifies it, so it must already
     * exist before more rows are appended.
     */
    private YingXiangImgAdapter mAdapter;

    /**
     * url is fixed in onAttach. channel comes from the fragment arguments and is put into both
     * cache keys and the carousel request.
     */
    private String url,channel;
    /**
     * Rows backing the adapter. initDatas and noNetState replace it with a new list, pull-down
     * clears and refills it in place, and pull-up appends to it. Click positions minus two index
     * into it.
     */
    private List<YXVideoListBean> mList = new ArrayList<YXVideoListBean>();
    /**
     * Carousel items. The field stays null until noNetState or initTopDatas creates the list, so
     * getRefreshDatas only snapshots ids once it exists.
     */
    private List<XinWenTopsLunBoBean> lbList;

    /**
     * Both managers are created once in onAttach from the application's shared SQL helper.
     */
    private ImgTopNewsManage mTopNewsManage;
    private ImgNewsManage mNewsManage;
    /**
     * Last cache rows read for the list and carousel keys. Whether their url, time and json are
     * all non-null decides between updating and inserting.
     */
    private XinWenNewsSaveBean newsBean 	= null;
    private XinWenNewsSaveBean topNewsBean 	= null;
    /**
     * The inner ListView, used for adding and removing header rows and for scrolling.
     */
    private ListView topList;
    /**
     * header holds the carousel view and hearderViewLayout the empty placeholder. Whichever was
     * added last is what getRefreshTopDatas removes.
     */
    private ImgHeadlinesView header;
    private LinearLayout hearderViewLayout;
    /**
     * This fixed string is written as the time of every carousel and list cache row.
     */
    private String refreshTime = "1212121212";
    /**
     * Last page loaded. Pull-up requests count + 1 and increments it only when rows were added;
     * pull-down resets it to 1.
     */
    private	int count = 1;
    /**
     * Hint line shown after a pull-down; onResume and pull-up hide it again.
     */
    private TextView m_refesh_result;
    /**
     * A new fade is built for every hint. It runs from opaque to transparent over 2000 ms and
     * keeps its end state, so the text becomes invisible although its visibility stays VISIBLE.
     */
    private AlphaAnimation myAnimation_Alpha;
    private AnimationSet mAnimationSet;
    /**
     * Size of mList before a pull-up request, compared with nowSize in the response to tell
     * whether rows arrived.
     */
    private int lastSize;
    /**
     * Being static, this value is shared by every instance of the fragment. It holds the size of
     * mList after the latest pull-up response.
     */
    public static int nowSize;
    /**
     * Ids of list rows and carousel items taken just before the latest pull-down, used to count
     * new items.
     */
    ArrayList<String> news_ids_old = new ArrayList<String>();
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Both managers are built from the same SQL helper, so the list and carousel caches use
        // one database.
        mNewsManage = ImgNewsManage.getManage(AppApplication.getApp().getSQLHelper());
        mTopNewsManage = ImgTopNewsManage.getManage(AppApplication.getApp().getSQLHelper());
        Bundle args = getArguments();
        // Fixed here regardless of arguments. The requests below pass their own literal URLs.
        url = "http://api.newsapp.example/api/getPicList.json";
        if (args != null) {

            // Bundle.getString yields null when the key is absent, and string concatenation then
            // puts the text "null" into the cache keys.
            channel = args.getString("channel");

        } else {
            // Without arguments the channel is empty, so the cache keys end in "channel=".
            channel = "";


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the fragment host attaches the returned view.
        View view=inflater.inflate(R.layout.weike_frangment_latest, null, false);
        m_refesh_result=(TextView)view.findViewById(R.id.xw_refesh);
        mPullRefreshListView = (PullToRefreshListView)view.findViewById(R.id.pull_refresh_grid);
        // BOTH enables both onPullDownToRefresh and onPullUpToRefresh in initRefresh.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        mPullRefreshListView.setOnItemClickListener(this);
        // Header rows and scrolling act on this inner list, not on the wrapper.
        topList = mPullRefreshListView.getRefreshableView();
        // Labels are set before any data loads, so the first pull already shows them.
        initIndicaters();
        //判断网络，无网取缓存
        int net_state=NetUtil.getNetworkState(activity);
        // Only one branch runs. The offline path adds a header row at once. The online path adds
        // it only when the carousel response arrives, and adds none if that request fails.
        if(net_state==0){
            noNetState();
        }else{
            initDatas();
            initTopDatas();//首页轮播
        }

        // The listener is attached after the first requests are sent. A pull before their
        // responses arrive therefore works on whatever mList and lbList hold at that moment.
        initRefresh();

        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        m_refesh_result.setVisibility(View.GONE);
        topList.smoothScrollByOffset(1);//列表平滑滚动一项
    }
    //初始化刷新是的显示效果
    private void initIndicaters() {
        // The timestamp is taken once, when the view is built. Only hours, minutes and seconds are
        // shown.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        String date = df.format(new Date());
        mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间"+ date + "");

        // (true, false) addresses only the pull-down layout, and (false, true) below addresses
        // only the pull-up layout.
        ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载...");//刷新时
        startLabels.setReleaseLabel("松开刷新数据");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");//刷新时
        endLabels.setReleaseLabel("松开载入更多");// 上拉达到一定距离时，显示的提示
    }
    /**
     * 刷新监听
     */
    private void initRefresh() {
        // OnRefreshListener2 gives separate callbacks for each pull direction, unlike the
        // single-callback listener.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Both requests are asynchronous. getRefreshDatas snapshots the old ids at once,
                // and the count of new items is made in the carousel callback, using whatever
                // mList holds when that response arrives.
                getRefreshDatas();//获取下拉刷新数据
                getRefreshTopDatas();//获取轮播更新数据
                // The next pull-up then asks for page 2, since it requests count + 1.
                count = 1;//页码重置为第一页
                // mAdapter is still null if no list response or cache read has finished yet.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

                // Closes the indicator after 1000 ms whatever the responses do. The carousel
                // callback also closes it after its own 1000 ms delay.
                mPullRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshListView.onRefreshComplete();
                    }
                }, 1000);
            }
            //上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                m_refesh_result.setVisibility(View.GONE);//提示line消失

                getAddMoreDatas();


            }
        });
    }
    /**
     * 当断网后，使用数据库缓存
     */
    private void noNetState(){

        // Fresh lists, so the adapter and header are built only from cached data.
        mList=new ArrayList<YXVideoListBean>();
        lbList = new ArrayList<XinWenTopsLunBoBean>();

        // Must match, character for character, the key saved in initDatas, or the cache lookup
        // finds nothing.
        String certain_url = "http://api.newsapp.example/api/getPvChannel.json?pageSize=20&searchType=1&channel="+channel;
        newsBean = mNewsManage.getNewsFromDB(certain_url);

        // When the stored JSON is null, the toast branch below runs and the list stays empty.
        String newsBeanJson 	= newsBean.getJson();
        Log.e("newsBeanJson",newsBeanJson+"***");
        try {
            if(newsBeanJson != null)
            {
                // Expects an object with a "data" array. A missing key in any item makes getString
                // throw, which ends the loop and keeps the rows already parsed.
                JSONArray array=new JSONObject(newsBeanJson).getJSONArray("data");
                //获取api的键值
                for(int i=0;i<array.length();i++){
                    YXVideoListBean entity=new YXVideoListBean();
                    JSONObject item=(JSONObject) array.get(i);
                    entity.setPubtime(item.getString("pubtime"));//发布时间
                    entity.setPvSign(item.getString("pvSign"));
                    entity.setId(item.getString("id"));//id
                    entity.setVideo(item.getString("video"));//视频地址
                    entity.setTitle(item.getString("title"));//标题
                    entity.setReadCount(item.getString("readCount"));//阅读数
                    entity.setImg(item.getString("img"));//图片地址
                    entity.setPicCount(item.getString("picCount"));//图片个数
                    mList.add(entity);
                }
            }else
            {
                Toast.makeText(activity, "暂无缓存，请联网", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter is set even when no rows were parsed, so the list shows empty.
        mAdapter=new YingXiangImgAdapter(mList,getActivity());//创建适配器
        mPullRefreshListView.setAdapter(mAdapter);

        // Same key as the one initTopDatas saves under, built from the raw channel without paging
        // parameters.
        String certain_topurl = "http://api.newsapp.example/api/newsTruns.json?channel=" +channel;
        topNewsBean = mTopNewsManage.getNewsFromDB(certain_topurl);

        String topBeansJson 	= topNewsBean.getJson();
        Log.e("topBeansJson",topBeansJson+"***");
        try {
            if(topBeansJson != null){
                JSONArray arrayTop =new JSONObject(topBeansJson).getJSONArray("data");//获取data的值
                for( int i=0;i<arrayTop.length();i++){

                    // Each carousel item supplies an id, a title and a picture URL.
                    JSONObject jiekoudata = arrayTop.getJSONObject(i);//获取每个轮播内容
                    XinWenTopsLunBoBean entity = new XinWenTopsLunBoBean();
                    entity.setDocid(jiekoudata.getString("id"));//获取id
                    entity.setTitle(jiekoudata.getString("title"));//获取标题
                    entity.setImgUrl(jiekoudata.getString("picture"));//获取图片url
                    lbList.add(entity);
                }
            }else{
                Toast.makeText(activity, "暂无缓存，请联网", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A header is added in both branches, even when there is no carousel data, so the two-row
        // offset used in onItemClick (with the pull-to-refresh header) holds either way. The
        // placeholder is not selectable, so a tap on it is not taken for a news row.
        if (lbList != null && lbList.size() != 0) {
            header = new ImgHeadlinesView(activity, "图片");
            header.initData(lbList);
            topList.addHeaderView(header);
        } else {
            hearderViewLayout = (LinearLayout) LayoutInflater
                    .from(activity).inflate(R.layout.headview, null);
            topList.addHeaderView(hearderViewLayout, null, false);
        }

    }
    /**
     * 第一次载入数据获取数据
     */
    private void initDatas() {

        // Always page 1 with 20 rows and pvSign "tp". The channel is not sent in this request.
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageIndex", "1");
        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("pvSign", "tp");
        XutilsRequestUtil.requestParamsData(params,"http://api.newsapp.example/api/getPvChannel.json", new CallBackResponseContent() {
            @Override
            public void getResponseContent(String result)
                    throws Exception {
                Log.e("1111111111",result);
                // A new list replaces the old one, and the adapter is rebuilt around it below.
                mList=new ArrayList<YXVideoListBean>();

                JSONArray array=new JSONObject(result).getJSONArray("data");//获取data的值
                //获取api的键值
                for(int i=0;i<array.length();i++){
                    YXVideoListBean entity = new YXVideoListBean();
                    JSONObject item = (JSONObject) array.get(i);
                    entity.setPubtime(item.getString("pubtime"));//发布时间
                    entity.setPvSign(item.getString("pvSign"));
                    entity.setId(item.getString("id"));//id
                    entity.setVideo(item.getString("video"));//视频地址
                    entity.setTitle(item.getString("title"));//标题
                    entity.setReadCount(item.getString("readCount"));//阅读数
                    entity.setImg(item.getString("img"));//图片地址
                    entity.setPicCount(item.getString("picCount"));//图片个数

                    mList.add(entity);
                }

                mAdapter=new YingXiangImgAdapter(mList,activity);
                mPullRefreshListView.setAdapter(mAdapter);
                //缓存图片列表，键与noNetState读取的相同
                String certain_url = "http://api.newsapp.example/api/getPvChannel.json?pageSize=20&searchType=1&channel="+channel;
                // The existing row is read again here so the save step can choose between update
                // and insert.
                newsBean = mNewsManage.getNewsFromDB(certain_url);
                // When all three fields are present, a row already exists and is updated in place.
                // Otherwise a new row is inserted, so later launches update it instead of
                // inserting again.
                if(newsBean.getUrl() != null && newsBean.getTime()!= null && newsBean.getJson() != null){
                    mNewsManage.updateNewsData(result, refreshTime, certain_url);
                }
                else{
                    newsBean = new XinWenNewsSaveBean();
                    newsBean.setUrl(certain_url);
                    newsBean.setTime(refreshTime);
                    newsBean.setJson(result);
                    mNewsManage.saveNewsToDB(newsBean);
                }
            }
            @Override
            public void getFailContent(String result) {
                //result为返回结果
                Log.e("YingXiangImg","result");
            }

        });

    }
    /**
     * 获取首页的轮播图片
     */
    private void initTopDatas() {

        String certain_topurl = "http://api.newsapp.example/api/newsTruns.json?channel=" +channel;
        // Read before the request so the callback knows whether a cached row exists.
        topNewsBean = mTopNewsManage.getNewsFromDB(certain_topurl);

        lbList = new ArrayList<XinWenTopsLunBoBean>();
        // The channel is converted by GBK_utf8.hanZiUtf8 for the request URL, while both cache
        // keys use the raw channel.
        String channel_str = GBK_utf8.hanZiUtf8(channel);
        String url_str = "http://api.newsapp.example/api/newsTruns.json?pageSize=5&searchType=1&channel="+channel_str;

        // This overload takes only a URL, with the paging parameters written into the query
        // string.
        XutilsRequestUtil.requestParamsData(url_str, new CallBackResponseContent() {

            @Override
            public void getResponseContent(String result) throws Exception {
                JSONArray arrayTop =new JSONObject(result).getJSONArray("data");//获取data的值
                for( int i=0;i<arrayTop.length();i++){

                    JSONObject jiekoudata = arrayTop.getJSONObject(i);//获取每个轮播内容
                    XinWenTopsLunBoBean entity = new XinWenTopsLunBoBean();
                    entity.setDocid(jiekoudata.getString("id"));//获取id
                    entity.setTitle(jiekoudata.getString("title"));//获取标题
                    entity.setImgUrl(jiekoudata.getString("picture"));//获取图片url
                    lbList.add(entity);
                }
                // Same rule as in noNetState: either the carousel or an empty placeholder header
                // is added, so exactly one header row sits below the pull-to-refresh header.
                if (lbList != null && lbList.size() != 0) {
                    header = new ImgHeadlinesView(activity, "图片");
                    header.initData(lbList);
                    topList.addHeaderView(header);
                } else {
                    hearderViewLayout = (LinearLayout) LayoutInflater
                            .from(activity).inflate(R.layout.headview, null);
                    topList.addHeaderView(hearderViewLayout, null, false);
                }
                //缓存轮播的新闻数据
                if(topNewsBean.getUrl() != null && topNewsBean.getTime()!= null && topNewsBean.getJson() != null){
                    // Updates the row stored under the raw-channel key that noNetState reads.
                    mTopNewsManage.updateNewsData(result, refreshTime,"http://api.newsapp.example/api/newsTruns.json?channel="+channel);
                }
                else{
                    topNewsBean = new XinWenNewsSaveBean();
                    topNewsBean.setUrl("http://api.newsapp.example/api/newsTruns.json?channel="+channel);
                    topNewsBean.setTime(refreshTime);
                    topNewsBean.setJson(result);
                    mTopNewsManage.saveNewsToDB(topNewsBean);
                }

            }

            @Override
            public void getFailContent(String result) {

                Log.e("ERROR：","请求数据不成功");
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {//点击某一条list触发的事件
        // Only the news id string is passed to the detail screen.
        Intent intent = new Intent(activity, ImgXinWenDetailsActivity.class);//实例化activity
        // The list carries the pull-to-refresh header at position 0 and one header row (the
        // carousel or the placeholder layout) at 1, so the clicked position is shifted down by two
        // to index into mList.
        intent.putExtra("id", mList.get(position-2).getId());//新闻id
        Log.e("mListion-2).getId()",""+mList.get(position-2).getId()+"****");
        startActivity(intent);//跳转
    }


    //下拉刷新时，获取数据
    private void getRefreshDatas() {


        if (mList != null && lbList != null) {
            // The ids of news rows and carousel items are taken before the requests go out, so
            // the later count is the number of new items. With 20 rows and 5 carousel items before
            // and the same 20 and those 5 plus 1 other after, the hint reads "更新了1条新内容".
            news_ids_old = new ArrayList<String>();//记录刷新列表前的新闻id
            for (YXVideoListBean bean : mList) news_ids_old.add(bean.getId());
            for (XinWenTopsLunBoBean slide : lbList) news_ids_old.add(slide.getId());
        }



        // Same parameters as initDatas, so pull-down always reloads page one.
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageIndex", "1");
        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("pvSign", "tp");
        // Unlike initDatas, this callback does not write the response to the cache, so the cached
        // list keeps the first-load page.
        XutilsRequestUtil.requestParamsData(params,"http://api.newsapp.example/api/getPvChannel.json", new CallBackResponseContent() {
            @Override
            public void getResponseContent(String result)
                    throws Exception {

                JSONArray array=new JSONObject(result).getJSONArray("data");//获取data的值
                // An empty "data" array leaves the current rows and adapter untouched.
                if(array.length() != 0)
                {

                    // Cleared in place, so the list object stays the same one that pull-up appends
                    // to and the carousel callback counts.
                    mList.clear();
                    //获取api的键值
                    for(int i=0;i<array.length();i++){
                        YXVideoListBean entity=new YXVideoListBean();
                        JSONObject item=(JSONObject) array.get(i);

                        entity.setPubtime(item.getString("pubtime"));//发布时间
                        entity.setPvSign(item.getString("pvSign"));
                        entity.setId(item.getString("id"));//id
                        entity.setVideo(item.getString("video"));//视频地址
                        entity.setTitle(item.getString("title"));//标题
                        entity.setReadCount(item.getString("readCount"));//阅读数
                        entity.setImg(item.getString("img"));//图片地址
                        entity.setPicCount(item.getString("picCount"));//图片个数

                        mList.add(entity);

                    }

                    // Setting a new adapter makes the list redraw from the refreshed rows.
                    mAdapter=new YingXiangImgAdapter(mList,activity);
                    mPullRefreshListView.setAdapter(mAdapter);
                }

            }
            @Override
            public void getFailContent(String result) {
                //result为返回结果
            }

        });



    }
    //下拉刷新时获取轮播数据
    private void getRefreshTopDatas() {
        String channel_str = GBK_utf8.hanZiUtf8(channel);
        // Same encoded URL as initTopDatas. The response is not written to the carousel cache
        // here.
        String url_str =  "http://api.newsapp.example/api/newsTruns.json?pageSize=5&searchType=1&channel="+channel_str;
        XutilsRequestUtil.requestParamsData(url_str, new CallBackResponseContent() {
            @Override
            public void getResponseContent(String result) throws Exception {
                JSONArray arrayTop =new JSONObject(result).getJSONArray("data");//获取data的值
                // An empty carousel response keeps the existing header row and lbList unchanged.
                if(arrayTop.length() != 0)
                {

                    // Cleared in place before being refilled from the response.
                    lbList.clear();
                    // The old carousel header or placeholder is removed before a rebuilt one is
                    // added, so repeated pull-downs never stack headers.
                    topList.removeHeaderView(header);
                    topList.removeHeaderView(hearderViewLayout);
                    for( int i=0;i<arrayTop.length();i++){

                        JSONObject jiekoudata = arrayTop.getJSONObject(i);//获取每个轮播内容
                        XinWenTopsLunBoBean entity = new XinWenTopsLunBoBean();
                        entity.setDocid(jiekoudata.getString("id"));//获取id
                        entity.setTitle(jiekoudata.getString("title"));//获取标题
                        entity.setImgUrl(jiekoudata.getString("picture"));//获取图片url
                        lbList.add(entity);
                    }
                    // Only a non-empty carousel gets a new header. No placeholder is added in this
                    // method.
                    if(lbList.size()!=0) {
                        header = new ImgHeadlinesView(activity, "其他");
                        header.initData(lbList);
                        topList.addHeaderView(header);
                    }

                }

                // Counts ids from both lists that were absent from the pre-refresh snapshot. If
                // the list response has not arrived yet, the old rows are compared with themselves
                // and add zero.
                int fresh = 0;
                for (YXVideoListBean bean : mList) if (!news_ids_old.contains(bean.getId())) fresh++;
                for (XinWenTopsLunBoBean slide : lbList) if (!news_ids_old.contains(slide.getId())) fresh++;
                final int news_size_new = fresh;

                //获取刷新到的新闻个数
                if(news_size_new != 0){//判断刷新是否有更新
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();

                            m_refesh_result.setVisibility(View.VISIBLE);//提示line显示
                            m_refesh_result.setText("更新了" + news_size_new+"条新内容");

                            // Same fade as the other branches: opaque to transparent over 2000 ms,
                            // holding its end state.
                            myAnimation_Alpha = new AlphaAnimation((float) 1.0, 0.0f);
                            myAnimation_Alpha.setDuration(2000);
                            myAnimation_Alpha.setFillBefore(false);//动画之前是否开始
                            myAnimation_Alpha.setFillAfter(true);//动画结束后保持最终状态

                            m_refesh_result.startAnimation(myAnimation_Alpha);
                        }
                    }, 1000);

                }else{
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();

                            m_refesh_result.setVisibility(View.VISIBLE);//提示line显示
                            m_refesh_result.setText("已是最新");
                            myAnimation_Alpha = new AlphaAnimation((float) 1.0, 0.0f);
                            myAnimation_Alpha.setDuration(2000);
                            myAnimation_Alpha.setFillBefore(false);//动画之前是否开始
                            myAnimation_Alpha.setFillAfter(true);//动画结束后保持最终状态

                            m_refesh_result.startAnimation(myAnimation_Alpha);
                        }
                    }, 1000);
                }

            }

            @Override
            public void getFailContent(String result) {     //请求失败
                // On failure the network message is shown with the same delay and fade, in place
                // of the update count.
                mPullRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshListView.onRefreshComplete();

                        m_refesh_result.setVisibility(View.VISIBLE);//提示line显示
                        m_refesh_result.setText("无法连接到网络，请检查网路设置");
                        myAnimation_Alpha = new AlphaAnimation((float) 1.0, 0.0f);
                        myAnimation_Alpha.setDuration(2000);
                        myAnimation_Alpha.setFillBefore(false);//动画之前是否开始
                        myAnimation_Alpha.setFillAfter(true);//动画结束后保持最终状态

                        m_refesh_result.startAnimation(myAnimation_Alpha);
                        Log.e("ERROR：","请求数据不成功");
                    }
                }, 1000);

            }
        });
    }

    private void getAddMoreDatas() {
        if (mList != null) {
            // Size before the request. If mList were null, lastSize would keep its previous value.
            lastSize = mList.size();//更多前的数据大小
        }
        url.replace("documents", "next_"+count);
        RequestParams params = new RequestParams();
        // Requests the page after the last one loaded. After the first load count is 1, so page 2
        // is asked for; after a successful pull-up count is 2, so page 3 comes next.
        params.addBodyParameter("pageIndex", "" + (count + 1));
        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("pvSign", "tp");
        // Same endpoint and page size as the first load. Only pageIndex differs.
        XutilsRequestUtil.requestParamsData(params,"http://api.newsapp.example/api/getPvChannel.json", new CallBackResponseContent() {
            @Override
            public void getResponseContent(String result) throws Exception {

                Log.e("result",result);
                JSONObject response=new JSONObject(result);
                // msgcode "-1" is treated as an error with a toast. If msgcode is missing,
                // getString throws before any branch runs.
                if("-1".equals(response.getString("msgcode"))){
                    Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();

                    // A 0 ms post still defers onRefreshComplete to a later pass of the UI
                    // thread's message loop.
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, 0);
                }else{

                    JSONArray array=response.getJSONArray("data");//获取data的值

                    //获取api的键值
                    for(int i=0;i<array.length();i++){
                        YXVideoListBean entity=new YXVideoListBean();
                        JSONObject item=(JSONObject) array.get(i);

                        entity.setPubtime(item.getString("pubtime"));//发布时间
                        entity.setPvSign(item.getString("pvSign"));
                        entity.setId(item.getString("id"));//id
                        entity.setVideo(item.getString("video"));//视频地址
                        entity.setTitle(item.getString("title"));//标题
                        entity.setReadCount(item.getString("readCount"));//阅读数
                        entity.setImg(item.getString("img"));//图片地址
                        entity.setPicCount(item.getString("picCount"));//图片个数

                        mList.add(entity);

                    }

                    nowSize = mList.size();

                    //判断数据是否有更新
                    if(nowSize>lastSize){
                        // Notifying, rather than setting a new adapter, keeps the current list
                        // object and adapter.
                        mAdapter.notifyDataSetChanged();
                        //页码加1
                        count = count + 1;

                        mPullRefreshListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPullRefreshListView.onRefreshComplete();
                            }
                        }, 0);
                    }else{
                        Toast.makeText(activity, "没有更多文章", Toast.LENGTH_SHORT).show();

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
            public void getFailContent(String result) {     //请求失败
                Log.e("ERROR：",result);
                Toast.makeText(activity, "网络不可用", Toast.LENGTH_SHORT).show();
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
