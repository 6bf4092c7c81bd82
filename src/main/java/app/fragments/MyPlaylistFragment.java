/*
 * Lists the user's playlists from the local SongDatabase in a two-column grid, switching to an
 * empty message when there are none. It also lets the user add a playlist through a dialog and
 * filter the grid from a search field in the options menu. The playlists list is created once in
 * onCreateView and handed to PlaylistAdapter; later changes clear and refill that same list,
 * notify the adapter and rerun refreshEmptyState. A tap on a playlist goes to
 * SongActions.showInterstitialThen, and the ItemClickListener given to SongActions then opens
 * SongByMyPlaylistActivity with the playlist at that position.
 */
package app.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PlaylistAdapter;

import com.prinobex.superskazki.R;
import com.prinobex.superskazki.SongByMyPlaylistActivity;
import com.prinobex.utils.SongActions;
import com.prinobex.utils.SongDatabase;

import java.util.ArrayList;

import listeners.ItemClickListener;
import listeners.SongActionListener;
import models.Playlist;

public class MyPlaylistFragment extends Fragment {
    /**
     * Runs the interstitial-then-continue flow for taps; its callback is what opens a playlist.
     */
    private SongActions playbackController;
    /**
     * Passed to playlistAdapter; the add dialog refills it in place with clear and addAll and then
     * notifies the adapter, rather than assigning a new list.
     */
    private ArrayList<Playlist> playlists;
    private int pageNumber = 1;
    private RecyclerView recyclerView;
    private FrameLayout emptyContainer;
    private PlaylistAdapter playlistAdapter;
    private SongDatabase songDatabase;
    private Boolean loadingFlag = false;

    /**
     * Set in onCreateOptionsMenu and read by the query listener, so filtering needs the menu to
     * have been created.
     */
    private SearchView searchView;
    private Boolean secondFlag = false;
    private ProgressDialog progressDialog;
    private Boolean unusedFlag = false;


    public MyPlaylistFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_playlist, container, false);
        // Both the initial list and the list returned after each added playlist come from this
        // database.
        songDatabase = new SongDatabase(getActivity());
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.loading));

        // Position and value come back from SongActions after the interstitial step; the position
        // is looked up in playlistAdapter, so it must index the adapter's current items.
        playbackController = new SongActions(getActivity(), new ItemClickListener() {
            @Override
            public void onClick(int position, String value) {
                Intent intent = new Intent(getActivity(), SongByMyPlaylistActivity.class);
                intent.putExtra("item", playlistAdapter.getItem(position));
                startActivity(intent);
            }
        });
        playlists = new ArrayList<>();
        // Filled before the adapter is built, so the first layout already shows the stored
        // playlists.
        playlists.addAll(songDatabase.getPlaylists(true));
        emptyContainer = (FrameLayout) view.findViewById(R.id.fl_empty);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_myplaylist);
        // Two columns; with 5 playlists the grid shows three rows, the last holding one card.
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(glm);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        playlistAdapter = new PlaylistAdapter(getActivity(), playlists, new SongActionListener() {
            @Override
            public void onItemClick(int position) {
                playbackController.showInterstitialThen(position, "");
            }

            @Override
            public void onListEmpty() {
                // Lets the adapter report that its list became empty so the fragment can switch to
                // the empty message.
                refreshEmptyState();
            }
        }, true);
        recyclerView.setAdapter(playlistAdapter);
        // Run once here so an empty database shows the message on first display.
        refreshEmptyState();
        // Needed for onCreateOptionsMenu to be called, which supplies the add and search items.
        setHasOptionsMenu(true);
        return view;
    }


    /**
     * Chooses between grid and empty message by playlists.size(); on the empty branch the
     * container is cleared before a fresh no-data layout is added, so repeated calls leave exactly
     * one message view.
     */
    private void refreshEmptyState() {
        if (playlists.size() > 0) {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyContainer.removeAllViews();
            View emptyLayout = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_err_nodata, null);
            ((TextView) emptyLayout.findViewById(R.id.tv_empty_msg)).setText(getString(R.string.err_no_playlist_found));
            // The retry and downloads buttons of the shared no-data layout have no use here, so
            // both are hidden.
            emptyLayout.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
            emptyLayout.findViewById(R.id.btn_empty_downloads).setVisibility(View.GONE);
            emptyContainer.addView(emptyLayout);
        }
    }

    private void showAddPlaylistDialog() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_playlist);

        final EditText nameInput = (EditText) dialog.findViewById(R.id.et_dialog_addplay);
        ImageView cancelButton = dialog.findViewById(R.id.iv_addplay_close);
        ((Button) dialog.findViewById(R.id.button_addplay_add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only names are ignored and the dialog stays open; the check
                // trims but the stored name is the raw text, so " Rock " is saved with its spaces.
                if (!nameInput.getText().toString().trim().isEmpty()) {
                    playlists.clear();
                    // addPlaylist returns the full updated list, which replaces the contents
                    // rather than being appended, so existing playlists are not listed twice.
                    playlists.addAll(songDatabase.addPlaylist(nameInput.getText().toString(), true, "0"));
                    Toast.makeText(getActivity(), getString(R.string.playlist_added), Toast.LENGTH_SHORT).show();
                    playlistAdapter.notifyDataSetChanged();
                    // Needed after the first playlist is added, to hide the empty message and show
                    // the grid.
                    refreshEmptyState();
                    dialog.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
        // Called after show(), stretching the dialog to the screen width while its height follows
        // the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // show the keyboard once the dialog is attached
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                nameInput.requestFocus();
                imm.showSoftInput(nameInput, 0);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu so this fragment's menu replaces them rather than
        // adding to them.
        menu.clear();
        inflater.inflate(R.menu.menu_myplaylist, menu);
        // COLLAPSE_ACTION_VIEW lets the search item expand into the field and collapse back to an
        // icon.
        androidx.core.view.MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add_myplaylist) {
            showAddPlaylistDialog();
            // Returning true marks the add item as handled; other items pass to the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This field is created with the fragment, before the adapter exists, which is why onQueryTextChange checks
     * playlistAdapter for null.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            if (playlistAdapter != null) {
                // Filters only while the search field is expanded; changes arriving while it is
                // collapsed to an icon are ignored.
                if (!searchView.isIconified()) {
                    playlistAdapter.getFilter().filter(newText);
                    playlistAdapter.notifyDataSetChanged();
                }
            }
            // Reports every change as handled, including those skipped above.
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submission to the SearchView's default handling.
            return false;
        }
    };

}
