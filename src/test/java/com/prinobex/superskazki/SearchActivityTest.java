package com.prinobex.superskazki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

/** J19: text search with paging, voice input, history, and a tapped result playing. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void searchPagesRemembersAndPlaysResults() throws Exception {
        MainActivity main = LibraryHost.main();
        LibraryHost.row(LibraryHost.list(main, R.id.rv_latest, "Теремок"), "Теремок").findViewById(R.id.ll_songlist).performClick();
        LibraryHost.deliver();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        SongDatabase db = new SongDatabase(search);

        ((EditText) search.findViewById(R.id.search_view)).setText("сказка");
        search.findViewById(R.id.search).performClick();
        RecyclerView results = LibraryHost.list(search, R.id.rv_search, "Гуси-лебеди");
        AppHost.waitUntil("the second page", () -> {
            results.measure(0, 0);
            results.layout(0, 0, 1080, 5000);
            return results.getAdapter().getItemCount() == 8;
        });

        search.findViewById(R.id.iv_search_close).performClick();
        LibraryHost.row(LibraryHost.list(search, R.id.rv_last_search, "сказка"), "сказка").findViewById(R.id.tv_search_item).performClick();
        LibraryHost.list(search, R.id.rv_search, "Гуси-лебеди");
        assertEquals(1, db.getLastSearches("12").size());
        search.findViewById(R.id.iv_search_close).performClick();
        LibraryHost.list(search, R.id.rv_last_search, "сказка");
        search.findViewById(R.id.tv_search_clean).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.ll_last_search).getVisibility());
        assertTrue(db.getLastSearches("12").isEmpty());

        // A recent song, then a voice search result, then the recent song again: each tap plays its own list.
        LibraryHost.row(LibraryHost.list(search, R.id.rv_recent_search, "Теремок"), "Теремок").findViewById(R.id.tv_catlist_name).performClick();
        LibraryHost.deliver();
        search.findViewById(R.id.iv_search_sv).performClick();
        Intent voice = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Репка")));
        shadowOf(search).receiveResult(voice, Activity.RESULT_OK, heard);
        LibraryHost.row(LibraryHost.list(search, R.id.rv_search, "Репка"), "Репка").findViewById(R.id.ll_songlist).performClick();
        LibraryHost.deliver();
        assertEquals("Репка", AppState.songs.get(AppState.counter).getTitle());
        assertEquals("Репка", db.getLastSearches("12").get(0).getTitle());
        search.findViewById(R.id.iv_search_close).performClick();
        LibraryHost.row(LibraryHost.list(search, R.id.rv_recent_search, "Теремок"), "Теремок").findViewById(R.id.tv_catlist_name).performClick();
        LibraryHost.deliver();
        assertEquals("Теремок", AppState.songs.get(AppState.counter).getTitle());
    }
}
