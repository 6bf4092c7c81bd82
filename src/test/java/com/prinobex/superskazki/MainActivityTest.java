/*
 * Runs the whole app start under Robolectric: SplashActivity saves the server's settings into
 * SongDatabase and starts MainActivity, whose drawer, Back handling and rate dialog are then
 * driven step by step. Drawer items either swap the fragment in R.id.fragment or start another
 * activity, and assertOpens checks whichever applies. The player sheet is reached through the
 * static BaseActivity.bottomSheetBehavior, so the recreate test checks that each screen still
 * drives its own sheet. The offline test removes the active network before the splash runs.
 */
package com.prinobex.superskazki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prinobex.utils.AppState;
import com.prinobex.utils.SongDatabase;
import com.prinobex.utils.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.fragments.DownloadsFragment;
import app.fragments.FavouritesPagerFragment;
import app.fragments.MusicTabsFragment;
import app.fragments.MyPlaylistFragment;
import app.fragments.RecentFragment;
import app.fragments.SkazkiTabsFragment;

/** The start's saved settings and offline start; the drawer, Back and the rate-the-app dialog of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The application shadow records started activities, and nextActivity reads them from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles first so starts posted to the main looper have happened before the queue is read.
     */
    private Intent nextActivity() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Fragment items are checked by what now sits in the R.id.fragment container; any other class
     * is taken as an activity and checked against the next started intent.
     */
    private void assertOpens(MainActivity main, int item, Class<?> screen) {
        main.navigationView.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        if (Fragment.class.isAssignableFrom(screen)) {
            assertTrue(screen.getName(), screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.fragment)));
        } else {
            assertEquals(screen.getName(), nextActivity().getComponent().getClassName());
        }
    }

    @Test
    public void drawerBackAndRateTheApp() throws Exception {
        AppHost.start();
        AppHost.logInDemo();
        UserPrefs prefs = new UserPrefs(app);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Both must hold: the splash has started the next screen and SongDatabase can load the
        // settings it saved, which loadAdSettings reports by returning true.
        AppHost.waitUntil("the saved settings", () -> shadowOf(app).peekNextStartedActivity() != null && new SongDatabase(app).loadAdSettings());

        // A restart reads the saved yes/no settings back.
        AppState.showMusic = false;
        ((MyApplication) app).onCreate();
        assertTrue(AppState.showMusic);

        // The main screen is built from the intent the splash started, so it gets whatever extras
        // the splash put in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Menu menu = main.navigationView.getMenu();
        assertTrue(menu.findItem(R.id.nav_music).isVisible());
        assertTrue(menu.findItem(R.id.nav_profile).isVisible());
        // Logged in as the demo user, the nav_login item reads as logout.
        assertEquals(app.getString(R.string.logout), menu.findItem(R.id.nav_login).getTitle().toString());
        assertOpens(main, R.id.nav_recents, RecentFragment.class);
        assertOpens(main, R.id.nav_downloads, DownloadsFragment.class);
        assertOpens(main, R.id.nav_myplaylist, MyPlaylistFragment.class);
        assertOpens(main, R.id.nav_music, MusicTabsFragment.class);
        assertOpens(main, R.id.nav_favourite, FavouritesPagerFragment.class);
        assertOpens(main, R.id.nav_skaz, SkazkiTabsFragment.class);
        assertOpens(main, R.id.nav_suggest, SuggestionActivity.class);
        assertOpens(main, R.id.nav_profile, ProfileActivity.class);
        assertOpens(main, R.id.nav_settings, SettingActivity.class);

        // Granting the storage request (code 1) opens the downloads with their tabs.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof DownloadsFragment);

        // Back: drawer, then the player sheet, then the rate-the-app dialog.
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        AppHost.waitUntil("the drawer closed", () -> {
            // The drawer closes by animation, which advances only when computeScroll runs; without
            // this call the drawer would never report closed.
            main.drawerLayout.computeScroll(); // what each drawn frame does
            return !main.drawerLayout.isDrawerOpen(GravityCompat.START);
        });
        // 3 and 4 are BottomSheetBehavior's STATE_EXPANDED and STATE_COLLAPSED; Back with the
        // sheet expanded collapses it instead of leaving.
        BaseActivity.bottomSheetBehavior.setState(3);
        AppHost.waitUntil("the sheet expanded", () -> BaseActivity.bottomSheetBehavior.getState() == 3);
        main.onBackPressed();
        AppHost.waitUntil("the sheet collapsed", () -> BaseActivity.bottomSheetBehavior.getState() == 4);
        // With drawer and sheet both closed, Back shows the rate dialog instead of finishing.
        main.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        RatingBar stars = rate.findViewById(R.id.rb_exit_star);
        KeyEvent right = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Two DPAD_RIGHT steps from zero give a low rating, which opens the feedback form rather
        // than the store.
        stars.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, right);
        stars.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, right);
        assertEquals(View.VISIBLE, rate.findViewById(R.id.ll_exit_feedback).getVisibility());
        ((EditText) rate.findViewById(R.id.et_exit_feedback)).setText("Хорошо");
        rate.findViewById(R.id.btn_exit_feedback).performClick();
        // The feedback button starts a chooser whose wrapped EXTRA_INTENT carries the typed text
        // as the mail body.
        Intent mail = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Хорошо", mail.getStringExtra(Intent.EXTRA_TEXT));
        // Cancel on the feedback form returns the dialog to its star row.
        rate.findViewById(R.id.btn_exit_cancel).performClick();
        assertEquals(View.VISIBLE, rate.findViewById(R.id.ll_exit_rate).getVisibility());
        stars.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, right);
        stars.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, right);
        // Two more steps, four in all, are a high enough rating that the dialog opens the app's
        // store page and closes.
        assertTrue(nextActivity().getDataString().startsWith("market://details?id="));
        assertFalse(rate.isShowing());
        main.onBackPressed();
        // "Don't ask again" is saved in UserPrefs, so the next Back finishes the screen without
        // the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dontaskagain).performClick();
        assertFalse(prefs.getShowAppreciateDialog());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // Logged out, Favourites asks for a login.
        AppState.loggedIn = false;
        // With loggedIn cleared, the favourites item starts LoginActivity instead of showing its
        // fragment.
        assertOpens(main, R.id.nav_favourite, LoginActivity.class);
    }

    @Test
    public void recreatedOrReturnedToKeepsItsOwnFragmentAndSheet() throws Exception {
        AppHost.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Recreated (a rotation): the restored fragment, and no second one.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = controller.get();
        // Exactly one fragment sits in the R.id.fragment container after the recreate.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fragment).count());
        // A newer screen opened and closed again: the mini player header expands this screen's sheet.
        controller.pause().stop();
        // Another screen goes through create to stop while this one is stopped, and can touch the
        // shared static sheet behaviour meanwhile.
        Robolectric.buildActivity(SearchActivity.class).setup().pause().stop();
        controller.start().resume();
        main.findViewById(R.id.rl_min_header).performClick();
        // The behaviour is read from this screen's own bottom_sheet view, so the wait proves the
        // header tap drove this screen's sheet after it resumed.
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(main.findViewById(R.id.bottom_sheet));
        AppHost.waitUntil("the sheet expanded", () -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
    }

    @Test
    public void offlineStartOpensDownloads() throws Exception {
        AppHost.start();
        // A null active network makes the device look offline to the splash.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        UserPrefs prefs = new UserPrefs(app);
        // Auto-login is set first, so the assertion after the splash shows that an offline start
        // clears it.
        prefs.setAutoLogin(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse(prefs.getAutoLogin());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextActivity()).setup().get();
        // Offline, the main screen opens on the downloads with their title and shows the
        // no-internet toast.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof DownloadsFragment);
        assertEquals(app.getString(R.string.downloads), main.getSupportActionBar().getTitle().toString());
        assertEquals(app.getString(R.string.err_internet_not_conn), ShadowToast.getTextOfLatestToast());
    }
}
