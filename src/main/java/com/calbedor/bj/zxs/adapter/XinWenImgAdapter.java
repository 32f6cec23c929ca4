/*
 * Shows picture-set items as rows with a title, picture count, publish time and an optional cover,
 * plus a share button per row. Each row's share click fills one shared Umeng share popup with that
 * item's title and cover and shows it at the bottom centre. The adapter is that popup's share
 * listener and reports success, failure or cancel in a toast naming the platform.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.cns.mc.activity.exploreexpress.umeng.UmengSharePopupwindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calbedor.bj.zxs.bean.XinWenImgListBean;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class XinWenImgAdapter extends BaseAdapter implements UMShareListener{

	List<XinWenImgListBean> list;
	LayoutInflater inflater;
	Context mContext;
	/**
	 * Created once with this adapter as listener, so every row shares one popup and one set of
	 * callbacks.
	 */
	private UmengSharePopupwindow uShare;

	public XinWenImgAdapter(List<XinWenImgListBean> mList,Context mContext){
		this.list = mList;
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		uShare = new UmengSharePopupwindow(mContext);
		uShare.setUMShareListener(this);
	}

	@Override
	public int getCount() {
		// The list must not be null, because the size is read directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.weike_item_grid_item, null);
			holder = new ViewHolder();
			// xUtils fills each @ViewInject field of the holder from the row by its id, once per
			// new row.
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		final XinWenImgListBean bean = list.get(position);
		holder.yingxiang_list_title.setText(bean.getTitle());
		// Integer.parseInt throws on a null or non-numeric count; counts under 10 get a leading
		// space, so 7 shows as " 7" and 12 as "12".
		if (Integer.parseInt(bean.getPicCount())>=10) {
			holder.picCount.setText(bean.getPicCount());
		}else {
			holder.picCount.setText(" "+bean.getPicCount());
		}

		String time_str = TimeUtil.getTime(bean.getPubtime());
		holder.yingxiang_list_time.setText(time_str);
		// A null or empty picture hides the cover, so a recycled row never keeps the previous
		// item's image visible.
		if (bean.getPicture()!=null&&!"".equals(bean.getPicture())) {
			UniversalImageLoadTool.disPlay(bean.getPicture(), holder.iv_wk_cover,mContext);
			holder.iv_wk_cover.setVisibility(View.VISIBLE);
		}else{
			holder.iv_wk_cover.setVisibility(View.GONE);
		}
		// A new listener is set on every bind, so the share button of a recycled row always
		// captures the item now in it.
		holder.xinwen_list_img_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				uShare.initShareParam(bean.getTitle(), bean.getTitle(), bean.getPicture(), "http://app.example/share.html");
				uShare.showPopupwindow();
				/*初始化分享界面*/
				View textEntryView = LayoutInflater.from(mContext).inflate(R.layout.xinwen_activity_news_detailes, null);
				// The anchor view comes from a layout inflated for this click and is not attached
				// to any window.
				uShare.showAtLocation(textEntryView.findViewById(R.id.relate_news_detail_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		return convertView;
	}

	@Override
	public void onResult(SHARE_MEDIA share_media) {
		// The message is the platform name followed by a success word.
		ToastFactory.getToast(mContext, share_media+"分享成功").show();
	}

	@Override
	public void onError(SHARE_MEDIA share_media, Throwable throwable) {
		ToastFactory.getToast(mContext, share_media+"失败").show();
	}

	@Override
	public void onCancel(SHARE_MEDIA share_media) {
		ToastFactory.getToast(mContext, share_media+"取消").show();
	}

	// listView控件
	class ViewHolder {
		@ViewInject(R.id.yingxiang_list_title)
		TextView yingxiang_list_title;
		@ViewInject(R.id.yingxiang_list_time)
		TextView yingxiang_list_time;
		@ViewInject(R.id.picCount)
		TextView picCount;
		@ViewInject(R.id.iv_wk_cover)
		ImageView iv_wk_cover;
		@ViewInject(R.id.xinwen_list_img_share)
		ImageView xinwen_list_img_share;//新闻分享按钮
	}
}
