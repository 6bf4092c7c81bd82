/*
 * Shows the songs of one local playlist read from SongDatabase and, if it has none, an empty-state
 * view. A tap on a row copies this playlist into AppState.songs when the queue holds another list,
 * sets AppState.counter to the row and passes the position to SongActions. The listener given to
 * SongActions starts PlayerService with ACTION_PLAY, and the service then plays AppState.songs at
 * AppState.counter. Sticky EqualizerEvents from the player redraw the rows.
 */
package com.prinobex.superskazki;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinobex.utils.AppState;
import com.prinobex.utils.SongActions;

import app.adapter.SongListAdapter;

import listeners.ItemClickListener;
import listeners.SongActionListener;

import java.util.ArrayList;

import models.EqualizerEvent;
import models.Playlist;
import models.Song;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Songs of one local playlist (extra "item", a Playlist from MyPlaylistFragment), read from
 * SongDatabase. Rows can be played or removed from the playlist.
 */
public class SongByMyPlaylistActivity extends BaseActivity
{
    /**
     * Holds the click listener that starts PlayerService.
     */
    SongActions songController;

    ArrayList<Song> songs;
    SongListAdapter songAdapter;

    FrameLayout emptyContainer;
    RecyclerView songList;

    Playlist playlist;
    /**
     * Compared with AppState.queueKey to tell whether the play queue already holds this playlist.
     */
    String listKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_song_by_myplaylist, contentFrameLayout);

        playlist = (Playlist) getIntent().getSerializableExtra("item");
        // Built from the playlist id: id 7 gives "myplaylist7", so each playlist has its own key.
        listKey = "myplaylist" + playlist.getId();

        songController = new SongActions(this, new ItemClickListener() {
            @Override
            public void onClick(int position, String id) {
                // PlayerService reads only AppState.songs and AppState.counter, so both must be
                // set before this runs; the position and id passed here are not used.
                Intent intent = new Intent(SongByMyPlaylistActivity.this, PlayerService.class);
                intent.setAction("action.ACTION_PLAY");
                startService(intent);
            }
        });
        songController.applyRtlLayout(getWindow());

        toolbar.setTitle(playlist.getName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);

        emptyContainer = findViewById(R.id.fl_empty);
        songList = findViewById(R.id.rv_song_by_myplaylist);
        songList.setLayoutManager(new LinearLayoutManager(this));
        songList.setItemAnimator(new DefaultItemAnimator());
        songList.setHasFixedSize(true);

        // updateEmptyState checks this list's size to choose between the rows and the empty view.
        songs = songDatabase.getPlaylistSongs(playlist.getId(), true);

        songAdapter = new SongListAdapter(this, songs, new SongActionListener() {
            @Override
            public void onItemClick(int position) {
                // Makes PlayerService stream each song's URL, and play() then sets playingOffline
                // to false.
                AppState.onlineQueue = true;

                // The queue is replaced only when it holds a different list.
                if (!AppState.queueKey.equals(listKey)) {
                    // Tapping two rows of the same playlist keeps the queue; opening another
                    // playlist and tapping replaces it and records the new key.
                    AppState.songs.clear();
                    AppState.songs.addAll(songs);
                    AppState.queueKey = listKey;
                    AppState.queueReplaced = true;
                }
                // The row position is used as the queue index, so the queue must hold this
                // screen's list in the same order.
                AppState.counter = position;
                songController.showInterstitialThen(position, "");
            }

            // The last song was removed from the playlist.
            @Override
            public void onListEmpty() {
                updateEmptyState();
            }
        },
        "playlist",
        "");

        songList.setAdapter(songAdapter);
        updateEmptyState();
    }

    public void updateEmptyState()
    {
        if (songs.size() > 0) {
            songList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            songList.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Old children are removed first so that repeated calls do not stack several empty
            // views.
            emptyContainer.removeAllViews();

            // Inflated without a parent and added by hand below; the annotation silences the lint
            // warning about the null parent.
            @SuppressLint("InflateParams")
            View convertView = LayoutInflater.from(this).inflate(R.layout.layout_err_nodata, null);
            ((TextView) convertView.findViewById(R.id.tv_empty_msg)).setText(getString(R.string.err_no_songs_found));
            // A local list has nothing to retry.
            convertView.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
            // The downloads shortcut is hidden as well, which leaves only the message.
            convertView.findViewById(R.id.btn_empty_downloads).setVisibility(View.GONE);

            emptyContainer.addView(convertView);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEqualizerChange(EqualizerEvent event)
    {
        // PlayerService posts an EqualizerEvent on every play, pause and stop, so all rows are
        // redrawn each time.
        songAdapter.notifyDataSetChanged();
        // Removing the sticky event stops it from being delivered again the next time a subscriber
        // registers.
        EventBus.getDefault().removeStickyEvent(event);
    }
}
