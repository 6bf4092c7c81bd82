/*
 * Drives PlayerService straight through its start commands under Robolectric, without any screen,
 * over a queue of three songs held in AppState. setUp fills the queue, resets the index
 * AppState.counter and the shuffle and repeat flags, and clears the static player so create()
 * builds a new one. Each command is followed by idling the main looper, so posted work finishes
 * before the index is read.
 */
package com.prinobex.superskazki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.prinobex.utils.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import models.Song;

/** The rules playback rests on: next/previous wrap around the queue, shuffle, and going on when a song ends. */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    private ServiceController<PlayerService> service;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppState.songs.clear();
        // Ids "1" to "3" sit at indexes 0 to 2; AppState.counter is an index into this list.
        for (int i = 0; i < 3; i++) {
            AppState.songs.add(song(String.valueOf(i + 1), "https://media.example/" + i + ".mp3"));
        }
        AppState.counter = 0;
        AppState.onlineQueue = true;
        AppState.shuffleOn = false;
        AppState.repeatMode = false;
        // Cleared so the service created below cannot reuse a player left over from an earlier
        // test in the same JVM.
        PlayerService.player = null;
        service = Robolectric.buildService(PlayerService.class).create();
    }

    private static Song song(String id, String url) {
        // Every field is fixed except the id, URL and title; "00:03" gives each song a length of
        // three seconds.
        return new Song(id, "1", "Cat", "", "Author", "0", url, "", "", "", "Song " + id, "", "00:03",
                "", "", "0", "0", "0", "0", "0", "skazki", false);
    }

    private void send(String action) {
        service.withIntent(new Intent(action)).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nextAndPreviousWrapAroundTheQueue() {
        // Index 2 is the last song: next wraps to 0, and previous from 0 wraps back to 2.
        AppState.counter = 2;
        send("action.ACTION_NEXT");
        assertEquals(0, AppState.counter);
        send("action.ACTION_PREVIOUS");
        assertEquals(2, AppState.counter);
    }

    @Test
    public void shufflePicksAnySongOfTheQueue() {
        AppState.shuffleOn = true;
        Set<Integer> seen = new HashSet<>();
        // If picks were uniform, 40 of them over 3 songs would leave one song out with a chance of
        // about 3·(2/3)^40, roughly 3 in ten million.
        for (int i = 0; i < 40; i++) {
            send("action.ACTION_NEXT");
            seen.add(AppState.counter);
        }
        assertEquals(3, seen.size());
    }

    @Test
    public void completionGoesOnToTheNextSong() {
        send("action.ACTION_PLAY");
        // 3.5 s outlasts the three-second song, so completion must have moved the index from 0 to
        // 1 and started the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(1, AppState.counter);
        assertTrue(PlayerService.isPlaying());
    }
}
