/*
 * Shows one paged song list, chosen by the fragment arguments: top songs, new songs or a category
 * taken from AppState.categories. loadSongs builds a "tracklist" request for the current page and
 * runs SongListTask, whose callback appends songs, increments page and either creates the adapter
 * and requests native ads or just notifies the adapter. Tapping a song makes this list the shared
 * play queue in AppState and records its key. Later pages are copied into that queue, with a
 * PlaylistChangeEvent posted, while the key still matches. Between onStart and onStop the fragment
 * is registered with EventBus and refreshes rows on a sticky EqualizerEvent.
 */
package app.fragments;

import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.SongListTask;

import app.adapter.SongListAdapter;

import com.prinobex.superskazki.DownloadActivity;
import com.prinobex.superskazki.PlayerService;
import com.prinobex.superskazki.R;
import com.prinobex.superskazki.SearchActivity;
import com.prinobex.utils.AppState;
import com.prinobex.utils.EndlessScrollListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.prinobex.utils.SongActions;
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
import models.PlaylistChangeEvent;
import models.Song;

import org.greenrobot.eventbus.ThreadMode;

import okhttp3.RequestBody;

public class MusicListFragment extends Fragment {

    /**
     * Key naming this list; it stays empty until loadSongs runs for a recognized type.
     */
    private String currentListKey = "";
    private SongListAdapter adapter;
    private RecyclerView recyclerView;
    private ArrayList<Song> songs;
    private FrameLayout emptyLayout;
    private String errorMessage;
    /**
     * Index into AppState.categories, taken from the arguments.
     */
    private int position;
    private String itemId = "";
    private String itemName = "";
    private String type = "";
    /**
     * Next page number to request; it grows only after a non-empty page arrives.
     */
    private int page = 1;
    private LinearLayout loadingLayout;
    private RelativeLayout loadMoreLayout;
    private SongActions songActions;
    /**
     * loadingMore blocks a second scroll load while one runs, and allLoaded is set by an empty
     * page. Once true, reloading makes setupAdapter notify the existing adapter instead of
     * creating one.
     */
    private Boolean allLoaded = false, reloading = false, loadingMore = false;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public MusicListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_song, container, false);
        setHasOptionsMenu(true);
        // This listener starts PlayerService with the "action.ACTION_PLAY" action.
        songActions = new SongActions(getActivity(), new ItemClickListener() {
            @Override
            public void onClick(int position, String type) {
                Intent intent = new Intent(getActivity(), PlayerService.class);
                intent.setAction("action.ACTION_PLAY");
                getActivity().startService(intent);
            }
        });
        songs = new ArrayList<>();
        // getArguments() must supply an int "position" that indexes AppState.categories, and a "type". The
        // playlist name and id are read once here.
        position = getArguments().getInt("position");
        type = getArguments().getString("type");
        // Both values are read for every type, including top and new, so position must index a
        // valid category in every case.
        itemName = AppState.categories.get(position).getName();
        itemId = AppState.categories.get(position).getId();
        loadMoreLayout = view.findViewById(R.id.rl_load_more);
        loadingLayout = view.findViewById(R.id.linear_layout_load_music);
        recyclerView = view.findViewById(R.id.rv_music);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // Disabling nested scrolling keeps this list's scrolling from being passed to a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        emptyLayout = view.findViewById(R.id.fl_empty);
        // When the list scrolls to its end, the next page is requested unless allLoaded or
        // loadingMore is set. It is deferred by a zero-delay post, and reloading is set so the
        // result only notifies the adapter.
        recyclerView.addOnScrollListener(new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!allLoaded) {
                    if (!loadingMore) {
                        loadingMore = true;
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reloading = true;
                                loadSongs();
                            }
                        }, 0);
                    }
                }
            }
        });
        loadSongs();
        return view;
    }

    /**
     * Replaces the menu with the home search menu; picking its search item opens SearchActivity.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_search_home, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search_home:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery to the started state.
        // Because the subscriber is sticky, a pending EqualizerEvent is delivered on registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEqualizerChange(EqualizerEvent event) {
        try {
            // The catch also covers adapter still being null before the first page arrives.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removing the sticky event keeps it from being delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void loadSongs() {
        if (songActions.isNetworkAvailable()) {
            RequestBody request = null;
            // Only "top", "new" and "cat" build a request. currentListKey names this list, and
            // that key is compared with AppState.queueKey to tell whether the playing queue came
            // from it.
            if (type.equals("top")) {
                currentListKey = "musictop";
                request = songActions.buildApiRequest("tracklist", page, "", "", "", "", "", "",
                        "", type, "", "", "", "", "", "", "", "song", "",
                        AppState.user.getId(), "", null);
            } else if (type.equals("new")) {
                currentListKey = "musicnew";
                request = songActions.buildApiRequest("tracklist", page, "", "", "", "", "", "",
                        "", type, "", "", "", "", "", "", "", "song", "",
                        AppState.user.getId(), "", null);
            } else if (type.equals("cat")) {
                // For example, a category named "Night" gives the key "musiccatNight".
                currentListKey = "musiccat" + itemName;
                request = songActions.buildApiRequest("tracklist", page, "", "", "", "", "", "",
                        "", type, itemId, "", "", "", "", "", "", "song", "",
                        AppState.user.getId(), "", null);
            }
            // Page 1 shows the full loading panel and later pages show the small load-more bar;
            // onEnd hides both.
            if (page == 1) {
                loadingLayout.setVisibility(View.VISIBLE);
            } else {
                loadMoreLayout.setVisibility(View.VISIBLE);
            }
            SongListListener callback = new SongListListener() {
                @Override
                public void onStart(){
                    // Only the first load, with nothing shown yet, hides the list and the empty
                    // panel.
                    if (songs.size() == 0){
                        songs.clear();
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onEnd(String status, String errcode, String errmsg, ArrayList<Song> songs) {
                    // The reply is ignored when getActivity() returns null, so no views or string resources
                    // are touched then.
                    if (getActivity() != null) {
                        if (status.equals("1")) {
                            // errcode "-1" shows the unauthorized dialog and "-2" shows the
                            // invalid-user dialog. Neither changes the list or page.
                            if (errcode.equals("-1")) {
                                songActions.showErrorDialog(getString(R.string.error_unauth_access), errmsg);
                            } else if (errcode.equals("-2")) {
                                songActions.showInvalidUserDialog(errmsg);
                            } else {
                                if (songs.size() != 0) {
                                    // The callback parameter shadows the field, so
                                    // MusicListFragment.this is needed to reach the fragment's
                                    // list.
                                    MusicListFragment.this.songs.addAll(songs);
                                    // keep the playing queue in step when more songs of the current list arrive
                                    if (reloading) {
                                        // For example, a tap in the top list sets queueKey to
                                        // "musictop". When page 2 later arrives, the queue is
                                        // rebuilt from all loaded songs and listeners are told
                                        // through the event.
                                        if (AppState.queueKey.equals(currentListKey)) {
                                            AppState.songs.clear();
                                            AppState.songs.addAll(MusicListFragment.this.songs);
                                            try {
                                                EventBus.getDefault().post(new PlaylistChangeEvent("", "", "", null));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    page += 1;
                                    setupAdapter();
                                } else {
                                    // An empty page ends paging. The no-songs panel appears only
                                    // if nothing was loaded before.
                                    allLoaded = true;
                                    errorMessage = getString(R.string.err_no_songs_found);
                                    updateEmptyState();
                                }
                            }
                        } else {
                            errorMessage = getString(R.string.err_server);
                            updateEmptyState();
                        }
                        // Both loaders are hidden and loadingMore is cleared after every reply
                        // inside the activity check.
                        loadingLayout.setVisibility(View.GONE);
                        loadMoreLayout.setVisibility(View.GONE);
                        loadingMore = false;
                    }
                }
            };
            SongListTask task = new SongListTask(callback, request);
            // The page number also goes to execute as a string.
            task.execute(String.valueOf(page));
        } else {
            // Without a network, the no-internet panel shows only when no songs are loaded yet,
            // and loadingMore is released so scrolling can try again.
            errorMessage = getString(R.string.err_internet_not_conn);
            updateEmptyState();
            loadingMore = false;
        }
    }


    /**
     * Loaded ads are handed to the adapter one by one; a failed ad request is ignored and the list
     * shows no ads.
     */
    private void loadAds() {
        if (AppState.nativeAdOn) {
            // Ads are requested only when AppState.nativeAdOn is set and the first page held at
            // least 10 songs. Ten ads are asked for once, because loadAds runs only on the first
            // setupAdapter.
            if (songs.size() >= 10) {
                NativeBulkAdLoader nativeBulkAdLoader = new NativeBulkAdLoader(getContext());
                nativeBulkAdLoader.setNativeBulkAdLoadListener(new NativeBulkAdLoadListener() {
                    @Override
                    public void onAdsLoaded(@NonNull List<NativeAd> loaderAds) {
                        for (NativeAd nativeAds : loaderAds) {
                            // Each ad is added in its own try, so one failing add does not stop
                            // the rest.
                            try {
                                adapter.addNativeAd(nativeAds);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onAdsFailedToLoad(@NonNull AdRequestError adRequestError) {
                    }
                });
                // The ad unit id comes from a string resource.
                NativeAdRequestConfiguration nativeAdRequestConfiguration = new NativeAdRequestConfiguration.Builder(
                        getString(R.string.yandex_admob_nativ)).build();
                nativeBulkAdLoader.loadAds(nativeAdRequestConfiguration, 10);
            }
        }
    }

    /**
     * The first successful page creates the adapter in "online" mode with a tap handler, updates
     * visibility and requests ads. Later pages loaded by scrolling only call notifyDataSetChanged.
     */
    private void setupAdapter() {
        if (!reloading) {
            adapter = new SongListAdapter(getActivity(), songs, new SongActionListener() {

                @Override
                public void onItemClick(int position) {
                    // Marks the shared queue as online on every tap.
                    AppState.onlineQueue = true;
                    // The queue is swapped only when a different list was last played. Clicking
                    // again within this list just moves AppState.counter. Setting queueKey here
                    // is what lets later pages sync the queue.
                    if (!AppState.queueKey.equals(currentListKey)) {
                        AppState.songs.clear();
                        AppState.songs.addAll(songs);
                        AppState.queueKey = currentListKey;
                        AppState.queueReplaced = true;
                    }
                    // The player position is the position the adapter reports for the tapped row.
                    AppState.counter = position;
                    songActions.showInterstitialThen(position, "");
                }

                @Override
                public void onListEmpty() {

                }
            }, "online", "");
            recyclerView.setAdapter(adapter);
            updateEmptyState();
            loadAds();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With songs, it shows the list. Without songs, it replaces any earlier error view with a
     * layout chosen by matching errorMessage against three string resources, then sets the message
     * and wires both buttons.
     */
    public void updateEmptyState() {
        if (songs.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View view = null;
            // Matching is by resource text, so errorMessage must already hold one of these
            // strings.
            if (errorMessage.equals(getString(R.string.err_no_songs_found))) {
                view = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                view = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                view = inflater.inflate(R.layout.layout_err_server, null);
            }
            ((TextView) view.findViewById(R.id.tv_empty_msg)).setText(errorMessage);
            // Retry requests the current page again, leaving page and the flags as they are.
            view.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadSongs();
                }
            });
            view.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(intent);
                }
            });
            emptyLayout.addView(view);
        }
    }
}
