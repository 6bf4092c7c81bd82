/*
 * Shows one category, artist or server playlist, named by the launching intent, as a paged list of
 * tales or songs. The list has sort and filter spinners, search, native ads and play or queue
 * actions. loadSongs builds a request from the current filter fields and runs a SongListTask. The
 * newest answer is appended to songs, page is advanced, and bindSongList either builds a fresh
 * adapter or refreshes the current one. Filter changes and endless scrolling both go through
 * loadSongs, guarded by page, endReached, appendMode and loading. Play actions copy songs into the
 * shared AppState queue and tag it with listKey.
 */
package com.prinobex.superskazki;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prinobex.utils.AppState;
import com.prinobex.utils.EndlessScrollListener;
import org.greenrobot.eventbus.EventBus;
import com.prinobex.utils.SongActions;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.NativeBulkAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeBulkAdLoader;

import app.adapter.FontArrayAdapter;
import app.adapter.SongListAdapter;
import api.SongListTask;

import listeners.ItemClickListener;
import listeners.SongActionListener;
import listeners.SongListListener;

import java.util.ArrayList;
import java.util.List;

import models.EqualizerEvent;
import models.Playlist;
import models.Song;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import toast.ToastFactory;

public class SongByCatActivity extends BaseActivity
{
    /**
     * Checks the network, builds API requests, shows server error dialogs and plays a position
     * after an interstitial; built in onCreate before the first loadSongs.
     */
    SongActions songController;

    /**
     * Every row loaded so far, across all pages of the current filter set; cleared whenever a
     * filter changes.
     */
    ArrayList<Song> songs;
    SongListAdapter songAdapter;

    FrameLayout emptyContainer;
    LinearLayout loadByCatLayout;
    CardView filtersCard;

    RecyclerView songList;

    LinearLayout closeFiltersLayout;
    AppCompatSpinner ordersSpinner;
    AppCompatSpinner voiceSpinner;
    AppCompatSpinner durationSpinner;
    AppCompatSpinner ageSpinner;
    RelativeLayout loadMoreLayout;
    SearchView searchView;

    SearchView.OnQueryTextListener queryListener;
    /**
     * True when the intent carries "isPush"; onBackPressed then opens MainActivity instead of
     * finishing normally.
     */
    Boolean fromPush = false;

    String itemId = "";
    String itemName = "";

    /**
     * Compared with the categories, artist and playlist string resources to choose which request
     * loadSongs builds.
     */
    String itemType = "";
    /**
     * Passed to SongListAdapter as its layout template; loadSongs overwrites it with "cat" or
     * "artist", and playlists keep the intent's "tpl" value.
     */
    String template = "";
    /**
     * Kept as "skazki" when the intent has no "songtype" extra; the value "song" hides the filters
     * menu item.
     */
    String songType = "skazki";

    /**
     * Next page to request, starting at 1; advanced only after a page returns at least one song.
     */
    int page = 1;
    String listKey = "";
    String sortOrder = "top";
    String voiceFilter = "all";
    String sortDirection = "any";
    String ageFilter = "all";
    /**
     * Set when a page comes back empty; scroll loads are skipped until a filter change resets it.
     */
    Boolean endReached = false;
    /**
     * False for a page-one load, so bindSongList builds a new adapter; true for a scroll load, so
     * the existing adapter is only refreshed.
     */
    Boolean appendMode = false;
    /**
     * Set before a scroll load is posted and cleared when the newest request ends, so one scroll
     * burst starts only one load.
     */
    Boolean loading = false;
    /**
     * Counts the requests sent by loadSongs. Only the answer to the newest one is shown, so a page
     * still on its way when a filter changes is dropped.
     */
    int requestCount = 0;

    /**
     * Each spinner's first selection callback only clears its flag, so the selection the spinner
     * reports when it is first set up does not trigger a reload.
     */
    Boolean ignoreOrderSelection = true;
    Boolean ignoreVoiceSelection = true;
    Boolean ignoreDurationSelection = true;
    Boolean ignoreAgeSelection = true;

    View playAllRow;

    RelativeLayout playAllLayout;
    RelativeLayout shuffleAllLayout;

    /**
     * Chooses the error layout in updateEmptyState; it must hold one of the three error strings
     * whenever songs is empty there.
     */
    String errorMessage;
    FloatingActionButton scrollUpButton;

    /**
     * Appends only the pages loaded so far to the end of the play queue; it does not replace the
     * queue or change queueKey.
     */
    private void addAllToQueue(View view) {
        AppState.songs.addAll(songs);
        // Posts a Playlist event with empty fields and a null last argument after AppState.songs
        // has grown.
        EventBus.getDefault().post(new Playlist(
                "",
                "",
                 "",
                    null
        ));
        ToastFactory.normal(this, getString(R.string.add_to_queue_ok), Toast.LENGTH_SHORT, true).show();
    }

    private void hideFilters(View view) {
        // INVISIBLE rather than GONE, so the card keeps its place in the layout while hidden.
        filtersCard.setVisibility(View.INVISIBLE);
    }

    private void scrollToTop(View view) {
        songList.smoothScrollToPosition(0);
    }

    /**
     * Called only from the fresh-adapter path of bindSongList, so ads are requested after page-one
     * loads and never for appended pages.
     */
    private void loadNativeAds() {
        // Ads are loaded only with nativeAdOn on and at least 10 songs on screen; ten are requested
        // in one batch.
        if (AppState.nativeAdOn && songs.size() >= 10) {
            NativeBulkAdLoader nativeBulkAdLoader = new NativeBulkAdLoader(this);

            final NativeBulkAdLoadListener nativeAdLoadListener =  new NativeBulkAdLoadListener() {

                @Override
                public void onAdsLoaded(List<NativeAd> nativeAds) {
                    for (NativeAd nativeAd : nativeAds) {
                        // A failure on one ad is printed and the loop goes on to the next, so one
                        // bad ad does not drop the rest.
                        try {
                            songAdapter.addNativeAd(nativeAd);
                        }
                        catch (Exception e ) {
                            e.printStackTrace();
                        }
                    }
                }

                // A failed ad request is ignored and the list stays as it is, without ads.
                @Override
                public void onAdsFailedToLoad(AdRequestError adRequestError) {

                }
            };

            nativeBulkAdLoader.setNativeBulkAdLoadListener(nativeAdLoadListener);

            // The ad unit id comes from the yandex_admob_nativ string resource.
            NativeAdRequestConfiguration nativeAdRequestConfiguration =
                    new NativeAdRequestConfiguration.Builder(
                            getString(R.string.yandex_admob_nativ)
                    ).build();
            final int ADS_COUNT = 10;
            nativeBulkAdLoader.loadAds(nativeAdRequestConfiguration, ADS_COUNT);
        }
    }

    private void loadSongs()
    {
        // When offline, no request is sent; the internet error layout is shown, and loading is
        // cleared so a later scroll can try again.
        if (songController.isNetworkAvailable()) {
            RequestBody apiRequest = null;
            if (itemType.equals(getString(R.string.categories))) {
                template = "cat";
                // listKey names this exact list with its filters and is compared with
                // AppState.queueKey to tell whether the play queue already holds it. For example,
                // with itemName "Tales" and default filters, an artist list gives
                // "artistTalestopallanyall".
                listKey = "cat" + songType + itemName + sortOrder + voiceFilter + sortDirection + ageFilter;
                // The category request passes songType and the current filters. The artist request
                // puts itemId in a different argument slot, marks it "autor" and fixes the type to
                // "skazki".
                apiRequest = songController.buildApiRequest(
                        "tracklist", page, sortOrder, voiceFilter, ageFilter, sortDirection, "", "", "", "cat", itemId, "", "", "", "", "", "", songType, "", AppState.user.getId(), "", null
                );
            } else if (itemType.equals(getString(R.string.artist))) {
                template = "artist";
                listKey = "artist" + itemName + sortOrder + voiceFilter + sortDirection + ageFilter;
                apiRequest = songController.buildApiRequest(
                        "tracklist",
                    page,
                        sortOrder, voiceFilter,
                    ageFilter, sortDirection, "",
                    "", "", "autor",
                    "",
                        "", itemId, "",
                    "", "", "",
                        "skazki",
                    "", AppState.user.getId(),
                    "",
                    null
                );
            } else if (itemType.equals(getString(R.string.playlist))) {
                // The playlist request sends no sort or filter values, but listKey still includes
                // them, so every filter combination gives a different key for the same playlist.
                listKey = "serverplay" + itemName + sortOrder + voiceFilter + sortDirection + ageFilter;
                apiRequest = songController.buildApiRequest(
                        "playlist_songs", page, "", "", "", "", "", "", "", "", "", "", "", itemId, "", "", "", "skazki", "", AppState.user.getId(), "", null
                );
            }

            // The first page uses the full-screen loader, and later pages use the small loader
            // below the list.
            if (page == 1) {
                loadByCatLayout.setVisibility(View.VISIBLE);
            } else {
                loadMoreLayout.setVisibility(View.VISIBLE);
            }

            //set task and execute
            final int request = ++requestCount;
            new SongListTask(
                new SongListListener() {
                    @Override
                    public void onStart() {
                        // With nothing on screen yet, both the list and the empty container are
                        // hidden, so only the loader shows during the request.
                        if (songs.size() == 0) {
                            songs.clear();
                            emptyContainer.setVisibility(View.GONE);
                            songList.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onEnd(String status, String resultCode, String errorMsg, ArrayList<Song> items) {
                        if (request != requestCount) {
                            return;
                        }
                        // Status "1" means the server answered. Result code "-2" opens the invalid-user
                        // dialog and "-1" the unauthorised-access dialog; neither changes the
                        // list.
                        if (status.equals("1")) {
                            if (resultCode.equals("-1") || resultCode.equals("-2")) {
                                if (resultCode.equals("-2")) {
                                    songController.showInvalidUserDialog(errorMsg);
                                } else {
                                    songController.showErrorDialog(getString(R.string.error_unauth_access), errorMsg);
                                }
                            } else {
                                // An empty page means the list has ended; the songs already shown
                                // stay in place.
                                if (items.size() != 0) {
                                    songs.addAll(items);

                                    // When an appended page extends the list that is currently
                                    // queued (queueKey equals listKey), the queue is rebuilt from
                                    // the grown list so playback can run on into the new page.
                                    if (appendMode && AppState.queueKey.equals(listKey)) {
                                        AppState.songs.clear();
                                        AppState.songs.addAll(songs);
                                        try {
                                            EventBus.getDefault().post(new Playlist(
                                                    "",
                                                    "",
                                                    "",
                                                    null
                                            ));
                                        }
                                        catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // With 20 songs from page 1, page becomes 2, so the next
                                    // scroll load asks for the second page.
                                    page ++;

                                    bindSongList();
                                } else {
                                    // When songs is already non-empty, updateEmptyState just keeps
                                    // the list visible, so the no-data layout appears only when
                                    // the first page is empty.
                                    endReached = true;
                                    errorMessage = getString(R.string.err_no_songs_found);
                                    updateEmptyState();
                                }
                            }
                        } else {
                            // Any status other than "1" is treated as a server error; existing
                            // rows stay if there are any.
                            errorMessage = getString(R.string.err_server);
                            updateEmptyState();
                        }

                        // Every response path of the newest request ends here, so both loaders
                        // are hidden and another scroll load becomes possible.
                        loadMoreLayout.setVisibility(View.GONE);
                        loadByCatLayout.setVisibility(View.GONE);
                        loading = false;
                    }
                },
                apiRequest
            ).execute();
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            updateEmptyState();
            loading = false;
        }
    }

    /**
     * Runs only after songs has gained rows. A page-one load builds the adapter with its click
     * handling, updates the empty state and requests ads, while an appended page only refreshes
     * the adapter.
     */
    private void bindSongList()
    {
        if (!appendMode) {
            songAdapter = new SongListAdapter(this, songs, new SongActionListener() {
                @Override
                public void onItemClick(int position) {
                    // Tapping a row marks the queue as online, then either reuses the queue or
                    // replaces it.
                    AppState.onlineQueue = true;

                    // The queue is replaced only when it holds another list. If
                    // "catskazkiTalestopallanyall" is already queued, tapping row 5 just sets
                    // counter to 5 and keeps the queue, including any pages appended to it.
                    if (!AppState.queueKey.equals(listKey)) {
                        AppState.songs.clear();
                        AppState.songs.addAll(songs);
                        AppState.queueKey = listKey;
                        AppState.queueReplaced = true;
                    }
                    AppState.counter = position;
                    songController.showInterstitialThen(position, "");
                }
                @Override
                public void onListEmpty() {
                }
            },
            "online",
            template);

            songList.setAdapter(songAdapter);
            updateEmptyState();
            loadNativeAds();
        } else {
            songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same queue rule as a row tap, but always starts from the first song.
     */
    private void playAll(View view) {
        AppState.onlineQueue = true;

        if (!AppState.queueKey.equals(listKey)) {
            AppState.songs.clear();
            AppState.songs.addAll(songs);
            AppState.queueKey = listKey;
            AppState.queueReplaced = true;
        }
        AppState.counter = 0;
        songController.showInterstitialThen(0, "");
    }

    /**
     * Shows the list when songs has rows; otherwise fills emptyContainer with the layout that
     * matches errorMessage.
     */
    public void updateEmptyState()
    {
        if (songs.size() > 0) {
            songList.setVisibility(View.VISIBLE);
            // The play-all row is made visible only for artist lists.
            if (itemType.equals(getString(R.string.artist))) {
                playAllRow.setVisibility(View.VISIBLE);
            }
            emptyContainer.setVisibility(View.GONE);
        } else {
            songList.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Old error views are removed first, so repeated failures never stack layouts in the
            // container.
            emptyContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            View convertView = null;

            if (errorMessage.equals(getString(R.string.err_no_songs_found))) {
                convertView = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                convertView = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                convertView = inflater.inflate(R.layout.layout_err_server, null);
            }

            TextView tvEmptyMsg = convertView.findViewById(R.id.tv_empty_msg);

            tvEmptyMsg.setText(errorMessage);

            View btnTryAgain = convertView.findViewById(R.id.btn_empty_try);

            btnTryAgain.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Retries with the current page and appendMode, so a failed scroll load
                     // retries that same page.
                     loadSongs();
                 }
            });

            View btnDownloads = convertView.findViewById(R.id.btn_empty_downloads);

            btnDownloads.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     Intent intent = new Intent(SongByCatActivity.this, DownloadActivity.class);

                     startActivity(intent);
                 }
            });

            emptyContainer.addView(convertView);
        }
    }

    /**
     * Handles back in a fixed order. An expanded bottom sheet is collapsed first, then an open
     * rating dialog is dismissed, and only then does the screen leave.
     */
    @Override
    public void onBackPressed() {

        if (BaseActivity.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            BaseActivity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (ratingDialog != null && ratingDialog.isShowing()) {
            ratingDialog.dismiss();
        } else {
            if (fromPush) {
                // A screen opened from a push goes to MainActivity and closes itself.
                Intent intent = new Intent(SongByCatActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity's onCreate must run first, since it supplies content_frame, toolbar and
        // bottomSheetBehavior used below.
        super.onCreate(savedInstanceState);

        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);

        getLayoutInflater().inflate(R.layout.activity_song_by_cat, contentFrameLayout);

        // The "type", "id", "name" and "tpl" extras are read next, and loadSongs relies on them.
        fromPush = getIntent().getBooleanExtra("isPush", false);

        itemType = getIntent().getStringExtra("type");
        itemId = getIntent().getStringExtra("id");
        itemName = getIntent().getStringExtra("name");
        template = getIntent().getStringExtra("tpl");
        songType = getIntent().getStringExtra("songtype") == null ? songType : getIntent().getStringExtra("songtype");

        playAllRow = findViewById(R.id.vi_row_play_all);

        playAllLayout = findViewById(R.id.rl_play_all);
        shuffleAllLayout = findViewById(R.id.rl_shuffle_all);
        scrollUpButton = findViewById(R.id.fabup);

        playAllLayout.setOnClickListener(this::playAll);
        shuffleAllLayout.setOnClickListener(this::addAllToQueue);

        // The click callback asks PlayerService to play by sending it ACTION_PLAY.
        songController = new SongActions(this, new ItemClickListener() {
            @Override
            public void onClick(int position, String id) {
                Intent intent = new Intent(SongByCatActivity.this, PlayerService.class);
                intent.setAction("action.ACTION_PLAY");
                startService(intent);
            }
        });

        songController.applyRtlLayout(getWindow());

        //setup toolbar
        toolbar.setTitle(itemName);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);

        // views
        emptyContainer = findViewById(R.id.fl_empty);
        loadByCatLayout = findViewById(R.id.linear_layout_load_by_cat);
        songList = findViewById(R.id.rv_song_by_cat);
        loadMoreLayout = findViewById(R.id.rl_load_more);

        filtersCard = findViewById(R.id.cv_skazki_filtres_layout);
        closeFiltersLayout = findViewById(R.id.ll_skazki_close_filtres);

        ordersSpinner = findViewById(R.id.spinner_skazki_orders_list);
        voiceSpinner = findViewById(R.id.spinner_skazki_voice_list);
        durationSpinner = findViewById(R.id.spinner_skazki_duration_list);
        ageSpinner = findViewById(R.id.spinner_skazki_age_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        songList.setLayoutManager(linearLayoutManager);
        songList.setItemAnimator(new DefaultItemAnimator());
        songList.setHasFixedSize(true);

        closeFiltersLayout.setOnClickListener(this::hideFilters);

        // The four spinners follow the same pattern: a resource array in a FontArrayAdapter, then
        // a listener that maps the row id to one filter field and reloads from page 1.
        String[] ordersArray = getResources().getStringArray(R.array.orders_list);
        ArrayAdapter<String> ordersAdapter = new FontArrayAdapter(this, android.R.layout.simple_list_item_1);
        ordersAdapter.addAll(ordersArray);

        ordersSpinner.setAdapter(ordersAdapter);

        ordersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Selections equal to the hint entry are skipped.
                if (ordersSpinner.getSelectedItem() != "This is Hint Text") {
                    if (!ignoreOrderSelection) {
                        // The adapter row id picks the sort key; row 2, for example, gives
                        // "duration". An id outside 0 to 4 leaves sortOrder unchanged but still
                        // reloads.
                        switch ((int) id) {
                            case 0:
                                sortOrder = "top";
                                break;
                            case 1:
                                sortOrder = "date";
                                break;
                            case 2:
                                sortOrder = "duration";
                                break;
                            case 3:
                                sortOrder = "rating";
                                break;
                            case 4:
                                sortOrder = "title";
                                break;
                        }

                        // Resets paging so the reload starts at page 1 with a fresh adapter, and a
                        // scroll load can follow once it ends.
                        page = 1;
                        endReached = false;
                        appendMode = false;
                        loading = false;

                        // Cleared before loadSongs, so onStart sees an empty list and hides the
                        // old rows during the request.
                        songs.clear();
                        loadSongs();

                        // A new EndlessScrollListener is added after each reload. Its onLoadMore
                        // passes the same endReached and loading checks as the one added in
                        // onCreate.
                        songList.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
                            @Override
                            public void onLoadMore(int currentPage, int totalItemsCount) {
                                if (!endReached && !loading) {
                                    loading = true;

                                    // loading is set at once to block repeat triggers, while
                                    // postDelayed with 0 runs the load on a later pass of the main
                                    // thread's message queue, outside the scroll callback.
                                    Handler handler = new Handler();

                                    handler.postDelayed(() -> {
                                        appendMode = true;
                                        loadSongs();
                                    }, 0);
                                }
                            }
                        });

                    } else {
                        ignoreOrderSelection = false;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        String[] voiceArray = getResources().getStringArray(R.array.voice_list);
        FontArrayAdapter voiceAdapter = new FontArrayAdapter(this, android.R.layout.simple_list_item_1);
        voiceAdapter.addAll(voiceArray);

        voiceSpinner.setAdapter(voiceAdapter);
        // Starts the voice spinner at the position equal to the adapter's count.
        voiceSpinner.setSelection(voiceAdapter.getCount());

        voiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (voiceSpinner.getSelectedItem() != "This is Hint Text") {
                    if (!ignoreVoiceSelection) {
                        // Row ids 0 to 3 give "all", "female", "male" and "mixed"; other ids keep
                        // the current voiceFilter.
                        switch ((int) id) {
                            case 0:
                                voiceFilter = "all";
                                break;
                            case 1:
                                voiceFilter = "female";
                                break;
                            case 2:
                                voiceFilter = "male";
                                break;
                            case 3:
                                voiceFilter = "mixed";
                                break;
                        }

                        page = 1;
                        endReached = false;
                        loading = false;
                        appendMode = false;

                        songs.clear();
                        loadSongs();

                        songList.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
                            @Override
                            public void onLoadMore(int currentPage, int totalItemsCount) {
                                if (!endReached && !loading) {
                                    loading = true;

                                    Handler handler = new Handler();

                                    handler.postDelayed(() -> {
                                        appendMode = true;
                                        loadSongs();
                                    }, 0);
                                }
                            }
                        });
                    } else {
                        ignoreVoiceSelection = false;
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        String[] durationArray = getResources().getStringArray(R.array.duration_list);
        ArrayAdapter<String> durationAdapter = new FontArrayAdapter(this, android.R.layout.simple_list_item_1);
        durationAdapter.addAll(durationArray);

        durationSpinner.setAdapter(durationAdapter);

        durationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (durationSpinner.getSelectedItem() != "This is Hint Text") {
                    if (!ignoreDurationSelection) {
                        // The duration spinner sets sortDirection, which starts as "any": row 0
                        // gives "DESC" and row 1 "ASC".
                        switch ((int) id) {
                            case 0:
                                sortDirection = "DESC";
                                break;
                            case 1:
                                sortDirection = "ASC";
                                break;
                        }

                        page = 1;
                        endReached = false;
                        loading = false;
                        appendMode = false;

                        songs.clear();
                        loadSongs();

                        songList.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
                            @Override
                            public void onLoadMore(int currentPage, int totalItemsCount) {
                                if (!endReached && !loading) {
                                    loading = true;

                                    Handler handler = new Handler();

                                    handler.postDelayed(() -> {
                                        appendMode = true;
                                        loadSongs();
                                    }, 0);
                                }
                            }
                        });

                    } else {
                        ignoreDurationSelection = false;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        String[] ageArray = getResources().getStringArray(R.array.age_list);
        ArrayAdapter<String> ageAdapter = new FontArrayAdapter(this, android.R.layout.simple_list_item_1);
        ageAdapter.addAll(ageArray);

        ageSpinner.setAdapter(ageAdapter);
        // Starts the age spinner at the position equal to the adapter's count.
        ageSpinner.setSelection(ageAdapter.getCount());

        ageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (ageSpinner.getSelectedItem() != "This is Hint Text")
                {
                    if (!ignoreAgeSelection) {
                        // Rows 0 to 2 send age groups "1", "2" and "3"; row 3 removes the age
                        // limit with "all".
                        switch ((int) id) {
                            case 0:
                                ageFilter = "1";
                                break;
                            case 1:
                                ageFilter = "2";
                                break;
                            case 2:
                                ageFilter = "3";
                                break;
                            case 3:
                                ageFilter = "all";
                                break;
                        }

                        page = 1;
                        endReached = false;
                        loading = false;
                        appendMode = false;

                        songs.clear();
                        loadSongs();

                        songList.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
                            @Override
                            public void onLoadMore(int currentPage, int totalItemsCount) {
                                if (!endReached && !loading) {
                                    loading = true;

                                    Handler handler = new Handler();

                                    handler.postDelayed(() -> {
                                        appendMode = true;
                                        loadSongs();
                                    }, 0);
                                }
                            }
                        });

                    } else {
                        ignoreAgeSelection = false;
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        // Created before the first loadSongs, which reads and fills it; the spinner listeners only
        // run later, once the spinners are laid out.
        songs = new ArrayList<Song>();

        // The first load runs with appendMode false, so its result builds the adapter.
        loadSongs();

        songList.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {

            @Override
            public void onLoadMore(int currentPage, int totalItemsCount) {
                if (!endReached && !loading) {
                    loading = true;

                    Handler handler = new Handler();

                    handler.postDelayed(() -> {
                        appendMode = true;

                        loadSongs();
                    }, 0);
                }
            }
        });

        songList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The scroll-up button appears once the last visible row index passes 6, so it
                // shows with the eighth row on screen and hides near the top.
                if (linearLayoutManager.findLastVisibleItemPosition() > 6) {
                    scrollUpButton.show();
                } else {
                    scrollUpButton.hide();
                }
            }
        });

        scrollUpButton.setOnClickListener(this::scrollToTop);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_skazki, menu);
        
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);

        // no filters for songs
        MenuItem filtersMenuItem = menu.findItem(R.id.menu_filtres);
        // The filters item is hidden for plain songs ("song").
        if (songType.equals("song"))
            filtersMenuItem.setVisible(false);

        MenuItemCompat.setShowAsAction(searchMenuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();

        // queryListener is already set here, because the instance initializer below runs at
        // construction, before any lifecycle callback.
        searchView.setOnQueryTextListener(queryListener);

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);

        // Links the SearchView to this activity's searchable configuration, so a submitted query
        // comes back through onNewIntent as ACTION_SEARCH.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return super.onCreateOptionsMenu(menu);
    }

    {
        queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // The list is filtered only once an adapter exists and the search field is
                // expanded, so collapsing the search view does not apply a filter.
                if (songAdapter != null && !searchView.isIconified()) {
                    songAdapter.getFilter().filter(query);
                    songAdapter.notifyDataSetChanged();
                }

                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView carry out its default submit, which is delivered
                // to onNewIntent.
                return false;
            }
        };
    }

    /**
     * Sticky, so an equalizer change posted while this screen was away is still delivered; rows
     * are redrawn and the event removed so it is handled once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEqualizerChange(EqualizerEvent event)
    {
        if (songAdapter != null) songAdapter.notifyDataSetChanged();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);

            // Puts the searched text back into the field without submitting it; the text change
            // then filters the adapter through queryListener.
            searchView.setQuery(query, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_filtres:
                // Opens the filter card; hideFilters closes it again, and any other menu item,
                // such as the up arrow, goes to the base handler.
                filtersCard.setVisibility(View.VISIBLE);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
