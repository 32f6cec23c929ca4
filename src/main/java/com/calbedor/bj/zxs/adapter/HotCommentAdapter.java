/*
 * Binds hot-comment rows and lets the reader praise or tread a comment once. Each bind shows the
 * comment's text, age, author, counts and round avatar. It then sets the two vote icons and their
 * tags from the comment's praiseType and attaches click handlers that post the vote with the
 * stored token. A successful vote updates both the bean and the row, and any other reply opens a
 * reusable login prompt built by showStartDialog. The list, inflater and context are inherited
 * from AppBaseAdapter.
 */
package com.calbedor.bj.zxs.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.activity.UserLoginActivity;
import com.calbedor.bj.zxs.bean.HotCommentDataBean;
import com.calbedor.bj.zxs.bean.UserBackDatasBean;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;

import java.util.List;

/**
 * ListView适配器
 */
public class HotCommentAdapter extends AppBaseAdapter<HotCommentDataBean> {
	private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:ss")
			.create();
	/**
	 * Login token, reread from preferences on every bind with "0" as the default, and sent with
	 * each vote.
	 */
	private String token;
	private Button btn_login;
	private Button btn_cancel;
	private TextView tv_title;
	/**
	 * Login-prompt dialog, created on first need and then reused. The button and title fields
	 * above belong to it.
	 */
	private AlertDialog deleteDialog;

	// 自定义Adapter构造函数
	public HotCommentAdapter(List<HotCommentDataBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View createView(final int position, View convertView,
			ViewGroup parent) {

		ViewHolder viewholder;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_listview_hot_comment,
					parent, false);
			viewholder = new ViewHolder(convertView);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Kept in a shared field, so every click handler sends the value read by the most recent
		// bind of any row.
		token = SharePreferences.getToken(context, "0").toString();
		// 获取数据对象
		final HotCommentDataBean newsBean = list.get(position);
		if (newsBean != null) {

			// 设置上控件的值
			// 标题
			viewholder.tvTitle.setText(newsBean.getContent());
			// 时间
			viewholder.tvTime.setText(newsBean.getHowLong());
			// 昵称
			viewholder.tvAuthorName.setText(newsBean.getNickName());
			// 赞数量
			viewholder.tvZanNum.setText(newsBean.getPraiseNum());
			// 踩数量
			viewholder.tvCaiNum.setText(newsBean.getTreadNum());

			String headUrl;
			String userHeadUrl = newsBean.getHeadPortrait();
			// An avatar path containing http is used as is. Anything else is appended to the
			// server's base address.
			if (userHeadUrl.contains("http")) {
				headUrl = userHeadUrl;
			} else {
				headUrl = "http://wx.server.example/app.php?"
						+ userHeadUrl;
			}
			UniversalImageLoadTool.disCirclePlay(headUrl,
					viewholder.ivHead, R.drawable.logo_login, context);

			// 点赞或点踩
			// 赞，改变赞的图标，并禁止点踩功能 点赞或点踩初始化 设置tag
			if (newsBean.getPraiseType().equals("0")) {// 赞
				viewholder.ivCommentZan
						.setImageResource(R.drawable.icon_news_detail_zan_on);
				viewholder.ivCommentCai
						.setImageResource(R.drawable.icon_news_detail_cai_off);
				viewholder.ivCommentZan.setTag(0);
				viewholder.ivCommentCai.setTag(1);
			} else if (newsBean.getPraiseType().equals("1")) {// 踩
				viewholder.ivCommentCai
						.setImageResource(R.drawable.icon_news_detail_cai_on);
				viewholder.ivCommentZan
						.setImageResource(R.drawable.icon_news_detail_zan_off);
				viewholder.ivCommentCai.setTag(0);
				viewholder.ivCommentZan.setTag(1);
			} else {// 默认
				viewholder.ivCommentCai
						.setImageResource(R.drawable.icon_news_detail_cai_off);
				viewholder.ivCommentZan
						.setImageResource(R.drawable.icon_news_detail_zan_off);
				viewholder.ivCommentCai.setTag(1);
				viewholder.ivCommentZan.setTag(1);
			}
			// Listeners are set on every bind and capture this holder and newsBean, so a recycled
			// row acts on the item it now shows.
			final ViewHolder holder = viewholder;
			// 点赞的点击监听
			viewholder.ivCommentZan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// These checks read the tags, so a comment already praised or trodden sends no
					// request.
					if ((Integer) v.getTag() == 0) {
						ToastFactory.getToast(context, "不能取消赞").show();
					} else {
						if ((Integer) holder.ivCommentCai.getTag() == 0) {
							ToastFactory.getToast(context, "您已点过踩，不能再点赞")
									.show();
							return;
						}

						if ((Integer) holder.ivCommentCai.getTag() == 0) {
							ToastFactory.getToast(context, "您已点过踩，不能再点赞")
									.show();
							return;
						}
						RequestParams params = new RequestParams();
						params.addBodyParameter("nid", newsBean.getNid());
						// type 0 votes praise and type 1 votes tread. Both go to the same action.
						params.addBodyParameter("type", "0");
						params.addBodyParameter("token", token);
						params.addBodyParameter("newsId", newsBean.getNewsId());
						// 将参数传递到服务器，并解析返回的data
						XutilsRequestUtil
								.requestParamsData(
										params,
										"http://wx.server.example/app.php?newsComment/addNewsCommentPraise.action",
										new CallBackResponseContent() {
											@Override
											public void getResponseContent(
													String result) {
												UserBackDatasBean zanResultBean = gson
														.fromJson(
																result,
																UserBackDatasBean.class);
												if (zanResultBean != null
														&& zanResultBean
																.getResult()
																.equals("true")) {
													// Counts are strings in the bean. For example,
													// praiseNum 4 becomes 5 and is saved back to the
													// bean so a later bind shows it. A non-numeric count
													// makes parseInt throw.
													int num = Integer
															.parseInt(newsBean
																	.getPraiseNum()) + 1;
													newsBean.setPraiseNum(""
															+ num);
													newsBean.setPraiseType("0");
													holder.tvZanNum
															.setText(String
																	.valueOf(num));
													ToastFactory
															.getToast(context,
																	"点赞成功").show();
													holder.ivCommentZan
															.setTag(0);

													holder.ivCommentZan
															.setImageResource(R.drawable.icon_news_detail_zan_on);
												} else {
													// Any reply other than result true is treated as not
													// logged in and opens the login prompt, and the icon
													// stays open.
													showStartDialog();
													holder.ivCommentZan
															.setTag(1);

												}

											}

											// A failed request changes nothing on screen.
											@Override
											public void getFailContent(
													String result) {

											}
										});

					}
				}
			});
			// 点踩的点击监听
			viewholder.ivCommentCai.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tread mirrors praise: it is refused when the comment is already trodden or
					// already praised.
					if ((Integer) v.getTag() == 0) {
						ToastFactory.getToast(context, "不能取消踩").show();
						return;
					}

					if ((Integer) holder.ivCommentZan.getTag() == 0) {
						ToastFactory.getToast(context, "您已点过赞，不能再点踩").show();
						return;
					}

					RequestParams params = new RequestParams();
					params.addBodyParameter("nid", newsBean.getNid());
					params.addBodyParameter("type", "1");
					params.addBodyParameter("token", token);
					params.addBodyParameter("newsId", newsBean.getNewsId());
					XutilsRequestUtil.requestParamsData(
							params,
							"http://wx.server.example/app.php?newsComment/addNewsCommentPraise.action",
							new CallBackResponseContent() {
								@Override
								public void getResponseContent(String result) {

									UserBackDatasBean caiResultBean = gson
											.fromJson(result,
													UserBackDatasBean.class);

									if (caiResultBean != null
											&& caiResultBean.getResult()
													.equals("true")) {
										// 踩+1
										int new_Cai = Integer
												.parseInt(newsBean
														.getTreadNum()) + 1;

										// For example, treadNum 2 becomes 3 in both the row and
										// the bean, and praiseType becomes 1 so a rebind keeps the
										// tread icon on.
										holder.tvCaiNum.setText(String
												.valueOf(new_Cai));

										newsBean.setTreadNum("" + new_Cai);

										newsBean.setPraiseType("1");

										ToastFactory.getToast(context, "点踩成功")
												.show();
										holder.ivCommentCai.setTag(0);
										holder.ivCommentCai
												.setImageResource(R.drawable.icon_news_detail_cai_on);

									} else {
										showStartDialog();

										holder.ivCommentCai.setTag(1);

									}
								}

								@Override
								public void getFailContent(String result) {

								}
							});

				}
			});

		}
		return convertView;
	}

	private static class ViewHolder {

		/** 标题 */
		private TextView tvTitle;

		/** 用户时间 */
		private TextView tvTime;

		/** 用户头像 */
		private ImageView ivHead;

		/** 昵称 */
		private TextView tvAuthorName;

		/** 赞数量 */
		private TextView tvZanNum;

		/** 踩数量 */
		private TextView tvCaiNum;

		private ImageView ivCommentZan;

		private ImageView ivCommentCai;

		/**
		 * Looks up each view once per inflated row. Recycled rows reuse these references through
		 * the tag.
		 */
		ViewHolder(View v) {
			tvTitle = (TextView) v.findViewById(R.id.tv_title);
			tvTime = (TextView) v.findViewById(R.id.tv_time);

			tvAuthorName = (TextView) v.findViewById(R.id.tv_author_name);
			tvZanNum = (TextView) v.findViewById(R.id.tv_zan_num);
			tvCaiNum = (TextView) v.findViewById(R.id.tv_cai_num);
			ivHead = (ImageView) v.findViewById(R.id.iv_author_head);
			ivCommentZan = (ImageView) v.findViewById(R.id.cb_comment_zan);
			ivCommentCai = (ImageView) v.findViewById(R.id.cb_comment_cai);
		}

	}

	/**
	 * Shows a login prompt whose first button opens UserLoginActivity and whose second button only
	 * dismisses it.
	 */
	private void showStartDialog() {

		if (deleteDialog == null) {
			deleteDialog = new AlertDialog.Builder(context).create();
			// The dialog is shown before its window content is set, because AlertDialog installs
			// its own layout when first shown, which would replace a custom layout set earlier.
			deleteDialog.show();
			Window window = deleteDialog.getWindow();
			window.setContentView(R.layout.dialog_delete);
			btn_login = (Button) window.findViewById(R.id.btn_delete);
			btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
			tv_title = (TextView) window.findViewById(R.id.tv_groupname);
		}
		tv_title.setText("请先登录");
		// Listeners are reattached on each call, replacing the earlier ones on the same buttons.
		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,
						UserLoginActivity.class));
				deleteDialog.dismiss();
			}

		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		deleteDialog.show();

	}

}
