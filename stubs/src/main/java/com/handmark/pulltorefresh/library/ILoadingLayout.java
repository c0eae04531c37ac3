/*
 * Stand-in for Android-PullToRefresh's ILoadingLayout (the library is not served by Maven
 * Central): the texts that the pull indicator shows.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setPullLabel(CharSequence pullLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);
}
