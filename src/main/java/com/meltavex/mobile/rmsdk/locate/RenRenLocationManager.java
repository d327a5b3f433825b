/*
 * Collects Wi-Fi, cell-station and last-known GPS or network data, decides against LocationCache
 * whether the device has moved, and if so builds a pipe-delimited payload, compresses it with
 * Utils.zipDESBase64 and sends it as a LocateRequest through RMConnectCenter. Results reach a
 * RenRenLocationListener and are saved back into the cache. Single mode answers at once from the
 * last fix or the cache, then lets a 10-second one-shot timer send a follow-up request that
 * removes the listener; continuous mode repeats finishGetGPS on a periodic Timer. mListenerList
 * decides when GPS updates stop, mLatestRequestTime drops out-of-order responses, and mIsContinues
 * picks the log channel.
 */
package com.meltavex.mobile.rmsdk.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.async.ResponseListener;
import com.meltavex.mobile.rmsdk.core.exception.RRException;
import com.meltavex.mobile.rmsdk.lbs.LocateRequest;
import com.meltavex.mobile.rmsdk.lbs.LocateResponse;
import com.meltavex.mobile.rmsdk.lbstools.GPSManager;
import com.meltavex.mobile.rmsdk.lbstools.RenRenNeighborWiFiInfo;
import com.meltavex.mobile.rmsdk.lbstools.RenRenNeighborsInfo;
import com.meltavex.mobile.rmsdk.lbstools.RenRenStationInfo;
import com.meltavex.mobile.rmsdk.lbstools.RenRenWiFiInfo;
import com.meltavex.mobile.rmsdk.lbstools.StationManager;
import com.meltavex.mobile.rmsdk.lbstools.WiFiManager;
import com.meltavex.mobile.rmsdk.locate.listener.RenRenLocationListener;
import com.meltavex.mobile.rmsdk.locate.util.LocationCache;
import com.meltavex.mobile.rmsdk.locate.util.RenRenLog;
import com.meltavex.mobile.rmsdk.locate.util.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定位SDK。统一管理wifi,GPS,基站信息，统一向服务器提交定位请求，定位SDK封装了缓存，日志分析、联合定位等业务在其中。
 */
public class RenRenLocationManager
{
    private static final int GPS_PRE_TIME = 2;
    private static final int GPS_DELAY_TIME = 8;

    /**
     * Lazily created by getInstance, so every caller shares one listener list, one pair of timers
     * and one GPS registration.
     */
    private static RenRenLocationManager mInstance;

    private WiFiManager mWiFiManager;
    private StationManager mStationManager;
    /**
     * Provides both the last known fix used as request input and the start and stop of platform
     * location updates.
     */
    GPSManager mGPSManager;

    private RMConnectCenter mRm;
    private static final String TAG = "RenRenLocationManager";

    // 上一次发出的请求的时间戳，用来判断发出的请求是否过时。一切以最新的请求得到的位置信息为准。
    long mLatestRequestTime = 0;

    /** 当前是否处于连续定位 */
    boolean mIsContinues;

    /**
     * Read from RMConnectCenter at construction and written as the last field of the "&inf="
     * segment.
     */
    private String mAppID;

    /**
     * Consulted before any network call: finishGetGPS asks it whether the station or coordinates
     * changed, getLocationCache asks for a history hit, and send's callback stores each valid
     * result.
     */
    LocationCache mLocCache;

    private static final boolean useGZip = true;
    private static final boolean useJson = false;
    
    /** 定时器，在连续定位时用于获取GPS的历史位置进行更新 */
    private Timer mContinuesTimer;
    
    /** 定时器，一次定位时延迟10秒用于检测是否有返回，若没有用GPS数据备用 */
    private Timer mGPSDelayTimer;

    /**
     * 单例模式，在SDK初始化或应用初始化时调用以初始化RMSDK
     * 
     * @param context
     *            应用层或SDK的context，如果是interface请传入所在activity的context，如果是SDK内的进行传参
     * @return 初始化完成的RenRenLocationManager对象
     */
    public static synchronized RenRenLocationManager getInstance(Context context)
    {
        // The check runs inside a synchronized method, so concurrent first calls build only one
        // instance; later calls ignore their context argument.
        if (mInstance == null)
            mInstance = new RenRenLocationManager(context);
        return mInstance;
    }

    /**
     * 构造函数
     * 
     * @param context 构造对象所需的Context
     */
    private RenRenLocationManager(Context context)
    {
        // A null context leaves every manager field unset, while getInstance still caches the
        // object, so the first call must pass a non-null context.
        if (context == null)
        {
            Log.e(TAG, "参数'context'为null,param 'context' is null");
            return;
        }
        mRm = RMConnectCenter.getInstance(context);
        this.mListenerList = new ArrayList<RenRenLocationListener>();
        // The AppID is taken from the connect center before init so getMobileInfo can include it
        // in every request.
        init(context, mRm.getAppId());
    }

    /**
     * Fetches the process-wide manager objects rather than creating private ones.
     */
    private void init(Context context, String AppID)
    {
        mWiFiManager = WiFiManager.getInstance(context);
        mStationManager = StationManager.getInstance(context);
        mGPSManager = GPSManager.getInstance(context);
        mLocCache = LocationCache.getInstance(context);

        this.mAppID = AppID;
    }

    /**
     * 一次定位
     * 
     * @param listener
     *            用来接收定位结果的listener
     */
    public void startLocateSingle(RenRenLocationListener listener)
    {
        // 返回结果的监听器加入监听器队列
        if (mListenerList == null)
        {
            // The add below is synchronized on this, matching the synchronized removal methods
            // that share the same list.
            mListenerList = new ArrayList<RenRenLocationListener>();
        }
        synchronized (this)
        {
            mListenerList.add(listener);
        }
        // This flag is shared, so starting a single locate also switches the log channel used by
        // responses still pending from continuous locating.
        mIsContinues = false;
        // 查询缓存
        Location gpsLoc = mGPSManager.getLastLocation();
        
        // A last-known fix goes through finishGetGPS with removeListener false, keeping the
        // listener registered for the delay timer; without a fix a cache hit answers directly, and
        // on a miss a null location forces a request built from cell and Wi-Fi data only.
        if (gpsLoc != null)
        {
            finishGetGPS(gpsLoc, listener, true, false);
        }
        else if (!getLocationCache(listener))
        {
            finishGetGPS(null, listener, true, false);
        }
        
        // Only with an enabled provider are updates and the delay timer started; otherwise the
        // listener is removed now, though a response to the request above can still reach it
        // because the callback holds its own reference.
        if (mGPSManager.isGPSOrNetworkProviderEnable())
        {
            // 打开手机的GPS监听
            mGPSManager.startGPS(androidLocationListener);
            // GPS开始做计时缓存，如果一定时间内不能返回则会获取缓存中的经纬度和当前位置发送到服务器
            startGPSDelayTimer(listener);
        }
        else
        {
            removeListenerAndStopGPS(listener);
        }
    }

    /**
     * 连续定位
     * 
     * @param interval  间隔时间，单位秒
     * @param listener  新的定位从此传出
     */
    public void startLocateContinues(int interval, RenRenLocationListener listener)
    {
        // Cancelling the old timer first keeps a single periodic schedule running at a time.
        stopContinuesLocationTimer();
        mIsContinues = true;
        // 返回结果的监听器加入监听器队列
        if (mListenerList == null)
        {
            mListenerList = new ArrayList<RenRenLocationListener>();
        }
        synchronized (this)
        {
            mListenerList.add(listener);
        }
        // A cache hit answers and skips the request; on a miss the last known location, possibly
        // null, goes through finishGetGPS.
        if (!getLocationCache(listener))
        {
            // 从GPS获取历史位置，如果缓存有位置，则历史位置会被缓存屏蔽，不会回调
            finishGetGPS(mGPSManager.getLastLocation(), listener, true, false);
        }
        // 打开手机的GPS监听
        mGPSManager.startGPS(androidLocationListener);
        // 调用定时器设置主动获取定位
        startContinuesLocationTimer(interval, listener);
    }
    
    /**
     * 停止连续定位
     * @param listener  定位监听
     */
    public synchronized void stopLocateContinues(RenRenLocationListener listener)
    {
        // The periodic timer stops whichever listener is passed, but GPS updates stop only when no
        // listener remains in the list.
        stopContinuesLocationTimer();
        if (mListenerList != null)
        {
            mListenerList.remove(listener);
            if (mListenerList.size() == 0)
            {
                mGPSManager.stopGPS(androidLocationListener);
            }
        }
    }
    
    /**
     * 判断GPS是否可用
     * @return 返回GPS是否可用
     */
    public boolean isGPSEnable()
    {
        return mGPSManager.isGPSEnable();
    }

    /** 关闭连续定位的timer */
    private void stopContinuesLocationTimer()
    {
        // Cancel-then-null lets startContinuesLocationTimer create a fresh Timer, since a
        // cancelled java.util.Timer rejects new tasks.
        if (mContinuesTimer != null)
        {
            try
            {
                mContinuesTimer.cancel();
                mContinuesTimer = null;
            }
            catch (Exception ex)
            {
            }
        }
    }

    /**
     * 启动连续定位定时器
     * 
     * @param interval
     *            时间间隔，单位：秒
     * @param listener
     *            定位监听
     */
    private void startContinuesLocationTimer(int interval, final RenRenLocationListener listener)
    {
        // The first run comes after one interval and repeats every interval, e.g. interval 30
        // gives 30000 ms delay and period; a zero or negative interval makes Timer.schedule throw
        // IllegalArgumentException. Tasks run on the Timer's own thread, so listener callbacks may
        // arrive off the main thread.
        mContinuesTimer = new Timer();
        mContinuesTimer.schedule(new TimerTask()
        {
            public void run()
            {
                LOGD(TAG, "连续定位中开始获取GPS");
                Location gpsLoc = mGPSManager.getLastLocation();
                // notify true and removeListener false keep the listener registered for the next
                // tick.
                finishGetGPS(gpsLoc, listener, true, false);
            }
        }, interval * 1000, interval * 1000);
    }

    /**
     * 当前待回调的listener的list
     */
    private ArrayList<RenRenLocationListener> mListenerList;

    /**
     * The callbacks do nothing beyond LOGD calls; the fixes this class uses come from
     * mGPSManager.getLastLocation(). The same instance is passed to startGPS and stopGPS so that
     * stopping matches the registration.
     */
    private LocationListener androidLocationListener = new LocationListener()
    {
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
        }

        public void onProviderEnabled(String provider)
        {
        }

        public void onProviderDisabled(String provider)
        {
        }

        /**
         * GPS位置更新时的回调，仅记录日志
         */
        public void onLocationChanged(Location location)
        {
            LOGD(TAG, "GPS位置更新");

            if (location != null)
            {
                LOGD(TAG, "返回经纬度:" + location.getLatitude() + "," + location.getLongitude());
            }
        }
    };

    /**
     * 一次定位完成，得到经纬度、基站、wifi所有信息进行处理、请求。
     * 
     * @param location
     * @param listener
     *            接收结果的listener，可为null
     * @param notify
     *            是否通知回调
     * @param removeListener
     *            是否要移除listener并停止GPS更新
     */
    final void finishGetGPS(Location location, RenRenLocationListener listener, boolean notify,
            boolean removeListener)
    {
        // All four radio snapshots are taken at call time; they are sent together, and the current
        // Wi-Fi and station are stored in the cache beside the result.
        RenRenWiFiInfo wifiInfo = mWiFiManager.getWifiInfo();
        RenRenNeighborWiFiInfo neiborWifiInfo = mWiFiManager.getNeiborWifiInfo();
        RenRenStationInfo stationInfo = mStationManager.getStationInfo();
        RenRenNeighborsInfo neiborStationInfo = mStationManager.getNeiborStationInfo();

        // Short-circuit: a null or changed station triggers a request without checking the
        // location; otherwise a null, zero-coordinate or moved fix does. With the same cell and an
        // unmoved fix, no request is sent.
        boolean hasChanged = isStationChanged(stationInfo) || checkLocationChanged(location);
        if (hasChanged)
        {
            send(location, stationInfo, neiborStationInfo, wifiInfo, neiborWifiInfo,
                    System.currentTimeMillis(), listener, notify, removeListener);
        }
        else
        {
            // The no-network branch hands back whatever the cache holds as its latest result.
            RenRenLocation latest = mLocCache.getLatestLocation();
            if (listener != null && notify)
            {
                listener.onLocationSucceeded(latest);
            }
            if (listener != null && removeListener)
            {
                // 移除回调并停止GPS
                removeListenerAndStopGPS(listener);
            }
        }
    }

    /**
     * 移除回调并停止GPS
     * 
     * @param listener
     */
    final synchronized void removeListenerAndStopGPS(RenRenLocationListener listener)
    {
        // Removal and the size check share the instance monitor; GPS stops only when the last
        // listener leaves, and removing an absent listener simply leaves the list unchanged.
        if (mListenerList != null)
        {
            mListenerList.remove(listener);
            if (mListenerList.size() == 0)
            {
                LOGD(TAG, "listener list size:" + mListenerList.size());
                mGPSManager.stopGPS(androidLocationListener);
            }
        }
    }

    /**
     * A null station counts as changed, forcing a request.
     */
    private boolean isStationChanged(RenRenStationInfo newStation)
    {
        if (newStation == null)
        {
            return true;
        }
        return mLocCache.isStationChanged(newStation);
    }

    /**
     * 判断GPS位置是否变化
     * 
     * @param gpsLoc
     * @return
     */
    private boolean checkLocationChanged(Location gpsLoc)
    {
        if (gpsLoc == null)
        {
            return true;
        }

        // Either coordinate exactly 0.0 marks the fix unusable, e.g. latitude 31.2 with longitude
        // 0.0 returns true.
        if (gpsLoc.getLatitude() == 0.0 || gpsLoc.getLongitude() == 0.0)
        {
            return true;
        }
        boolean hasChanged = mLocCache.isLocationChanged(gpsLoc);
        return hasChanged;
    }

    /** 获取缓存 */
    private boolean getLocationCache(RenRenLocationListener listener)
    {
        // The lookup is keyed by the current station and Wi-Fi; listener is called unconditionally
        // here, so it must be non-null.
        RenRenStationInfo station = mStationManager.getStationInfo();
        RenRenWiFiInfo wifiInfo = mWiFiManager.getWifiInfo();
        RenRenLocation history = mLocCache.getHistoryLocation(station, wifiInfo);
        if (history != null)
        {
            listener.onLocationSucceeded(history);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 将请求数据构造成字符串格式，压缩加密后进行发送
     * 
     * @param gpsLoc
     *            GPS或网络定位
     * @param stationInfo
     *            当前基站Cell-ID
     * @param neiborStationInfo
     *            邻近基站
     * @param wifiInfo
     *            当前wifi
     * @param neiborWifiInfo
     *            邻近wifi
     * @param time
     *            请求发出的时间
     * @param listener
     *            接收结果的listener
     * @param needNotify
     *            需要通知
     * @param needRemoveListener
     *            需要删除收听者
     */
    private void send(Location gpsLoc, RenRenStationInfo stationInfo,
            RenRenNeighborsInfo neiborStationInfo, RenRenWiFiInfo wifiInfo,
            RenRenNeighborWiFiInfo neiborWifiInfo, final long time,
            final RenRenLocationListener listener, final boolean needNotify,
            final boolean needRemoveListener)
    {
        // With nothing to send, the listener gets a failure without any network call.
        if (stationInfo == null && neiborStationInfo == null && wifiInfo == null
                && neiborWifiInfo == null && gpsLoc == null)
        {
            if (listener != null && needNotify)
                listener.onLocatedFailed(new RRException(-2000,
                        "信息收集不全，无法定位;Infomation isn't enough,we cannot locate it",
                        "信息收集不全，无法定位;Infomation isn't enough,we cannot locate it"));
            if (listener != null && needRemoveListener)
                removeListenerAndStopGPS(listener);
            return;
        }

        // requestBuilder holds human-readable log text only; the payload sent is latlon.
        StringBuilder requestBuilder = new StringBuilder("request:[");

        final LocateRequest request = new LocateRequest();
        JSONObject jsonRequest = new JSONObject();
        String latlon = "";

        // The payload starts with the device segment, then appends location, station, neighbor
        // stations, Wi-Fi and neighbor Wi-Fi in that fixed order.
        latlon = getMobileInfo();// "&inf=xxx|xxx|xxx|xx|xx|";
        if (gpsLoc != null)
        {
            requestBuilder.append("latitide:").append(gpsLoc.getLatitude()).append(",")
                    .append("longitude:").append(gpsLoc.getLongitude()).append(",");

            // A fix from any other provider, or with a null provider, reaches the log text but
            // adds nothing to the payload.
            String provider = gpsLoc.getProvider();
            if (provider != null)
            {
                if (LocationManager.GPS_PROVIDER.equals(provider))
                {
                    latlon += getLocationString(gpsLoc, 1);
                }
                else if (LocationManager.NETWORK_PROVIDER.equals(provider))
                {
                    latlon += getLocationString(gpsLoc, 2);
                }
            }
        }
        if (stationInfo != null)
        {// 基站
            latlon += stationInfo.toFormatString();
        }
        if (neiborStationInfo != null)
        {
            latlon += neiborStationInfo.toFormatString();
        }
        if (wifiInfo != null)
        {
            latlon += wifiInfo.toFormatString();
        }
        if (neiborWifiInfo != null)
        {// 邻近wifi
            latlon += neiborWifiInfo.toFormatString();
        }

        requestBuilder.append("latLon:").append(latlon);

        requestBuilder.append("]\n");

        // With useGZip true and useJson false this branch always runs; the compressed result
        // replaces latlon and may be null, and that value is still passed to setLatLon.
        if (useGZip && !useJson)
        {
            requestBuilder.append("before gzip length:" + latlon.length()).append(",");
            latlon = Utils.zipDESBase64(latlon);
            request.setCl(1);

            if (latlon == null)
            {
                LOGD(TAG, "after gzip return null");
            }
            else
            {
                LOGD(TAG, "after gzip length:" + latlon.length());
                requestBuilder.append("after gzip length:" + latlon.length()).append("\n");
            }
        }

        request.setPZip(1);
        request.setLatLon(latlon);

        // 请求与响应记录在同一条日志中
        final StringBuilder responseBuilder = requestBuilder.append("response:[");

        try
        {
            // The callbacks capture time, listener, flags, gpsLoc and the radio snapshots, so each
            // response is handled with its own request's inputs.
            mRm.request(request, new ResponseListener<LocateResponse>()
            {

                @Override
                public void onComplete(LocateResponse i)
                {
                    // Staleness gate: with request A at t=100 and B at t=200, if B answers first
                    // mLatestRequestTime becomes 200 and A's later answer is dropped. The mark
                    // advances on response, not on send, so an older answer arriving first is
                    // still delivered.
                    if (time < mLatestRequestTime)
                    {
                        // 最新的请求结果已经发出
                        return;
                    } else
                    {
                        mLatestRequestTime = time;
                    }
                    // Only both coordinates at 0.0 mark the answer invalid; nothing is cached in
                    // that case.
                    if (i.getLatitude() == 0.0 && i.getLongitude() == 0.0)
                    {
                        if (needNotify && listener != null)
                            listener.onLocatedFailed(new RRException("返回定位数据无效，Return invalid coordinate"));
                        if (listener != null && needRemoveListener)
                            removeListenerAndStopGPS(listener);
                    }
                    else
                    {
                        RenRenLocation loc = new RenRenLocation();
                        // 如果服务端没有返回本次定位的精度信息就用gps.getAccuracy()
                        loc.accuracy = i.getAccuracy() == 0.0 ? gpsLoc == null ? 0F : gpsLoc
                                .getAccuracy() : i.getAccuracy();
                        loc.latitude = i.getLatitude();
                        loc.longitude = i.getLongitude();
                        loc.address = i.getAddress();
                        loc.poiName = i.getPoiName();
                        loc.direction = i.getDirection();
                        loc.distance = i.getDistance();
                        if (needNotify && listener != null)
                        {
                            listener.onLocationSucceeded(loc);
                        }
                        if (listener != null && needRemoveListener)
                        {
                            // 移除回调并停止GPS
                            removeListenerAndStopGPS(listener);
                        }

                        // 将定位回来的数据添加到cache中
                        mLocCache.saveCache(loc, wifiInfo, stationInfo, gpsLoc != null ? gpsLoc
                                .getLatitude() : 0.0, gpsLoc != null ? gpsLoc.getLongitude() : 0.0);
                    }
                    responseBuilder.append(i.toString());
                    responseBuilder.append("]");
                    
                    // mIsContinues is read when the response arrives, so the channel follows the
                    // mode at that moment rather than at send time.
                    if (mIsContinues)
                    {
                        RenRenLog.logContinues(responseBuilder.toString());
                    }
                    else
                    {
                        RenRenLog.logSingle(responseBuilder.toString());
                    }
                    
                }

                @Override
                public void onRRException(RRException e)
                {
                    // Errors pass the same gate and also advance mLatestRequestTime, so an older
                    // successful answer arriving afterwards is dropped.
                    if (time < mLatestRequestTime)
                    {
                        return;
                    } else
                    {
                        mLatestRequestTime = time;
                    }
                    // A null error is replaced; the forwarded exception keeps code and message
                    // with an empty third argument.
                    if (e == null)
                        e = new RRException("未知错误; Unknow Exception");
                    if (needNotify && listener != null)
                        listener.onLocatedFailed(new RRException(e.getErrorCode(), e.getMessage(), ""));
                    if (listener != null && needRemoveListener)
                    {
                        // 移除回调并停止GPS
                        removeListenerAndStopGPS(listener);
                    }
                    responseBuilder.append(e.getErrorCode() + "," + e.getMessage());
                    responseBuilder.append("]");
                    
                    if (mIsContinues)
                    {
                        RenRenLog.logContinues(responseBuilder.toString());
                    }
                    else
                    {
                        RenRenLog.logSingle(responseBuilder.toString());
                    }
                    
                }
            });
        }
        catch (Exception e)
        {
            // Covers exceptions thrown while issuing the request; no log entry is written on this
            // path.
            e.printStackTrace();
            if (needNotify && listener != null)
                listener.onLocatedFailed(new RRException(e.getMessage()));
            if (listener != null && needRemoveListener)
            {
                // 移除回调并停止GPS
                removeListenerAndStopGPS(listener);
            }
        }

    }

    /**
     * 将GPS位置构造成JSON数组
     * 
     * @param loc
     *            GPS位置
     * @param type
     *            GPS类型，1表示GPS，其他表示网络位置
     * @return JSON数组，出错时返回null
     */
    private JSONArray getLocationJson(Location loc, int type)
    {
        // Builds the same fields as getLocationString as JSON strings keyed by provider; any type
        // but 1 gets network keys, and coordinates scale by 1E6 to long, e.g. 116.397 becomes
        // 116397000. A JSON error yields null.
        JSONArray jsonArray;
        try
        {
            jsonArray = new JSONArray();
            if (type == 1)
            {
                JSONObject locInfo = new JSONObject();
                locInfo.put("gps_lon", "" + (long) (loc.getLongitude() * 1E6));
                locInfo.put("gps_lat", "" + (long) (loc.getLatitude() * 1E6));
                locInfo.put("gps_accuracy", "" + (int) loc.getAccuracy());
                locInfo.put("gps_time", "" + loc.getTime());
                jsonArray.put(locInfo);
            }
            else
            {
                JSONObject locInfo = new JSONObject();
                locInfo.put("network_lon", "" + (long) (loc.getLongitude() * 1E6));
                locInfo.put("network_lat", "" + (long) (loc.getLatitude() * 1E6));
                locInfo.put("network_accuracy", "" + (int) loc.getAccuracy());
                locInfo.put("network_time", "" + loc.getTime());
                jsonArray.put(locInfo);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            jsonArray = null;
        }
        return jsonArray;
    }

    /**
     * 获取手机信息：IMEI、IMSI、型号、系统版本、AppID
     * 
     * @return
     */
    private String getMobileInfo()
    {
        // Five pipe-terminated fields follow "&inf="; a null value is written as the text "null"
        // by StringBuilder.
        StringBuilder sb = new StringBuilder("&inf=");
        sb.append(mStationManager.getIMEI()).append("|");// IMEI
        sb.append(mStationManager.getIMSI()).append("|");// IMSI
        sb.append(android.os.Build.MODEL).append("|");// 手机型号
        sb.append(android.os.Build.VERSION.RELEASE).append("|");// 手机系统版本
        sb.append(mAppID).append("|");// 应用类型 AppID

        return sb.toString();
    }

    /**
     * 获取GPS信息字符串
     * 
     * @param loc
     *            GPS位置，不能为null
     * @param type
     *            GPS类型，1表示GPS，2表示网络位置
     * @return 返回GPS位置信息字符串
     */
    private String getLocationString(Location loc, int type)
    {
        // Values are scaled by 1E6 and truncated toward zero by the int cast, e.g. longitude
        // 116.3975 gives 116397500 and latitude -33.8688 gives -33868800; accuracy and speed drop
        // their fractions, and time stays in milliseconds.
        StringBuilder sb = new StringBuilder();
        if (type == 1)
        {
            // Any type other than 1 is written with the "n" marker.
            sb.append("&ll=g|");
        }
        else
        {
            sb.append("&ll=n|");
        }

        // 经度，纬度，精度，更新时间（UTC），速度
        sb.append((int) (loc.getLongitude() * 1E6)).append("|");
        sb.append((int) (loc.getLatitude() * 1E6)).append("|");
        sb.append((int) (loc.getAccuracy())).append("|");
        sb.append(loc.getTime()).append("|");
        sb.append((int) loc.getSpeed()).append("|");

        return sb.toString();
    }

    /**
     * 启动一次定位的延迟定时器，10秒后若有GPS历史位置则用其发起请求，并移除listener、停止GPS
     * 
     * @param listener
     *            定位监听
     */
    private void startGPSDelayTimer(final RenRenLocationListener listener)
    {
        // Cancelling an earlier delay timer means only the newest single request's timer fires;
        // the earlier listener is then not removed by a timer.
        if (mGPSDelayTimer != null)
        {
            try
            {
                mGPSDelayTimer.cancel();
                mGPSDelayTimer = null;
            }
            catch (Exception ex)
            {
            }
        }
        mGPSDelayTimer = new Timer();
        // The local copy lets the task cancel its own Timer even if the field has since been
        // replaced, ending that timer's thread after this one-shot run.
        final Timer delayTimer = mGPSDelayTimer;
        mGPSDelayTimer.schedule(new TimerTask()
        {
            public void run()
            {
                delayTimer.cancel();
                Location gpsLoc = mGPSManager.getLastLocation();
                if (gpsLoc != null)
                {
                    // With notify false the listener does not receive this request's result;
                    // removeListener true removes it when the response or failure arrives, or at
                    // once when nothing changed.
                    finishGetGPS(gpsLoc, listener, false, true);
                }
                else
                {
                    // With still no fix after 10 seconds, the listener is simply removed.
                    removeListenerAndStopGPS(listener);
                }
            }
        }, 10000L);
    }

    // LBS log System
    private static void LOGD(String tag, String s)
    {
    }
}
