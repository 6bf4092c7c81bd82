/*
 * Shows locally stored songs in a RecyclerView and lets the user filter them by title, start one
 * playing and delete its files. Two list references drive it. songs is what the rows show, and
 * originalSongs is the full list. They point to the same object until a filter publishes a
 * narrower list, and an empty filter makes them the same object again. A row tap reports the
 * song's index in the full list to the SongActionListener. Deletion goes straight through
 * deleteSong or through a confirmation dialog, chosen by a UserPrefs flag. The source string
 * decides how cover images are found and whether the SongDatabase is also updated on delete.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinobex.checkBok.SmoothCheckBox;
import com.prinobex.superskazki.PlayerService;
import com.prinobex.superskazki.R;
import com.prinobex.utils.AppState;
import com.prinobex.utils.UserPrefs;
import com.prinobex.utils.SongActions;
import com.prinobex.utils.SongDatabase;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;
import java.util.ArrayList;

import listeners.SongActionListener;

import models.Song;

import toast.ToastFactory;

public class OfflineSongAdapter extends RecyclerView.Adapter<OfflineSongAdapter.OfflineSongViewHolder> {
    private Context context;
    private SongActions mediaHelper;
    /**
     * Rows currently shown; publishResults replaces this reference whenever a filter runs.
     */
    private ArrayList<Song> songs;
    /**
     * Full list, used for filtering and for the index passed to the listener; it starts as the
     * same object as songs.
     */
    private ArrayList<Song> originalSongs;
    private SongActionListener listener;
    /**
     * Compared against "downloads". That value means image fields are file paths and deleted songs
     * are also removed from downloadDatabase.
     */
    private String source;
    private SongDatabase downloadDatabase;
    private UserPrefs settings;
    /**
     * Created lazily by getFilter and reused afterwards.
     */
    private OfflineSongFilter filter;


    public OfflineSongAdapter(Context context, ArrayList<Song> songs, SongActionListener listener, String source) {
        this.songs = songs;
        this.originalSongs = songs;
        this.context = context;
        this.source = source;
        this.listener = listener;
        mediaHelper = new SongActions(context);
        downloadDatabase = new SongDatabase(context);
        settings = new UserPrefs(context);
    }

    /**
     * Deletes without asking: the database entry (downloads only), the audio and cover files, then
     * the row. If the audio file is already missing, nothing at all happens and the row stays.
     */
    private void deleteSong(int position) {

        File audioFile = new File(songs.get(position).getUrl());
        File coverFile = new File(songs.get(position).getImage());

        if (audioFile.exists()) {
            if (source.equals("downloads")) {
                downloadDatabase.deleteDownload(songs.get(position).getId());
            }
            audioFile.delete();
            coverFile.delete();
            // With no filter active, both names refer to one list, so songs.remove already takes
            // the song out of it. With a filter active, the second remove takes the same Song out
            // of the full list, so it does not come back when the filter is cleared.
            originalSongs.remove(songs.remove(position));
            // Only this row is animated out; later rows shift up by one position.
            notifyItemRemoved(position);
            ToastFactory.normal(context, context.getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
        }

    }

    // Position of the song in the unfiltered list, 0 if not found
    private int indexOfSong(String id) {
        for (int i=0;i<originalSongs.size();i++) {
            if (id.equals(originalSongs.get(i).getId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same deletion steps as deleteSong, behind a confirmation dialog. The files and the position
     * are captured when the dialog opens, so Yes acts on the row that was tapped then.
     */
    private void showDeleteDialog(int position) {
        File audioFile = new File(songs.get(position).getUrl());
        File coverFile = new File(songs.get(position).getImage());
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_del_down);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button btnYes = dialog.findViewById(R.id.btnYesRemove);
        Button btnNo = dialog.findViewById(R.id.btnNoRemove);
        ((TextView) dialog.findViewById(R.id.dd_dialog_message)).setText(songs.get(position).getType().equals("song") ? String.format(context.getString(R.string.sure_delete_mes_song), songs.get(position).getTitle()) : String.format(context.getString(R.string.sure_delete_mes), songs.get(position).getTitle()));
        // If this is ticked when the user confirms, the DdNoShow preference is set to false, and
        // later taps on the menu button call deleteSong directly without the dialog.
        final SmoothCheckBox noShowCheckBox = dialog.findViewById(R.id.dd_dialog_noshow);
        LinearLayout checkboxRow = dialog.findViewById(R.id.dd_dialog_checkbox);
        // Tapping anywhere on the checkbox row toggles the box.
        checkboxRow.setOnClickListener(view -> noShowCheckBox.setChecked(!noShowCheckBox.isChecked(), true));
        btnNo.setOnClickListener(view -> dialog.dismiss());
        btnYes.setOnClickListener(view -> {
            // If the audio file no longer exists, Yes only closes the dialog and leaves the
            // preference unchanged.
            if (audioFile.exists()) {
                if (source.equals("downloads")) {
                    downloadDatabase.deleteDownload(songs.get(position).getId());
                }
                audioFile.delete();
                coverFile.delete();
                originalSongs.remove(songs.remove(position));
                notifyItemRemoved(position);
                ToastFactory.normal(context, context.getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
                if (noShowCheckBox.isChecked()) {
                    settings.setDdNoShow(false);
                }
            }
            dialog.dismiss();
        });
        dialog.show();
    }


    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever rows are removed or the list is
        // filtered.
        return position;
    }

    /**
     * Returns one shared OfflineSongFilter for this adapter, creating it on the first call.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new OfflineSongFilter();
        }
        return filter;
    }

    @Override
    public void onBindViewHolder(OfflineSongViewHolder holder, int position) {
        holder.titleText.setText(songs.get(position).getTitle());
        // For "downloads" the image field is a file path. For any other source it must be a
        // decimal integer that SongActions turns into an album art Uri, or Integer.parseInt throws
        // NumberFormatException.
        Uri uri = source.equals("downloads") ? Uri.fromFile(new File(songs.get(holder.getAdapterPosition()).getImage())) : mediaHelper.albumArtUri(Integer.parseInt(songs.get(holder.getAdapterPosition()).getImage()));
        Glide.with(context)
                .load(uri)
                .placeholder(R.drawable.placeholder_song).into(holder.cover);
        // The equalizer marks the row whose id matches the song at AppState.counter in
        // AppState.songs, and only while PlayerService reports playback. Every other row
        // explicitly stops and hides it, because row views are recycled.
        if (PlayerService.isPlaying() && AppState.songs.get(AppState.counter).getId().equals(songs.get(position).getId())) {
            holder.equalizerBackground.setVisibility(View.VISIBLE);
            holder.equalizer.setVisibility(View.VISIBLE);
            holder.equalizer.animateBars();
        } else {
            holder.equalizerBackground.setVisibility(View.GONE);
            holder.equalizer.setVisibility(View.GONE);
            holder.equalizer.stopBars();
        }
        holder.categoryText.setText(songs.get(position).getCategoryName());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // queueReplaced is true only when the list comes from the downloads source.
                AppState.queueReplaced = source.equals("downloads");
                // The id is looked up in the full list, so a tap in a filtered view still reports
                // the song's place in the whole list. For example, filtered row 0 holding the full
                // list's third song reports 2.
                listener.onItemClick(indexOfSong(songs.get(holder.getAdapterPosition()).getId()));
            }
        });
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ask for confirmation unless the user turned the dialog off
                if (settings.getDdNoShow()) {
                    // The position is read at tap time, not bind time, so rows that shifted after
                    // an earlier deletion still delete the right song.
                    showDeleteDialog(holder.getAdapterPosition());
                } else {
                    deleteSong(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public OfflineSongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_songs, parent, false);
        return new OfflineSongViewHolder(itemView);
    }

    /**
     * Caches a row's views once per inflated layout, so binding does no view lookups.
     */
    class OfflineSongViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, categoryText;
        RelativeLayout container;
        ImageView menuButton;
        ImageView cover;
        View equalizerBackground;
        EqualizerView equalizer;

        OfflineSongViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.ll_off_songlist);
            titleText = itemView.findViewById(R.id.tv_off_songlist_name);
            equalizer = itemView.findViewById(R.id.equalizer_view_off);
            categoryText = itemView.findViewById(R.id.tv_off_songlist_cat);
            cover = itemView.findViewById(R.id.iv_off_songlist);
            menuButton = itemView.findViewById(R.id.iv_off_songlist_option);
            equalizerBackground = itemView.findViewById(R.id.view_off_eql);

        }
    }

    /**
     * The Filter framework runs performFiltering on a worker thread and publishResults on the main
     * thread, so the list swap and the notify happen on the UI thread.
     */
    private class OfflineSongFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is case-insensitive: the query and each title are lower-cased, and a title
            // matches if it contains the query anywhere, e.g. "cat" matches "The Cat's Song".
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            // A non-empty query builds a new list; the full list itself is not changed here.
            if (filterString.toString().length() > 0) {
                ArrayList<Song> filteredItems = new ArrayList<>();
                for (int i=0, l=originalSongs.size();i<l;i++) {
                    Song item = originalSongs.get(i);
                    if (item.getTitle().toLowerCase().contains(filterString)) {
                        filteredItems.add(originalSongs.get(i));
                    }
                }
                results.count = filteredItems.size();
                results.values = filteredItems;
            }else {
                synchronized(this) {
                    // An empty query hands back originalSongs itself, so after publishing, songs
                    // and originalSongs are one object again.
                    results.values = originalSongs;
                    results.count = originalSongs.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the visible list. Later row removals change it and the unfiltered list.
            songs = (ArrayList<Song>) results.values;
            // The whole list is redrawn, since the new rows can differ from the old ones in any
            // way.
            OfflineSongAdapter.this.notifyDataSetChanged();
        }

    }
}
