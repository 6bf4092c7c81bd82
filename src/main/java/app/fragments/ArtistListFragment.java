/*
 * Shows a paged, searchable three-column grid of artists fetched from the server, and builds the
 * intent that opens one artist's songs. onCreateView builds the views and calls loadArtists for
 * page 1. Each non-empty page increments pageNumber and is appended to artists, and scrolling near
 * the end asks for the next page through onLoadMore. The flags endReached, loadingMore and
 * reloading are shared by the scroll listener and the task callback: the first two stop useless or
 * overlapping requests, and reloading tells showArtists whether to build the adapter or only
 * refresh it. Failures and empty results go through updateEmptyState, which picks its layout from
 * errorMessage.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AuthorAdapter;

import api.ArtistListTask;

import com.prinobex.superskazki.DownloadActivity;
import com.prinobex.superskazki.R;
import com.prinobex.superskazki.SongByCatActivity;
import com.prinobex.utils.ClickDispatcher;
import com.prinobex.utils.EndlessScrollListener;
import com.prinobex.utils.SongActions;

import listeners.ArtistListCallback;
import listeners.ItemClickListener;

import models.Artist;

import java.util.ArrayList;

public class ArtistListFragment extends Fragment {
   private ArrayList<Artist> artists;
   private String errorMessage;
   private SongActions songActions;
   private AuthorAdapter artistAdapter;
   private RecyclerView artistRecycler;
   private FrameLayout emptyContainer;
   private LinearLayout loadingView;
   /**
    * Page asked for by the next load. It grows only after a page returns artists, so a failed
    * request is repeated for the same page; after pages 1 and 2 both return artists it is 3.
    */
   private int pageNumber = 1;
   /**
    * Set when the server returns an empty page. While it is true onLoadMore asks for nothing; only
    * the retry button clears it.
    */
   private Boolean endReached = false;
   /**
    * Stays false until the first onLoadMore, so showArtists builds the adapter on the initial load
    * and only notifies it for later pages.
    */
   private Boolean reloading = false;
   /**
    * True from onLoadMore until the task reports back or the network check fails, which blocks a
    * second page request while one is running.
    */
   private Boolean loadingMore = false;
   private SearchView artistSearchView;
   private GridLayoutManager gridManager;
   /**
    * Without network it shows the internet error at once. Otherwise it starts ArtistListTask for
    * the current pageNumber, which is passed both in the request built by songActions and as the
    * execute argument.
    */
   private void loadArtists() {
      if (this.songActions.isNetworkAvailable()) {
         (new ArtistListTask(new ArtistListCallback() {
            @Override
            public void onStart() {
               // The full-screen loading view replaces the grid only while no artists are loaded;
               // later pages load while the grid stays visible.
               if (ArtistListFragment.this.artists.size() == 0) {
                  ArtistListFragment.this.artists.clear();
                  ArtistListFragment.this.emptyContainer.setVisibility(View.GONE);
                  ArtistListFragment.this.artistRecycler.setVisibility(View.GONE);
                  ArtistListFragment.this.loadingView.setVisibility(View.VISIBLE);
               }

            }

            @Override
            public void onResult(String success, String verifyStatus, String message, ArrayList<Artist> artistList) {
               // When getActivity() returns null the result is dropped, and no view or string resource is
               // touched.
               if (ArtistListFragment.this.getActivity() != null) {
                  // "1" marks a successful call. Within it, verifyStatus "-1" means access was
                  // refused, and the server message is shown in a dialog without touching the
                  // list.
                  if (success.equals("1")) {
                     if (verifyStatus.equals("-1")) {
                        ArtistListFragment.this.songActions.showErrorDialog(ArtistListFragment.this.getString(R.string.error_unauth_access), message);
                     } else if (artistList.size() != 0) {
                        // Incremented before showing, so the next scroll asks for the following
                        // page.
                        ++ArtistListFragment.this.pageNumber;
                        ArtistListFragment.this.artists.addAll(artistList);
                        ArtistListFragment.this.showArtists();
                     } else {
                        // An empty page ends paging. updateEmptyState then shows the no-data panel
                        // only if no artists were loaded before; otherwise the grid stays.
                        ArtistListFragment.this.endReached = true;
                        ArtistListFragment.this.errorMessage = ArtistListFragment.this.getString(R.string.err_no_artist_found);
                        ArtistListFragment.this.updateEmptyState();
                     }
                  } else {
                     // Any status other than "1" is shown as a server error.
                     ArtistListFragment.this.loadingView.setVisibility(View.GONE);
                     ArtistListFragment.this.errorMessage = ArtistListFragment.this.getString(R.string.err_server);
                     ArtistListFragment.this.updateEmptyState();
                  }

                  // Runs after every branch while an activity is attached, so the spinner hides
                  // and another page may be requested.
                  ArtistListFragment.this.loadingView.setVisibility(View.GONE);
                  ArtistListFragment.this.loadingMore = false;
               }

            }
         }, this.songActions.buildApiRequest("artist_list", this.pageNumber, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null))).execute(String.valueOf(this.pageNumber));
      } else {
         // The no-network path also clears loadingMore, so a later scroll or the retry button can
         // try again.
         this.loadingView.setVisibility(View.GONE);
         this.errorMessage = this.getString(R.string.err_internet_not_conn);
         this.updateEmptyState();
         this.loadingMore = false;
      }

   }

   /**
    * The first load (reloading false) binds a new adapter over artists and refreshes the empty
    * state; later pages only notify the existing adapter, because artists was already extended in
    * place.
    */
   private void showArtists() {
      if (!this.reloading) {
         this.artistAdapter = new AuthorAdapter(this.getActivity(), this.artists);
         this.artistRecycler.setAdapter(this.artistAdapter);
         this.updateEmptyState();
      } else {
         this.artistAdapter.notifyDataSetChanged();
      }

   }

   /**
    * Shows the grid when artists is non-empty; otherwise it swaps in an error panel. Old panels
    * are removed first so repeated failures don't stack views. The layout is chosen by comparing
    * errorMessage with the three string resources it can be set from.
    */
   public void updateEmptyState() {
      if (this.artists.size() > 0) {
         this.artistRecycler.setVisibility(View.VISIBLE);
         this.emptyContainer.setVisibility(View.GONE);
      } else {
         this.artistRecycler.setVisibility(View.GONE);
         this.emptyContainer.setVisibility(View.VISIBLE);
         this.emptyContainer.removeAllViews();
         LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View errorView;
         if (this.errorMessage.equals(this.getString(R.string.err_no_artist_found))) {
            errorView = inflater.inflate(R.layout.layout_err_nodata, null);
         } else if (this.errorMessage.equals(this.getString(R.string.err_internet_not_conn))) {
            errorView = inflater.inflate(R.layout.layout_err_internet, null);
         } else if (this.errorMessage.equals(this.getString(R.string.err_server))) {
            errorView = inflater.inflate(R.layout.layout_err_server, null);
         } else {
            errorView = null;
         }

         TextView messageView = (TextView)errorView.findViewById(R.id.tv_empty_msg);
         messageView.setText(this.errorMessage);
         // Retry clears endReached so an empty result can be asked again, and reloads the
         // unchanged pageNumber.
         errorView.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ArtistListFragment.this.endReached = false;
               ArtistListFragment.this.loadArtists();
            }
         });
         // The second panel button opens DownloadActivity.
         errorView.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent = new Intent(ArtistListFragment.this.getActivity(), DownloadActivity.class);
               ArtistListFragment.this.startActivity(intent);
            }
         });
         this.emptyContainer.addView(errorView);
      }

   }

   SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
      // filters the artist list while the search view is expanded
      @Override
      public boolean onQueryTextChange(String query) {
         if (ArtistListFragment.this.artistAdapter != null && !ArtistListFragment.this.artistSearchView.isIconified()) {
            ArtistListFragment.this.artistAdapter.getFilter().filter(query);
            ArtistListFragment.this.artistAdapter.notifyDataSetChanged();
         }

         return true;
      }

      @Override
      public boolean onQueryTextSubmit(String query) {
         // Returning false leaves submit to the SearchView's default handling; filtering already
         // happens on every text change.
         return false;
      }
   };

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      // Clearing first removes items already in the menu, so only this fragment's search item is
      // shown.
      menu.clear();
      inflater.inflate(R.menu.menu_search, menu);
      MenuItem searchItem = menu.findItem(R.id.menu_search);
      // The action view collapses to an icon until tapped, and its iconified state gates filtering
      // in searchListener.
      androidx.core.view.MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_IF_ROOM
            | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
      this.artistSearchView = (SearchView)menu.findItem(R.id.menu_search).getActionView();
      this.artistSearchView.setOnQueryTextListener(this.searchListener);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_skazki_autor, container, false);
      // Handed to SongActions. It opens SongByCatActivity with "type" set to the artist string and
      // the chosen artist's id and name.
      ItemClickListener artistClickListener = new ItemClickListener() {
         @Override
         public void onClick(int position, String tag) {
            Intent intent = new Intent(ArtistListFragment.this.getActivity(), SongByCatActivity.class);
            intent.putExtra("type", ArtistListFragment.this.getString(R.string.artist));
            // The position is that of the shown (possibly filtered) list, so the adapter resolves it.
            intent.putExtra("id", ArtistListFragment.this.artistAdapter.getItem(position).getId());
            intent.putExtra("name", ArtistListFragment.this.artistAdapter.getItem(position).getName());
            ArtistListFragment.this.startActivity(intent);
         }
      };
      this.songActions = new SongActions(this.getActivity(), artistClickListener);
      this.artists = new ArrayList<>();
      this.emptyContainer = (FrameLayout)view.findViewById(R.id.fl_empty);
      this.loadingView = (LinearLayout)view.findViewById(R.id.linear_layout_load_skazkiautor);
      this.artistRecycler = (RecyclerView)view.findViewById(R.id.rv_skazkiautor);
      // Three columns per row.
      this.gridManager = new GridLayoutManager(this.getActivity(), 3);
      this.gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
         // placeholder items take the whole row
         @Override
         public int getSpanSize(int position) {
            // A placeholder row spans all three columns; every other item takes one, so artists
            // sit three to a row.
            return ArtistListFragment.this.artistAdapter.isPlaceholder(position) ? ArtistListFragment.this.gridManager.getSpanCount() : 1;
         }
      });
      this.artistRecycler.setLayoutManager(this.gridManager);
      this.artistRecycler.setItemAnimator(new DefaultItemAnimator());
      this.artistRecycler.setHasFixedSize(true);
      // Taps detected by ClickDispatcher pass the grid position to
      // songActions.showInterstitialThen.
      this.artistRecycler.addOnItemTouchListener(new ClickDispatcher(this.getActivity(), new ClickDispatcher.OnItemClickListener() {
         @Override
         public void onItemClick(View itemView, int position) {
            ArtistListFragment.this.songActions.showInterstitialThen(position, "");
         }
      }));
      this.artistRecycler.addOnScrollListener(new EndlessScrollListener(this.gridManager) {
         @Override
         public void onLoadMore(int page, int totalItems) {
            // Ignored once paging has ended or while a page is loading; loadingMore is set before
            // posting so that repeated scroll events start only one request.
            if (!ArtistListFragment.this.endReached && !ArtistListFragment.this.loadingMore) {
               ArtistListFragment.this.loadingMore = true;
               (new Handler()).postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     ArtistListFragment.this.reloading = true;
                     ArtistListFragment.this.loadArtists();
                  }
               }, 0L);
            }

         }
      });
      this.loadArtists();
      // Needed for onCreateOptionsMenu to be called, which installs the search field.
      this.setHasOptionsMenu(true);
      return view;
   }
}
