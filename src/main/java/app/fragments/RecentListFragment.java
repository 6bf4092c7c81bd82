/*
 * Shows one tab of recently played songs: it reads recent song ids from the local SongDatabase,
 * requests those songs from the server page by page through SongListTask, and grows a single songs
 * list as the user scrolls. The "type" argument picks the filter sent with each request and the
 * listKey that marks this list in the shared AppState player queue. The first successful load
 * creates the SongListAdapter and may request native ads; later loads only notify it and, when the
 * player queue already holds this list, copy the grown list into AppState.songs. The flags
 * noMoreFlag, loadingFlag and reloadFlag coordinate the scroll listener with the task callback.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SongListAdapter;

import api.SongListTask;

import com.prinobex.superskazki.PlayerService;
import com.prinobex.superskazki.R;
import com.prinobex.utils.AppState;
import com.prinobex.utils.EndlessScrollListener;
import org.greenrobot.eventbus.EventBus;
import com.prinobex.utils.SongActions;
import com.prinobex.utils.SongDatabase;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.NativeBulkAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeBulkAdLoader;

import java.util.ArrayList;
import java.util.List;

import listeners.ItemClickListener;
import listeners.SongActionListener;
import listeners.SongListListener;
import models.EqualizerEvent;
import models.Playlist;
import models.Song;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentListFragment extends Fragment {
    private SongDatabase songDatabase;
    /**
     * All pages loaded so far, appended in order; the adapter and the player queue are filled from
     * it.
     */
    private ArrayList<Song> songs;
    /**
     * Next page to request; starts at 1 and goes up by one only after a non-empty result.
     */
    private int page = 1;
    private SongListAdapter songAdapter;
    /**
     * Set once an empty page arrives; after that, scrolling never starts another load.
     */
    private Boolean noMoreFlag = false;
    /**
     * False until the first scroll-triggered load; showSongList builds the adapter while it is
     * false and only notifies it once it is true.
     */
    private Boolean reloadFlag = false;
    /**
     * Blocks a second scroll-triggered load while one is in flight; cleared when a result arrives
     * or when there is no network.
     */
    private Boolean loadingFlag = false;
    /**
     * Set per type before each request. It is compared with AppState.queueKey to tell whether the
     * player queue came from this list.
     */
    private String listKey = "recent";
    /**
     * Recent song ids from the database, sent with every page request; an empty string means
     * nothing to request.
     */
    private String recentIds = "";
    private String type = "";
    private FrameLayout emptyContainer;
    /**
     * Holds one of three string resources; showEmptyState picks its layout by comparing against
     * them.
     */
    private String errorMessage;

    private LinearLayout loadingView;
    private RelativeLayout loadMoreView;

    private SongActions playerController;
    private RecyclerView recyclerView;
    private SearchView searchView;

    /**
     * Registered only between onStart and onStop; since the equalizer event is sticky, one posted
     * while stopped is delivered at the next registration.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public RecentListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest, container, false);
        setHasOptionsMenu(true);

        songDatabase = new SongDatabase(getActivity());

        // Position and value are not used here; the tapped index is stored in AppState.counter by
        // onItemClick before showInterstitialThen is called.
        playerController = new SongActions(getActivity(), new ItemClickListener() {
            @Override
            public void onClick(int position, String value) {
                Intent startIntent = new Intent(getActivity(), PlayerService.class);
                startIntent.setAction("action.ACTION_PLAY");
                getActivity().startService(startIntent);
            }
        });

        songs = new ArrayList<>();
        // Requires arguments holding a "type" string, as RecentPagerAdapter supplies; without
        // arguments this line throws.
        type = getArguments().getString("type");
        loadMoreView = (RelativeLayout) view.findViewById(R.id.rl_load_more);
        loadingView = (LinearLayout) view.findViewById(R.id.linear_layout_load);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_latest);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lm);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        this.emptyContainer = (FrameLayout) view.findViewById(R.id.fl_empty);

        // The listener's own page argument is ignored; the fragment's page field decides which
        // page is fetched.
        recyclerView.addOnScrollListener(new EndlessScrollListener(lm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!noMoreFlag && !loadingFlag) {
                    loadingFlag = true;
                    // Posting with zero delay defers the load to a later pass of the main looper,
                    // outside the scroll callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Marks this as a later-page load so showSongList notifies the
                            // existing adapter instead of building a new one.
                            reloadFlag = true;
                            loadSongs();
                        }
                    }, 0);
                }
            }
        });
        recentIds = songDatabase.getRecentSongIds("200");
        // With no recent ids, no request is sent and the no-songs message shows at once.
        if (!recentIds.equals("")) {
            loadSongs();
        } else {
            errorMessage = getString(R.string.err_no_songs_found);
            showEmptyState();
            loadMoreView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
        return view;
    }

    private void loadSongs() {
        RequestBody request = null;
        if (playerController.isNetworkAvailable()) {
            // Page 1 shows the full-screen loading view; later pages show the smaller load-more
            // view, e.g. after the first success page is 2, so the next scroll shows load-more.
            if (page == 1) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadMoreView.setVisibility(View.VISIBLE);
            }
            // the request and the playback queue key depend on the tab type
            if (type.equals("skazki")) {
                listKey = "recentskazki";
                request = playerController.buildApiRequest("tracklist", page, "", "", "", "", "", recentIds, "", "recent", "", "", "", "", "", "", "", "skazki", "", com.prinobex.utils.AppState.user.getId(), "", null);
            } else if (type.equals("music")) {
                listKey = "recentmusic";
                request = playerController.buildApiRequest("tracklist", page, "", "", "", "", "", recentIds, "", "recent", "", "", "", "", "", "", "", "song", "", com.prinobex.utils.AppState.user.getId(), "", null);
            } else if (type.equals("all")) {
                listKey = "recentall";
                request = playerController.buildApiRequest("tracklist", page, "", "", "", "", "", recentIds, "", "recent", "", "", "", "", "", "", "", "all", "", com.prinobex.utils.AppState.user.getId(), "", null);
            }
            // execute receives the page number as a string in addition to the request body.
            new SongListTask(new SongListListener() {
                @Override
                public void onStart() {
                    // Before the first page arrives, both the list and the empty container are
                    // hidden so only the loading view shows; on later pages the list stays
                    // visible.
                    if (songs.size() == 0) {
                        emptyContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onEnd(String status, String message, String error, ArrayList<Song> result) {
                    // Results arriving after the fragment has left its activity are dropped.
                    if (getActivity() != null) {
                        if (status.equals("1")) {
                            // "-1" marks an unauthorized request
                            if (!message.equals("-1")) {
                                // An empty page ends paging; if songs already holds earlier pages,
                                // showEmptyState keeps the list on screen, so the message only
                                // appears when the first page is empty.
                                if (result.size() == 0) {
                                    noMoreFlag = true;
                                    errorMessage = getString(R.string.err_no_songs_found);
                                    showEmptyState();
                                    loadMoreView.setVisibility(View.GONE);
                                    loadingView.setVisibility(View.GONE);
                                } else {
                                    songs.addAll(result);
                                    // The player queue is refreshed only when it already holds
                                    // this list, so AppState.songs then matches the longer list on
                                    // screen; the empty Playlist event is posted to EventBus
                                    // subscribers.
                                    if (reloadFlag && AppState.queueKey.equals(listKey)) {
                                        AppState.songs.clear();
                                        AppState.songs.addAll(songs);
                                        try {
                                            EventBus.getDefault().post(new Playlist("", "", "", null));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Incremented after the songs are added, so the next request
                                    // asks for the following page.
                                    page++;
                                    showSongList();
                                }
                            } else {
                                playerController.showErrorDialog(getString(R.string.error_unauth_access), error);
                            }
                        } else {
                            // Any status other than "1" is treated as a server error.
                            loadMoreView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.GONE);
                            errorMessage = getString(R.string.err_server);
                            showEmptyState();
                        }
                        // Runs for every result received while attached, so both indicators end
                        // hidden and another load is allowed.
                        loadMoreView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        loadingFlag = false;
                    }
                }
            }, request).execute(String.valueOf(page));
        } else {
            // Without a connection no task starts; the error layout shows only if no songs have
            // been loaded yet.
            loadMoreView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            errorMessage = getString(R.string.err_internet_not_conn);
            showEmptyState();
            loadingFlag = false;
        }
    }

    private void loadAds() {
        // native ads are only mixed into lists of at least ten songs
        if (AppState.nativeAdOn) {
            if (songs.size() >= 10) {
                NativeBulkAdLoader nativeBulkAdLoader = new NativeBulkAdLoader(getContext());
                nativeBulkAdLoader.setNativeBulkAdLoadListener(new NativeBulkAdLoadListener() {
                    @Override
                    public void onAdsLoaded(List<NativeAd> nativeAds) {
                        for (NativeAd ad : nativeAds) {
                            try {
                                songAdapter.addNativeAd(ad);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onAdsFailedToLoad(AdRequestError adRequestError) {
                    }
                });
                final NativeAdRequestConfiguration nativeAdRequestConfiguration = new NativeAdRequestConfiguration.Builder(getString(R.string.yandex_admob_nativ)).build();
                // Requests up to 10 ads in one bulk call; each loaded ad goes to the adapter, an
                // ad that throws is skipped after printing, and load failures are ignored.
                nativeBulkAdLoader.loadAds(nativeAdRequestConfiguration, 10);
            }
        }
    }

    private void showSongList() {
        if (!reloadFlag) {
            // Built once, on the first success; the listener below decides how a tap fills the
            // player queue.
            songAdapter = new SongListAdapter(getActivity(), songs, new SongActionListener() {
                @Override
                public void onItemClick(int position) {
                    // If the player queue holds another list, it is replaced by this one and
                    // tagged with listKey; a tap in the same list keeps the queue and only moves
                    // the counter, e.g. tapping item 3 here while queueKey is "recentmusic" on the
                    // tales tab sets queueKey to "recentskazki" and counter to 3.
                    AppState.onlineQueue = true;
                    if (!AppState.queueKey.equals(listKey)) {
                        AppState.songs.clear();
                        AppState.songs.addAll(songs);
                        AppState.queueKey = listKey;
                        AppState.queueReplaced = true;
                    }
                    AppState.counter = position;
                    playerController.showInterstitialThen(position, "");
                }

                @Override
                public void onListEmpty() {

                }
            }, "online", "");

            recyclerView.setAdapter(songAdapter);
            // Called here to show the list and hide the empty and loading views now that songs is
            // non-empty.
            showEmptyState();
            loadAds();
        } else {
            songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With songs present, the list is shown and the other views hidden whatever errorMessage
     * holds; otherwise the container gets a freshly inflated layout chosen by errorMessage.
     */
    public void showEmptyState() {
        if (songs.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            loadMoreView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();
            View emptyLayout = null;
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Compared against the same string resources that were assigned, so the three layouts
            // correspond to no songs, no connection and server error.
            if (errorMessage.equals(getString(R.string.err_no_songs_found))) {
                emptyLayout = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                emptyLayout = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                emptyLayout = inflater.inflate(R.layout.layout_err_server, null);
            }
            ((TextView) emptyLayout.findViewById(R.id.tv_empty_msg)).setText(errorMessage);
            // Retry and downloads buttons are hidden in every case.
            emptyLayout.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
            emptyLayout.findViewById(R.id.btn_empty_downloads).setVisibility(View.GONE);
            emptyContainer.addView(emptyLayout);
        }
    }

    /**
     * Delivered on the main thread because the handler touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEqualizerChange(EqualizerEvent event) {
        try {
            // Before the first page loads, songAdapter is null; the resulting exception is caught
            // and printed.
            songAdapter.notifyDataSetChanged();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        // Removed after handling so the same event is not redelivered at the next onStart.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu so the search menu replaces them.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        androidx.core.view.MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_IF_ROOM
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            if (songAdapter != null) {
                // Filters only while the search field is expanded; the change is reported as
                // handled either way.
                if (!searchView.isIconified()) {
                    songAdapter.getFilter().filter(newText);
                    songAdapter.notifyDataSetChanged();
                }
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submission to the SearchView's default handling.
            return false;
        }
    };
}
