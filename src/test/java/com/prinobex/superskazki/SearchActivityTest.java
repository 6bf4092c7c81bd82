/*
 * Drives SearchActivity under Robolectric through three flows: a query followed through paging,
 * search history, voice input and playback; a newer query sent while the late page of an older one
 * is still held back; and a query that finds nothing. The activity, the network flag set by
 * setOnline, the static AppState queue and the SongDatabase history are shared within a test, so
 * its steps only work in the order written.
 */
package com.prinobex.superskazki;

import static app.fragments.SkazkiTabsFragmentTest.setOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.prinobex.utils.AppState;
import com.prinobex.utils.SongDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/** Search: text search with paging, voice input, history, and a tapped result playing. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void searchPagesRemembersAndPlaysResults() throws Exception {
        // The later taps on rv_recent_search look for "Теремок", so the song is played from the
        // main screen before the search screen is built.
        MainActivity main = LibraryHost.main();
        LibraryHost.tap(main, R.id.rv_latest, "Теремок", R.id.ll_songlist);
        LibraryHost.deliver();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        // A second SongDatabase on the activity's context reads the history that the
        // getLastSearches checks below rely on.
        SongDatabase db = new SongDatabase(search);

        ((EditText) search.findViewById(R.id.search_view)).setText("сказка");
        search.findViewById(R.id.search).performClick();
        RecyclerView results = search.findViewById(R.id.rv_search);
        // Offline while the first page is on its way: the load-more at its end finds no network; back online, paging goes on.
        setOnline(false);
        // Six adapter rows mark the first page. The 8 awaited below is that page plus the 2 rows
        // the second page adds.
        AppHost.waitUntil("the first page", () -> results.getAdapter() != null && results.getAdapter().getItemCount() == 6);
        // Showing the rows and then idling the main looper lets the end-of-list load-more run
        // while the network is still off.
        LibraryHost.shown(results);
        shadowOf(Looper.getMainLooper()).idle();
        setOnline(true);
        AppHost.waitUntil("the second page", () -> LibraryHost.shown(results) == 8);

        // Closing the results brings back the history list, where the query just sent is the row
        // to tap.
        search.findViewById(R.id.iv_search_close).performClick();
        LibraryHost.tap(search, R.id.rv_last_search, "сказка", R.id.tv_search_item);
        AppHost.waitUntil("the search again", () -> LibraryHost.shown(results) > 0);
        // The same query sent twice leaves a single history entry.
        assertEquals(1, db.getLastSearches("12").size());
        search.findViewById(R.id.iv_search_close).performClick();
        LibraryHost.list(search, R.id.rv_last_search, "сказка");
        // Cleaning empties the history in both places: the ll_last_search block goes GONE and the
        // database list is empty.
        search.findViewById(R.id.tv_search_clean).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.ll_last_search).getVisibility());
        assertTrue(db.getLastSearches("12").isEmpty());

        // A recent song, then a voice search result, then the recent song again: each tap plays its own list.
        LibraryHost.tap(search, R.id.rv_recent_search, "Теремок", R.id.tv_catlist_name);
        LibraryHost.deliver();
        // The mic button must start the speech recognizer for a result, and receiveResult then
        // hands back "Репка" as the heard text, which becomes the query.
        search.findViewById(R.id.iv_search_sv).performClick();
        Intent voice = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Репка")));
        shadowOf(search).receiveResult(voice, Activity.RESULT_OK, heard);
        LibraryHost.tap(search, R.id.rv_search, "Репка", R.id.ll_songlist);
        LibraryHost.deliver();
        // AppState.counter indexes the playing song in AppState.songs, so this shows the tapped
        // search row is what plays.
        assertEquals("Репка", AppState.songs.get(AppState.counter).getTitle());
        // After the history was cleaned, the voice query is the newest entry, at index 0.
        assertEquals("Репка", db.getLastSearches("12").get(0).getTitle());
        search.findViewById(R.id.iv_search_close).performClick();
        // Tapping the recent song again must switch playback back from the search list it
        // replaced.
        LibraryHost.tap(search, R.id.rv_recent_search, "Теремок", R.id.tv_catlist_name);
        LibraryHost.deliver();
        assertEquals("Теремок", AppState.songs.get(AppState.counter).getTitle());
    }

    @Test
    public void newQueryDropsTheLatePageOfTheQueryBefore() throws Exception {
        AppHost.start();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        EditText input = search.findViewById(R.id.search_view);
        input.setText("сказка");
        search.findViewById(R.id.search).performClick();
        // Requests after the first page wait at this gate: the second page is still on its way when another query is sent.
        CountDownLatch gate = AppHost.holdTasks();
        RecyclerView results = search.findViewById(R.id.rv_search);
        AppHost.waitUntil("the first page", () -> results.getAdapter() != null && results.getAdapter().getItemCount() == 6);
        LibraryHost.shown(results);
        // Idling lets the second-page request go out, where it blocks at the gate while the new
        // query is typed and sent.
        shadowOf(Looper.getMainLooper()).idle();
        input.setText("Репка");
        search.findViewById(R.id.search).performClick();
        // Releasing the gate lets the stale "сказка" page and the "Репка" result both finish, in
        // whatever order the tasks run.
        gate.countDown();
        AppHost.waitForTasks();
        // One row, and that row "Репка", means the late page was dropped rather than appended.
        assertEquals(1, LibraryHost.shown(results));
        assertNotNull(LibraryHost.row(results, "Репка"));
    }

    @Test
    public void queryWithoutResultsOffersASuggestion() throws Exception {
        AppHost.start();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        ((EditText) search.findViewById(R.id.search_view)).setText("жираф");
        search.findViewById(R.id.search).performClick();
        // The empty view quotes the query, so finding "жираф" in its text shows it belongs to this
        // search.
        AppHost.waitUntil("the empty result", () -> LibraryHost.text(search.findViewById(R.id.fl_empty)).contains("жираф"));
        // On the search screen this empty-view button opens SuggestionActivity rather than the
        // downloads.
        search.findViewById(R.id.btn_empty_downloads).performClick();
        assertEquals(SuggestionActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }
}
