/*
 * Shows a server-fetched, paged list of categories in a RecyclerView, swapping between a
 * full-screen loading panel, the list and an error panel. onCreateView wires the row-click and
 * scroll listeners and then calls loadCategories for page 1. Each successful reply is appended to
 * the shared categories list and increments page. setupAdapter then either builds the adapter, on
 * the first page, or just notifies it, when a scroll load set reloading. The loading and allLoaded
 * flags stop overlapping or pointless scroll loads, and the toolbar search view filters the
 * adapter as text is typed.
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
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.CategoryListTask;

import app.adapter.MusicCategoryAdapter;

import com.prinobex.superskazki.DownloadActivity;
import com.prinobex.superskazki.R;
import com.prinobex.superskazki.SongByCatActivity;
import com.prinobex.utils.ClickDispatcher;
import com.prinobex.utils.EndlessScrollListener;
import com.prinobex.utils.SongActions;

import java.util.ArrayList;

import listeners.CategoriesCallback;
import listeners.ItemClickListener;

import models.Category;

import okhttp3.RequestBody;

public class CategoryFragment extends Fragment {

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public CategoryFragment() {
    }

    private RecyclerView recyclerView;
    private MusicCategoryAdapter adapter;
    private ArrayList<Category> categories;
    private LinearLayout loadingLayout;
    private FrameLayout emptyLayout;
    private String errorMessage;
    private SongActions songActions;
    /**
     * Next page number to request; it starts at 1 and grows only after a non-empty page arrives.
     */
    private int page = 1;
    /**
     * loading blocks a second scroll load while one is running, and allLoaded is set once the
     * server returns an empty page. Once reloading is true, setupAdapter notifies the existing
     * adapter instead of creating one.
     */
    private Boolean loading = false, allLoaded = false, reloading = false;
    private SearchView searchView;

    /**
     * Clears allLoaded so paging can resume, then requests whatever page is next; page itself is
     * not reset.
     */
    private void retryLoad(View view) {
        allLoaded = false;
        loadCategories();
    }

    private void openDownloads(View view) {
        Intent intent = new Intent(getActivity(), DownloadActivity.class);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cat_music, container, false);
        // The listener opens SongByCatActivity for the category at the given position, passing its
        // id and name plus fixed type and songtype extras. It reads through adapter, so it depends
        // on the adapter having been built.
        songActions = new SongActions(getActivity(), new ItemClickListener() {
            @Override
            public void onClick(int position, String type) {
                Intent intent = new Intent(getActivity(), SongByCatActivity.class);
                intent.putExtra("type", getString(R.string.categories));
                intent.putExtra("id", adapter.getItem(position).getId());
                intent.putExtra("name", adapter.getItem(position).getName());
                intent.putExtra("songtype", "song");
                startActivity(intent);
            }
        });
        categories = new ArrayList<>();

        loadingLayout = view.findViewById(R.id.ll_load_musiccat);
        emptyLayout = view.findViewById(R.id.fl_empty);
        recyclerView = view.findViewById(R.id.rv_cat);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        // Row taps go to songActions.showInterstitialThen with the tapped position and an empty
        // second argument.
        recyclerView.addOnItemTouchListener(new ClickDispatcher(getActivity(), new ClickDispatcher.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                songActions.showInterstitialThen(position, "");
            }
        }));
        // The listener's own page argument is ignored; requests always use this fragment's page
        // field.
        recyclerView.addOnScrollListener(new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!allLoaded) {
                    if (!loading) {
                        loading = true;
                        // A zero-delay post defers loadCategories to a later main-thread message
                        // instead of running it inside the scroll callback; Handler() binds to the
                        // current thread's looper.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reloading = true;
                                loadCategories();
                            }
                        }, 0);
                    }
                } else {
                    // After the last page, further scroll-ends only hide the adapter's progress
                    // row.
                    adapter.hideProgress();
                }
            }
        });
        loadCategories();
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * When the network is available, builds a "catlist" request for the current page and runs
     * CategoryListTask, whose callback updates the list. Otherwise it shows the no-internet panel
     * and clears loading.
     */
    private void loadCategories() {
        if (songActions.isNetworkAvailable()) {
            CategoriesCallback callback = new CategoriesCallback() {
                @Override
                public void onStart() {
                    // Only the first load, with nothing shown yet, swaps to the full-screen
                    // loading panel; later pages keep the list visible.
                    if (categories.size() == 0) {
                        categories.clear();
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String status, String errcode, String errmsg, ArrayList<Category> categories) {
                    // The reply is ignored when getActivity() returns null, so no views or string resources
                    // are touched then.
                    if (getActivity() != null) {
                        // Any status other than "1" shows the server error panel. With status "1",
                        // errcode "-1" only shows the unauthorized dialog and leaves the list and
                        // page alone. For example, any other errcode with 20 categories on page 1
                        // appends 20, sets page to 2 and builds the adapter.
                        if (status.equals("1")) {
                            if (errcode.equals("-1")) {
                                songActions.showErrorDialog(getString(R.string.error_unauth_access), errmsg);
                            } else if (categories.size() != 0) {
                                page += 1;
                                // The callback parameter shadows the field, so
                                // CategoryFragment.this is needed to reach the fragment's list.
                                CategoryFragment.this.categories.addAll(categories);
                                setupAdapter();
                            } else {
                                // An empty page ends paging. updateEmptyState shows the no-data
                                // panel only if no categories were loaded earlier, so otherwise
                                // the list stays on screen.
                                allLoaded = true;
                                errorMessage = getString(R.string.err_no_cat_found);
                                updateEmptyState();
                            }
                        } else {
                            errorMessage = getString(R.string.err_server);
                            updateEmptyState();
                        }
                        // Reached on every outcome inside the activity check, so the loading panel
                        // is hidden and loading is cleared after each reply.
                        loadingLayout.setVisibility(View.GONE);
                        loading = false;
                    }
                }
            };
            // Only the action name, the page and "song" are set here; the page also goes to
            // execute as a string.
            RequestBody request = songActions.buildApiRequest("catlist", page, "", "", "", "", "", "", "", "song", "", "", "", "", "", "", "", "", "", "",
                    "", null);
            CategoryListTask task = new CategoryListTask(callback, request);
            task.execute(String.valueOf(page));
        } else {
            loadingLayout.setVisibility(View.GONE);
            errorMessage = getString(R.string.err_internet_not_conn);
            updateEmptyState();
            loading = false;
        }
    }

    /**
     * The first successful page creates the adapter over the fragment's categories list and then
     * updates visibility. Later pages loaded by scrolling only call notifyDataSetChanged.
     */
    private void setupAdapter() {
        if (!reloading) {
            adapter = new MusicCategoryAdapter(getActivity(), categories);
            recyclerView.setAdapter(adapter);
            updateEmptyState();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With items, it shows the list. Without items, it replaces any earlier error view with a
     * layout chosen by matching errorMessage against three string resources, sets the message and
     * wires the retry and downloads buttons.
     */
    public void updateEmptyState() {
        if (categories.size() > 0) {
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
            if (errorMessage.equals(getString(R.string.err_no_cat_found))) {
                view = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                view = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                view = inflater.inflate(R.layout.layout_err_server, null);
            }
            ((TextView) view.findViewById(R.id.tv_empty_msg)).setText(errorMessage);
            view.findViewById(R.id.btn_empty_try).setOnClickListener(v -> retryLoad(v));
            view.findViewById(R.id.btn_empty_downloads).setOnClickListener(v -> openDownloads(v));
            emptyLayout.addView(view);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by others, so only the search menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        // The collapse flag lets the search field fold back into its toolbar icon.
        androidx.core.view.MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
    }

    /**
     * Filters the adapter on each text change, but only while the search view is expanded and an
     * adapter exists. Returning false on submit leaves submission to the SearchView's default
     * handling.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextChange(String query) {
            if (adapter != null) {
                if (!searchView.isIconified()) {
                    adapter.getFilter().filter(query);
                    adapter.notifyDataSetChanged();
                }
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }
    };

}
