package com.pellezo.mobile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Environment;

import com.pellezo.mobile.activity.settings.NotificationCenter;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.cache.DataCache;
import com.pellezo.mobile.cache.DataCacheBuilder;
import com.pellezo.mobile.core.AppCore;
import com.pellezo.mobile.service.JwMobileService;
import com.pellezo.mobile.util.DebugReceiver;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruOrUnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.meltavex.mobile.rmsdk.core.RMConnectCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * This sets up preferences, device info, API client defaults, the image loader, the data cache and
 * the SDKs once per process.
 */
public class JwApplication extends BaseApplication {

	public static DeviceInfo deviceInfo;
	private static JwApplication instance;
	
	private DataCache diskCache;

	private String partnerId = "YOUR_RENREN_APP_ID";
	private String clientId = "YOUR_RENREN_API_KEY";
	private String clientSecret = "YOUR_RENREN_SECRET_KEY";

	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Preferences must be ready first because the token below is read from them.
		PreferenceUtil.init(this);
		deviceInfo = new DeviceInfo(getApplicationContext());
		deviceInfo.init();
		deviceInfo.setFrom(getApplicationContext().getString(R.string.from_id));
		deviceInfo.setAppId("4");
		
		// This is set before NotificationCenter below, which gets the instance through
		// getInstance().
		instance = this;

		// The token is empty when no login is stored.
		String session = PreferenceUtil.getString("token", "");

		ApiClient.setToken(session);
		ApiClient.setLogEnabled(DebugReceiver.logEnabled, "JwHttpClient");
		ApiClient.setUserAgent(String.format("PelleZoBizCard/%s", deviceInfo.getVersion()));

		//请求公共参数
		List<BasicNameValuePair> baseParams = new ArrayList<BasicNameValuePair>();
		String model = deviceInfo.getModel();
		String appId = deviceInfo.getAppId();
		String mac = deviceInfo.getMac();
		String os = deviceInfo.getOs();
		String uniqId = deviceInfo.getUniqId();
		String screen = deviceInfo.getScreen();
		String from = deviceInfo.getFrom();
		String version = deviceInfo.getVersion();
		String versionCode = deviceInfo.getVersionCode();
		baseParams.add(new BasicNameValuePair("model", model));
		baseParams.add(new BasicNameValuePair("appid", appId));
		baseParams.add(new BasicNameValuePair("uniqid", uniqId));
		baseParams.add(new BasicNameValuePair("os", os));
		baseParams.add(new BasicNameValuePair("screen", screen));
		baseParams.add(new BasicNameValuePair("from", from));
		baseParams.add(new BasicNameValuePair("version", version));
		baseParams.add(new BasicNameValuePair("versioncode", versionCode));
		baseParams.add(new BasicNameValuePair("mac", mac));
		ApiClient.setExtraParams(baseParams);

		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPoolSize(3)
				.threadPriority(3)
				.defaultDisplayImageOptions(ImageOptions.avatarOptions)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCache(LruOrUnlimitedDiskCache.create(StorageUtils.getCacheDirectory(this), 100 * 1024 * 1024))
				.memoryCache(new LruMemoryCache(10 * 1024 * 1024))
				.memoryCacheExtraOptions(1024, 2048)

				.imageDownloader(new CalendarImageDownloader(getApplicationContext(), ApiClient.getHttpClient()))
				.tasksProcessingOrder(QueueProcessingType.FIFO).build();
		ImageLoader.getInstance().init(configuration);

		// The cache gets 10 MB on mounted external storage, otherwise 5 MB under the internal
		// files dir.
		long diskCacheSize = 10 * 1024 * 1024;
		String diskCachePath;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			diskCachePath = Environment.getExternalStorageDirectory() + File.separator + AppConfig.appDirName + "datacahe";
		} else {
			diskCachePath = getFilesDir().getAbsolutePath() + File.separator + "datacahe";
			diskCacheSize = 5 * 1024 * 1024;
		}
		diskCache = new DataCacheBuilder().setMemoryCacheSize(10).setDiskCache(new File(diskCachePath), 1, diskCacheSize).enableDiskCache().build();
		
		RMConnectCenter.getInstance(getApplicationContext()).setClientInfo(clientId, clientSecret, partnerId);

        NotificationCenter nc = NotificationCenter.getInstance(JwApplication.getInstance());
		de.greenrobot.event.EventBus.getDefault().unregister(nc);
		de.greenrobot.event.EventBus.getDefault().register(nc);
		
		if (DebugReceiver.videoSdkEnabled) {
			(new SdkInitThread(this)).start();
		}
		// The statistics action is requested on every process start.
		Intent intent = new Intent(getApplicationContext(), JwMobileService.class);
		intent.setAction("back_client_statistics");
		startService(intent);
	}

	public final DataCache getDiskCache() {
		return diskCache;
	}
	
	/**
	 * This is called from the delayed foreground/background runnables. On foreground, static data
	 * is requested only when the "login" preference is "1".
	 */
	@Override
	public final void notifyForegroundChanged(boolean foreground) {
		Logger.debug("app", String.valueOf(foreground));
        if (foreground) {
        	Intent intent = new Intent(getApplicationContext(), JwMobileService.class);
            String login = PreferenceUtil.getString("login", "0");
            if(login.equals("1")){
            	intent.setAction("mobile.request.static.data");
            	startService(intent);
            }
            int backToAppCount = PreferenceUtil.getInt("backToAppCount", 0);
			// Both branches store count + 1: 0 becomes 1 and 4 becomes 5.
			if (backToAppCount == 0) {
				PreferenceUtil.putInt("backToAppCount", 1);
			} else {
				PreferenceUtil.putInt("backToAppCount", ++backToAppCount);
			}
			PreferenceUtil.commit();
        }
	}
	
	/**
	 * This stays null until onCreate has run.
	 */
	public static DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}
	
	/**
	 * This stays null until onCreate has run.
	 */
	public static JwApplication getInstance() {
		return instance;
	}

	public static JwApplication getAppContext() {
		return getInstance();
	}

	public static JwApplication getContext() {
		return getInstance();
	}

	public final DataCache getCache() {
		return getDiskCache();
	}

	public final DataCache getStore() {
		return getDiskCache();
	}

	public final DataCache getListCache() {
		return getDiskCache();
	}

	public final DataCache getCacheManager() {
		return getDiskCache();
	}

	public final AppCore getAppCore() {
		return getDiskCache();
	}

	public final String getVersionName() {
		return deviceInfo.getVersion();
	}

	public final String getAppVersion() {
		return deviceInfo.getVersion();
	}

	public final String getModel() {
		return deviceInfo.getModel();
	}

	public final String getDevice() {
		return deviceInfo.getDevice();
	}

	public final String getManufacturer() {
		return deviceInfo.getManufacturer();
	}

	public final String getOsVersion() {
		return deviceInfo.getOsVersion();
	}

	public final float getDensity() {
		return deviceInfo.getDensity();
	}

	public final int getScreenHeight() {
		return deviceInfo.getScreenHeight();
	}

	public final int getScreenSize() {
		return deviceInfo.getScreenHeight();
	}
}
