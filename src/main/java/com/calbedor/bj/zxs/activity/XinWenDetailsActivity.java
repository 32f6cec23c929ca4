/*
 * Loads and shows one news article. onCreate reads the article id from the intent and calls
 * initData, which posts the id to the content endpoint and parses the JSON into related-article
 * beans, parallel picture arrays and a ContentData. It then calls initView, which fills an HTML
 * template from assets and loads it into the WebView. Once the page finishes, injected JavaScript
 * sends image and link taps through a Java bridge to the image pager or the search screen. Footer
 * buttons toggle the collected state on the server, open comments, share, and pick a font size
 * that is saved in preferences. The steps share state through fields such as status, picurls,
 * keywords and html.
 */
package com.calbedor.bj.zxs.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.cns.mc.activity.exploreexpress.umeng.UmengSharePopupwindow;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.adapter.HotCommentAdapter;
import com.calbedor.bj.zxs.adapter.XinWenRlvcListAdapter;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.bean.ContentData;
import com.calbedor.bj.zxs.bean.DataPics;
import com.calbedor.bj.zxs.bean.DataRlvc;
import com.calbedor.bj.zxs.bean.HotCommentDataBean;
import com.calbedor.bj.zxs.bean.XinWenDetailBeans;
import com.calbedor.bj.zxs.dao.NewsManage;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.CySDKUtil;
import com.calbedor.bj.zxs.utils.NetUtil;
import com.calbedor.bj.zxs.utils.ReadFromFile;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.StatusBarUtil;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.calbedor.bj.zxs.view.PingLunDialog;
import com.calbedor.bj.zxs.wigdet.ObservableScrollView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻详情<br>
 *     设置文字大小  分享
 */
@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class XinWenDetailsActivity extends BaseActivity implements UMShareListener,View.OnClickListener,SeekBar.OnSeekBarChangeListener,AdapterView.OnItemClickListener {
    private ImageView onback;
    private WebView webView;
    private ImageView collect, shared, setting;
    private ListView listView;
    // Static, so every instance of this activity shares it. onCreate copies CySDKUtil.TOPIC_ID
    // into it after asking for this document's topic, so a newly opened detail screen overwrites
    // the value.
    public static long topic_id;
    private PopupWindow fontDialog;
    private WebSettings webSettings;
    private ProgressBar mProgress;
    private RelativeLayout   surface_stop_view;
    // id is the intent's "id" extra and is sent as the body parameter for both the content request
    // and the collect request. uid and token are read from preferences once, in onCreate.
    private String id, uid, token, url, user;
    private Handler mControlHandler = new Handler();
    ProgressDialog dialog = null;
    public static String[] title = {"不错不错", "很好很好", "很精彩", "不错不错"};
    public static String[] info = {"2016-06-23", "2016-06-24", "2016-06-25",
            "2016-06-27"};

    private HotCommentAdapter hotCommentAdapter;
    // Backing list handed to HotCommentAdapter in initView.
    private List<HotCommentDataBean> dataList = new ArrayList<HotCommentDataBean>();
    private TextView tvCommentNum, write_comment, more_pinglun;
    private LinearLayout detail_foot_layout, pinglun_layout;
    private RelativeLayout relate_video,relate_news_detail_layout;
    // Related articles parsed from dataRlvc. Their order matches the ListView positions, and
    // onItemClick uses those positions.
    private ArrayList<DataRlvc> rlvcs = new ArrayList<DataRlvc>();
    private ArrayList<DataPics> pics = new ArrayList<DataPics>();
    // Parallel arrays sized to the dataPics length: index i of each holds the src, alt and
    // titlePic of the same picture. They stay null when the response has no dataPics, which
    // openImage checks before launching the pager.
    private String[] picurls, piccounts,picnames;
    // Filled in initView from the comma-separated keyword string. Entry i-1 replaces the
    // #KEYWORDi# placeholder, and hrefto sends searches only when this list is non-empty.
    private List<String> keywords = new ArrayList<String>();
    private ContentData contentData = new ContentData();
    private String commentsNum;
    private SeekBar seek;
    private ImageView img1, img2, img3, img4, img5;
    private ProgressDialog progressDialog;
    int state;
    private JSONObject wcmjson;
    private String rlvc;
    private String docUrl = "";
    private String docId = "";
    // Last settled scroll offset, written by handleStop once a fling has stopped.
    private int scrollY = 0;
    private ObservableScrollView scrollView;
    private View contentView;
    private ImageButton toTopBtn;
    String news;
    // Collected flag, either "Y" or "N". It is set from isCollect after the content loads and is
    // flipped only when a setCollect response carries msgcode "0"; it is also passed to the image
    // pager.
    private String status;//收藏
    private String docid;//文章id

    private int net_state;
    private String shareTitle;
    private String shareUrl;
    private String shareContent;
    private String shareImag;
    private NewsManage mNewsManage;
    // One of SMALLEST, SMALLER, NORMAL, LARGER or LARGEST, defaulting to NORMAL. It is read in
    // initView to size the WebView text, and changeFont uses it to place the seek bar.
    private String wordSize;
    private UmengSharePopupwindow uShare;
    // Holds the newest redraw thread. Each size change interrupts the previous one before starting
    // another, and onDestroy interrupts whichever is left.
    private Thread fontThread;//字体大小改变后的刷新线程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.zxs_fragment_item_time);
        setContentView(R.layout.xinwen_activity_news_detailes);

        setNeedBackGesture(true);
        mProgress = (ProgressBar) findViewById(R.id.progress_bar);
        uid = SharePreferences.getUserId(activity, "").toString();
        token = SharePreferences.getToken(activity, "").toString();
        surface_stop_view = (RelativeLayout) findViewById(R.id.surface_stop_view);
        surface_stop_view.setVisibility(View.GONE);
        relate_video = (RelativeLayout) findViewById(R.id.surface_viewLyout);
        relate_video.setVisibility(View.GONE);
        relate_news_detail_layout = (RelativeLayout) findViewById(R.id.relate_news_detail_layout);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        //从相关新闻列表进入时为"rlvc"，此时隐藏评论区
        rlvc = intent.getStringExtra("rlvc");

        // Same extra as id. It builds docUrl, which goes to the comment SDK topic lookup and to
        // the comments screen.
        docId = getIntent().getStringExtra("id");
        docUrl = "http://api.example/app/newsContent.json?id="
                + docId + "&user=2&pageSize=3";
        // Base content URL without a query string. initData sends id, user and pageSize as body
        // parameters instead.
        url = "http://api.example/app/newsContent.json";
        onback = (ImageView) findViewById(R.id.onback);
        onback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView is called only from initData's success callback. The WebView, footer buttons
        // and their listeners are therefore bound only after the content arrives.
        initData();
        // Asks the comment SDK for this document's topic, then copies the SDK's static TOPIC_ID
        // into the static field.
        CySDKUtil.getTopic_id(activity, docId, docUrl);
        topic_id = CySDKUtil.TOPIC_ID;

    }

    private void initData() {

        RequestParams params = new RequestParams();
        String userid = SharePreferences.getUserId(XinWenDetailsActivity.this, "");
        // The user parameter is added only when a non-empty user id is stored, so readers who are
        // not logged in request the article without it.
        if (userid != null && !"".equals(userid)) {
            params.addBodyParameter("user", userid);
        }

        params.addBodyParameter("id", id);
        params.addBodyParameter("pageSize", "3");
        XutilsRequestUtil.requestParamsData(params, url, new CallBackResponseContent() {
            @Override
            public void getResponseContent(String result) throws Exception {
                JSONObject json = new JSONObject(result);
                XinWenDetailBeans beans = new XinWenDetailBeans();
                //相关头条
                if (result.contains("dataRlvc")) {
                    if (json.getString("dataRlvc") != null && !"".equals(json.getString("dataRlvc")) && !"null".equals(json.getString("dataRlvc"))) {
                        JSONArray arry = json.getJSONArray("dataRlvc");
                        for (int i = 0; i < arry.length(); i++) {
                            // Each field is read with getString, so one missing key in one related
                            // item aborts the whole response. Items are appended to rlvcs in
                            // response order.
                            JSONObject objectRlvc = (JSONObject) arry.get(i);
                            DataRlvc rlvc = new DataRlvc();
                            rlvc.setTopicColumn(objectRlvc.getString("topicColumn"));
                            rlvc.setAppPic1(objectRlvc.getString("appPic1"));
                            rlvc.setAppPic2(objectRlvc.getString("appPic2"));
                            rlvc.setAppPic3(objectRlvc.getString("appPic3"));
                            rlvc.setClassify(objectRlvc.getString("classify"));
                            rlvc.setId(objectRlvc.getString("id"));
                            rlvc.setPicture(objectRlvc.getString("picture"));
                            rlvc.setReadCount(objectRlvc.getString("readCount"));
                            rlvc.setSource(objectRlvc.getString("source"));
                            rlvc.setTitle(objectRlvc.getString("title"));
                            rlvc.setTitleStyle(objectRlvc.getString("titleStyle"));
                            rlvc.setShowType(objectRlvc.getString("showType"));
                            rlvc.setPubtime(objectRlvc.getString("pubtime"));
                            rlvc.setTopicName(objectRlvc.getString("topicName"));
                            rlvcs.add(rlvc);
                        }
                    }
                }
                //data
                JSONObject objectContent = new JSONObject(json.getString("data"));
                contentData.setPubtime(objectContent.getString("pubtime"));
                contentData.setTitle(objectContent.getString("title"));
                shareTitle = objectContent.getString("title");
                contentData.setSource(objectContent.getString("source"));
                contentData.setContent(objectContent.getString("content"));
                String content = objectContent.getString("content");
                // The share text is taken from the title, the same value as shareTitle.
                shareContent = objectContent.getString("title");
                contentData.setIsCollect(objectContent.getString("isCollect"));
                contentData.setKeyword(objectContent.getString("keyword"));
                contentData.setVideo(objectContent.getString("video"));
                contentData.setPicture(objectContent.getString("picture"));
                shareImag = objectContent.getString("picture");
                contentData.setShareUrl(objectContent.getString("shareUrl"));
                shareUrl = objectContent.getString("shareUrl");
                contentData.setSharePicUrl(objectContent.getString("sharePicUrl"));
                //dataPics
                if (objectContent.getString("dataPics") != null && !"".equals(objectContent.getString("dataPics")) && !"null".equals(objectContent.getString("dataPics"))) {
                    JSONArray arry_pic = objectContent.getJSONArray("dataPics");
                    // Example: three pictures give three arrays of length 3, and picurls[1],
                    // piccounts[1] and picnames[1] all describe the second picture.
                    picurls = new String[arry_pic.length()];
                    piccounts = new String[arry_pic.length()];
                    picnames = new String[arry_pic.length()];
                    Log.e("arry_pic", arry_pic.length()+"******");
                    for (int i = 0; i < arry_pic.length(); i++) {
                        JSONObject objectpic = (JSONObject) arry_pic.get(i);
                        DataPics pic = new DataPics();
                        pic.setAlt(objectpic.getString("alt"));
                        piccounts[i] = pic.getAlt();
                        pic.setPaging(objectpic.getString("paging"));
                        pic.setSrc(objectpic.getString("src"));
                        picurls[i] = pic.getSrc();
                        pic.setTitlePic(objectpic.getString("titlePic"));
                        picnames[i] = pic.getTitlePic();
                        pics.add(pic);
                    }

                    contentData.setDarapics(pics);
                }
                beans.setData(contentData);
                // Keeps the raw data object of the last response.
                wcmjson = objectContent;
                // Must come before the icon update below, because initView is where collect is
                // looked up with findViewById; before that call collect is null.
                initView(contentData);
                // Only the exact value "Y" counts as collected. Any other value, including "null",
                // shows the off icon and sets status to "N".
                if("Y".equals(contentData.getIsCollect())){
                    collect.setImageResource(R.drawable.detail_collect_on);
                    status = "Y";
                }
                else{
                    collect.setImageResource(R.drawable.detail_collect_off);
                    status = "N";
                }
            }

            @Override
            public void getFailContent(String result) {
                // On failure only a toast is shown; initView never runs, so the page stays
                // unbound.
                Toast.makeText(XinWenDetailsActivity.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setCollectStatus() {
        String userid = SharePreferences.getUserId(XinWenDetailsActivity.this,"");
        // Without a stored user id no request is made; only a login prompt toast appears.
        if(userid!=null&&!"".equals(userid)) {
            // Sends the opposite of the current status: a collected article is sent isCollect=N,
            // and anything else is sent Y. classify "zw" is the same value passed to the image
            // pager.
            if ("Y".equals(status)) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("user", userid);
                params.addBodyParameter("id", id);
                params.addBodyParameter("isCollect","N");
                params.addBodyParameter("classify", "zw");
                XutilsRequestUtil.requestParamsData(params, "http://api.example/app/setCollect.json", new CallBackResponseContent() {
                    @Override
                    public void getResponseContent(String result) throws Exception {
                        JSONObject json = new JSONObject(result);
                        // getString throws if msgcode is missing, and the exception leaves the
                        // callback without touching status.
                        String code=json.getString("msgcode");

                        // Only msgcode "0" counts as success. Status and icon change only here, so
                        // a failed or rejected request leaves both as they were.
                        if("0".equals(code)) {
                            Toast.makeText(XinWenDetailsActivity.this, "取消收藏成功", Toast.LENGTH_LONG).show();
                            status = "N";
                            collect.setImageResource(R.drawable.detail_collect_off);
                        } else {
                            ToastFactory.getToast(activity, "取消收藏失败").show();
                        }
                    }

                    @Override
                    public void getFailContent(String result) {
                        ToastFactory.getToast(activity, "取消收藏失败").show();
                    }

                });
            } else {
                RequestParams params = new RequestParams();
                params.addBodyParameter("user", userid);
                params.addBodyParameter("id", id);
                params.addBodyParameter("isCollect","Y");
                params.addBodyParameter("classify","zw");
                XutilsRequestUtil.requestParamsData(params, "http://api.example/app/setCollect.json", new CallBackResponseContent() {
                    @Override
                    public void getResponseContent(String result) throws Exception {
                        // Logs the raw collect response before parsing it.
                        Log.e("result", result+"*************************8");
                        JSONObject json = new JSONObject(result);
                        String code=json.getString("msgcode");
                        // Mirrors the cancel branch: on "0" status becomes "Y" and the on icon is
                        // shown.
                        if("0".equals(code)) {
                            Toast.makeText(XinWenDetailsActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
                            status = "Y";
                            collect.setImageResource(R.drawable.detail_collect_on);
                        } else {
                            ToastFactory.getToast(activity, "收藏失败").show();
                        }
                    }

                    @Override
                    public void getFailContent(String result) {
                        ToastFactory.getToast(activity, "收藏失败").show();
                    }

                });
            }
        } else {
            Toast.makeText(XinWenDetailsActivity.this, "您还没有登录,请登录后重试", Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initView(ContentData contentData) {

        //分享界面
        uShare = new UmengSharePopupwindow(this);
        // This activity is the share listener, so onResult, onError and onCancel receive the share
        // outcome.
        uShare.setUMShareListener(this);
        mNewsManage = NewsManage.getManage(application.getSQLHelper());
        scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
        // Caches the scroll view's only child the first time. doOnBorderListener uses it to
        // measure the full content height.
        if (contentView == null) {
            contentView = scrollView.getChildAt(0);
        }
        toTopBtn = (ImageButton) findViewById(R.id.top_btn);
        toTopBtn.setOnClickListener(this);

        // Detects when a fling ends. On finger lift a message is posted after 5 ms, and each
        // message compares the current scrollY with the last sample. Example: samples 300, 410,
        // 455, 455 re-post three times, then call handleStop on the fourth.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            private int lastY = 0;
            // Used as the message's what code, so the handler acts only on the messages this
            // listener posts.
            private int touchEventId = -9983761;

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;

                    if (msg.what == touchEventId) {
                        if (lastY == scroller.getScrollY()) {
                            handleStop(scroller);
                        } else {
                            handler.sendMessageDelayed(
                                    handler.obtainMessage(touchEventId, scroller), 5);
                            lastY = scroller.getScrollY();
                        }
                    }
                }
            };

            public boolean onTouch(View v, android.view.MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.sendMessageDelayed(
                            handler.obtainMessage(touchEventId, v), 5);
                }
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                // normally.
                return false;
            }

            private void handleStop(Object view) {
                ScrollView scroller = (ScrollView) view;
                scrollY = scroller.getScrollY();
                // Records the settled offset, then decides whether the back-to-top button should
                // appear.
                doOnBorderListener();
            }
        });
        write_comment = (TextView) findViewById(R.id.write_comment);
        collect = (ImageView) findViewById(R.id.collect);
        setting = (ImageView) findViewById(R.id.detail_setting);
        shared = (ImageView) findViewById(R.id.shared);
        more_pinglun = (TextView) findViewById(R.id.more_pinglun);

        webView = (WebView) findViewById(R.id.webview);
        // JavaScript must be on for the javascript: URL in addImageClickListner and for the
        // imagelistner bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        listView = (ListView) findViewById(R.id.clist);
        listView.setVisibility(View.GONE);
        pinglun_layout = (LinearLayout) findViewById(R.id.pinglun_layout);
        detail_foot_layout = (LinearLayout) findViewById(R.id.detail_foot_layout);
        state = NetUtil.getNetworkState(activity);

        if (webView != null) {
            webSettings = webView.getSettings();
            //设置支持缩放
            webSettings.setSupportZoom(true);
            //设置优先使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            //设置文字大小
            //获取之前存储的大小
            wordSize = (String) SharePreferences.get(this, "wordSize", "NORMAL");
            if("SMALLEST".equals(wordSize)){
                webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
            }else if("SMALLER".equals(wordSize)) {
                webSettings.setTextSize(WebSettings.TextSize.SMALLER);
            }else if("NORMAL".equals(wordSize)){
                webSettings.setTextSize(WebSettings.TextSize.NORMAL);
            }else if("LARGER".equals(wordSize)){
                webSettings.setTextSize(WebSettings.TextSize.LARGER);
            }else if("LARGEST".equals(wordSize)){
                webSettings.setTextSize(WebSettings.TextSize.LARGEST);
            }
            Log.e("wordSize",wordSize.toString());
            webView.getSettings().setJavaScriptEnabled(true);
            String content = contentData.getContent();

            String keyword = contentData.getKeyword();
            // Splits on commas: "a,b,c" adds "a" and "b" inside the loop, then "c" after it. An
            // empty string gives one empty keyword, and a trailing comma gives an empty last
            // entry.
            while (keyword.contains(",")){
                int comma=keyword.indexOf(",");
                String part = keyword.substring(0, comma);
                keywords.add(part);
                keyword = keyword.substring(comma+1,keyword.length());
            }
            keywords.add(keyword);
            String title = contentData.getTitle();
            String time = contentData.getPubtime();
            String source = contentData.getSource();
            content.replaceAll(".jpg/", ".jpg");
            // The asset template holds the #CONTENT#, #TITLE#, #SOURCE# and #TIME# placeholders
            // and a <!--KEYWORD--> marker.
            html = ReadFromFile.getFromAssets(this, "xhwDetailedView.html");

            // null, an empty string and the literal "null" all count as missing, and the
            // placeholder is then removed.
            if (content != null && !"".equals(content) && !"null".equals(content)) {
                html = html.replace("#CONTENT#", content);
            } else html = html.replace("#CONTENT#", "");
            if (title != null && !"".equals(title) && !"null".equals(title)) {
                html = html.replace("#TITLE#", title);
            } else {
                // replaceAll takes a regex, but #TITLE# has no special characters, so it acts like
                // replace.
                html = html.replaceAll("#TITLE#", "");
            }
            // Source and time are joined with " | " only when both are present. Example: source
            // "X" and time "T" give "X | T", while source alone gives just "X".
            if (source != null && !"".equals(source) && !"null".equals(source)) {
                if (time != null && !"".equals(time) && !"null".equals(time)) {
                    html = html.replace("#SOURCE#", source+" | ");
                    html = html.replace("#TIME#", time);
                }else {
                    html = html.replace("#SOURCE#", source);
                    html = html.replaceAll("#TIME#", "");
                }
            }else {
                if (time != null && !"".equals(time) && !"null".equals(time)) {
                    html = html.replace("#TIME#", time);
                } else {
                    html = html.replaceAll("#TIME#", "");
                }
                html = html.replaceAll("#SOURCE#", "");
            }

            String index = "<!--KEYWORD-->";
            // Link template inserted after the marker. Each inserted copy carries its own marker,
            // and its digit 1 is renumbered by getHtml.
            String str_index = " <a href=\"#\" target=\"_blank\">#KEYWORD1#</a><!--KEYWORD-->";
            // Inserts links numbered 2 through n. Example: keywords [a, b] add one #KEYWORD2#
            // link, and the loop below turns #KEYWORD1# and #KEYWORD2# into "#a" and "#b".
            getHtml(str_index, index, keywords.size());
            for (int i = 1; i < keywords.size() + 1; i++) {
                Log.e("#KEYWORD" + i + "#", (i - 1) + "#" + keywords.get(i - 1));
                // The closing '#' keeps #KEYWORD1# from matching inside #KEYWORD10#. The added '#'
                // prefix is what hrefto strips before searching.
                html = html.replace("#KEYWORD" + i + "#", "#" + keywords.get(i - 1));
            }
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            // The name "imagelistner" must match window.imagelistner in the injected script.
            webView.addJavascriptInterface(new JavascriptInterface(
                    XinWenDetailsActivity.this), "imagelistner");
            // The client reveals the related list and the comment area, and injects the click
            // script, once loading finishes.
            webView.setWebViewClient(new MyWebViewClient());
        }

        hotCommentAdapter = new HotCommentAdapter(dataList, XinWenDetailsActivity.this);
        XinWenRlvcListAdapter adapter = new XinWenRlvcListAdapter(activity,
                rlvcs);
        // The related list is filled from rlvcs, which initData completes before calling initView.
        listView.setAdapter(adapter);
        XinWenPingLunActivity.setListViewHeightBasedOnChildren(listView);
        listView.setOnItemClickListener(this);

        //评论框点击
        write_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //没有登录显示dialog选择（登录）
                if (uid.isEmpty() || "".equals(uid)) {
                    showStartDialog();
                } else {
                    // The constructor takes the activity and the SDK topic id and must run before
                    // the static show and input-method calls.
                    new PingLunDialog(activity, CySDKUtil.TOPIC_ID);
                    PingLunDialog.showChangeDialog();
                    PingLunDialog.popupInputMethodWindow();
                }
            }
        });
        //更多评论点击
        more_pinglun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XinWenDetailsActivity.this,
                        XinWenPingLunActivity.class);
                intent.putExtra("id", docId);
                intent.putExtra("url", docUrl);
                startActivity(intent);
            }
        });
        //收藏按钮点击
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCollectStatus();
            }
        });

        //字体大小设置
        setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is built once and reused, so later opens keep the seek bar where it
                // was last left.
                if(fontDialog==null){
                    changeFont();
                }
                // Dims the window while the popup is open; the popup's dismiss listener restores
                // full opacity.
                setAlpha(0.7f);
                fontDialog.showAtLocation(getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);

            }
        });
        //后退按钮点击
        onback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //分享按钮
        shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share parameters are filled at tap time from the values initData stored.
                uShare.initShareParam(shareTitle,shareContent,shareImag,shareUrl);
                uShare.showPopupwindow();
                View textEntryView = LayoutInflater.from(activity).inflate(R.layout.xinwen_activity_news_detailes, null);
                uShare.showAtLocation(textEntryView.findViewById(R.id.relate_news_detail_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * ListView点击对应新闻时进行的数据传递
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens another instance of this screen for the tapped related article. The "rlvc" extra
        // makes that page hide its comment area in onPageFinished. The id parameter shadows the
        // field, and the article id comes from rlvcs.
        Intent intent = new Intent(activity, XinWenDetailsActivity.class);
        intent.putExtra("id", rlvcs.get(position).getId());
        intent.putExtra("rlvc", "rlvc");
        startActivity(intent);
    }

    /**
     * 查找第index个"src="的位置
     */
    public int getCharacterPosition(StringBuffer string, int index) {
        // Counts matches of "src=" and stops at the index-th. Example: in "a src=x b src=y" with
        // index 2 it returns the start of the second match. With fewer matches, or an index of 0
        // or less, find ends false and start() throws IllegalStateException.
        Matcher srcMatcher = Pattern.compile("src=").matcher(string);
        int mIdx = 0;
        while (srcMatcher.find()) {
            mIdx++;
            if (mIdx == index) {
                break;
            }
        }
        return srcMatcher.start();
    }


    // Shows the collect_done layout as a long, centred custom toast.
    public void getCollectToast(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.collect_done, null);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(v);
        toast.show();
    }


    private void doOnBorderListener() {
        // 底部
        if (contentView != null && contentView.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
            toTopBtn.setVisibility(View.VISIBLE);
        } else if (scrollView.getScrollY() != 0 && scrollView.getScrollY() > 30) {  // 上滑

            toTopBtn.setVisibility(View.VISIBLE);

        }
    }

    // Changes the alpha of the whole activity window through its layout attributes.
    public void setAlpha(float alpha){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 字体大小dialog<br>
     *     seek滑动条，根据不同的大小，切换图片资源
     */
    public void  changeFont(){
        View root = getLayoutInflater().inflate(R.layout.dialog_change_font, null);
        // The popup spans the full display width and wraps its content height.
        fontDialog = new PopupWindow(root,
                getWindowManager().getDefaultDisplay().getWidth(),
                WindowManager.LayoutParams.WRAP_CONTENT);
        seek  = (SeekBar) root.findViewById(R.id.sk_font);
        img1 = (ImageView) root.findViewById(R.id.img1);
        img2 = (ImageView) root.findViewById(R.id.img2);
        img3 = (ImageView) root.findViewById(R.id.img3);
        img4 = (ImageView) root.findViewById(R.id.img4);
        img5 = (ImageView) root.findViewById(R.id.img5);
        // Maps the saved size to the five seek stops 0, 25, 50, 75 and 100, and hides the marker
        // image for the chosen stop.
        if("SMALLEST".equals(wordSize)){
            seek.setProgress(0);
            img1.setVisibility(View.INVISIBLE);
        }else if("SMALLER".equals(wordSize)){
            seek.setProgress(25);
            img2.setVisibility(View.INVISIBLE);
        }else if("NORMAL".equals(wordSize)){
            seek.setProgress(50);
            img3.setVisibility(View.INVISIBLE);
        }else if("LARGER".equals(wordSize)){
            seek.setProgress(75);
            img4.setVisibility(View.INVISIBLE);
        }else if("LARGEST".equals(wordSize)){
            seek.setProgress(100);
            img5.setVisibility(View.INVISIBLE);
        }
        // The listener is attached after setProgress, so placing the bar at the saved stop does
        // not trigger a size change.
        seek.setOnSeekBarChangeListener(this);
        fontDialog.setFocusable(true);
        fontDialog.setOutsideTouchable(true);
        // The background drawable, together with focusable and outside-touchable, lets a tap
        // outside dismiss the popup.
        fontDialog.setBackgroundDrawable(new BitmapDrawable(getResources()));
        fontDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1f);
            }});
    }
//友盟分享
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastFactory.getToast(this, share_media+"分享成功").show();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        ToastFactory.getToast(this, share_media+"失败").show();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastFactory.getToast(this, share_media+"取消").show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Snaps the bar to the nearest stop: 0–13 gives 0, 13–37 gives 25, 38–62 gives 50, 63–87
        // gives 75, and 88–100 gives 100. seekProgress is read once, so at exactly 13 both of the
        // first two blocks run and the result is SMALLER at 25.
        int seekProgress = seek.getProgress();
        if(0 <= seekProgress && seekProgress <= 13){
            img1.setVisibility(View.INVISIBLE);
            img2.setVisibility(View.VISIBLE);
            img3.setVisibility(View.VISIBLE);
            img4.setVisibility(View.VISIBLE);
            img5.setVisibility(View.VISIBLE);
            webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
            // Setting progress from inside the listener calls it again with the snapped value.
            // That call matches the same block, and setting the same value again does not notify.
            seek.setProgress(0);
            RedrawLoop redrawLoop = new RedrawLoop();
            // Interrupts the previous redraw thread before starting a new one.
            if (fontThread != null) fontThread.interrupt();
            fontThread = new Thread(redrawLoop);
            fontThread.start();
            // Saved so that the next initView and changeFont start from this size.
            SharePreferences.set(this,"wordSize","SMALLEST");
        }
        if(13 <= seekProgress && seekProgress <= 37){
            img2.setVisibility(View.INVISIBLE);
            img1.setVisibility(View.VISIBLE);
            img3.setVisibility(View.VISIBLE);
            img4.setVisibility(View.VISIBLE);
            img5.setVisibility(View.VISIBLE);
            webSettings.setTextSize(WebSettings.TextSize.SMALLER);
            seek.setProgress(25);
            RedrawLoop redrawLoop = new RedrawLoop();
            if (fontThread != null) fontThread.interrupt();
            fontThread = new Thread(redrawLoop);
            fontThread.start();
            SharePreferences.set(this,"wordSize","SMALLER");
        }
        if(37 < seekProgress && seekProgress <= 62){
            img3.setVisibility(View.INVISIBLE);
            img1.setVisibility(View.VISIBLE);
            img2.setVisibility(View.VISIBLE);
            img4.setVisibility(View.VISIBLE);
            img5.setVisibility(View.VISIBLE);
           webSettings.setTextSize(WebSettings.TextSize.NORMAL);
            seek.setProgress(50);
            RedrawLoop redrawLoop = new RedrawLoop();
            if (fontThread != null) fontThread.interrupt();
            fontThread = new Thread(redrawLoop);
            fontThread.start();
            SharePreferences.set(this,"wordSize","NORMAL");
        }
        if(62 < seekProgress && seekProgress <=87){
            img4.setVisibility(View.INVISIBLE);
            img1.setVisibility(View.VISIBLE);
            img2.setVisibility(View.VISIBLE);
            img3.setVisibility(View.VISIBLE);
            img5.setVisibility(View.VISIBLE);
            webSettings.setTextSize(WebSettings.TextSize.LARGER);
            seek.setProgress(75);
            RedrawLoop redrawLoop = new RedrawLoop();
            if (fontThread != null) fontThread.interrupt();
            fontThread = new Thread(redrawLoop);
            fontThread.start();
            SharePreferences.set(this,"wordSize","LARGER");
        }
        if(87 < seekProgress && seekProgress <= 100){
            img5.setVisibility(View.INVISIBLE);
            img1.setVisibility(View.VISIBLE);
            img2.setVisibility(View.VISIBLE);
            img3.setVisibility(View.VISIBLE);
            img4.setVisibility(View.VISIBLE);
            webSettings.setTextSize(WebSettings.TextSize.LARGEST);
            seek.setProgress(100);
            RedrawLoop redrawLoop = new RedrawLoop();
            if (fontThread != null) fontThread.interrupt();
            fontThread = new Thread(redrawLoop);
            fontThread.start();
            SharePreferences.set(this,"wordSize","LARGEST");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    // Posts an invalidate of the detail layout every 100 ms until interrupted. postInvalidate may
    // be called off the UI thread.
    class RedrawLoop implements Runnable {
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {

                    // sleep clears the interrupt flag when it throws, so the flag is set again for
                    // the loop test. One more invalidate is posted before the loop exits.
                    Thread.currentThread().interrupt();

                }
                relate_news_detail_layout.postInvalidate();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Interrupts the redraw thread so it stops posting invalidates once the screen is gone.
        if (fontThread != null) fontThread.interrupt();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        /*
         * 点击返回头部
         */
            case R.id.top_btn:
                // The scroll is posted so that it runs after any pending layout of the scroll
                // view. The button is hidden until the next stop past the threshold.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
                toTopBtn.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super has finished the activity and applies the slide animations to that
        // exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeps the default handling for link navigation.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // The related list and the progress bar change only after the page has loaded. The
            // click script must also run now, because the img and a nodes exist only after
            // loading.
            listView.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            addImageClickListner();

            // A page opened from the related list has "rlvc" and hides the comment area; every
            // other page shows it.
            if ("rlvc".equals(rlvc)) {
                pinglun_layout.setVisibility(View.GONE);
            } else {
                pinglun_layout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share API so platform callbacks reach this activity's share
        // listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // Adds an onclick to every img and a node. An image passes its src to openImage, and a link
    // passes its text to hrefto, through the bridge named in initView.
    private void addImageClickListner() {
        // 遍历所有的img和a节点并添加onclick函数，点击时调用本地java接口
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "var objs2 = document.getElementsByTagName(\"a\"); "
                + "for(var i=0;i<objs.length;i++)  "
                + "{    "

                + "objs[i].onclick=function()      " + "{          "
                + "window.imagelistner.openImage(this.src,i);      }  "
                + "}"
                + "for(var j=0;j<objs2.length;j++)  "
                + "{    "
                + "objs2[j].onclick=function()      "
                + "{          "
                + "window.imagelistner.hrefto(this.innerText,j);      }  "
                + "}"
                + "})()");
    }

    // js通信接口
    public class JavascriptInterface {

        /**
         * Context used to start the image pager.
         */
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * The annotation is what exposes this method to page script. Bridge calls arrive on a
         * thread other than the UI thread.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img, int j) {
            int position = 0;
            // The position is the last index whose src equals the tapped image, and 0 if none
            // match. Example: picurls [a, b, a] and a tap on a give 2. The second argument is not
            // used.
            if (picurls != null && picurls.length> 0) {
                for (int i = 0; i < picurls.length; i++) {
                    if (img.equals(picurls[i])) {
                        position = i;
                    }
                }
                Intent intent = new Intent(context, XinWenImagePagerActivity.class);
                intent.putExtra("image_urls", picurls);
                intent.putExtra("image_index", position);
                intent.putExtra("image_title", "");
                intent.putExtra("image_time", "");
                intent.putExtra("image_msg", piccounts);
                intent.putExtra("image_name", picnames);
                intent.putExtra("classify", "zw");
                // Passes the article id, the collected flag and the share data so the pager can
                // collect and share the same article.
                intent.putExtra("id", id);
                intent.putExtra("status", status);
                intent.putExtra("shareUrl",shareUrl);
                intent.putExtra("shareContent", shareContent);
                intent.putExtra("shareImg",shareImag);
                context.startActivity(intent);
            }
        }

        @android.webkit.JavascriptInterface
        public void hrefto(String keyword, int id) {
            Log.e("sssssssssssssss", "搜索+" + keyword + id);
            // Drops the leading '#' that initView added: "#sports" becomes "sports". Link text
            // with fewer than one character makes substring throw.
            keyword = keyword.substring(1, keyword.length());
            // The int id parameter shadows the field, and the search is opened only when keywords
            // is non-empty.
            if (keywords != null && keywords.size() > 0) {
                Intent intent = new Intent(XinWenDetailsActivity.this, XinWenSearchActivity.class);
                intent.putExtra("searchword",keyword);
                startActivity(intent);
            }
        }
    }

    // Template text loaded in initView and rewritten in place by the replace calls and getHtml
    // before it is loaded.
    private String html;

    public void getHtml(String str_change, String index, int count) {
        // Computed once, so every copy is inserted right after the original last marker. Copies
        // inserted later land before earlier ones.
        int position = html.lastIndexOf(index);
        // Inserts count-1 copies, from count down to 2, which leaves them in ascending order.
        // Example: count 3 inserts the #KEYWORD3# link and then the #KEYWORD2# link before it.
        // With a count of 0 or 1 nothing is inserted.
        for (int i = count; i > 1; i--) {
            StringBuilder sb = new StringBuilder(html);
            // Renumbers every '1' in the template to i for the insert, then the next line turns it
            // back into 1 for the next pass. Example: i=3 inserts #KEYWORD3#.
            str_change = str_change.replaceAll("1", i + "");
            sb.insert(index.length() + position, str_change);
            str_change = str_change.replaceAll(i + "", "1");
            html = sb.toString();
        }
    }

}
