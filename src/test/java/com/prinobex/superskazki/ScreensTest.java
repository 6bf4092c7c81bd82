/*
 * Opens the app's screens from the main screen's lists, menus, drawer, pager pages and player
 * buttons, building each started activity with the intent the app made. Most steps follow the same
 * pattern: an action, then settle, then a check. The check is next for a started screen, shown for
 * a newly shown dialog, or rows for bound list rows. The shared lastDialog makes shown refuse the
 * same dialog twice, and drain empties the queue of started screens so that next reads only the
 * one expected. setUp resets the queue and flags and logs in the demo user before each test.
 */
package com.prinobex.superskazki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.prinobex.utils.AppState;
import com.prinobex.utils.SongDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import models.Song;

/** Every screen opens through the app's own navigation; the single lists and dialogs that no job test opens open too. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The dialog last returned by shown, kept across calls so that a step cannot pass by finding
     * an older dialog again; setUp clears it.
     */
    private static Dialog lastDialog;

    @Before
    public void setUp() throws Exception {
        lastDialog = null;
        AppHost.start();
        // An empty queue at counter 0 lets firstSong and the counter waits depend only on what the
        // test itself does.
        AppState.songs.clear();
        AppState.counter = 0;
        AppState.onlineQueue = true;
        AppState.showMusic = true;
        AppState.downloadsOn = false;
        AppHost.logInDemo();
    }

    /** Lets the server calls started by the screen finish (their results are bound on the main thread). */
    private static void settle() {
        // A fixed 1.5 s of wall time is waited out through waitUntil, then any queued tasks are
        // run.
        long end = System.currentTimeMillis() + 1500;
        AppHost.waitUntil("settle", () -> System.currentTimeMillis() > end);
        AppHost.waitForTasks();
    }

    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Waits until the list with this id shows bound rows. */
    private static void rows(Activity a, int id, String what) {
        AppHost.waitUntil(what, () -> {
            RecyclerView rv = a.findViewById(id);
            // isShown stops a list in a hidden page or fragment from counting, and rows only
            // appear once the adapter has bound them.
            return rv != null && rv.isShown() && rv.getChildCount() > 0;
        });
    }

    private static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        rows(main, R.id.rv_latest, "the tales list");
        return main;
    }

    private static void nav(MainActivity main, int id) {
        NavigationView nv = main.findViewById(R.id.nav_view);
        // The handler is called directly with the drawer's menu item, without opening the drawer.
        main.onNavigationItemSelected(nv.getMenu().findItem(id));
        settle();
    }

    private static Song firstSong(MainActivity main) {
        // The tap goes to ll_songlist inside the first row, and the queue it fills supplies the
        // returned song.
        list(main, R.id.rv_latest).getChildAt(0).findViewById(R.id.ll_songlist).performClick();
        AppHost.waitUntil("the queue", () -> AppState.songs.size() > 0);
        settle();
        return AppState.songs.get(0);
    }


    /** Taps the first row of the list the way a finger does (the category and author lists listen to touches). */
    private static void touchRow(Activity a, int listId) {
        RecyclerView rv = a.findViewById(listId);
        View row = rv.getChildAt(0);
        // Sends a down and an up at the row's centre, 50 ms apart in event time, which is the tap
        // these touch-listening lists detect.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The item of the options menu that the screen and its fragments built in the toolbar. */
    private static MenuItem item(Activity a, int itemId) {
        settle();
        // The items sit in the toolbar_offline_music menu; the assertion message names the
        // resource of a missing item.
        MenuItem it = ((Toolbar) a.findViewById(R.id.toolbar_offline_music)).getMenu().findItem(itemId);
        assertNotNull(a.getResources().getResourceEntryName(itemId), it);
        return it;
    }

    /** Opens the screen the app has just started, with the extras it put in, to its first screen. */
    private static Activity next(Class<? extends Activity> screen) {
        settle();
        // Taking the next started intent consumes it, so steps must come in the order the app
        // starts screens.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        // The built screen must have put at least one view into its content.
        assertTrue(intent.getComponent().getClassName(), ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() > 0);
        return a;
    }

    private static void drain() {
        // The empty body is intended: each check pops one started intent until none is left.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** The dialog shown last, after checking it is showing. */
    private static Dialog shown(String what) {
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        // The check fails if there is no dialog, if it is the same one as last time, or if it is
        // not showing.
        assertTrue(what, d != null && d != lastDialog && d.isShowing());
        lastDialog = d;
        return d;
    }

    /** The song as the download service leaves it: a database row and the file under temp. */
    private static void download(Activity a, Song song) throws Exception {
        // The temp id is t plus the song id, so the empty file t<sid>.mp3 is created under the
        // temp folder named after app_name_translit in external files.
        song.setTempId("t" + song.getSid());
        new SongDatabase(a).saveDownload(song);
        File temp = new File(a.getExternalFilesDir(""), a.getString(R.string.app_name_translit) + "/temp");
        temp.mkdirs();
        new File(temp, song.getTempId() + ".mp3").createNewFile();
    }

    @Test
    public void singleListsOpenWhenMusicIsOff() throws Exception {
        MainActivity main = openMain();
        Song song = firstSong(main);
        // The first song is stored both as recent and as downloaded, so each list below has a row.
        new SongDatabase(main).saveRecent(song, true);
        download(main, song);

        // With music off, the recents and downloads items must each show rows and a search action
        // in the toolbar.
        AppState.showMusic = false;
        nav(main, R.id.nav_recents);
        rows(main, R.id.rv_latest, "recent tales");
        assertTrue(item(main, R.id.menu_search).getActionView() instanceof SearchView);
        nav(main, R.id.nav_downloads);
        rows(main, R.id.rv_song_by_cat, "downloaded tales");
        assertTrue(item(main, R.id.menu_search).getActionView() instanceof SearchView);
    }

    @Test
    public void everyScreenOpensThroughTheApp() throws Exception {
        MainActivity main = openMain();
        Song song = firstSong(main);
        SongDatabase db = new SongDatabase(main);
        db.saveRecent(song, true);
        db.addSearch("Теремок");
        // Screens started during setup are dropped so that the next call meets SearchActivity.
        drain();
        // Passing feature id 0 with the toolbar item stands in for a menu tap.
        main.onMenuItemSelected(0, item(main, R.id.search_home));
        Activity search = next(SearchActivity.class);
        rows(search, R.id.rv_last_search, "the last searches");
        rows(search, R.id.rv_recent_search, "the recently played");
        EditText query = search.findViewById(R.id.search_view);
        query.setText("Репка");
        // The keyboard's search action runs the typed query.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        rows(search, R.id.rv_search, "the search results");
        main.findViewById(R.id.iv_open_playing_queue).performClick();
        rows(next(PlayingQueueActivity.class), R.id.rv_queue, "the queue");
        // The first tale's option icon opens a sheet whose report entry starts ReportActivity.
        list(main, R.id.rv_latest).getChildAt(0).findViewById(R.id.iv_songlist_option).performClick();
        shown("track sheet").findViewById(R.id.ll_music_report).performClick();
        next(ReportActivity.class);
        // Drops anything else started so far, so that the category step reads only its own screen.
        drain();

        ViewPager2 pager = main.findViewById(R.id.viewPager_skazki);
        // Page 2 holds the categories and page 3 the authors; false skips the scroll animation.
        pager.setCurrentItem(2, false);
        rows(main, R.id.rv_cat, "the tale categories");
        touchRow(main, R.id.rv_cat);
        Activity cat = next(SongByCatActivity.class);
        rows(cat, R.id.rv_song_by_cat, "the songs of a category");
        assertTrue(item(cat, R.id.menu_search).getActionView() instanceof SearchView);
        // This only checks that the filter item exists.
        item(cat, R.id.menu_filtres);
        pager.setCurrentItem(3, false);
        rows(main, R.id.rv_skazkiautor, "the authors");
        touchRow(main, R.id.rv_skazkiautor);
        rows(next(SongByCatActivity.class), R.id.rv_song_by_cat, "the songs of an author");
        nav(main, R.id.nav_music);
        rows(main, R.id.rv_cat, "the music categories");
        touchRow(main, R.id.rv_cat);
        rows(next(SongByCatActivity.class), R.id.rv_song_by_cat, "the songs of a music category");

        // The song is added to the first playlist that addPlaylist returns, so the playlists list
        // has a row to tap.
        db.addSongToPlaylist(song, db.addPlaylist("Вечер", true, "0").get(0).getId(), true);
        nav(main, R.id.nav_myplaylist);
        rows(main, R.id.rv_myplaylist, "my playlists");
        list(main, R.id.rv_myplaylist).getChildAt(0).findViewById(R.id.rl_myplaylist).performClick();
        rows(next(SongByMyPlaylistActivity.class), R.id.rv_song_by_myplaylist, "the songs of a playlist");
        assertTrue(item(main, R.id.menu_search).getActionView() instanceof SearchView);
        main.onMenuItemSelected(0, item(main, R.id.menu_add_myplaylist));
        shown("new playlist dialog");
        list(main, R.id.rv_myplaylist).getChildAt(0).findViewById(R.id.iv_more_myplaylist).performClick();
        shown("remove playlist dialog");

        nav(main, R.id.nav_suggest);
        next(SuggestionActivity.class);
        nav(main, R.id.nav_profile);
        next(ProfileActivity.class).findViewById(R.id.bt_change_password).performClick();
        next(PasswordActivity.class);
        nav(main, R.id.nav_settings);
        Activity settings = next(SettingActivity.class);
        settings.findViewById(R.id.linearLayoutFeedback).performClick();
        next(SupportActivity.class);
        settings.findViewById(R.id.linearLayoutPrivacyPolicy).performClick();
        next(PolicyActivity.class);
        settings.findViewById(R.id.linearLayoutCopyrightHolders).performClick();
        next(CopyrightActivity.class);
        settings.findViewById(R.id.ll_theme).performClick();
        shown("theme dialog");

        // Logged out, the login item opens LoginActivity.
        AppState.loggedIn = false;
        nav(main, R.id.nav_login);
        Activity login = next(LoginActivity.class);
        login.findViewById(R.id.tv_forgotpass).performClick();
        next(ForgotPasswordActivity.class);
        login.findViewById(R.id.tv_login_signup).performClick();
        next(RegisterActivity.class).findViewById(R.id.tv_terms_privacy).performClick();
        next(PolicyActivity.class);
        // The downloads screen is built directly as a controller so that it can be recreated
        // below.
        ActivityController<DownloadActivity> downloads = Robolectric.buildActivity(DownloadActivity.class).setup();
        settle();
        assertNotNull(downloads.get().findViewById(R.id.viewPager_down));
        // Recreated (a rotation): the restored downloads list, and no second one.
        downloads.recreate();
        settle();
        // After recreation, exactly one fragment sits in frag_down.
        assertEquals(1, downloads.get().getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.frag_down).count());
    }

    /** Waits until the list with this id in the dialog shows bound rows. */
    private static void rows(Dialog d, int id, String what) {
        AppHost.waitUntil(what, () -> {
            // Unlike the Activity version there is no isShown check; a list in a dialog only needs
            // rows.
            RecyclerView rv = d.findViewById(id);
            return rv != null && rv.getChildCount() > 0;
        });
    }

    @Test
    public void newPlaylistFormAndDeleteDialogsOfADownload() throws Exception {
        MainActivity main = openMain();
        // The second tale plays, through the player service, so the player shows it and its buttons work.
        list(main, R.id.rv_latest).getChildAt(1).findViewById(R.id.ll_songlist).performClick();
        // Tapping row 1 sets the counter to 1. The service intent the app started is then run by
        // hand, with start id 1, until the player service is active.
        AppHost.waitUntil("the queue", () -> AppState.counter == 1);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(PlayerService.class, play).create().startCommand(0, 1);
        AppHost.waitUntil("the player", PlayerService::isActive);
        main.findViewById(R.id.iv_music_add2playlist).performClick();
        Dialog playlists = shown("playlist dialog");
        // The add button opens the name form inside the same dialog, and the new playlist then
        // appears as a row in its list.
        playlists.findViewById(R.id.button_dialog_addplaylist).performClick();
        ((EditText) playlists.findViewById(R.id.et_playlist_name)).setText("Вечер");
        playlists.findViewById(R.id.button_add).performClick();
        rows(playlists, R.id.rv_dialog_playlist, "the playlists");

        // The playing song is marked as downloaded, so the player's download icon opens the delete
        // dialog instead.
        download(main, AppState.songs.get(AppState.counter));
        main.findViewById(R.id.iv_music_download).performClick();
        shown("delete-download dialog");
        // With downloads on and the adapter rebound, rows show their cached icon; row 1 is the
        // tale tapped at the start.
        AppState.downloadsOn = true;
        list(main, R.id.rv_latest).getAdapter().notifyDataSetChanged();
        settle();
        list(main, R.id.rv_latest).getChildAt(1).findViewById(R.id.iv_cache_completed).performClick();
        shown("delete sheet of a downloaded row");
    }
}
