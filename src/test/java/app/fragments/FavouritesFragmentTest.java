/*
 * Robolectric tests of favourites against a stub server. The first favourites the current song
 * from the player, then opens Favourites with AppState.showMusic on and off to check the tabbed
 * and single-list layouts, and ends with an unknown user id to reach the unauthorised dialog. The
 * second makes nine favourites through the API, cuts the network while the first page loads,
 * checks that paging reaches all nine once back online, and undoes its own additions.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.prinobex.superskazki.AppHost;
import com.prinobex.superskazki.LibraryHost;
import com.prinobex.superskazki.MainActivity;
import com.prinobex.superskazki.R;
import com.prinobex.utils.ApiClient;
import com.prinobex.utils.AppState;
import com.prinobex.utils.SongActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import models.Song;
import models.UserInfo;

import okhttp3.RequestBody;

/** Favourites: a song favourited in the player comes back in Favourites, in tabs or as one list. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesFragmentTest {

    @Test
    public void songFavouritedInPlayerShowsInFavourites() throws Exception {
        MainActivity main = LibraryHost.main();
        LibraryHost.tap(main, R.id.rv_latest, "Морозко", R.id.ll_songlist);
        LibraryHost.deliver();
        Song song = AppState.songs.get(AppState.counter);
        assertEquals("Морозко", song.getTitle());
        // Each click toggles the favourite, so a song already favourited is turned off first;
        // otherwise the click below would remove it.
        if (song.isFavorite()) {
            main.findViewById(R.id.iv_max_fav).performClick();
            AppHost.waitUntil("unfavourited", () -> !song.isFavorite());
        }
        main.findViewById(R.id.iv_max_fav).performClick();
        // Waits on the Song object held in the queue until it shows as favourited.
        AppHost.waitUntil("favourite_post", song::isFavorite);

        // With showMusic true Favourites has a tab layout; with false it is one list and
        // tablayout_fav is absent.
        AppState.showMusic = true;
        LibraryHost.open(main, R.id.nav_favourite);
        assertNotNull(main.findViewById(R.id.tablayout_fav));
        LibraryHost.list(main, R.id.rv_latest, "Морозко");

        AppState.showMusic = false;
        LibraryHost.open(main, R.id.nav_favourite);
        LibraryHost.list(main, R.id.rv_latest, "Морозко");
        assertTrue(main.findViewById(R.id.tablayout_fav) == null);

        // An account the server no longer knows: the unauthorised-access dialog.
        AppState.user = new UserInfo("999", "", "", "", "", "", "normal");
        LibraryHost.open(main, R.id.nav_favourite);
        AppHost.waitUntil("the unauthorised dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(main.getString(R.string.error_unauth_access), ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Restores showMusic for the other tests.
        AppState.showMusic = true;
    }

    @Test
    public void loadMoreTriedOfflineLetsPagingGoOn() throws Exception {
        MainActivity main = LibraryHost.main();
        SongActions actions = new SongActions(main);
        java.util.List<RequestBody> added = new java.util.ArrayList<>();
        // Song ids 1 to 9 all end up as favourites.
        for (int sid = 1; sid <= 9; sid++) {
            // favourite_post turns a favourite off where an earlier test left it on: then it is sent again.
            RequestBody post = actions.buildApiRequest("favourite_post", 0, "", "", "", "", "", String.valueOf(sid), "", "song", "", "", "", "", "", "", "", "", "", AppState.user.getUid(), "", null);
            // A reply containing Added means this call turned the favourite on, so the post is
            // kept in order to undo it later.
            if (ApiClient.send(AppState.apiUrl, post).contains("Added")) {
                added.add(post);
            } else {
                ApiClient.send(AppState.apiUrl, post);
            }
        }
        AppState.showMusic = false;
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_favourite, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        // Offline while the first page is on its way: the load-more its layout asks for finds no network.
        SkazkiTabsFragmentTest.setOnline(false);
        RecyclerView list = LibraryHost.list(main, R.id.rv_latest, "");
        // The first page holds six items.
        AppHost.waitUntil("the first page", () -> list.getAdapter().getItemCount() == 6);
        // Half a second offline lets the failed load-more finish before the network comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        SkazkiTabsFragmentTest.setOnline(true);
        // Nine rows means paging went on after the failed attempt.
        AppHost.waitUntil("the second page", () -> LibraryHost.shown(list) == 9);
        AppState.showMusic = true;
        // The favourites as the other tests find them.
        for (RequestBody post : added) {
            // Sending each kept post again turns those favourites back off.
            ApiClient.send(AppState.apiUrl, post);
        }
    }
}
