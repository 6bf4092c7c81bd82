/*
 * Walks one user through the playlist screens from start to finish, using the LibraryHost helpers
 * to tap rows, switch drawer sections and let pending work finish. A tale is played first so the
 * player bar has a current song. A playlist is then created through the menu dialog and filled
 * twice: from the player bar and from a row's options sheet. It is then opened in
 * SongByMyPlaylistActivity, played, emptied and finally deleted while the toolbar search is
 * filtering the list. Most steps are checked both on screen and in SongDatabase, so the views and
 * the stored rows are verified together.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.prinobex.superskazki.LibraryHost;
import com.prinobex.superskazki.MainActivity;
import com.prinobex.superskazki.R;
import com.prinobex.superskazki.SongByMyPlaylistActivity;
import com.prinobex.utils.AppState;
import com.prinobex.utils.SongDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import models.Playlist;

/** My playlists: create a playlist, add songs from the options sheet and the player, play, remove, delete. */
@RunWith(RobolectricTestRunner.class)
public class MyPlaylistFragmentTest {

    @Test
    public void playlistIsCreatedFilledPlayedEmptiedAndDeleted() throws Exception {
        MainActivity main = LibraryHost.main();
        // Playing Колобок makes it the player bar's current song, which is the song the player
        // bar's add-to-playlist button adds later.
        LibraryHost.tap(main, R.id.rv_latest, "Колобок", R.id.ll_songlist);
        LibraryHost.deliver();

        LibraryHost.open(main, R.id.nav_myplaylist);
        // With no playlist of the user's own yet, the list is expected to show the row «Мой
        // плейлист». The same row is expected again after the deletion at the end.
        LibraryHost.list(main, R.id.rv_myplaylist, "Мой плейлист");
        // The menu click opens the name dialog, which the next line takes as the latest dialog.
        shadowOf(main).clickMenuItem(R.id.menu_add_myplaylist);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_dialog_addplay)).setText("Вечер");
        add.findViewById(R.id.button_addplay_add).performClick();
        LibraryHost.list(main, R.id.rv_myplaylist, "Вечер");

        // The player bar button opens the playlist chooser. pick then taps the new playlist, and
        // the toast confirms that the current song went into it.
        main.findViewById(R.id.iv_music_add2playlist).performClick();
        pick("Вечер");
        assertEquals("Добавлено в плейлист: Вечер", ShadowToast.getTextOfLatestToast());
        LibraryHost.open(main, R.id.nav_skaz);
        LibraryHost.tap(main, R.id.rv_latest, "Репка", R.id.iv_songlist_option);
        // The options sheet of the Репка row is a second route into the same chooser dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_music_add2playlist).performClick();
        pick("Вечер");

        LibraryHost.open(main, R.id.nav_myplaylist);
        LibraryHost.tap(main, R.id.rv_myplaylist, "Вечер", R.id.rl_myplaylist);
        // The row click only records the started intent, so the playlist screen is built by hand
        // from it. Its "item" extra carries the Playlist whose id is used for the database check.
        Intent open = shadowOf(main).getNextStartedActivity();
        SongByMyPlaylistActivity playlist = Robolectric.buildActivity(SongByMyPlaylistActivity.class, open).setup().get();
        RecyclerView songs = LibraryHost.list(playlist, R.id.rv_song_by_myplaylist, "Колобок");
        LibraryHost.tap(playlist, R.id.rv_song_by_myplaylist, "Репка", R.id.ll_songlist);
        LibraryHost.deliver();
        // AppState.counter indexes AppState.songs, so this checks that the tapped row became the
        // playing song.
        assertEquals("Репка", AppState.songs.get(AppState.counter).getTitle());

        // Removing works with an empty play queue.
        AppState.songs.clear();
        LibraryHost.tap(playlist, R.id.rv_song_by_myplaylist, "Репка", R.id.iv_songlist_playlist);
        LibraryHost.tap(playlist, R.id.rv_song_by_myplaylist, "Колобок", R.id.iv_songlist_playlist);
        // After both rows' playlist icons are tapped, the adapter holds no rows and the empty view
        // shows the no-songs text.
        assertEquals(0, songs.getAdapter().getItemCount());
        assertTrue(LibraryHost.text(playlist.findViewById(R.id.fl_empty)).contains(playlist.getString(R.string.err_no_songs_found)));
        assertTrue(new SongDatabase(main).getPlaylistSongs(((Playlist) open.getSerializableExtra("item")).getId(), true).isEmpty());

        // A playlist deleted while the search filter is on stays deleted when the filter is cleared.
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar_offline_music)).getMenu().findItem(R.id.menu_search).getActionView();
        // The search view is expanded and given a query without submitting it. Idling the main
        // looper lets the filter run before the filtered row is tapped.
        search.setIconified(false);
        search.setQuery("Веч", false);
        shadowOf(Looper.getMainLooper()).idle();
        LibraryHost.tap(main, R.id.rv_myplaylist, "Вечер", R.id.iv_more_myplaylist);
        // Confirms the deletion in the remove dialog opened from the row's more icon.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYesRemove).performClick();
        // Clearing the query rebuilds the unfiltered list. The checks below show the deleted
        // playlist does not come back from the full list, neither on screen nor in storage.
        search.setQuery("", false);
        shadowOf(Looper.getMainLooper()).idle();
        LibraryHost.list(main, R.id.rv_myplaylist, "Мой плейлист");
        assertNull(LibraryHost.row(main.findViewById(R.id.rv_myplaylist), "Вечер"));
        assertFalse(new SongDatabase(main).getPlaylists(true).toString().contains("Вечер"));
    }

    /**
     * Taps the named row in the latest dialog's playlist list. If no row has that name, row gives
     * null and the click throws.
     */
    private static void pick(String name) {
        RecyclerView names = ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_playlist);
        LibraryHost.row(names, name).performClick();
    }
}
