package com.evretix.live.mobile.player;

import android.animation.Animator;

/**
 * Empty animator callbacks for the control view's slide animations; subclasses override only what
 * they need.
 */
abstract class ViewAnimatorListenerBase implements Animator.AnimatorListener {

	final PlayerFloatControlView controlView;

	ViewAnimatorListenerBase(PlayerFloatControlView controlView) {
		this.controlView = controlView;
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}
}
