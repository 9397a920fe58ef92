/*
 * Tracks device location and passes each fix to observers registered through the bound service. On
 * creation, and each time an observer is added, updateGps registers one listener again with the
 * GPS provider, the network provider or both. When a last known location exists, it reports that
 * location at once. Each listener fix is saved as text under lastlocation in the config
 * preferences and sent to observers as a string. Unbinding drops all observers, and destruction
 * unregisters the listener.
 */
package com.galdaria.icheck.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.galdaria.icheck.Utils.LogUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * 定义了定位的服务
 */

public class GPSService extends Service {

    /**
     * Shared by updateGps, the listener and addObserver, so every observer receives the same
     * strings.
     */
    private GPSObservable gpsObservable; //缓存observable
    private MyLocationListener listener; //定位完成监听器
    private LocationManager locationManager; //定位管理器
    private double longitude, latitude; //经纬度

    public class GPSObservable extends Observable {
        /**
         * notifyObservers does nothing unless setChanged was called first, so every message needs
         * both steps.
         */
        public void notifyChanged(Object data) {
            setChanged();//标记此 Observable 对象为已改变的对象
            notifyObservers(data);//通知所有观察者
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //实例化定位观察者
        gpsObservable = new GPSObservable();

        LogUtil.d("创建 GPS 定位服务");

        //实例化定位监听器
        listener = new MyLocationListener();

        //获取定位管理器
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // No observers exist yet, so a last known fix reported here reaches nobody; the listener
        // registered here keeps writing preferences.
        updateGps();
    }

    /**
     * 更新GPS
     */
    private void updateGps() {

        //GPS供应商
        String provider = LocationManager.GPS_PROVIDER;

        //取消定位监听器的注册
        locationManager.removeUpdates(listener);
        //判断GPS供应商是否可用
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // When GPS is enabled but has no last fix, the network provider gets the listener
            // too, until GPS has a fix of its own.
            Location location = locationManager.getLastKnownLocation(provider); //获取上次定位信息
            if (null != location) { //如果上次定位信息不为null
                //为GPS供应商注册定位监听器
                locationManager.requestLocationUpdates(provider, 0, 0, listener);
                //获取纬度
                latitude = location.getLatitude();
                //获取经度
                longitude = location.getLongitude();
                // Observers get longitude first, then latitude, then a provider tag, e.g.
                // "121.5----31.2---------GPS_PROVIDER-----------".
                gpsObservable.notifyChanged(longitude + "----" + latitude + "---------GPS_PROVIDER-----------");
                // The parentheses add the two doubles before the string is joined, so the log
                // shows their sum; 121.5 and 31.2 give 152.7.
                LogUtil.d((longitude + latitude) + "--------GPS_PROVIDER--------");
            } else { //如果上次定位信息为null
                locationManager.requestLocationUpdates(provider, 0, 0, listener);
                //为网络供应商注册定位监听器
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, listener);
                //获取上次定位信息
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                // When neither provider has a last fix, nothing is reported until the listener
                // receives one.
                if (null != location) { //如果上次定位信息不为null
                    //获取纬度
                    latitude = location.getLatitude();
                    //获取经度
                    longitude = location.getLongitude();
                    gpsObservable.notifyChanged(longitude + "----" + latitude + "--------NETWORK_PROVIDER1------------");
                    LogUtil.d((longitude + latitude) + "-------------NETWORK_PROVIDER1-------------");
                }
            }
        } else { //如果GPS供应商不可用
            //为网络供应商注册定位监听器
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, listener);
            //获取上次定位信息
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // With GPS disabled only the network provider is asked, so a missing last fix means
            // observers wait for the listener.
            if (null != location) { //如果上次定位信息不为null
                //获取纬度
                latitude = location.getLatitude();
                //获取经度
                longitude = location.getLongitude();
                gpsObservable.notifyChanged(longitude + "----" + latitude + "----------NETWORK_PROVIDER2----------------");
            }
        }
    }

    //获取经纬度的监听器
    class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            //更新所有地理位置信息
            String j = "j:" + location.getLongitude() + "\n";
            String w = "w:" + location.getLatitude() + "\n";
            // The saved and sent text has three lines, e.g. "j:121.5\nw:31.2\na12.0\n".
            String a = "a" + location.getAccuracy() + "\n";

            // Each fix overwrites lastlocation in the private config preferences before observers
            // are told; commit writes synchronously on the calling thread.
            SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("lastlocation", j + w + a);
            editor.commit();
            gpsObservable.notifyChanged(j + w + a);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener from every provider it was registered with before the reference is
        // dropped.
        locationManager.removeUpdates(listener);
        listener = null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // the clients are gone: their observers get no more fixes
        gpsObservable.deleteObservers();
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder whose only job is handing back this service instance.
        return new MsgBinder();
    }

    //连接服务的对象
    public class MsgBinder extends Binder {

        /**
         * 获取当前Service的实例
         */
        public GPSService getService() {
            return GPSService.this;
        }
    }

    /**
     * 添加GPS定位的观察者
     */
    public void addObserver(Observer observer) {
        // Adding an observer runs updateGps again, so the listener is registered again and any
        // last known fix is sent at once; earlier observers receive that fix as well.
        gpsObservable.addObserver(observer);
        updateGps();
    }
}
