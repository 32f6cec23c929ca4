/*
 * Shows a micro-course's details from a MicroclassDetailBean passed in the intent under "weike".
 * onCreate sets the layout, and xUtils ViewUtils fills the @ViewInject fields. initData then
 * copies the bean's values into fields, and showView writes them to the views. Without a bean,
 * showView is skipped and the views keep their layout contents. The two public click handlers only
 * show a toast.
 */
package com.calbedor.bj.zxs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.bean.MicroclassDetailBean;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;

/**
 * 微课程详情
 */
public class WeiKeDetailActivity extends BaseActivity {

	/**
	 * Filled by ViewUtils.inject in onCreate, so they are null before that call.
	 */
	@ViewInject(R.id.iv_wk_pic)
	ImageView iv_wk_pic;
	@ViewInject(R.id.tv_wk_detail_title)
	TextView tv_wk_detail_title;
	@ViewInject(R.id.tv_wk_det_title)
	TextView tv_wk_det_title;
	@ViewInject(R.id.tv_wk_detail_author)
	TextView tv_wk_detail_author;
	@ViewInject(R.id.tv_wk_author_detail)
	TextView tv_wk_author_detail;
	@ViewInject(R.id.tv_wk_coming_time)
	TextView tv_wk_coming_time;
	@ViewInject(R.id.tv_wk_students_num)
	TextView tv_wk_students_num;
	@ViewInject(R.id.tv_wk_class_introduce)
	TextView tv_wk_class_introduce;

	private String picurl;
	private String title;
	private String author;
	private String authorDetail;
	private int num;
	private String timeComing;
	private String introduce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weike_activity_detail);
		// Must follow setContentView because the injected ids are looked up in that layout.
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {

		MicroclassDetailBean mclass = (MicroclassDetailBean) getIntent()
				.getSerializableExtra("weike");
		if (mclass != null) {
			picurl = mclass.getImgUrl();
			title = mclass.getTitle();
			author = mclass.getSpeaker();
			authorDetail = mclass.getSpeakerdesc();
			timeComing = mclass.getStart();
			// The apply count is turned into an int and shown later with a "人" suffix.
			num = Integer.valueOf(mclass.getApplycount());
			introduce = mclass.getCoursedesc();

			showView();
		}

	}

	/**
	 * 显示内容
	 */
	private void showView() {

		// Replaced by the course title at the assignment just below.
		tv_wk_detail_title.setText("微课");

		UniversalImageLoadTool.disPlay(picurl, iv_wk_pic, activity);

		tv_wk_detail_title.setText(title);
		tv_wk_detail_author.setText("主讲人 : " + author);
		tv_wk_author_detail.setText(authorDetail);
		tv_wk_coming_time.setText(timeComing);
		tv_wk_students_num.setText(num + "人");
		tv_wk_class_introduce.setText(introduce);

	}

	/**
	 * 更多功能
	 * 
	 * @param v
	 */
	public void moreClick(View v) {
		// moreClick and shareToWX are referenced by name from android:onClick in the layout, so
		// they must stay public and keep the single View parameter.
		Toast.makeText(activity, "更多功能敬请期待", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 分享
	 * 
	 * @param v
	 */
	public void shareToWX(View v) {
		// Sharing is not implemented; the tap only shows a notice.
		Toast.makeText(activity, "分享功能敬请期待", Toast.LENGTH_SHORT).show();
	}

}
