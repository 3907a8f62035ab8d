/*
 * Shows a paged news feed in a RecyclerView, with a module filter, text search and a bottom sheet
 * for reading and posting comments on one feed item. Each feed load goes through
 * apiCallFetchFeeds, which builds its request from the shared fields page, mod and searchText; the
 * spinner, search button, swipe refresh, visibility changes and scroll paging each set those
 * fields and then call it. Tapping a feed item copies its comments into the sheet and records its
 * id; posting sends that id with the usernames behind the tagged name chips. A non-null intent
 * pins the screen to one feed fetched by id and turns off paging and filter reloads.
 */
package com.zenraria.zennewsfeed.activity_newsfeed.fragments;

import android.content.Intent;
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
import android.widget.Spinner;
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
 * Acts as its own click, refresh, spinner, adapter item-click and search-dialog listener, so every
 * handler reads and writes the same fields below.
 */
public class FeedFragment extends Fragment implements on_item_click, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemSelectedListener, i_search {
    private static final String TAG = "FeedFragment";
    View view;
    utils u = new utils();
    RecyclerView rvFeed;
    RecyclerView rvChips;
    RecyclerView recyclerViewComments;
    ProgressBar pbNewsFeed;
    ProgressBar pbCmt;
    LinearLayout llBottomSheet;
    BottomSheetBehavior sheetBehavior;
    EditText edtComment;
    EditText edSearch;
    AutoCompleteTextView simpleAutoCompleteTextView;
    TextView tvPost;
    TextView tvCommentTo;
    TextView tvCommentToEmail;
    TextView tvLoaded;
    TextView tvComplete;
    ImageView tvSec;
    SwipeRefreshLayout swipeLayout;
    Spinner spModules;
    ImageView ivClose;

    AdapterNewsFeed adapterNewsFeed;
    AdapterComments adapterComments;

    /**
     * Page number of the last feed request; 1 means the next successful answer replaces listFeeds,
     * and any higher value appends to it.
     */
    int page = 1;
    /**
     * Set while a feed page request is in flight so the scroll listener does not ask for the same
     * page twice.
     */
    boolean isLoading = false;
    /**
     * Id of the feed whose comments the sheet shows; set on a feed tap and reset to empty when the
     * sheet collapses.
     */
    String id = "";
    /**
     * Module code sent as mod; empty asks for all modules.
     */
    String mod = "";
    /**
     * Search term sent as srch_prm; empty means no search.
     */
    String searchText = "";

    /**
     * Holds the host activity's intent only while a single feed named by its id extra is on
     * screen; null otherwise.
     */
    Intent intent;

    /**
     * Backing list of adapterNewsFeed; it is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    private ArrayList<model_feeds> listFeeds = new ArrayList<>();
    private ArrayList<model_comments> listComments = new ArrayList<>();
    /**
     * Server user records; each gives the display name shown in the autocomplete and the username
     * sent when posting.
     */
    private ArrayList<model_usernames> listModelUsernames = new ArrayList<>();
    /**
     * Display names offered by the autocomplete, rebuilt from listModelUsernames on every username
     * load.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Display names chosen as chips; backing list of adapterChips.
     */
    private ArrayList<String> listChips = new ArrayList<>();
    /**
     * Scratch list of usernames resolved from the chips when a comment is posted.
     */
    private ArrayList<String> listChipsUser = new ArrayList<>();
    private AdapterChips adapterChips;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds every view before the listeners and adapters below are attached; the handlers
        // assume these fields are non-null.
        view = inflater.inflate(R.layout.layout_main_feeds, container, false);
        rvFeed = view.findViewById(R.id.rvFeed);
        rvChips = view.findViewById(R.id.rvChips);
        recyclerViewComments = view.findViewById(R.id.recyclerViewCommments);
        pbNewsFeed = view.findViewById(R.id.pbNewsFeed);
        pbCmt = view.findViewById(R.id.pbCmt);
        llBottomSheet = view.findViewById(R.id.bottam_sheet);
        edtComment = view.findViewById(R.id.edtComment);
        edSearch = view.findViewById(R.id.edSeacrhhh);
        tvPost = view.findViewById(R.id.tvPost);
        tvCommentTo = view.findViewById(R.id.tvCommentTo);
        tvCommentToEmail = view.findViewById(R.id.tvCommentToEmail);
        tvLoaded = view.findViewById(R.id.tvLoaded);
        tvComplete = view.findViewById(R.id.tvComplete);
        tvSec = view.findViewById(R.id.tvSec);
        swipeLayout = view.findViewById(R.id.swipeLayout);
        spModules = view.findViewById(R.id.spModules);
        ivClose = view.findViewById(R.id.ivClose);
        simpleAutoCompleteTextView = view.findViewById(R.id.simpleAutoCompleteTextView);
        // The bottom sheet behavior comes from the sheet layout, so the layout must give
        // llBottomSheet a BottomSheetBehavior.
        sheetBehavior = BottomSheetBehavior.from(llBottomSheet);

        rvFeedScrollListener();
        bottomSheetListener();

        tvPost.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvSec.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        spModules.setOnItemSelectedListener(this);

        simpleAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Chips are compared by display name, so choosing a name already present only
                // clears the field and shows a toast.
                if (listChips.contains(parent.getItemAtPosition(position).toString())) {
                    Toast.makeText(getActivity(), "User is already added", Toast.LENGTH_SHORT).show();
                    simpleAutoCompleteTextView.setText("");
                    return;
                }
                // A new chip is appended and the text box cleared, ready for the next name.
                listChips.add((String) parent.getItemAtPosition(position));
                adapterChips.notifyDataSetChanged();
                simpleAutoCompleteTextView.setText("");
            }
        });

        // The adapters wrap the shared lists, so later clear and addAll calls followed by
        // notifyDataSetChanged are enough to refresh them.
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

        // tvSearchh and view_pager belong to the host activity's layout, so this fragment needs an
        // activity that has both. The search control serves the tab on screen.
        TextView tvSearch = getActivity().findViewById(R.id.tvSearchh);
        // The search control is wired here only if the fragment is already the visible tab;
        // otherwise onPageSelected wires it when tab 0 is chosen.
        if (getUserVisibleHint()) {
            tvSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new dialog_search(getActivity(), FeedFragment.this, "feed").show();
                }
            });
        }

        // This local list holds the spinner labels and hides the field of the same name, which
        // keeps the autocomplete names apart.
        ArrayList<String> list = new ArrayList<String>();
        list.add("ALL");
        list.add("Payroll");
        list.add("Material Management");
        list.add("ZenTask");
        list.add("Production Planning");
        list.add("Financial Accounting");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spModules.setAdapter(adapter);

        // With an id extra, only that feed is fetched and intent stays set; with no id extra,
        // intent is cleared and no fetch starts here, so the first load comes from the spinner's
        // first selection or from setUserVisibleHint.
        intent = getActivity().getIntent();
        if (intent != null) {
            Log.d(TAG, "setUserVisibleHint: 2");
            String newsFeedId = intent.getStringExtra("id");
            Log.d(TAG, "newsFeed-Id: " + newsFeedId);
            if (newsFeedId != null) {
                Log.d(TAG, "setUserVisibleHint: 3");
                apiCallFetchIdWiseFeed(newsFeedId);
            } else {
                // No feed id: the whole feed shows, so scroll paging is on.
                intent = null;
            }
        } else {
            Log.d(TAG, "setUserVisibleHint: 4");
            apiCallFetchFeeds(page);
        }

        // The name list for tagging loads on its own, apart from which feed path was taken.
        apiCallUsernames();

        // Needs a view_pager in the host layout; choosing tab 0 resets the comment state and
        // reloads the names for tagging.
        ViewPager viewPager = getActivity().findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageScrolled: " + position);
                // On return to tab 0, the search control is pointed back at this fragment, the
                // sheet is collapsed, which clears id, and chips picked earlier are dropped.
                if (position == 0) {
                    tvSearch.setOnClickListener(v -> new dialog_search(getActivity(), FeedFragment.this, "feed").show());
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

        return view;
    }

    /**
     * Sends id in place of page and srch_prm, so the server answers for one feed; mod goes along
     * with its current value.
     */
    private void apiCallFetchIdWiseFeed(String newsFeedId) {
        pbNewsFeed.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("api_key", u.getString("Apikey", ""));
        map.put("mod", mod);
        map.put("id", newsFeedId);
        Call<ResponseFeed> call = RetrofitInstance.getRetrofitClient().create(ApiConfig.class).getNewsFeed(map);
        call.enqueue(new Callback<ResponseFeed>() {
            @Override
            public void onResponse(Call<ResponseFeed> call, Response<ResponseFeed> response) {
                Log.d(TAG, "onResponse: " + response.code());
                Log.d(TAG, "callUrl: " + response.raw().request().url());
                if (response.code() == 200) {
                    if (response.body().getType().equals("success")) {
                        // This reads the field page, 1 on first creation, so the single feed
                        // replaces whatever the list held.
                        if (page == 1) {
                            listFeeds.clear();
                        }
                        listFeeds.addAll(response.body().getData().getListFeeds());
                        adapterNewsFeed.notifyDataSetChanged();
                        tvLoaded.setText(listFeeds.size() + " / ");
                        // tvLoaded and tvComplete together read as loaded over total, for example
                        // "1 / " followed by the total_records value.
                        tvComplete.setText(response.body().getData().getTotal_records());
                    }
                }
                pbNewsFeed.setVisibility(View.INVISIBLE);
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ResponseFeed> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                swipeLayout.setRefreshing(false);
                pbNewsFeed.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The parameter page hides the field, so the callback decides clear or append by the number
     * this request was sent with.
     */
    private void apiCallFetchFeeds(int page) {
        pbNewsFeed.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("api_key", u.getString("Apikey", ""));
        map.put("mod", mod);
        map.put("page", String.valueOf(page));
        // Every page request carries the current mod and searchText, so paging keeps the filter
        // and search that loaded page 1.
        map.put("srch_prm", searchText);
        Call<ResponseFeed> call = RetrofitInstance.getRetrofitClient().create(ApiConfig.class).getNewsFeed(map);
        call.enqueue(new Callback<ResponseFeed>() {
            @Override
            public void onResponse(Call<ResponseFeed> call, Response<ResponseFeed> response) {
                Log.d(TAG, "onResponse: " + response.code());
                Log.d(TAG, "callUrl: " + response.raw().request().url());
                if (response.code() == 200) {
                    if (response.body().getType().equals("success")) {
                        // Example: page 1 with 20 items replaces the list and shows "20 / "; page
                        // 2 with 20 more appends and shows "40 / ".
                        if (page == 1) {
                            listFeeds.clear();
                        }
                        listFeeds.addAll(response.body().getData().getListFeeds());
                        adapterNewsFeed.notifyDataSetChanged();
                        tvLoaded.setText(listFeeds.size() + " / ");
                        tvComplete.setText(response.body().getData().getTotal_records());
                    }
                }
                // isLoading and the progress views are reset on every answer, success or not, so a
                // failed page does not block later scrolling.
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
    }

    /**
     * Only a collapse has an effect: it clears id. The other states are left alone.
     */
    private void bottomSheetListener() {
        sheetBehavior = BottomSheetBehavior.from(llBottomSheet);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        Log.d(TAG, "onStateChanged: " + list.size());
                    }
                    break;
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        id = "";
                    }
                    break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                    case BottomSheetBehavior.STATE_HALF_EXPANDED:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * Reloads the tag candidates; it runs at creation, on each visibility change and on each
     * return to tab 0.
     */
    private void apiCallUsernames() {
        Map<String, String> map = new HashMap<>();
        map.put("api_key", u.getString("Apikey", ""));
        Call<ResponseUsernames> call = RetrofitInstance.getRetrofitClient().create(ApiConfig.class).apiCallUsernames(map);
        call.enqueue(new Callback<ResponseUsernames>() {
            @Override
            public void onResponse(Call<ResponseUsernames> call, Response<ResponseUsernames> response) {
                u.printLog(TAG, call, response);
                // Only a 200 answer replaces the stored users; on any other answer or a failure
                // the old names stay.
                if (response.code() == 200) {
                    listModelUsernames.clear();
                    listModelUsernames.addAll(response.body().getListModelUsernames());

                    // Names keep the order of listModelUsernames, so index i in list matches index
                    // i in the user records.
                    list.clear();
                    for (int i = 0; i < listModelUsernames.size(); i++) {
                        list.add(listModelUsernames.get(i).getName());
                    }
                    // A fresh adapter is set only while the fragment is still attached, since the
                    // answer can arrive after it has left its activity.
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
     * Asks for the next page when the last item is fully visible and no request is pending.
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
                // Paging stays off while intent is set, that is, while the one feed a launch intent
                // named is shown, until a swipe refresh clears it.
                if (intent != null) {
                    return;
                }
                // Example: with 20 feeds loaded and item 19 fully visible, 19 equals 20 - 1, so
                // page goes from 1 to 2 and page 2 is fetched and appended.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!isLoading && layoutManager != null) {
                    try {
                        // With an empty list the target is -1, which matches when nothing is fully
                        // visible, so scrolling an empty list can also ask for the next page.
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == listFeeds.size() - 1) {
                            isLoading = true;
                            page = page + 1;
                            apiCallFetchFeeds(page);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(String tag, int position, View view, Object object) {

        // Only the "feed" tag is handled; taps from other adapters that share this listener, such
        // as comments or chips, are ignored.
        switch (tag) {
            case "feed": {
                // Expands the sheet and fills it with the tapped feed's author, email and
                // comments, and keeps its id for a post.
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                model_feeds feed = (model_feeds) object;
                id = feed.getId();
                tvCommentTo.setText("Created By - " + feed.getCreated_by());
                tvCommentToEmail.setText("" + feed.getEmail());
                // The sheet list is refilled from the feed's own comment list, so adding to
                // listComments later does not change the feed's list.
                listComments.clear();
                listComments.addAll(feed.getListModelComments());
                adapterComments.notifyDataSetChanged();
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivClose:
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;

            case R.id.tvPost: {
                // Maps each chip's display name to usernames; if two users share a name, both
                // usernames are added.
                listChipsUser.clear();
                for (int i = 0; i < listChips.size(); i++) {
                    for (int j = 0; j < listModelUsernames.size(); j++) {
                        if (listModelUsernames.get(j).getName().equals(listChips.get(i))) {
                            listChipsUser.add(listModelUsernames.get(j).getUsername());
                        }
                    }
                }

                // The list's text form is "[u1, u2]"; removing the brackets gives the
                // comma-separated "u1, u2" sent as send_to.
                String users = listChipsUser.toString().replace("[", "");
                users = users.replace("]", "");
                Log.d(TAG, "onClickCmt: " + users);

                // The empty comment check runs before the tag check, so a post needs both a text
                // and at least one tagged user.
                if (TextUtils.isEmpty(edtComment.getText().toString())) {
                    Toast.makeText(getActivity(), "Enter Comment", Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    // No chips, or chips whose names match no loaded user, give an empty string
                    // and stop the post here.
                    if (users.equals("")) {
                        Toast.makeText(getActivity(), "Tag Users", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    apiCallAddComment(users);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            // Starts a fresh search from page 1; an empty box leaves the current feed and
            // searchText unchanged.
            case R.id.tvSec: {
                Log.d(TAG, "getSearch1: " + searchText);

                if (TextUtils.isEmpty(edSearch.getText().toString())) {
                    return;
                }
                searchText = edSearch.getText().toString();
                listFeeds.clear();
                adapterNewsFeed.notifyDataSetChanged();
                page = 1;
                // mod is cleared, so the search covers all modules whatever the spinner shows.
                mod = "";
                apiCallFetchFeeds(page);

            }
            break;

        }
    }


    /**
     * Posts the comment, and on success adds it locally without reloading the feed.
     */
    private void apiCallAddComment(String users) {
        try {
            pbCmt.setVisibility(View.VISIBLE);
            // The answer is matched to the text and feed as they were sent.
            final String comment = edtComment.getText().toString(), feedId = id;
            Map<String, String> map = new HashMap<>();
            map.put("api_key", u.getString("Apikey", ""));
            map.put("username", u.getString("uname", ""));
            map.put("comment", comment);
            map.put("news_feed_id", feedId);
            map.put("send_to", users);

            // Field reads go into the map before the call is queued, so later edits to the box or
            // a new id do not change this request.
            Call<ResponseSaveComment> call = RetrofitInstance.getRetrofitClient().create(ApiConfig.class).apiCallSaveComment(map);
            call.enqueue(new Callback<ResponseSaveComment>() {
                @Override
                public void onResponse(Call<ResponseSaveComment> call, Response<ResponseSaveComment> response) {
                    Log.d(TAG, "onResponse: " + response.code());
                    Log.d(TAG, "callUrl: " + response.raw().request().url());
                    if (response.code() == 200) {
                        try {
                            // Only a status of "true" updates the lists and clears the input;
                            // otherwise the text and chips stay for another try.
                            if (response.body().getStatus().equals("true")) {
                                model_comments newComment = new model_comments();
                                newComment.setComments(comment);
                                newComment.setCreated_by(u.getString("uname", ""));
                                newComment.setCreated_at(u.get_current_date_hyphen());
                                newComment.setUsername(users);
                                // The new comment goes to the top of the sheet list but to the end
                                // of the matching feed's own comment list.
                                listComments.add(0, newComment);
                                adapterComments.notifyDataSetChanged();

                                // Finds the posted feed by getId against the sent id and stops at
                                // the first match; if no feed matches, only the sheet list
                                // changes.
                                for (int i = 0; i < listFeeds.size(); i++) {
                                    try {
                                        Log.d(TAG, "onIDID: " + listFeeds.get(i).getNews_feed_id() + "  -  " + feedId);
                                        if (listFeeds.get(i).getId().equals(feedId)) {
                                            listFeeds.get(i).getListModelComments().add(newComment);
                                            // A new adapter replaces adapterNewsFeed, so the
                                            // notify call after the loop, and later ones, go to
                                            // the adapter now attached.
                                            rvFeed.setLayoutManager(new LinearLayoutManager(getActivity()));
                                            adapterNewsFeed = new AdapterNewsFeed(getActivity(), FeedFragment.this, listFeeds);
                                            rvFeed.setAdapter(adapterNewsFeed);
                                            adapterNewsFeed.notifyDataSetChanged();
                                            break;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Clearing the chips means each post needs its users tagged again.
                                adapterNewsFeed.notifyDataSetChanged();
                                edtComment.setText("");
                                listChips.clear();
                                listChipsUser.clear();
                                adapterChips.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    pbCmt.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFailure(Call<ResponseSaveComment> call, Throwable t) {
                    Log.d(TAG, "onFailure: " + t.getMessage());
                    pbCmt.setVisibility(View.INVISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swipe refresh leaves single-feed mode, which turns scroll paging and spinner reloads back
     * on, and drops the search while keeping mod.
     */
    @Override
    public void onRefresh() {
        intent = null;
        page = 1;
        // page is set to 1 before the fetch so the answer replaces the list instead of appending.
        searchText = "";
        try {
            apiCallFetchFeeds(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // While the one feed a launch intent named is shown, the spinner's first selection must
        // not replace it with page 1; a swipe refresh ends that.
        if (intent != null) {
            return;
        }
        // The labels must match the spinner entries set in onCreateView exactly; any other label
        // leaves choice at -1 and nothing is fetched.
        String text = parent.getItemAtPosition(position).toString();
        // Example: "Payroll" gives choice 1, so mod becomes "PR" and page 1 of that module is
        // fetched.
        int choice = -1;
        switch (text) {
            case "ALL":
                choice = 0;
                break;
            case "Payroll":
                choice = 1;
                break;
            case "Material Management":
                choice = 2;
                break;
            case "ZenTask":
                choice = 3;
                break;
            case "Production Planning":
                choice = 4;
                break;
            case "Financial Accounting":
                choice = 5;
                break;
        }
        // Each choice restarts from page 1 with the module code as mod. The search term searchText
        // is kept, so a filter narrows the current search.
        switch (choice) {
            // Each case clears the list at once so old items vanish before the new page arrives.
            case 0: {
                listFeeds.clear();
                mod = "";
                page = 1;
                apiCallFetchFeeds(page);
            }
            break;
            case 1: {
                listFeeds.clear();
                mod = "PR";
                page = 1;
                apiCallFetchFeeds(page);
            }
            break;
            case 2: {
                listFeeds.clear();
                mod = "MM";
                page = 1;
                apiCallFetchFeeds(page);
            }
            break;
            case 3: {
                listFeeds.clear();
                mod = "ZT";
                page = 1;
                apiCallFetchFeeds(page);
            }
            break;
            case 4: {
                listFeeds.clear();
                mod = "PP";
                page = 1;
                apiCallFetchFeeds(page);
            }
            break;
            case 5: {
                listFeeds.clear();
                mod = "FA";
                page = 1;
                apiCallFetchFeeds(page);
            }
            break;
        }
        // Runs even when no label matched, so the view then simply redraws the current list.
        adapterNewsFeed.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs whenever visibility changes, true or false, and can run before onCreateView has
        // bound the views; the try keeps any exception from that out of the caller. Each call
        // reloads page 1 for all modules, shown as "ALL", and refreshes the user names, except
        // while the one feed a launch intent named is shown.
        super.setUserVisibleHint(isVisibleToUser);
        // Resetting the spinner to index 0 matches mod = "" below, both meaning all modules.
        try {
            Log.d(TAG, "setUserVisibleHint: 1");
            if (intent != null) {
                return;
            }
            listFeeds.clear();
            adapterNewsFeed.notifyDataSetChanged();
            mod = "";
            spModules.setSelection(0);
            page = 1;
            apiCallFetchFeeds(page);
            apiCallUsernames();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSearch(String key) {
        // The dialog's search term goes through the same path as the search button, so it restarts
        // at page 1 over all modules.
        edSearch.setText(key);
        onClick(tvSec);
    }
}
