/*
 * Shows model_comments entries as rows of four text views: comment body, author, time and
 * recipient. Three of them are built from a getter plus a fixed text prefix. The four constructors
 * differ only in which owner they record beside the context. The list reference is stored, not
 * copied, so later edits by the caller appear after a notify call.
 */
package com.zenraria.zennewsfeed.activity_newsfeed.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenraria.zennewsfeed.R;
import com.zenraria.zennewsfeed.activity_newsfeed.fragments.CommentedFeedsFragment;
import com.zenraria.zennewsfeed.activity_newsfeed.fragments.FavouriteFeeds;
import com.zenraria.zennewsfeed.activity_newsfeed.fragments.FeedFragment;
import com.zenraria.zennewsfeed.responses.model_comments;

import java.util.ArrayList;

public class AdapterComments extends RecyclerView.Adapter<AdapterComments.Holder> {

    /**
     * Each constructor fills one of the owner fields, and the others stay null.
     */
    Context c;
    FavouriteFeeds favouriteFeeds;
    AdapterNewsFeed adapterNewsFeed;
    FeedFragment feedFragment;
    CommentedFeedsFragment commentedFeedsFragment;
    private static final String TAG  = "AdapterComments";
    /**
     * This must be non-null, because getItemCount calls size() on it unguarded.
     */
    private ArrayList<model_comments> listComments;

    public AdapterComments(Context c,FavouriteFeeds favouriteFeeds, ArrayList<model_comments> listComments) {
        this.c = c;
        this.favouriteFeeds = favouriteFeeds;
        this.listComments = listComments;
    }

    public AdapterComments(Context c,FeedFragment feedFragment, ArrayList<model_comments> listComments) {
        this.c = c;
        this.feedFragment = feedFragment;
        this.listComments = listComments;
    }

    /**
     * AdapterNewsFeed uses this constructor on every bind to build the nested comment list inside
     * a feed row.
     */
    public AdapterComments(Context c,AdapterNewsFeed adapterNewsFeed, ArrayList<model_comments> listComments) {
        this.c = c;
        this.adapterNewsFeed = adapterNewsFeed;
        this.listComments = listComments;
    }

    public AdapterComments(Context c,CommentedFeedsFragment commentedFeedsFragment, ArrayList<model_comments> listComments) {
        this.c = c;
        this.commentedFeedsFragment = commentedFeedsFragment;
        this.listComments = listComments;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The view is inflated with attachToRoot false because RecyclerView attaches item views to
        // the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_cmts, parent, false);
        AdapterComments.Holder holder = new AdapterComments.Holder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {

        // The body is shown as-is and the other three fields get prefixes. For example, created_by
        // "admin", created_at "10:30" and username "guest" display as "- admin", "at 10:30" and
        // "to - guest".
        model_comments modelComments = listComments.get(position);
        holder.tvCommentTitle.setText(modelComments.getComments());
        holder.tvUsername.setText("- "+modelComments.getCreated_by());
        holder.tvTime.setText("at "+modelComments.getCreated_at());
        holder.tvTo.setText("to - "+modelComments.getUsername());
    }

    @Override
    public int getItemCount() {
        return listComments.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView tvCommentTitle, tvUsername, tvTime, tvTo;


        /**
         * The four text views are found once per inflated row and reused across binds.
         */
        public Holder(@NonNull View itemView) {
            super(itemView);

            tvCommentTitle = itemView.findViewById(R.id.tvCommentTitle);
            tvUsername = itemView.findViewById(R.id.tvUsername);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvTo = itemView.findViewById(R.id.tvTo);
        }
    }

}
