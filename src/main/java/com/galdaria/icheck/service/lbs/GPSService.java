/*
 * Wraps a Baidu LocationClient that starts requesting fixes as soon as the object is built, and
 * passes each result to the supplied LocationListener. The constructor configures, registers and
 * starts in one step. onDestroy stops the client, unregisters the listener and drops both
 * references, after which isStarted reports false.
 */
package com.galdaria.icheck.service.lbs;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class GPSService{

	private LocationClient mLocationClient = null;
	private LocationListener locationListener;

	/**
	 * Builds a fresh option object on each call, so a caller can adjust what it gets back without
	 * affecting a running client.
	 */
	public static LocationClientOption InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(3000);// 设置发起定位请求的间隔时间为3000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		return option;
	}
	
	public GPSService(Context context,LocationListener myListener)
	{
		mLocationClient = new LocationClient(context);
        locationListener = myListener;
        mLocationClient.setLocOption(InitLocation());
		mLocationClient.registerLocationListener(locationListener); // 注册监听函数
		mLocationClient.start();
	}

	public void onDestroy() {
		// The null check makes a second call a no-op.
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient.unRegisterLocationListener(locationListener);
			mLocationClient = null;
			locationListener = null;
		}
	}
	
	public boolean isStarted(){
		return mLocationClient != null?mLocationClient.isStarted():false;
	}

}
