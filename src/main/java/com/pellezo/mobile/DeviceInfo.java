package com.pellezo.mobile;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * The device and app facts sent with every request (model, os, screen, ids, version, channel),
 * read from the Android APIs once by init().
 */
public final class DeviceInfo {

	private final Context context;

	private String model = "";
	private String os = "";
	private String screen = "";
	private String mac = "";
	private String uniqId = "";
	private String version = "";
	private String versionCode = "";
	private String appId = "";
	private String from = "";
	private float density = 1f;
	private int screenWidth;
	private int screenHeight;

	public DeviceInfo(Context context) {
		this.context = context;
	}

	/** Reads the build, the display, the package version and the device ids. */
	public void init() {
		model = Build.MODEL;
		os = "android " + Build.VERSION.RELEASE;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		screen = screenWidth + "x" + screenHeight;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = info.versionName == null ? "" : info.versionName;
			versionCode = String.valueOf(info.versionCode);
		} catch (Exception e) {
			version = "";
			versionCode = "0";
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		uniqId = androidId == null ? "" : androidId;
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifi == null ? null : wifi.getConnectionInfo();
			String address = wifiInfo == null ? null : wifiInfo.getMacAddress();
			mac = address == null ? "" : address;
		} catch (RuntimeException e) {
			mac = "";
		}
	}

	public String getModel() {
		return model;
	}

	public String getDevice() {
		return Build.DEVICE;
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public String getOs() {
		return os;
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getScreen() {
		return screen;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public float getDensity() {
		return density;
	}

	public String getMac() {
		return mac;
	}

	public String getUniqId() {
		return uniqId;
	}

	public String getUniqueId() {
		return uniqId;
	}

	public String getVersion() {
		return version;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}
}
