package com.prinobex.superskazki;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.prinobex.utils.AppState;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/** The host's part for tests and the start command: the replacement server, media info for the player, waiting. */
public final class AppHost {
    private static ApiServer server;

    private AppHost() {
    }

    /**
     * Starts the replacement server once, points the app at it and lets MediaPlayer "play" every URL for 3 s.
     * The player, the queue and the sticky events are static: a test starts with what an earlier one left stopped.
     */
    public static ApiServer start() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
        }
        if (PlayerService.instance != null) {
            PlayerService.instance.onStartCommand(new Intent("action.ACTION_STOP"), 0, 0);
        }
        EventBus.getDefault().removeAllStickyEvents();
        AppState.songs.clear();
        AppState.counter = 0;
        AppState.apiUrl = server.apiUrl();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        return server;
    }

    /** Runs the main looper, its clock going on as real time does, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
