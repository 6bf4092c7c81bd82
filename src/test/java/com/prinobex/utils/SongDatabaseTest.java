/*
 * Checks SongDatabase's recent-play record: a re-saved song moves to the front with no duplicate,
 * the list is capped after 30 saves, and a song saved with the flag false comes back first from
 * getRecentSongs(false, …).
 */
package com.prinobex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import models.Song;

/** The local record of recent plays that the library jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SongDatabaseTest {

    /**
     * Builds a song whose id also sets its title "Песня <id>" and URLs; only the id and type vary
     * between calls.
     */
    private static Song song(String id, String type) {
        return new Song(id, "1", "Сказки", "", "Автор", "0", "https://host/" + id + ".mp3", "https://host/b.png", "https://host/s.png", "https://host/m.png",
                "Песня " + id, "", "1:00", "", "", "1", "4.0", "10", "2", "0", type, false);
    }

    @Test
    public void recentKeepsNewestCopyFirstAndCapsTheList() {
        SongDatabase db = new SongDatabase(RuntimeEnvironment.getApplication());
        db.saveRecent(song("1", "skazki"), true);
        db.saveRecent(song("2", "skazki"), true);
        // Saving song 1 again gives "1,2" and not "1,2,1", so a repeat replaces the older entry
        // and moves it to the front.
        db.saveRecent(song("1", "skazki"), true);
        assertEquals("1,2", db.getRecentSongIds("200"));
        for (int i = 3; i <= 30; i++) {
            db.saveRecent(song(String.valueOf(i), "song"), true);
        }
        // Saves 3 to 30 take the list to 30 distinct songs, yet only 21 ids remain, with the
        // newest first.
        assertEquals(21, db.getRecentSongIds("200").split(",").length);
        assertTrue(db.getRecentSongIds("200").startsWith("30,29,"));
        db.saveRecent(song("7", "skazki"), false);
        assertEquals("Песня 7", db.getRecentSongs(false, "12").get(0).getTitle());
    }
}
