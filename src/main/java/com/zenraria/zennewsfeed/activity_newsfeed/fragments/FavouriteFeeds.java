/*
 * Shows the favourite ("fav") news feed, fetched page by page through Retrofit, with a bottom
 * sheet where a feed's comments are listed and a new comment can be posted with tagged users.
 * onCreateView wires the views and loads page 1 and the username list. After that, the scroll
 * listener, search, swipe refresh and visibility changes all go through
 * apiCallFetchFavouriteFeeds, which shares page, isLoading, searchText and listFeeds with them.
 * Tapping a feed row calls onItemClick, which opens the sheet and sets id. tvPost then maps the
 * chosen display names to usernames through listModelUsernames before apiCallAddComment sends
 * them.
 */
package com.zenraria.zennewsfeed.activity_newsfeed.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zenraria.zennewsfeed.R;
import com.zenraria.zennewsfeed.activity_newsfeed.adapters.AdapterChips;
import com.zenraria.zennewsfeed.activity_newsfeed.adapters.AdapterComments;
import com.zenraria.zennewsfeed.activity_newsfeed.adapters.AdapterNewsFeed;
import com.zenraria.zennewsfeed.dialogs.dialog_search;
import com.zenraria.zennewsfeed.i_search;
import com.zenraria.zennewsfeed.on_item_click;
import com.zenraria.zennewsfeed.responses.ResponseFeed;
import com.zenraria.zennewsfeed.responses.ResponseSaveComment;
import com.zenraria.zennewsfeed.responses.ResponseUsernames;
import com.zenraria.zennewsfeed.responses.model_comments;
import com.zenraria.zennewsfeed.responses.model_feeds;
import com.zenraria.zennewsfeed.responses.model_usernames;
import com.zenraria.zennewsfeed.utils.ApiConfig;
import com.zenraria.zennewsfeed.utils.RetrofitInstance;
import com.zenraria.zennewsfeed.utils.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter row taps arrive in onItemClick, view clicks in onClick, pull-to-refresh in onRefresh,
 * and search terms from dialog_search in getSearch.
 */
public class FavouriteFeeds extends Fragment implements on_item_click, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, i_search {
    private static final String TAG = "FavouriteFeeds";
    RecyclerView rvFeed, rvChips, recyclerViewComments;
    LinearLayout llBottomSheet;
    EditText edtComment, edSearch;
    AdapterComments adapterComments;
    utils u = new utils();
    ImageView ivClose, tvSec;
    View view;
    TextView tvPost, tvCommentTo, tvCommentToEmail;
    ProgressBar pbNewsFeed;
    BottomSheetBehavior sheetBehavior;
    AdapterNewsFeed adapterNewsFeed;
    SwipeRefreshLayout swipeLayout;
    /**
     * The 1-based page number sent as "page". Search, refresh and a visibility change reset it to
     * 1, and the scroll listener increments it.
     */
    int page = 1;
    /**
     * True while a feed request is in flight, so that scroll events do not start another page
     * request.
     */
    boolean isLoading = false;
    /**
     * id is the feed the comment sheet refers to and is sent as news_feed_id; searchText is the
     * search term sent as srch_prm.
     */
    String id = "", searchText = "";
    /**
     * The same list instance is handed to AdapterNewsFeed, so clearing or filling it and then
     * calling notifyDataSetChanged updates the rows.
     */
    private ArrayList<model_feeds> listFeeds = new ArrayList<>();
    private ArrayList<model_comments> listComments = new ArrayList<>();
    /**
     * Holds the name and username pairs from the server, and is used at post time to turn chip
     * names into usernames.
     */
    private ArrayList<model_usernames> listModelUsernames = new ArrayList<>();
    /**
     * Holds only the display names from listModelUsernames and backs the autocomplete suggestions.
     */
    private ArrayList<String> list = new ArrayList<String>();
    AutoCompleteTextView simpleAutoCompleteTextView;
    private AdapterChips adapterChips;
    /**
     * Holds the display names of the tagged users shown by AdapterChips. listChipsUser is rebuilt
     * from it each time a comment is posted.
     */
    private ArrayList<String> listChips = new ArrayList<>();
    private ArrayList<String> listChipsUser = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first fetches run at the end, after the adapters that their callbacks notify have
        // been created.
        view = inflater.inflate(R.layout.layout_fav_main, container, false);
        rvFeed = view.findViewById(R.id.rvFeed);
        rvChips = view.findViewById(R.id.rvChips);
        recyclerViewComments = view.findViewById(R.id.recyclerViewCommments);
        pbNewsFeed = view.findViewById(R.id.pbNewsFeed);
        llBottomSheet = view.findViewById(R.id.bottam_sheet);
        edtComment = view.findViewById(R.id.edtComment);
        edSearch = view.findViewById(R.id.edSeacrhhh);
        tvPost = view.findViewById(R.id.tvPost);
        tvCommentTo = view.findViewById(R.id.tvCommentTo);
        tvCommentToEmail = view.findViewById(R.id.tvCommentToEmail);
        tvSec = view.findViewById(R.id.tvSec);
        swipeLayout = view.findViewById(R.id.swipeLayout);
        ivClose = view.findViewById(R.id.ivClose);
        simpleAutoCompleteTextView = view.findViewById(R.id.simpleAutoCompleteTextView);
        sheetBehavior = BottomSheetBehavior.from(llBottomSheet);
        rvFeedScrollListener();
        bottomSheetListener();
        tvPost.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvSec.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(this);


        // Picking a suggestion adds its display name as a chip only once; a repeat shows a toast
        // instead. The field is cleared in both cases so the next name can be typed.
        simpleAutoCompleteTextView.setOnItemClickListener((parent, itemView, pos, id) -> {
            // If user name is already added
            if (listChips.contains(parent.getItemAtPosition(pos).toString())) {
                Toast.makeText(getActivity(), "User is already added", Toast.LENGTH_SHORT).show();
                simpleAutoCompleteTextView.setText("");
                return;
            }
            listChips.add((String) parent.getItemAtPosition(pos));
            adapterChips.notifyDataSetChanged();
            simpleAutoCompleteTextView.setText("");
        });

        // tvSearch belongs to the host activity and is shared by the pager's pages. This fragment
        // takes over its click only when it is visible now, so the dialog calls back into
        // getSearch here with the "feedfav" tag.
        TextView tvSearch = getActivity().findViewById(R.id.tvSearchh);
        if (getUserVisibleHint()) {
            tvSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new dialog_search(getActivity(), FavouriteFeeds.this, "feedfav").show();
                }
            });
        }

        ViewPager viewPager = getActivity().findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageScrolled: " + position);
                // When page 1 of the pager is selected, this takes back the search button and
                // collapses the sheet, which clears id through the sheet callback. It also empties
                // the tags and reloads the usernames.
                if (position == 1) {
                    tvSearch.setOnClickListener(v -> new dialog_search(getActivity(), FavouriteFeeds.this, "feedfav").show());
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    listChips.clear();
                    adapterChips.notifyDataSetChanged();
                    apiCallUsernames();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Each adapter receives this fragment as its on_item_click, so taps in the feed and
        // comment rows come back to onItemClick.
        rvFeed.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapterNewsFeed = new AdapterNewsFeed(getActivity(), this, listFeeds);
        rvFeed.setAdapter(adapterNewsFeed);
        adapterNewsFeed.notifyDataSetChanged();

        recyclerViewComments.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapterComments = new AdapterComments(getActivity(), this, listComments);
        recyclerViewComments.setAdapter(adapterComments);
        adapterComments.notifyDataSetChanged();

        adapterChips = new AdapterChips(getActivity(), this, listChips);
        rvChips.setAdapter(adapterChips);
        adapterChips.notifyDataSetChanged();

        apiCallFetchFavouriteFeeds(page);
        apiCallUsernames();

        return view;
    }

    /**
     * Sends api_key (the stored "Apikey"), type "fav", page and srch_prm. A 200 answer with type
     * "success" replaces listFeeds for page 1 and appends for later pages; for example, page 3
     * adds its items after those of pages 1 and 2. Success and failure both clear isLoading and
     * hide both progress indicators. The outer catch covers errors raised while building the call.
     */
    private void apiCallFetchFavouriteFeeds(int page) {
        try {
            pbNewsFeed.setVisibility(View.VISIBLE);
            Map<String, String> map = new HashMap<>();
            map.put("api_key", u.getString("Apikey", ""));
            map.put("type", "fav");
            map.put("page", String.valueOf(page));
            map.put("srch_prm", searchText);
            RetrofitInstance.getRetrofitClient().create(ApiConfig.class).getNewsFeed(map).enqueue(new Callback<ResponseFeed>() {
                @Override
                public void onResponse(Call<ResponseFeed> call, Response<ResponseFeed> response) {

                    Log.d(TAG, "onResponse: " + response.code());
                    Log.d(TAG, "callUrl: " + response.raw().request().url() + "?" + utils.bodyToString(call.request().body()).trim());
                    if (response.code() == 200) {
                        // Guards against a missing body, type or data in the response.
                        try {
                            if (response.body().getType().equals("success")) {
                                // This is the method's own page parameter captured by the
                                // callback, so the clear follows the page that was requested, not
                                // the current value of the field.
                                if (page == 1) {
                                    listFeeds.clear();
                                }
                                listFeeds.addAll(response.body().getData().getListFeeds());
                                adapterNewsFeed.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    isLoading = false;
                    pbNewsFeed.setVisibility(View.INVISIBLE);
                    swipeLayout.setRefreshing(false);

                }

                @Override
                public void onFailure(Call<ResponseFeed> call, Throwable t) {
                    Log.d(TAG, "onFailure: " + t.getMessage());
                    isLoading = false;
                    swipeLayout.setRefreshing(false);
                    pbNewsFeed.setVisibility(View.INVISIBLE);

                }
            });
            // A page is on its way until its answer or failure, so scroll paging waits for it.
            isLoading = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collapsing the sheet empties id, so a later post sends an empty news_feed_id until a feed
     * row is opened again.
     */
    private void bottomSheetListener() {
        sheetBehavior = BottomSheetBehavior.from(llBottomSheet);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {


                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        id = "";
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        Log.d(TAG, "onStateChanged: " + list.size());
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Fetches the taggable users with only the api key. A 200 answer replaces both
     * listModelUsernames and the name-only list.
     */
    private void apiCallUsernames() {
        Map<String, String> map = new HashMap<>();
        map.put("api_key", u.getString("Apikey", ""));
        RetrofitInstance.getRetrofitClient().create(ApiConfig.class).apiCallUsernames(map).enqueue(new Callback<ResponseUsernames>() {
            @Override
            public void onResponse(Call<ResponseUsernames> call, Response<ResponseUsernames> response) {
                u.printLog(TAG, call, response);

                if (response.code() == 200) {
                    listModelUsernames.clear();
                    listModelUsernames.addAll(response.body().getListModelUsernames());
                    list.clear();
                    for (int i = 0; i < listModelUsernames.size(); i++) {
                        list.add(listModelUsernames.get(i).getName());
                    }
                    // The callback can arrive after the fragment has left its activity; the
                    // adapter needs a context, so it is only built when one exists.
                    if (getActivity() != null) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, list);
                        simpleAutoCompleteTextView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseUsernames> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
            }
        });


    }

    /**
     * Requests the next page when the last fully visible row is the last feed. For example, with
     * 10 feeds, position 9 coming fully into view sets page from 1 to 2 and fetches. isLoading is
     * set first, so further scroll events are skipped until the answer arrives.
     */
    private void rvFeedScrollListener() {
        rvFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (isLoading || layoutManager == null) {
                    return;
                }
                try {
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == (listFeeds.size() - 1)) {
                        isLoading = true;
                        page++;
                        apiCallFetchFavouriteFeeds(page);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only the "feedfav" tag is handled. It expands the sheet, keeps the feed id for the post,
     * fills in the author header and replaces the sheet's comments with the feed's own list.
     */
    @Override
    public void onItemClick(String tag, int pos, View view, Object object) {
        switch (tag) {
            case "feedfav":
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                model_feeds feed = (model_feeds) object;
                id = feed.getId();
                tvCommentTo.setText("Created by - " + feed.getCreated_by());
                tvCommentToEmail.setText("" + feed.getEmail());
                listComments.clear();
                listComments.addAll(feed.getListModelComments());
                adapterComments.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // tvPost collects a username for every listModelUsernames entry whose name equals a chip;
        // if two entries share a name, both usernames are added. For example, the chip "Ann" with
        // the entry (Ann, a1) gives "a1".
        switch (v.getId()) {
            case R.id.tvPost:
                listChipsUser.clear();
                for (int i = 0; i < listChips.size(); i++) {
                    for (int j = 0; j < listModelUsernames.size(); j++) {
                        if (listModelUsernames.get(j).getName().equals(listChips.get(i))) {
                            listChipsUser.add(listModelUsernames.get(j).getUsername());
                        }
                    }
                }
                // ArrayList.toString gives "[a1, b1]", so the result is "a1, b1".
                String usernames = listChipsUser.toString().replace("[", "").replace("]", "");
                Log.d(TAG, "onClickCmt: " + usernames);
                // The comment text is checked before the tags, so an empty comment is reported
                // even when no users are tagged.
                if (TextUtils.isEmpty(edtComment.getText().toString())) {
                    Toast.makeText(getActivity(), "Enter Comment", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    if (usernames.equals("")) {
                        Toast.makeText(getActivity(), "Tag Users", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    apiCallAddComment(usernames);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ivClose:
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            // An empty box returns early and keeps the previous searchText. Otherwise the new term
            // is stored and listFeeds is emptied at once. Paging then restarts from page 1 with
            // the new srch_prm.
            case R.id.tvSec:
                Log.d(TAG, "getSearch3: " + searchText);
                if (TextUtils.isEmpty(edSearch.getText().toString())) {
                    return;
                }
                searchText = edSearch.getText().toString();
                listFeeds.clear();
                adapterNewsFeed.notifyDataSetChanged();
                page = 1;
                apiCallFetchFavouriteFeeds(page);
                break;
        }
    }

    /**
     * usernames is the comma-separated username list from onClick, sent as send_to.
     */
    private void apiCallAddComment(String usernames) {
        try {
            // The answer is matched to the text and feed as they were sent.
            final String comment = edtComment.getText().toString(), feedId = id;
            // The poster is the stored "uname", which is also shown as created_by on the local
            // copy below.
            Map<String, String> map = new HashMap<>();
            map.put("api_key", u.getString("Apikey", ""));
            map.put("username", u.getString("uname", ""));
            map.put("comment", comment);
            map.put("news_feed_id", feedId);
            map.put("send_to", usernames);
            RetrofitInstance.getRetrofitClient().create(ApiConfig.class).apiCallSaveComment(map).enqueue(new Callback<ResponseSaveComment>() {
                @Override
                public void onResponse(Call<ResponseSaveComment> call, Response<ResponseSaveComment> response) {
                    Log.d(TAG, "onResponse: " + response.code());
                    Log.d(TAG, "callUrl: " + response.raw().request().url() + "?" + utils.bodyToString(call.request().body()).trim());

                    // Only status "true" counts as saved. Any other answer or a failure keeps the
                    // typed text and the chips so the user can post again.
                    if (response.code() == 200) {
                        if (response.body().getStatus().equals("true")) {

                            // On success the comment is added at the top of the list without a
                            // refetch. It uses the text as sent, then clears the field and the
                            // tags.
                            model_comments newComment = new model_comments();
                            newComment.setComments(comment);
                            newComment.setCreated_by(u.getString("uname", ""));
                            newComment.setCreated_at(u.get_current_date_hyphen());
                            newComment.setUsername(usernames);
                            // The sheet lists the new comment first, while the feed's own comment
                            // list below gets it appended at the end.
                            listComments.add(0, newComment);
                            adapterComments.notifyDataSetChanged();
                            // The feed's row shows the new comment too, as in the other tabs.
                            for (model_feeds feed : listFeeds) {
                                if (feed.getId().equals(feedId)) {
                                    feed.getListModelComments().add(newComment);
                                }
                            }
                            adapterNewsFeed.notifyDataSetChanged();
                            edtComment.setText("");
                            listChips.clear();
                            listChipsUser.clear();
                            adapterChips.notifyDataSetChanged();
                        }
                    }
                    pbNewsFeed.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFailure(Call<ResponseSaveComment> call, Throwable t) {
                    Log.d(TAG, "onFailure: " + t.getMessage());
                    pbNewsFeed.setVisibility(View.INVISIBLE);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets the page and clears searchText, but edSearch keeps its text. listFeeds is not emptied
     * here, so the old rows stay until page 1 arrives and replaces them.
     */
    @Override
    public void onRefresh() {
        page = 1;
        searchText = "";
        try {
            apiCallFetchFavouriteFeeds(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called by dialog_search. It puts the key into edSearch and reuses the tvSec branch, so the
     * empty check, the reset and the fetch work the same way as a tap.
     */
    @Override
    public void getSearch(String key) {
        edSearch.setText(key);
        onClick(tvSec);
    }

    /**
     * Runs on every visibility change, to visible and to hidden, and each time clears the feed and
     * reloads page 1 and the usernames. The try block catches failures, such as when this runs
     * before onCreateView has created the views and adapters.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            Log.d(TAG, "setUserVisibleHint: 2");
            listFeeds.clear();
            adapterNewsFeed.notifyDataSetChanged();
            page = 1;
            apiCallFetchFavouriteFeeds(page);
            apiCallUsernames();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
