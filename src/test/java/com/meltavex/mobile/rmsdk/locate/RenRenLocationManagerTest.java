package com.meltavex.mobile.rmsdk.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.exception.RRException;
import com.meltavex.mobile.rmsdk.locate.listener.RenRenLocationListener;
import com.pellezo.standin.AppServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RenRenLocationManagerTest {
    private final AppServer server = new AppServer();
    private final List<Object> results = new CopyOnWriteArrayList<Object>();
    private final RenRenLocationListener listener = new RenRenLocationListener() {
        @Override
        public void onLocationSucceeded(RenRenLocation location) {
            results.add(location);
        }

        @Override
        public void onLocatedFailed(RRException failure) {
            results.add(failure);
        }
    };
    private Context context;
    private LocationManager lm;

    @Before
    public void setUp() throws Exception {
        // the SDK keeps its managers in static singletons; each test starts them on its own device
        for (String name : new String[] { "core.RMConnectCenter", "core.AccessTokenManager",
                "core.httpclient.RenRenHttpClient", "oauth.beanrequest.BeanRequest", "locate.RenRenLocationManager",
                "lbstools.GPSManager", "lbstools.WiFiManager", "lbstools.StationManager", "locate.util.LocationCache" }) {
            Field instance = Class.forName("com.meltavex.mobile.rmsdk." + name).getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        server.start(0);
        context = RuntimeEnvironment.getApplication();
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID("00:11:22:33:44:55");
        shadowOf(wifi).setSSID("office");
        shadowOf(wm).setConnectionInfo(wifi);

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(4321, 98765);
        shadowOf(tm).setCellLocation(cell);
        shadowOf(tm).setNetworkOperator("46000");
        RMConnectCenter.getInstance(context).setClientInfo("key1", "secret1", "app1");
    }

    @After
    public void stopServer() {
        // the single locate's 10 s GPS timer then finds no fix and sends nothing into later tests
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        server.stop();
    }

    private void gpsFix(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(25f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void singleLocateSendsTheDeviceDataAndReturnsTheServersPosition() throws Exception {
        gpsFix(39.9042, 116.4074);
        RenRenLocationManager.getInstance(context).startLocateSingle(listener);
        waitFor(() -> !results.isEmpty());

        assertTrue(String.valueOf(results), results.get(0) instanceof RenRenLocation);
        RenRenLocation located = (RenRenLocation) results.get(0);
        assertEquals(39.9042, located.latitude, 1e-6);
        assertEquals(116.4074, located.longitude, 1e-6);
        assertEquals(25.0, located.accuracy, 1e-6);
        assertTrue(server.requests().contains("restserver.do"));
    }

    @Test
    public void continuousLocateFollowsTheDeviceUntilStopped() throws Exception {
        RenRenLocationManager manager = RenRenLocationManager.getInstance(context);
        gpsFix(39.9042, 116.4074);
        manager.startLocateContinues(1, listener);
        waitFor(() -> !results.isEmpty());
        assertEquals(39.9042, ((RenRenLocation) results.get(0)).latitude, 1e-6);

        gpsFix(31.2304, 121.4737);
        waitFor(() -> results.get(results.size() - 1) instanceof RenRenLocation
                && ((RenRenLocation) results.get(results.size() - 1)).latitude < 35);
        assertEquals(121.4737, ((RenRenLocation) results.get(results.size() - 1)).longitude, 1e-6);

        manager.stopLocateContinues(listener);
        int count = results.size();
        Thread.sleep(1500);
        assertEquals(count, results.size());
    }

    @Test
    public void locateFailsWithoutAFixOrWithoutNetwork() throws Exception {
        RenRenLocationManager manager = RenRenLocationManager.getInstance(context);
        // cells and Wi-Fi alone: the server finds no position and the SDK reports the invalid answer
        manager.startLocateSingle(listener);
        waitFor(() -> !results.isEmpty());
        assertTrue(String.valueOf(results), results.get(0) instanceof RRException);
        assertEquals(RRException.ERROR_UNKNOWN, ((RRException) results.get(0)).getErrorCode());
        assertTrue(((RRException) results.get(0)).getMessage().contains("invalid coordinate"));

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        gpsFix(39.9042, 116.4074);
        manager.startLocateSingle(listener);
        waitFor(() -> results.size() > 1);
        assertEquals(RRException.ERROR_NETWORK, ((RRException) results.get(1)).getErrorCode());
    }
}
