/*
 * Reads the serving cell through TelephonyManager and builds either a GSM or a CDMA record, then
 * can list GSM neighbour cells. getStationInfo must run first, because it sets isGSM and caches
 * the area code that getNeiborStationInfo reads. Until then, neighbour lookup returns null.
 */
package com.meltavex.mobile.rmsdk.lbstools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.meltavex.mobile.rmsdk.lbstools.RenRenNeighborsInfo.Neighbor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StationManager {
    private static StationManager mInstance;
    private TelephonyManager mTm;
    /**
     * Changed only by getStationInfo.
     */
    private boolean isGSM;
    private String imei;
    private String imsi;
    /**
     * Area code of the last GSM serving cell, later copied into every neighbour entry.
     */
    private String lac;

    private StationManager(Context context) {
        mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        isGSM = false;
    }

    public boolean isGSM() {
        return isGSM;
    }

    public static StationManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new StationManager(context);
        }
        return mInstance;
    }

    public String getIMSI() {
        return mTm.getSubscriberId();
    }

    public String getIMEI() {
        return mTm.getDeviceId();
    }

    @SuppressLint("MissingPermission")
    public RenRenStationInfo getStationInfo() {
        if (mTm == null) {
            return null;
        }
        RenRenStationInfo info = null;
        imsi = mTm.getSubscriberId();
        imei = mTm.getDeviceId();
        mTm.getNetworkType();
        CellLocation cellLocation = mTm.getCellLocation();

        if (cellLocation instanceof GsmCellLocation) {
            isGSM = true;
            GsmCellLocation mLocation = (GsmCellLocation) mTm.getCellLocation();

            info = new RenRenGSMInfo();

            String networkString = mTm.getNetworkOperator();
            // An operator string "46001" gives MCC "460" and MNC "01". Anything shorter than five
            // characters returns null, with isGSM already set to true.
            if (networkString != null && networkString.length() >= 5) {
                ((RenRenGSMInfo) info).homeMobileCountryCode = networkString.substring(0, 3);
                ((RenRenGSMInfo) info).homeMobileNetworkCode = networkString.substring(3, 5);
            } else {
                return null;
            }

            ((RenRenGSMInfo) info).locationAreaCode = mLocation.getLac() + "";
            // Cached for getNeiborStationInfo.
            lac = ((RenRenGSMInfo) info).locationAreaCode;
            ((RenRenGSMInfo) info).cellId = mLocation.getCid() + "";
            ((RenRenGSMInfo) info).imei = imei;
            ((RenRenGSMInfo) info).imsi = imsi;
            ((RenRenGSMInfo) info).time = String.valueOf(System.currentTimeMillis());
            ((RenRenGSMInfo) info).radioType = "gsm";
            ((RenRenGSMInfo) info).carrier = getCarrier(((RenRenGSMInfo) info).homeMobileNetworkCode);
        } else {
            isGSM = false;
            Class<?> cdmaClass = null;
            try {
                // The CDMA location class is loaded by name and its getters are invoked by
                // reflection.
                cdmaClass = Class.forName("android.telephony.cdma.CdmaCellLocation");
            } catch (ClassNotFoundException e1) {
                // info is still null at this point.
                return info;
            }
            if (cdmaClass == null) {
                return null;
            }

            try {
                Method mMethodBid = cdmaClass.getDeclaredMethod("getBaseStationId");
                Method mMethodNid = cdmaClass.getDeclaredMethod("getNetworkId");
                Method mMethodLati = cdmaClass.getDeclaredMethod("getBaseStationLatitude");
                Method mMethodLong = cdmaClass.getDeclaredMethod("getBaseStationLongitude");

                info = new RenRenCDMAInfo();

                ((RenRenCDMAInfo) info).bid = mMethodBid.invoke(cellLocation).toString();
                ((RenRenCDMAInfo) info).nid = mMethodNid.invoke(cellLocation).toString();

                String networkString = mTm.getSimOperator();
                // The SIM operator is used here. The two digits after the country code are stored
                // both as sid and as network code.
                if (networkString != null && networkString.length() >= 5) {
                    ((RenRenCDMAInfo) info).homeMobileCountryCode = networkString.substring(0, 3);
                    ((RenRenCDMAInfo) info).sid = networkString.substring(3, 5);
                    ((RenRenCDMAInfo) info).homeMobileNetworkCode = ((RenRenCDMAInfo) info).sid;
                } else {
                    return null;
                }
                ((RenRenCDMAInfo) info).baseStationLatitude = mMethodLati.invoke(cellLocation).toString();
                ((RenRenCDMAInfo) info).baseStationLongitude = mMethodLong.invoke(cellLocation).toString();

                ((RenRenCDMAInfo) info).carrier = getCarrier(((RenRenCDMAInfo) info).homeMobileNetworkCode);
                ((RenRenCDMAInfo) info).imei = imei;
                ((RenRenCDMAInfo) info).imsi = imsi;
                ((RenRenCDMAInfo) info).time = String.valueOf(System.currentTimeMillis());
                ((RenRenCDMAInfo) info).radioType = "cdma";
            } catch (SecurityException e) {
                // Any reflection failure discards the partly filled record and returns null.
                info = null;
            } catch (NoSuchMethodException e) {
                info = null;
            } catch (InvocationTargetException e) {
                info = null;
            } catch (IllegalAccessException e) {
                info = null;
            } catch (Exception e) {
                info = null;
            }
        }
        return info;
    }

    @SuppressLint("MissingPermission")
    public RenRenNeighborsInfo getNeiborStationInfo() {
        RenRenNeighborsInfo info = null;
        // Returns null when the last serving cell was not GSM or getStationInfo has not run.
        if (isGSM) {
            List<NeighboringCellInfo> neibors = mTm.getNeighboringCellInfo();
            if (neibors == null || neibors.size() <= 0) {
                return null;
            }

            info = new RenRenNeighborsInfo();
            info.time = String.valueOf(System.currentTimeMillis());
            info.neiborList = new ArrayList<Neighbor>();
            Neighbor neibor;
            for (NeighboringCellInfo each : neibors) {
                neibor = info.new Neighbor();
                String networkString = mTm.getNetworkOperator();
                if (networkString != null && networkString.length() >= 5) {
                    neibor.homeMobileCountryCode = networkString.substring(0, 3);
                    neibor.homeMobileNetworkCode = networkString.substring(3, 5);
                } else {
                    // One missing or short operator string drops every neighbour gathered so far.
                    return null;
                }
                neibor.locationAreaCode = lac;
                neibor.cellId = each.getCid() + "";
                // Converts ASU to dBm; an RSSI of 15 gives 15 × 2 − 113 = −83.
                neibor.signalStrength = (each.getRssi() * 2 - 113) + "";
                info.neiborList.add(neibor);
            }
        }
        return info;
    }

    /**
     * Maps a two-digit network code to a carrier display name. Any other value, null included,
     * gets the fallback name.
     */
    private String getCarrier(String code) {
        if ("00".equals(code)) {
            return "中国移动";
        } else if ("01".equals(code)) {
            return "中国联通";
        } else if ("03".equals(code)) {
            return "中国电信";
        } else if ("04".equals(code)) {
            return "全球卫星网络";
        }
        return "未知的运营商";
    }

}
