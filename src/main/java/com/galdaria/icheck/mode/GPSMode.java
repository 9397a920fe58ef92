/*
 * Holds one location fix as plain fields that its producer sets one by one. Of these, latitude,
 * lontitude and addr can be read back through getters.
 */
package com.galdaria.icheck.mode;

/**
 * One location fix, as service/lbs/LocationListener fills it.
 */
public class GPSMode {
	/**
	 * The time is kept as the string it was given and is not parsed.
	 */
	private String time;
	/**
	 * locType is also a string, stored as given.
	 */
	private String locType;
	private double latitude;
	private double lontitude;
	/**
	 * radius, speed and direction are floats stored as supplied; nothing here checks their range.
	 */
	private float radius;
	private float speed;
	private int satelliteNumber;
	private String addr;
	private float direction;
	private int operationers;

	public void setTime(String time) {
		this.time = time;
	}

	public void setLocType(String locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLontitude() {
		return lontitude;
	}

	public void setLontitude(double lontitude) {
		this.lontitude = lontitude;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setSatelliteNumber(int satelliteNumber) {
		this.satelliteNumber = satelliteNumber;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setDirection(float direction) {
		this.direction = direction;
	}

	public void setOperationers(int operationers) {
		this.operationers = operationers;
	}
}
