/*
 * Turns each Baidu location callback into a GPSMode and hands it to the subclass through
 * onReceiveData. Time, type, latitude, longitude and radius are copied for every result. Speed,
 * satellite count and direction are copied only for GPS fixes, operator only for network fixes,
 * and the address for either of those two types.
 */
package com.galdaria.icheck.service.lbs;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.galdaria.icheck.mode.GPSMode;

public abstract class LocationListener implements BDLocationListener{

	public LocationListener(){
		super();
	}
	
    @Override
    public void onReceiveLocation(BDLocation location) {
    	
    	GPSMode newGpsMode = new GPSMode();
    	newGpsMode.setTime(location.getTime());
    	// The numeric type code is stored as its decimal string.
    	newGpsMode.setLocType(location.getLocType()+"");
    	newGpsMode.setLatitude(location.getLatitude());
    	newGpsMode.setLontitude(location.getLongitude());
		newGpsMode.setRadius(location.getRadius());
  	
		if (location.getLocType() == BDLocation.TypeGpsLocation){
			//当前为GPS定位结果，可获取以下信息
			newGpsMode.setSpeed(location.getSpeed());
			newGpsMode.setSatelliteNumber(location.getSatelliteNumber());
			newGpsMode.setAddr(location.getAddrStr());
			//方向信息
			newGpsMode.setDirection(location.getDirection());
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
			newGpsMode.setAddr(location.getAddrStr());
			//运营商信息
			newGpsMode.setOperationers(location.getOperators());
		}
		onReceiveData(newGpsMode);
    }
    
	public abstract void onReceiveData(GPSMode gpsData);
	
}
