/*
 * Shows one special topic, whose id comes from the launching intent under "id": a header with
 * title, summary and picture, then tabs with their news titles. onCreate injects the views, sets
 * up the header and scroll handling, and then posts the id with a fixed page size to the topic
 * endpoint. The success callback parses the JSON "data" object, fills the header views at once,
 * and turns each tab into a TabBean with its news items. initTabChannel then fills the grid's
 * backing list and rebuilds the static parent labels and label-to-titles map used by
 * ExpandableAdapter, expanding every group. Tapping a grid cell collapses every other group and
 * expands the matching one. Static helpers grow or shrink an ExpandableListView's layout height by
 * a group's child rows.
 */
package com.calbedor.bj.zxs.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calbedor.bj.zxs.adapter.ExpandableAdapter;
import com.calbedor.bj.zxs.adapter.MyColumnsAllAdapter;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.bean.ChannelShowBean;
import com.calbedor.bj.zxs.bean.TabBean;
import com.calbedor.bj.zxs.bean.XinWenListViewBean;
import com.calbedor.bj.zxs.bean.ZhuanTiParentBean;
import com.calbedor.bj.zxs.dao.NewsManage;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.FileUtilCache;
import com.calbedor.bj.zxs.utils.StatusBarUtil;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;
import com.calbedor.bj.zxs.utils.Utils;
import com.calbedor.bj.zxs.utils.XmlParse;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.calbedor.bj.zxs.view.CustomDisplayGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZTDetailActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {


    /**
     * Backing list shared with MyColumnsAllAdapter. initTabChannel clears and refills this same
     * object rather than replacing it, so notifyDataSetChanged in myColumns2View reaches the
     * adapter built on the first load.
     */
    private List<TabBean> myColumns = new ArrayList<>();

    private NewsManage mNewsManage;

    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    // 当前滚动状态
    private int mCurrentItem;

    private int mScreenWidth = 0;
    private int mChannlWidth = 0;

    //当前选择频道
    private int channelSelectIndex = 0;

    /**
     * Assigned only in requestTime's success callback, from the text of the lmt.txt response.
     */
    private String refreshTiem;//最新刷新时间戳
    private String urlRequest_listView;

    //首页展示页面数据

    private List<ZhuanTiParentBean> mIndexShowDataList = new ArrayList<>();

    //刷新页数
    private int countPage = 0;

    private boolean firstFlag = false;

    private Handler mControlHandler = new Handler();
    private boolean hasTranslate = false;
    private boolean hasTranslate2 = false;

    /**
     * Created lazily by myColumns2View on the first load and reused after that.
     */
    private BaseAdapter myColumnsAdapter;

    /**
     * Read from the intent extra "id" before any request is sent. Both requsetData variants post
     * it as the "id" body parameter. getStringExtra gives null when the extra is absent.
     */
    private String id;

    @ViewInject(R.id.zt_title)
    private TextView zt_title;

    @ViewInject(R.id.gv_my_zhuanti)
    private CustomDisplayGridView mGridView;

    @ViewInject(R.id.liner_channel_content)
    private ExpandableListView mExpandableListView;

    @ViewInject(R.id.zt_summary)
    private TextView zt_summary;

    @ViewInject(R.id.head_img)
    private ImageView mHead_img;

    @ViewInject(R.id.zt_top_lin)
    private LinearLayout zt_top_lin;

    @ViewInject(R.id.onback)
    private ImageView onback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.zxs_xw_top_bg);
        // The layout must be set before ViewUtils.inject, because injection looks the annotated
        // ids up in the content view.
        setContentView(R.layout.activity_zhuan_ti_item);

        ViewUtils.inject(this);
        // initView runs before the request starts, so the scroll listener and the hidden group
        // indicator are already in place when data arrives.
        initView();
        getBubdleData();
    }


    private void getBubdleData() {

        // id must be assigned here first, because requsetData reads the field when it builds its
        // body parameters.
        id = getIntent().getStringExtra("id");
        requsetData("http://data.portal.example/portal/specialTopic.json");
    }

    /**
     * 获取缓存数据
     */
    private void haveCacheData() {
        // Reads the cached city.xml text and parses its "c" elements into ChannelShowBean. The
        // same no-cache toast appears when the file is missing and when it parses to null or an
        // empty list.
        String result = FileUtilCache.readSpecifyFile(ZTDetailActivity.this, "city.xml");
        if (result != null) {
            List<ChannelShowBean> columnBeens = new XmlParse().getXmlList(StringUtil.string2InputStream(result), ChannelShowBean.class, "c");
            if (columnBeens == null || columnBeens.size() <= 0) {
                ToastFactory.getToast(ZTDetailActivity.this, "暂无缓存请联网").show();
            }
        } else {
            ToastFactory.getToast(ZTDetailActivity.this, "暂无缓存请联网").show();
        }

    }

    // 发送服务器端请求时间标志
    private void requestTime(String par, final String urlRequest) {
        // Fetches urlRequest + "lmt.txt" and keeps the text as the refresh timestamp. Only a
        // non-null result goes on to load urlRequest itself. A failure logs the message and falls
        // back to the cache check.
        XutilsRequestUtil.requestParamsData(urlRequest + "lmt.txt", new CallBackResponseContent() {

            @Override
            public void getResponseContent(String result) {
                if (result != null) {
                    refreshTiem = result.toString();
                    requsetData(urlRequest);
                }
            }

            @Override
            public void getFailContent(String result) {
                Log.e("获取文化时间戳----", result);
                haveCacheData();
            }
        });

    }

    /**
     * 服务器获取最新数据
     *
     * @param urlRequest
     */
    private void requsetData(String urlRequest) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        // The page size is fixed at 20 and sent as a string body parameter.
        params.addBodyParameter("pageSize", "20");

        XutilsRequestUtil.requestParamsData(params, urlRequest, new CallBackResponseContent() {
            @Override
            public void getResponseContent(String result) throws Exception {
                // getString and getJSONArray throw JSONException when a key is missing, and the
                // exception leaves through this method's throws clause. For example, if "tab" is
                // absent, the title and summary views are already set but initTabChannel never
                // runs.
                JSONObject json = new JSONObject(result);
                Log.e("result", result);

                // "data" is read as a string and parsed again, so it works when the server sends
                // the object directly.
                JSONObject objectContent = new JSONObject(json.getString("data"));

                ZhuanTiParentBean entity = new ZhuanTiParentBean();
                entity.setSummary(objectContent.getString("summary"));
                entity.setPicture(objectContent.getString("picture"));
                entity.setTitle(objectContent.getString("title"));
                zt_title.setText(objectContent.getString("title"));
                zt_summary.setText(objectContent.getString("summary"));

                // A present but empty "picture" selects the placeholder branch. The drawable named
                // placehold is looked up by name at run time.
                if (objectContent.getString("picture") != null && !"".equals(objectContent.getString("picture"))) {

                    UniversalImageLoadTool.disPlay(objectContent.getString("picture"), mHead_img, ZTDetailActivity.this);

                } else {

                    mHead_img.setImageResource(getResources().getIdentifier("placehold", "drawable", getPackageName()));

                }

                // Tabs keep their server order. That order later sets both the grid cell positions
                // and the expandable group indexes.
                JSONArray array = objectContent.getJSONArray("tab");

                List<TabBean> tabBeans = new ArrayList<>();

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = (JSONObject) array.get(i);
                    TabBean tabBean = new TabBean();
                    tabBean.setId(object.getString("id"));
                    tabBean.setName(object.getString("name"));

                    JSONArray arraylist = object.getJSONArray("tabNewList");

                    List<XinWenListViewBean> listViewBeans = new ArrayList<>();

                    for (int j = 0; j < arraylist.length(); j++) {
                        JSONObject objectlist = (JSONObject) arraylist.get(j);
                        XinWenListViewBean listViewBean = new XinWenListViewBean();
                        listViewBean.setAppPic3(objectlist.getString("appPic3"));
                        listViewBean.setClassify(objectlist.getString("classify"));
                        listViewBean.setAppPic2(objectlist.getString("appPic2"));
                        listViewBean.setAppPic1(objectlist.getString("appPic1"));
                        listViewBean.setId(objectlist.getString("id"));
                        listViewBean.setTitle(objectlist.getString("title"));
                        listViewBean.setTopicColumn(objectlist.getString("topicColumn"));
                        listViewBean.setPubtime(objectlist.getString("pubtime"));
                        listViewBean.setShowType(objectlist.getString("showType"));
                        listViewBean.setTopicName(objectlist.getString("topicName"));
                        listViewBean.setTitleStyle(objectlist.getString("titleStyle"));
                        listViewBean.setSource(objectlist.getString("source"));
                        listViewBean.setReadCount(objectlist.getString("readCount"));
                        listViewBean.setPicture(objectlist.getString("picture"));
                        listViewBeans.add(listViewBean);

                    }
                    tabBean.setTabNewListList(listViewBeans);

                    tabBeans.add(tabBean);
                }

                // Only tabBeans is passed on to initTabChannel; the header views were already
                // filled directly from the JSON above.
                entity.setTab(tabBeans);
                initTabChannel(tabBeans);
            }

            @Override
            public void getFailContent(String result) {
                Toast.makeText(ZTDetailActivity.this, "网络异常，请检查网络设置", Toast.LENGTH_LONG).show();
            }
        });

    }

    List<TabBean> beans = new ArrayList<>();
    /**
     * parent and map are static, so every instance of this activity shares them. initTabChannel
     * assigns new objects on each load, so adapters built earlier keep the old ones.
     */
    public static List<String> parent = null;
    public static List<List<String>> child = null;

    public static Map<String, List<String>> map = null;

    /**
     * Holds the label of the last tab processed by initTabChannel.
     */
    String par_str;


    /**
     * 初始化 头部
     */
    private void initView() {
        mScreenWidth = Utils.getWindowsWidth(ZTDetailActivity.this);
        // Passing null removes the default expand/collapse arrow from the group rows.
        mExpandableListView.setGroupIndicator(null);

        onback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mExpandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                Log.e("onScrollStateChanged", scrollState + "");
                mCurrentItem = scrollState;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The header is hidden past row 1 and shown again only at row 0. At exactly row 1
                // it keeps its last state, so scrolling back from row 3 to row 1 leaves it hidden
                // until row 0 is reached.
                if (firstVisibleItem > 1) {

                    zt_top_lin.setVisibility(View.GONE);
                } else if (firstVisibleItem == 0) {
                    zt_top_lin.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /**
     * 栏目
     */
    private void myColumns2View() {
        // The first call binds a new adapter to myColumns. Later calls only notify it, which
        // relies on myColumns having been changed in place.
        if (myColumnsAdapter == null) {
            myColumnsAdapter = new MyColumnsAllAdapter(myColumns, ZTDetailActivity.this);
            mGridView.setAdapter(myColumnsAdapter);
        } else {
            myColumnsAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 构建 /map channel
     *
     * @param list
     */
    private void initTabChannel(final List<TabBean> list) {
        // Clearing first stops a repeated load from doubling the grid cells.
        myColumns.clear();

        map = new HashMap<>();
        parent = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            myColumns.add(list.get(i));

            // Builds a group label from the 1-based index, the tab count and the name. With three
            // tabs, the second named "News" gives "2/3  News", with two spaces. The index prefix
            // keeps map keys distinct even when two tabs share a name.
            par_str = (i + 1) + "/" + list.size() + "  " + list.get(i).getName();

            parent.add(par_str);

            List<String> listBean = new ArrayList<>();

            for (int j = 0; j < list.get(i).getTabNewListList().size(); j++) {
                listBean.add(list.get(i).getTabNewListList().get(j).getTitle());
                Log.e("listBeanqqq child", listBean.toString());
            }
            Log.e("listBean child", listBean.toString());


            // Each label maps to its tab's news titles in item order. The adapter reads child rows
            // from here.
            map.put(par_str, listBean);

            // The adapter is built and set inside the loop, once per tab, each time with one more
            // group. Only the final pass leaves every group shown and expanded. With an empty list
            // no adapter is set and the view keeps its previous one.
            ExpandableAdapter adapter = new ExpandableAdapter(list, parent, map, this);

            mExpandableListView.setAdapter(adapter);
            for (int m = 0; m < adapter.getGroupCount(); m++) {
                mExpandableListView.expandGroup(m);
            }

        }

        // The grid is refreshed only after myColumns holds every tab.
        myColumns2View();


        // The listener is replaced on every load and captures this load's list. A grid position
        // equals a group index because myColumns and parent are filled in the same loop order.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> gridView, View view, int position, long id) {

                // This adapter is used only for its group count and is never attached to the view.
                ExpandableAdapter adapter = new ExpandableAdapter(list, parent, map, activity);
                for (int i = 0; i < adapter.getGroupCount(); i++) {

                    // Walks every group index, collapsing all but the tapped position and
                    // expanding that one.
                    if (i != position) {

                        mExpandableListView.collapseGroup(i);//关闭上一次ExpandableListView.open

                    } else {

                        mExpandableListView.expandGroup(i);

                        // The groups before position are already collapsed when this runs, so the
                        // tapped group's header becomes the first row shown.
                        mExpandableListView.setSelectedGroup(position);
                    }
                }

            }
        });


    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (mIndexShowDataList != null && mIndexShowDataList.size() > 0) {
            Toast.makeText(this, "跳转详情", Toast.LENGTH_LONG).show();
        }


    }

    /********
     * 专题二级栏目请求
     ********/

    private void requsetData(String par_str, String urlRequest, final int index) {

        // Sends the same id and page size body as the main request to the given URL.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("pageSize", "20");

        XutilsRequestUtil.requestParamsData(params, urlRequest, new CallBackResponseContent() {
            @Override
            public void getResponseContent(String result) throws Exception {
                JSONObject json = new JSONObject(result);

                JSONObject objectContent = new JSONObject(json.getString("data"));

                ZhuanTiParentBean entity = new ZhuanTiParentBean();
                entity.setSummary(objectContent.getString("summary"));
                entity.setPicture(objectContent.getString("picture"));
                entity.setTitle(objectContent.getString("title"));
                JSONArray array = objectContent.getJSONArray("tab");

                List<TabBean> tabBeans = new ArrayList<>();

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = (JSONObject) array.get(i);
                    TabBean tabBean = new TabBean();
                    tabBean.setId(object.getString("id"));
                    tabBean.setName(object.getString("name"));

                    JSONArray arraylist = object.getJSONArray("tabNewList");

                    List<XinWenListViewBean> listViewBeans = new ArrayList<>();

                    List<String> listBean = new ArrayList<>();
                    for (int j = 9; j < arraylist.length(); j++) {

                        JSONObject objectlist = (JSONObject) arraylist.get(j);
                        XinWenListViewBean listViewBean = new XinWenListViewBean();
                        listViewBean.setAppPic3(objectlist.getString("appPic3"));
                        listViewBean.setClassify(objectlist.getString("classify"));
                        listViewBean.setAppPic2(objectlist.getString("appPic2"));
                        listViewBean.setAppPic1(objectlist.getString("appPic1"));
                        listViewBean.setId(objectlist.getString("id"));
                        listViewBean.setTitle(objectlist.getString("title"));
                        listBean.add(objectlist.getString("title"));
                        listViewBean.setTopicColumn(objectlist.getString("topicColumn"));
                        listViewBean.setPubtime(objectlist.getString("pubtime"));
                        listViewBean.setShowType(objectlist.getString("showType"));
                        listViewBean.setTopicName(objectlist.getString("topicName"));
                        listViewBean.setTitleStyle(objectlist.getString("titleStyle"));
                        listViewBean.setSource(objectlist.getString("source"));
                        listViewBean.setReadCount(objectlist.getString("readCount"));
                        listViewBean.setPicture(objectlist.getString("picture"));
                        listViewBeans.add(listViewBean);

                    }
                    tabBean.setTabNewListList(listViewBeans);
                    tabBeans.add(tabBean);


                }


                entity.setTab(tabBeans);


                // Rebinds the list with the shared parent labels and map, then expands every
                // group, as initTabChannel does.
                ExpandableAdapter adapter = new ExpandableAdapter(beans, parent, map, ZTDetailActivity.this);

                mExpandableListView.setAdapter(adapter);

                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    mExpandableListView.expandGroup(i);

                }

            }

            @Override
            public void getFailContent(String result) {
                // A failed page request steps the page counter back by one, but never below zero.
                if (countPage > 0) {
                    countPage -= 1;
                }
            }
        });

    }



    /**
     * Sizes a ListView to show every row without scrolling. Each row is inflated fresh and
     * measured with measure(0, 0), which passes UNSPECIFIED specs so rows take their natural size.
     * Divider height is added once per gap. For example, three rows of 100 px with a 2 px divider
     * give 300 + 2×2 = 304 px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
        listView.setLayoutParams(params);
    }


    /**
     * 展开分组时按子项高度增加ExpandableListView的高度
     *
     * @param listView
     */
    public static void setExpandedListViewHeightBasedOnChildren(ExpandableListView listView, int groupPosition) {
        // 获取ExpandableListView的Adapter
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        // Does nothing when no adapter is set, leaving the height unchanged.
        if (listAdapter == null) {
            return;
        }


        int totalHeight = 0;

        // Only child 0 is measured, and its height is counted once per child, so rows are taken to
        // be equal in height. With four children of 80 px, the height grows by 320 px. The group
        // must have at least one child, because child 0 is requested before any count is checked.
        View listItem = listAdapter.getChildView(groupPosition, 0, true, null, listView);

        listItem.measure(0, 0);  // 计算子项View 的宽高

        //count the child item height
        for (int i = 0; i < listAdapter.getChildrenCount(groupPosition); i++) {
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Adds to the current height rather than setting it, so each expand call stacks on the
        // last one.
        params.height += totalHeight;
        listView.setLayoutParams(params);
    }


    /**
     * The reverse of setExpandedListViewHeightBasedOnChildren: it measures child 0 the same way
     * and subtracts child count × that height. Paired calls cancel out only when the group's child
     * count and row height have not changed between the expand and the collapse.
     */
    public static void setCollapseListViewHeightBasedOnChildren(ExpandableListView listView, int groupPosition) {
        // 获取ExpandableListView的Adapter
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        if (listAdapter == null) {
            return;
        }


        int totalHeight = 0;

        View listItem = listAdapter.getChildView(groupPosition, 0, true, null, listView);

        listItem.measure(0, 0);  // 计算子项View 的宽高

        //count the child item height
        for (int i = 0; i < listAdapter.getChildrenCount(groupPosition); i++) {
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        params.height -= totalHeight;
        listView.setLayoutParams(params);
    }


}
