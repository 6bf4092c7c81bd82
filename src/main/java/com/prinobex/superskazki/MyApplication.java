/*
 * Runs once when the app process starts. It activates AppMetrica with activity auto-tracking,
 * obtains Firebase Analytics, prepares the song database and its ad settings, applies the user's
 * saved night-mode choice app-wide through AppCompatDelegate, and then starts the Yandex ads SDK.
 */
package com.prinobex.superskazki;

import android.app.Application;
import android.os.StrictMode;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prinobex.utils.SongDatabase;
import com.prinobex.utils.UserPrefs;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;

public class MyApplication extends Application {

    UserPrefs sp;

    @Override
    public void onCreate() {
        super.onCreate();


        sp = new UserPrefs(getApplicationContext());

        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build();
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);

        FirebaseAnalytics.getInstance(this.getApplicationContext());
        // An empty VmPolicy builder enables no detections, so this replaces the VM policy with one
        // that reports nothing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        SongDatabase songDatabase=new SongDatabase(this.getApplicationContext());
        // SongDatabase's onCreate is called directly on the writable database, and this happens
        // before loadAdSettings runs.
        songDatabase.onCreate(songDatabase.getWritableDatabase());
        songDatabase.loadAdSettings();


        // sp is rebuilt here with the Application as context. A mode is set only when getNightMode
        // returns "system", "on" or "off"; any other value leaves AppCompat's default night mode
        // untouched.
        sp = new UserPrefs(this);

        // Apply the saved night mode preference
        switch (sp.getNightMode()) {
            case "system":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            case "on":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case "off":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
        }

        // The completion callback is empty, so nothing waits for the ad SDK to finish
        // initializing.
        MobileAds.initialize(this, new InitializationListener() {
            @Override
            public void onInitializationCompleted() {

            }
        });

    }
}
