/*
 * Click listener that passes a click on to the fragment currently shown by MainActivity's view
 * pager as ClickAction.RIGHT_BTN_CLICKED, so each page decides what the button does.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

import com.evretix.live.mobile.ui.fragment.BaseFragment;
import com.evretix.live.mobile.ui.widget.ClickAction;

class MainRightBtnListener implements View.OnClickListener {
    final MainActivity activity;

    MainRightBtnListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // A click that arrives before the pager and the adapter both exist is dropped.
        if (this.activity.pagerAdapter != null && this.activity.viewPager != null) {
            BaseFragment fragment = this.activity.pagerAdapter.getFragment(this.activity.viewPager.getCurrentItem());
            if (fragment != null) {
                fragment.handleAction(ClickAction.RIGHT_BTN_CLICKED);
            }
        }
    }
}
