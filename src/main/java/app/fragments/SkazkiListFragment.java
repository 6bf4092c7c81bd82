/*
 * Shows a paged list of tales fetched from the server, filtered by narrator voice and listener
 * age, and hands the list to the shared player queue when an item is tapped. loadTracks builds a
 * request from the list type, the two filters and the current page, and its callback appends
 * results to tracks and calls showTracks. showTracks builds a new adapter for a first page and
 * only refreshes it for later pages. Scrolling near the end calls loadTracks again, and changing
 * either spinner resets paging and starts over. The flags endReached, loadingMore and refreshing,
 * plus requestKey, are shared between these paths and keep them from overlapping.
 */
package app.fragments;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinobex.superskazki.DownloadActivity;
import com.prinobex.superskazki.PlayerService;
import com.prinobex.superskazki.R;
import com.prinobex.superskazki.SearchActivity;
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

import models.EqualizerEvent;
import models.Playlist;
import models.Song;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Expects a "type" argument of "top" or "new" in its arguments bundle, read in onCreateView before
 * any load.
 */
public class SkazkiListFragment extends Fragment {

    private SongListAdapter adapter;
    private ArrayList<Song> tracks;
    private LinearLayout loadingLayout;
    private RelativeLayout loadMoreLayout;
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    private FrameLayout emptyView;
    /**
     * endReached stops further load-more requests once a page comes back empty; loadingMore blocks
     * a second load-more while one is running; refreshing makes showTracks update the current
     * adapter instead of building a new one.
     */
    private Boolean endReached = false, refreshing = false, loadingMore = false;
    /**
     * Each spinner's first selection callback, raised when the spinner is set up, is swallowed by
     * these flags so it does not trigger a reload.
     */
    private Boolean ignoreVoiceSelection = true;
    private Boolean ignoreAgeSelection = true;
    /**
     * requestKey identifies the current list and filters, and errorMessage selects which
     * empty-state layout updateEmptyState inflates.
     */
    private String requestKey = "", listType = "", errorMessage;
    /**
     * One-based page number sent with the request; it advances only after a page returns at least
     * one track.
     */
    private int page = 1;

    /**
     * Filter values sent to the server; "all" means no filtering.
     */
    private String voiceFilter = "all", ageFilter = "all";

    private SongActions songActions;

    private AppCompatSpinner voiceSpinner, ageSpinner;
    private RelativeLayout filterButtonLayout;
    private CardView filtersLayout;
    private LinearLayout closeFiltersLayout;

    /**
     * Shows the filter card and hides the button that opens it; INVISIBLE keeps the button's space
     * in the layout.
     */
    private void showFilters(View view) {
        filtersLayout.setVisibility(View.VISIBLE);
        filterButtonLayout.setVisibility(View.INVISIBLE);
    }

    private void hideFilters(View view) {
        filtersLayout.setVisibility(View.INVISIBLE);
        filterButtonLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_skazki_list, container, false);
        setHasOptionsMenu(true);
        // The click callback ignores the counter and id it is given and only sends ACTION_PLAY to
        // PlayerService.
        songActions = new SongActions(getActivity(), new ItemClickListener() {
            @Override
            public void onClick(int counter, String trackId) {
                Intent next_intent = new Intent(getActivity(), PlayerService.class);
                next_intent.setAction("action.ACTION_PLAY");
                getActivity().startService(next_intent);
            }
        });
        tracks = new ArrayList<>();
        Bundle bundle = getArguments();
        listType = bundle.getString("type");
        loadMoreLayout = (RelativeLayout) rootView.findViewById(R.id.rl_load_more);
        filterButtonLayout = (RelativeLayout) rootView.findViewById(R.id.rl_skazki_filtres_button);
        filtersLayout = (CardView) rootView.findViewById(R.id.cv_skazki_filtres_layout);
        closeFiltersLayout = (LinearLayout) rootView.findViewById(R.id.ll_skazki_close_filtres);
        voiceSpinner = (AppCompatSpinner) rootView.findViewById(R.id.spinner_skazki_voice_list);
        ageSpinner = (AppCompatSpinner) rootView.findViewById(R.id.spinner_skazki_age_list);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_load_sakazki);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_latest);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Fixed size and disabled nested scrolling let the list scroll on its own, and the
        // EndlessScrollListener watches that scrolling through the layout manager.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        emptyView = (FrameLayout) rootView.findViewById(R.id.fl_empty);

        filterButtonLayout.setOnClickListener(view -> showFilters(view));
        closeFiltersLayout.setOnClickListener(view -> hideFilters(view));

        String[] voice_list = getResources().getStringArray(R.array.voice_list);
        ArrayAdapter<String> voice_spinner_adapter = new FontArrayAdapter(getContext(), android.R.layout.simple_list_item_1);
        voice_spinner_adapter.addAll(voice_list);
        voiceSpinner.setAdapter(voice_spinner_adapter);
        voiceSpinner.setSelection(voice_spinner_adapter.getCount());
        voiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Not the spinner's hint entry, and not the first callback that setup produces.
                if (voiceSpinner.getSelectedItem() != "This is Hint Text") {
                    if (!ignoreVoiceSelection) {
                        // For an ArrayAdapter the id equals the position, so the second entry (id
                        // 1) sets voiceFilter to "female".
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
                        // A filter change restarts paging from page 1 with an empty list and all
                        // flags cleared, so the next result builds a fresh adapter instead of
                        // appending.
                        page = 1;
                        endReached = false;
                        loadingMore = false;
                        refreshing = false;
                        tracks.clear();
                        loadTracks();
                        // The old scroll listener is dropped and a new one attached, so load-more
                        // tracking starts again for the new filtered list.
                        recyclerView.clearOnScrollListeners();
                        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
                            @Override
                            public void onLoadMore(int current_page, int itemsCount) {
                                if (!endReached && !loadingMore) {
                                    loadingMore = true;
                                    // Posting with zero delay runs the load on a later pass of the
                                    // main loop, after the current scroll callback returns.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // refreshing set here makes showTracks call
                                            // notifyDataSetChanged on the existing adapter for
                                            // this and every later page, until a filter change
                                            // clears it.
                                            refreshing = true;
                                            loadTracks();
                                        }
                                    }, 0L);
                                }
                            }
                        });
                    } else {
                        // Swallows only the first callback; every later selection reloads.
                        ignoreVoiceSelection = false;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        String[] age_list = getResources().getStringArray(R.array.age_list);
        ArrayAdapter<String> age_spinner_adapter = new FontArrayAdapter(getContext(), android.R.layout.simple_list_item_1);
        age_spinner_adapter.addAll(age_list);
        ageSpinner.setAdapter(age_spinner_adapter);
        ageSpinner.setSelection(voice_spinner_adapter.getCount());
        ageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (ageSpinner.getSelectedItem() != "This is Hint Text") {
                    if (!ignoreAgeSelection) {
                        // Positions map to age filters "1", "2" and "3", and the fourth entry (id
                        // 3) clears the age filter back to "all".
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
                        // Same reset as for the voice filter: page 1, cleared flags and an emptied
                        // list before reloading.
                        page = 1;
                        endReached = false;
                        loadingMore = false;
                        refreshing = false;
                        tracks.clear();
                        loadTracks();
                        recyclerView.clearOnScrollListeners();
                        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
                            @Override
                            public void onLoadMore(int current_page, int itemsCount) {
                                if (!endReached && !loadingMore) {
                                    loadingMore = true;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshing = true;
                                            loadTracks();
                                        }
                                    }, 0L);
                                }
                            }
                        });
                    } else {
                        // Only the first age callback after setup is skipped.
                        ignoreAgeSelection = false;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Load-more listener for the initial list; the filter handlers replace it when a filter
        // changes.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page, int itemsCount) {
                if (!endReached && !loadingMore) {
                    loadingMore = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshing = true;
                            loadTracks();
                        }
                    }, 0L);
                }
            }
        });
        // First load, page 1, with both filters at "all".
        loadTracks();

        return rootView;
    }

    private void loadTracks() {
        // Without a network connection no request is sent and the offline empty state is shown.
        if (songActions.isNetworkAvailable()) {
            RequestBody request = null;
            if (listType.equals("top")) {
                // The key is list type plus both filters, e.g. type "top", voice "female", age "2"
                // gives "skazkitopfemale2". It is compared with AppState.queueKey to tell whether
                // the player queue came from this exact list.
                requestKey = "skazkitop" + voiceFilter + ageFilter;
                request = songActions.buildApiRequest("tracklist", page, "", voiceFilter, ageFilter, "", "", "", "", listType, "", "", "", "", "", "", "", "skazki", "", AppState.user.getId(), "", null);
            } else if (listType.equals("new")) {
                // For any type other than "top" or "new", request stays null and requestKey keeps
                // its previous value.
                requestKey = "skazkinew" + voiceFilter + ageFilter;
                request = songActions.buildApiRequest("tracklist", page, "", voiceFilter, ageFilter, "", "", "", "", listType, "", "", "", "", "", "", "", "skazki", "", AppState.user.getId(), "", null);
            }

            // The first page shows the full loading indicator and later pages show the smaller
            // load-more footer.
            if (page == 1)
                loadingLayout.setVisibility(View.VISIBLE);
            else
                loadMoreLayout.setVisibility(View.VISIBLE);

            // Captured so the callback can tell whether requestKey changed after this request was
            // sent.
            final String sentKey = requestKey;
            SongListTask songListTask = new SongListTask(new SongListListener() {
                @Override
                public void onStart() {
                    // Before the first page arrives, both the list and the empty view are hidden
                    // so only the loading indicator shows.
                    if (tracks.size() == 0) {
                        tracks.clear();
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onEnd(String resultCode, String errorCode, String errorMessages, ArrayList<Song> tracksList) {
                    // The fragment may have been detached while the request ran, or the filters
                    // changed since it was sent; nothing is touched then.
                    if (getActivity() != null && sentKey.equals(requestKey)) {
                        // resultCode "1" means the server answered; inside that, errorCode "-2"
                        // opens the invalid-user dialog and "-1" the unauthorized-access dialog,
                        // and any other code is treated as a track page.
                        if (resultCode.equals("1")) {
                            if (errorCode.equals("-1") || errorCode.equals("-2")) {
                                if (errorCode.equals("-2")) {
                                    songActions.showInvalidUserDialog(errorMessages);
                                } else {
                                    songActions.showErrorDialog(getString(R.string.error_unauth_access), errorMessages);
                                }
                            } else {
                                if (tracksList.size() != 0) {
                                    tracks.addAll(tracksList);
                                    // When this is a load-more page and the player is currently
                                    // playing this same list, the player queue is replaced with
                                    // the whole enlarged list and a Playlist event is posted for
                                    // listeners on the event bus.
                                    if (refreshing) {
                                        if (AppState.queueKey.equals(requestKey)) {
                                            AppState.songs.clear();
                                            AppState.songs.addAll(tracks);
                                            try {
                                                EventBus.getDefault().post(new Playlist("", "", "", null));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // Incremented only on a non-empty page, so a retry after an
                                    // error or an empty page asks for the same page again.
                                    page++;
                                    showTracks();
                                } else {
                                    // An empty page marks the end of the list, so later scrolls
                                    // send no request; if tracks already has items,
                                    // updateEmptyState just keeps the list visible.
                                    endReached = true;
                                    errorMessage = getString(R.string.err_no_songs_found);
                                    updateEmptyState();
                                }
                            }
                        } else {
                            loadMoreLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                            errorMessage = getString(R.string.err_server);
                            updateEmptyState();
                        }
                        // Every handled response hides both indicators and clears loadingMore, so
                        // the next scroll to the end can load again.
                        loadMoreLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        loadingMore = false;
                    }
                }
            }, request);
            songListTask.execute(String.valueOf(page));
        } else {
            // The offline branch also clears loadingMore, so a later scroll can try again once the
            // network is back.
            loadMoreLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            errorMessage = getString(R.string.err_internet_not_conn);
            updateEmptyState();
            loadingMore = false;
        }
    }

    /**
     * Shows the list when it has items; otherwise it fills emptyView with the error layout that
     * matches errorMessage, which the callers set before calling.
     */
    public void updateEmptyState() {
        if (tracks.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // Earlier error views are removed first so only one is shown at a time.
            emptyView.removeAllViews();
            View v = null;
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // errorMessage is compared with the three resource strings that loadTracks assigns, so
            // it picks the no-data, no-internet or server-error layout.
            if (errorMessage.equals(getString(R.string.err_no_songs_found))) {
                v = vi.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                v = vi.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                v = vi.inflate(R.layout.layout_err_server, null);
            }
            TextView errMsgTextView = v.findViewById(R.id.tv_empty_msg);
            errMsgTextView.setText(errorMessage);
            View retry = v.findViewById(R.id.btn_empty_try);
            // Retry reuses the current page and filters, since page did not advance on the failed
            // or empty load.
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadTracks();
                }
            });
            View downloads = v.findViewById(R.id.btn_empty_downloads);
            // Downloads opens DownloadActivity, for reaching downloaded tracks while the online
            // list is unavailable.
            downloads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(intent);
                }
            });
            emptyView.addView(v);
        }
    }

    private void loadNativeAds () {
        // Ads are requested only when nativeAdOn is on and at least 10 tracks are loaded. Because
        // this runs only when a new adapter is built, load-more pages do not request more. Load
        // failures are ignored.
        if (AppState.nativeAdOn && tracks.size() >= 10) {
            NativeBulkAdLoader nativeAdLoader = new NativeBulkAdLoader(getContext());
            nativeAdLoader.setNativeBulkAdLoadListener(new NativeBulkAdLoadListener() {

                @Override
                public void onAdsLoaded(List<NativeAd> ads) {
                    // Each ad is passed to the adapter on its own, so an exception from one ad
                    // does not stop the rest from being added.
                    for (NativeAd ad: ads) {
                        try {
                            adapter.addNativeAd(ad);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onAdsFailedToLoad(AdRequestError adRequestError) {

                }
            });
            // Asks for up to 10 native ads for the ad unit id kept in resources.
            nativeAdLoader.loadAds(new NativeAdRequestConfiguration.Builder(
                    getString(R.string.yandex_admob_nativ)).build(), 10);
        }
    }

    private void showTracks() {
        // refreshing is false for the first page after startup or a filter change, so a new
        // adapter is built over the same tracks list; later pages only notify the adapter because
        // tracks was already extended in place.
        if (refreshing == false) {
            adapter = new SongListAdapter(getActivity(), tracks, new SongActionListener() {
                @Override
                public void onItemClick(int p) {
                    // Tapping an item marks the queue as online and copies this list into the
                    // player queue only if the queue came from another list or filter set;
                    // example: queueKey "skazkinewallall" and requestKey "skazkitopfemale2"
                    // differ, so the queue is replaced and queueReplaced is set.
                    AppState.onlineQueue = true;
                    if (!AppState.queueKey.equals(requestKey)) {
                        AppState.songs.clear();
                        AppState.songs.addAll(tracks);
                        AppState.queueKey = requestKey;
                        AppState.queueReplaced = true;
                    }
                    // The tapped position becomes the queue counter before
                    // songActions.showInterstitialThen gets the same position.
                    AppState.counter = p;
                    songActions.showInterstitialThen(p, "");
                }

                @Override
                public void onListEmpty() {

                }
            }, "online", "skazki");
            recyclerView.setAdapter(adapter);
            // Called here so the list view becomes visible once the first page is in.
            updateEmptyState();
            // Ads are requested only after the adapter exists, since the ad callback adds ads to
            // that adapter.
            loadNativeAds();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu before adding the search action so repeated inflation does not duplicate
        // items.
        menu.clear();
        inflater.inflate(R.menu.menu_search_home, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search_home) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        // Unregistering in onStop pairs with registering in onStart, so equalizer events are
        // received only while the fragment is started.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
        super.onStart();
    }

    /**
     * Because the subscription is sticky, the last posted EqualizerEvent is delivered again on
     * each register in onStart, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onEqualizerChange(EqualizerEvent event) {
        try {
            // adapter is null until the first page is shown; the NullPointerException that
            // notifyDataSetChanged then throws is caught here.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removing the sticky event stops it from being delivered again on the next onStart.
        EventBus.getDefault().removeStickyEvent(event);
    }
}
