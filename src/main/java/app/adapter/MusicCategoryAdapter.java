/*
 * Shows music categories with a name, a pluralised recording count and a cover, where a null entry
 * in the list is drawn as a progress row. Row kind, layout and binding all follow the null test
 * for each row, and a search filter over category names swaps the shown list. The progress bar of
 * the most recently created progress row is kept in a field. This lets hideProgress, or the
 * binding of a progress row into a list of one, hide it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinobex.superskazki.R;
import com.prinobex.utils.SongActions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import models.Category;

public class MusicCategoryAdapter extends RecyclerView.Adapter
{

    /**
     * Row kinds from getItemViewType. onCreateViewHolder treats every value except viewTypeItem as
     * a progress row.
     */
    private final int viewTypeItem = 1;
    private final int viewTypeProgress = 0;
    View currentView;
    /**
     * Set by ProgressViewHolder's constructor, so it is null until a progress row has been created
     * and afterwards points at the newest one's bar.
     */
    private ProgressBar progressBar;
    /**
     * The shown list, which the filter swaps, while allItems keeps the constructor's list for
     * searching. Both are the same object until a non-empty query runs.
     */
    private ArrayList<Category> items;
    private ArrayList<Category> allItems;
    private MusicCategoryFilter filter;
    private Context context;
    private SongActions songActions;

    public MusicCategoryAdapter(Context context, ArrayList<Category> items)
    {
        this.context = context;
        this.items = items;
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

        return viewTypeProgress;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == viewTypeItem)
        {
            View currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cat_music, parent, false);
            return new MusicCategoryViewHolder(currentView);
        }
        else
        {
            View currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            return new ProgressViewHolder(currentView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof MusicCategoryViewHolder)
        {
            MusicCategoryViewHolder catHolder = (MusicCategoryViewHolder) holder;
            catHolder.titleView.setText(items.get(position).getName());
            // getCount is a string parsed twice: once to pick the plural form and once as the
            // number inserted into it. For a count of "5" the plural rule for 5 is chosen and 5 is
            // filled in, and a non-numeric count throws NumberFormatException.
            catHolder.subtitleView.setText(
                    context.getResources().getQuantityString
                        (
                        R.plurals.arecordings,
                        Integer.parseInt(items.get(position).getCount()),
                        Integer.parseInt(items.get(position).getCount())
                        )
                    );

            // Chosen on each bind from the current theme.
            int placeholder = songActions.isDarkMode() ? R.drawable.ic_placeholder_catlist_night : R.drawable.ic_placeholder_catlist;

            Glide
                .with(context)
                .load(items.get(position).getCoverUrl())
                .placeholder(placeholder)
                .into(catHolder.coverView);
        }
        else
        {
            // A list of size one whose only row is a progress row holds no categories, so the bar
            // is hidden rather than left spinning.
            if (getItemCount() == 1)
                progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Before any progress row exists, progressBar is null. The resulting NullPointerException is
     * caught and printed, so the call then changes nothing.
     */
    public void hideProgress()
    {
        try
        {
            progressBar.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Created once and reused.
     */
    public Filter getFilter()
    {
        if (filter == null)
            filter = new MusicCategoryFilter();

        return filter;
    }

    public Category getItem(int position)
    {
        return items.get(position);
    }

    class MusicCategoryViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleView;
        TextView subtitleView;
        RoundedImageView coverView;

        MusicCategoryViewHolder(View itemView)
        {
            super(itemView);

            currentView = itemView;

            titleView = itemView.findViewById(R.id.tv_item_catm_title);
            subtitleView = itemView.findViewById(R.id.tv_item_catm_subtitle);
            coverView = itemView.findViewById(R.id.iv_item_catm_cover);
        }
    }

    /**
     * A non-static inner class, so its constructor can store the bar into the adapter's
     * progressBar field.
     */
    private class ProgressViewHolder extends RecyclerView.ViewHolder
    {
        private ProgressViewHolder(View itemView)
        {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    private class MusicCategoryFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            // Lowercasing both sides makes the match case-insensitive: "jazz" matches "Jazz
            // Standards".
            CharSequence filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            //If there's nothing to filter on, return the original data for your list
            if (filterString.toString().length() > 0)
            {
                ArrayList<Category> list = new ArrayList<>();

                // Searches allItems, so a wider query after a narrower one brings back dropped
                // categories.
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
                // An empty query publishes allItems itself, making items and allItems one list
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
            // Runs on the main thread, and the whole list is redrawn.
            items = (ArrayList<Category>) results.values;
            notifyDataSetChanged();
        }
    }
}
