package models;

import java.util.ArrayList;

/**
 * The "play queue changed" event posted as a Playlist; subscribers of Playlist receive it too.
 */
public class PlaylistChangeEvent extends Playlist {

    public PlaylistChangeEvent(String id, String name, String sid, ArrayList<String> covers) {
        super(id, name, sid, covers);
    }
}
