/*
 * Shows one picture-news article: it fetches the article by id, fills an HTML template with the
 * title, source, time and one block per picture, and renders it in a WebView inside a scroll view.
 * Control starts in onCreate, which reads the id and the related-item flag from the intent and
 * calls getPicMessage; initView and most listener setup run only from that request's success
 * callback, so views such as collect, toTopBtn and webView stay null until the response arrives.
 * The parsed picture URLs, captions and share fields stay in fields that later feed the image
 * pager opened by JavascriptInterface.imgopen, the share popup and the collect toggle. The font
 * popup, top button and related-news list each call back into this activity through the listener
 * interfaces it implements.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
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
import com.calbedor.bj.zxs.bean.DataRlvc;
import com.calbedor.bj.zxs.bean.HotCommentDataBean;
import com.calbedor.bj.zxs.bean.PicDetailBean;
import com.calbedor.bj.zxs.bean.PicList;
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
import com.google.gson.Gson;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own share listener, click listener for the back-to-top button, seek bar
 * listener for the font popup and item listener for the related-news list, so these callbacks all
 * read and write the same fields.
 */
@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class ImgXinWenDetailsActivity extends BaseActivity implements UMShareListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener{

	private ImageView onback;
	// Collect state, "Y" or "N"; static, so every open instance of this activity shares it and the
	// latest response or toggle wins, for example after opening a related article from
	// onItemClick.
	public static String status;
	private String id;
	private String commentsNum;
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private String shareImag;
	private ImageView img1,img2,img3,img4,img5;
	public static 	 String[] title={"不错不错","很好很好","很精彩","不错不错"};
	public static 	 String[] info={"2016-06-23","2016-06-24","2016-06-25","2016-06-27"};
	public static  int[] arrImage={R.drawable.c,R.drawable.bbb,R.drawable.a,R.drawable.b};
	private WebView webView;
	private WebSettings webSettings;
	private LinearLayout pinglun_layout, detail_foot_layout;
	private JSONObject wcmjson;
	public static long topic_id;
	private PopupWindow fontDialog;
	private ProgressDialog progressDialog;
	private int net_state;
	private SeekBar seek;
	private ImageView setting,collect,shared;
	private RelativeLayout surface_stop_view, relate_video;
	private ProgressBar mProgressBar;
	private Handler mControlHandler = new Handler();
	ProgressDialog dialog = null;
	private ImageButton toTopBtn;
	private ObservableScrollView scrollView;
	// First child of the scroll view, cached once in initView; its measured height is compared
	// with the scroll position in doOnBorderListener to detect the bottom.
	private View contentView;
	private TextView write_comment, tvCommentNum, more_pinglun;
	private List<HotCommentDataBean> dataList = new ArrayList<HotCommentDataBean>();
	private HotCommentAdapter hotCommentAdapter;
	private ListView listView;
	// Related articles parsed from the top-level "dataRlvc" array; the related-list adapter and
	// onItemClick both index into it by position.
	private ArrayList<DataRlvc> rlvcs = new ArrayList<DataRlvc>();
	int state;
	private String uid;
	private String token;
	private UmengSharePopupwindow uShare;
	private NewsManage mNewsManage;
	private String rlvc;
	// Last settled scroll offset, written by the touch listener's handleStop before
	// doOnBorderListener runs.
	private int scrollY = 0;
	String news;
	// Page template with #TITLE#, #SOURCE#, #TIME# and two picture blocks whose placeholders end
	// in 1 and 2; initView and getHtml edit this field in place, adding blocks for extra pictures,
	// filling placeholders and removing unused blocks.
	private String html = "\n" +
			"<!DOCTYPE html>\n" +
			"<html>\n" +
			"<head>\n" +
			"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n" +
			"<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge,chrome=1\" />\n" +
			"<script type=\"text/javascript\">  \n" +
			"      var phoneWidth = parseInt(window.screen.width);  \n" +
			"      var phoneScale = phoneWidth / 640;  \n" +
			"      var ua = navigator.userAgent;  \n" +
			"      if (/Android (\\d+\\.\\d+)/.test(ua)) {  \n" +
			"        var version = parseFloat(RegExp.$1);  \n" +
			"        if (version > 2.3) {  \n" +
			"          document.write('<meta name=\"viewport\" content=\"width=640, minimum-scale = ' + phoneScale + ', maximum-scale = ' + phoneScale + ', target-densitydpi=device-dpi\">');  \n" +
			"        } else {  \n" +
			"          document.write('<meta name=\"viewport\" content=\"width=640, target-densitydpi=device-dpi\">');  \n" +
			"        }  \n" +
			"      } else {  \n" +
			"        document.write('<meta name=\"viewport\" content=\"width=640, user-scalable=no, target-densitydpi=device-dpi\">');  \n" +
			"      }  \n" +
			"</script>\n" +
			"<meta name=\"viewport\" content=\"width=640, user-scalable=no, target-densitydpi=device-dpi\">\n" +
			"<title>无标题文档</title>\n" +
			"<link href=\"images/publicStyle.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
			"<link href=\"images/xhwDetailedView.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
			"\n" +
			"</head>\n" +
			"\n" +
			"<body>\n" +
			"<!--mainBox begin-->\n" +
			"<div class=\"mainBox\">\n" +
			"\t<!--mainDetailed begin-->\n" +
			"    <div class=\"mainDetailed\">\n" +
			"\t\t<div class=\"titBox\">\n" +
			"             <h2>#TITLE#</h2>\n" +
			"             <div class=\"sourceBox\"><span>#SOURCE#</span><span>|</span><span>#TIME#</span></div>\n" +
			"        </div>\n" +
			"        <!--contentBox begin-->\n" +
			"         <div class=\"contentBox\">\n" +
			"         \t<img src=\"#IMAGE1#\" />\n" +
			"            <span class=\"pictext\">#IMGSM1#</span>\n" +
			"            <p>\n" +
			"#IMGCONTENT1#\n" +
			"            </p>\n" +
			"\t\t\t<p>\n" +
			"         \t<img src=\"#IMAGE2#\" />\n" +
			"            <span class=\"pictext\">#IMGSM2#</span>\n" +
			"            <p>\n" +
			"#IMGCONTENT2#\n" +
			"            </p>\n" +
			"\t\t\t<p>\n" +
			"         </div>\n" +
			"         <!--contentBox end-->\n" +
			"         \n" +
			"         <!--More reports begin-->\n" +
			"         <div class=\"moreReportsBox\">\n" +
			"         \t<input type=\"button\" value=\"更多报道\" />\n" +
			"            <div class=\"hotWordsBox\">\n" +
			"<a href=\"#\" target=\"_blank\">#管理层</a><a href=\"#\" target=\"_blank\">#独立性</a><a href=\"#\" target=\"_blank\">#万科</a>" +
			"<a href=\"#\" target=\"_blank\">#管理层</a><a href=\"#\" target=\"_blank\">#独立性</a><a href=\"#\" target=\"_blank\">#万科</a>" +
			"<a href=\"#\" target=\"_blank\">#管理层</a><a href=\"#\" target=\"_blank\">#独立性</a><a href=\"#\" target=\"_blank\">#万科</a>" +
			"<a href=\"#\" target=\"_blank\">#管理层</a><a href=\"#\" target=\"_blank\">#独立性</a><a href=\"#\" target=\"_blank\">#万科</a>\n" +
			"            </div>\n" +
			"         </div>\n" +
			"         <!--More reports end-->\n" +
			"    </div>\n" +
			"    <!--mainDetailed end-->\n" +
			"    <div class=\"H18BGf2f2f2\"></div>\n" +
			"    <!--relatedNewsBox begin-->\n" +
			"    \n" +
			"    <!--relatedNewsBox end-->\n" +
			"\n" +
			"</div>\n" +
			"<!--mainBox end-->\n" +
			"</body>\n" +
			"</html>\n";
	private String docid;
	private String docId="";
	// Built in onCreate from the intent id; passed to CySDKUtil.getTopic_id and to the comment
	// list activity together with docId.
	private String docUrl="";
    private String[] piccontents;
	// picurls, piccontents and picnames are parallel arrays with one slot per picture, in the
	// order of "dataPics"; imgopen passes them to the pager, so their indexes have to stay
	// aligned.
	private String[] picurls;
	private String url;
	private List<PicList> mPicList;
	private String[] picnames;
	// Saved text-size name read in initView; changeFont uses it to place the slider and hide the
	// matching marker.
	private String wordSize;
	private String user;
	private String webUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class call comes first; setNeedBackGesture and the status bar colour are set
		// before the views are looked up.
		super.onCreate(savedInstanceState);
		StatusBarUtil.setWindowStatusBarColor(this, R.color.zxs_fragment_item_time);
		setContentView(R.layout.xinwen_activity_news_detailes);
		setNeedBackGesture(true);
		surface_stop_view = (RelativeLayout) findViewById(R.id.surface_stop_view);
		surface_stop_view.setVisibility(View.GONE);
		relate_video = (RelativeLayout) findViewById(R.id.surface_viewLyout);
		relate_video.setVisibility(View.GONE);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		// An empty uid means no login; the comment button checks it to decide between a login
		// prompt and the comment dialog.
		uid = SharePreferences.getUserId(activity, "").toString();
		token = SharePreferences.getToken(activity, "").toString();
		//获取想要传递过来的值
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		rlvc = intent.getStringExtra("rlvc");
		 // Reads the same "id" extra as id; docId is the copy used for docUrl and the comment
		 // screen.
		 docId = getIntent().getStringExtra("id");
		docUrl = "http://api.newsportal.example/portal/newsPicture.json?id="+docId+"&user=2";
		url="http://api.newsportal.example/portal/newsContent.json";
		onback = (ImageView) findViewById(R.id.onback);
		onback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// All content loading starts here; the rest of the screen is wired once the response
		// reaches initView.
		getPicMessage(id);
		CySDKUtil.getTopic_id(activity, docId, docUrl);

	}
	//从服务器获取图片新闻相关内容
public void getPicMessage(String id){
	// The bean is filled in the callback and handed to initView; the share fields and picture
	// arrays are set as side effects along the way.
	final PicDetailBean bean=new PicDetailBean();
	RequestParams params = new RequestParams();
	String userid = SharePreferences.getUserId(this, "");
	// The user parameter is sent only when logged in, so the server can report isCollect for that
	// user.
	if (userid != null && !"".equals(userid)) {
		params.addBodyParameter("user", userid);
	}
	params.addBodyParameter("id", id);
	XutilsRequestUtil.requestParamsData(params, "http://api.newsportal.example/portal/newsPicture.json",
			new CallBackResponseContent() {
				@Override
				public void getResponseContent(String result) throws Exception {
					JSONObject jsonObject=new JSONObject(result);
					JSONObject jsondata=jsonObject.getJSONObject("data");
					//相关图片新闻
					if (jsonObject.optJSONArray("dataRlvc") != null) {
						rlvcs.addAll(Arrays.asList(new Gson().fromJson(jsonObject.getString("dataRlvc"), DataRlvc[].class)));
					}
					// Defaults so that with no pictures picnames is empty and initView gets an
					// empty list; picurls then stays null and imgopen does nothing.
					picnames=new String[0];
					bean.setListPic(new ArrayList<PicList>());
					// optString returns "" for a missing key and "null" for a JSON null, so both
					// cases skip the picture loop.
					if (jsondata.optString("dataPics") != null && !"".equals(jsondata.optString("dataPics")) && !"null".equals(jsondata.optString("dataPics"))) {
						JSONArray array=jsondata.getJSONArray("dataPics");
						mPicList=new ArrayList<PicList>();
						picurls=new String[array.length()];
						piccontents=new String[array.length()];
						picnames=new String[array.length()];
						// Each picture fills the bean and the parallel arrays at the same index i;
						// a missing src, picCount, paging or alt makes getString throw and ends
						// parsing before initView.
						for(int i=0;i<array.length();i++){
							PicList mPic=new PicList();
							JSONObject arrayobj=(JSONObject) array.get(i);
							mPic.setSrc(arrayobj.getString("src"));
							picurls[i]=arrayobj.getString("src");
							mPic.setPicCount(arrayobj.getString("picCount"));
							mPic.setPaging(arrayobj.getString("paging"));
							mPic.setAlt(arrayobj.getString("alt"));
							piccontents[i]=arrayobj.getString("alt");
							mPicList.add(mPic);
						}
						bean.setListPic(mPicList);
					}
					bean.setTitle(jsondata.getString("title"));
					// Every picture gets the article title as its name, one per slot in picnames.
					for (int i=0;i<picnames.length;i++){
						picnames[i]=jsondata.getString("title");
					}
					shareTitle=jsondata.getString("title");
					shareContent=jsondata.getString("title");
					bean.setPubtime(jsondata.getString("pubtime"));
					bean.setSource(jsondata.getString("source"));
					bean.setReadCount(jsondata.getString("readCount"));
					bean.setIsCollect(jsondata.getString("isCollect"));
					bean.setPicture(jsondata.getString("picture"));
					shareImag=jsondata.getString("picture");
					bean.setShareUrl(jsondata.getString("shareUrl"));
					shareUrl=jsondata.getString("shareUrl");
					bean.setSharePicUrl(jsondata.getString("sharePicUrl"));
					// initView must run before the collect icon is set below, because collect is
					// looked up there.
					initView(bean);
					// Only an exact "Y" counts as collected; any other value, including null, sets
					// "N".
					if ("Y".equals(bean.getIsCollect())) {
						status = "Y";
						collect.setImageResource(R.drawable.detail_collect_on);
					} else {
						status = "N";
						collect.setImageResource(R.drawable.detail_collect_off);
					}
				}
				@Override
				public void getFailContent(String result) {
				}
			});
}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initView(PicDetailBean contentData) {
		// Share popup is created here with this activity as its listener, so onResult, onError and
		// onCancel report the outcome.
		uShare = new UmengSharePopupwindow(activity);
		uShare.setUMShareListener(this);
		mNewsManage = NewsManage.getManage(application.getSQLHelper());
		scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
		// Cached only once; later calls keep the first child found.
		if (contentView == null) {
			contentView = scrollView.getChildAt(0);
		}
		toTopBtn = (ImageButton) findViewById(R.id.top_btn);
		toTopBtn.setOnClickListener(this);
		// 手指抬起后轮询滚动位置，滚动停止时再判断是否显示回到顶部按钮
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			private int lastY = 0;

			private int touchEventId = -9983761;

			// Every 5 ms poll compares the current scroll offset with the last one; equal means
			// scrolling has stopped, otherwise it stores the new offset and polls again.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					View scroller = (View) msg.obj;
					if (msg.what == touchEventId) {
						if (lastY == scroller.getScrollY()) {
							handleStop(scroller);
						} else {
							handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 5);
							lastY = scroller.getScrollY();
						}

					}
				}
			};

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Returning false below lets the scroll view still handle the touch; only the
					// lift starts polling.
					handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
				}
				return false;
			}

			// Records the final offset in scrollY and then decides on the top button.
			private void handleStop(Object view) {
				ScrollView scroller = (ScrollView) view;
				scrollY = scroller.getScrollY();
				doOnBorderListener();
			}
		});
		write_comment = (TextView) findViewById(R.id.write_comment);
		collect = (ImageView) findViewById(R.id.collect);
		setting = (ImageView) findViewById(R.id.detail_setting);
		shared = (ImageView) findViewById(R.id.shared);
		more_pinglun = (TextView) findViewById(R.id.more_pinglun);
		webView = (WebView) findViewById(R.id.webview);
		listView = (ListView) findViewById(R.id.clist);
		pinglun_layout = (LinearLayout) findViewById(R.id.pinglun_layout);
		detail_foot_layout = (LinearLayout) findViewById(R.id.detail_foot_layout);
		// The network state is only stored in state; the load below uses the cache-else-network
		// mode whatever it is.
		state = NetUtil.getNetworkState(activity);
		if(webView!=null){
			webSettings=webView.getSettings();
			webSettings.setSupportZoom(true);
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

			// Maps the saved size name onto WebView text sizes; an unknown value leaves the
			// WebView default.
			wordSize = (String) SharePreferences.get(this, "wordSize", "NORMAL");
			if ("SMALLEST".equals(wordSize)) {
				webSettings.setTextSize(TextSize.SMALLEST);
			} else if ("SMALLER".equals(wordSize)) {
				webSettings.setTextSize(TextSize.SMALLER);
			} else if ("NORMAL".equals(wordSize)) {
				webSettings.setTextSize(TextSize.NORMAL);
			} else if ("LARGER".equals(wordSize)) {
				webSettings.setTextSize(TextSize.LARGER);
			} else if ("LARGEST".equals(wordSize)) {
				webSettings.setTextSize(TextSize.LARGEST);
			}
			webView.getSettings().setJavaScriptEnabled(true);
			List<PicList> content=contentData.getListPic();
			String title=contentData.getTitle();
			String time=contentData.getPubtime();
			String source=contentData.getSource();
			// Title, source and time are checked for null, "" and "null"; present values are
			// HTML-escaped so characters such as < and & show as text, absent ones clear the
			// placeholder.
			if(title!=null&&!"".equals(title)&&!"null".equals(title)){

				html=html.replace("#TITLE#",TextUtils.htmlEncode(title));
			}else {
				html=html.replaceAll("#TITLE#","");
			}
			if (source!=null&&!"".equals(source)&&!"null".equals(source)){
				// With both source and time, the source gets a trailing " | " before the time.
				if (time!=null&&!"".equals(time)&&!"null".equals(time)){
					html=html.replace("#SOURCE#", TextUtils.htmlEncode(source)+" | ");
					html=html.replace("#TIME#", TextUtils.htmlEncode(time));
				}else {
					html=html.replace("#SOURCE#", TextUtils.htmlEncode(source));
					html=html.replaceAll("#TIME#", "");
				}


			}else{
				if (time!=null&&!"".equals(time)&&!"null".equals(time)){

					html=html.replace("#TIME#", TextUtils.htmlEncode(time));
				}else {
					html=html.replaceAll("#TIME#", "");
				}

				html=html.replaceAll("#SOURCE#", "");
			}
			// index marks the end of a picture block; str is the exact text of block 1, used as
			// the pattern to copy for extra pictures and to remove unused ones.
			String index="\t\t\t<p>\n";
			String str="         \t<img src=\"#IMAGE1#\" />\n" +
					"            <span class=\"pictext\">#IMGSM1#</span>\n" +
					"            <p>\n" +
					"#IMGCONTENT1#\n" +
					"            </p>\n" +
					"\t\t\t<p>\n";
			// Adds blocks 3 and up before filling, so for 4 pictures the template holds
			// placeholders numbered 1 to 4.
			getHtml(str,index,content.size());
			// Placeholders are 1-based while the list is 0-based, so block i takes picture i-1;
			// captions are cleared and empty alt text clears the content slot.
			for (int i=1;i<=content.size();i++){
				html=html.replace("#IMAGE"+i+"#",TextUtils.htmlEncode(content.get(i-1).getSrc()));
				if (content.get(i-1).getAlt()!=null&&!"".equals(content.get(i-1).getAlt())&&!"null".equals(content.get(i-1).getAlt())){
					html=html.replace("#IMGCONTENT"+i+"#",TextUtils.htmlEncode(content.get(i-1).getAlt()));
				}else {
					html=html.replaceAll("#IMGCONTENT"+i+"#","");
				}
				html=html.replace(("#IMGSM"+i+"#"),"");
			}
			// Removes template blocks with no picture: for 1 picture block 2 is dropped; for 0
			// both blocks are removed because their placeholders are still intact and match str
			// exactly.
			for (int i=content.size()+1;i<=2;i++){
				html=html.replace(str.replace("1",""+i),"");
			}
			// The page is built from a string, so the base URL is null and any relative links in
			// the template are left to the WebView to resolve.
			webView.loadDataWithBaseURL(null, html,
					"text/html", "utf-8",null);
			// The name "imagelistner" must match the object called by the script that
			// addImageClickListner injects.
			webView.addJavascriptInterface(new JavascriptInterface(this),"imagelistner");
			webView.setWebViewClient(new MyWebViewClient());

		}

		hotCommentAdapter = new HotCommentAdapter(dataList, this);
		XinWenRlvcListAdapter rAdapter=new XinWenRlvcListAdapter(activity, rlvcs);
		// rlvcs is already filled by the time initView runs, so the adapter shows the related
		// items from the same response.
		listView.setAdapter(rAdapter);
		XinWenPingLunActivity.setListViewHeightBasedOnChildren(listView);
		listView.setOnItemClickListener(this);
		write_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// uid was read in onCreate, so logging in while this screen is open does not
				// change this branch.
				if (uid.isEmpty() || uid.equals("")) {
					showStartDialog();
				} else {
					new PingLunDialog(activity, CySDKUtil.TOPIC_ID);
					PingLunDialog.showChangeDialog();
					PingLunDialog.popupInputMethodWindow();
				}
			}

		});
		more_pinglun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ImgXinWenDetailsActivity.this, XinWenPingLunActivity.class);
				intent.putExtra("id", docId);
				intent.putExtra("url", docUrl);
				startActivity(intent);
			}
		});

		collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCollectStatus();
			}
		});
		setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is built once and reused on later clicks; the window is dimmed while
				// it shows and onDismiss restores it.
				if (fontDialog == null) {
					changeFont();
				}
				setAlpha(0.7f);
				fontDialog.showAtLocation(getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);

			}
		});
		// Replaces the back listener set in onCreate with the same behaviour.
		onback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shared.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Share fields come from getPicMessage and are passed to the popup on each click,
				// before it is shown.
				uShare.initShareParam(shareTitle, shareContent, shareImag, shareUrl);
				uShare.showPopupwindow();
				// A fresh copy of the layout is inflated only to supply the anchor view for
				// placing the popup at the bottom.
				View textEntryView = LayoutInflater.from(activity).inflate(R.layout.xinwen_activity_news_detailes, null);
				uShare.showAtLocation(textEntryView.findViewById(R.id.relate_news_detail_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});


		// Articles opened from the related list carry rlvc "rlvc" and hide the comment section;
		// others show it.
		if ("rlvc".equals(rlvc)) {
			pinglun_layout.setVisibility(View.GONE);
		} else {
			pinglun_layout.setVisibility(View.VISIBLE);
		}

	}



	/**
	 * 点击相关推荐，打开对应的图片新闻
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens another instance of this activity for the tapped related item and flags it so that
		// instance hides its comments.
		Intent intent = new Intent(activity, ImgXinWenDetailsActivity.class);
		intent.putExtra("id", rlvcs.get(position).getId());
		intent.putExtra("rlvc", "rlvc");
		startActivity(intent);
	}
	// Returns where the index-th "src=" starts, counting from 1; with fewer matches, or an index
	// of 0 or less, the last find fails and start() throws IllegalStateException.
	public int getCharacterPosition(StringBuffer string, int index) {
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
	// Sends the opposite of the current status to the server and updates status and the icon only
	// when msgcode is "0"; a failed or rejected request leaves both unchanged and shows a toast.
	private void setCollectStatus() {
		String userid = SharePreferences.getUserId(this, "");
		if (userid != null && !"".equals(userid)) {
			// Both branches send the same user, id and classify "pic" and differ only in the
			// isCollect value.
			if ("Y".equals(status)) {
				RequestParams params = new RequestParams();
				params.addBodyParameter("user", userid);
				params.addBodyParameter("id", id);
				params.addBodyParameter("isCollect", "N");
				params.addBodyParameter("classify", "pic");
				XutilsRequestUtil.requestParamsData(params, "http://api.newsportal.example/portal/setCollect.json",
						new CallBackResponseContent() {
							@Override
							public void getResponseContent(String result) throws Exception {
								JSONObject json = new JSONObject(result);
								if ("0".equals(json.getString("msgcode"))) {
									Toast.makeText(ImgXinWenDetailsActivity.this, "取消收藏成功", Toast.LENGTH_LONG).show();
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
				params.addBodyParameter("isCollect", "Y");
				params.addBodyParameter("classify", "pic");
				XutilsRequestUtil.requestParamsData(params, "http://api.newsportal.example/portal/setCollect.json",
						new CallBackResponseContent() {
							@Override
							public void getResponseContent(String result) throws Exception {
								Log.e("result", result + "*************************8");
								JSONObject json = new JSONObject(result);
								if ("0".equals(json.getString("msgcode"))) {
									Toast.makeText(ImgXinWenDetailsActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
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
			Toast.makeText(this, "您还没有登录,请登录后重试", Toast.LENGTH_LONG).show();
		}
	}

	// Shows the top button when the viewport reaches the content bottom, e.g. height 2000 with
	// scrollY 1200 and view height 800, or when scrolled past 30 px; at 0 to 30 px away from the
	// bottom it leaves the button as it is.
	private void doOnBorderListener() {

		if (contentView != null && contentView.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
			toTopBtn.setVisibility(View.VISIBLE);
		} else if (scrollView.getScrollY() == 0) {
		} else {
			if (scrollView.getScrollY() > 30) {
				toTopBtn.setVisibility(View.VISIBLE);
			}
		}

	}

	// Changes the alpha of the whole window; 0.7 dims it behind the font popup and 1 restores it.
	public void setAlpha(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}

	// Builds the font popup once: the slider starts at 0, 25, 50, 75 or 100 for the saved size,
	// and the marker image for that size is hidden to show the current choice.
	public void changeFont() {
		View root = getLayoutInflater().inflate(R.layout.dialog_change_font, null);
		fontDialog = new PopupWindow(root, getWindowManager().getDefaultDisplay().getWidth(), LayoutParams.WRAP_CONTENT);
		seek = (SeekBar) root.findViewById(R.id.sk_font);
		img1 = (ImageView) root.findViewById(R.id.img1);
		img2 = (ImageView) root.findViewById(R.id.img2);
		img3 = (ImageView) root.findViewById(R.id.img3);
		img4 = (ImageView) root.findViewById(R.id.img4);
		img5 = (ImageView) root.findViewById(R.id.img5);
		if ("SMALLEST".equals(wordSize)) {
			seek.setProgress(0);
			img1.setVisibility(View.INVISIBLE);
		} else if ("SMALLER".equals(wordSize)) {
			seek.setProgress(25);
			img2.setVisibility(View.INVISIBLE);
		} else if ("NORMAL".equals(wordSize)) {
			seek.setProgress(50);
			img3.setVisibility(View.INVISIBLE);
		} else if ("LARGER".equals(wordSize)) {
			seek.setProgress(75);
			img4.setVisibility(View.INVISIBLE);
		} else if ("LARGEST".equals(wordSize)) {
			seek.setProgress(100);
			img5.setVisibility(View.INVISIBLE);
		}
		seek.setOnSeekBarChangeListener(this);
		// Focusable and outside-touchable with a background drawable, so a tap outside dismisses
		// the popup and triggers the alpha reset.
		fontDialog.setFocusable(true);
		fontDialog.setOutsideTouchable(true);
		fontDialog.setBackgroundDrawable(new BitmapDrawable(getResources()));
		fontDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setAlpha(1F);
			}
		});
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The value is read once into seekProgress, so later setProgress calls inside this method
		// do not change which blocks below run; at 13 the first block sets 0 and then the second
		// sets 25, ending at SMALLER.
		int seekProgress = seek.getProgress();
		if (seekProgress >= 0 && seekProgress <= 13) {
			img1.setVisibility(View.INVISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			img4.setVisibility(View.VISIBLE);
			img5.setVisibility(View.VISIBLE);
			webSettings.setTextSize(TextSize.SMALLEST);
			// Setting the progress calls this listener again with the snapped value, which maps
			// back to the same band, so the value settles.
			seek.setProgress(0);
			SharePreferences.set(this, "wordSize", "SMALLEST");
		}
		// Each band hides only its own marker and shows the other four, so exactly one marker is
		// hidden after a change.
		if (13 <= seekProgress && seekProgress <= 37) {
			img2.setVisibility(View.INVISIBLE);
			img1.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			img4.setVisibility(View.VISIBLE);
			img5.setVisibility(View.VISIBLE);
			webSettings.setTextSize(TextSize.SMALLER);
			seek.setProgress(25);
			SharePreferences.set(this, "wordSize", "SMALLER");

		}
		if (37 < seekProgress && seekProgress <= 62) {
			img3.setVisibility(View.INVISIBLE);
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img4.setVisibility(View.VISIBLE);
			img5.setVisibility(View.VISIBLE);
			webSettings.setTextSize(TextSize.NORMAL);
			seek.setProgress(50);
			SharePreferences.set(this, "wordSize", "NORMAL");
		}
		if (62 < seekProgress && seekProgress <= 87) {
			img4.setVisibility(View.INVISIBLE);
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			img5.setVisibility(View.VISIBLE);
			webSettings.setTextSize(TextSize.LARGER);
			seek.setProgress(75);
			SharePreferences.set(this, "wordSize", "LARGER");
		}
		if (87 < seekProgress && seekProgress <= 100) {
			img5.setVisibility(View.INVISIBLE);
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			img4.setVisibility(View.VISIBLE);
			webSettings.setTextSize(TextSize.LARGEST);
			seek.setProgress(100);
			SharePreferences.set(this, "wordSize", "LARGEST");
		}
	}

	// Tracking start and stop are not used; all handling happens in onProgressChanged.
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
		// Only the back-to-top button is routed here; the other buttons have their own listeners.
		switch (v.getId()) {
			case R.id.top_btn:
				// The scroll is posted to run after the current event, and the button is hidden at
				// once rather than waiting for the scroll.
				scrollView.post(new Runnable() {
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
		// Runs after the base back handling so the slide transition applies to this screen's exit.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	// Called from onPageFinished so the img elements exist; every image gets an onclick that calls
	// imgopen on the injected interface with the image URL.
	private void addImageClickListner() {
		Log.e("执行了addlistener","aaaaaaaaaaaaaaaaaa");
		// 通过 getElementsByTagName 取得所有img标签，逐个添加点击事件
		webView.loadUrl("javascript:(function(){" +
				"var objs = document.getElementsByTagName(\"img\"); " +
				"for(var i=0;i<objs.length;i++)  " +
				"{" +
				"    objs[i].onclick=function()  " +
				"    {  " +
				"        window.imagelistner.imgopen(this.src,i);" +
				"      }  " +
				"}" +
				"})()");
	}
	@Override
	public void onResult(SHARE_MEDIA share_media) {
		// The three share callbacks only show a toast naming the platform and the outcome.
		ToastFactory.getToast(activity, share_media + "分享成功").show();
	}

	@Override
	public void onError(SHARE_MEDIA share_media, Throwable throwable) {
		ToastFactory.getToast(activity, share_media + "失败").show();
	}

	@Override
	public void onCancel(SHARE_MEDIA share_media) {
		ToastFactory.getToast(activity, share_media + "取消").show();
	}
	// Copies the block template for pictures 3 to count, inserting each right after the last block
	// end marker; counting down from count keeps the final order ascending, e.g. count 4 inserts
	// block 4 and then block 3 before it.
	public void getHtml(String str_change,String index,int count) {


		int position = html.lastIndexOf(index);
		for(int i=count;i>2;i--) {
			StringBuilder sb = new StringBuilder(html);
			// Every "1" in the block becomes the picture number, which only touches the three
			// placeholders, and is switched back afterwards so the next pass starts from the block
			// 1 text.
			str_change = str_change.replaceAll("1", ""
					+ i);
			sb.insert(index.length() + position, str_change);
			str_change = str_change.replaceAll(""
					+ i, "1");
			html = sb.toString();
		}

	}
	private class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView  view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the loading bar and adds the image click handlers once the page has loaded.
			mProgressBar.setVisibility(View.GONE);
			addImageClickListner();
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	// 注入js函数监听
	public class JavascriptInterface {
		private Context context;
		public JavascriptInterface(Context context){
			this.context = context;
		}
		@android.webkit.JavascriptInterface
		public void imgopen(String img,int j)  //点击图片所弹出的大图
		{
			int position=0;
			// With no pictures picurls is null or empty and nothing opens.
			if (picurls != null && picurls.length > 0) {
				for (int i = 0; i < picurls.length; i++) {
					if (img.equals(picurls[i])) {
						position = i;
					}
				}
				Intent intent = new Intent(context,
						KanTuImagePagerActivity.class);
				intent.putExtra("image_urls",
						picurls);
				intent.putExtra("image_index", position);
				intent.putExtra("image_title",
						"");
				intent.putExtra("image_time", "");
				intent.putExtra("image_msg",
						piccontents);
				intent.putExtra("image_name",
						picnames);
				intent.putExtra("classify", "pic");
				intent.putExtra("id", id);
				// The pager gets the current collect status and share fields, so they reflect the
				// latest response or toggle.
				intent.putExtra("status", status);
				intent.putExtra("shareUrl",
						shareUrl);
				intent.putExtra("shareContent",
						shareContent);
				intent.putExtra("shareImg",
						shareImag);
				context.startActivity(intent);
			}
		}
	}

}
