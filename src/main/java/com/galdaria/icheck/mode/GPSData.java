/*
 * Serializable position fix with a reason text. getDistance measures how far the fix is from a
 * store's coordinates.
 */
package com.galdaria.icheck.mode;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.Serializable;

public class GPSData implements Serializable {

	private static final long serialVersionUID = 8229341707182242491L;

	public boolean tem_use_gps;
	public double latitude;
	public double lontitude;
	/**
	 * -1 means no distance has been measured. It stays -1 while the store coordinates are missing
	 * or reason contains the text tested below.
	 */
	public double distance = -1;
	public String reason;

	public GPSData(String reason) {
		super();
		this.reason = reason;
	}

	/**
	 * Empty store coordinates append a note to reason and leave distance unchanged, and each such
	 * call appends the note again. If reason contains the tested text, nothing is measured.
	 * Otherwise the store's string lat and lng are parsed and DistanceUtil gives the distance from
	 * this fix.
	 */
	public double getDistance(StoreMode2 storeDate) {
		if (TextUtils.isEmpty(storeDate.datas.lat)
				|| TextUtils.isEmpty(storeDate.datas.lng)) {
			reason += "(店铺 gps 信息有误)";
		} else if (!reason.contains("定位失败")) {
			LatLng p1 = new LatLng(Double.parseDouble(storeDate.datas.lat),
					Double.parseDouble(storeDate.datas.lng));
			LatLng p2 = new LatLng(latitude, lontitude);
			distance = DistanceUtil.getDistance(p1, p2);
		}

		return distance;
	}
}
