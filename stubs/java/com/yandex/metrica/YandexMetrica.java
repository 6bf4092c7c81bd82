// Stand-in for Yandex AppMetrica (com.yandex.android:mobmetricalib, com.yandex.metrica.*). The real
// library (3.16.2 is served and runs under Robolectric) throws at activate() on the app's placeholder
// API key "YOUR_APPMETRICA_API_KEY", which would stop the app at start; an analytics service is not
// rebuilt, so this stand-in keeps the config and logs the activity sessions it would report.
package com.yandex.metrica;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Activation and automatic activity tracking. Nothing is sent anywhere: activity resumes and pauses
 * of an activated app are written to the log under the tag "AppMetrica".
 */
public final class YandexMetrica {

    private static final String TAG = "AppMetrica";

    private static volatile YandexMetricaConfig config;

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
        YandexMetrica.config = config;
        Log.i(TAG, "activated for " + context.getPackageName());
    }

    public static void enableActivityAutoTracking(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (config != null) {
                    Log.i(TAG, "session resumed: " + activity.getClass().getName());
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (config != null) {
                    Log.i(TAG, "session paused: " + activity.getClass().getName());
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
