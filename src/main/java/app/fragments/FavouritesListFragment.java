/*
 * Shows a paged list of the signed-in user's favourite tracks for one content type, taken from the
 * "type" argument. onCreateView builds the views and makes the first loadTracks call. After that,
 * the endless scroll listener asks for each further page, setting loading and firstLoad first.
 * Every finished page is appended to songs, and setupAdapter either creates the adapter once (and
 * requests native ads) or just refreshes it. When nothing is loaded, updateEmptyState swaps in an
 * error layout. Tapping a song copies the list into the shared AppState queue under favouriteKey,
 * and later pages reach that queue only while it still carries this key.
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
import models.Playlist;
import models.EqualizerEvent;
import models.Song;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.RequestBody;

public class FavouritesListFragment extends Fragment {

    private RecyclerView recyclerView;
    private SongListAdapter adapter;
    /**
     * Tracks from every loaded page in request order. It is handed to the adapter when the adapter
     * is created and appended to on each later page.
     */
    private ArrayList<Song> songs;
    /**
     * Replaced in loadTracks by a key per content type. Compared with AppState.queueKey to tell
     * whether the shared queue currently holds this list.
     */
    private String favouriteKey = "fav";
    /**
     * Next page to request. It rises only after a page returns songs, so an empty, failed or
     * unauthorized response leaves it unchanged.
     */
    private int page = 1;
    /**
     * noMoreData is set by an empty page and stops the scroll listener from loading more.
     * firstLoad stays false for the request made in onCreateView and becomes true before any
     * scroll-triggered request, which makes setupAdapter refresh instead of rebuild. loading
     * blocks overlapping scroll requests and is cleared when a request ends or there is no
     * network.
     */
    private Boolean noMoreData = false, firstLoad = false, loading = false;
    private SongActions songActions;
    private FrameLayout emptyContainer;
    /**
     * Picks the error layout in updateEmptyState by comparing its text with the same string
     * resources.
     */
    private String errorMessage;
    private SearchView searchView;
    private LinearLayout loadingLayout;
    /**
     * Set from the "type" argument. Only "skazki", "music" and "all" build a request and set
     * favouriteKey.
     */
    private String contentType="";
     /**
      * Filters the adapter as the query changes, but only once the adapter exists and the search
      * view is expanded. Returning false on submit leaves submit handling to the SearchView;
      * returning true on change marks the change as handled.
      */
     SearchView.OnQueryTextListener queryListener;
    {
        queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String query) {
                if (adapter!=null && !searchView.isIconified()) {
                    adapter.getFilter().filter(query);
                    adapter.notifyDataSetChanged();
                }
                return true;
            }


        };
    }


    /**
     * Requests the current page for the user's id. The content type selects both the query value
     * and favouriteKey, so each type keeps its own queue key. Results arriving after the fragment
     * has left its activity are dropped.
     */
    private void loadTracks(){
        if(songActions.isNetworkAvailable()){
            RequestBody req = null;
            if(contentType.equals("skazki")){
                favouriteKey = "favskazki";
                req = songActions.buildApiRequest("tracklist", page, "", "", "", "", "", "", "", "favourite", "", "", "", "", "", "", "", "skazki", "", AppState.user.getId(), "", null);
            }else if(contentType.equals("music")){
                favouriteKey = "favmusic";
                req = songActions.buildApiRequest("tracklist", page, "", "", "", "", "", "", "", "favourite", "", "", "", "", "", "", "", "song", "", AppState.user.getId(), "", null);
            }else if(contentType.equals("all")){
                favouriteKey = "favall";
                req = songActions.buildApiRequest("tracklist", page, "", "", "", "", "", "", "", "favourite", "", "", "", "", "", "", "", "all", "", AppState.user.getId(), "", null);
            }
            new SongListTask(new SongListListener() {
                @Override
                public void onStart() {
                    // The spinner replaces the list only when nothing is shown yet, so later pages
                    // load beneath the visible list.
                    if(songs.size()==0){
                        emptyContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String status, String error_code, String error_message, ArrayList<Song> list) {
                    // getString needs an attached fragment, so a detached fragment ignores the
                    // response entirely.
                    if (FavouritesListFragment.this.getActivity() != null){

                        if (status.equals("1")) {
                            // Status "1" with error code "-1" means unauthorized access: a dialog
                            // is shown, and nothing is appended.
                            if (error_code.equals("-1")) {
                                songActions.showErrorDialog(getString(R.string.error_unauth_access), error_message);
                            } else {
                                if (list.size() != 0) {
                                    songs.addAll(list);
                                    // Only for scroll-loaded pages: if the shared queue holds this
                                    // list, it is rebuilt from all loaded songs and a Playlist
                                    // event with empty fields is posted to subscribers.
                                    if (firstLoad && AppState.queueKey.equals(favouriteKey)) {
                                        AppState.songs.clear();
                                        AppState.songs.addAll(songs);
                                        try {
                                            EventBus.getDefault().post(new Playlist("", "", "", null));
                                        }catch (Exception e){e.printStackTrace();}
                                    }
                                    page++;
                                    setupAdapter();
                                } else {
                                    // An empty page ends paging. On the first page it also leads
                                    // updateEmptyState to show the no-data layout; with songs
                                    // already loaded the list simply stays.
                                    noMoreData = true;
                                    errorMessage = getString(R.string.err_no_songs_found);
                                    updateEmptyState();
                                }
                            }
                        }else {
                            // Any status other than "1" counts as a server error. The page is kept
                            // for a later retry.
                            errorMessage = getString(R.string.err_server);
                            updateEmptyState();
                        }
                        // Runs for every response received while attached, so the spinner and the
                        // loading flag are always cleared.
                        loadingLayout.setVisibility(View.GONE);
                        loading = false;
                    }
                }
            }, req).execute();
        }else{
            // Offline: nothing is requested, and an empty list shows the internet error layout.
            loadingLayout.setVisibility(View.GONE);
            errorMessage = getString(R.string.err_internet_not_conn);
            updateEmptyState();
            loading = false;
        }
    }
    /**
     * Requests up to 10 native ads, only when AppState.nativeAdOn is set and at least 10 songs are
     * listed. Each loaded ad goes into the adapter; a failed load is ignored. This is called only
     * when the adapter is first created.
     */
    private void loadAds(){
        if(AppState.nativeAdOn && songs.size()>=10) {
            NativeBulkAdLoader nativeBulkAdLoader = new NativeBulkAdLoader(getContext());
            nativeBulkAdLoader.setNativeBulkAdLoadListener(new NativeBulkAdLoadListener() {
                @Override
                public void onAdsLoaded(List<NativeAd> list) {
                    for (NativeAd ad : list
                    ) {
                        try {
                            adapter.addNativeAd(ad);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onAdsFailedToLoad(AdRequestError adRequestError) { }
            });
            // The ad unit id comes from a string resource; 10 is the number of ads requested in
            // one batch.
            nativeBulkAdLoader.loadAds(new NativeAdRequestConfiguration.Builder(getString(R.string.yandex_admob_nativ)).build(),10 );
        }
    }
    /**
     * Creates the adapter for the first page and only refreshes it for scroll-loaded pages, so the
     * click handler and the ad request are set up once.
     */
    private void setupAdapter(){
        if(!firstLoad) {
            adapter = new SongListAdapter(getActivity(), songs, new SongActionListener() {
                @Override
                public void onItemClick(int position) {
                    // When the shared queue holds a different list, it is replaced by this
                    // fragment's songs and tagged with favouriteKey, and queueReplaced marks the
                    // swap. The counter is set to the tapped position either way.
                    AppState.onlineQueue = true;
                    if(!AppState.queueKey.equals(favouriteKey)){
                        AppState.songs.clear();
                        AppState.songs.addAll(songs);
                        AppState.queueKey = favouriteKey;
                        AppState.queueReplaced = true;
                    }
                    AppState.counter = position;
                    songActions.showInterstitialThen(position, "");
                }
                @Override
                public void onListEmpty() {}
            }, "online", "");
            recyclerView.setAdapter(adapter);
            // songs is non-empty here, so this shows the list and hides the error container.
            updateEmptyState();
            loadAds();
        }else{
            adapter.notifyDataSetChanged();
        }

    }
    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the visible
        // period. A sticky event posted while stopped arrives on the next registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Shows the list whenever any songs are loaded. Otherwise it clears the container and inflates
     * the layout matching errorMessage, sets its text and hides both buttons. Clearing first keeps
     * at most one error view.
     */
    public void updateEmptyState(){
        if(songs.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();

            View errorView = null;
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            if(errorMessage.equals(getString(R.string.err_no_songs_found))){
                errorView = inflater.inflate(R.layout.layout_err_nodata, null);
            }else if(errorMessage.equals(getString(R.string.err_internet_not_conn))){
                errorView = inflater.inflate(R.layout.layout_err_internet, null);
            }else if(errorMessage.equals(getString(R.string.err_server))){
                errorView = inflater.inflate(R.layout.layout_err_server, null);
            }
            TextView msgTextView = errorView.findViewById(R.id.tv_empty_msg);
            msgTextView.setText(errorMessage);
            AppCompatButton tryBtn = errorView.findViewById(R.id.btn_empty_try);
            AppCompatButton downbtn = errorView.findViewById(R.id.btn_empty_downloads);
            tryBtn.setVisibility(View.GONE);
            downbtn.setVisibility(View.GONE);
            emptyContainer.addView(errorView);

        }
    }
    /**
     * Delivered on the main thread, including a sticky event posted earlier. The try block absorbs
     * the case where no adapter exists yet. Removing the sticky event afterwards stops it from
     * being delivered again on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEqualizerChange(EqualizerEvent event) {
        try {
            adapter.notifyDataSetChanged();
        }catch (Exception e){e.printStackTrace();}
        EventBus.getDefault().removeStickyEvent(event);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves search as the only item this fragment adds to the menu.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView =(SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fav, container, false);
        this.setHasOptionsMenu(true);
        // Item clicks from songActions start PlayerService with the play action.
        songActions = new SongActions(getActivity(), new ItemClickListener() {
            @Override
            public void onClick(int position, String itemType) {
                Intent i = new Intent(getActivity(), PlayerService.class);
                i.setAction("action.ACTION_PLAY");
                getActivity().startService(i);
            }
        });
        this.songs = new ArrayList<>();
        // getArguments must be non-null and carry "type"; there is no default.
        this.contentType = this.getArguments().getString("type");
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_latest);
        loadingLayout = (LinearLayout) view.findViewById(R.id.ll_load_fav);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        emptyContainer = view.findViewById(R.id.fl_empty);


        recyclerView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int totalItemsCount, int page_no) {
                // With noMoreData set or a request in flight, scrolling requests nothing.
                if (!noMoreData && !loading) {
                    loading = true;
                    (new Handler()).postDelayed(new Runnable() {
                        public void run() {
                            // Set before loading so the response only refreshes the existing
                            // adapter and may update the shared queue.
                            firstLoad = true;
                            loadTracks();
                        }
                    }, 0);
                }
            }
        });

        // The first page loads with firstLoad false, so its response creates the adapter.
        loadTracks();

        return view;
    }
}
