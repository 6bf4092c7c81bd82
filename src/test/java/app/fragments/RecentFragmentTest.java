/*
 * Plays two tales from the latest list and checks that they return in two places: the Recent
 * section of the drawer and SearchActivity's recent grid. Replaying from Recent shows the queue is
 * built from the recent list. Playing from the Search grid marks the queue with the key
 * "recent_s".
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.prinobex.superskazki.LibraryHost;
import com.prinobex.superskazki.MainActivity;
import com.prinobex.superskazki.R;
import com.prinobex.superskazki.SearchActivity;
import com.prinobex.utils.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Recent: songs PlayerService played come back as the Recent tabs and as the recent grid of Search. */
@RunWith(RobolectricTestRunner.class)
public class RecentFragmentTest {

    @Test
    public void playedSongsComeBackAsRecent() throws Exception {
        MainActivity main = LibraryHost.main();
        LibraryHost.tap(main, R.id.rv_latest, "Репка", R.id.ll_songlist);
        LibraryHost.deliver();
        LibraryHost.tap(main, R.id.rv_latest, "Теремок", R.id.ll_songlist);
        LibraryHost.deliver();

        LibraryHost.open(main, R.id.nav_recents);
        // Opening Recent is checked first by its tab layout being present, before a row in it is
        // tapped.
        assertNotNull(main.findViewById(R.id.tablayout_recent));
        LibraryHost.tap(main, R.id.rv_latest, "Репка", R.id.ll_songlist);
        LibraryHost.deliver();
        assertEquals("Репка", AppState.songs.get(AppState.counter).getTitle());
        // Index 0 holds Теремок, the tale played last, so the queue follows the recent list with
        // the newest play first.
        assertEquals("Теремок", AppState.songs.get(0).getTitle());

        // SearchActivity is built directly with an empty intent. Its recent grid is filled from
        // the same plays, without going through MainActivity.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        LibraryHost.tap(search, R.id.rv_recent_search, "Теремок", R.id.tv_catlist_name);
        LibraryHost.deliver();
        assertEquals("recent_s", AppState.queueKey);
        assertEquals("Теремок", AppState.songs.get(AppState.counter).getTitle());
    }
}
