/*
 * Animator listener that gives the control view to its base class and also keeps it here; its
 * animation-end override is empty.
 */
package com.evretix.live.mobile.player;

import android.animation.Animator;

class FadeInListener extends ViewAnimatorListenerBase
{
    final PlayerFloatControlView view;

    FadeInListener(PlayerFloatControlView controlView){
    	super(controlView);
    	view = controlView;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
    }
}
