/*
 * Binds category entries to a RecyclerView. Each non-null entry gets a row with a cover and a
 * name, and each null entry gets a progress-bar row. items is what the grid shows and allItems is
 * the unfiltered source. Both start as the same list, and the filter's publishResults swaps items
 * for its result list. The footer's progress bar is stored when its view is created so hideFooter
 * can reach it later.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinobex.superskazki.R;
import com.prinobex.utils.SongActions;

import java.util.ArrayList;

import models.Category;

/**
 * The tale categories grid. A null entry is the footer (loading) row, and the filter works as in
 * the other adapters: it matches names against the full list.
 */
public class CategoryAdapter extends RecyclerView.Adapter
{
    private final int viewTypeItem = 1;
    private final int viewTypeFooter = 0;
    private ArrayList<Category> items;
    private ArrayList<Category> allItems;
    private CategoryFilter filter;
    private Context context;
    private SongActions songActions;
    private ProgressBar footerBar;

    public CategoryAdapter(Context context, ArrayList<Category> items)
    {
        this.context = context;
        this.items = items;
        // Both fields hold the constructor's list, so until a filter runs, changes to that list
        // show in the grid and in later filtering alike.
        this.allItems = items;
        this.songActions = new SongActions(context);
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
            return viewTypeItem;

        return viewTypeFooter;
    }

    @Override
    public long getItemId(int position)
    {
        // The position is the id, so a row's id changes whenever filtering changes the shown list.
        return position;
    }

    public boolean isFooter(int position)
    {
        return items.get(position) == null;
    }

    /**
     * Hides the footer's progress bar, if a footer row has been shown.
     */
    public void hideFooter()
    {
        if (footerBar != null)
            footerBar.setVisibility(View.GONE);
    }

    public Filter getFilter()
    {
        if (filter == null)
            filter = new CategoryFilter();

        return filter;
    }

    /**
     * Reads from the shown, possibly filtered list.
     */
    public Category getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == viewTypeItem)
        {
            View currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_autor, parent, false);
            return new CategoryViewHolder(currentView);
        }
        else
        {
            View currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            // Only the most recently created footer view is kept, so hideFooter hides that one
            // only.
            footerBar = currentView.findViewById(R.id.progressBar);
            return new RecyclerView.ViewHolder(currentView) { };
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Footer holders are plain ViewHolders and fall through with nothing to bind.
        if (holder instanceof CategoryViewHolder)
        {
            CategoryViewHolder catHolder = (CategoryViewHolder) holder;
            catHolder.titleView.setText(items.get(position).getName());

            // The placeholder follows the dark-mode setting and shows while Glide loads the cover.
            int placeholder = songActions.isDarkMode() ? R.drawable.ic_placeholder_skazki_night : R.drawable.ic_placeholder_skazki;

            Glide
                .with(context)
                .load(items.get(position).getCoverUrl())
                .placeholder(placeholder)
                .into(catHolder.coverView);
        }
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleView;
        ImageView coverView;

        CategoryViewHolder(View itemView)
        {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_autor_name);
            coverView = itemView.findViewById(R.id.iv_autor_photo);
        }
    }

    private class CategoryFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            if (filterString.length() > 0)
            {
                ArrayList<Category> list = new ArrayList<>();
                for (Category item : allItems)
                {
                    // The match is a case-insensitive substring test. For example, the query "fox"
                    // keeps "The Fox" but drops "Bear". Null footer entries are skipped, so a
                    // filtered list never has a footer row.
                    if (item != null && item.getName().toLowerCase().contains(filterString))
                        list.add(item);
                }
                results.count = list.size();
                results.values = list;
            }
            else
            {
                // An empty constraint shows the full list again.
                results.values = allItems;
                results.count = allItems.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // items now points at the result list. For an empty query that is allItems itself, so
            // later filters still search the full set.
            items = (ArrayList<Category>) results.values;
            notifyDataSetChanged();
        }
    }
}
