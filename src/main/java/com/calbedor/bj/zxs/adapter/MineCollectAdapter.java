/*
 * Shows the user's favourites, one row per collect bean with a title and an image, and lets a row
 * be opened or removed. A tap starts a detail screen chosen by the bean's type. A long press opens
 * a confirm dialog whose positive button calls clearRequest. That request posts token, uid and the
 * row's docid to the cancel endpoint while a spinner shows. A true "result" removes the row and
 * redraws the list; otherwise the server's msg or "failed" is toasted.
 */
package com.calbedor.bj.zxs.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.activity.XinWenDetailsActivity;
import com.calbedor.bj.zxs.activity.YueDuDetailActivity;
import com.calbedor.bj.zxs.bean.MineColletBean;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;

import java.util.List;

import org.json.JSONObject;

public class MineCollectAdapter extends AppBaseAdapter<MineColletBean.CollectBean> {
	public MineCollectAdapter(List<MineColletBean.CollectBean> list, Context context) {
		super(list, context);
	}
	/**
	 * Swaps in the given list and redraws; the cancel callback passes back the same list after
	 * removing an entry.
	 */
	public void updateData(List<MineColletBean.CollectBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public View createView(final int position,View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// A new row is inflated once and its view lookups are cached in the tag; a recycled row
		// takes the cached holder back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mine_collect, parent, false);
			viewholder = new ViewHolder(convertView);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		final MineColletBean.CollectBean collectBean = list.get(position);
		System.out.println("collectBean----------------------"+collectBean);
		if(collectBean!=null){
			viewholder.tvTitle.setText(collectBean.getTitle());
			UniversalImageLoadTool.disPlay(collectBean.getImgurl(),viewholder.ivCollectPic,context);
		}
		// Listeners are set again on every bind, so they capture the current position and bean,
		// not those of an earlier row that used this view.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so releasing it does not also click the row.
				clearDialog(position);
				return true;
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("type----------------------"+collectBean.type);
				Intent collectIntent = null;
				// Types 1 to 4 open the news detail screen with url and the docid as id, type 6 opens
				// the reading detail screen with url only, and every other type starts nothing.
				if("1".equals(collectBean.type)||
						"2".equals(collectBean.type)||
						"3".equals(collectBean.type)||
						"4".equals(collectBean.type)){
					collectIntent = new Intent(context,XinWenDetailsActivity.class);
					collectIntent.putExtra("url", collectBean.url);
					collectIntent.putExtra("id", collectBean.docid);
				}
				if("5".equals(collectBean.type)){
				}
				if("6".equals(collectBean.type)){
					collectIntent = new Intent(context,YueDuDetailActivity.class);
					collectIntent.putExtra("url",collectBean.url);
				}
				if(collectIntent!=null){
					context.startActivity(collectIntent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView ivCollectPic;
		private TextView tvTitle;
		ViewHolder(View v) {
			tvTitle = (TextView) v.findViewById(R.id.tv_collect_title);
			ivCollectPic = (ImageView) v.findViewById(R.id.iv_collect_pic);
		}
	}

	/**
	 * Builds the confirm dialog in the CustomDialog style, full width minus 100 pixels of padding
	 * on each side, with its height wrapping the content.
	 */
	private void clearDialog(final int position){
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		Window win = dialog.getWindow();
		win.getDecorView().setPadding(100, 0, 100, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		dialog.setContentView(R.layout.cancel_dialog);

		Button okBtn = (Button) dialog.findViewById(R.id.dialog_positive_button);
		Button cancelBtn = (Button) dialog.findViewById(R.id.dialog_negative_button);

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request starts before the dialog closes; its result arrives later through
				// the callback.
				clearRequest(position);
				dialog.dismiss();
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Created on the first cancel request and reused for every later one.
	 */
	private ProgressDialog progress;
	private ProgressDialog getProgressBar() {
		ProgressDialog mypDialog = new ProgressDialog(context);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mypDialog.setMessage("页面加载中，请稍后..");
		mypDialog.setIndeterminate(false);
		// Cancelable, so the back key can hide the spinner while the request goes on; both
		// callbacks check isShowing before dismissing it.
		mypDialog.setCancelable(true);
		return mypDialog;
	}
	/**
	 * 取消收藏
	 */
	private void clearRequest(final int position){
		if (progress==null) {
			progress = getProgressBar();
		}
		progress.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token",SharePreferences.getToken(context,""));
		params.addBodyParameter("uid",SharePreferences.getUserId(context,""));
		// The docid is read at request time by the position captured when the row was bound.
		params.addBodyParameter("docid",list.get(position).getDocid());
		XutilsRequestUtil.requestParamsData(params, "https://app.example/app.php?s=/Favorite/cancel/", new CallBackResponseContent() {
			@Override
			public void getResponseContent(String result) throws Exception {
				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
				// Both the parse and getBoolean throw on a malformed body or a missing "result"
				// key; the method declares throws Exception, so that failure goes to the caller.
				JSONObject object = new JSONObject(result);
				if(object.getBoolean("result")){
					// Removes by the bound position, so a long press on row 2 removes index 2, and
					// the rows after it move up one place.
					list.remove(position);
					MineCollectAdapter.this.updateData(list);
				}else{
					Toast.makeText(context,object.getString("msg"),Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void getFailContent(String result) {
				// The spinner is closed on failure too, so it does not stay on screen after the
				// toast.
				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
				Toast.makeText(context,"failed",Toast.LENGTH_SHORT).show();
			}
		});
	}
}
