/*
 * Callback for an artist list: onStart, and onResult with status strings and the artists.
 */
package listeners;

import java.util.ArrayList;

import models.Artist;

public interface ArtistListCallback {
    void onStart();

    void onResult(String result, String success, String msg, ArrayList<Artist> artists);
}
