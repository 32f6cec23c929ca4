// Stand-in for handmark PullToRefresh's loading layout: the indicator shown at one end of the list
// while pulling and refreshing. Hidden, it takes no height.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows one label chosen by state, an optional still icon and an optional second line, with no
 * spinner or icon animation while refreshing, unlike the library, whose LoadingLayout is abstract
 * and drawn by rotating or flipping subclasses.
 */
class LoadingLayout extends FrameLayout implements ILoadingLayout {
	static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

	private final LinearLayout content;
	private final ImageView icon;
	private final TextView label;
	private final TextView subLabel;
	private CharSequence pullLabel = "", releaseLabel = "", refreshingLabel = "";

	LoadingLayout(Context context) {
		super(context);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		content.setPadding(pad, pad, pad, pad);
		icon = new ImageView(context);
		icon.setVisibility(View.GONE);
		label = new TextView(context);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		subLabel = new TextView(context);
		subLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		subLabel.setVisibility(View.GONE);
		content.addView(icon);
		content.addView(label);
		content.addView(subLabel);
		content.setVisibility(View.GONE);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Shows the indicator in a state: PULL, RELEASE or REFRESHING. */
	void show(int state) {
		label.setText(state == PULL ? pullLabel : state == RELEASE ? releaseLabel : refreshingLabel);
		content.setVisibility(View.VISIBLE);
	}

	void hide() {
		content.setVisibility(View.GONE);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence text) {
		subLabel.setText(text);
		subLabel.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		icon.setImageDrawable(drawable);
		icon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setPullLabel(CharSequence text) {
		pullLabel = text;
	}

	@Override
	public void setRefreshingLabel(CharSequence text) {
		refreshingLabel = text;
	}

	@Override
	public void setReleaseLabel(CharSequence text) {
		releaseLabel = text;
	}
}
