/*
 * Base activity that reads the stored user id on creation and keeps one event-bus handler
 * registered from onCreate until onDestroy. It reports each resume and pause to the application
 * object, and owns a lazily built location helper that is stopped whenever the activity stops.
 * Managed dialogs come from the parent class, while onCreateDialog returns null so the framework's
 * own id-based dialogs are not used.
 */
package com.pellezo.mobile.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;

import com.pellezo.mobile.BaseApplication;
import com.pellezo.mobile.ErrorCallback;
import com.pellezo.mobile.LocationCallback;
import com.pellezo.mobile.LocationHelper;
import com.pellezo.mobile.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

public class BaseActivity extends DialogSupprotFragmentActivity {
    public String tag = this.getClass().getSimpleName();
    public String userId;
    LocationHelper requestManager;
    LogoutEventHandler eventHandler;

    public final String getCurrentUserId() {
        return userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The second argument is the default used when no "userID" has been stored.
        userId = PreferenceUtil.getString("userID", "");
        if (eventHandler == null) {
            // The handler is built once per instance, so a repeated onCreate call reuses it rather
            // than registering a second object.
            eventHandler = new LogoutEventHandler(this, (byte) 0);
        }
        // Registering here is paired with the unregister in onDestroy, so the handler receives
        // events for the whole life of the activity.
        EventBus.getDefault().register(eventHandler);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((BaseApplication) getApplication()).onForeground();
    }

    @Override
    protected void onPause() {
        ((BaseApplication) getApplication()).onBackground();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Stopping the helper here keeps location work from running while the activity is not
        // visible.
        cancelRequests();
        super.onStop();
    }

    public void onEnterForeground() {
    }

    public void onEnterBackground() {
    }

    @Override
    protected void onDestroy() {
        if (eventHandler != null) {
            EventBus.getDefault().unregister(eventHandler);
        }
        super.onDestroy();
    }

    public final void sendRequest(LocationCallback callback,
                                  ErrorCallback errorCallback) {
        if (requestManager == null) {
            // Built on first use with the application context; later calls reuse the same helper,
            // only swapping the callback before starting it again.
            requestManager = new LocationHelper(getApplicationContext());
        }
        requestManager.setCallback(callback);
        requestManager.start();
    }

    public final void cancelRequests() {
        if (requestManager != null)
            requestManager.stop();
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        return null;
    }

    /**
     * @return <code>false</code> once the activity is destroyed (API 17 and up)
     * or, on older versions, finishing.
     */
    public boolean isAlive() {
        boolean isAlive = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isAlive = !super.isDestroyed();
        } else {
            isAlive = !isFinishing();
        }
        return isAlive;
    }
}
