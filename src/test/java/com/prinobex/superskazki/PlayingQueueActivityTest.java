package com.prinobex.superskazki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinobex.utils.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;

import models.Song;

/** The play queue screen plays a tapped row, removes a row and reorders by dragging, keeping the playing song. */
@RunWith(RobolectricTestRunner.class)
public class PlayingQueueActivityTest {

    @SuppressWarnings("unchecked")
    private final ServiceController<PlayerService>[] service = new ServiceController[1];

    @Before
    public void setUp() throws Exception {
        PlayerTest.reset();
    }

    private static void touch(RecyclerView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void playRemoveAndDragRowsOfTheQueue() {
        MainActivity main = PlayerTest.playRow(1, service);
        // Paused, so the 3 s song does not end and move on while the queue is edited.
        main.findViewById(R.id.iv_music_play).performClick();
        PlayerTest.deliver(service);
        main.findViewById(R.id.iv_open_playing_queue).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayingQueueActivity.class.getName(), open.getComponent().getClassName());
        PlayingQueueActivity queue = Robolectric.buildActivity(PlayingQueueActivity.class, open).setup().get();
        RecyclerView list = queue.findViewById(R.id.rv_queue);
        shadowOf(Looper.getMainLooper()).idle();
        Song playing = AppState.songs.get(1);
        ArrayList<Song> before = new ArrayList<>(AppState.songs);

        // Removing a row above the playing song keeps the player on that song; a tap on the row
        // while it goes plays nothing.
        View removed = list.findViewHolderForAdapterPosition(0).itemView;
        removed.findViewById(R.id.iv_item_queue_remove).performClick();
        removed.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(before.size() - 1, AppState.songs.size());
        assertEquals(0, AppState.counter);
        assertEquals(playing, AppState.songs.get(AppState.counter));

        // Dragging the playing song's row by its handle one row down.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        View handle = row.findViewById(R.id.iv_item_queue_handle);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 4; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + step * row.getHeight() * 0.28f);
        }
        touch(list, MotionEvent.ACTION_UP, x, y + row.getHeight() * 1.12f);
        assertEquals(before.get(2), AppState.songs.get(0));
        assertEquals(1, AppState.counter);
        assertEquals(playing, AppState.songs.get(AppState.counter));

        // Tapping a row plays it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        PlayerTest.deliver(service);
        AppHost.waitUntil("the tapped song", PlayerService::isPlaying);
        assertEquals(0, AppState.counter);
        assertEquals(before.get(2).getTitle(), ((android.widget.TextView) main.findViewById(R.id.tv_min_title)).getText().toString());
        assertTrue(AppState.playerActive);
    }
}
