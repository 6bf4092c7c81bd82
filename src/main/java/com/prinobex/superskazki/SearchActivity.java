/*
 * Runs a song search screen. The text field, the search button, the keyboard's search action,
 * voice input and a tapped history entry all lead to startSearch, which resets paging and calls
 * performSearch to fetch a page of results from the server. Each answer is appended to
 * searchResults and shown by showResults, while empty, failed or offline outcomes go to
 * showErrorState, which picks an error layout by comparing errorMessage with string resources.
 * Before any query, two AsyncTasks fill the recent-songs grid and the last-searches list from
 * SongDatabase. The scroll listener, performSearch and its callback share noResults, isPaging,
 * isLoadPending, pageNumber and requestCount, and tapping a result replaces the player queue held
 * in AppState before the player service is started.
 */
package com.prinobex.superskazki;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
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

import org.greenrobot.eventbus.ThreadMode;

import app.adapter.LastSearchAdapter;
import app.adapter.RecentAdapter;
import app.adapter.SongListAdapter;

import api.SongListTask;

import org.greenrobot.eventbus.Subscribe;

import listeners.ItemClickListener;
import listeners.SongActionListener;
import listeners.SongListListener;

import models.EqualizerEvent;
import models.Playlist;
import models.SearchItem;
import models.Song;

import toast.ToastFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class SearchActivity extends BaseActivity {

    /**
     * Compared with AppState.queueKey to tell whether the player queue was built from this
     * search.
     */
    private final String searchType = "searchsong";
    /**
     * Results of the current query across all loaded pages; startSearch clears it, each answer
     * appends to it, and both the adapter and the player queue are filled from it.
     */
    private ArrayList<Song> searchResults;
    /**
     * Stored search history entries, refilled on each run of LastSearchTask and read by its click
     * handler to find the tapped title.
     */
    private ArrayList<SearchItem> lastSearchItems;
    /**
     * Songs for the recent grid, refilled on each run of RecentSearchTask and copied into the
     * player queue when one of them is tapped.
     */
    private ArrayList<Song> recentSearchResults;
    @SuppressLint("StaticFieldLeak")
    private SongListAdapter searchAdapter;
    private RecentAdapter recentSearchAdapter;
    FragmentManager fragmentManager;
    SongActions mainController;
    /**
     * noResults stops paging once a page comes back empty; isPaging tells showResults to keep the
     * adapter instead of making a new one; isLoadPending blocks a second page request until the
     * newest one answers.
     */
    private Boolean noResults = false, isPaging = false, isLoadPending = false;
    /**
     * Page sent with the next request; it starts at 1 and goes up by one only after a non-empty
     * page, so the third successful request of a query asks for page 3.
     */
    private int pageNumber = 1;
    /**
     * Counts the requests sent by performSearch. Only the answer to the newest one is shown, so a
     * page of an earlier query still on its way is dropped.
     */
    private int requestCount = 0;
    /**
     * Holds the raw text of one of three string resources; showErrorState compares it by value to
     * choose which error layout to inflate.
     */
    private String errorMessage;

    private GridLayoutManager resultsLayoutManager;
    private RecyclerView searchResultsView;
    private RelativeLayout loadingLayout;
    private RecyclerView recentSearchView, lastSearchView;

    private TextView clearHistoryText;
    private LinearLayout lastSearchLayout, recentSearchLayout, adLayout;

    private EditText searchInput;
    private ProgressBar progressBar;
    private ImageView clearIcon, searchIcon;

    private FrameLayout emptyContainer;

    private FloatingActionButton scrollTopButton;

    /**
     * Inflates the search layout into the base activity's content frame, wires the lists,
     * listeners and banner, and starts both history tasks; the result list stays hidden until a
     * search answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_search, contentFrameLayout);

        fragmentManager = getSupportFragmentManager();
        // Locks the drawer closed so it cannot be swiped open on this screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mainController = new SongActions(this, new ItemClickListener() {
            @Override
            public void onClick(int position, String songId) {
                // The intent carries no song or index, so the service works from whatever queue
                // and counter AppState already holds.
                Intent playIntent = new Intent(SearchActivity.this, PlayerService.class); // Build the intent for the service
                playIntent.setAction("action.ACTION_PLAY");
                startService(playIntent);

            }
        });
        mainController.applyRtlLayout(this.getWindow());

        songDatabase = new SongDatabase(this);

        toolbar.setTitle(getString(R.string.search));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // The close icon follows the theme so it contrasts with a dark or light toolbar.
            if (mainController.isDarkMode())
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
            else
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black);
        }

        toolbar.setNavigationOnClickListener(SearchActivity.this::onNavigationClick);

        searchResults = new ArrayList<>(); //array list for search results
        lastSearchItems = new ArrayList<>(); // array list for last searches
        recentSearchResults = new ArrayList<>(); // array list for recent searched

        emptyContainer = findViewById(R.id.fl_empty);
        scrollTopButton = findViewById(R.id.fab);

        //getting views from xml interface
        progressBar = findViewById(R.id.progress_bar_s);
        searchResultsView = findViewById(R.id.rv_search);
        recentSearchView = findViewById(R.id.rv_recent_search);
        lastSearchView = findViewById(R.id.rv_last_search);
        loadingLayout = findViewById(R.id.search_load);
        clearHistoryText = findViewById(R.id.tv_search_clean);
        recentSearchLayout = findViewById(R.id.ll_recent_search);
        lastSearchLayout = findViewById(R.id.ll_last_search);
        searchIcon = findViewById(R.id.iv_search_sv);
        clearIcon = findViewById(R.id.iv_search_close);
        searchInput = findViewById(R.id.search_view);

        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/ttcommons_medium.ttf");
        searchInput.setTypeface(myFont);

        adLayout = findViewById(R.id.ll_search_adwiew);

        mainController.loadBannerAd(adLayout, "");

        // With horizontal orientation the span count sets rows, so recent songs are laid out in
        // columns of four that scroll sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(SearchActivity.this, 4, GridLayoutManager.HORIZONTAL, false);

        recentSearchView.setLayoutManager(layoutManager);
        recentSearchView.setHasFixedSize(true);

        // Runs in parallel with LastSearchTask below; both show the shared progress bar and each
        // hides it when it finishes.
        new RecentSearchTask().execute();

        LinearLayoutManager lastSearchViewLayout = new LinearLayoutManager(this);

        lastSearchView.setLayoutManager(lastSearchViewLayout);
        lastSearchView.setHasFixedSize(true);

        new LastSearchTask().execute();

        //indicate the view will not change in size
        searchResultsView.setHasFixedSize(true);
        //new layout manager
        resultsLayoutManager = new GridLayoutManager(this, 1); //single track
        // With one span both branches of the lookup below return 1; a larger span count would make
        // footers and view types of 1000 or more take a whole row.
        resultsLayoutManager.setSpanCount(1);
        resultsLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Ordinary rows have view types below 1000 and take a single span; anything else,
                // such as the footer, takes the full span count.
                if (searchAdapter.getItemViewType(position) < 1000 && !searchAdapter.isFooterPosition(position)) {
                    return 1;
                } else
                    return resultsLayoutManager.getSpanCount();
            }
        });

        //set layout manager
        searchResultsView.setLayoutManager(resultsLayoutManager);

        //set on scroll listener to paging
        searchResultsView.addOnScrollListener(new EndlessScrollListener(resultsLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // After an empty page, or while a request is still pending, further scroll
                // triggers are ignored.
                if (!noResults && !isLoadPending) {
                    isLoadPending = true;
                    // A zero delay runs the request on a later turn of the main loop, after this
                    // scroll callback has returned.
                    new Handler().postDelayed(this::loadNextPage, 0);
                }
            }

            private void loadNextPage() {
                // isPaging makes showResults notify the adapter instead of replacing it, and lets
                // onEnd rebuild a player queue that came from this search.
                isPaging = true;
                performSearch();
            }
        });

        searchResultsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears once the last visible position passes 6, that is from the
                // eighth item on, and hides again near the top.
                int count = resultsLayoutManager.findLastVisibleItemPosition();
                if (count > 6) {
                    scrollTopButton.show();
                } else {
                    scrollTopButton.hide();
                }
            }
        });

        scrollTopButton.setOnClickListener(this::scrollToTop);

        clearHistoryText.setOnClickListener(this::clearHistory);

        clearIcon.setOnClickListener(this::resetToHome);

        searchIcon.setOnClickListener(this::startVoiceSearch);

        searchInput.setOnEditorActionListener(this::handleEditorAction);

        findViewById(R.id.search).setOnClickListener(this::onSearchClicked);
    }

    private void scrollToTop(View view) {
        searchResultsView.smoothScrollToPosition(0);
    }

    /**
     * Deletes stored history and hides its section at once; the list is reloaded only when
     * resetToHome runs LastSearchTask again.
     */
    private void clearHistory(View view) {
        songDatabase.clearSearchHistory();
        lastSearchLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the screen to its pre-search state: clears the text, hides results and errors, shows
     * history, the recent grid and banner again, and reloads last searches so queries just made
     * appear.
     */
    private void resetToHome(View view) {
        searchInput.setText(null);
        searchResultsView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
        clearIcon.setVisibility(View.GONE);
        recentSearchView.setVisibility(View.VISIBLE);
        lastSearchView.setVisibility(View.VISIBLE);
        recentSearchLayout.setVisibility(View.VISIBLE);
        adLayout.setVisibility(View.VISIBLE);
        searchIcon.setVisibility(View.VISIBLE);
        new LastSearchTask().execute();
    }

    private void startVoiceSearch(View view) {
        // Asks for free-form speech in the device locale; the answer comes back to
        // onActivityResult under request code 1.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Говорить");

        try {
            // When no activity can take the intent, the exception message is shown as an error
            // toast instead.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            ToastFactory.error(SearchActivity.this, Objects.requireNonNull(e.getMessage()), Toast.LENGTH_SHORT, true).show();
        }
    }

    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; returning false for other actions leaves
        // them to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            startSearch(true);
            return true;
        }
        return false;
    }

    private void onSearchClicked(View v) {
        startSearch(true);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showResults() {
        //if this is our first search
        if (!isPaging) {
            //adapter with custom click listener interface
            searchAdapter = new SongListAdapter(SearchActivity.this, searchResults, new SongActionListener() {
                @Override
                public void onItemClick(int index) {
                    // Tapping a result copies every loaded result into AppState's queue, sets the
                    // tapped index and flags the queue as replaced before the service is started.
                    AppState.onlineQueue = true;
                    if (!AppState.songs.isEmpty()) {
                        AppState.songs.clear();
                    }
                    AppState.songs.addAll(searchResults);
                    // This key lets onEnd recognise the queue later and extend it when more pages
                    // arrive.
                    AppState.queueKey = searchType;

                    AppState.counter = index;
                    AppState.queueReplaced = true;

                    Intent playIntent = new Intent(SearchActivity.this, PlayerService.class); // Build the intent for the service
                    playIntent.setAction("action.ACTION_PLAY");
                    startService(playIntent);
                }

                @Override
                public void onListEmpty() {
                    // Not actionable
                }
            }, "online", "");

            //set the adapter on list view
            searchResultsView.setAdapter(searchAdapter);

            //update visibility of views
            showErrorState();

            loadNativeAds();

        } else {
            searchAdapter.notifyDataSetChanged();
        }
    }

    private void loadNativeAds() {
        // Native ads are requested only when AppState.nativeAdOn is set and at least 10 results are
        // shown, up to 10 ads per request.
        if (!AppState.nativeAdOn) {
            return;
        }

        if (searchResults.size() < 10) {
            return;
        }

        NativeBulkAdLoader nativeBulkAdLoader = new NativeBulkAdLoader(SearchActivity.this);
        nativeBulkAdLoader.setNativeBulkAdLoadListener(new NativeBulkAdLoadListener() {
            @Override
            public void onAdsLoaded(@NonNull List<NativeAd> ads) {
                // Each loaded ad is passed to the adapter; an exception on one ad is logged and
                // the remaining ads are still added.
                for (int i = 0; i < ads.size(); i++) {
                    try {
                        searchAdapter.addNativeAd(ads.get(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAdsFailedToLoad(@NonNull AdRequestError adRequestError) {
            }
        });
        final NativeAdRequestConfiguration nativeAdBulkLoaderConfiguration = new NativeAdRequestConfiguration
                .Builder(getString(R.string.yandex_admob_nativ)).build();
        nativeBulkAdLoader.loadAds(nativeAdBulkLoaderConfiguration, 10);
    }

    /**
     * Sends one request for pageNumber with the current input, tagged with a new request number;
     * when the network is unavailable it shows the connection error instead and releases the
     * paging lock.
     */
    private void performSearch() {
        if (mainController.isNetworkAvailable()) {
            //perform search request on server
            final int request = ++requestCount;
            // The request arguments are evaluated here, so they use pageNumber and the field text
            // at this moment; only spaces in the query are replaced by %20 at this point.
            new SongListTask(new SongListListener() {
                @Override
                public void onStart() {
                    //show loading layout if we have no results yet
                    if ((searchResults.size() == 0)) {
                        emptyContainer.setVisibility(View.GONE);
                        searchResultsView.setVisibility(View.GONE);
                        recentSearchView.setVisibility(View.GONE);
                        lastSearchView.setVisibility(View.GONE);
                        recentSearchLayout.setVisibility(View.GONE);
                        adLayout.setVisibility(View.GONE);
                        lastSearchLayout.setVisibility(View.GONE);
                        clearIcon.setVisibility(View.VISIBLE);
                        searchIcon.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String responseStatus, String resultCode, String error, ArrayList<Song> songList) {
                    if (request != requestCount) {
                        return;
                    }

                    // Any status other than "1" is treated as a server error.
                    if (responseStatus.equals("1")) {

                        // Result codes "-1" and "-2" open dialogs instead of showing results: "-2" the
                        // invalid-user dialog, "-1" the unauthorized-access dialog.
                        if (resultCode.equals("-1") || resultCode.equals("-2")) {
                            if (resultCode.equals("-2")) {
                                mainController.showInvalidUserDialog(error);
                            } else {
                                mainController.showErrorDialog(getString(R.string.error_unauth_access),
                                        error);
                            }
                        } else if (songList.size() != 0) {
                            // Pages append in order, so a page of 20 after a page of 20 leaves 40
                            // items in searchResults.
                            searchResults.addAll(songList);

                            // When the queue currently playing came from this search, a new page
                            // rebuilds the queue from all results so far, and a Playlist event
                            // is posted.
                            if (isPaging && AppState.queueKey.equals(searchType)) {
                                AppState.songs.clear();
                                AppState.songs.addAll(searchResults);
                                try {
                                    EventBus.getDefault().post(new Playlist("", "", "", null));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            //increment page number
                            pageNumber++;

                            //display results
                            showResults();
                        } else {
                            // noResults also stops the scroll listener; when a later page is
                            // empty, showErrorState still finds results and keeps the list visible
                            // without a message.
                            noResults = true;
                            errorMessage = getString(R.string.search_nodata);
                            showErrorState();
                        }

                    } else {
                        // If results are already on screen, showErrorState keeps the list and no
                        // error message is shown.
                        errorMessage = getString(R.string.err_server);
                        showErrorState();
                    }

                    //remove paging progress bar or loading layout
                    loadingLayout.setVisibility(View.GONE);
                    // Cleared after every response to the newest request so the scroll
                    // listener can request the next page.
                    isLoadPending = false;
                }
            }, mainController.buildApiRequest("tracklist", pageNumber, "", "", "", "", "", "",
                    searchInput.getText().toString().replace(" ", "%20"),
                    "search_skazki",
                    "", "", "", "", "", "", "", "",
                    "", AppState.user.getId(), "", null)).execute();
        } else {
            //update error message
            errorMessage = getString(R.string.err_internet_not_conn);

            //show error state
            showErrorState();
            // Without this release the scroll listener would never request another page after an
            // offline attempt.
            isLoadPending = false;
        }
    }

    /**
     * Rejects blank or whitespace-only input with an error on the field; otherwise hides the
     * keyboard, clears results, resets paging to page 1, stores the query when addHistory is true
     * and sends the first request.
     */
    private void startSearch(Boolean addHistory) {
        //validate editText
        if (searchInput.getText().toString().trim().isEmpty()) {
            searchInput.setError(getResources().getString(R.string.search_notxt));
            searchInput.requestFocus();
        } else {
            //keyboard hide
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            //clear previous results
            if (!searchResults.isEmpty()) {
                searchResults.clear();
            }

            try {
                //default values
                noResults = false;
                isPaging = false;
                pageNumber = 1;
                // Reattaching the adapter, now over the emptied list, removes the old rows at
                // once; before the first search it is still null, so the list simply has no
                // adapter until showResults sets one.
                searchResultsView.setAdapter(searchAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // save search history
            if (addHistory) {
                // History entries call startSearch with false, so re-running a stored query does
                // not store it again.
                songDatabase.addSearch(searchInput.getText().toString());
            }

            performSearch();

        }
    }

    @SuppressLint("InflateParams")
    private void showErrorState() {
        //if we have search results
        if (searchResults.size() > 0) {
            searchResultsView.setVisibility(View.VISIBLE);

            emptyContainer.setVisibility(View.GONE);
            recentSearchView.setVisibility(View.GONE);
            lastSearchView.setVisibility(View.GONE);
            recentSearchLayout.setVisibility(View.GONE);
            adLayout.setVisibility(View.GONE);
            lastSearchLayout.setVisibility(View.GONE);
        } else {
            recentSearchView.setVisibility(View.GONE);
            lastSearchView.setVisibility(View.GONE);
            recentSearchLayout.setVisibility(View.GONE);
            adLayout.setVisibility(View.GONE);
            lastSearchLayout.setVisibility(View.GONE);
            searchResultsView.setVisibility(View.GONE);

            emptyContainer.setVisibility(View.VISIBLE);
            // Old error views are removed first so only one message remains after repeated
            // failures.
            emptyContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            // errorMessage holds the unformatted resource text, so these comparisons match exactly
            // the three values set in performSearch.
            if (errorMessage.equals(getString(R.string.search_nodata))) {
                view = inflater.inflate(R.layout.layout_err_nodata_search, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                view = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                view = inflater.inflate(R.layout.layout_err_server, null);
            }

            TextView messageText = view.findViewById(R.id.tv_empty_msg);

            //choose message
            if (errorMessage.equals(getString(R.string.search_nodata))) {
                // The no-data string serves as a format pattern with the query as its argument,
                // and only this layout keeps the suggestions button.
                messageText.setText(String.format(getString(R.string.search_nodata), searchInput.getText().toString()));
                //suggest search listener
                view.findViewById(R.id.btn_empty_downloads).setOnClickListener(this::openSuggestions);
            } else {
                messageText.setText(errorMessage);

                //retry search listener
                view.findViewById(R.id.btn_empty_try).setOnClickListener(this::retrySearch);
                view.findViewById(R.id.btn_empty_downloads).setVisibility(View.GONE);
            }

            emptyContainer.addView(view);
        }
    }

    private void onNavigationClick(View v) {
        SearchActivity.this.onBackPressed();
    }

    private void openSuggestions(View v) {
        startActivity(new Intent(SearchActivity.this, SuggestionActivity.class));
        SearchActivity.this.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    private void retrySearch(View v) {
        performSearch();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onEqualizerChange(EqualizerEvent equalizerEvent) {
        if (searchAdapter != null) searchAdapter.notifyDataSetChanged();
        EventBus.getDefault().removeStickyEvent(equalizerEvent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful answer to request code 1 with data is used; the first recognition
        // result becomes the query and is stored in history.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && null != data) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            searchInput.setText(Objects.requireNonNull(result).get(0));
            startSearch(true);
        }
    }

    @Override
    public void onBackPressed() {
        if (BaseActivity.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            BaseActivity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if ((ratingDialog != null) && (ratingDialog.isShowing())) {
            ratingDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("StaticFieldLeak")
    class LastSearchTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            //clear last data
            lastSearchItems.clear();
            lastSearchLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                //add items to list
                lastSearchItems.addAll(songDatabase.getLastSearches("12"));

            } catch (Exception e) {
                // A database error is only logged, leaving the list empty so the section stays
                // hidden.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String url) {
            try {
                //update main thread to display data
                LastSearchAdapter adapter = new LastSearchAdapter(lastSearchItems, new SongActionListener() {
                    @Override
                    public void onItemClick(int index) {
                        // Tapping an entry puts its title in the field and searches without
                        // storing it again.
                        searchInput.setText(lastSearchItems.get(index).getTitle());
                        startSearch(false);
                    }

                    @Override
                    public void onListEmpty() {
                        // Not actionable
                    }
                });
                lastSearchView.setAdapter(adapter);
                progressBar.setVisibility(View.GONE);

                if (lastSearchItems.size() != 0) {
                    lastSearchLayout.setVisibility(View.VISIBLE);
                } else {
                    lastSearchLayout.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class RecentSearchTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            recentSearchResults.clear();
            recentSearchLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                recentSearchResults.addAll(songDatabase.getRecentSongs(true, "12"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String url) {
            try {
                recentSearchAdapter = new RecentAdapter(SearchActivity.this, recentSearchResults, new SongActionListener() {
                    @Override
                    public void onItemClick(int index) {
                        // Without a network connection a tap only shows a toast and leaves the
                        // queue untouched.
                        if (mainController.isNetworkAvailable()) {
                            AppState.onlineQueue = true;
                            // The queue is replaced only when it did not already come from this
                            // grid, so tapping another recent song keeps the queue and just moves
                            // the index.
                            if (!AppState.queueKey.equals("recent_s")) {
                                if (!AppState.songs.isEmpty()) {
                                    AppState.songs.clear();
                                }
                                AppState.songs.addAll(recentSearchResults);
                                AppState.queueKey = "recent_s";
                                AppState.queueReplaced = true;
                            }

                            AppState.counter = index;

                            // Playback is handed to showInterstitialThen with the index and the
                            // recent-list title, unlike search results, which start the service
                            // directly.
                            mainController.showInterstitialThen(index, getString(R.string.recent));
                        } else {
                            Toast.makeText(SearchActivity.this,
                                    getResources().getString(R.string.err_internet_not_conn),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onListEmpty() {
                        // Not actionable
                    }
                });
                recentSearchView.setAdapter(recentSearchAdapter);
                progressBar.setVisibility(View.GONE);

                if (recentSearchResults.size() != 0) {
                    recentSearchLayout.setVisibility(View.VISIBLE);
                } else {
                    recentSearchLayout.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
