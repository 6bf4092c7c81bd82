/*
 * Shows recently played songs, setting each row's title and loading its cover through Glide with a
 * placeholder. The adapter reads the passed list directly, so the list's size and contents at bind
 * time decide what shows. Taps are reported to SongActionListener.onItemClick.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.prinobex.superskazki.R;

import java.util.ArrayList;

import listeners.SongActionListener;

import models.Song;

/**
 * Recently played songs, each with its cover and title. A tap passes the row's position to the
 * listener.
 */
public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.RecentViewHolder> {
    private Context context;
    private ArrayList<Song> songs;
    private SongActionListener listener;

    public RecentAdapter(Context context, ArrayList<Song> songs, SongActionListener listener) {
        this.context = context;
        this.songs = songs;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cat_list, parent, false);
        return new RecentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecentViewHolder holder, int position) {
        holder.titleText.setText(songs.get(position).getTitle());
        Glide.with(context)
                .load(songs.get(position).getImageUrl())
                .placeholder(R.drawable.placeholder_song)
                .into(holder.cover);
        // Only the title text is clickable, not the cover. getAdapterPosition is read when the tap
        // happens, so the reported index follows the holder's current place rather than the
        // position it was bound at.
        holder.titleText.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    class RecentViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        RoundedImageView cover;

        RecentViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_catlist_name);
            cover = itemView.findViewById(R.id.iv_cl_cover);
        }
    }
}
