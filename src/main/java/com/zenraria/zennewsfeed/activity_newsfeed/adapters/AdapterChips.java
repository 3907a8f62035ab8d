/*
 * Binds a list of strings to chip rows inflated from item_layout_chips. Tapping a chip's close
 * icon deletes that entry from the shared list, then rebinds every row. The row count therefore
 * always follows the list's current size.
 */
package com.zenraria.zennewsfeed.activity_newsfeed.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.zenraria.zennewsfeed.R;
import com.zenraria.zennewsfeed.activity_newsfeed.fragments.CommentedFeedsFragment;
import com.zenraria.zennewsfeed.activity_newsfeed.fragments.FavouriteFeeds;
import com.zenraria.zennewsfeed.activity_newsfeed.fragments.FeedFragment;

import java.util.ArrayList;

/**
 * Shows each display name in the list as a chip with a close icon. The constructor keeps the
 * caller's list reference, so removing a chip also removes the name from the caller's list.
 */
public class AdapterChips extends RecyclerView.Adapter<AdapterChips.Holder> {

    /**
     * Each constructor sets exactly one of these three owner fields and leaves the other two null.
     */
    Context c;
    FeedFragment feedFragment;
    FavouriteFeeds favouriteFeeds;
    CommentedFeedsFragment commentedFeedsFragment;
    private static final String TAG  = "AdapterChips";
    /**
     * This is the caller's list reference, so it must be non-null: getItemCount calls size() on it
     * directly.
     */
    private ArrayList<String> listChips;

    public AdapterChips(Context c, FeedFragment feedFragment, ArrayList<String> listChips) {
        this.c = c;
        this.feedFragment = feedFragment;
        this.listChips = listChips;
    }

    public AdapterChips(Context c, FavouriteFeeds favouriteFeeds, ArrayList<String> listChips) {
        this.c = c;
        this.favouriteFeeds = favouriteFeeds;
        this.listChips = listChips;
    }

    public AdapterChips(Context c, CommentedFeedsFragment commentedFeedsFragment, ArrayList<String> listChips) {
        this.c = c;
        this.commentedFeedsFragment = commentedFeedsFragment;
        this.listChips = listChips;
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_chips, parent, false);
        AdapterChips.Holder holder = new AdapterChips.Holder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        // The chip shows the string stored at this adapter position.
        holder.chipUser.setText(listChips.get(position));

        // A new close-icon listener is set on every bind, which replaces any listener left on a
        // recycled holder. The index it removes is the position captured at this bind.
        holder.chipUser.setOnCloseIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listChips.remove(position);
                // A full rebind gives every remaining row a listener with its shifted position.
                // For example, closing the chip at index 1 of [a, b, c] leaves [a, c], and c is
                // then rebound at position 1.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return listChips.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        Chip chipUser;

        public Holder(@NonNull View itemView) {
            super(itemView);

            // The chip is looked up once per inflated view and reused by every bind of this
            // holder.
            chipUser = itemView.findViewById(R.id.chipUser);
        }
    }
}
