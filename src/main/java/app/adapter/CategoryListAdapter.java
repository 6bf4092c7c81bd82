/*
 * Shows categories as rows with a name and a cover image, and reports a tap on the name to
 * CategoryPickListener as the row's current adapter position. The cover placeholder is chosen for
 * the dark or light theme from SongActions at each bind.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinobex.superskazki.R;
import com.prinobex.utils.SongActions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import listeners.CategoryPickListener;

import models.Category;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder>
{
    /**
     * This is the caller's list itself, since the constructor only assigns the reference. The
     * adapter has no filter or removal of its own.
     */
    private ArrayList<Category> items;
    private Context context;
    private CategoryPickListener listener;
    private SongActions songActions;

    public CategoryListAdapter(Context context, ArrayList<Category> items, CategoryPickListener listener)
    {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.songActions = new SongActions(context);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * The id is simply the position.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cat_list, parent, false);
        return new CategoryViewHolder(currentView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position)
    {
        holder.nameView.setText(items.get(position).getName());
        // The click reads getAdapterPosition at tap time instead of capturing position. The
        // listener therefore gets the row's current index, or RecyclerView.NO_POSITION (-1) while
        // the row is being removed.
        holder.nameView.setOnClickListener(v -> onItemClick(holder, v));

        // Checked on each bind, so rows bound after a theme change get the matching placeholder
        // until the cover loads.
        int placeholder = songActions.isDarkMode() ? R.drawable.ic_placeholder_catlist_night : R.drawable.ic_placeholder_catlist;

        Glide
            .with(context)
            .load(items.get(position).getCoverUrl())
            .placeholder(placeholder)
            .into(holder.coverView);
    }

    private void onItemClick(CategoryViewHolder holder, View v)
    {
        listener.onClick(holder.getAdapterPosition());
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameView;
        RoundedImageView coverView;

        CategoryViewHolder(View itemView)
        {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_catlist_name);
            coverView = itemView.findViewById(R.id.iv_cl_cover);
        }
    }
}
