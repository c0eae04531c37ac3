/*
 * Builds the home screen: an ad carousel with indicator dots and a title, a scrolling tip line
 * built from AppState's cell messages, and a grid of channel types that opens other activities.
 * onCreate prepares the model, a copy of the loop ads, the refresh receiver and the ad handler,
 * and later methods use these. While the fragment is resumed, a WeakHandler message moves the
 * carousel every 4000 ms. onResume also asks the model to dispatch 100, whose cached list onUpdate
 * puts into the grid. onPause and onStop stop the carousel, and onDestroy detaches the listener,
 * unregisters the receiver and cancels the timer.
 */
package com.evretix.live.mobile.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.adapter.ChannelTypeGridAdapter;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.bean.AppUpdateInfo;
import com.evretix.live.mobile.bean.CellMsg;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.client.CmdActionKey;
import com.evretix.live.mobile.listener.ModelListener;
import com.evretix.live.mobile.model.ChannelIconModel;
import com.evretix.live.mobile.ui.activity.ActivityLocalFile;
import com.evretix.live.mobile.ui.activity.ChannelListActivity;
import com.evretix.live.mobile.ui.activity.ExeActivity;
import com.evretix.live.mobile.ui.activity.OnDemandActivity;
import com.evretix.live.mobile.ui.activity.WlanMediaActivity;
import com.evretix.live.mobile.ui.widget.AdItemView;
import com.evretix.live.mobile.ui.widget.CustomViewPager;
import com.evretix.live.mobile.ui.widget.MarqueeTextView;
import com.evretix.live.mobile.util.DensityUtil;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.WeakHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends BaseFragment implements CmdActionKey, ModelListener
{
    
   
    MarqueeTextView marqueeView = null;
    
    /**
     * Blocks opening a second channel list for 1000 ms after one is opened; a task on the Timer's
     * thread resets it.
     */
    boolean switching = false;
    GridView gridView;
    private CustomViewPager adPager;
    List<AppUpdateInfo.LoopAd> adList;
    WeakHandler handler;
    /**
     * Index of the shown ad page, updated by swipes through onPageSelected and by advanceAd.
     */
    int adIndex = 0;
    private LinearLayout tipLayout;
    ChannelTypeGridAdapter gridAdapter;
    Timer timer = new Timer();
    private ArrayList<CellMsg> specialMsgs;
    private BroadcastReceiver refreshReceiver;
    private ChannelIconModel dataManager;
    private  IntentFilter receiverFilter;
    com.c.b.b_2 adView = null;
    
    private static final int MSG_AD_ADVANCE = 100;

    TextView adTitle = null;
    
    LinearLayout indicatorLayout = null;
    
    /**
     * Dots are found by the Integer tag set in the pager adapter, so dot i has tag i. Any
     * exception, such as an index past the end of an empty adList, is logged and ends the update.
     */
    private void updateIndicators(int currentIndex)
    {
	try
	{
	    int len = adList.size();
	    for (int index = 0; index < len; index++)
	    {
		ImageView child = (ImageView) indicatorLayout.findViewWithTag(index);
		if (index == currentIndex)
		{
		    child.setImageResource(R.drawable.indi_ted);
		} else
		{
		    child.setImageResource(R.drawable.indi_normal);
		}
	    }
	    
	    adTitle.setText(adList.get(currentIndex).getTitle());
	}catch(Exception e)
	{
	    LogHdp.printExcep(e);
	}
    }
    
    private void registerRefreshReceiver(Context context)
    {
	refreshReceiver = new RefreshReceiver(this);
	receiverFilter = new IntentFilter();
	receiverFilter.addAction("REFRESH_MAIN_GRID");;
	context.registerReceiver(refreshReceiver, receiverFilter);
    }
    
    private void openChannelList(ChannelType item)
    {
	    Intent intent = new Intent();
	    intent.setClass(getActivity(), ChannelListActivity.class);
	    intent.putExtra(ChannelListActivity.KEY_CHANNEL_TYPE, item);
	    getActivity().startActivity(intent);
    }
    
    /**
     * Asks the model to dispatch 100; the result comes back through onUpdate once loadData has
     * registered this fragment as a listener.
     */
    private void requestRefresh()
    {
	dataManager.dispatch(100);
    }
    
    /**
     * Wraps to the first ad after the last one: with 3 ads, index 2 becomes 3 and is reset to 0.
     * With no ads the index returns to 0 every time.
     */
    final void advanceAd()
    {
	if (adList == null || adPager == null)
	{
	    return;
	}
	adIndex++;
	if (adIndex >= adList.size())
	{
	    adIndex = 0;
	}
	adPager.setCurrentItem(adIndex);
    }
    
    private void postGridColumns()
    {
	
	// The column count is set through post, so it runs later from the UI thread's message queue
	// rather than during bindViews.
	gridView.post(new Runnable() {
	    
	    @Override
	    public void run()
	    {
		gridView.setNumColumns(3);
	    }
	});
    }
    
    
    @Override
    @SuppressLint("InflateParams")
    protected View createView(LayoutInflater inflater)
    {
	return inflater.inflate(R.layout.fragment_home_all, null);
    }
    
    @Override
    protected void initData()
    {
	// ad
	adPager.setAdapter(new PagerAdapter() {
	    
	    // The ad views are built once in the initializer from adList as it stands when initData
	    // runs; the pages are never rebuilt afterwards.
	    private ArrayList<AdItemView> views = new ArrayList<AdItemView>();
	    
	    
	    
	    {
	     // one ad page and one indicator dot per ad
	     if (adList !=null && !adList.isEmpty())
	     {
		indicatorLayout.removeAllViews();
		final int size =adList.size();
		for(int i =0;i<size;i++)
		{
		 AdItemView adItemView =new AdItemView(getActivity());
		 adItemView.setData(adList.get(i));
		 views.add(adItemView);
		 
		 ImageView indicator = new ImageView(getActivity());
		 // Each dot is a square one fifty-fourth of the screen width, so a 1080-pixel-wide screen
		 // gives 20-pixel dots with 4-pixel side margins.
		 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.ScreenWidth(getActivity())/54,DensityUtil.ScreenWidth(getActivity())/54);
		 params.setMargins(4, 0, 4, 0);
		 indicator.setLayoutParams(params);
		 indicator.setScaleType(ImageView.ScaleType.CENTER_CROP);
		 indicator.setImageResource(R.drawable.indi_normal);
		 indicator.setTag(i);
		 indicatorLayout.addView(indicator);
		    
		}
		adTitle.setText(adList.get(0).getTitle());
		updateIndicators(0);
	    }
	 }
	    
	    @Override
	    public int getCount()
	    {
		// An empty list gives zero pages, so the carousel shows nothing.
		return views == null || views.isEmpty() ? 0 : views.size();
	    }
	    
	    @Override
	    public int getItemPosition(Object object)
	    {
		return super.getItemPosition(object);
	    }
	    
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object)
	    {
		container.removeView(views.get(position));
	    }
	    
	    // The stored view itself is the page key, which is why isViewFromObject compares by
	    // identity and destroyItem removes that same view.
	    @Override
	    public Object instantiateItem(ViewGroup container, int position)
	    {
		container.addView(views.get(position));
		return views.get(position);
	    }
	    
	    @Override
	    public boolean isViewFromObject(View view, Object object)
	    {
		return view == object;
	    }
	});
	
	  gridAdapter = new ChannelTypeGridAdapter(getActivity());
	  gridView.setAdapter(gridAdapter);
    }
    
    @Override
    public void onUpdate(int msgType, Object data)
    {
	// Updates are ignored after onDestroy clears dataManager or before initData creates
	// gridAdapter. Only message type 100 is handled, by an unchecked cast of the model's cached
	// value to a list of channel types.
	if (dataManager ==null || gridAdapter ==null)
	{
	    return;
	}
	switch (msgType)
	{
	    case 100:
		List<ChannelType> items =(List<ChannelType>) dataManager.getCached(msgType);
		
		if (gridAdapter!=null)
		{
		    gridAdapter.setItems(items);
		    
		}
		break;
	}
    }
  
    @Override
    public void onUpdate(int msgType, int count, Object data)
    {
    }
    
    @Override
    protected void bindViews(View view)
    {
	FrameLayout  layout =(FrameLayout) view.findViewById(R.id.gdm_layout);
	    
	    adView = com.c.b.a_2.a(112, getActivity(), layout);
	    if (adView != null)
	    {
		adView.a("YOUR_AD_APP_ID");
	    }
	
	  specialMsgs =AppState.getInstance().getCellMessages();
	  
	  adTitle =(TextView) view.findViewById(R.id.ad_titles);
	
	  indicatorLayout = (LinearLayout) view.findViewById(R.id.ad_lay_indis);
	  
	  gridView = (GridView) view.findViewById(R.id.type_grid);
	    this.tipLayout = (LinearLayout) view.findViewById(R.id.home_tip);
	    this.tipLayout.setOnClickListener(new View.OnClickListener()
	    {

		@Override
		public void onClick(View v)
		{
		    Intent intent =new Intent(getActivity(),ExeActivity.class);
		    startActivity(intent);
		}
	    });
	    adPager = (CustomViewPager) view.findViewById(R.id.homeViewPager);
	    
	    marqueeView =(MarqueeTextView) view.findViewById(R.id.home_tip_message);
	    
	    // The tip text starts with a fixed run of spaces, and titles are joined by another such
	    // run with none after the last title; for titles A and B it reads padding, A, gap, B.
	    String msgs = "                          " + "                          ";;
	    
	    if ((specialMsgs != null) && (specialMsgs.size() > 0))
	    {
		int size =specialMsgs.size();
		for (int i=0;i<size;i++)
		{
		    if (i == (size-1))
		    {
			msgs = msgs+specialMsgs.get(i).speciatitle;
		    }else{
			msgs = msgs+specialMsgs.get(i).speciatitle +"                          ";            
		    }
		}
		
	    } else
	    {
		// Without messages the tip bar is hidden, though the marquee still receives the padding
		// text.
		tipLayout.setVisibility(View.GONE);
	    }
		marqueeView.setText(msgs);
		marqueeView.requestFocus();
	    marqueeView.setClickable(true);
	    
	    adPager.setSlide(true);
	    marqueeView.setOnClickListener(new View.OnClickListener()
	    {

		@Override
		public void onClick(View v)
		{
		    Intent intent = new Intent(getActivity(), ExeActivity.class);
		    startActivity(intent);

		}
	    });
	 
	    
	    
	    postGridColumns();
	    
	    
    }
    
    @Override
    protected void loadData()
    {
	dataManager.addListener(this);
	
	
	adPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	    
	    @Override
	    public void onPageSelected(int position)
	    {
		adIndex = position;
		LogHdp.d(tag, "onPageSelected-index:" + adIndex);
		updateIndicators(adIndex);
	    }
	    
	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	    {
		
	    }
	    
	    @Override
	    public void onPageScrollStateChanged(int state)
	    {
		LogHdp.d(tag, "onPageScrollStateChanged-index:" + state);

		// stop auto-advancing while the user drags the pager
		if (ViewPager.SCROLL_STATE_DRAGGING == state)
		{
		    // Dragging drops the pending advance and nothing re-posts it here, so auto-advance
		    // resumes only at the next onResume.
		    handler.removeMessages(MSG_AD_ADVANCE);
		}
	    }
	});
	
	
	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	{
	    
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	    {
		// Type ids -108, -107 and -106 open WlanMediaActivity, OnDemandActivity and
		// ActivityLocalFile; any other id goes to the channel-list branch.
		final int typeId = ((ChannelType) gridAdapter.getItem(position)).getId();
		Intent intent = new Intent();
		switch (typeId)
		{
		    case -108:
			intent.setClass(getActivity(), WlanMediaActivity.class);
			startActivity(intent);
			break;
		    case -107:
			intent.setClass(getActivity(), OnDemandActivity.class);
			startActivity(intent);
			break;
		    case -106:
			intent.setClass(getActivity(), ActivityLocalFile.class);
			startActivity(intent);
			break;
		    default:
			// The channel list opens only when no switch is pending and the item's name differs
			// from one fixed literal; the timer then clears switching after 1000 ms.
			if (!switching && !(((ChannelType) gridAdapter.getItem(position)).getName().equals("网络收藏")))
			{
			    openChannelList((ChannelType) gridAdapter.getItem(position));
			    switching = true;
			    TimerTask timerTask = new TimerTask() {
				
				@Override
				public void run()
				{
				    switching = false;
				}
			    };
			    timer.schedule(timerTask, 1000);
			}
			break;
		}
	    }
	});
    }
    
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	// dataManager, adList and handler are created in onCreate and are then used by the pager
	// adapter, loadData and the lifecycle methods.
	dataManager = ChannelIconModel.newInstance();
	adList = new ArrayList<AppUpdateInfo.LoopAd>();
	// adList is always a fresh list, so a null from AppState leaves it empty rather than null.
	if (AppState.getInstance().getLoopAds() != null)
	{
	    adList.addAll(AppState.getInstance().getLoopAds());
	}
	
	// Registered against the activity here and unregistered in onDestroy, again through
	// getActivity().
	registerRefreshReceiver(getActivity());
	
	handler = new WeakHandler(new Handler.Callback() {
	    @Override
	    public boolean handleMessage(Message msg)
	    {
		switch (msg.what)
		{
		    case MSG_AD_ADVANCE:
			// Each handled advance re-posts the same message 4000 ms later, forming a loop that
			// runs until a removeMessages call.
			advanceAd();
			if (handler != null)
			{
			    handler.sendEmptyMessageDelayed(MSG_AD_ADVANCE, 4000);
			}
			break;
		}
		return false;
	    }
	});
    }
    
    @Override
    public void onDestroy()
    {
	if (dataManager !=null)
	{
	    dataManager.removeListener(this);
	    dataManager =null;
	}
	getActivity().unregisterReceiver(refreshReceiver);
	timer.cancel();
	super.onDestroy();
    }
    
    @Override
    public void onDestroyView()
    {
	super.onDestroyView();
    }
    
    @Override
    public void onPause()
    {
	super.onPause();
	// Removing the pending message ends the loop, since only a handled message schedules the next
	// one.
	handler.removeMessages(MSG_AD_ADVANCE);
    }
    
    
    
    @Override
    public void onResume()
    {
	super.onResume();
        requestRefresh();
        // Starts the ad loop; onPause removes it again, so each resume starts one chain.
        handler.sendEmptyMessageDelayed(MSG_AD_ADVANCE, 4000);
        
        try {
    	    if (adView!=null)
    	    {
    		adView.b();
    	    }
	} catch ( Exception e) { }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
	super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onStop()
    {
	
	super.onStop();
	handler.removeMessages(MSG_AD_ADVANCE);
    }
}
