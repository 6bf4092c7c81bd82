/*
 * Lists earlier search texts, one text view per row, and reports a tap on a row to
 * SongActionListener.onItemClick with the row's adapter position at tap time. The list passed in
 * is shown as it is, with no filtering.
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

import models.SearchItem;

public class LastSearchAdapter extends RecyclerView.Adapter<LastSearchAdapter.LastSearchViewHolder>
{
    private ArrayList<SearchItem> items;
    private SongActionListener listener;

    public LastSearchAdapter(ArrayList<SearchItem> items, SongActionListener listener)
    {
        this.items = items;
        this.listener = listener;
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

    @Override
    public void onBindViewHolder(LastSearchViewHolder holder, int position)
    {
        holder.textView.setText(items.get(position).getText());
        // A new listener is set on every bind and asks the holder for its current position when
        // tapped. A row moved since binding still reports the right index, and a row being removed
        // reports RecyclerView.NO_POSITION.
        holder.textView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public LastSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_last_search, parent, false);
        return new LastSearchViewHolder(currentView);
    }

    class LastSearchViewHolder extends RecyclerView.ViewHolder
    {
        TextView textView;

        LastSearchViewHolder(View itemView)
        {
            super(itemView);

            textView = itemView.findViewById(R.id.tv_search_item);
        }
    }
}
