/*
 * Animator listener that gives the control view to its base class and also keeps it here; its
 * animation-end override does nothing.
 */
package com.evretix.live.mobile.player;

import android.animation.Animator;

class FadeOutListener extends ViewAnimatorListenerBase
{
    final PlayerFloatControlView view;
    
    FadeOutListener(PlayerFloatControlView controlView){
    	super(controlView);
    	view = controlView;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
    }
    
}
