/*
 * Lists the downloaded songs of one category that are still on the device and hands a tap on one
 * to playback. onCreateView reads the "type" argument into category and runs LoadFilesTask: it
 * clears the list on the main thread, matches database records to files in the app's temp folder
 * in the background, then binds OfflineSongAdapter. A tap copies this list into the shared
 * AppState queue when a different queue is active, records the position and passes control to
 * songActions. While started, the fragment is registered with EventBus and redraws its rows on
 * equalizer events.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OfflineSongAdapter;

import com.prinobex.superskazki.PlayerService;
import com.prinobex.superskazki.R;
import com.prinobex.utils.AppState;
import org.greenrobot.eventbus.EventBus;
import com.prinobex.utils.SongActions;
import com.prinobex.utils.SongDatabase;

import listeners.ItemClickListener;
import listeners.SongActionListener;

import models.EqualizerEvent;
import models.Song;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;

public class SongListFragment extends Fragment {
   private ArrayList<Song> songs;
   private SongActions songActions;
   private OfflineSongAdapter songAdapter;
   private RecyclerView songRecycler;
   private FrameLayout emptyContainer;
   private LinearLayout loadingView;
   /**
    * Text for the empty panel, set by category in updateEmptyState.
    */
   private String emptyMessage = "";
   private SearchView searchView;
   /**
    * This key is written to AppState.queueKey. It stays "download" when the category is none of
    * the three known ones.
    */
   private String downloadKind = "download";
   /**
    * The "type" argument: "skazki", "music" or "all".
    */
   private String category = "";
   private SongDatabase downloadStore;
   SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
      // filters the song list while the search view is expanded
      @Override
      public boolean onQueryTextChange(String query) {
         if (SongListFragment.this.songAdapter != null && !SongListFragment.this.searchView.isIconified()) {
            SongListFragment.this.songAdapter.getFilter().filter(query);
            SongListFragment.this.songAdapter.notifyDataSetChanged();
         }

         return true;
      }

      @Override
      public boolean onQueryTextSubmit(String query) {
         return false;
      }
   };

   class LoadFilesTask extends AsyncTask<String, String, String> {
      @Override
      protected void onPreExecute() {
         // Runs on the main thread before the background work, so the list starts empty and only
         // the loading view is visible.
         SongListFragment.this.songs.clear();
         SongListFragment.this.emptyContainer.setVisibility(View.GONE);
         SongListFragment.this.songRecycler.setVisibility(View.GONE);
         SongListFragment.this.loadingView.setVisibility(View.VISIBLE);
         super.onPreExecute();
      }

      @Override
      protected String doInBackground(String... params) {
         // The scan runs off the main thread and fills songs directly; views are touched only in
         // onPostExecute.
         SongListFragment.this.loadFilesFromStorage();
         return null;
      }

      @Override
      protected void onPostExecute(String result) {
         // Binding is skipped when getActivity() returns null.
         if (SongListFragment.this.getActivity() != null) {
            SongListFragment.this.setupAdapter();
            SongListFragment.this.loadingView.setVisibility(View.GONE);
         }

      }
   }

   /**
    * Maps category to the database type and to downloadKind; for example "music" gives
    * "downmusic". Songs are kept only if a matching file exists in <external files
    * dir>/<app_name_translit>/temp, in the order listFiles returns them. A missing folder yields
    * no songs. Any exception is printed, and songs keeps what was added before it.
    */
   private void loadFilesFromStorage() {
      try {
         String songType;
         switch(this.category) {
         case "skazki":
            songType = "skazki";
            this.downloadKind = "downskazki";
            break;
         case "music":
            songType = "music";
            this.downloadKind = "downmusic";
            break;
         case "all":
            songType = "all";
            this.downloadKind = "downall";
            break;
         default:
            // An unknown category queries with a null type and leaves downloadKind at "download".
            songType = null;
         }

         ArrayList<Song> downloaded = this.downloadStore.getDownloadedSongs(songType);
         File tempDir = new File(this.getActivity().getExternalFilesDir("").getAbsolutePath() + File.separator + this.getString(R.string.app_name_translit) + File.separator + "temp");
         File[] files = tempDir.listFiles();
         if (files != null) {
            for(File file : files) {
               // keep the stored song whose file is <tempId>.mp3
               for(int j = 0; j < downloaded.size(); ++j) {
                  // Downloads are saved as <tempId>.mp3, so the file name must equal it exactly.
                  // The first record in the downloaded list wins.
                  if ((new File(file.getAbsolutePath())).getName().equals(downloaded.get(j).getTempId() + ".mp3")) {
                     Song song = downloaded.get(j);
                     song.setLocalPath(file.getAbsolutePath());
                     this.songs.add(song);
                     break;
                  }
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Binds the adapter over songs and then shows either the list or the empty panel.
    */
   private void setupAdapter() {
      this.songAdapter = new OfflineSongAdapter(this.getActivity(), this.songs, new SongActionListener() {
         @Override
         public void onListEmpty() {
         }

         @Override
         public void onItemClick(int position) {
            // A tap always marks the queue as not online.
            AppState.onlineQueue = false;
            // The shared queue is replaced only when a different list is loaded. Tapping in
            // "music" while queueKey is "downskazki" copies these songs and sets the key to
            // "downmusic"; a second tap in the same tab only updates counter.
            if (!AppState.queueKey.equals(SongListFragment.this.downloadKind)) {
               AppState.songs.clear();
               AppState.songs.addAll(SongListFragment.this.songs);
               AppState.queueKey = SongListFragment.this.downloadKind;
               AppState.queueReplaced = true;
            }

            // Playback position in AppState.songs, which matches the tapped position only because
            // the queue holds this same list.
            AppState.counter = position;
            SongListFragment.this.songActions.showInterstitialThen(position, "");
         }
      }, "downloads");
      this.songRecycler.setAdapter(this.songAdapter);
      this.updateEmptyState();
   }

   @Override
   public void onStart() {
      super.onStart();
      // Registration is paired with onStop, so equalizer events arrive only while the fragment is
      // started.
      EventBus.getDefault().register(this);
   }

   @Override
   public void onStop() {
      EventBus.getDefault().unregister(this);
      super.onStop();
   }

   /**
    * With no songs it inflates the no-data layout, sets the download icon and a message for the
    * category, and hides both buttons, which have no use for local files.
    */
   public void updateEmptyState() {
      if (this.songs.size() > 0) {
         this.songRecycler.setVisibility(View.VISIBLE);
         this.emptyContainer.setVisibility(View.GONE);
      } else {
         this.songRecycler.setVisibility(View.GONE);
         this.emptyContainer.setVisibility(View.VISIBLE);
         this.emptyContainer.removeAllViews();
         LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View emptyView = inflater.inflate(R.layout.layout_err_nodata, null);
         TextView messageView = (TextView)emptyView.findViewById(R.id.tv_empty_msg);
         ImageView iconView = (ImageView)emptyView.findViewById(R.id.iv_empty);
         iconView.setImageResource(R.drawable.ic_nodata_down);

         // An unknown category keeps the previous emptyMessage, which starts as "".
         switch(this.category) {
         case "skazki":
            this.emptyMessage = "Вы пока не сохранили ни одной сказки";
            break;
         case "all":
            this.emptyMessage = "Вы пока ничего не сохраняли";
            break;
         case "music":
            this.emptyMessage = "Вы пока не сохранили ни одной песни";
         }

         messageView.setText(this.emptyMessage);
         emptyView.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
         emptyView.findViewById(R.id.btn_empty_downloads).setVisibility(View.GONE);
         this.emptyContainer.addView(emptyView);
      }

   }

   /**
    * Sticky, so an event posted while the fragment was stopped is delivered on registration; it is
    * removed afterwards so it is handled only once.
    */
   @Subscribe(
      sticky = true,
      threadMode = ThreadMode.MAIN
   )
   public void onEqualizerChange(EqualizerEvent event) {
      if (this.songAdapter != null) {
         this.songAdapter.notifyDataSetChanged();
      }

      EventBus.getDefault().removeStickyEvent(event);
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      menu.clear();
      inflater.inflate(R.menu.menu_search, menu);
      MenuItem searchItem = menu.findItem(R.id.menu_search);
      androidx.core.view.MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_IF_ROOM
            | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
      this.searchView = (SearchView)menu.findItem(R.id.menu_search).getActionView();
      this.searchView.setOnQueryTextListener(this.searchListener);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.activity_song_by_cat, container, false);
      this.downloadStore = new SongDatabase(this.getActivity());
      // Handed to SongActions; it sends action.ACTION_PLAY to PlayerService.
      ItemClickListener playListener = new ItemClickListener() {
         @Override
         public void onClick(int position, String tag) {
            Intent intent = new Intent(SongListFragment.this.getActivity(), PlayerService.class);
            intent.setAction("action.ACTION_PLAY");
            SongListFragment.this.getActivity().startService(intent);
         }
      };
      this.songActions = new SongActions(this.getActivity(), playListener);
      this.songs = new ArrayList<>();
      // Read before the task starts, because loadFilesFromStorage and updateEmptyState both branch
      // on category.
      this.category = this.getArguments().getString("type");
      this.loadingView = (LinearLayout)view.findViewById(R.id.linear_layout_load_by_cat);
      this.emptyContainer = (FrameLayout)view.findViewById(R.id.fl_empty);
      this.songRecycler = (RecyclerView)view.findViewById(R.id.rv_song_by_cat);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
      this.songRecycler.setLayoutManager(layoutManager);
      this.songRecycler.setItemAnimator(new DefaultItemAnimator());
      this.songRecycler.setHasFixedSize(true);
      (new LoadFilesTask()).execute();
      this.setHasOptionsMenu(true);
      return view;
   }
}
