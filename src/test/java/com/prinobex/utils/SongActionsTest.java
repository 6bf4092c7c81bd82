/*
 * Drives MainActivity's song options sheet and the comments dialog from a list row.
 * PlayerTest.playRow opens MainActivity with a row playing, and PlayerTest.reset clears its state
 * before each test. openOptions taps a row's option icon and returns the newest dialog. tapRow
 * lays out a dialog's list and taps one of its rows, and nextActivity pops the next started
 * activity and checks its class. Checks read back through AppState.songs, SongDatabase and the
 * extras of the started intents.
 */
package com.prinobex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinobex.superskazki.AppHost;
import com.prinobex.superskazki.MainActivity;
import com.prinobex.superskazki.PlayerService;
import com.prinobex.superskazki.PlayerTest;
import com.prinobex.superskazki.R;
import com.prinobex.superskazki.ReportActivity;
import com.prinobex.superskazki.SongByCatActivity;
import com.prinobex.superskazki.SupportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import models.Playlist;
import models.Song;

/** The song options sheet of a list row, and the comments of a song. */
@RunWith(RobolectricTestRunner.class)
public class SongActionsTest {

    /**
     * One-element holder that PlayerTest fills with the controller of the started PlayerService,
     * so later calls such as deliver can act on the same service.
     */
    @SuppressWarnings("unchecked")
    private final ServiceController<PlayerService>[] service = new ServiceController[1];
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        // Clears the player state shared across tests, so each test starts from a fresh playRow.
        PlayerTest.reset();
    }

    /**
     * Finds the row by adapter position in rv_latest and clicks its option icon. The sheet that
     * opens is then the latest dialog Robolectric has seen.
     */
    private static Dialog openOptions(MainActivity main, int row) {
        RecyclerView list = main.findViewById(R.id.rv_latest);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_songlist_option).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Takes the next started activity off the queue, so each call consumes exactly one intent and
     * calls must match the order of the taps.
     */
    private Intent nextActivity(Class<?> expected) {
        Intent intent = app.getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Dialog lists get no layout pass here. The fixed 1000×2000 layout binds rows, so
     * findViewHolderForAdapterPosition finds the requested row.
     */
    private static void tapRow(Dialog dialog, int listId, int row, int viewId) {
        RecyclerView list = dialog.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(viewId).performClick();
    }

    @Test
    public void optionsSheetOpensEachOfItsActions() {
        MainActivity main = PlayerTest.playRow(1, service);
        Song song = AppState.songs.get(1);
        // Drains activities started while playing, so the first nextActivity sees the category
        // screen opened by the sheet.
        while (app.getNextStartedActivity() != null) {
        }
        Dialog sheet = openOptions(main, 1);
        assertEquals(song.getTitle(), ((TextView) sheet.findViewById(R.id.tv_desc_title)).getText().toString());

        sheet.findViewById(R.id.ll_music_info).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.webView_bottom));

        sheet.findViewById(R.id.ll_music_cat).performClick();
        assertEquals(song.getCatIds(), nextActivity(SongByCatActivity.class).getStringExtra("id"));
        sheet.findViewById(R.id.ll_music_autor).performClick();
        Intent author = nextActivity(SongByCatActivity.class);
        assertEquals(main.getString(R.string.artist), author.getStringExtra("type"));
        assertEquals(song.getArtistId(), author.getStringExtra("id"));

        // Adding to the queue must append the song at the end of AppState.songs; the old size is
        // the index the new entry should take.
        int queued = AppState.songs.size();
        sheet.findViewById(R.id.ll_music_add_queue).performClick();
        assertEquals(queued + 1, AppState.songs.size());
        assertEquals(song.getId(), AppState.songs.get(queued).getId());

        sheet.findViewById(R.id.ll_music_share).performClick();
        // Share opens a chooser, so the share intent itself is read from the chooser's
        // EXTRA_INTENT.
        Intent share = app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(song.getTitle()));
        sheet.findViewById(R.id.ll_music_report).performClick();
        assertEquals(song.getId(), nextActivity(ReportActivity.class).getStringExtra("sid"));

        sheet.findViewById(R.id.ll_music_add2playlist).performClick();
        // Picks the first playlist in the playlist dialog; the database's first playlist must then
        // hold this song as its first entry.
        tapRow(ShadowDialog.getLatestDialog(), R.id.rv_dialog_playlist, 0, R.id.textView_playlist_dialog);
        SongDatabase db = new SongDatabase(main);
        Playlist first = db.getPlaylists(true).get(0);
        assertEquals(song.getId(), db.getPlaylistSongs(first.getId(), true).get(0).getId());

        // A song in several categories offers a picker.
        Song multi = AppState.songs.get(0);
        // Category ids are comma-separated, so a song with more than one opens a list of
        // categories instead of going straight to one; row 1 must open the second id, trimmed of
        // spaces.
        String[] cats = multi.getCatIds().split(",");
        assertTrue(cats.length > 1);
        openOptions(main, 0).findViewById(R.id.ll_music_cat).performClick();
        tapRow(ShadowDialog.getLatestDialog(), R.id.rv_dialog_catlist, 1, R.id.tv_catlist_name);
        assertEquals(cats[1].trim(), nextActivity(SongByCatActivity.class).getStringExtra("id"));
    }

    @Test
    public void commentsListAddAndReport() {
        // Plays row 0, presses play and delivers the queued service work before the comment steps
        // run.
        MainActivity main = PlayerTest.playRow(0, service);
        main.findViewById(R.id.iv_music_play).performClick();
        PlayerTest.deliver(service);
        AppHost.logInDemo();
        // nanoTime makes the text unique, so the last row read back after reopening belongs to
        // this run and not to an earlier one.
        String text = "Очень хорошая сказка " + System.nanoTime();

        openOptions(main, 0).findViewById(R.id.ll_music_comment).performClick();
        Dialog comments = ShadowDialog.getLatestDialog();
        View loading = comments.findViewById(R.id.progress_bar_comment_dialog_comments);
        AppHost.waitUntil("the comments", () -> loading.getVisibility() == View.GONE);
        ((EditText) comments.findViewById(R.id.et_add_comment)).setText(text);
        comments.findViewById(R.id.image_view_comment_dialog_add_comment).performClick();
        RecyclerView list = comments.findViewById(R.id.recycler_view_comment_dialog_comments);
        // The input being cleared together with a non-empty list is what the test waits on as a
        // sign that the comment was posted.
        AppHost.waitUntil("the new comment", () -> list.getAdapter().getItemCount() > 0
                && ((EditText) comments.findViewById(R.id.et_add_comment)).getText().length() == 0);
        comments.dismiss();

        // Opened again, the list comes from the server and shows the comment under the user's name.
        openOptions(main, 0).findViewById(R.id.ll_music_comment).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        RecyclerView loaded = again.findViewById(R.id.recycler_view_comment_dialog_comments);
        AppHost.waitUntil("the comments", () -> loaded.getVisibility() == View.VISIBLE);
        loaded.measure(0, 0);
        loaded.layout(0, 0, 1000, 2000);
        // The newest comment is expected at the end of the reloaded list.
        int last = loaded.getAdapter().getItemCount() - 1;
        View row = loaded.findViewHolderForAdapterPosition(last).itemView;
        assertEquals(text, ((TextView) row.findViewById(R.id.text_view_content_item_comment)).getText().toString());
        assertEquals("Демо", ((TextView) row.findViewById(R.id.text_view_name_item_comment)).getText().toString());

        row.findViewById(R.id.image_view_report).performClick();
        String message = nextActivity(SupportActivity.class).getStringExtra("message");
        // The support message for a reported comment must end in '#' followed by digits.
        assertTrue(message.matches(".*#\\d+"));
    }
}
