/*
 * Lists the user's comments in the favourites row layout, showing each bean's title, publisher and
 * image. A tap opens the comment screen for that bean's docid. Two callback interfaces can be
 * registered from outside through their setters.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.activity.XinWenPingLunActivity;
import com.calbedor.bj.zxs.bean.MineCommentBean;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;

import java.util.List;

public class MineCommentAdapter extends AppBaseAdapter<MineCommentBean.CommentBean> {
	/**
	 * Replaces the whole list and redraws every visible row.
	 */
	public void updateData(List<MineCommentBean.CommentBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	public MineCommentAdapter(List<MineCommentBean.CommentBean> list, Context context) {
		super(list, context);
	}
	public interface OnClickListener {
		void onClick(int position);
	}
	private OnClickListener mClickListener;
	public void setOnClickListener(OnClickListener clickListener) {
		mClickListener = clickListener;
	}
	public interface OnDeleteListener {
		void onDelete(int position);
	}

	private OnDeleteListener mDeleteListener;
	public void setOnDeleteListener(OnDeleteListener deleteListener) {
		mDeleteListener = deleteListener;
	}
	@Override
	public View createView(int position,View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mine_collect, parent, false);
			viewholder = new ViewHolder(convertView);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Cleared before binding, so a recycled row with a null bean shows blank text and the
		// default image instead of an earlier row's content.
		viewholder.tvTitle.setText(null);
		viewholder.tvContent.setText(null);
		viewholder.ivCollectPic.setImageResource(R.drawable.image_moren_fang);
		// Captured by the click listener below, so this local must stay effectively final.
		MineCommentBean.CommentBean commentBean = list.get(position);
		if(commentBean!=null){
			viewholder.tvTitle.setText(commentBean.getTitle());
			viewholder.tvContent.setText(commentBean.getPublisher());
			UniversalImageLoadTool.disPlay(commentBean.getImgurl(),viewholder.ivCollectPic, context);

		}

		// The click opens the comment screen for the row's docid, with a fixed url extra;
		// mClickListener and mDeleteListener are never called here.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,XinWenPingLunActivity.class);
				intent.putExtra("id",commentBean.docid);
				intent.putExtra("url","更多评论url");
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView ivCollectPic;
		private TextView tvTitle;
		private TextView tvContent;

		/**
		 * Finds the same ids as the favourites row plus the content text view, so the layout must
		 * contain all three.
		 */
		ViewHolder(View v) {
			tvTitle = (TextView) v.findViewById(R.id.tv_collect_title);
			tvContent = (TextView) v.findViewById(R.id.tv_collect_content);
			ivCollectPic = (ImageView) v.findViewById(R.id.iv_collect_pic);
		}
	}
}
