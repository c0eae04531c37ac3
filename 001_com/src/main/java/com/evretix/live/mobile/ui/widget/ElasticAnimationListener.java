/*
 * Tracks the return animation of an ElasticScrollView. Pulling is disabled while the animation
 * runs. When it ends, the content is placed back at the saved rectangle and pulling is enabled
 * again.
 */
package com.evretix.live.mobile.ui.widget;

import android.view.animation.Animation;

class ElasticAnimationListener implements Animation.AnimationListener {
	final ElasticScrollView scrollView;

	ElasticAnimationListener(ElasticScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clearing the animation and then laying the content out at contentRect puts it at the
		// saved position; emptying the rectangle afterwards marks that no position is held.
		scrollView.contentView.clearAnimation();
		scrollView.contentView.layout(
				scrollView.contentRect.left, scrollView.contentRect.top,
				scrollView.contentRect.right, scrollView.contentRect.bottom);
		scrollView.contentRect.setEmpty();

		scrollView.pullEnabled = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		scrollView.pullEnabled = false;
	}
}
