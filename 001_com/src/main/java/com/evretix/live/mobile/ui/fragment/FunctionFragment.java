/*
 * Handles the four buttons of a per-channel panel: a broadcast for fuc_dlna, toggling the
 * channel's collection entry, sharing the channel as text, and asking the launcher for a
 * home-screen shortcut. setChannel must be called before any click, since the share text and the
 * shortcut dereference channel. Sharing loads the channel's current EPG name asynchronously and
 * builds the text in the callback. Meanwhile shareBusy and a Timer ignore repeat presses for two
 * seconds.
 */
package com.evretix.live.mobile.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.client.CmdActionKey;
import com.evretix.live.mobile.db.dao.ChannelCollectionDao;
import com.evretix.live.mobile.ui.activity.WelcomeActivity;
import com.evretix.live.mobile.util.AsyncEpgLoader;

import java.util.Timer;
import java.util.TimerTask;

public class FunctionFragment extends BaseFragment implements View.OnClickListener, CmdActionKey
{
    /**
     * True from a share press until the timer task clears it 2000 ms later, and presses in that
     * window are ignored; it is set on the UI thread and cleared on the Timer's thread.
     */
    boolean shareBusy = false;
    private ChannelType channelType;
    private ChannelInfo channel;
    private Timer timer = new Timer();
    
    /**
     * isCollected is the state before the click: true removes the channel and false adds it, and
     * the DAO's boolean result picks the success or the failure toast.
     */
    private void  toggleCollection(boolean isCollected){
	if(isCollected){
	    if(ChannelCollectionDao.getInstance(getActivity()).removeCollection(channel)){
		showToast(getResources().getString(R.string.uncollection_success));
	    }else{
		showToast(getResources().getString(R.string.uncollection_fail));
	    }
	}else{
	    if(ChannelCollectionDao.getInstance(getActivity()).addCollection(channel)){
		showToast(getResources().getString(R.string.collection_success));
	    }else{
		showToast(getResources().getString(R.string.collection_fail));
	    }
	}
    }
    
    private void loadEpg()
    {
	if (channel != null)
	{
	    AsyncEpgLoader.instance().loadCurrentEpg(HDPApplication.getInstance(), channel.getEpgid(), new AsyncEpgLoader.OnCurrentEpgLoadListener() {
		@Override
		public void onCurrentEpgLoad(String channelId, String epgName)
		{
		    shareChannel(epgName);
		}
	    });
	}
    }

    final void shareChannel(String epgName)
    {
	Intent intent = new Intent(Intent.ACTION_SEND);
	intent.setType("text/plain");
	intent.putExtra(Intent.EXTRA_TITLE, "分享");

	// A null EPG name leaves this slot empty; otherwise the name is wrapped in '#' after a fixed
	// prefix, so an EPG name "News" gives the prefix followed by "#News#".
	String epgInfo = epgName == null ? "" : "的#" + epgName + "#";
	// share_msg is formatted with three arguments in order: the app name, the channel name, then
	// the EPG fragment.
	String shareMessage = getString(R.string.share_msg, getString(R.string.app_name), channel.getName(), epgInfo);

	intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
	Intent chooser = Intent.createChooser(intent, "分享到");

	if (chooser == null)
	{
	    return;
	}
	try
	{
	    startActivity(chooser);
	} catch (ActivityNotFoundException e)
	{
	    showLongToast("未找到可分享的应用");
	}
    }

    @Override
    @SuppressLint("InflateParams")
    protected View createView(LayoutInflater inflater)
    {
	return inflater.inflate(R.layout.fragment_function, null);
    }

    @Override
    protected void initData()
    {
    }
    
    @Override
    @SuppressLint("InflateParams")
    protected void bindViews(View view)
    {
	view.findViewById(R.id.fuc_dlna).setOnClickListener(this);
	view.findViewById(R.id.fuc_colloct).setOnClickListener(this);
	view.findViewById(R.id.fuc_share).setOnClickListener(this);
	view.findViewById(R.id.fuc_desk).setOnClickListener(this);
    }

    public void setChannel(ChannelInfo channel)
    {
	this.channel = channel;
    }

    public void setChannelType(ChannelType channelType)
    {
	this.channelType = channelType;
    }

    @Override
    protected void loadData()
    {
    }

    @Override
    public void onDestroy()
    {
	super.onDestroy();
	timer.cancel();
    }

    @Override
    public void onClick(View v)
    {
	switch (v.getId())
	{

	case R.id.fuc_dlna:
	  Intent broadcastIntent =new Intent();
	  broadcastIntent.setAction("FUNCTION_FRAGMENT_SEND_BRODCAS_TO_PRO_TO_TV");
	  getActivity().sendBroadcast(broadcastIntent);
	    break;
	    
	case R.id.fuc_colloct:
	    
	    // The state is read from the DAO on every click, so the toggle follows the stored state
	    // rather than a cached flag.
	    boolean isCollected =ChannelCollectionDao.getInstance(getActivity()).isCollected(channel);
	    toggleCollection(isCollected);
	    
	    break;
	    
	case R.id.fuc_share:

	    if (!shareBusy)
	    {
		shareBusy = true;
		loadEpg();
		// The cooldown is scheduled right after loadEpg starts, so it ends 2000 ms later whether
		// or not the EPG callback has arrived.
		TimerTask timerTask = new TimerTask() {
		    @Override
		    public void run()
		    {
			shareBusy = false;
		    }
		};
		timer.schedule(timerTask, 2000);
	    }
	    break;
	    
	case R.id.fuc_desk:
	    
	    // The shortcut starts WelcomeActivity with the channel name as its name extra, and the
	    // launcher entry uses that same name as its label and the app icon.
	    Intent intent = new Intent(HDPApplication.getInstance(),WelcomeActivity.class);
	    intent.putExtra("name",channel.getName());
   
	    Intent addShortcutIntent =new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
	    addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,channel.getName());
	    addShortcutIntent.putExtra("duplicate",true);
	    addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,intent);
	    addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,Intent.ShortcutIconResource.fromContext(getActivity(),R.drawable.app_icon));
	    getActivity().sendBroadcast(addShortcutIntent);
	    
	    break;
	 
	}
    }
}
