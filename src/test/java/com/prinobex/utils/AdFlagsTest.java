/*
 * Checks that the server's ad flags reach AppState and shape the screens while no ad ever loads.
 * dataWithAds builds an edited copy of the server data that an ApiServer serves. loadAppDetails
 * fetches it through AppDetailsTask and waits for success. The suggestion banner, a category list
 * and three song taps are then checked against those flags. A second pass restarts AppHost and
 * reloads the details without the ads server, and expects no banner slot.
 */
package com.prinobex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinobex.superskazki.AppHost;
import com.prinobex.superskazki.R;
import com.prinobex.superskazki.SongByCatActivity;
import com.prinobex.superskazki.SuggestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import api.AppDetailsTask;
import listeners.AppDetailsListener;
import stubserver.ApiServer;

/** Ads through the stand-in (no ad ever loads) follow the server's flags; taps still play. */
@RunWith(RobolectricTestRunner.class)
public class AdFlagsTest {

    @Test
    public void flagsOnGiveAdSlotsAndEveryThirdTapStillPlays() throws Exception {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        ApiServer withAds = ApiServer.start(0, dataWithAds());
        try {
            // Points the app at the ads server, so the AppDetailsTask below reads the edited
            // catalogue and not the default one.
            AppState.apiUrl = withAds.apiUrl();
            loadAppDetails();
            assertTrue(AppState.bannerAdOn && AppState.interstitialAdOn && AppState.nativeAdOn);
            // The 3 is the "interstital_ad_click" value that dataWithAds writes into the app
            // object.
            assertEquals(3, AppState.interstitialAdClicks);
            ViewGroup banner = Robolectric.buildActivity(SuggestionActivity.class).setup().get().findViewById(R.id.ll_suggest_adView);
            // Runs the work posted to the main thread, so the banner holder's children are counted
            // after the ad view has been attached.
            shadowOf(Looper.getMainLooper()).idle();
            // With the flag on, the holder gets exactly one child container, and that container
            // stays empty because no ad fills it.
            assertEquals(1, banner.getChildCount());
            assertEquals(0, ((ViewGroup) banner.getChildAt(0)).getChildCount());

            // 11 rows with native ads on: the ads fail to load and the rows stay as they are.
            Intent open = new Intent(app, SongByCatActivity.class).putExtra("type", app.getString(R.string.categories))
                    .putExtra("id", "1").putExtra("name", "Народные сказки");
            RecyclerView rows = Robolectric.buildActivity(SongByCatActivity.class, open).setup().get().findViewById(R.id.rv_song_by_cat);
            AppHost.waitUntil("the songs", () -> rows.getAdapter() != null && rows.getChildCount() > 0);
            // The count includes the five copies of the first song that dataWithAds adds.
            assertEquals(11, rows.getAdapter().getItemCount());

            // Taps 1 and 2 play at once; tap 3 waits for the interstitial, which fails, then plays.
            AppState.adCounter = 0;
            // Drains service starts left by earlier steps, so each getNextStartedService in the
            // loop sees only the intent started by that tap.
            while (shadowOf(app).getNextStartedService() != null) {
                continue;
            }
            for (int tap = 1; tap <= 3; tap++) {
                rows.getChildAt(0).findViewById(R.id.ll_songlist).performClick();
                // With adCounter reset to 0 and a limit of 3, only the third tap goes through the
                // interstitial, so nothing may have started before the looper delivers the ad's
                // failure.
                if (tap == 3) {
                    assertNull(shadowOf(app).peekNextStartedService());
                    shadowOf(Looper.getMainLooper()).idle();
                }
                Intent play = shadowOf(app).getNextStartedService();
                assertNotNull("tap " + tap, play);
                assertEquals("action.ACTION_PLAY", play.getAction());
            }
        } finally {
            // Stopped in finally, so the server is shut even when an assertion above fails.
            withAds.stop();
        }
        // With the banner flag off: no banner slot.
        AppHost.start();
        loadAppDetails();
        ViewGroup banner = Robolectric.buildActivity(SuggestionActivity.class).setup().get().findViewById(R.id.ll_suggest_adView);
        assertEquals(0, banner.getChildCount());
    }

    /**
     * Runs AppDetailsTask and blocks until its listener reports result "1". The flag is a
     * one-element array because the anonymous listener can only capture effectively final locals
     * and must still change it.
     */
    private static void loadAppDetails() {
        boolean[] done = {false};
        new AppDetailsTask(RuntimeEnvironment.getApplication(), new AppDetailsListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String result, String success, String msg) {
                done[0] = result.equals("1");
            }
        }).execute();
        AppHost.waitUntil("app_details", () -> done[0]);
    }

    /** The server's data with the ad flags on, an interstitial every 3rd tap and 11 tales in category 1. */
    private static Path dataWithAds() throws Exception {
        // Copies every regular file under stubs/server into a new temp directory, keeping relative
        // paths, so the edits below never touch the shared data.
        Path from = Paths.get("stubs/server");
        Path dir = Files.createTempDirectory("ads");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                if (!Files.isDirectory(f)) {
                    // The parent folders are made first because Files.copy does not create missing
                    // directories.
                    Files.createDirectories(dir.resolve(from.relativize(f).toString()).getParent());
                    Files.copy(f, dir.resolve(from.relativize(f).toString()));
                }
            }
        }
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("catalogue.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String flag : new String[]{"banner_ad", "interstital_ad", "native_ad"}) {
            data.getAsJsonObject("app").addProperty(flag, "true");
        }
        data.getAsJsonObject("app").addProperty("interstital_ad_click", "3");
        data.addProperty("page_size", 20);
        JsonArray songs = data.getAsJsonArray("songs");
        // Appends five deep copies of the first song with ids "101" to "105". deepCopy keeps the
        // id change off the original entry.
        for (int i = 1; i <= 5; i++) {
            JsonObject copy = songs.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", "10" + i);
            songs.add(copy);
        }
        Files.write(dir.resolve("catalogue.json"), data.toString().getBytes(StandardCharsets.UTF_8));
        return dir;
    }
}
