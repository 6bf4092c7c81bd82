/*
 * Shows story categories in a three-column grid that loads one page at a time from the "catlist"
 * API request and appends each page to a single list. loadCategories starts a CategoryListTask
 * whose callback either appends a batch and refreshes the grid, or records an error string that
 * showEmptyState turns into one of three error layouts. An EndlessScrollListener asks for the next
 * page near the end of the list, and the loadingFlag, page, endReached and refreshing fields
 * coordinate these calls so only one request runs at a time. A toolbar SearchView filters the
 * adapter, and tapping a cell goes through SongActions before opening the category's song list.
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

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.CategoryListTask;
import app.adapter.CategoryAdapter;
import listeners.CategoriesCallback;
import listeners.ItemClickListener;
import com.prinobex.superskazki.DownloadActivity;
import com.prinobex.superskazki.R;
import com.prinobex.superskazki.SongByCatActivity;
import com.prinobex.utils.ClickDispatcher;
import com.prinobex.utils.EndlessScrollListener;
import com.prinobex.utils.SongActions;
import models.Category;

import java.util.ArrayList;

public class CategoryListFragment extends Fragment {
    //Views
    private LinearLayout loadingView;
    private FrameLayout emptyContainer;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private SearchView searchView;

    private String errorMessage;
    private CategoryAdapter adapter;
    private ArrayList<Category> categories;
    private SongActions songActions;
    /**
     * Set before a scroll-triggered load and cleared when a response arrives, so a second
     * onLoadMore cannot start an overlapping request.
     */
    private Boolean loadingFlag = false;
    /**
     * Next page number to request; starts at 1 and goes up by one only after a non-empty batch
     * arrives.
     */
    private int page = 1;
    /**
     * Set when the server returns an empty batch; onLoadMore then stops requesting and hides the
     * footer instead.
     */
    private Boolean endReached = false;
    /**
     * False until the first scroll-triggered load; decides whether showCategories builds a new
     * adapter or only notifies the existing one.
     */
    private Boolean refreshing = false;

    public CategoryListFragment() {
        // Required empty public constructor
    }

    /**
     * Without a network connection the request is skipped and the "no internet" empty state is
     * shown at once; otherwise the current page number goes both into the request built by
     * SongActions and into execute.
     */
    private void loadCategories() {
        if (songActions.isNetworkAvailable()){
            CategoryListTask categoryListTask = new CategoryListTask(new CategoriesCallback() {
                @Override
                public void onStart() {
                    // The full-screen loading view replaces the list only for the first load;
                    // later pages keep the grid visible.
                    if (categories.size() == 0) {
                        categories.clear();
                        emptyContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String res, String errorCode, String error_msg,
                              ArrayList<Category> addCategories) {
                    // The response is used only while the fragment is still attached, because
                    // getString and the dialog need an activity.
                    if (getActivity() != null) {
                        // res "1" means the server answered; errorCode "-1" within that shows the
                        // unauthorized-access dialog instead of data.
                        if (res.equals("1")) {
                            if (errorCode.equals("-1")) {
                                songActions.showErrorDialog(getString(R.string.error_unauth_access),
                                        error_msg);
                            } else {
                                // A non-empty batch advances page, for example from 1 to 2, so the
                                // next request fetches the following page.
                                if(addCategories.size() != 0){
                                    page++;
                                    categories.addAll(addCategories);
                                    showCategories();
                                } else {
                                    // An empty batch marks the end; if earlier pages were loaded,
                                    // showEmptyState just keeps the grid visible, and only an
                                    // empty list shows the "no categories" layout.
                                    endReached = true;
                                    loadingView.setVisibility(View.GONE);
                                    errorMessage = getString(R.string.err_no_cat_found);
                                    showEmptyState();
                                }

                            }
                        } else {
                            loadingView.setVisibility(View.GONE);
                            errorMessage = getString(R.string.err_server);
                            showEmptyState();
                        }
                        // Runs after every attached response, whether it succeeded or failed, so
                        // the spinner is hidden and the next page may be requested.
                        loadingView.setVisibility(View.GONE);
                        loadingFlag = false;
                    }
                }
            },
            songActions.buildApiRequest("catlist", page, "", "", "", "", "",
                    "", "", "skazki", "", "", "", "",
                    "", "", "", "", "", "", "", null));
            categoryListTask.execute(String.valueOf(page));
        }
        else
        {
            loadingView.setVisibility(View.GONE);
            errorMessage = getString(R.string.err_internet_not_conn);
            showEmptyState();
            loadingFlag = false;
        }

    }

    /**
     * The first batch creates the adapter and attaches it to the grid; scroll-triggered batches
     * only notify it, because the adapter holds the same categories list that was just appended
     * to.
     */
    private void showCategories() {
        if (!refreshing) {
            adapter = new CategoryAdapter(getActivity(), categories);
            recyclerView.setAdapter(adapter);
            showEmptyState();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With data the grid is shown; with none, the errorMessage text picks the matching error
     * layout, so errorMessage must already equal one of the three handled strings.
     */
    public void showEmptyState() {
        //CHeck the data first
        if (categories.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Clears any earlier error layout so repeated failures do not stack views in the
            // container.
            emptyContainer.removeAllViews();
            LayoutInflater emptyInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View emptyLayout = null;
            if (errorMessage.equals(getString(R.string.err_no_cat_found))) {
                emptyLayout = emptyInflater.inflate(
                        R.layout.layout_err_nodata, null);
            } else if (errorMessage
                    .equals(getString(R.string.err_internet_not_conn))) {
                emptyLayout = emptyInflater.inflate(
                        R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                emptyLayout = emptyInflater.inflate(
                        R.layout.layout_err_server, null);

            }
            // Each of the three error layouts must contain the message text view and both buttons
            // used below.
            TextView emptyView = emptyLayout.findViewById(R.id.tv_empty_msg);
            emptyView.setText(errorMessage);
            emptyLayout.findViewById(R.id.btn_empty_try).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry clears the end marker and requests the current page again,
                            // since page only advances on success.
                            endReached = false;
                            loadCategories();
                        }
                    });
            emptyLayout.findViewById(R.id.btn_empty_downloads)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(),
                                    DownloadActivity.class);
                            startActivity(intent);
                        }
                    });
            emptyContainer.addView(emptyLayout);
        }

    }

    /**
     * Filtering runs only while the search view is expanded; onQueryTextSubmit returns false so
     * the SearchView keeps its default submit handling.
     */
    SearchView.OnQueryTextListener queryListener;
    {
        queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                if (adapter != null) {
                    if(!searchView.isIconified()) {
                        adapter.getFilter().filter(s);
                        adapter.notifyDataSetChanged();
                    }
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears menu items added elsewhere so only this fragment's search item is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search),
                MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_skazki_cat, container, false);
        // SongActions calls back with a grid position, which is looked up in the adapter to send
        // the category id and name to SongByCatActivity.
        songActions = new SongActions(getActivity(), new ItemClickListener() {
            @Override
            public void onClick(int position, String type) {
                Intent intent = new Intent(getActivity(), SongByCatActivity.class);
                intent.putExtra("type", getString(R.string.categories));
                intent.putExtra("id", adapter.getItem(position).getId());
                intent.putExtra("name", adapter.getItem(position).getName());
                startActivity(intent);
            }
        });
        categories = new ArrayList<>();

        loadingView = view.findViewById(R.id.linear_layout_load_skazkicat);
        emptyContainer = view.findViewById(R.id.fl_empty);
        recyclerView = view.findViewById(R.id.rv_cat);
        layoutManager = new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false);
        // The footer item spans the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // The footer fills all three columns, and every other cell takes one; this assumes
                // the adapter exists before the grid asks for span sizes.
                return adapter.isFooter(i) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new ClickDispatcher(getActivity(),
                new ClickDispatcher.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tapped cell goes through showInterstitialThen rather than opening the activity
                // directly.
                songActions.showInterstitialThen(position, "");
            }
        }));
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int lastVisibleItemPosition, int totalItemCount) {
                if (!endReached) {
                    if (!loadingFlag) {
                        loadingFlag = true;
                        // A zero delay still queues the load on the main looper, so it runs after
                        // the current scroll callback returns instead of inside it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshing = true;
                                loadCategories();
                            }
                        }, 0);
                    }
                } else {
                    adapter.hideFooter();
                }
            }
        });
        // The first page is requested as soon as the views and listeners are ready.
        loadCategories();
        setHasOptionsMenu(true);
        return view;
    }
}
