/*
 * Shows the play queue as rows that can be dragged and removed, and keeps AppState.counter, the
 * index of the current song, pointing at the same song while rows move or disappear. The list it
 * holds is the queue being edited, and every reorder or removal also sets AppState.queueChanged. A
 * drag starts from a row's handle through the ItemDragListener. As an
 * ItemTouchHelperCallback.ItemTouchListener, the adapter then reorders the list in onItemMove and
 * highlights the dragged row in onItemSelected and onItemClear. A row tap makes that row current
 * before telling the SongActionListener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinobex.superskazki.PlayerService;
import com.prinobex.superskazki.R;
import com.prinobex.utils.AppState;
import com.prinobex.utils.ItemTouchHelperCallback;
import com.makeramen.roundedimageview.RoundedImageView;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.ArrayList;
import java.util.Collections;

import listeners.ItemDragListener;
import listeners.SongActionListener;

import models.Song;

public class QueueAdapter extends RecyclerView.Adapter<QueueAdapter.QueueViewHolder> implements ItemTouchHelperCallback.ItemTouchListener<QueueAdapter.QueueViewHolder> {

    /**
     * Told to start a drag when a row's handle is pressed.
     */
    final ItemDragListener dragStarter;
    ArrayList<Song> songs;
    Context context;
    SongActionListener listener;

    public QueueAdapter(ArrayList<Song> songs, Context context, SongActionListener listener, ItemDragListener dragStarter) {
        this.dragStarter = dragStarter;
        this.songs = songs;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Example: with counter 3, removing row 1 moves the playing song up to row 2, so counter
     * becomes 2. Removing row 5 leaves counter at 3.
     */
    private void removeSong(int position) {
        this.songs.remove(position);
        notifyItemRemoved(position);
        // keep AppState.counter on the song that is playing
        if (position < AppState.counter) {
            AppState.counter--;
        }
        // mark the queue as modified
        AppState.queueChanged = Boolean.TRUE;
    }

    @Override
    public int getItemCount() {
        return this.songs.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(QueueViewHolder holder, int position) {
        // The counter <= position check keeps an earlier row with the same song id from lighting
        // up. Only the current row, or a later duplicate of it, shows the equalizer.
        if (PlayerService.isPlaying() && AppState.counter <= holder.getAdapterPosition() && AppState.songs.get(AppState.counter).getId().equals(songs.get(position).getId())) {
            holder.equalizerBackground.setVisibility(View.VISIBLE);
            holder.equalizer.setVisibility(View.VISIBLE);
            // Both branches hide the remove button; the check below sets its final visibility.
            holder.removeButton.setVisibility(View.GONE);
            holder.equalizer.animateBars();
        } else {
            holder.equalizerBackground.setVisibility(View.GONE);
            holder.equalizer.setVisibility(View.GONE);
            holder.removeButton.setVisibility(View.GONE);
            holder.equalizer.stopBars();
        }

        // the current song cannot be removed from the queue
        if (AppState.songs.get(AppState.counter).getId().equals(songs.get(position).getId())) {
            holder.removeButton.setVisibility(View.GONE);
        } else {
            holder.removeButton.setVisibility(View.VISIBLE);
        }

        Glide.with(context)
                .load(songs.get(position).getImageUrl())
                .placeholder(R.drawable.placeholder_song).into(holder.cover);


        holder.title.setText(songs.get(position).getTitle());
        holder.subtitle.setText(songs.get(position).getSubtitle());

        holder.rootView.setOnClickListener(v -> {

            try {
                // counter is set to the tapped row before the listener runs, so the listener sees
                // the new current index. A row that is being removed has no position and plays
                // nothing.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                AppState.counter = holder.getAdapterPosition();
                listener.onItemClick(AppState.counter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        });

        holder.removeButton.setOnClickListener(v -> {
            try {
                removeSong(holder.getAdapterPosition());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

        // Pressing the handle starts a drag at once, with no long press. Returning false leaves
        // the touch event unconsumed.
        holder.handle.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dragStarter.onStartDrag(holder);
            }
            return false;
        });
    }

    @Override
    public QueueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_queue, parent, false);
        return new QueueViewHolder(itemView);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

        // Moves the item through a chain of adjacent swaps, so every row in between shifts one
        // step. Moving from 1 to 4 swaps (1,2), (2,3), (3,4), and the rows at old positions 2..4
        // end at 1..3.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(songs, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(songs, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        // keep AppState.counter on the song that is playing
        if (fromPosition == AppState.counter) {
            AppState.counter = toPosition;
        } else if (fromPosition < AppState.counter && toPosition >= AppState.counter) {
            AppState.counter--;
        } else if (fromPosition > AppState.counter && toPosition <= AppState.counter) {
            AppState.counter++;
        }
        AppState.queueChanged = Boolean.TRUE;
    }

    @Override
    public void onItemClear(QueueViewHolder holder) {
        // Undoes the onItemSelected highlight by setting the normal item background again.
        holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.bg_items));
    }

    @Override
    public void onItemSelected(QueueViewHolder holder) {
        // Darkens the row while it is selected for dragging.
        holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.black20_dark));
    }

    /**
     * Holds one queue row's views. rootView is the inflated row itself; it takes the tap and the
     * drag highlight.
     */
    public class QueueViewHolder extends RecyclerView.ViewHolder {

        TextView title, subtitle;
        RoundedImageView cover;
        ImageView handle, removeButton;
        View rootView, equalizerBackground;
        EqualizerView equalizer;
        LinearLayout container;

        public QueueViewHolder(View view) {
            super(view);
            rootView = view;
            title = view.findViewById(R.id.tv_item_queue_title);
            subtitle = view.findViewById(R.id.tv_item_queue_subtitle);
            handle = view.findViewById(R.id.iv_item_queue_handle);
            removeButton = view.findViewById(R.id.iv_item_queue_remove);
            cover = view.findViewById(R.id.iv_item_queue_cover);
            equalizer = view.findViewById(R.id.equalizer_queue);
            equalizerBackground = view.findViewById(R.id.view_queue_eql);
            container = view.findViewById(R.id.ll_item_queue);
        }
    }

}
