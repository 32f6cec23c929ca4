// Stand-in for handmark PullToRefresh's ILoadingLayout: the texts (and icon) of a pull indicator.
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	/** the small second line, e.g. the time of the last refresh */
	void setLastUpdatedLabel(CharSequence label);

	/** null shows no icon */
	void setLoadingDrawable(Drawable drawable);

	/** shown while pulling, before the release point */
	void setPullLabel(CharSequence pullLabel);

	/** shown while the refresh runs */
	void setRefreshingLabel(CharSequence refreshingLabel);

	/** shown once a release would refresh */
	void setReleaseLabel(CharSequence releaseLabel);
}
