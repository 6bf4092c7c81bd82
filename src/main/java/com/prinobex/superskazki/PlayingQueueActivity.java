/*
 * Shows the shared song queue (AppState.songs) as a list that can be reordered by dragging and
 * played by tapping. A tap goes from the adapter's listener to a play request for PlayerService,
 * then to songActions.showInterstitialThen. That call later reaches the callback built in
 * onCreate, which sends another play request only if the player is not playing. onCreate must
 * build songActions before initQueueList, because the tap listener uses it. The activity listens
 * on EventBus only between onStart and onStop, and a sticky EqualizerEvent redraws every row.
 */
package com.prinobex.superskazki;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinobex.utils.AppState;
import org.greenrobot.eventbus.EventBus;
import com.prinobex.utils.ItemTouchHelperCallback;
import com.prinobex.utils.SongActions;

import org.greenrobot.eventbus.Subscribe;

import app.adapter.QueueAdapter;

import listeners.ItemDragListener;
import listeners.SongActionListener;

import models.EqualizerEvent;

import org.greenrobot.eventbus.ThreadMode;

import statusbar.StatusBarHelper;

public class PlayingQueueActivity extends AppCompatActivity implements ItemDragListener {

    ImageView backButton;
    QueueAdapter queueAdapter;
    RecyclerView queueList;
    SongActions songActions;
    /**
     * Assigned in initQueueList; onStartDrag relies on it, so drags can only begin after the list
     * has been set up.
     */
    ItemTouchHelper itemTouchHelper;

    private void goBack(View view){
        onBackPressed();
    }

    /**
     * Needs queueList already found and songActions already built, which is why onCreate calls it
     * last.
     */
    private void initQueueList(){
        queueList.setHasFixedSize(true);
        LinearLayoutManager songListLayout = new LinearLayoutManager(this);
        queueList.setLayoutManager(songListLayout);

        // The adapter is handed AppState.songs itself rather than a copy made here. This activity
        // is passed as the context and again as the last argument, where it serves as the
        // ItemDragListener.
        queueAdapter = new QueueAdapter(AppState.songs, this, new SongActionListener() {
            @Override
            public void onItemClick(int index) {
                // Playback is refused only when AppState.onlineQueue is set and there is no network.
                // Otherwise PlayerService gets the play action first, then showInterstitialThen
                // runs for the chosen index.
                if (AppState.onlineQueue && !songActions.isNetworkAvailable()){
                    Toast.makeText(PlayingQueueActivity.this, getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                } else {

                    Intent service = new Intent(PlayingQueueActivity.this, PlayerService.class);
                    service.setAction("action.ACTION_PLAY");
                    startService(service);

                    songActions.showInterstitialThen(index, "");
                    // Set only on the playing branch; a tap refused for lack of network leaves the
                    // flag untouched.
                    AppState.queueReplaced = true;
                }
            }

            // Left empty, so emptying the queue does not close the screen or show anything.
            @Override
            public void onListEmpty() {

            }
        },this);

        // The callback is built on the adapter, so moves made by the gesture helper reach the same
        // adapter the list shows.
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(queueAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(queueList);

        queueList.setAdapter(queueAdapter);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Reached when a row asks to be dragged; hands that row to the helper attached in
        // initQueueList.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after super so the reverse slide replaces the default close transition.
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queue);

        // showInterstitialThen hands the tap on to this listener, right away or once the ad is
        // gone. An ad that loads stops the player, so the tapped song is started again then.
        songActions = new SongActions(this, (position, id) -> {
            // Skips the request when the player is already playing, so an ad that never stopped
            // playback leaves it alone.
            if (!PlayerService.isPlaying()) {
                Intent service = new Intent(PlayingQueueActivity.this, PlayerService.class);
                service.setAction("action.ACTION_PLAY");
                startService(service);
            }
        });

        StatusBarHelper.setTransparent(this);
        if(songActions.isDarkMode())
        {
            StatusBarHelper.setDarkMode(this);
        }
        else
        {
            StatusBarHelper.setLightMode(this);
        }

        queueList = findViewById(R.id.rv_queue);

        backButton = findViewById(R.id.iv_back_queue);
        backButton.setOnClickListener(v -> goBack(v));

        initQueueList();

    }

    /**
     * Because the subscription is sticky, an event posted while the screen was stopped is
     * delivered on register in onStart. Removing it afterwards stops it being delivered again on
     * every later onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onEqualizerChange(EqualizerEvent event) {
        queueAdapter.notifyDataSetChanged();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events reach this screen only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
