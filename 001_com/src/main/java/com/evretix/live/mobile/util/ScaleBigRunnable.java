/*
 * Posted by VodHelper.scaleImgBig; when run, starts the helper's shared enlarge animation on the
 * given view.
 */
package com.evretix.live.mobile.util;

import android.view.View;

class ScaleBigRunnable implements Runnable {
    private final View view ; 
    final VodHelper helper;
	ScaleBigRunnable(VodHelper helper, View view){
    	this.helper = helper;
        this.view = view ;
    }
	@Override
	public void run() {
		view.startAnimation(helper.animationScale);
	}
}
