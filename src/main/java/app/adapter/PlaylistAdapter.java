/*
 * Shows playlists as tiles with a title and four cover images, and lets the user open or remove
 * one. useUrls decides how each entry of getCoverIds becomes an image: it is either loaded
 * directly or parsed as a number and turned into an album-art URI by SongActions. A tap on the
 * tile goes to SongActionListener.onItemClick, and the more button opens a dialog. Its confirm
 * button deletes the playlist from SongDatabase, removes it from both the shown and the full list,
 * and calls onListEmpty once the shown list is empty. A title filter swaps the shown list.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.button.MaterialButton;
import com.prinobex.superskazki.R;
import com.prinobex.utils.SongActions;
import com.prinobex.utils.SongDatabase;

import java.util.ArrayList;

import listeners.SongActionListener;

import models.Playlist;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder>
{
    /**
     * items is what is shown and what filter results go into, while allItems is the full list the
     * filter searches. Both begin as the constructor's list.
     */
    private ArrayList<Playlist> items;
    private ArrayList<Playlist> allItems;
    private Context context;
    /**
     * Unboxed by the if in onBindViewHolder, so it must not be null. It is also passed to
     * deletePlaylist.
     */
    private Boolean useUrls;
    /**
     * Computed once from SongActions.calculateColumnWidth(2, 5) and used as each tile's height.
     */
    private int itemWidth = 0;
    /**
     * Overwritten on every bind with the placeholder for the current theme.
     */
    private int itemPlaceholder;
    private PlaylistFilter filter;
    private SongActionListener listener;
    private SongDatabase dataStore;
    private SongActions songActions;

    public PlaylistAdapter(Context context, ArrayList<Playlist> items, SongActionListener listener, Boolean useUrls)
    {
        this.items = items;
        this.allItems = items;
        this.context = context;
        this.useUrls = useUrls;
        this.listener = listener;
        this.dataStore = new SongDatabase(context);
        this.songActions = new SongActions(context);

        this.itemWidth = songActions.calculateColumnWidth(2, 5);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public Filter getFilter()
    {
        if (filter == null)
            filter = new PlaylistFilter();

        return filter;
    }

    public Playlist getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View currentView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_playlist, parent, false);

        return new PlaylistViewHolder(currentView);
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position)
    {

        holder.titleView.setText(items.get(position).getTitle());

        // Set album arts and layout params
        RequestBuilder<Drawable> coverRequest;

        itemPlaceholder = songActions.isDarkMode() ? R.drawable.ic_placeholder_skazki_night : R.drawable.ic_placeholder_skazki;

        // Each playlist needs at least four cover ids, read in reverse: for ids [a, b, c, d],
        // cover1 shows d, cover2 c, cover3 b and cover4 a. Fewer than four throws
        // IndexOutOfBoundsException.
        if (useUrls)
        {
            Glide
                .with(context)
                .load(items.get(position).getCoverIds().get(3))
                .placeholder(itemPlaceholder)
                .into(holder.cover1);

            Glide
                .with(context)
                .load(items.get(position).getCoverIds().get(2))
                .placeholder(itemPlaceholder)
                .into(holder.cover2);

            Glide
                .with(context)
                .load(items.get(position).getCoverIds().get(1))
                .placeholder(itemPlaceholder)
                .into(holder.cover3);

            coverRequest = Glide
                            .with(context)
                            .load(items.get(position).getCoverIds().get(0));
        }
        else
        {
            // Here each id must be an integer string, since Integer.parseInt throws
            // NumberFormatException on anything else.
            Glide
                .with(context)
                .load(songActions.albumArtUri(Integer.parseInt(items.get(position).getCoverIds().get(3))))
                .placeholder(itemPlaceholder)
                .into(holder.cover1);

            Glide
                .with(context)
                .load(songActions.albumArtUri(Integer.parseInt(items.get(position).getCoverIds().get(2))))
                .placeholder(itemPlaceholder)
                .into(holder.cover2);

            Glide
                .with(context)
                .load(songActions.albumArtUri(Integer.parseInt(items.get(position).getCoverIds().get(1))))
                .placeholder(itemPlaceholder)
                .into(holder.cover3);

            coverRequest = Glide
                            .with(context)
                            .load(songActions.albumArtUri(Integer.parseInt(items.get(position).getCoverIds().get(0))));
        }

        // cover4's request comes from either branch and gets its placeholder here.
        coverRequest
                .placeholder(itemPlaceholder)
                .into(holder.cover4);

        // Full width; the height is the width computed in the constructor.
        holder.layoutItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemWidth));


        // Set click listeners
        holder.layoutItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });

        holder.moreButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The position is taken at tap time and fixed for the whole life of the dialog. A
                // row that is being removed has no position and opens no dialog.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;
                showRemoveDialog(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Matches on playlist titles lowercased with the default locale. It scans allItems, so
     * widening a query restores earlier results.
     */
    private class PlaylistFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            CharSequence filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            //If there's nothing to filter on, return the original data for your list
            if (filterString.toString().length() > 0)
            {
                ArrayList<Playlist> list = new ArrayList<>();

                int i = 0;
                int l = allItems.size();
                while (i < l)
                {
                    if (allItems.get(i).getTitle().toLowerCase().contains(filterString))
                        list.add(allItems.get(i));
                    i++;
                }

                results.count = list.size();
                results.values = list;
            }
            else
            {
                // An empty query publishes allItems itself, so items and allItems become one list
                // again.
                synchronized(this)
                {
                    results.values = allItems;
                    results.count = allItems.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // Redraws all rows on the main thread.
            items = (ArrayList<Playlist>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * position indexes items, the shown list, which may be filtered. It is fixed when the dialog
     * opens.
     */
    private void showRemoveDialog(int position)
    {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_remove);
        // Full width, height fitting the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the dialog layout's own background and shape show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        MaterialButton buttonNo = dialog.findViewById(R.id.btnNoRemove);
        MaterialButton buttonYes = dialog.findViewById(R.id.btnYesRemove);

        buttonNo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        buttonYes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The store is updated first, using the id read before the row leaves the list.
                dataStore.deletePlaylist(items.get(position).getId(), useUrls);
                // The row leaves both items and allItems, filtered or not.
                allItems.remove(items.remove(position));
                // notifyItemRemoved animates this one row out and shifts later rows up. Other
                // holders keep their bindings, which is why the clicks read getAdapterPosition.
                notifyItemRemoved(position);
                // Tested on the shown list, so with a filter active onListEmpty fires when the
                // last match is removed even if allItems still holds playlists.
                if (items.size() == 0)
                    listener.onListEmpty();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Holds the title, the more button, the tile layout whose height is set on bind, and the four
     * cover views.
     */
    class PlaylistViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleView;
        ImageView cover1, cover2, cover3, cover4;
        RelativeLayout layoutItem;
        ImageView moreButton;

        PlaylistViewHolder(View itemView)
        {
            super(itemView);

            layoutItem = itemView.findViewById(R.id.rl_myplaylist);
            titleView = itemView.findViewById(R.id.tv_myplaylist);
            moreButton = itemView.findViewById(R.id.iv_more_myplaylist);
            cover1 = itemView.findViewById(R.id.iv_myplaylist1);
            cover2 = itemView.findViewById(R.id.iv_myplaylist2);
            cover3 = itemView.findViewById(R.id.iv_myplaylist3);
            cover4 = itemView.findViewById(R.id.iv_myplaylist4);
        }
    }
}
