/*
 * Binds a list of ZhiboZBJListBean items to list rows, reusing recycled rows through a ViewHolder
 * whose views xUtils injects by resource id. For each row it fills the summary, author name and
 * icon, a fixed time string and a fixed identity label. It then picks one of three image areas
 * from the item's picCount: a single image, a pair, or a grid of up to nine slots. getView reads
 * the list passed to the constructor directly, so the adapter and its caller work on the same list
 * object.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calbedor.bj.zxs.bean.ZhiboZBJListBean;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;

import java.util.List;

public class ZhiBoZBJAdapter extends BaseAdapter{

	/**
	 * Assigned from the constructor argument, not copied. getCount and getView read it directly,
	 * so a null list makes getCount throw.
	 */
	List<ZhiboZBJListBean> list;
    LayoutInflater inflater;
    Context mContext;
    /**
     * Overwritten on every getView call and holds only the item bound last. No other method reads
     * it.
     */
    private ZhiboZBJListBean bean = null;
	/**
	 * The context builds the inflater here and is also passed to every image load in getView.
	 */
	public ZhiBoZBJAdapter(List<ZhiboZBJListBean> mList,Context mContext) {
		list = mList;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		// Every position in the list gets a row, including positions whose entry is null.
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		// Always null, so anything that asks the adapter for an item, such as
		// AdapterView.getItemAtPosition, gets null. Item data has to come from the list itself.
		return null;
	}
	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	class ViewHolder{
		@ViewInject(R.id.zhibo_list_summary)
		TextView zhibo_list_summary;
		@ViewInject(R.id.zbj_ls_image_one)
		LinearLayout zbj_ls_image_one;//一张图片
		@ViewInject(R.id.zbj_ls_image_two)
		LinearLayout zbj_ls_image_two;//两张图片
		@ViewInject(R.id.zbj_ls_image_more)
		LinearLayout zbj_ls_image_more;//三个以上图片
		@ViewInject(R.id.image_one)
		ImageView image_one;
		@ViewInject(R.id.image_two_1)
		ImageView image_two_1;
		@ViewInject(R.id.image_two_2)
		ImageView image_two_2;
		@ViewInject(R.id.image_1)
		ImageView  image_1;
		@ViewInject(R.id.image_2)
		ImageView  image_2;
		@ViewInject(R.id.image_3)
		ImageView  image_3;
		@ViewInject(R.id.image_4)
		ImageView  image_4;
		@ViewInject(R.id.image_5)
		ImageView  image_5;
		@ViewInject(R.id.image_6)
		ImageView  image_6;
		@ViewInject(R.id.image_7)
		ImageView  image_7;
		@ViewInject(R.id.image_8)
		ImageView  image_8;
		@ViewInject(R.id.image_9)
		ImageView  image_9;
		@ViewInject(R.id.zbj_author_icon)
		ImageView zbj_author_icon;
		@ViewInject(R.id.zhibo_list_time)
		TextView zhibo_list_time;
		@ViewInject(R.id.zbj_author_name)
		TextView zbj_author_name;
		@ViewInject(R.id.zbj_author_identity)
		TextView zbj_author_identity;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to reuse. Inflating with a null parent leaves
		// the layout's root layout_* attributes unapplied.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.zhibo_item_ls_zbj, null);
			holder = new ViewHolder();
			// Injection must come before the holder is stored and before any field is read, or
			// every view field would still be null.
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			// The cast relies on every reused row having been tagged with a holder when it was
			// first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		// The position lies between 0 and getCount() - 1, so get(position) stays within the list.
		bean = list.get(position);
		// A null entry skips all binding. The row comes back unchanged: a recycled row keeps the
		// previous item's text and images, and a new row shows the layout's defaults.
		if(bean!=null){
			holder.zhibo_list_summary.setText(bean.getSummary());
			// The author icon comes from getImg(), not from the image list that the picCount cases
			// read.
			UniversalImageLoadTool.disPlay(bean.getImg(), holder.zbj_author_icon, mContext);
			// The time and the identity label are fixed text and do not come from the item.
			holder.zhibo_list_time.setText("2016/08/29 09:49:40");
			holder.zbj_author_identity.setText("主持人");
			holder.zbj_author_name.setText(bean.getName());
			// A recycled row first hides every image area and slot, so only this item's images show.
			holder.zbj_ls_image_one.setVisibility(View.GONE);
			holder.zbj_ls_image_two.setVisibility(View.GONE);
			holder.zbj_ls_image_more.setVisibility(View.GONE);
			// The nine grid slots are hidden here so that each case below only has to turn on the
			// slots it fills.
			for (ImageView slot : new ImageView[] { holder.image_1, holder.image_2, holder.image_3, holder.image_4,
					holder.image_5, holder.image_6, holder.image_7, holder.image_8, holder.image_9 }) {
				slot.setVisibility(View.GONE);
			}
			// picCount is a String compared by value, from "0" to "9". A null picCount throws a
			// NullPointerException here, because a switch on a String calls hashCode. Any other
			// value matches no case and leaves the image area hidden.
			switch (bean.getPicCount()) {
			// For picCount "1" to "9", getCimgslist() must hold at least that many entries, or
			// get(index) throws. Each entry is read as a String, so a non-String element throws
			// ClassCastException.
			case "1":
				// One image uses its own area and view, image_one, not the grid slots.
				holder.zbj_ls_image_one.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(0),holder.image_one,mContext);
				break;
			case "2":
				// Two images use a separate two-view area. The grid slots stay hidden.
				holder.zbj_ls_image_two.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(0),holder.image_two_1,mContext);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(1),holder.image_two_2,mContext);
				break;
			case "3":
				// Three images fill grid slots image_1 to image_3. image_4 to image_9 stay GONE
				// from the reset above, so they take no space.
				holder.zbj_ls_image_more.setVisibility(View.VISIBLE);
				holder.image_1.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(0),holder.image_1,mContext);
				holder.image_2.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(1),holder.image_2,mContext);
				holder.image_3.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(2),holder.image_3,mContext);
				break;
			case "4":
				// image_7 to image_9 stay GONE from the reset, so only the first six slots take
				// space.
				holder.zbj_ls_image_more.setVisibility(View.VISIBLE);
				holder.image_1.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(0),holder.image_1,mContext);
				holder.image_2.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(1),holder.image_2,mContext);
				holder.image_3.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(2),holder.image_3,mContext);
				// With picCount "4", image_5 and image_6 only keep their places in the row, empty.
				holder.image_4.setVisibility(View.VISIBLE);
				holder.image_5.setVisibility(View.INVISIBLE);
				holder.image_6.setVisibility(View.INVISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(3),holder.image_4,mContext);
				
				break;
			case "5":
				holder.zbj_ls_image_more.setVisibility(View.VISIBLE);
				holder.image_1.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(0),holder.image_1,mContext);
				holder.image_2.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(1),holder.image_2,mContext);
				holder.image_3.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(2),holder.image_3,mContext);
				holder.image_4.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(3),holder.image_4,mContext);
				// With picCount "5", image_6 only keeps its place in the row, empty.
				holder.image_5.setVisibility(View.VISIBLE);
				holder.image_6.setVisibility(View.INVISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(4),holder.image_5,mContext);
				break;
			case "6":
				// Six images fill image_1 to image_6 from indexes 0 to 5. image_7 to image_9 stay
				// GONE.
				holder.zbj_ls_image_more.setVisibility(View.VISIBLE);
				holder.image_1.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(0),holder.image_1,mContext);
				holder.image_2.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(1),holder.image_2,mContext);
				holder.image_3.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(2),holder.image_3,mContext);
				holder.image_4.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(3),holder.image_4,mContext);
				holder.image_5.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(4),holder.image_5,mContext);
				holder.image_6.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(5),holder.image_6,mContext);
				break;
			case "7":
				// image_1 to image_6 are filled exactly as in case "6" before the seventh image is
				// added.
				holder.zbj_ls_image_more.setVisibility(View.VISIBLE);
				holder.image_1.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(0),holder.image_1,mContext);
				holder.image_2.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(1),holder.image_2,mContext);
				holder.image_3.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(2),holder.image_3,mContext);
				holder.image_4.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(3),holder.image_4,mContext);
				holder.image_5.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(4),holder.image_5,mContext);
				holder.image_6.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(5),holder.image_6,mContext);
				// With picCount "7", image_8 and image_9 only keep their places in the row, empty.
				// Only index 6 is read beyond the first six.
				holder.image_7.setVisibility(View.VISIBLE);
				holder.image_8.setVisibility(View.INVISIBLE);
				holder.image_9.setVisibility(View.INVISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(6),holder.image_7,mContext);
				
				break;
			case "8":
				holder.zbj_ls_image_more.setVisibility(View.VISIBLE);
				holder.image_1.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(0),holder.image_1,mContext);
				holder.image_2.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(1),holder.image_2,mContext);
				holder.image_3.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(2),holder.image_3,mContext);
				holder.image_4.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(3),holder.image_4,mContext);
				holder.image_5.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(4),holder.image_5,mContext);
				holder.image_6.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(5),holder.image_6,mContext);
				holder.image_7.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(6),holder.image_7,mContext);
				holder.image_8.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(7),holder.image_8,mContext);
				// With picCount "8", image_9 only keeps its place in the row, empty; only indexes 0
				// to 7 are read, so a list of exactly 8 entries is enough.
				holder.image_9.setVisibility(View.INVISIBLE);
				
				break;
			case "9":
				// Nine images fill every grid slot from indexes 0 to 8, so no slot is left hidden
				// or empty.
				holder.zbj_ls_image_more.setVisibility(View.VISIBLE);
				holder.image_1.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(0),holder.image_1,mContext);
				holder.image_2.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(1),holder.image_2,mContext);
				holder.image_3.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(2),holder.image_3,mContext);
				holder.image_4.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(3),holder.image_4,mContext);
				holder.image_5.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(4),holder.image_5,mContext);
				holder.image_6.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(5),holder.image_6,mContext);
				holder.image_7.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(6),holder.image_7,mContext);
				holder.image_8.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(7),holder.image_8,mContext);
				holder.image_9.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(bean.getCimgslist().get(8),holder.image_9,mContext);
				
				break;
			// "0" means the row has no images; the image areas stay hidden.
			case "0":
				//不显示图片
				break;
			}
		}
		// Either the freshly inflated row or the recycled one, now bound to the item at this
		// position.
		return convertView;
	}
}
