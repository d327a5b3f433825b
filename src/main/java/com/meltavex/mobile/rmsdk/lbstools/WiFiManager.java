/*
 * Reads the connected WiFi network and the latest scan results through WifiManager, via one shared
 * instance. getNeiborWifiInfo calls getWifiInfo first so it can leave out the connected access
 * point. Nothing is returned while WiFi is not enabled.
 */
package com.meltavex.mobile.rmsdk.lbstools;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.meltavex.mobile.rmsdk.lbstools.RenRenNeighborWiFiInfo.NeiborWifi;

import java.net.Inet4Address;
import java.util.ArrayList;
import java.util.List;

public class WiFiManager {
    private static WiFiManager mInstance;
    private WifiManager mWm;

    private WiFiManager(Context context) {
        mWm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static WiFiManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WiFiManager(context);
        }
        return mInstance;
    }

    public RenRenWiFiInfo getWifiInfo() {
        RenRenWiFiInfo info = null;
        // WiFi must be in the enabled state. If it is enabled but connection info is null, the
        // method still returns null.
        if (mWm.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            info = new RenRenWiFiInfo();
            WifiInfo wifi = mWm.getConnectionInfo();
            if (wifi != null) {
                info.wifiBSSID = wifi.getBSSID();
                info.macAddress = wifi.getMacAddress();
                // The address arrives packed in an int and is turned into dotted form by int2IP.
                info.wifiIPAddress = int2IP(wifi.getIpAddress());
                info.wifiSSID = wifi.getSSID();
                info.time = String.valueOf(System.currentTimeMillis());
            } else {
                info = null;
            }
        }
        return info;
    }

    public RenRenNeighborWiFiInfo getNeiborWifiInfo() {
        if (mWm.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            RenRenWiFiInfo myWifi = getWifiInfo();
            // No scan is started here, so the entries come from whichever scan ran last.
            List<ScanResult> results = mWm.getScanResults();
            if (results != null && results.size() > 0) {
                RenRenNeighborWiFiInfo info = new RenRenNeighborWiFiInfo();
                info.time = String.valueOf(System.currentTimeMillis());
                info.neibors = new ArrayList<NeiborWifi>();
                for (ScanResult result : results) {
                    // only neighbours of a known connection are collected
                    if (myWifi == null || result.BSSID.equals(myWifi.wifiBSSID)) {
                        continue;
                    }
                    NeiborWifi wifi = info.new NeiborWifi();
                    wifi.wifiBSSID = result.BSSID;
                    wifi.wifiSSID = result.SSID;
                    wifi.signal_strength = result.level + "";
                    info.neibors.add(wifi);
                }
                // Without a connection every result is skipped, so this record can hold an empty
                // list, for which toJsonObject returns null.
                return info;
            }
        }
        // Reached when WiFi is off or the scan list is null or empty.
        return null;
    }

    private String int2IP(int data) {
        String ipAddress = "";
        try {
            byte[] bytes = new byte[4];
            bytes[0] = (byte) (0xff & data);
            bytes[1] = (byte) ((0xff00 & data) >> 8);
            bytes[2] = (byte) ((0xff0000 & data) >> 16);
            bytes[3] = (byte) ((0xff000000 & data) >> 24);
            ipAddress = Inet4Address.getByAddress(bytes).getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipAddress;
    }
}
