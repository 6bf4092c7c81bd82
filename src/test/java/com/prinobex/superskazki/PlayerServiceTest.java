package com.prinobex.superskazki;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.prinobex.utils.AppState;
import com.prinobex.utils.SecureMediaCache;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import models.Song;

/** The rules playback rests on: next/previous wrap, shuffle, repeat-one, stop, and the offline queue. */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    private ServiceController<PlayerService> service;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppState.songs.clear();
        for (int i = 0; i < 3; i++) {
            AppState.songs.add(song(String.valueOf(i + 1), "https://media.example/" + i + ".mp3"));
        }
        AppState.counter = 0;
        AppState.firstRun = true;
        AppState.shuffleOn = false;
        AppState.repeatMode = false;
        PlayerService.player = null;
        service = Robolectric.buildService(PlayerService.class).create();
    }

    private static Song song(String id, String url) {
        return new Song(id, "1", "Cat", "", "Author", "0", url, "", "", "", "Song " + id, "", "00:03",
                "", "", "0", "0", "0", "0", "0", "skazki", false);
    }

    private void send(String action) {
        service.withIntent(new Intent(action)).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nextAndPreviousWrapAroundTheQueue() {
        AppState.counter = 2;
        send("action.ACTION_NEXT");
        assertEquals(0, AppState.counter);
        assertTrue(PlayerService.isPlaying());
        send("action.ACTION_PREVIOUS");
        assertEquals(2, AppState.counter);
        send("action.ACTION_PREVIOUS");
        assertEquals(1, AppState.counter);
        assertEquals("Song 2", EventBus.getDefault().getStickyEvent(Song.class).getTitle());
    }

    @Test
    public void shufflePicksAnySongOfTheQueue() {
        AppState.shuffleOn = true;
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 40; i++) {
            send("action.ACTION_NEXT");
            seen.add(AppState.counter);
        }
        assertEquals(3, seen.size());
    }

    @Test
    public void completionRepeatsOneSongOrGoesOn() {
        send("action.ACTION_PLAY");
        AppState.repeatMode = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(0, AppState.counter);
        assertTrue(PlayerService.isPlaying());
        AppState.repeatMode = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, AppState.counter);
        assertTrue(PlayerService.isPlaying());
    }

    @Test
    public void offlineQueuePlaysTheDecryptedDownload() throws Exception {
        SecureMediaCache cache = SecureMediaCache.getInstance();
        cache.init(RuntimeEnvironment.getApplication(), "ssmp3download");
        byte[] audio = "RIFF-audio-bytes".getBytes("UTF-8");
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        OutputStream out = cache.crypto.getCipherOutputStream(new FileOutputStream(new File(dir, "42.mp3")),
                new com.facebook.crypto.Entity("ssmp3download"));
        out.write(audio);
        out.close();
        AppState.songs.set(0, song("1", new File(dir, "42").getPath()));
        AppState.firstRun = false;
        send("action.ACTION_PLAY");
        assertTrue(PlayerService.isPlaying());
        File played = new File(RuntimeEnvironment.getApplication().getCacheDir(), "play.mp3");
        assertArrayEquals(audio, Files.readAllBytes(played.toPath()));
    }
}
