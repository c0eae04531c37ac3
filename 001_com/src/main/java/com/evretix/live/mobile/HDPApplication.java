/*
 * Application subclass that sets up process-wide services at startup and then serves as a shared
 * holder. onCreate publishes the instance, creates the reservation table, reads the build channel
 * into two flags, installs the crash handler, starts a local server, configures the image loader,
 * starts background services and opens an AirPlay HTTP server on port 9999. Other classes reach it
 * through getInstance to read the version values and APK URL stored by the setters, the mDNS
 * ServiceInfo and the AirPlay client, and to run work on a five-thread pool.
 */
package com.evretix.live.mobile;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;

import com.b.a.e;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.lanmetra.live.database.BookProgRecordSmartUtil;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.base.CrashHandler;
import com.evretix.live.mobile.service.HdpService;
import com.evretix.live.mobile.service.ObserverNetService;
import com.evretix.live.mobile.service.ScanServices;
import com.evretix.live.mobile.service.ServerManager;
import com.evretix.live.mobile.util.DeviceBrandMap;
import com.evretix.live.mobile.util.NetUtils;
import com.evretix.live.mobile.util.Util;
import com.evretix.live.mobile.util.airplay.AirPlayClientCallback;
import com.evretix.live.mobile.util.airplay.AirPlayClientService;
import com.evretix.live.mobile.util.airplay.HttpServerAirplay;
import com.iflytek.cloud.SpeechUtility;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.jmdns.ServiceInfo;

public class HDPApplication extends Application {

	/**
	 * Set in onCreate and null before that, so static code calling getInstance, such as the
	 * library load in EncodeKey, must run after onCreate.
	 */
	private static HDPApplication instance;

	public static boolean debugEnabled = true;
	/**
	 * Shared by every caller of execute; at most five tasks run at once and the rest wait in the
	 * queue.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	/**
	 * Both flags start true; initChannelFlags clears them only for specific channel values.
	 */
	private boolean isChannelRestricted = true;
	private boolean isChannelLimited = true;
	public static String actionPushTv = "action_pushTv";
	public static String actionOperateRemote = "action_operateRemote";

	public static HDPApplication getInstance() {
		return instance;
	}
	
	private String newVersionName;
	private String newApkUrl;
	
	
	private void initImageLoader(){
		// Memory cache is capped at 2 * 1024 * 1024 = 2,097,152 bytes, only one size per image is
		// kept in memory, and images are cached in memory and on disk by default.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this)
		.taskExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
		.taskExecutorForCachedImages(AsyncTask.THREAD_POOL_EXECUTOR)
		.denyCacheImageMultipleSizesInMemory()
		.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
		.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
		.imageDownloader(new BaseImageDownloader(this))
		.imageDecoder(new BaseImageDecoder(AppState.getInstance().isDebugBuild()))
		.defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build());
		// Debug logging is added only for debug builds.
		if(AppState.getInstance().isDebugBuild()){
			config.writeDebugLogs();
		}
		ImageLoader.getInstance().init(config.build());
		
	}
	
	                                                                                                                                 
	private void initChannelFlags() {
		try {
			String baiduId = Util.getMetaDataValue("BaiduMobAd_CHANNEL", "HDP");
			// Matching ignores case, so "Shafa" gives restricted false and limited true, "7po"
			// clears both, and any other value such as the default "HDP" leaves both true.
			if (baiduId.equalsIgnoreCase("dangbei") || baiduId.equalsIgnoreCase("shafa"))
			{
				isChannelRestricted = false;
				isChannelLimited = true;
			}
			 
			
			else if (baiduId.equalsIgnoreCase("7po"))
			{
				isChannelRestricted = false;
				isChannelLimited = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public AirPlayClientService airPlayClient;

	/**
	 * Each call replaces the stored client, so the field holds only the most recent one.
	 */
	public AirPlayClientService createAirPlayClient(AirPlayClientCallback callback)
	{
		airPlayClient = new AirPlayClientService(callback);
		return airPlayClient;
	}
	
	public void onAirPlayStart()
	{
	}
	
	public void onAirPlayStop()
	{
	}
	
	
	HttpServerAirplay httpServer = null;
	
	/**
	 * Stays -1 until setNewVersionCode is called.
	 */
	private int newVersionCode = -1;
	
	public void setNewVersionCode(int newVersionCode){
	   this.newVersionCode=newVersionCode;
	}
	
	/**
	 * A null task is dropped instead of being passed to the pool.
	 */
	public void execute(Runnable task){
	 
		if (task!=null) {
			executorService.execute(task);
		}
		
		
	}
	
	
	public int getNewVersionCode(){
		return this.newVersionCode;
		
	}
	
	
	public void setNewVersionName(String newVersionName){
	  this.newVersionName=newVersionName;
	}
	
	private ServiceInfo serviceInfo = null;
    public void setServiceInfo(ServiceInfo serviceInfo){
	  this.serviceInfo=serviceInfo;
     }
    
    public ServiceInfo getServiceInfo(){
  	  return serviceInfo;
       }
	
	public void setNewApkUrl(String newApkUrl){
		this.newApkUrl=newApkUrl;
	}
	public String getNewVersionName(){
		return this.newVersionName;
	}
	
	public String getNewApkUrl(){
		return this.newApkUrl;
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that getInstance returns this object during every later startup step.
		instance=this;
		
		// 科大讯飞sdk
		SpeechUtility.createUtility(instance,"appid=YOUR_APP_ID");
		e.a(this, false);
		
		/**
		 * 创建预约表
		 */
		BookProgRecordSmartUtil.getInstance().createTable();
		
		DeviceBrandMap.getInstance();
		initChannelFlags();

		AppState.getInstance();
		CrashHandler.getInstance().init(this);
		ServerManager.getInstance().startServer();

		initImageLoader(); 
		// HdpService always starts; ObserverNetService starts only when NetUtils.isExistService
		// does not find it, and ScanServices only on Wi-Fi and likewise only when not found.
		Intent server = new Intent(this, HdpService.class);
		startService(server);
		if(!NetUtils.isExistService(this, ObserverNetService.class.getName())){
			instance.startService(new Intent(this, ObserverNetService.class));
		}
		if (NetUtils.isWifi(instance) ) {
			Intent scanIntent = new Intent(instance, ScanServices.class);
			if(!NetUtils.isExistService(this, ScanServices.class.getName())){
				instance.startService(scanIntent);
			}
			
		}
	
		
 		// The server listens on fixed port 9999 and is kept in the httpServer field.
 		httpServer = new HttpServerAirplay();
		httpServer.startServer(9999);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
