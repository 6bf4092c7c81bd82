/*
 * Opens SongByCatActivity for category "1" and works through its filter spinners, sort direction,
 * queueing every row, the toolbar title filter, and the no-data, offline and invalid-user states.
 * Spinner selection and the waits on row counts and titles come from SkazkiTabsFragmentTest
 * helpers. Each change is awaited on the list rather than read at once. AppState.user and
 * AppState.songs are static, so they are set before the activity is built and changed in place
 * later on.
 */
package com.prinobex.superskazki;

import static app.fragments.SkazkiTabsFragmentTest.count;
import static app.fragments.SkazkiTabsFragmentTest.openSearch;
import static app.fragments.SkazkiTabsFragmentTest.rowTitle;
import static app.fragments.SkazkiTabsFragmentTest.select;
import static app.fragments.SkazkiTabsFragmentTest.setOnline;
import static app.fragments.SkazkiTabsFragmentTest.waitCount;
import static app.fragments.SkazkiTabsFragmentTest.waitTitles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.prinobex.utils.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import models.UserInfo;

/** The songs of a tale category: filters, title filter, add all to the queue, empty/error states. */
@RunWith(RobolectricTestRunner.class)
public class SongByCatActivityTest {

    /**
     * Application context for resource strings, and for intents started outside the activity,
     * which are read from shadowOf(app).
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the message inside fl_empty; the same view carries both the no-data and the
     * no-internet text.
     */
    private String emptyMessage(SongByCatActivity songs) {
        return ((TextView) songs.findViewById(R.id.fl_empty).findViewById(R.id.tv_empty_msg)).getText().toString();
    }

    @Test
    public void filtersQueueAndEmptyStates() throws Exception {
        AppHost.start();
        AppState.user = new UserInfo("", "", "", "", "", "", "normal");
        // The queue starts empty, so after shuffle-all its size counts only this screen's rows.
        AppState.songs.clear();
        Intent open = new Intent(app, SongByCatActivity.class)
                .putExtra("type", app.getString(R.string.categories)).putExtra("id", "1").putExtra("name", "Народные сказки");
        SongByCatActivity songs = Robolectric.buildActivity(SongByCatActivity.class, open).setup().get();
        RecyclerView list = songs.findViewById(R.id.rv_song_by_cat);
        // Six rows before any filter.
        waitCount(list, 6);

        shadowOf(songs).clickMenuItem(R.id.menu_filtres);
        assertEquals(View.VISIBLE, songs.findViewById(R.id.cv_skazki_filtres_layout).getVisibility());
        // Voice index 1 leaves three titles. Age index 0 then drops "Гуси-лебеди", leaving 2.
        select(songs.findViewById(R.id.spinner_skazki_voice_list), 1);
        waitTitles(list, "Колобок", "Курочка Ряба", "Гуси-лебеди");
        select(songs.findViewById(R.id.spinner_skazki_age_list), 0);
        waitTitles(list, "Колобок", "Курочка Ряба");
        waitCount(list, 2);
        // The direction control starts on descending, and the list follows it.
        select(songs.findViewById(R.id.spinner_skazki_orders_list), 4);
        AppHost.waitUntil("by title, descending at first", () -> count(list) == 2 && rowTitle(list, 0).equals("Курочка Ряба"));
        // The duration spinner acts as the direction here: index 1 gives ascending, so "Колобок"
        // comes first, and index 0 gives descending again.
        select(songs.findViewById(R.id.spinner_skazki_duration_list), 1);
        AppHost.waitUntil("by title, ascending", () -> count(list) == 2 && rowTitle(list, 0).equals("Колобок"));
        select(songs.findViewById(R.id.spinner_skazki_duration_list), 0);
        AppHost.waitUntil("by title, descending", () -> count(list) == 2 && rowTitle(list, 0).equals("Курочка Ряба"));

        // Both filtered rows go into the empty queue, 0 + 2 = 2, confirmed by the add-to-queue
        // toast.
        songs.findViewById(R.id.rl_shuffle_all).performClick();
        assertEquals(2, AppState.songs.size());
        assertEquals(app.getString(R.string.add_to_queue_ok), ShadowToast.getTextOfLatestToast());

        // "Коло" matches only "Колобок" of the two rows. The empty query afterwards restores both.
        openSearch(songs.findViewById(R.id.toolbar_offline_music)).setQuery("Коло", false);
        waitCount(list, 1);
        openSearch(songs.findViewById(R.id.toolbar_offline_music)).setQuery("", false);

        // Female voices from six years: none in this category.
        select(songs.findViewById(R.id.spinner_skazki_age_list), 2);
        AppHost.waitUntil("the no-data view", () -> songs.findViewById(R.id.tv_empty_msg) != null);
        // A load-more of the list before may still be on its way and show the no-data view first.
        AppHost.waitForTasks();
        assertEquals(app.getString(R.string.err_no_songs_found), emptyMessage(songs));

        // Offline: the internet view; its buttons open the downloads and, back online, try again.
        setOnline(false);
        // Offline, the internet message is checked straight after the selection, with no wait.
        select(songs.findViewById(R.id.spinner_skazki_age_list), 3);
        assertEquals(app.getString(R.string.err_internet_not_conn), emptyMessage(songs));
        songs.findViewById(R.id.btn_empty_downloads).performClick();
        // DownloadActivity is started on the application, so it is read from shadowOf(app) and not
        // from the activity.
        assertEquals(DownloadActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        setOnline(true);
        songs.findViewById(R.id.btn_empty_try).performClick();
        // With the network back, retry loads 3 rows for voice 1 and age 3.
        waitCount(list, 3);

        // A user the server no longer knows: the invalid-user dialog.
        AppState.user = new UserInfo("999", "", "", "", "", "", "normal");
        // Changing the voice filter sends a request as user "999", which brings up the dialog.
        // Idling the looper before the title is read lets the dialog finish showing.
        select(songs.findViewById(R.id.spinner_skazki_voice_list), 0);
        AppHost.waitUntil("the invalid-user dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.invalid_user), ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
