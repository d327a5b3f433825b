package com.meltavex.mobile.rmsdk.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.RMException;
import com.meltavex.mobile.rmsdk.core.exception.RRException;
import com.meltavex.mobile.rmsdk.oauth.auth.internal.GetLoginInfoRequest;
import com.pellezo.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReverseGeocodeRequestTest {
    private final AppServer server = new AppServer();
    private RMConnectCenter center;

    @Before
    public void startServer() throws Exception {
        server.start(0);
        center = RMConnectCenter.getInstance(RuntimeEnvironment.getApplication());
        center.setClientInfo("key1", "secret1", "app1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void reverseGeocodeSendsThePositionAndReadsTheAddress() {
        ReverseGeocodeResponse address = center.request(new ReverseGeocodeRequest(116407400L, 39904200L));
        assertEquals("39.904200,116.407400", address.getStreetName());
        assertEquals("", address.getCountry());
    }

    @Test
    public void missingParameterAndErrorReplyAreThrown() {
        try {
            center.request(new ReverseGeocodeRequest(null, 39904200L));
            fail("a missing required parameter is sent");
        } catch (RMException e) {
            assertEquals(RRException.ERROR_PARAM, e.getErrorCode());
        }
        assertFalse(server.requests().contains("restserver.do"));
        try {
            // login info needs a signed-in user; the server's error reply becomes the exception
            center.request(new GetLoginInfoRequest("device1"));
            fail("an error reply is read as a response");
        } catch (RMException e) {
            assertEquals(2002, e.getErrorCode());
        }
    }
}
