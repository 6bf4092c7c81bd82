/*
 * Robolectric test of the download flow against a stub server. One song is saved from a list row
 * and another from the player; both are stored under the app's external files folder, listed in
 * Downloads, one is played offline, and then it is deleted while a title filter is on. State is
 * shared through SongDatabase records, AppState's queue and counter, and the files on disk, and
 * each step waits on these before it asserts. A last part downloads from a category screen while a
 * search filter rebinds the rows.
 */
package app.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.prinobex.superskazki.AppHost;
import com.prinobex.superskazki.LibraryHost;
import com.prinobex.superskazki.MainActivity;
import com.prinobex.superskazki.PlayerService;
import com.prinobex.superskazki.R;
import com.prinobex.superskazki.SongByCatActivity;
import com.prinobex.utils.AppState;
import com.prinobex.utils.SongDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Downloads: download from a list row and from the player, see it in Downloads, play it offline, delete it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsFragmentTest {

    @Test
    public void downloadedSongsAreStoredListedPlayedOfflineAndDeleted() throws Exception {
        MainActivity main = LibraryHost.main();
        SongDatabase db = new SongDatabase(main);
        // Download root: the external files folder plus the transliterated app name, with temp and
        // tempim subfolders for audio and covers.
        File dir = new File(main.getExternalFilesDir(""), main.getString(R.string.app_name_translit));
        // Source bytes of the stub tale, compared later with the copy that offline playback
        // writes.
        byte[] audio = Files.readAllBytes(Paths.get("stubs/server/media/tale.wav"));
        // The server's download count for song 5 before the test, so the report can be checked as
        // exactly one more.
        int counted = LibraryHost.downloads("5");

        View row = LibraryHost.tap(main, R.id.rv_latest, "Гуси-лебеди", R.id.iv_cache_download);
        AppHost.waitUntil("the download record", () -> db.isDownloaded("5"));
        AppHost.waitUntil("the song_download report", () -> LibraryHost.downloads("5") == counted + 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_cache_completed).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.progress_download).getVisibility());
        // The file name comes from the temp id the database stored for song 5.
        File file = new File(dir, "temp/" + db.getTempId("5") + ".mp3");
        // The stored audio must not contain the RIFF marker that starts a WAV file, so the raw
        // bytes were not written as is.
        assertTrue(file.length() > 0 && !Files.readString(file.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1).contains("RIFF"));
        assertTrue(new File(dir, "tempim/" + db.getTempId("5") + ".jpg").length() > 0);

        // From the player; skipping on while it downloads still records the song it started with.
        LibraryHost.tap(main, R.id.rv_latest, "Морозко", R.id.ll_songlist);
        LibraryHost.deliver();
        // A row whose file the server no longer has (404) is not stored as a download.
        AppState.songs.stream().filter(song -> song.getSid().equals("4")).findFirst().get().setLocalPath(AppState.apiUrl.replace("api.app.php", "media/audio/0.wav"));
        LibraryHost.tap(main, R.id.rv_latest, "Курочка Ряба", R.id.iv_cache_download);
        // The player's song has a plain http cover link: the song is stored without a cover.
        AppState.songs.get(AppState.counter).setImage(AppState.songs.get(AppState.counter).getImage().replace("https:", "http:"));
        // Starts the player's download, then skips at once, so the download runs while another
        // song is loaded.
        main.findViewById(R.id.iv_music_download).performClick();
        main.findViewById(R.id.iv_music_next).performClick();
        LibraryHost.deliver();
        // Song 6 is the song the player held when the download was clicked.
        AppHost.waitUntil("the player's download", () -> db.isDownloaded("6"));
        // The player, now on the next song, shows that song as not downloaded.
        assertEquals(R.drawable.ic_download, shadowOf(((ImageView) main.findViewById(R.id.iv_music_download)).getDrawable()).getCreatedFromResId());
        // Two records, for songs 5 and 6: the 404 row left none, and song 6 was kept despite its
        // http cover.
        assertEquals(2, db.getDownloadedSongs("all").size());
        // Neither download is filed under the music type.
        assertTrue(db.getDownloadedSongs("music").isEmpty());

        LibraryHost.open(main, R.id.nav_downloads);
        assertNotNull(main.findViewById(R.id.tablayout_down));
        LibraryHost.list(main, R.id.rv_song_by_cat, "Морозко");
        LibraryHost.tap(main, R.id.rv_song_by_cat, "Гуси-лебеди", R.id.ll_off_songlist);
        LibraryHost.deliver();
        AppHost.waitUntil("offline playback", PlayerService::isPlaying);
        // False means the queue now playing was built from local files.
        assertFalse(AppState.onlineQueue);
        assertEquals("Гуси-лебеди", AppState.songs.get(AppState.counter).getTitle());
        // The cached play.mp3 equals the original bytes, so playback restores exactly what storage
        // changed.
        assertArrayEquals(audio, Files.readAllBytes(new File(main.getCacheDir(), "play.mp3").toPath()));

        // Deleted while the title filter is on, it stays gone when the filter is cleared.
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar_offline_music)).getMenu().findItem(R.id.menu_search).getActionView();
        search.setIconified(false);
        search.setQuery("Гуси", false);
        // Idles the main looper so the filter is applied before the row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        LibraryHost.tap(main, R.id.rv_song_by_cat, "Гуси-лебеди", R.id.iv_off_songlist_option);
        // Confirms the removal in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYesRemove).performClick();
        search.setQuery("", false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = LibraryHost.list(main, R.id.rv_song_by_cat, "Морозко");
        assertNull(LibraryHost.row(list, "Гуси-лебеди"));
        // Both the database record and the file path taken before the deletion are gone.
        assertFalse(db.isDownloaded("5") || file.exists());

        // A title filter while a row downloads binds that row to another song, which stays as it is.
        SongByCatActivity songs = Robolectric.buildActivity(SongByCatActivity.class, new Intent(main, SongByCatActivity.class)
                .putExtra("type", main.getString(R.string.categories)).putExtra("id", "1").putExtra("name", "Народные сказки")).setup().get();
        RecyclerView byCat = LibraryHost.list(songs, R.id.rv_song_by_cat, "Теремок");
        // Starts downloading Теремок, then at once narrows the list to Колобок.
        LibraryHost.row(byCat, "Теремок").findViewById(R.id.iv_cache_download).performClick();
        SkazkiTabsFragmentTest.openSearch(songs.findViewById(R.id.toolbar_offline_music)).setQuery("Колобок", false);
        // One visible row means the filtered list has already rebound the rows.
        AppHost.waitUntil("the filtered list", () -> LibraryHost.shown(byCat) == 1);
        // Song 3's record still arrives even though its row now shows another song.
        AppHost.waitUntil("the download record", () -> db.isDownloaded("3"));
        // Колобок's row keeps its completed icon hidden, so the finished download did not mark the
        // song now bound there.
        assertEquals(View.GONE, LibraryHost.row(byCat, "Колобок").findViewById(R.id.iv_cache_completed).getVisibility());
    }
}
