/*
 * Lists playlist names in a RecyclerView and reports the position of a tapped row to a
 * SongActionListener. The list passed in is shown as is and is not filtered or changed here, so a
 * reported position indexes that same list.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinobex.superskazki.R;

import java.util.ArrayList;

import listeners.SongActionListener;

import models.Playlist;

public class PlaylistDialogAdapter extends RecyclerView.Adapter<PlaylistDialogAdapter.PlaylistViewHolder> {
    private ArrayList<Playlist> playlists;
    private ArrayList<Playlist> allPlaylists;
    private SongActionListener listener;

    /**
     * Keeps the caller's list reference rather than a copy, so changes the caller makes appear
     * after a notify call.
     */
    public PlaylistDialogAdapter(ArrayList<Playlist> playlists, SongActionListener listener) {
        this.playlists = playlists;
        this.allPlaylists = playlists;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        holder.nameText.setText(playlists.get(position).getName());
        // Only the name text is clickable. The position is read at tap time with
        // getAdapterPosition, so it stays correct after rows change.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions.
        return position;
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_playlist_dialog, parent, false);
        return new PlaylistViewHolder(itemView);
    }

    class PlaylistViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        PlaylistViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.textView_playlist_dialog);
        }
    }
}
