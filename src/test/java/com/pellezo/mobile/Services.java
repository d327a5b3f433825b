package com.pellezo.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The host's part in starting services: Robolectric only records startService. runStarted runs
 * each recorded start as Android would: a service is created once and kept, each start is handed
 * to onStartCommand with the intent as it was when started; an IntentService's work is done before
 * runStarted returns (here on the calling thread). Services that those start run too.
 */
public final class Services {
    private static Application application;
    private static final Map<Class<?>, ServiceController<? extends Service>> running = new LinkedHashMap<Class<?>, ServiceController<? extends Service>>();
    private static int startId;

    private Services() {
    }

    /**
     * Keeps a copy of each started intent, as Android does when it hands the intent over (the app
     * reuses one intent object for several starts). Registered for every test in robolectric.properties.
     */
    @Implements(Instrumentation.class)
    public static class CopyingInstrumentation extends ShadowInstrumentation {
        @Override
        protected ComponentName startService(Intent intent) {
            return super.startService(new Intent(intent));
        }
    }

    /** Runs the services started so far, in order, until none is left; returns how many starts ran. */
    public static synchronized int runStarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (app != application) {
            // a new test's application: the services of the last one are gone with it
            application = app;
            running.clear();
        }
        int count = 0;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; count++) {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Service> serviceClass = (Class<? extends Service>) cls;
            ServiceController<? extends Service> controller = running.get(cls);
            if (controller == null) {
                controller = Robolectric.buildService(serviceClass, intent).create();
                running.put(cls, controller);
            }
            Service service = controller.get();
            if (service instanceof IntentService) {
                java.lang.reflect.Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
            } else {
                controller.withIntent(intent).startCommand(0, ++startId);
            }
        }
        return count;
    }
}
