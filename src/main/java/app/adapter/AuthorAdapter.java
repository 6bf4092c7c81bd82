/*
 * Shows a list of artists in a RecyclerView, where a null entry stands for a loading row drawn as
 * a progress bar instead of an artist card. getItemViewType picks the row kind from whether the
 * entry is null, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only
 * artist rows with a name and a photo loaded by Glide. Two list fields share state: items is what
 * is shown and allItems is what the filter searches, and both start as the list passed in.
 * AuthorFilter swaps items for its result and redraws every row.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prinobex.superskazki.R;
import com.prinobex.utils.SongActions;

import java.util.ArrayList;

import models.Artist;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class AuthorAdapter extends RecyclerView.Adapter
{
    /**
     * Row kinds returned by getItemViewType. onCreateViewHolder only tests for viewTypeAuthor, so
     * any other value gets a progress row.
     */
    private final int viewTypeAuthor = 1;
    private final int viewTypeProgress = 0;
    /**
     * The shown list, which the filter replaces, while allItems keeps the constructor's list. Both
     * fields hold that same list object until a non-empty query runs, so changes the caller makes
     * to it show in both.
     */
    private ArrayList<Artist> items;
    private ArrayList<Artist> allItems;
    private AuthorFilter filter;
    private Context context;
    private int loadOffset = 0;

    public AuthorAdapter(Context context, ArrayList<Artist> items)
    {
        this.context = context;
        this.items = items;
        this.allItems = items;

        new SongActions(context);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        if (items.get(position) != null)
            return viewTypeAuthor;
        else
            return viewTypeProgress;
    }

    /**
     * The id is the position in the shown list, so the same artist gets a different id once
     * filtering moves it.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Uses the same null test as getItemViewType and is true for a loading row.
     */
    public boolean isPlaceholder(int position)
    {
        return items.get(position) == null;
    }

    /**
     * Reads from the shown, possibly filtered list.
     */
    public Artist getItem(int position)
    {
        return items.get(position);
    }

    /**
     * Built on the first call and reused afterwards.
     */
    public Filter getFilter()
    {
        if (filter == null)
            filter = new AuthorFilter();

        return filter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Progress rows have nothing to bind, so only artist holders are filled.
        if (holder instanceof AuthorViewHolder)
        {

            AuthorViewHolder authorHolder = (AuthorViewHolder) holder;
            authorHolder.titleView.setText(items.get(position).getName());

            // Two requests are built: one for the full photo, and one for the thumbnail with
            // BlurTransformation(30, 1). The thumbnail request is handed to the photo request
            // before the result goes into photoView.
            RequestBuilder<Drawable> requestBuilder = Glide
                    .with(context)
                    .load(items.get(position).getPhotoUrl())
                    .placeholder(R.drawable.placeholder_artist);

            // Glide shows the placeholder first, then the blurred thumbnail, and the full photo
            // replaces it when it arrives. A thumbnail that finishes after the photo is not shown.
            requestBuilder.thumbnail(Glide
                    .with(context)
                    .load(items.get(position).getThumbUrl())
                    .transform(new BlurTransformation(30, 1)))
                    .into(authorHolder.photoView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == viewTypeAuthor)
        {
            View currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_autor, parent, false);
            return new AuthorViewHolder(currentView);
        }
        else
        {
            View currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            return new ProgressViewHolder(currentView);
        }
    }

    class AuthorViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleView;
        ImageView photoView;
        LinearLayout layoutItem;

        AuthorViewHolder(View itemView)
        {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_autor_name);
            photoView = itemView.findViewById(R.id.iv_autor_photo);
            layoutItem = itemView.findViewById(R.id.linear_layout_item_autor);
        }
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder
    {
        private ProgressBar progressBar;

        private ProgressViewHolder(View itemView)
        {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * android.widget.Filter runs performFiltering on a worker thread and publishResults on the
     * main thread, so only publishResults assigns items and notifies the adapter.
     */
    private class AuthorFilter extends Filter
    {
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint)
        {
            // Both the query and each name are lowercased with the default locale, so matching
            // ignores case: the query "AND" matches the name "Hans Andersen".
            CharSequence filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            //If there's nothing to filter on, return the original data for your list
            if (filterString.toString().length() > 0)
            {
                ArrayList<Artist> list = new ArrayList<>();

                // Scans allItems rather than items, so widening a query after narrowing it brings
                // back artists dropped earlier.
                int i = 0;
                int l = allItems.size();
                while (i < l)
                {
                    if (allItems.get(i).getName().toLowerCase().contains(filterString))
                        list.add(allItems.get(i));
                    i++;
                }

                results.count = list.size();
                results.values = list;
            }
            else
            {
                // An empty query returns allItems itself, so after publishing, items and allItems
                // are again the same list object.
                synchronized(this)
                {
                    results.values = allItems;
                    results.count = allItems.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results)
        {
            // The whole list is redrawn because no per-row change set is computed.
            items = (ArrayList<Artist>) results.values;
            notifyDataSetChanged();
        }
    }
}
