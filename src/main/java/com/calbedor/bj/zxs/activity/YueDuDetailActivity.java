/*
 * Shows one book's detail page. On create it shows a spinner and fetches JSON from the Intent's
 * url extra. The datas object is copied into a YueDuDetailBean, then into display fields, and then
 * into the views. After rendering, it queries the favorite status endpoint with the stored user
 * id, token and docid, and the returned status picks the collect icon. A tap on collect posts the
 * saved raw book JSON to the add endpoint when the status is "2", and marks the status "1" on
 * success. Buying opens another screen with the book's purchase link.
 */
package com.calbedor.bj.zxs.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.bean.YueDuDetailBean;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;

import org.json.JSONObject;

/**
 * 读书的详情页面，用于展示具体的书籍信息
 */
public class YueDuDetailActivity extends BaseActivity {
	@ViewInject(R.id.iv_detail_reading_book)
	ImageView iv_detail_reading_book;// 书籍的封面
	@ViewInject(R.id.tv_reading_item_title)
	TextView tv_reading_item_title;// 书籍详情标题
	@ViewInject(R.id.tv_reading_item_author)
	TextView tv_reading_item_author;// 书籍详情作者
	@ViewInject(R.id.tv_reading_item_press)
	TextView tv_reading_item_press;// 书籍详情出版社
	@ViewInject(R.id.tv_reading_item_author_detail)
	TextView tv_reading_item_author_detail;// 作者简介
	@ViewInject(R.id.tv_reading_item_content)
	TextView tv_reading_item_content;// 书籍详情内容
	@ViewInject(R.id.tv_reading_item_author_index)
	TextView tv_reading_item_author_index;// 书目录
	@ViewInject(R.id.tv_reading_item_author_chapters_free)
	TextView tv_reading_item_author_chapters_free;// 试读
	@ViewInject(R.id.tv_yd_det_title)
	TextView tv_yd_det_title;
	@ViewInject(R.id.iv_yd_collect)
	ImageView iv_yd_collect;// 收藏
	private TextView more_pinglun;// 更多评论

	/**
	 * cover through chapterFree are filled by setDatas and then rendered by showData.
	 */
	private String cover;
	private String title;
	private String author;
	private String press;
	private String authorDetail;
	private String content;
	private String chapter;
	private String chapterFree;
	/**
	 * Set from the response's docid and sent as the key of the favorite status query.
	 */
	private String docid;
	private String shareTitle;
	private String shareContent;
	private String shareImag;
	private String shareUrl;
	private String buyurl;
	private PopupWindow fontDialog;
	private SeekBar seek;
	private ProgressDialog dialog;// 进度条
	/**
	 * Stays null until the status request succeeds. "1" shows the collected icon, and "2" lets
	 * collectBook send an add request.
	 */
	public String status;// 收藏的状态
	/**
	 * The whole datas object, stored before setDatas runs so that addFavorite can post it back as
	 * a string.
	 */
	private JSONObject wcmjson;// 书籍数据
	@ViewInject(R.id.sc_reading)
	ScrollView sc_reading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuedu_activity_detail);
		setNeedBackGesture(true);
		ViewUtils.inject(this);
		dialog = getProgressBar();
		dialog.show();
		getData();
	}

	/**
	 * 加载进度条
	 * 
	 * @return
	 */
	private ProgressDialog getProgressBar() {
		ProgressDialog mypDialog = new ProgressDialog(this);
		// 实例化
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置进度条风格，风格为圆形，旋转的
		mypDialog.setMessage("正在加载。。。");
		// 设置提示信息
		mypDialog.setIndeterminate(false);
		// 设置ProgressDialog 的进度条是否不明确
		mypDialog.setCancelable(true);
		// 设置ProgressDialog 是否可以按退回按键取消
		return mypDialog;
	}

	/**
	 * 展示数据
	 */
	private void showData() {
		tv_yd_det_title.setText(title);
		UniversalImageLoadTool.disPlay(cover, iv_detail_reading_book, activity);
		tv_reading_item_title.setText(title);
		tv_reading_item_author.setText("作者:" + author);
		tv_reading_item_press.setText(press);
		tv_reading_item_author_detail.setText(authorDetail);
		tv_reading_item_content.setText(content);
		tv_reading_item_author_index.setText(chapter);
		tv_reading_item_author_chapters_free.setText(chapterFree);
		// 查询收藏的状态
		String uid = SharePreferences.getUserId(YueDuDetailActivity.this,
				"userId").toString();
		String token = SharePreferences.getToken(YueDuDetailActivity.this,
				"token").toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("token", token);
		params.addBodyParameter("docid", docid);
		XutilsRequestUtil.requestParamsData(params,
				"http://api.example/app.php?s=/Favorite/status/",
				new CallBackResponseContent() {

					@Override
					public void getResponseContent(String result)
							throws Exception {
						JSONObject json = new JSONObject(result);
						if (json.getString("result").equals("true")) {
							// The data field is read as a string and parsed again into an object.
							// Its status then drives both the icon and later collectBook taps.
							JSONObject data = new JSONObject(json.getString("data"));
							status = data.getString("status");
							showCollect(status);
						} else {
							ToastFactory.getToast(activity, "获取收藏状态失败").show();
						}

					}

					@Override
					public void getFailContent(String result) {
						Log.e("收藏状态----", result);

					}
				});

	}

	/**
	 * 控制收藏图标
	 * 
	 * @param status
	 *            收藏状态，"1"表示已收藏
	 */
	private void showCollect(String status) {
		// Any value other than "1", such as "2", falls to the uncollected icon.
		if (status.equals("1")) {
			iv_yd_collect.setBackgroundResource(R.drawable.collect_yes);
		} else {
			iv_yd_collect.setBackgroundResource(R.drawable.collect_no);
		}
	}

	/**
	 * 获取数据
	 */
	private void getData() {

		// The detail endpoint comes from the launching Intent's "url" extra.
		String ydUrl = getIntent().getStringExtra("url");
		XutilsRequestUtil.requestParamsData(ydUrl,
				new CallBackResponseContent() {

					@Override
					public void getResponseContent(String result)
							throws Exception {
						YueDuDetailBean entity = new YueDuDetailBean();
						// Every key is read with getString, so a missing key throws a
						// JSONException out of this callback before setDatas runs, and the spinner
						// stays up.
						JSONObject object = new JSONObject(result)
								.getJSONObject("datas");
						wcmjson = object;
						entity.setDocid(object.getString("docid"));
						entity.setTitle(object.getString("title"));
						entity.setShort_title(object.getString("short_title"));
						entity.setCid(object.getString("cid"));
						entity.setCname(object.getString("cname"));
						entity.setType(object.getString("type"));
						entity.setAuthor(object.getString("author"));
						entity.setImgurl(object.getString("imgurl"));
						entity.setAuthordesc(object.getString("authordesc"));
						entity.setContent(object.getString("content"));
						entity.setPublisher(object.getString("publisher"));
						entity.setBookdesc(object.getString("bookdesc"));
						entity.setProbation(object.getString("probation"));
						entity.setShareLink(object.getString("shareLink"));
						entity.setShareimg(object.getString("shareimg"));
						entity.setBuyurl(object.getString("buyurl"));
						setDatas(entity);
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}

					}

					@Override
					public void getFailContent(String result) {

					}
				});
	}

	/**
	 * Maps bean fields to screen fields under crossed names: short_title becomes the heading,
	 * bookdesc the description text, content the chapter list and probation the free-read text.
	 * shareTitle and shareContent both take the full title.
	 */
	public void setDatas(YueDuDetailBean bean) {
		cover = bean.getImgurl();
		title = StringUtil.replace(bean.getShort_title());
		author = StringUtil.replace(bean.getAuthor());
		press = StringUtil.replace(bean.getPublisher());
		authorDetail = StringUtil.replace(bean.getAuthordesc());
		content = StringUtil.replace(bean.getBookdesc());
		chapter = StringUtil.replace(bean.getContent());
		chapterFree = StringUtil.replace(bean.getProbation());
		shareTitle = bean.getTitle();
		shareContent = bean.getTitle();
		shareImag = bean.getShareimg();
		shareUrl = bean.getShareLink();
		docid = bean.getDocid();
		buyurl = bean.getBuyurl();

		// Must follow the assignments above, since showData reads docid for its status request.
		showData();
	}

	/************************* 功能处理 ********************************/
	/**
	 * 返回
	 * 
	 * @param v
	 */
	@Override
	public void doBack(View v) {
		onBackPressed();
	}

	/**
	 * 更改Activity中的透明度Alpha
	 */
	public void setAlpha(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * 收藏书籍
	 */
	public void collectBook(View v) {
		// While status is still null, or holds any value other than "1" or "2", a tap does
		// nothing. With "1" it only shows the collected toast again.
		if (status != null && status.equals("2")) {
			addFavorite();
		} else if (status != null && status.equals("1")) {
			getCollectToast(activity);
		}

	}

	/**
	 * 收藏，请求服务器
	 */
	private void addFavorite() {
		String uid = SharePreferences.getUserId(YueDuDetailActivity.this,
				"userId").toString();
		String token = SharePreferences.getToken(YueDuDetailActivity.this,
				"token").toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("token", token);
		// wcmjson is non-null here because status, which gates this call, is only set in a
		// callback started after getData stored it.
		params.addBodyParameter("wcmjson", wcmjson.toString());
		XutilsRequestUtil.requestParamsData(params,
				"http://api.example/app.php?s=/Favorite/add/",
				new CallBackResponseContent() {

					@Override
					public void getResponseContent(String result)
							throws Exception {
						JSONObject json = new JSONObject(result);
						if (json.getString("result").equals("true")) {
							getCollectToast(activity);
							iv_yd_collect
									.setBackgroundResource(R.drawable.collect_yes);
							// Setting status to "1" makes later taps show the toast instead of
							// posting again.
							status = "1";
						} else {
							getCollectToast(activity);
						}

					}

					@Override
					public void getFailContent(String result) {
						Log.e("收藏----", result);
						ToastFactory.getToast(YueDuDetailActivity.this, "请求失败")
								.show();
					}
				});
	}

	/**
	 * 显示收藏
	 * 
	 * @param context
	 */
	public void getCollectToast(Context context) {
		// The layout is inflated with a null parent because a custom Toast view has no container.
		// It is centered with zero offsets and shown for the long duration.
		View v = LayoutInflater.from(context).inflate(R.layout.collect_done,
				null);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(v);
		toast.show();
	}

	/**
	 * 分享书籍
	 */
	public void shareBook(View v) {

	}

	/**
	 * 购买书籍
	 */
	public void buyBook(View v) {
		Toast.makeText(activity, "购买功能敬请期待", Toast.LENGTH_SHORT).show();
		// Reuses the same "url" extra key that this screen reads in getData. buyurl stays null
		// until the detail response has been parsed.
		Intent intent = new Intent(YueDuDetailActivity.this,
				WeiKeLiveActivity.class);
		intent.putExtra("url", buyurl);
		startActivity(intent);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
