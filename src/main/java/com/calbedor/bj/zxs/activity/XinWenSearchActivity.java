/*
 * Search screen for news: a word from the intent or from the text box triggers an HTTP search, and
 * the results fill a list whose items open detail screens. Up to ten hot words are read from
 * SharedPreferences slots hot_commend0 to hot_commend9, which initData seeds with ten defaults,
 * and they are shown as tappable tags in a FlowTextLayout inside a code-built ScrollView. Tapping
 * a tag puts its text into the search box, and the text watcher then runs searchClick. searchClick
 * clears xinWenListViewBeans, refills it from the response's data array and sets a new adapter on
 * it, and onItemClick uses that same list to choose the target activity by each item's classify
 * value.
 */
package com.calbedor.bj.zxs.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.shitou.flowlayout.FlowTextLayout;
import com.calbedor.bj.zxs.adapter.XinWenListDetailsAdapterSH;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.bean.XinWenListViewBean;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.GBK_utf8;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.calbedor.bj.zxs.wigdet.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XinWenSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private FlowTextLayout flowLayout;
    private ScrollView scrollView;
    /**
     * Filled by loadData, which appends one entry per slot, so it is meant to be filled once per
     * activity.
     */
    private List<String> list = new ArrayList<String>();
    private XinWenListDetailsAdapterSH mAdapter;
    private String searchword;

    @ViewInject(R.id.progress)
    private ProgressBar progressBar;
    @ViewInject(R.id.cet_search)
    ClearEditText cet_search;
    @ViewInject(R.id.search_list)
    private ListView search_list;
    @ViewInject(R.id.hot_search)
    private LinearLayout hot_search;
    @ViewInject(R.id.rl_recomment)
    RelativeLayout rl_recommend;
    @ViewInject(R.id.cancleSearch)
    private TextView cancleSearch;


    /**
     * Cleared and refilled by each search response and indexed by onItemClick, so list positions
     * match because the adapter is built on this same list.
     */
    private ArrayList<XinWenListViewBean> xinWenListViewBeans = new ArrayList<XinWenListViewBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xinwen_activity_search);
        // Fills every @ViewInject field from the inflated layout; it must come after
        // setContentView and before any of those fields is used.
        ViewUtils.inject(this);
        Intent intent = getIntent();
        searchword = intent.getStringExtra("searchword");
        // This search runs before the watcher is attached, so the setText on the next line does
        // not start a second search.
        if (!"".equals(searchword)) {
            cet_search.setText(searchword);
            progressBar.setVisibility(View.VISIBLE);
            searchClick();
        }

        // Creates scrollView, which is null until then, so this must come before it is added to
        // rl_recommend.
        initFlowLayout();
        rl_recommend.addView(scrollView);
        cancleSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                XinWenSearchActivity.this.finish();
            }
        });

        // Every change to the text fires a full network search, which includes the setText done
        // by each tap on a hot word once the watcher is attached.
        cet_search.addTextChangedListener(watcher);
        // Runs after initFlowLayout because loadData's delayed task fills flowLayout.
        initData();
    }

    /**
     * The ten built-in hot words, kept only until setSP has written them.
     */
    private List<String> defaultWords = new ArrayList<>();

    private void initData() {
        defaultWords.add("2016年高考");
        defaultWords.add("教育公平");
        defaultWords.add("校园暴力");
        defaultWords.add("教育工作");
        defaultWords.add("义务教育");
        defaultWords.add("教书育人楷模");
        defaultWords.add("教育下乡");
        defaultWords.add("教师节活动");
        defaultWords.add("老师你有多久没休假了");
        defaultWords.add("关注公众健康");

        // 已保存过热门词时不再写入默认词
        boolean isClear = SharePreferences.getHotRecommend("0",activity,"hot_commend0","") != ""? true:false;
        // When this is true the list is emptied, so setSP writes nothing and only loads the stored
        // slots.
        if (isClear){
            defaultWords.clear();
        }

        // Writes whatever is left in defaultWords (the ten defaults, or nothing) into slots 0 to 9,
        // then loads them back for display.
        setSP();

    }

    private void setSP() {
        // The index supplies both the first argument and the key suffix; for example i = 3 writes
        // the fourth word under "hot_commend3".
        for (int i = 0; i < defaultWords.size(); i++) {
            SharePreferences.setHotRecommend(i+"",activity,"hot_commend"+i,defaultWords.get(i));
        }
        loadData();
    }

    private void loadData() {
        // Always reads all ten slots, whatever number of words was written.
        for (int i = 0; i < 10; i++) {
            list.add(SharePreferences.getHotRecommend(i+"",activity,"hot_commend"+i,""));
        }

        if (list == null || list.size() == 0) {
            return;
        }
        // 延迟后在UI线程展示热门搜索词
        new Thread() {
            @Override
            public void run() {
                try {
                    // Sleeps 300 ms on a background thread and then posts the tag building to the
                    // UI thread, since views may only be changed there.
                    Thread.sleep(300);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //去除children
                                    flowLayout.removeAllViews();
                                    // One TextView is created per stored word and added to the
                                    // flow layout in slot order.
                                    for (int i = 0; i < list.size(); i++) {
                                        Log.e("展示列表",list.toString());
                                        final TextView textView = new TextView(XinWenSearchActivity.this);
                                        textView.setTextColor(Color.BLACK);
                                        textView.setGravity(Gravity.CENTER);
                                        // The later setTextSize(20), in sp, replaces the size set
                                        // here.
                                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, dip2px(5));
                                        textView.setBackgroundResource(R.drawable.rounded_recomment);
                                        textView.setPadding(dip2px(5), dip2px(5), dip2px(5), dip2px(5));
                                        textView.setText(list.get(i));
                                        textView.setTextSize(20);
                                        // This colour resource replaces the black set a few lines
                                        // above.
                                        textView.setTextColor(getResources().getColor(R.color.zxs_hot_search));
                                        flowLayout.addView(textView);
                                        textView.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // Changing the box text fires the watcher, which
                                                // starts a search for the tapped word.
                                                cet_search.setText(textView.getText().toString());
                                            }
                                        });
                                    }
                                }
                            });//runOnUiThread
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();//这个地方最后别忘了开启线程
    }

    private void initFlowLayout() {
        scrollView = new ScrollView(this);
        flowLayout = new FlowTextLayout(this);
        //内边距
        int padding = dip2px(10);
        // dip2px(10) gives 10 dp of padding on every side, converted for the current screen
        // density.
        flowLayout.setPadding(padding, padding, padding, padding);
        flowLayout.setHorizontalSpacing(dip2px(12));
        flowLayout.setVerticalSpacing(dip2px(12));
        scrollView.addView(flowLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2.0, 10 dp gives 20.5 truncated to 20 px; at
        // density 1.5, 5 dp gives 7.5 + 0.5 = 8 px.
        return (int) (dpValue * scale + 0.5f);
    }

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs a full search on every keystroke, including when the box is cleared to empty.
            searchClick();

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The progress bar is shown only for non-empty text; either search callback hides it
            // again.
            if (cet_search.getText().toString() != null && !"".equals(cet_search.getText().toString())) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    };
    public void searchClick() {
        RequestParams params =new RequestParams();
        params.addBodyParameter("pageIndex", "1");
        params.addBodyParameter("pageSize", "200");
        params.addBodyParameter("searchType", "10");
        params.addBodyParameter("searchWord", cet_search.getText().toString());
        // The word is converted by GBK_utf8.hanZiUtf8 before being appended to the query string;
        // the request asks for one page of up to 200 results.
        String searchWord_str = GBK_utf8.hanZiUtf8(cet_search.getText().toString());
        String url_str = "http://news.example/api/getNewsList.json?pageSize=200&searchType=10&searchWord="+searchWord_str;

        XutilsRequestUtil.requestParamsData(url_str, new CallBackResponseContent() {

            @Override
            public void getResponseContent(String resultInfo) throws Exception {
                Log.e("search","result="+resultInfo);
                JSONObject json = new JSONObject(resultInfo);
                // getJSONArray throws when "data" is absent, and the exception leaves
                // getResponseContent, which is declared to throw.
                JSONArray json_array = json.getJSONArray("data");
                //清除数据
                if (xinWenListViewBeans != null && xinWenListViewBeans.size() !=0){
                    xinWenListViewBeans.clear();
                }

                if (json_array.length()!= 0){
                    for (int i = 0; i < json_array.length(); i++) {
                        // Every field is read with getString, which throws JSONException for a
                        // missing key, so one item lacking any of these keys ends the parse.
                        JSONObject json_obj = (JSONObject) json_array.get(i);
                        XinWenListViewBean entity = new XinWenListViewBean();
                        ArrayList<String> picStrings = new ArrayList<String>();
                        entity.setAppPic3(json_obj.getString("appPic3"));
                        entity.setClassify(json_obj.getString("classify"));
                        entity.setAppPic2(json_obj.getString("appPic2"));
                        entity.setAppPic1(json_obj.getString("appPic1"));
                        entity.setId(json_obj.getString("id"));
                        entity.setTitle(json_obj.getString("title"));
                        entity.setTopicColumn(json_obj.getString("topicColumn"));
                        entity.setPubtime(json_obj.getString("pubtime"));
                        entity.setShowType(json_obj.getString("showType"));
                        entity.setTopicName(json_obj.getString("topicName"));
                        entity.setTitleStyle(json_obj.getString("titleStyle"));
                        entity.setSource(json_obj.getString("source"));
                        entity.setReadCount(json_obj.getString("readCount"));
                        entity.setPicture(json_obj.getString("picture"));
                        entity.setPicCount(json_obj.getString("picCount"));
                        entity.setIsLinked(json_obj.getString("isLink"));
                        entity.setVideo(json_obj.getString("video"));
                        entity.setIsLive(json_obj.getString("isLive"));

                        entity.setVideo(json_obj.getString("video"));
                        entity.setIsLinked(json_obj.getString("isLink"));
                        entity.setIsLive(json_obj.getString("isLive"));
                        entity.setPicCount(json_obj.getString("picCount"));
                        Log.e("entity_Search",entity.toString());
                        xinWenListViewBeans.add(entity);
                    }
                }
                    // A new adapter is set for every response, including one with no items, which
                    // clears the visible list.
                    mAdapter = new XinWenListDetailsAdapterSH(XinWenSearchActivity.this, xinWenListViewBeans);
                    search_list.setAdapter(mAdapter);
                    search_list.setOnItemClickListener(XinWenSearchActivity.this);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void getFailContent(String failContent) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        // classify chooses the target: "zw" and any unlisted value open XinWenDetailsActivity,
        // "pic" ImgXinWenDetailsActivity, "sp" VideoXinWenDetailsActivity with the video extra,
        // "zb" XinWenLiveActivity, and "zt" XinWenZTDetailsActivity with isLink and type "zt";
        // "tp" and "hm" open nothing.
        String classify = xinWenListViewBeans.get(position).getClassify();
        if ("zw".equals(classify)) {
            intent = new Intent(activity, XinWenDetailsActivity.class);
            intent.putExtra("id", xinWenListViewBeans.get(position).getId());
            startActivity(intent);
        }else if ("pic".equals(classify)) {
            intent = new Intent(activity, ImgXinWenDetailsActivity.class);
            intent.putExtra("id", xinWenListViewBeans.get(position).getId());
            startActivity(intent);
        }else if ("sp".equals(classify)){
            intent = new Intent(activity, VideoXinWenDetailsActivity.class);
            intent.putExtra("id", xinWenListViewBeans.get(position).getId());
            intent.putExtra("video", xinWenListViewBeans.get(position).getVideo());
            startActivity(intent);
        }else if ("zb".equals(classify)){
            intent = new Intent(activity, XinWenLiveActivity.class);
            intent.putExtra("id", xinWenListViewBeans.get(position).getId());
            startActivity(intent);
        }else if ("zt".equals(classify)) {
            intent = new Intent(activity, XinWenZTDetailsActivity.class);
            intent.putExtra("id", xinWenListViewBeans.get(position).getId());
            intent.putExtra("isLink", xinWenListViewBeans.get(position).getIsLinked());
            intent.putExtra("type", "zt");
            Log.e("isLink"+xinWenListViewBeans.get(position).getTitle(),xinWenListViewBeans.get(position).getIsLinked()+"(?????");
            startActivity(intent);
        }else if (!"tp".equals(classify)&&!"hm".equals(classify)) {
            intent = new Intent(activity, XinWenDetailsActivity.class);
            intent.putExtra("id", xinWenListViewBeans.get(position).getId());
            startActivity(intent);
        }
    }
}
