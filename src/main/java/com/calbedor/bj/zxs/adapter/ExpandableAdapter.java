/*
 * Feeds an expandable list whose groups are title strings and whose children are item titles
 * looked up in a map keyed by group title. The group and child rows take their key from
 * ZTDetailActivity.parent, while the counts and getChild use the constructor's parent list, so
 * both must hold the same titles in the same order. Each child row looks up its title among every
 * TabBean's news items to fill the picture, title style, source, time and read count. The last
 * measured row heights are left in two static fields.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.activity.ZTDetailActivity;
import com.calbedor.bj.zxs.bean.TabBean;
import com.calbedor.bj.zxs.bean.XinWenListViewBean;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpandableAdapter extends BaseExpandableListAdapter {
	private List<String> parent;
	private Map<String, List<String>> map;
	private Context context;
	private List<TabBean> beans;
	/**
	 * Height of the last bound group or child row, read during binding. getHeight is 0 until a
	 * view has been laid out, so a freshly inflated row records 0.
	 */
	public static int parent_height;
	public static int child_height;

	public ExpandableAdapter(List<TabBean> beans, List<String> parent,
			Map<String, List<String>> map, Context context) {
		this.parent = parent;
		this.map = map;
		this.context = context;
		this.beans = beans;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String key = parent.get(groupPosition);
		// A group title missing from the map throws here, whereas getChildrenCount counts it as 0.
		return map.get(key).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		String key = ZTDetailActivity.parent.get(groupPosition);
		String info = map.get(key).get(childPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the layout root's layout parameters are not applied.
			convertView = inflater.inflate(R.layout.layout_child, null);
		}
		LinearLayout lin = (LinearLayout) convertView.findViewById(R.id.lin);
		child_height = lin.getHeight();
		final TextView tv = (TextView) convertView
				.findViewById(R.id.second_textview);
		tv.setText(info);
		// A title with no matching item keeps an empty bean: placeholder picture, no source or time.
		XinWenListViewBean bean = new XinWenListViewBean();
		if (beans != null && beans.size() > 0) {
			// Scans every news item of every tab without stopping at a match, so when several
			// items share the title the last one wins.
			for (TabBean tab : beans) {
				List<XinWenListViewBean> listViewBeans = new ArrayList<XinWenListViewBean>();
				listViewBeans = tab.getTabNewListList();
				for (XinWenListViewBean tabNews : listViewBeans) {
					if (tv.getText().toString().equals(tabNews.getTitle())) {
						bean = new XinWenListViewBean();
						bean.setId(tabNews.getId());
						bean.setTitle(tabNews.getTitle());
						bean.setId(tabNews.getId());
						bean.setPicture(tabNews.getPicture());
						bean.setTitleStyle(tabNews.getTitleStyle());
						bean.setClassify(tabNews.getClassify());
						bean.setReadCount(tabNews.getReadCount());
						bean.setSource(tabNews.getSource());
						bean.setPubtime(tabNews.getPubtime());
					}
				}
			}
		}

		ImageView image = (ImageView) convertView
				.findViewById(R.id.image_item_index_content);

		if (bean.getPicture() != null && !"".equals(bean.getPicture())) {
			UniversalImageLoadTool.disPlay(bean.getPicture(), image, context);
		} else {
			// When there is no picture, the row falls back to the drawable named placehold,
			// resolved by name at run time in this app's package.
			int img_id = context.getResources().getIdentifier("placehold",
					"drawable", context.getPackageName());
			image.setImageResource(img_id);
		}

		// 标题样式显示
		ImageView titleStyle = (ImageView) convertView
				.findViewById(R.id.left_titleStyle);
		if (bean.getTitleStyle() != null && !"".equals(bean.getTitleStyle())) {
			UniversalImageLoadTool.disPlay(bean.getTitleStyle(), titleStyle,
					context);
			titleStyle.setVisibility(View.VISIBLE);
		} else {
			titleStyle.setVisibility(View.GONE);
		}
		// 来源的显示
		TextView source = (TextView) convertView.findViewById(R.id.left_source);
		// Source and publish time are hidden when null, empty or the literal text null, so a
		// missing value never shows as that word.
		if (bean.getSource() != null && !"".equals(bean.getSource())
				&& !"null".equals(bean.getSource())) {
			source.setText(bean.getSource());
			source.setVisibility(View.VISIBLE);
		} else {
			source.setVisibility(View.GONE);
		}
		// 发布时间的显示
		TextView time_tv = (TextView) convertView.findViewById(R.id.left_time);
		if (bean.getPubtime() != null && !"".equals(bean.getPubtime())
				&& !"null".equals(bean.getPubtime())) {
			Log.e("pubtime", bean.getPubtime() + "");
			String time = TimeUtil.getTime(bean.getPubtime());
			time_tv.setText(time);
			time_tv.setVisibility(View.VISIBLE);
		} else {
			time_tv.setVisibility(View.GONE);
		}
		// 阅读数的显示
		TextView readCount_tv = (TextView) convertView
				.findViewById(R.id.left_comment_count);
		if (bean.getReadCount() != null && !"".equals(bean.getReadCount())
				&& !"null".equals(bean.getReadCount())) {
			String readCount = TimeUtil.getReadCount(bean.getReadCount());
			readCount_tv.setText("    " + readCount);
		} else {
			// Without a read count the row shows zero, padded with spaces like the formatted
			// value.
			readCount_tv.setText("     0阅");
		}
		// The click handler repeats the title search at click time and shows a toast once per
		// matching item, so a title found in two tabs toasts twice.
		lin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (beans != null && beans.size() > 0) {
					for (TabBean tab : beans) {
						List<XinWenListViewBean> listViewBeans = new ArrayList<XinWenListViewBean>();
						listViewBeans = tab.getTabNewListList();
						for (XinWenListViewBean bean : listViewBeans) {
							if (tv.getText().toString()
									.equals(bean.getTitle())) {
								Toast.makeText(context, "跳转到详情",
										Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			}
		});

		return lin;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		String key = parent.get(groupPosition);
		int size = 0;
		List<String> childs = map.get(key);
		// A group with no map entry has no children rather than throwing.
		if (childs != null)
			size = childs.size();
		return size;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parent.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return parent.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_parent, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.parent_textview);
		// Leading spaces indent the title. The text again comes from ZTDetailActivity.parent, not
		// this adapter's list.
		tv.setText("  " + ZTDetailActivity.parent.get(groupPosition));

		parent_height = tv.getHeight();

		return tv;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
