/*
 * Tests the Skazki pager of MainActivity against the stub server that AppHost.start brings up. It
 * covers the "top" and "new" tale lists with their paging and spinner filters, the category grid,
 * and the author grid together with the toolbar search. openMain resets state and builds the
 * activity signed out. page searches the whole fragment tree for a resumed page. The wait helpers
 * run the main looper until a list reaches a row count or shows only the given titles. Slow or
 * missing network is simulated with setOnline and with AppHost's gate on the serial AsyncTask
 * executor.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prinobex.superskazki.AppHost;
import com.prinobex.superskazki.MainActivity;
import com.prinobex.superskazki.R;
import com.prinobex.superskazki.SongByCatActivity;
import com.prinobex.utils.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Predicate;

import models.UserInfo;

/** Tales lists, tale categories and authors: the Skazki tabs of the main screen against the server. */
@RunWith(RobolectricTestRunner.class)
public class SkazkiTabsFragmentTest {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Resets the shared state and the server link through AppHost.start, then builds MainActivity
     * through create, start and resume for a signed-out user.
     */
    public static MainActivity openMain() throws Exception {
        AppHost.start();
        AppState.loggedIn = false;
        AppState.user = new UserInfo("", "", "", "", "", "", "normal");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The shown page fragment of the given class (pagers keep their pages in the fragment that shows them). */
    public static <T extends Fragment> T page(MainActivity main, Class<T> type, Predicate<T> which) {
        // A one-element array lets the lambda hand back the fragment it found, since a lambda
        // cannot assign a local variable.
        Fragment[] found = new Fragment[1];
        AppHost.waitUntil(type.getSimpleName(), () -> {
            // The list grows while it is walked: each added fragment's child fragments are
            // appended and visited in later rounds, so nested pages are reached at any depth. The
            // index loop allows this, where a for-each loop over a growing list would throw.
            java.util.List<Fragment> all = new java.util.ArrayList<>(main.getSupportFragmentManager().getFragments());
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).isAdded()) {
                    all.addAll(all.get(i).getChildFragmentManager().getFragments());
                }
            }
            for (Fragment f : all) {
                // Requiring a resumed fragment with a view skips pages the pager keeps but does
                // not show. The predicate then picks among same-class pages, for example by their
                // "type" argument.
                if (type.isInstance(f) && f.isResumed() && f.getView() != null && which.test(type.cast(f))) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        // waitUntil fails the test on timeout, so found[0] is set once control reaches here.
        return type.cast(found[0]);
    }

    public static int count(RecyclerView list) {
        // A list without an adapter, or one hidden (for example behind an empty state), counts as
        // 0 rows even if its adapter still holds items.
        return list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? 0 : list.getAdapter().getItemCount();
    }

    public static void waitCount(RecyclerView list, int n) {
        AppHost.waitUntil(n + " rows", () -> count(list) == n);
    }

    /** A finger tap on a row, as the lists' ClickDispatcher reads it. */
    public static void tapRow(RecyclerView list, int position) {
        // Running the clock 100 ms first lets pending layout and posted work finish.
        // findViewByPosition gives null for a position that is not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getLayoutManager().findViewByPosition(position);
        // The tap lands on the row's centre in the list's coordinates. For example, a row with
        // left 0 and width 480 gives x = 240. DOWN and UP come 50 ms apart, a short press.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String rowTitle(RecyclerView list, int position) {
        // Only rows that are laid out can be read; other positions give null.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_songlist_name)).getText().toString();
    }

    /** Waits until rows are shown and every shown row has one of the titles. */
    public static void waitTitles(RecyclerView list, String... titles) {
        java.util.List<String> allowed = java.util.Arrays.asList(titles);
        AppHost.waitUntil("rows of " + allowed, () -> {
            // Both an adapter count and laid-out children are required, so an empty list cannot
            // pass the check without any row being compared.
            if (count(list) == 0 || list.getChildCount() == 0) {
                return false;
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.tv_songlist_name);
                // A child without tv_songlist_name, or with a title outside the set, fails the
                // round, and the wait goes on.
                if (t == null || !allowed.contains(t.getText().toString())) {
                    return false;
                }
            }
            return true;
        });
    }

    public static void select(Spinner spinner, int position) {
        // Idling before and after gives the spinner's listener and the load it starts time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The two-argument form: Robolectric's one-argument setSelection calls the listener a second time itself.
        spinner.setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network reads as online. A null active network reads as offline.
        shadowOf(cm).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public static SearchView openSearch(Toolbar toolbar) {
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_search);
        // Expanding the action view brings up the SearchView before the caller sets a query on it.
        item.expandActionView();
        return (SearchView) item.getActionView();
    }

    @Test
    public void talesTopAndNewWithFiltersAndPaging() throws Exception {
        MainActivity main = openMain();
        // The "top" page is told apart from the "new" page only by its "type" argument.
        SkazkiListFragment top = page(main, SkazkiListFragment.class, f -> "top".equals(f.getArguments().getString("type")));
        RecyclerView list = top.getView().findViewById(R.id.rv_latest);
        AppHost.waitUntil("the first page", () -> count(list) >= 6);
        assertEquals("Теремок", rowTitle(list, 0));
        // The first page gives six rows. Scrolling to the sixth row (index 5) loads the next page,
        // and nine rows are then expected.
        list.scrollToPosition(5);
        waitCount(list, 9);

        // The filter button shows the filter panel, whose spinners narrow the same list.
        top.getView().findViewById(R.id.rl_skazki_filtres_button).performClick();
        assertEquals(View.VISIBLE, top.getView().findViewById(R.id.cv_skazki_filtres_layout).getVisibility());
        select(top.getView().findViewById(R.id.spinner_skazki_voice_list), 1);
        waitTitles(list, "Колобок", "Курочка Ряба", "Гуси-лебеди", "Петушок с семьёй");
        // The age spinner narrows the voice-filtered rows further, down to one title.
        select(top.getView().findViewById(R.id.spinner_skazki_age_list), 1);
        waitTitles(list, "Гуси-лебеди");

        ((ViewPager2) main.findViewById(R.id.viewPager_skazki)).setCurrentItem(1);
        SkazkiListFragment fresh = page(main, SkazkiListFragment.class, f -> "new".equals(f.getArguments().getString("type")));
        AppHost.waitUntil("the new tales", () -> count(fresh.getView().findViewById(R.id.rv_latest)) >= 6);
    }

    @Test
    public void loadMoreTriedOfflineLetsPagingGoOn() throws Exception {
        MainActivity main = openMain();
        // Going offline before the "new" page is shown makes its first load fail, so its empty
        // view with the retry button appears.
        setOnline(false);
        ((ViewPager2) main.findViewById(R.id.viewPager_skazki)).setCurrentItem(1);
        SkazkiListFragment fresh = page(main, SkazkiListFragment.class, f -> "new".equals(f.getArguments().getString("type")));
        RecyclerView list = fresh.getView().findViewById(R.id.rv_latest);
        setOnline(true);
        fresh.getView().findViewById(R.id.btn_empty_try).performClick();
        // Offline again while the first page is on its way: the load-more its layout asks for finds no network.
        setOnline(false);
        waitCount(list, 6);
        // Another 500 ms still leaves six rows, so the offline load-more added nothing and did not
        // duplicate rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(6, count(list));
        setOnline(true);
        // Back online, scrolling to the last row loads the next page. The failed attempt therefore
        // did not stop paging.
        list.scrollToPosition(5);
        waitCount(list, 9);
    }

    @Test
    public void filterChangedWhileAPageLoadsShowsOnlyTheNewFilter() throws Exception {
        MainActivity main = openMain();
        SkazkiListFragment top = page(main, SkazkiListFragment.class, f -> "top".equals(f.getArguments().getString("type")));
        RecyclerView list = top.getView().findViewById(R.id.rv_latest);
        AppHost.waitUntil("the first page", () -> count(list) >= 6);
        // Draining the earlier tasks first means the gate below holds only the loads that the
        // filter changes start.
        AppHost.waitForTasks();
        // The server is slow: the tales read by women are still on their way when an age is picked too.
        java.util.concurrent.CountDownLatch slow = AppHost.holdTasks();
        select(top.getView().findViewById(R.id.spinner_skazki_voice_list), 1);
        select(top.getView().findViewById(R.id.spinner_skazki_age_list), 1);
        slow.countDown();
        waitTitles(list, "Гуси-лебеди");
        // After every task is done, one row remains. The late result of the voice-only filter did
        // not replace the result of the combined filter.
        AppHost.waitForTasks();
        assertEquals(1, count(list));
    }

    @Test
    public void categoryGridOpensItsSongs() throws Exception {
        MainActivity main = openMain();
        ((ViewPager2) main.findViewById(R.id.viewPager_skazki)).setCurrentItem(2);
        CategoryListFragment grid = page(main, CategoryListFragment.class, f -> true);
        RecyclerView cells = grid.getView().findViewById(R.id.rv_cat);
        waitCount(cells, 3);
        tapRow(cells, 1);
        // The cell tap only records the intent. Its name extra becomes the title of
        // SongByCatActivity, which is then built by hand from that intent.
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(SongByCatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Авторские сказки", open.getStringExtra("name"));
        SongByCatActivity songs = Robolectric.buildActivity(SongByCatActivity.class, open).setup().get();
        RecyclerView list = songs.findViewById(R.id.rv_song_by_cat);
        waitCount(list, 3);
        assertEquals("Авторские сказки", songs.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void authorGridOpensTheSearchedAuthor() throws Exception {
        MainActivity main = openMain();
        ((ViewPager2) main.findViewById(R.id.viewPager_skazki)).setCurrentItem(3);
        ArtistListFragment grid = page(main, ArtistListFragment.class, f -> true);
        RecyclerView cells = grid.getView().findViewById(R.id.rv_skazkiautor);
        waitCount(cells, 3);
        openSearch(main.findViewById(R.id.toolbar_offline_music)).setQuery("Толстой", false);
        waitCount(cells, 1);
        tapRow(cells, 0);
        Intent open = shadowOf(app()).getNextStartedActivity();
        // The author's id and name travel as string extras, and SongByCatActivity reads them to
        // list that author's tales.
        assertEquals("2", open.getStringExtra("id"));
        assertEquals("Л. Н. Толстой", open.getStringExtra("name"));

        SongByCatActivity songs = Robolectric.buildActivity(SongByCatActivity.class, open).setup().get();
        RecyclerView list = songs.findViewById(R.id.rv_song_by_cat);
        waitCount(list, 1);
        assertEquals("Три медведя", rowTitle(list, 0));
        // Play all makes the first listed tale, with sid "8", the current song and starts the
        // player service with the play action. The play-all marker is then shown.
        songs.findViewById(R.id.rl_play_all).performClick();
        assertEquals("8", AppState.songs.get(AppState.counter).getSid());
        assertEquals("action.ACTION_PLAY", shadowOf(app()).getNextStartedService().getAction());
        assertTrue(songs.findViewById(R.id.vi_row_play_all).getVisibility() == View.VISIBLE);
    }
}
