/*
 * Sets up the process once. It initialises the map SDK and the push library, turns on push debug
 * logging, and makes the app icon the status-bar icon for push notifications. storeMode2 is a
 * process-wide static slot that is not set here.
 */
package com.galdaria.icheck.activity;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.galdaria.icheck.mode.StoreMode2;

public class ICheckApplication extends Application {

	public static StoreMode2 storeMode2;
	
	private static final String TAG = "JPush";

	@Override
	public void onCreate() {
		Log.d(TAG, "[ICheckApplication] onCreate");
		super.onCreate();
		SDKInitializer.initialize(this);
		JPushInterface.setDebugMode(true);
	    JPushInterface.init(this);     		// 初始化 JPush
	    
	    
	    //消息推送
	     BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
	     builder.statusBarDrawable = R.drawable.icon;
	     JPushInterface.setDefaultPushNotificationBuilder(builder);
	     
	}
	
}
