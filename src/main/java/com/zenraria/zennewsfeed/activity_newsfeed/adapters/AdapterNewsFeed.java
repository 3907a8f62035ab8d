/*
 * Renders model_feeds items as feed cards, each with: avatar and feed image loaded by Glide, HTML
 * body text, author and source lines, a comment counter, a nested AdapterComments list and a
 * favourite toggle. The owner fragment comes from whichever constructor was used. A tap on the
 * comment counter is forwarded to that owner's onItemClick with its own tag. The favourite toggle
 * posts the flipped flag through Retrofit. On success it rewrites the item's fav value and
 * recolours the icon; in the favourites list it also removes the item from the shared list.
 */
package com.zenraria.zennewsfeed.activity_newsfeed.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenraria.zennewsfeed.R;
import com.zenraria.zennewsfeed.activity_newsfeed.fragments.CommentedFeedsFragment;
import com.zenraria.zennewsfeed.activity_newsfeed.fragments.FavouriteFeeds;
import com.zenraria.zennewsfeed.activity_newsfeed.fragments.FeedFragment;
import com.zenraria.zennewsfeed.responses.ResponseAddToFav;
import com.zenraria.zennewsfeed.responses.model_feeds;
import com.zenraria.zennewsfeed.utils.ApiConfig;
import com.zenraria.zennewsfeed.utils.RetrofitInstance;
import com.zenraria.zennewsfeed.utils.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterNewsFeed extends RecyclerView.Adapter<AdapterNewsFeed.Holder> {

    /**
     * Only one of feedFragment, favouriteFeeds and commentedFeedsFragment is non-null per
     * instance. A non-null favouriteFeeds is also what makes an un-favourite drop the row. u
     * supplies the stored api key and user name for the favourite request.
     */
    Context c;
    FeedFragment feedFragment;
    FavouriteFeeds favouriteFeeds;
    AdapterComments adapterComments;
    CommentedFeedsFragment commentedFeedsFragment;
    utils u = new utils();
    private static final String TAG  = "AdapterNewsFeed";
    /**
     * This is the caller's list reference. Removals made here also change the caller's list.
     */
    private ArrayList<model_feeds> listFeeds;

    public AdapterNewsFeed(Context c, CommentedFeedsFragment commentedFeedsFragment, ArrayList<model_feeds> listFeeds) {
        this.c = c;
        this.listFeeds = listFeeds;
        this.commentedFeedsFragment = commentedFeedsFragment;
    }

    public AdapterNewsFeed(Context c,FavouriteFeeds favouriteFeeds, ArrayList<model_feeds> listFeeds) {
        this.c = c;
        this.listFeeds = listFeeds;
        this.favouriteFeeds = favouriteFeeds;
    }

    public AdapterNewsFeed(Context c,FeedFragment feedFragment, ArrayList<model_feeds> listFeeds) {
        this.c = c;
        this.listFeeds = listFeeds;
        this.feedFragment = feedFragment;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_feed_demo, parent, false);
        AdapterNewsFeed.Holder holder = new AdapterNewsFeed.Holder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {

        final model_feeds item = listFeeds.get(position);

        // getListImage() must hold at least one entry, and its image strings must be non-null,
        // because get(0) and length() are called without checks.
        if (item.getListImage().get(0).getCreated_by_img().length()>0) {
            Glide.with(c)
                    .load(item.getListImage().get(0).getCreated_by_img())
                    .into(holder.ivCreatedBy);
        } else {
            // Clearing the avatar stops a recycled holder from showing the image of the row it
            // last displayed.
            Glide.with(c).clear(holder.ivCreatedBy);
        }

        if (item.getListImage().get(0).getFeed_img().length()>0) {
            Glide.with(c)
                    .load(item.getListImage().get(0).getFeed_img())
                    .into(holder.ivFeedImg);
            holder.llImg.setVisibility(View.VISIBLE);
        } else{
            // With no feed image, the whole image container is hidden rather than the ImageView
            // being cleared.
            holder.llImg.setVisibility(View.GONE);
        }

        // Html.fromHtml runs twice. The first pass turns escaped text such as
        // "&lt;b&gt;hi&lt;/b&gt;" into the literal "<b>hi</b>", and the second pass renders that
        // as bold "hi".
        if (item.getText().length()>0) {
            try {
                Spanned spanned = Html.fromHtml(item.getText().trim());
                holder.tvText.setText(Html.fromHtml(spanned.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.tvText.setText("");
        }

        holder.tvCreatedBy.setText(item.getCreated_by());
        holder.tvCreatedDate.setText(item.getCreated());
        holder.tvViaModule.setText(item.getModule());
        holder.tvVia.setText("posted Via - "+item.getVia());


        // For example, 3 comments show "3 Comment", while a null or empty list shows " Add
        // Comment".
        if (item.getListModelComments()!=null && item.getListModelComments().size()>0)
            holder.tvTotalCmt.setText(item.getListModelComments().size()+" Comment");
        else
            holder.tvTotalCmt.setText(" Add Comment");


        try {
            // fav is a string compared with "true", not a boolean; null counts as not favourite.
            // setCompoundDrawableTintList needs API 23 (M), so below that the icon is left untinted.
            if ("true".equals(item.getFav())){

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    holder.tvAddToFav.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(c, R.color.yellow)));

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                holder.tvAddToFav.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(c, R.color.light_grey_2)));

        } catch (Exception e){
            e.printStackTrace();
        }


        // getAdapterPosition is read at click time, so the item passed is the one currently at
        // that row. The position captured at bind may be stale by then. Each non-null owner is
        // called with its own tag ("feed", "feedfav" or "feedcmt").
        holder.tvTotalCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (feedFragment!=null)
                    feedFragment.onItemClick("feed",holder.getAdapterPosition(),v,listFeeds.get(holder.getAdapterPosition()));

                if (favouriteFeeds!=null)
                    favouriteFeeds.onItemClick("feedfav",holder.getAdapterPosition(),v,listFeeds.get(holder.getAdapterPosition()));

                if (commentedFeedsFragment!=null)
                    commentedFeedsFragment.onItemClick("feedcmt",holder.getAdapterPosition(),v,listFeeds.get(holder.getAdapterPosition()));
            }
        });


        // A new layout manager and comments adapter are built on every bind. The adapterComments
        // field therefore holds only the most recently bound row's adapter.
        holder.rvCommentsFront.setLayoutManager(new LinearLayoutManager(c));
        adapterComments=new AdapterComments(c,this,item.getListModelComments());
        holder.rvCommentsFront.setAdapter(adapterComments);
        adapterComments.notifyDataSetChanged();

        // The nested list starts at its last comment; with 5 comments it scrolls to position 4.
        if (item.getListModelComments()!=null && item.getListModelComments().size()>0)
            holder.rvCommentsFront.scrollToPosition(item.getListModelComments().size()-1);

        if (item.getListModelComments()!=null && item.getListModelComments().size()>0) {
            holder.rvCommentsFront.setVisibility(View.VISIBLE);
            holder.tvRecentCmts.setVisibility(View.VISIBLE);

            // LayoutParams.height is in pixels. One comment gets a 180-pixel list, and two or more
            // share a fixed 400-pixel list that scrolls.
            if (item.getListModelComments().size()==1)
            {
                ViewGroup.LayoutParams layoutParams = holder.rvCommentsFront.getLayoutParams();
                layoutParams.height = 180;
                holder.rvCommentsFront.setLayoutParams(layoutParams);
            } else if (item.getListModelComments().size()>=2)
            {
                ViewGroup.LayoutParams layoutParams = holder.rvCommentsFront.getLayoutParams();
                layoutParams.height = 400;
                holder.rvCommentsFront.setLayoutParams(layoutParams);
            }
        } else {
            holder.rvCommentsFront.setVisibility(View.GONE);
            holder.tvRecentCmts.setVisibility(View.GONE);
        }

        holder.tvAddToFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Missing stored values are sent as empty strings, because getString is called
                // with "" as its default.
                Map<String, String> params = new HashMap<>();
                params.put("api_key",u.getString("Apikey",""));
                params.put("username",u.getString("uname",""));
                params.put("news_feed_id",item.getId());

                // The flag sent is the opposite of the current one: "true" sends "false", while
                // "false" or null sends "true".
                if (item.getFav()!=null && item.getFav().equals("true"))
                    params.put("fav","false");
                else if (item.getFav()!=null &&  item.getFav().equals("false"))
                    params.put("fav","true");
                else
                    params.put("fav","true");

                // The call is queued asynchronously. The item and holder are captured at bind
                // time, and the callback updates them directly when the response arrives.
                Call<ResponseAddToFav> call = RetrofitInstance.getRetrofitClient().create(ApiConfig.class)
                        .apiCallSaveFav(params);

                call.enqueue(new Callback<ResponseAddToFav>() {
                    @Override
                    public void onResponse(Call<ResponseAddToFav> call, Response<ResponseAddToFav> response) {
                        Log.d(TAG, "onResponse: "+response.code());

                        Log.e(TAG, "callUrl: "+response.raw().request().url());
                        // Only an HTTP 200 reply whose status is "true" changes anything. That
                        // message exact text "Favourite Added To NewsFeed" marks the item as
                        // favourite, and any other message marks it as not favourite. The body is
                        // read without a null check.
                        if (response.code()==200){
                            if (response.body().getStatus().equals("true")){
                                if (response.body().getMsg().equals("Favourite Added To NewsFeed"))
                                {
                                    Toast.makeText(c, "Successfully added to Followup", Toast.LENGTH_LONG).show();

                                    item.setFav("true");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        holder.tvAddToFav.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(c, R.color.yellow)));
                                    }

                                } else {
                                    item.setFav("false");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        holder.tvAddToFav.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(c, R.color.light_grey_2)));
                                    }
                                    // Only the favourites list drops the row. It removes by object
                                    // rather than by position, because the position from bind time
                                    // may have shifted by the time the response arrives.
                                    if (favouriteFeeds != null)
                                        listFeeds.remove(item);
                                    // The full rebind redraws every row and also drops the removed
                                    // row from the favourites list.
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseAddToFav> call, Throwable t) {
                        // A network failure is only logged, so the item's fav value and the icon
                        // colour stay unchanged.
                        Log.d(TAG, "onFailure: "+t.getMessage());
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return listFeeds.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        ImageView ivFeedImg, ivCreatedBy;
        TextView tvText, tvCreatedBy, tvCreatedDate, tvTotalCmt, tvVia, tvRecentCmts, tvViaModule, tvAddToFav;
        LinearLayout llImg, llFollowup;
        RecyclerView rvCommentsFront;


        /**
         * The views are looked up once per inflated row and reused by every later bind of this
         * holder.
         */
        public Holder(@NonNull View itemView) {
            super(itemView);

            ivFeedImg = itemView.findViewById(R.id.ivFeedImg);
            ivCreatedBy = itemView.findViewById(R.id.ivCreatedBy);
            tvText = itemView.findViewById(R.id.tvText);
            tvCreatedBy = itemView.findViewById(R.id.tvCreatedBy);
            tvViaModule = itemView.findViewById(R.id.tvViaModule);
            tvCreatedDate = itemView.findViewById(R.id.tvCreatedDate);
            tvTotalCmt = itemView.findViewById(R.id.tvTotalCmt);
            tvAddToFav = itemView.findViewById(R.id.tvAddToFav);
            tvVia = itemView.findViewById(R.id.tvVia);
            tvRecentCmts = itemView.findViewById(R.id.tvRecentCmts);
            llImg = itemView.findViewById(R.id.llImg);
            rvCommentsFront = itemView.findViewById(R.id.rvCommentsFront);

        }
    }
}
