package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.prinobex.superskazki.AppHost;
import com.prinobex.superskazki.LibraryHost;
import com.prinobex.superskazki.MainActivity;
import com.prinobex.superskazki.R;
import com.prinobex.utils.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import models.Song;
import models.UserInfo;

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
        if (song.isFavorite()) {
            main.findViewById(R.id.iv_max_fav).performClick();
            AppHost.waitUntil("unfavourited", () -> !song.isFavorite());
        }
        main.findViewById(R.id.iv_max_fav).performClick();
        AppHost.waitUntil("favourite_post", song::isFavorite);

        AppState.tutorialDone = true;
        LibraryHost.open(main, R.id.nav_favourite);
        assertNotNull(main.findViewById(R.id.tablayout_fav));
        LibraryHost.list(main, R.id.rv_latest, "Морозко");

        AppState.tutorialDone = false;
        LibraryHost.open(main, R.id.nav_favourite);
        LibraryHost.list(main, R.id.rv_latest, "Морозко");
        assertTrue(main.findViewById(R.id.tablayout_fav) == null);

        // An account the server no longer knows: the unauthorised-access dialog.
        AppState.user = new UserInfo("999", "", "", "", "", "", "normal");
        LibraryHost.open(main, R.id.nav_favourite);
        AppHost.waitUntil("the unauthorised dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(main.getString(R.string.error_unauth_access), ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        AppState.tutorialDone = true;
    }
}
