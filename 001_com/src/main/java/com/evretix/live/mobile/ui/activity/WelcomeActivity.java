/*
 * Entry screen that shows a guide pager on first run and otherwise goes straight to InitActivity.
 * Before it does, it copies the name, path, title and index extras into AppState. A one-time
 * check, marked by an isupsql preference, counts channels with a non-empty huibo in items 2 and 3.
 * A count of zero or a database failure wipes the app's data and exits the process; a positive
 * count sets the marker so later launches skip the check.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.base.AppExitManager;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.db.dao.ChannelInfoDao;
import com.evretix.live.mobile.service.ServerManager;
import com.evretix.live.mobile.ui.widget.CustomViewPager;
import com.evretix.live.mobile.util.FileUtils;
import com.evretix.live.mobile.util.LogHdp;
import com.j256.ormlite.dao.DaoManager;

import java.io.File;
import java.util.List;

public class WelcomeActivity extends SwipeBackBaseActivity {
	private CustomViewPager viewPager;
	int pageImages[] = new int[]{
			R.drawable.welcome3,
	};

	RadioGroup indicatorGroup;

	/**
	 * Starts InitActivity and finishes this one, so Back does not return to the welcome screen.
	 */
	final void openInitActivity() {
		Intent intent = new Intent(this, InitActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Adds one non-clickable radio button per page image, and only the first starts checked.
	 */
	private void addIndicators() {
		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1.0f;
		int count = pageImages.length;
		RadioButton button;
		for (int i = 0; i < count; i++) {
			button = new RadioButton(this);
			button.setBackgroundResource(android.R.color.transparent);
			button.setTag(i);
			// Each button's id is the hash of its index as a string, so index 0 gets
			// "0".hashCode(), which is 48.
			button.setId(String.valueOf(i).hashCode());
			button.setGravity(Gravity.CENTER);
			button.setButtonDrawable(R.drawable.welcome_page_indicator_selector);
			button.setClickable(false);
			if (i == 0) {
				button.setChecked(true);
			} else {
				layoutParams.leftMargin = 12;
			}
			indicatorGroup.addView(button, layoutParams);
		}
	}

	/**
	 * The page listener receives indicatorGroup, which addIndicators has already filled in
	 * onCreate.
	 */
	private void setupViewPager() {
		viewPager.setSlide(true);
		viewPager.setAdapter(new GuidePagerAdapter(this, pageImages));
		viewPager.setOnPageChangeListener(new GuidePageListener(indicatorGroup));
	}

    /**
     * Deletes the libs directory, stops the server, and clears preferences and ORMLite's DAO
     * cache, ignoring any error. The finally block always deletes the data directory, exits the
     * app and ends the process with System.exit(0).
     */
    private void clearCacheAndExit() {
        // The parent of getFilesDir is the app's own data directory.
        String dataDirPath = this.getFilesDir().getParentFile().getAbsolutePath();
        try {
            File libsDir = new File(HDPApplication.getInstance().getDir("libs", MODE_PRIVATE).getAbsolutePath());
            libsDir.delete();
            // 停止服务器
            ServerManager.getInstance().stopServer();
            AppPreferences.getInstance().clearAll();
            DaoManager.clearCache();
        } catch (Exception e) {

        } finally {
            FileUtils.deleteFolderFile(dataDirPath, true);
            AppExitManager.getInstance().exitApp(HDPApplication.getInstance());
            System.exit(0);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (!AppPreferences.getInstance().isAppFirstRun()) {

            String name = getIntent().getStringExtra("name");
            String path = getIntent().getStringExtra("path");
            String title = getIntent().getStringExtra("title");
            // The index extra defaults to 0 when it is absent.
            int mode = getIntent().getIntExtra("index", 0);

            if(!TextUtils.isEmpty(name)){
                LogHdp.v("name = ", name + "``");
                AppState.getInstance().setSourceUrl(name);
            }

            // The secondary URL, tertiary URL and play mode are set only when both path and title
            // are non-empty.
            if(!TextUtils.isEmpty(path)&&!TextUtils.isEmpty(title)){
                AppState.getInstance().setSecondaryUrl(path);
                AppState.getInstance().setTertiaryUrl(title);
                AppState.getInstance().setPlayMode(mode);
            }

			SharedPreferences sharedPreferences = this.getSharedPreferences(AppPreferences.prefsName, MODE_PRIVATE);
			String isupsql = sharedPreferences.getString("isupsql", "");
			// An empty marker, which includes a missing key, means the check has not yet passed.
			if(TextUtils.isEmpty(isupsql)){
                // count is the number of channels in items 2 and 3 whose huibo is non-empty; a
                // null huibo would throw into the catch.
                int count = 0;
                try {
                    List<ChannelInfo> item2Channels = ChannelInfoDao.getInstance(this).getChannelsByItemId(2);
                    List<ChannelInfo> item3Channels = ChannelInfoDao.getInstance(this).getChannelsByItemId(3);
                    for (int i=0;i<item3Channels.size();i++){
                        if (item3Channels.get(i).getHuibo().length() > 0){
                            count++;
                        }
                    }
                    for (int i=0;i<item2Channels.size();i++){
                        if (item2Channels.get(i).getHuibo().length() > 0){
                            count++;
                        }
                    }
                }catch (Exception e){
                    // clearCacheAndExit ends the process, so nothing after it runs.
                    clearCacheAndExit();
                    e.printStackTrace();
                }
                // A count of zero also covers the case where both channel lists are empty.
                if (count == 0) {
                    clearCacheAndExit();
                } else {
                    // commit writes the marker synchronously before InitActivity starts.
                    sharedPreferences.edit().putString("isupsql", "alreadyup").commit();
                    openInitActivity();
                }

            }else{
				openInitActivity();
            }
		} else {
			// First-run path: the guide layout with the pager and its indicators.
			setContentView(R.layout.activity_welcome);
			viewPager = (CustomViewPager) findViewById(R.id.welcome_pager);
			indicatorGroup = (RadioGroup) findViewById(R.id.page_indicator_group);
			addIndicators();
			setupViewPager();
			viewPager.setCurrentItem(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view references are cleared once the activity is destroyed.
		viewPager = null;
		indicatorGroup = null;
	}

}
