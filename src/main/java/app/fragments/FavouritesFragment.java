/*
 * Shows the favourite "skazki" tracks of the user in AppState.user as a paged, searchable list
 * with native ads. onCreateView sets up the views and a SongActions controller, then calls
 * loadTracks. loadTracks runs a SongListTask for the current page; on success it appends the
 * songs, advances page and calls setupAdapter, and on failure it stores an errorMessage that
 * updateEmptyState turns into an error layout. Scrolling near the end loads further pages through
 * EndlessScrollListener, guarded by the loading and noSongsFound flags. Tapping a track copies the
 * list into the shared AppState queue when another list owns it.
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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinobex.superskazki.PlayerService;
import com.prinobex.superskazki.R;
import com.prinobex.utils.AppState;
import com.prinobex.utils.EndlessScrollListener;
import org.greenrobot.eventbus.EventBus;
import com.prinobex.utils.SongActions;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.NativeBulkAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeBulkAdLoader;

import java.util.ArrayList;
import java.util.List;

import api.SongListTask;
import app.adapter.SongListAdapter;
import listeners.ItemClickListener;
import listeners.SongActionListener;
import listeners.SongListListener;
import models.EqualizerEvent;
import models.Playlist;
import models.Song;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavouritesFragment extends Fragment{

    private RecyclerView tracksView;
    private ArrayList<Song> tracks;
    private SongListAdapter adapter;
    private SongActions controller;
    /**
     * Key compared with AppState.queueKey to tell whether the player queue was filled from this
     * list.
     */
    private String listSource = "fav";
    private String query = "";
    /**
     * Next page to request: it starts at 1 and moves on only after a non-empty page arrives, so
     * after pages 1 and 2 succeed it is 3.
     */
    private int page = 1;
    /**
     * noSongsFound is set by the first empty page and is never reset here, which stops further
     * loads; reloading turns true on the first onLoadMore; loading blocks overlapping requests.
     */
    private Boolean noSongsFound = false, reloading = false, loading = false;
    private LinearLayout loadingView;
    private FrameLayout emptyView;
    /**
     * Holds one of three string resources, and updateEmptyState picks its layout by comparing
     * against them, so it must be set before that method runs with an empty list.
     */
    private String errorMessage;

    /**
     * Without a network it shows the no-internet state at once and clears loading, so a later
     * scroll can try again.
     */
    private void loadTracks(){
        if(controller.isNetworkAvailable()) {
            SongListTask songListTask = new SongListTask(new SongListListener() {
                @Override
                public void onStart() {
                    // The spinner replaces the list only while nothing is shown yet; later pages
                    // load behind the visible list.
                    if (tracks.size() == 0) {
                        tracks.clear();
                        emptyView.setVisibility(View.GONE);
                        tracksView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);

                    }
                }

                @Override
                public void onEnd(String status, String msg, String code, ArrayList<Song> songs) {
                    // When getActivity() returns null, the result is dropped without touching any view.
                    if (getActivity() != null) {
                        // Status "1" with msg "-1" shows the unauthorised-access dialog instead of
                        // touching the list.
                        if (status.equals("1")) {
                            if (msg.equals("-1")) {
                                controller.showErrorDialog(getString(R.string.error_unauth_access), code);
                            } else {
                                if(songs.size() != 0) {
                                    tracks.addAll(songs);
                                    // When a later page arrives while this list owns the player
                                    // queue, the queue is rebuilt from the whole tracks list and
                                    // an empty Playlist is posted on EventBus.
                                    if (reloading && AppState.queueKey.equals(listSource)) {
                                        AppState.songs.clear();
                                        AppState.songs.addAll(tracks);
                                        try {
                                            EventBus.getDefault().post(new Playlist("","","",null));
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                    page = page + 1;
                                    setupAdapter();
                                }else{
                                    // An empty page ends paging; if earlier pages exist,
                                    // updateEmptyState keeps the list visible rather than showing
                                    // the no-data layout.
                                    noSongsFound = true;
                                    errorMessage = getString(R.string.err_no_songs_found);
                                    updateEmptyState();
                                }
                            }
                        } else {
                            errorMessage = getString(R.string.err_server);
                            updateEmptyState();
                        }
                        // Runs for every outcome of the request, so the spinner is hidden and the
                        // next scroll may load again.
                        loadingView.setVisibility(View.GONE);
                        loading = false;
                    }
                }
            }, controller.buildApiRequest("tracklist", page, "", "", "", "", "", "", "", "favourite", "", "", "", "", "", "", "", "skazki", "", AppState.user.getId(), "", null));
            songListTask.execute();
        }else{
            loadingView.setVisibility(View.GONE);
            errorMessage = getString(R.string.err_internet_not_conn);
            updateEmptyState();
            loading = false;
        }

    }

    public FavouritesFragment() {

    }

    private void loadAds(){
        // Ads are requested only with nativeAdOn on and at least 10 tracks loaded, and at most 10
        // per request.
        if (AppState.nativeAdOn && tracks.size() >= 10) {
            final NativeBulkAdLoader nativeBulkAdLoader = new NativeBulkAdLoader(getContext());
            nativeBulkAdLoader.setNativeBulkAdLoadListener(new NativeBulkAdLoadListener() {
                @Override
                public void onAdsLoaded(final List<NativeAd> nativeAds) {
                    // Each ad is added on its own, so an exception from one ad does not stop the
                    // rest from being added.
                    for (NativeAd ad : nativeAds) {
                        try {
                            adapter.addNativeAd(ad);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A failed ad request is ignored and the list is shown without ads.
                @Override
                public void onAdsFailedToLoad(final AdRequestError adRequestError) {
                }
            });
            final NativeAdRequestConfiguration nativeAdRequestConfiguration = new NativeAdRequestConfiguration.Builder(getString(R.string.yandex_admob_nativ))
                    .build();
            nativeBulkAdLoader.loadAds(nativeAdRequestConfiguration, 10);
        }
    }

    /**
     * The first call builds the adapter over the tracks list, attaches it, refreshes the empty
     * state and requests ads; once reloading is true, appended items are already in the shared
     * list and only a notify is needed, so ads are requested once per adapter.
     */
    private void setupAdapter(){
        if(!reloading) {
            adapter = new SongListAdapter(getActivity(), tracks, new SongActionListener() {
                @Override
                public void onItemClick(int position) {
                    AppState.onlineQueue = true;
                    // hand this list over to the player when another list was playing
                    if(!AppState.queueKey.equals(listSource)){
                        AppState.songs.clear();
                        AppState.songs.addAll(tracks);
                        AppState.queueKey = listSource;
                        AppState.queueReplaced = true;
                    }
                    // The tapped position indexes AppState.songs, which matches tracks once the
                    // queue has been copied above.
                    AppState.counter = position;
                    controller.showInterstitialThen(position, "");
                }

                @Override
                public void onListEmpty() {

                }
            }, "online", "fav");

            tracksView.setAdapter(adapter);
            updateEmptyState();
            loadAds();
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Assigned in onCreateOptionsMenu and null until the menu is built.
     */
    SearchView searchView;
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            // Returning false leaves submit handling to the SearchView itself; filtering already
            // happens on each change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            // Filtering runs only once the adapter exists and while searchView.isIconified() returns false.
            if (adapter != null && !searchView.isIconified()){
                adapter.getFilter().filter(s);
                adapter.notifyDataSetChanged();
            }
            return true;
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so onEqualizerChange only runs while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Shows the list when any track is loaded; otherwise it fills emptyView with the error layout
     * that matches errorMessage, with the retry and downloads buttons hidden.
     */
    public void updateEmptyState(){
        if(tracks.size() > 0 ) {
            tracksView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            tracksView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // Old error layouts are removed first, so repeated calls do not stack them.
            emptyView.removeAllViews();
            LayoutInflater inflater = (LayoutInflater)  getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            if(errorMessage.equals(getString(R.string.err_no_songs_found))) {
                view = inflater.inflate(R.layout.layout_err_nodata, null);
            }else if(errorMessage.equals(getString(R.string.err_internet_not_conn))){
                view = inflater.inflate(R.layout.layout_err_internet, null);
            }else if(errorMessage.equals(getString(R.string.err_server))){
                view = inflater.inflate(R.layout.layout_err_server, null);
            }
            TextView msg = view.findViewById(R.id.tv_empty_msg);
            msg.setText(errorMessage);
            AppCompatButton retry = view.findViewById(R.id.btn_empty_try);
            AppCompatButton downloads = view.findViewById(R.id.btn_empty_downloads);
            retry.setVisibility(View.GONE);
            downloads.setVisibility(View.GONE);
            emptyView.addView(view);
        }
    }

    /**
     * Being sticky, an event posted while the fragment was stopped is delivered on the next
     * register; removing it afterwards stops it from arriving again, and the try also covers an
     * adapter that is still null before the first page.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEqualizerChange(EqualizerEvent event){
        try {
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves the search item as the only entry from this fragment.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.menu_search);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fav, container, false);
        setHasOptionsMenu(true);
        // The controller's click callback starts PlayerService with the play action.
        controller = new SongActions(getActivity(), new ItemClickListener() {
            @Override
            public void onClick(int eventReq, String item) {
                Intent i = new Intent(getActivity(), PlayerService.class);
                i.setAction("action.ACTION_PLAY");
                getActivity().startService(i);
            }
        });
        tracks = new ArrayList<>();
        loadingView = view.findViewById(R.id.ll_load_fav);

        tracksView = view.findViewById(R.id.rv_latest);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        tracksView.setLayoutManager(layoutManager);
        tracksView.setItemAnimator(new DefaultItemAnimator());
        tracksView.setHasFixedSize(true);
        tracksView.setNestedScrollingEnabled(false);
        emptyView = view.findViewById(R.id.fl_empty);
        tracksView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // fetch the next page unless the list is exhausted or a request is running
                if(!noSongsFound && !loading) {
                    loading = true;
                    // The zero delay defers the load to a later pass of the main looper instead of
                    // running it inside the scroll callback; loading is set first, so further
                    // callbacks before then are ignored.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Marks this as a follow-up page, so setupAdapter only notifies and
                            // the player queue may be refreshed.
                            reloading = true;
                            loadTracks();
                        }
                    }, 0);
                }
            }
        });

        tracks.clear();
        // First load runs with reloading still false, which makes setupAdapter create the adapter.
        loadTracks();
        return view;
    }
}
