package com.prinobex.superskazki;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import com.prinobex.utils.AppState;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import models.UserInfo;

import stubserver.ApiServer;

/** The host's part for tests and the start command: the replacement server, media info for the player, waiting. */
public final class AppHost {
    private static ApiServer server;

    private AppHost() {
    }

    /**
     * Starts the replacement server once, points the app at it and lets MediaPlayer "play" every URL for 3 s.
     * The player, the queue, the signed-in user, the server's ad flags, EventBus's subscribers and sticky events
     * and AppCompat's list of live activities are static: a test starts with them as a freshly started app has
     * them, whatever an earlier test left.
     */
    public static ApiServer start() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
        }
        if (PlayerService.instance != null) {
            PlayerService.instance.onStartCommand(new Intent("action.ACTION_STOP"), 0, 0);
        }
        PlayerService.player = null;
        PlayerService.playback = null;
        PlayerService.instance = null;
        EventBus bus = EventBus.getDefault();
        bus.removeAllStickyEvents();
        // Screens and services of earlier tests are still subscribed: they would get this test's events.
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object left : new ArrayList<>(((Map<?, ?>) subscribers.get(bus)).keySet())) {
            bus.unregister(left);
        }
        // Activities of earlier tests are never destroyed: a night-mode change would recreate them too.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        AppState.songs.clear();
        AppState.counter = 0;
        AppState.queueKey = "";
        AppState.shuffleOn = false;
        AppState.repeatMode = false;
        AppState.playerActive = false;
        AppState.onlineQueue = true;
        AppState.queueReplaced = true;
        AppState.loggedIn = false;
        AppState.user = new UserInfo("", "", "", "", "", "", "normal");
        AppState.bannerAdOn = true;
        AppState.interstitialAdOn = true;
        AppState.nativeAdOn = true;
        AppState.interstitialAdClicks = 5;
        AppState.downloadsOn = false;
        AppState.showAds = true;
        AppState.showMusic = true;
        AppState.showComments = true;
        AppState.adCounter = 0;
        AppState.apiUrl = server.apiUrl();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        return server;
    }

    /** Waits until the AsyncTasks started so far (they run one after another) are done and their results delivered. */
    public static void waitForTasks() {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitUntil("the background tasks started so far", done::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds the AsyncTasks queued from now on until the returned gate is counted down. */
    public static CountDownLatch holdTasks() {
        CountDownLatch gate = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        return gate;
    }

    /** Logs the server's demo user in, as LoginActivity leaves the app after its user_login. */
    public static void logInDemo() {
        AppState.user = new UserInfo("1", "Демо", "demo@example.com", "01/06/2018", "", "", "normal");
        AppState.loggedIn = true;
    }

    /** Runs the main looper, its clock going on as real time does, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        waitUntil(what, Duration.ofMillis(10), condition);
    }

    /** Runs the main looper, its clock going on by the step each round (zero: it stands), until the condition holds. */
    public static void waitUntil(String what, Duration step, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(step);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
