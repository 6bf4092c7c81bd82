/*
 * Callback for songs: onStart, and onEnd with status strings and a Song list.
 */
package listeners;

import java.util.ArrayList;

import models.Song;

public interface SongListListener {
    void onStart();

    void onEnd(String result, String success, String msg, ArrayList<Song> songs);
}
