/*
 * Shows comments with date, text, avatar and user name, and opens a support screen to report one.
 * onBindViewHolder fills each row, loads the avatar through Glide with a user icon for loading and
 * failure, and sets the name's font from an asset. Tapping the report icon sends a prefilled
 * message carrying the comment id to SupportActivity and then plays a slide animation, which needs
 * the context to be an Activity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prinobex.superskazki.R;
import com.prinobex.superskazki.SupportActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import models.Comment;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder>
{
    /**
     * The empty list here is always replaced by the constructor's argument.
     */
    private List <Comment> comments = new ArrayList<>();

    private Context context;

    public CommentAdapter(List<Comment> comments, Context context)
    {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getItemCount()
    {
        return comments.size();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated without a parent, so the layout's own root size is dropped. The next line sets
        // full width and content height so each row spans the list.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, null, false);
        rootView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CommentViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position)
    {
        holder.timeView.setText(comments.get(position).getDate());
        holder.contentView.setText(comments.get(position).getText());

        // ic_user shows while the avatar loads and stays in place if the load fails.
        RequestBuilder<Drawable> requestBuilder = Glide
                                .with(context)
                                .load(comments.get(position).getAvatarUrl())
                                .placeholder(R.drawable.ic_user)
                                .error(R.drawable.ic_user);
        requestBuilder.into(holder.avatarView);

        holder.nameView.setText(comments.get(position).getUserName());

        // The font is read from assets on every bind and is applied only to the user name.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ttcommons_regular.ttf");
        holder.nameView.setTypeface(typeface);

        // The lambda keeps the position of this bind, and onReportClick reads the comment at that
        // index in comments when the icon is tapped.
        holder.reportIcon.setOnClickListener(v -> onReportClick(position, v));
    }

    /**
     * The context is cast to Activity to set the transition, so an adapter built with a
     * non-Activity context throws ClassCastException here after startActivity has already run.
     */
    private void onReportClick(int position, View v)
    {
        Intent send = new Intent(context, SupportActivity.class);
        // The extra named message holds a Russian note to the admin asking to review the comment,
        // ending with # and the comment's id.
        send.putExtra
            (
                "message",
                "Привет админ, пожалуйста проверьте этот комментарий я думаю что он должен быть удален id комментария #" + comments.get(position).getId()
            );
        context.startActivity(send);
        ((Activity) context).overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder
    {
        private final CircleImageView avatarView;
        private final ImageView reportIcon;
        private final TextView contentView;
        private final TextView timeView;
        private final TextView nameView;

        public CommentViewHolder(View itemView)
        {
            super(itemView);

            avatarView = itemView.findViewById(R.id.image_view_comment_iten);
            reportIcon = itemView.findViewById(R.id.image_view_report);
            contentView = itemView.findViewById(R.id.text_view_content_item_comment);
            timeView = itemView.findViewById(R.id.text_view_time_item_comment);
            nameView = itemView.findViewById(R.id.text_view_name_item_comment);
        }
    }
}
