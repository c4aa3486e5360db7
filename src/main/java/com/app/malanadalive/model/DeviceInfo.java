package com.app.malanadalive.model;

/**
 * What a push registration says about the device and its user; device type "1" is Android.
 */
public class DeviceInfo {
	/**
	 * Every new instance starts with deviceType "1". The other fields start null.
	 */
	public String name, email, mobile, deviceType = "1";
}
