/*
 * Shows the user's collection screen: a ViewPager whose content is tied to a single
 * FavoriteFragment, with a title-bar button that the fragment can show or hide. onCreate creates
 * favoriteFragment before it builds the pager, so the fragment exists before any right-button tap
 * can reach it. On every resume, the int extra "type" chooses the title and the fragment tab: 0
 * (also the default) for favourites, 1 for browsing history and 2 for reserved programmes. Any
 * other value leaves both unchanged.
 */
package com.evretix.live.mobile.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.ui.fragment.BaseFragment;
import com.evretix.live.mobile.ui.fragment.FavoriteFragment;
import com.evretix.live.mobile.ui.widget.ClickAction;

import java.util.ArrayList;

/**
 * 我的收藏
 */
public class CollectActivity extends SwipeBackBaseActivity {
    private ViewPager viewPager;
    FavoriteFragment favoriteFragment;
    ArrayList<BaseFragment> fragments;

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.collect_vp);
        // The adapter gets the activity itself together with the support fragment manager.
        CollectPagerAdapter adapter = new CollectPagerAdapter(this,
                getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    /** Hide title right button */
    public void hideTitleRightButton() {
        findViewById(R.id.title_btn_right).setVisibility(View.GONE);
    }

    /** Show title right button; a tap is handed to the favourites page (deletes checked history) */
    public void showTitleRightButton(int resIdBg) {
        View btnRight = findViewById(R.id.title_btn_right);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setBackgroundResource(resIdBg);
        // setOnClickListener replaces the earlier listener, so calling this again does not stack
        // extra handlers.
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoriteFragment.handleAction(ClickAction.RIGHT_BTN_CLICKED);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        setBackEnabled(true);

        favoriteFragment = new FavoriteFragment();
        // This title is only temporary: onResume overwrites it when "type" is 0, 1 or 2.
        setTitleWithBack(R.string.app_recommendation);
        initViewPager();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A missing extra reads as 0, so launching without "type" opens the favourites tab.
        if (getIntent().getIntExtra("type", 0) == 0) {
            setTitleText("我的收藏");
            favoriteFragment.setCurrentTab(0);
        } else if (getIntent().getIntExtra("type", 0) == 1) {
            setTitleText("浏览记录");
            favoriteFragment.setCurrentTab(1);
        } else if (getIntent().getIntExtra("type", 0) == 2) {
            setTitleText("预约节目");
            favoriteFragment.setCurrentTab(2);
        }
    }
}
