/*
 * Plays songs the way a user does: playRow opens MainActivity, waits for the tales list, taps a
 * row, then delivers the intents the screen sent to PlayerService. The static deliver keeps a
 * single service controller in a one-element array, so successive commands reach the same service
 * until it stops and a new one is built. Each test then works the player sheet's buttons, the
 * timer dialog, media-button broadcasts or the rating and favourite controls, and checks
 * PlayerService and AppState. Many steps wait with AppHost.waitUntil, because playback starts and
 * server replies arrive asynchronously.
 */
package com.prinobex.superskazki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prinobex.utils.AppState;
import com.prinobex.utils.SongDatabase;
import com.prinobex.utils.UserPrefs;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import models.Song;

/** Play: a tapped song playing, the player sheet, the sleep timer, the media button, rating and favourites. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * A one-element array lets the static helpers create the controller and hand it back to the
     * test; generic array creation is why the cast is unchecked.
     */
    @SuppressWarnings("unchecked")
    private final ServiceController<PlayerService>[] service = new ServiceController[1];

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /** Clears the player state that lives on across tests in one JVM (AppHost.start() resets it). */
    public static void reset() throws Exception {
        // Each test starts from whatever state AppHost.start() sets up.
        AppHost.start();
    }

    /** Hands every intent the screens sent to PlayerService on to one service, as the system does. */
    public static void deliver(ServiceController<PlayerService>[] holder) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // A new service is built when none is held yet or PlayerService.instance is null,
            // meaning the previous one has gone; otherwise the same controller takes the intent.
            if (holder[0] == null || PlayerService.instance == null) {
                holder[0] = Robolectric.buildService(PlayerService.class, intent).create();
            }
            holder[0].withIntent(intent).startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the main screen and taps the given row of the tales list, as the user starts a song. */
    public static MainActivity playRow(int row, ServiceController<PlayerService>[] holder) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list fills asynchronously, so the wait lasts until the requested row has a bound
        // view holder.
        AppHost.waitUntil("the tales list", () -> {
            RecyclerView list = main.findViewById(R.id.rv_latest);
            return list != null && list.findViewHolderForAdapterPosition(row) != null;
        });
        RecyclerView list = main.findViewById(R.id.rv_latest);
        // Tapping the row's ll_songlist only sends start intents; deliver passes them on, and
        // playback begins once the service has the song ready.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ll_songlist).performClick();
        deliver(holder);
        AppHost.waitUntil("playback", PlayerService::isPlaying);
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void tapSongPlaysItAndPlayerSheetFollows() {
        // Row 1 is the second song, so the index, the sheet's pager and the mini title all point
        // at index 1.
        MainActivity main = playRow(1, service);
        Song second = AppState.songs.get(1);
        assertEquals(1, AppState.counter);
        assertTrue(AppState.playerActive);
        assertEquals(second.getTitle(), text(main, R.id.tv_min_title));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager_song)).getCurrentItem());
        // The played song becomes the newest entry of the recent songs stored in SongDatabase.
        assertEquals(second.getSid(), new SongDatabase(main).getRecentSongs(true, "10").get(0).getSid());

        // The expanded sheet's play button pauses and the mini header's button resumes; both drive
        // the same service.
        main.findViewById(R.id.iv_music_play).performClick();
        deliver(service);
        assertFalse(PlayerService.isPlaying());
        main.findViewById(R.id.iv_min_play).performClick();
        deliver(service);
        assertTrue(PlayerService.isPlaying());

        // Next loads a new song, so playback is waited for before the index and title are checked.
        main.findViewById(R.id.iv_music_next).performClick();
        deliver(service);
        AppHost.waitUntil("the next song", PlayerService::isPlaying);
        assertEquals(2, AppState.counter);
        assertEquals(AppState.songs.get(2).getTitle(), text(main, R.id.tv_max_title));
        main.findViewById(R.id.iv_min_previous).performClick();
        deliver(service);
        AppHost.waitUntil("the previous song", PlayerService::isPlaying);
        assertEquals(1, AppState.counter);

        SeekBar seekBar = main.findViewById(R.id.seekbar_music);
        // Releasing the seek bar sends the seek to the service; the assertion needs the position
        // at or past 2 s of the three-second song.
        seekBar.setProgress(70);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        deliver(service);
        assertTrue(PlayerService.playback.getPosition() >= 2000);

        // Repeat-one: the song ends and starts again instead of going on.
        main.findViewById(R.id.iv_music_repeat).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, AppState.counter);
        assertTrue(PlayerService.playback.getPosition() < 2000);
        // Two taps on shuffle turn it on and off again, flipping AppState.shuffleOn each time.
        main.findViewById(R.id.iv_music_shuffle).performClick();
        assertTrue(AppState.shuffleOn);
        main.findViewById(R.id.iv_music_shuffle).performClick();
        assertFalse(AppState.shuffleOn);
    }

    @Test
    public void sleepTimerStopsPlaybackAndCanBeCancelled() throws Exception {
        MainActivity main = playRow(0, service);
        UserPrefs prefs = new UserPrefs(main);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));

        main.findViewById(R.id.iv_max_timer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.minute_picker)).setValue(5);
        dialog.findViewById(R.id.button_dialog).performClick();
        assertTrue(prefs.isTimerOn());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm must fall five minutes from now, within 2 s for the time the dialog steps
        // took.
        assertEquals(5 * 60 * 1000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 2000);

        // The alarm goes off: its broadcast reaches TimerReceiver, which stops the player.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        deliver(service);
        assertFalse(PlayerService.isActive());
        assertFalse(prefs.isTimerOn());
        assertEquals("Таймер окончен", ShadowToast.getTextOfLatestToast());

        // With a timer on, tapping the timer again offers to cancel it.
        main.findViewById(R.id.iv_music_play).performClick();
        deliver(service);
        AppHost.waitUntil("playback again", PlayerService::isPlaying);
        main.findViewById(R.id.iv_max_timer).performClick();
        // The timer ended, so this tap offers a new one, and confirming schedules another alarm.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog).performClick();
        assertNotNull(alarms.peekNextScheduledAlarm());
        main.findViewById(R.id.iv_max_timer).performClick();
        // With a timer on, the dialog offers removal, which cancels the alarm and clears the timer
        // flag.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYesRemove).performClick();
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(prefs.isTimerOn());
    }

    @Test
    public void mediaButtonTogglesPlayback() {
        MainActivity main = playRow(0, service);
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        // An ordered broadcast with a headset-hook key goes to the app's media button receiver;
        // each press toggles between pause and play.
        main.sendOrderedBroadcast(button, null);
        shadowOf(Looper.getMainLooper()).idle();
        deliver(service);
        assertFalse(PlayerService.isPlaying());
        main.sendOrderedBroadcast(button, null);
        shadowOf(Looper.getMainLooper()).idle();
        deliver(service);
        assertTrue(PlayerService.isPlaying());
    }

    @Test
    public void rateAndFavouriteThePlayingSong() {
        MainActivity main = playRow(0, service);
        Song song = AppState.songs.get(0);
        // Paused, so the 3 s song does not end and move on while the server answers.
        main.findViewById(R.id.iv_music_play).performClick();
        deliver(service);
        // Logged out, the favourite button asks for a login.
        main.findViewById(R.id.iv_max_fav).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AppHost.logInDemo();
        // The song may already be a favourite, so the wait is for the flag to flip either way.
        boolean wasFavourite = song.isFavorite();
        main.findViewById(R.id.iv_max_fav).performClick();
        AppHost.waitUntil("the favourite reply", () -> song.isFavorite() != wasFavourite);

        RatingBar bar = main.findViewById(R.id.rb_music);
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP on the bar is enough to open the rating dialog.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog first asks the server for the user's own rating, which for this song comes
        // back as "0".
        AppHost.waitUntil("the own rating", () -> song.getUserRating().equals("0"));
        ((RatingBar) dialog.findViewById(R.id.rb_add)).setRating(4);
        dialog.findViewById(R.id.button_submit_rating).performClick();
        AppHost.waitUntil("the rating reply", () -> song.getUserRating().equals("4"));
        // After the submit, the bar shows the song's overall rating from the server's reply, not
        // the four stars just given.
        assertEquals(Float.parseFloat(song.getRating()), bar.getRating(), 0.01);
        assertFalse(dialog.isShowing());
    }
}
