// Stand-in for com.shitou.flowlayout.FlowTextLayout: lays its children (text tags) out left to
// right in rows, starting a new row when the next one does not fit. Taps go to the children's own
// click listeners.
package com.shitou.flowlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class FlowTextLayout extends ViewGroup {
	private int horizontalSpacing;
	private int verticalSpacing;

	public FlowTextLayout(Context context) {
		super(context);
	}

	/** the gap between two tags in a row, px */
	public void setHorizontalSpacing(int px) {
		horizontalSpacing = px;
		requestLayout();
	}

	/** the gap between two rows, px */
	public void setVerticalSpacing(int px) {
		verticalSpacing = px;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
		int[] size = place(false, maxRight, widthMeasureSpec);
		int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: resolveSize(size[0] + getPaddingRight(), widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(size[1] + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place(true, r - l - getPaddingRight(), 0);
	}

	/**
	 * Walks the children row by row, measuring them first when not laying out, else placing them.
	 * Returns the right end of the widest row and the bottom of the last row.
	 */
	private int[] place(boolean layout, int maxRight, int widthMeasureSpec) {
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		int right = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			if (!layout) {
				measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + verticalSpacing;
				rowHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			right = Math.max(right, x + w);
			x += w + horizontalSpacing;
			rowHeight = Math.max(rowHeight, h);
		}
		return new int[] { right, y + rowHeight };
	}
}
