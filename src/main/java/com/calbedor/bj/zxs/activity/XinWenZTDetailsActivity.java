/*
 * Shows one news article or special-topic page in a WebView, with a list of related items and a
 * bar for comments, collecting, font size and sharing. onCreate reads the intent extras. For the
 * "zt" type it calls initData, which posts a request, fills the related-item list, the content
 * fields, the picture arrays and the share fields, and only then calls initView. Other types call
 * initView at once and hide the comment block. initView binds every view and listener and loads
 * isLink into the WebView when it is an http(s) address. The font-size popup, the share popup and
 * the collect toggle then change state (wordSize, status) from user clicks.
 */
package com.calbedor.bj.zxs.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
 * 文章详情界面 专题
 */
@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class XinWenZTDetailsActivity extends BaseActivity implements UMShareListener, View.OnClickListener,
		SeekBar.OnSeekBarChangeListener,AdapterView.OnItemClickListener{
    public static String [] title={"不错不错","很好很好","很精彩","不错不错"};
    public static String [] info={"2016-06-23","2016-06-24","2016-06-25","2016-06-27"};

    private String type;
	private ListView listView;
	private WebView webView;
    private WebSettings webSettings;
    int state;
    public static long topic_id;

	private ProgressDialog progressDialog;

	private ProgressBar mProgress;

	private LinearLayout detail_foot_layout;
	private ObservableScrollView scrollView;
	private ImageButton toTopBtn;
	private View contentView;
	private UmengSharePopupwindow uShare;
	private TextView write_comment;
	private ImageView collect;
	private TextView more_pinglun;
	private ImageView shared;
	private ImageView setting;

	private Handler mControlHandler = new Handler();
	ProgressDialog dialog = null;
	private List<HotCommentDataBean> dataList = new ArrayList<HotCommentDataBean>();
	private HotCommentAdapter hotCommentAdapter;
    private ArrayList<DataRlvc> rlvcs = new ArrayList<DataRlvc>();
    private ArrayList<DataPics> pics = new ArrayList<DataPics>();
    private ContentData contentData = new ContentData();
	private String docid;
    private NewsManage mNewsManage;
	private JSONObject wcmjson;

    private String url;
	private String id;
	private String token;
	private String uid;
	private String status;

    private String shareImag;
	private String shareTitle;
	private String shareUrl;
	private String shareContent;
	private String rlvc;
	private String commentsNum;
	String news;
	private ImageView onback;
	private String html;
	private TextView tvCommentNum;
	private LinearLayout pinglun_layout;
	private RelativeLayout relate_video;
	private RelativeLayout surface_stop_view;
	private int scrollY = 0;
	private String docId="";
	private String docUrl="";
	private PopupWindow fontDialog;
	private SeekBar seek;
	private String wordSize;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;
	private ImageView img5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setWindowStatusBarColor(this, R.color.zxs_fragment_item_time);
		setContentView(R.layout.xinwen_activity_news_detailes);
		setNeedBackGesture(true);
		surface_stop_view=(RelativeLayout) findViewById(R.id.surface_stop_view);
		surface_stop_view.setVisibility(View.GONE);
		relate_video=(RelativeLayout) findViewById(R.id.surface_viewLyout);
		relate_video.setVisibility(View.GONE);
		mProgress = (ProgressBar) findViewById(R.id.progress_bar);
		// User id and token are read only once here, so the comment button's login check sees the
		// value from when the activity was created.
		this.uid = SharePreferences.getUserId(activity, "").toString();
		this.token = SharePreferences.getToken(activity, "").toString();
		Intent intent_topic=getIntent();
		id = intent_topic.getStringExtra("id");
		rlvc=intent_topic.getStringExtra("rlvc");
		isLink = intent_topic.getStringExtra("isLink");
		type = intent_topic.getStringExtra("type");
		// docId is the same "id" extra and is kept apart only to build the comment-topic address
		// below and to pass to the comments screen.
		docId=getIntent().getStringExtra("id");
		docUrl="http://dw.chinanews.com/chinanews/newsContent.json?id="+docId+"&user=2&pageSize=3";
		url="http://dw.chinanews.com/chinanews/newsContent.json";
        onback = (ImageView) findViewById(R.id.onback);
        onback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		// Order matters: the "zt" path must not touch collect, which is null until initView runs
		// inside the response callback; the other path builds views first and then hides the
		// comment block.
		if("zt".equals(type)){
			initData();
		}else{

			initView();
			pinglun_layout.setVisibility(View.GONE);
		}
		// Runs on both paths, right after the views or the request were started, with the same id
		// and address that the more-comments button later forwards.
		CySDKUtil.getTopic_id(activity,docId,docUrl);
	}


	// Fetches the article with user (only when logged in), id and a page size of 3, then parses
	// the reply in the callback. initView is called from the success callback, so no view bound in
	// initView exists before a successful reply; on failure only a log line is written and the
	// screen stays without content views.
	private void initData() {
		String user;
		RequestParams params = new RequestParams();
		user = SharePreferences.getUserId(this, "");
		if( user!=null && !"".equals(user)){
			params.addBodyParameter("user", user);
		}
		params.addBodyParameter("id", id);
		params.addBodyParameter("pageSize","3");
		XutilsRequestUtil.requestParamsData(params, url, new CallBackResponseContent() {
			@Override
			public void getResponseContent(String result) throws Exception {
				JSONObject json = new JSONObject(result);
                XinWenDetailBeans beans = new XinWenDetailBeans();
				// The raw text is checked before getJSONArray, because getString and getJSONArray
				// throw JSONException when the key is absent; a JSON null reads back as the text
				// "null", which is why that string is also excluded.
				if(result.contains("dataRlvc")){
					if(json.getString("dataRlvc")!=null && !"".equals(json.getString("dataRlvc")) && !"null".equals(json.getString("dataRlvc"))){
						JSONArray arry = json.getJSONArray("dataRlvc");
						// Each related entry needs all fourteen keys, since getString throws on
						// any missing one and aborts the whole callback before initView runs.
						for (int i = 0; i < arry.length(); i++) {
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
						// initView() has not run yet on this path
						if (pinglun_layout == null) {
							pinglun_layout = (LinearLayout) findViewById(R.id.pinglun_layout);
						}
						// The list cannot be null here; it is empty only when the server sent an
						// empty array, in which case the comment block is hidden.
						if(rlvcs==null || rlvcs.size()==0){
							Log.e("aaaaaaaaaaaaa==0", "00000000000000");
							pinglun_layout.setVisibility(View.GONE);
						}else{
							Log.e("aaaaaaaaaaaaa==0", "111111111111");
							pinglun_layout.setVisibility(View.VISIBLE);
						}
					}
				}
				// "data" is required: a reply without it throws here, and neither the content nor
				// the views are set up.
				JSONObject objectContent = new JSONObject(json.getString("data"));
				contentData.setPubtime(objectContent.getString("pubtime"));
				contentData.setTitle(objectContent.getString("title"));
				shareTitle=objectContent.getString("title");
				shareContent=objectContent.getString("title");
				contentData.setPicture(objectContent.getString("picture"));
				shareImag=objectContent.getString("picture");
				contentData.setSource(objectContent.getString("source"));
				contentData.setContent(objectContent.getString("content"));
				contentData.setIsCollect(objectContent.getString("isCollect"));
				contentData.setKeyword(objectContent.getString("keyword"));
				contentData.setVideo(objectContent.getString("video"));
				contentData.setIsLink(objectContent.getString("isLink"));
				// The same isLink value serves as the share target and, through the isLink field,
				// as the page that initView loads into the WebView.
				shareUrl = objectContent.getString("isLink");

				isLink = objectContent.getString("isLink");
				if (objectContent.getString("dataPics") != null && !"".equals(objectContent.getString("dataPics")) && !"null".equals(objectContent.getString("dataPics"))) {

					JSONArray arry_pic = objectContent.getJSONArray("dataPics");
					// The three arrays are parallel: index i holds src, alt and titlePic of the
					// same picture, which openImage relies on when it passes them to the image
					// pager.
					picurls = new String[arry_pic.length()];
					piccounts = new String[arry_pic.length()];
					picnames = new String[arry_pic.length()];
					Log.e("arry_pic", arry_pic.length() + "******");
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
				wcmjson = objectContent;
				// initView must come before the collect icon is set, because it assigns collect.
				initView();
				// Only the exact text "Y" counts as collected; anything else, including "null",
				// shows the off icon and stores "N".
				if ("Y".equals(contentData.getIsCollect())) {
					collect.setImageResource(R.drawable.detail_collect_on);
					status = "Y";
				} else {
					collect.setImageResource(R.drawable.detail_collect_off);
					status = "N";
				}

			}
			@Override
			public void getFailContent(String result) {
				Log.e("ERROR：", "请求数据不成功");

			}
		});

	}

	// Set from the intent in onCreate and overwritten by the server reply in initData; initView
	// loads it only if isWebUrl accepts it.
	private String isLink;

	// Toggles the collected state on the server: with status "Y" it sends isCollect "N", otherwise
	// "Y". A status still null, before any reply, therefore counts as not collected. status and
	// the icon change only when msgcode is "0", so a failed request leaves the local state as it
	// was. Without a stored user id, only a toast is shown.
	private void setCollectStatus() {
		Log.e("点击收藏", "点击收藏");
		String user;
		user = SharePreferences.getUserId(this, "");
		if( user!=null && !"".equals(user)){
			Log.e( "已经登录", "没有登录" );
			if (("Y").equals(this.status)) {
				RequestParams params = new RequestParams();

				params.addBodyParameter("user", user);
				params.addBodyParameter("id", id);
				params.addBodyParameter("isCollect", "N");
				params.addBodyParameter("classify", "zw");
				XutilsRequestUtil.requestParamsData(params, "http://dw.chinanews.com/chinanews/setCollect.json", new CallBackResponseContent() {
					@Override
					public void getResponseContent(String result) throws Exception {
						JSONObject jsonObject = new JSONObject(result);
						if("0".equals(jsonObject.getString("msgcode"))){
							Toast.makeText(XinWenZTDetailsActivity.this, "取消收藏成功",Toast.LENGTH_LONG).show();
							XinWenZTDetailsActivity.this.status = "N";
							collect.setImageResource(R.drawable.detail_collect_off);
						}else{
							ToastFactory.getToast(XinWenZTDetailsActivity.this.activity, "取消收藏失败").show();
						}
					}
					@Override
					public void getFailContent(String result) {
						ToastFactory.getToast(XinWenZTDetailsActivity.this.activity, "取消收藏失败").show();
					}
				});


			} else {
				RequestParams params = new RequestParams();
				params.addBodyParameter("user", user);
				params.addBodyParameter("id", id);
				params.addBodyParameter("isCollect", "Y");
				params.addBodyParameter("classify", "zw");

				XutilsRequestUtil.requestParamsData(params, "http://dw.chinanews.com/chinanews/setCollect.json", new CallBackResponseContent() {
					@Override
					public void getResponseContent(String result) throws Exception {
						Log.e("result", result + "*************************8");
						JSONObject jsonObject = new JSONObject(result);
						if ("0".equals(jsonObject.getString("msgcode"))) {
							Toast.makeText(XinWenZTDetailsActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
							XinWenZTDetailsActivity.this.status = "Y";
							collect.setImageResource(R.drawable.detail_collect_on);
						} else {
							ToastFactory.getToast(XinWenZTDetailsActivity.this.activity, "收藏失败").show();
						}
					}
					@Override
					public void getFailContent(String result) {
						ToastFactory.getToast(XinWenZTDetailsActivity.this.activity, "收藏失败").show();
					}
				});
			}
		}else{
			Toast.makeText(XinWenZTDetailsActivity.this, "您还没有登录,请登录后重试",Toast.LENGTH_LONG).show();
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled","JavascriptInterface" })
	private void initView() {
		uShare = new UmengSharePopupwindow(this);
		uShare.setUMShareListener(this);

        mNewsManage = NewsManage.getManage(application.getSQLHelper());


		scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
		// contentView is the scroll view's single child, whose measured height doWOnBorderListener
		// compares with the scroll offset to detect the bottom.
		if (contentView == null) {
			contentView = scrollView.getChildAt(0);
		}
		toTopBtn = (ImageButton) findViewById(R.id.top_btn);
		toTopBtn.setOnClickListener(this);
		// After a finger lift, this handler polls the scroll offset every 5 ms until two samples
		// match, then treats the scroll as stopped. Example: a fling reading 400, 520, 560, 560
		// calls handleStop on the fourth poll. onTouch returns false, so the scroll view still
		// handles the touch itself.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			private int lastY = 0;
			private int touchEventId = -9983761;
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					View scroller = (View) msg.obj;
					if (msg.what == touchEventId) {
						if (lastY == scroller.getScrollY()) { // 停止了
							handleStop(scroller);
						} else {
							handler.sendMessageDelayed(
									handler.obtainMessage(touchEventId, scroller),
									5);
							lastY = scroller.getScrollY();
						}
					}
				}
			};

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.sendMessageDelayed(
							handler.obtainMessage(touchEventId, v), 5);
				}
				return false;
			}

			private void handleStop(Object view) {
				ScrollView scroller= (ScrollView) view;
				// Stores the final offset in the activity field and then decides whether the
				// back-to-top button shows.
				scrollY = scroller.getScrollY();
				doOnBorderListener();
			}
		});
        write_comment = (TextView) findViewById(R.id.write_comment);

		collect = (ImageView) findViewById(R.id.collect);

		collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("执行点击事件", "执行点击事件");
				setCollectStatus();

			}
		});
		setting=(ImageView) findViewById(R.id.detail_setting);
		shared = (ImageView) findViewById(R.id.shared);
		more_pinglun=(TextView) findViewById(R.id.more_pinglun);


		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);

		listView = (ListView) findViewById(R.id.clist);
		
		pinglun_layout = (LinearLayout) findViewById(R.id.pinglun_layout);
		
		detail_foot_layout = (LinearLayout) findViewById(R.id.detail_foot_layout);


		//获取网络类型
		state = NetUtil.getNetworkState(activity);

        if (webView!=null){
			Log.e("sssssssssssssss","aaaaaaaaaaaaaaaaaaa");

			webSettings = webView.getSettings();
			webSettings.setAllowFileAccess(false);
			webSettings.setSupportZoom(true);
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			// wordSize is stored as a TextSize constant name; an unknown name leaves the WebView's
			// default size. changeFont later maps the same names to seek positions.
			wordSize = (String) SharePreferences.get(this, "wordSize", "NORMAL");
			if("SMALLEST".equals(wordSize)){
				webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
			}else if("SMALLER".equals(wordSize)){
				webSettings.setTextSize(WebSettings.TextSize.SMALLER);
			}else if("NORMAL".equals(wordSize)){
				webSettings.setTextSize(WebSettings.TextSize.NORMAL);
			}else if("LARGER".equals(wordSize)){
				webSettings.setTextSize(WebSettings.TextSize.LARGER);
			}else if("LARGEST".equals(wordSize)){
				webSettings.setTextSize(WebSettings.TextSize.LARGEST);
			}

			webView.getSettings().setJavaScriptEnabled(true);
			// Only http and https links are loaded; a null or other scheme leaves the WebView
			// empty.
			if (isWebUrl(isLink)) {
				webView.loadUrl(isLink);
			}
			// Exposes the JavascriptInterface instance to page scripts under the name
			// "imagelistner", which addImageClickListner's injected script calls.
			webView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");

			webView.setWebViewClient(new XinWenZTDetailsActivity.MyWebViewClient());
			WebSettings.TextSize wordSize = (WebSettings.TextSize) SharePreferences.get(this, "wordSize", WebSettings.TextSize.NORMAL);
			webSettings.setTextSize(wordSize);

		}
		hotCommentAdapter = new HotCommentAdapter(dataList, this);

		// rlvcs is already filled on the "zt" path, since initView runs after parsing; on the
		// other path the list starts empty.
		XinWenRlvcListAdapter adapter=new XinWenRlvcListAdapter(activity,rlvcs);
		listView.setAdapter(adapter);
		// Measures every row so the ListView takes its full height inside the outer ScrollView.
		XinWenPingLunActivity.setListViewHeightBasedOnChildren(listView);
        listView.setOnItemClickListener(this);


		write_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// An empty id or the literal "userId" counts as not logged in.
				if (uid.isEmpty() || uid.equals("userId")) {
					showStartDialog();
				} else {
					// Uses CySDKUtil.TOPIC_ID, which getTopic_id in onCreate is expected to have
					// filled before the user taps.
					PingLunDialog pl=new PingLunDialog(activity,CySDKUtil.TOPIC_ID);
					pl.showChangeDialog();
					pl.popupInputMethodWindow();
				}
			}
		});
		more_pinglun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(XinWenZTDetailsActivity.this, XinWenPingLunActivity.class);
				intent.putExtra("id", docId);
				intent.putExtra("url",docUrl);
				startActivity(intent);
			}
		});
        setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The font popup is built once on first tap and reused; the window is dimmed to
				// 0.7, and the popup's dismiss listener restores full opacity.
				if(fontDialog == null){
					changeFont();
				}
				setAlpha(0.7f);
				fontDialog.showAtLocation(getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,200);
				
			}
		});
        onback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shared.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The share fields are filled only by initData's reply, so on the non-"zt" path
                // they are passed as null.
                uShare.initShareParam(shareTitle,shareContent,shareImag,shareUrl);
                uShare.showPopupwindow();
                LayoutInflater inflater = LayoutInflater.from(activity);
                // A fresh copy of the layout is inflated only to find the anchor view passed to
                // showAtLocation.
                View textEntryView = inflater.inflate(
                        R.layout.xinwen_activity_news_detailes, null);
                uShare.showAtLocation(
                        textEntryView.findViewById(R.id.relate_news_detail_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


            }
        });
	}


	private static boolean isWebUrl(String link) {
		if (link == null) {
			return false;
		}
		String scheme = Uri.parse(link).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	private String[] picurls;
	private String[] picnames;
	private String[] piccounts;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(activity,XinWenZTDetailsActivity.class);
        intent.putExtra("id", rlvcs.get(position).getId());
        intent.putExtra("rlvc","rlvc");
        intent.putExtra("type", "zt");
        startActivity(intent);
    }

    // Bridge object reachable from page JavaScript; only methods marked with the annotation can be
    // called from the page.
    public class JavascriptInterface {

		private Context context;
		public JavascriptInterface(Context context) {
			this.context = context;
		}
		@android.webkit.JavascriptInterface
		public void openImage(String img,int id) {

			int position = 0;

			if (picurls != null && picurls.length>0) {
				for (int i = 0; i < picurls.length; i++) {
					if(img.equals(picurls[i])){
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
				context.startActivity(intent);
			}
		}

		@android.webkit.JavascriptInterface
		public void hrefto(String keyword,int id) {

			Log.e("sssssssssssssss","搜索+" + keyword +id);
			String key=keyword.substring(1,keyword.length());
			Log.e("sssssssssssssss","搜索+" + key +id);

		}
	}
	
	
	// Returns the start offset of the index-th "src=" in the buffer, counting from 1. Example: in
	// "a src=x src=y" with index 2, it returns 8. If index is below 1 or above the number of
	// matches, the loop ends on a failed find and start() throws IllegalStateException.
	public int getCharacterPosition(StringBuffer string, int index) {
		// 这里是获取src的规则
		Pattern srcPattern = Pattern.compile("src=");
		Matcher srcMatcher = srcPattern.matcher(string);
		int mIdx = 0;
		while (srcMatcher.find()) {
			mIdx++;
			if (mIdx == index) { // 第index次出现"src="的位置
				break;
			}

		}
		return srcMatcher.start();
	}

	// Shows the collect_done layout as a centred long toast instead of a text toast.
	public void getCollectToast(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.collect_done,
				null);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(v);

		toast.show();
	}

	/**
	 * 滚动到底部或滚动超过一定距离时显示回到顶部按钮
	 */
	private void doOnBorderListener() {
		// 底部判断
		if (contentView != null
				&& contentView.getMeasuredHeight() <= scrollView.getScrollY()
						+ scrollView.getHeight()) {
			toTopBtn.setVisibility(View.VISIBLE);
		} else if (scrollView.getScrollY() == 0) {
		} else {
			if(scrollView.getScrollY()>30){
				toTopBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	// Builds a cancelable spinner dialog but does not show it; the caller must call show().
	private ProgressDialog getProgressBar() {
		ProgressDialog mypDialog = new ProgressDialog(activity);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置风格
		mypDialog.setMessage("页面加载中，请稍后.."); // 设置提示信息
		mypDialog.setIndeterminate(false); // 是否确定进度
		mypDialog.setCancelable(true); // 是否可以被撤销
		return mypDialog;
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha
	 */
	public void setAlpha(float bgAlpha){  
	    // Changes the alpha of the whole activity window; values below 1 dim the page behind the
	    // font popup.
	    WindowManager.LayoutParams lp = getWindow().getAttributes();  
	    lp.alpha = bgAlpha;  
	    getWindow().setAttributes(lp);  
	}
	
	// Builds the font popup and preselects the seek position for the current wordSize: SMALLEST 0,
	// SMALLER 25, NORMAL 50, LARGER 75, LARGEST 100. The marker image at that position is hidden.
	// Focusable, outside-touchable and a background drawable together let a tap outside close the
	// popup.
	public void changeFont () {
		View root = getLayoutInflater().inflate(R.layout.dialog_change_font, null);
		fontDialog = new PopupWindow(root,getWindowManager().getDefaultDisplay().getWidth(),WindowManager.LayoutParams.WRAP_CONTENT);
		seek = (SeekBar) root.findViewById(R.id.sk_font);
		img1 = (ImageView) root.findViewById(R.id.img1);
		img2 = (ImageView) root.findViewById(R.id.img2);
		img3 = (ImageView) root.findViewById(R.id.img3);
		img4 = (ImageView) root.findViewById(R.id.img4);
		img5 = (ImageView) root.findViewById(R.id.img5);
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

		seek.setOnSeekBarChangeListener(this);
		//设置弹出窗体可点击
		fontDialog.setFocusable(true);
		fontDialog.setOutsideTouchable(true);
		// 要为popWindow设置一个背景才有效
		fontDialog.setBackgroundDrawable(new BitmapDrawable(getResources()));
		//监听菜单的关闭事件
		fontDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				//设置屏幕的背景透明度
				setAlpha(1f);
			}
		});
	}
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
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Snaps the seek bar to the nearest of five stops and saves the matching size name.
		// setProgress fires this listener once more with the stop value, which falls in the same
		// range and changes nothing further. The ranges overlap at 13: a value of 13 first passes
		// the 0 to 13 block, then the 13 to 37 block, ending at SMALLER with progress 25.
		// webSettings must already exist, which initView ensures before the popup can open.
		int seekProgress = seek.getProgress();
		if(0<=seekProgress && seekProgress <=13){
			img1.setVisibility(View.INVISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			img4.setVisibility(View.VISIBLE);
			img5.setVisibility(View.VISIBLE);
			webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
			seek.setProgress(0);
			SharePreferences.set(this,"wordSize","SMALLEST");
		}
		if(13<=seekProgress && seekProgress <=37){
			img2.setVisibility(View.INVISIBLE);
			img1.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			img4.setVisibility(View.VISIBLE);
			img5.setVisibility(View.VISIBLE);
			webSettings.setTextSize(WebSettings.TextSize.SMALLER);
			seek.setProgress(25);
			SharePreferences.set(this,"wordSize","SMALLER");
		}
		if(37<seekProgress && seekProgress <=62){
			img3.setVisibility(View.INVISIBLE);
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img4.setVisibility(View.VISIBLE);
			img5.setVisibility(View.VISIBLE);
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
			seek.setProgress(50);
			SharePreferences.set(this,"wordSize","NORMAL");
		}
		if(62<seekProgress && seekProgress <=87){
			img4.setVisibility(View.INVISIBLE);
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			img5.setVisibility(View.VISIBLE);
			webSettings.setTextSize(WebSettings.TextSize.LARGER);
			seek.setProgress(75);
			SharePreferences.set(this,"wordSize","LARGER");
		}
		if(87<seekProgress && seekProgress <=100){
			img5.setVisibility(View.INVISIBLE);
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			img4.setVisibility(View.VISIBLE);
			webSettings.setTextSize(WebSettings.TextSize.LARGEST);
			seek.setProgress(100);
			SharePreferences.set(this,"wordSize","LARGEST");
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
	    case R.id.top_btn:
	    	// The scroll is posted so it runs after any pending layout pass, then the button is
	    	// hidden until doOnBorderListener shows it again.
	    	scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP); // 滚动到顶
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
        // Applies the slide-out animation after the default back handling finishes the activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

	// Injects a script that gives every img an onclick calling openImage with its src, and every a
	// an onclick calling hrefto with its text. Because i and j are declared with var, each handler
	// passes the final loop count rather than its own index, which is why openImage matches by
	// src. It must run after the page has loaded, or no nodes exist yet.
	private void addImageClickListner() {
		// 遍历所有的img和a节点并添加onclick函数，点击时调用imagelistner的openImage或hrefto方法
		webView.loadUrl("javascript:(function(){" +
				"var objs = document.getElementsByTagName(\"img\"); " +
				"var objs2 = document.getElementsByTagName(\"a\"); " +

				"for(var i=0;"+
				"i<objs.length;i++)  " +
				"{" +
				"    objs[i].onclick=function()  "+
				"    {"+
				"          window.imagelistner.openImage(this.src,i);" +
				"      }" +
				"  }"+
				"for(var j=0;"+
				"j<objs2.length;j++)  " +
				"{" +
				"    objs2[j].onclick=function()  "+
				"    {"+
				"          window.imagelistner.hrefto(this.innerText,j);" +
				"      }" +
				"  }"+

				"})()");
	}


	// Inserts count-1 copies of str_change just after the last occurrence of index in html, with
	// each "1" replaced by i for i from count down to 2. Every copy goes at the same offset, so
	// the later, smaller numbers end up first. Example: count 3, str_change "<p1>" gives
	// "...index<p2><p3>...". The replaceAll back to "1" restores the template for the next pass.
	public void getHtml(String str_change,String index,int count){
		int position =  html.lastIndexOf(index);
		for(int i=count;i>1;i--) {
			StringBuilder sb = new StringBuilder(html);
			str_change = str_change.replaceAll("1", ""+i);
			sb.insert(position+(index.length()), str_change);
			str_change = str_change.replaceAll(""+i, "1");
			html = sb.toString();
		}

	}
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The comment block is hidden for pages opened from the related list (the "rlvc"
			// extra) and shown otherwise, after the progress bar is removed.
			view.getSettings().setJavaScriptEnabled(true);
			mProgress.setVisibility(View.GONE);

			super.onPageFinished(view, url);
			if("rlvc".equals(rlvc)){
				pinglun_layout.setVisibility(View.GONE);
			}else{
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
	
	class RedrawLoop implements Runnable {
		/**
		 * Invalidates the WebView from a worker thread every 100 ms until the thread is
		 * interrupted. The catch restores the interrupt flag so the loop condition sees it,
		 * allowing one more invalidate before exit.
		 */
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				webView.postInvalidate();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the Umeng share API so it can complete a share that returned
		// through another app.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
}
