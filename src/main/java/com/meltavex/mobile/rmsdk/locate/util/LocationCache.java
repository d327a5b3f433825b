/*
 * Keeps the last location fix, along with the WiFi BSSID and cell identifier seen when it was
 * taken, both in memory and in a private SharedPreferences file, so a later lookup can reuse the
 * fix when the radio surroundings match. saveCache writes all of it. getHistoryLocation reads only
 * the persisted copy, so it also works after a process restart, and returns the fix when the
 * current BSSID or the GSM cellId / CDMA bid equals the stored one. isWifiChanged,
 * isStationChanged and isLocationChanged compare against the in-memory state set by saveCache, so
 * before the first saveCache in a process each of them reports a change.
 */
package com.meltavex.mobile.rmsdk.locate.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.meltavex.mobile.rmsdk.lbstools.RenRenCDMAInfo;
import com.meltavex.mobile.rmsdk.lbstools.RenRenGSMInfo;
import com.meltavex.mobile.rmsdk.lbstools.RenRenStationInfo;
import com.meltavex.mobile.rmsdk.lbstools.RenRenWiFiInfo;
import com.meltavex.mobile.rmsdk.locate.RenRenLocation;

public class LocationCache {
    
    /**
     * Every value goes into this preference file as a String, numbers included, and is parsed back
     * with Double.parseDouble.
     */
    private static final String PREFERENCE_NAME = "RenRenLocate";
    private static final String LAST_LONGITUDE = "lastLongitude";
    private static final String LAST_LATITUDE = "lastLatitude";
    private static final String LAST_ACCURACY = "lastAccuracy";

    /**
     * Holds the BSSID of the last WiFi; an empty string means no WiFi was present at the last
     * save.
     */
    private static final String LAST_WIFI = "lastWifi";
    /**
     * Holds the GSM cellId or the CDMA bid of the last station; an empty string means no station
     * was saved.
     */
    private static final String LAST_STATION = "lastStation";
    
    /**
     * Created on the first getInstance call, which also fixes the Context used for the
     * preferences.
     */
    private static LocationCache mInstance = null;
    /**
     * Metres between the last origin and the location last passed to isLocationChanged; it keeps
     * its old value when that method takes the branch with no distance.
     */
    private float mDistance = 0f;
    
    private RenRenWiFiInfo mLastWifi;
    private RenRenStationInfo mLastStation;
    private RenRenLocation mLastLocation;
    /**
     * Raw coordinates used only by isLocationChanged; a zero in either one means no origin is
     * known.
     */
    private double mLastOriginLatitude; // 原始经纬度
    private double mLastOriginLongitude;
    /**
     * Tolerance in metres, 50 by default; a value of zero or below makes isLocationChanged report
     * every fix as changed.
     */
    private int mMaxTolerance = 50;
    
    private SharedPreferences prefers;
    
    private LocationCache(Context context) {
        init(context);
    }
    
    private void init(Context context) {
        prefers = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
    
    /**
     * Any Context passed after the first call is ignored, because the instance is already bound to
     * the first one.
     */
    public static LocationCache getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LocationCache(context);
        }
        return mInstance;
    }

    /**
     * 设置最大误差容忍范围，单位M
     * @param maxDistance
     */
    public void setMaxDistanceTolerance(int maxDistance) {
        mMaxTolerance = maxDistance;
    }
    
    public RenRenLocation getHistoryLocation(RenRenStationInfo station, RenRenWiFiInfo wifi) {
        RenRenLocation location = null;
        try {
            String longitude = prefers.getString(LAST_LONGITUDE, "0");
            // The "0" default marks a key that was never written; a saved longitude of zero is
            // stored as "0.0" by String.valueOf and does not match this check.
            if ("0".equals(longitude)) {
                return null;
            }
            String latitude = prefers.getString(LAST_LATITUDE, "0");
            if ("0".equals(latitude)) {
                return null;
            }
            String accuracy = prefers.getString(LAST_ACCURACY, "0");
            String lastStation = prefers.getString(LAST_STATION, "");
            String lastWifi = prefers.getString(LAST_WIFI, "");
            
            boolean isCached = false;
            
            // WiFi is checked first and a matching BSSID settles the match; if the BSSID differs,
            // or no WiFi is given, the station is compared instead.
            if (!"".equals(lastWifi) && (wifi != null) 
                            && wifi.wifiBSSID.equals(lastWifi)) {
                isCached = true;
            } else if (!"".equals(lastStation) && (station != null)) {
                // A station that is neither GSM nor CDMA leaves isCached false, so no cached fix
                // is returned for it.
                if (station instanceof RenRenGSMInfo) { // 标准gsm基站
                    isCached = ((RenRenGSMInfo) station).cellId.equals(lastStation);
                } else if (station instanceof RenRenCDMAInfo) { // cdma基站
                    isCached = ((RenRenCDMAInfo) station).bid.equals(lastStation);
                }
            }
            
            // Wifi或基站与缓存一致时，返回缓存的经纬度
            if (isCached) {
                location = new RenRenLocation();
                // When no accuracy was stored, the "0" default parses to an accuracy of 0.0.
                location.accuracy = Double.parseDouble(accuracy);
                location.latitude = Double.parseDouble(latitude);
                location.longitude = Double.parseDouble(longitude);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }
    
    public RenRenLocation getLatestLocation() {
        return mLastLocation;
    }
    
    /**
     * Wifi位置是否发生改变
     * @param wifi
     * @return 发生改变了返回true，否则返回false
     */
    public boolean isWifiChanged(RenRenWiFiInfo wifi) {
        // The WiFi also counts as changed while no location is held in memory, so a caller
        // re-locates even when the WiFi matches.
        if (mLastWifi == null || mLastLocation == null 
                        || !mLastWifi.equals(wifi)) {
            return true;
        }
        return false;
    }
    
    /**
     * 基站位置是否发生改变
     * @param station
     * @return 发生改变了返回true，否则返回false
     */
    public boolean isStationChanged(RenRenStationInfo station) {
        // 当前无缓存，或者基站已变化，都需要重新定位
        if (mLastStation == null || !mLastStation.equals(station)) {
            return true;
        }
        return false;
    }
    
    /**
     * GPS定位结果是否在之前一次的有效范围内
     * @param location
     * @return  发生改变了返回true，否则返回false
     */
    public boolean isLocationChanged(Location location) {
        // Both origin coordinates must be non-zero. Example: with the default tolerance of 50, a
        // fix 80 m from the origin gives 80 > 50 and returns true; a fix 30 m away stores 30 in
        // mDistance and returns false.
        if (mLastOriginLatitude != 0 && mLastOriginLongitude != 0
                        && mMaxTolerance > 0) {
            Location lastLoc = new Location(LocationManager.GPS_PROVIDER);
            lastLoc.setLatitude(mLastOriginLatitude);
            lastLoc.setLongitude(mLastOriginLongitude);
            // Location.distanceTo returns metres, the same unit as mMaxTolerance.
            mDistance = lastLoc.distanceTo(location);
            return mDistance > mMaxTolerance;
        } else {
            // 无原始经纬度或未设置容忍范围，视为已改变
            return true;
        }
    }
    
    /**
     * 之前一次GPS定位与当前一次定位的距离
     * @return
     */
    public float getDistance() {
        return mDistance;
    }
        
    /**
     * A null location returns at once, so the station and WiFi are not updated either. A null
     * station or WiFi clears both the memory field and the stored string to "".
     */
    public void saveCache(RenRenLocation location, RenRenWiFiInfo wifi
                    , RenRenStationInfo station, double originLatitude, double originLongtitude) {
        // 无定位结果时不保存
        if (location == null) {
            return;
        }
        SharedPreferences.Editor editor = prefers.edit();
        // 更新基站
        if (station != null) {
            mLastStation = station;
            if (station instanceof RenRenGSMInfo) { // 标准gsm基站
                editor.putString(LAST_STATION, ((RenRenGSMInfo) station).cellId);
            } else if (station instanceof RenRenCDMAInfo) { // cdma基站
                editor.putString(LAST_STATION, ((RenRenCDMAInfo) station).bid);
            }
        } else {
            mLastStation = null;
            editor.putString(LAST_STATION, "");
        }
        // 更新Wifi
        if (wifi != null) {
            mLastWifi = wifi;
            editor.putString(LAST_WIFI, wifi.wifiBSSID);
        } else {
            mLastWifi = null;
            editor.putString(LAST_WIFI, "");
        }
        // 更新经纬度
        if (location != null) {
            mLastLocation = location;
            editor.putString(LAST_LATITUDE, String.valueOf(location.latitude));
            editor.putString(LAST_LONGITUDE, String.valueOf(location.longitude));
            editor.putString(LAST_ACCURACY, String.valueOf(location.accuracy));
        }
        // A zero in either origin coordinate clears both, so the next isLocationChanged returns
        // true without measuring a distance.
        if (originLatitude != 0 && originLongtitude != 0) {
            // 更新原始经纬度
            mLastOriginLatitude = originLatitude;
            mLastOriginLongitude = originLongtitude;
        } else {
            // 原始经纬度清零，下次isLocationChanged会直接返回true
            mLastOriginLatitude = 0;
            mLastOriginLongitude = 0;
        }
        // commit writes the edits synchronously before it returns; its boolean result is not
        // checked.
        editor.commit();
    }
    
}
