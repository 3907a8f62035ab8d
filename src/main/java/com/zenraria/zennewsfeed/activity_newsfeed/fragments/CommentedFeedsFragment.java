/*
 * Shows a paged feed of commented items, with a bottom sheet for reading a feed's comments and
 * posting a new one to tagged users. onCreateView binds the views and listeners, then starts the
 * first feed fetch and the user-name fetch. The fields page, mod and searchText together define
 * the current query; the module spinner, the search button, pull-to-refresh and tab selection each
 * reset page to 1 and call apiCallFetchFeeds again. Tapping a feed loads its comments into the
 * sheet and stores its id, which apiCallAddComment sends and then uses to update the matching feed
 * locally once the server answers.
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

public class CommentedFeedsFragment extends Fragment implements on_item_click, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemSelectedListener, i_search {
    private static final String TAG = "CommentedFeedsFragment";
    View view;
    RecyclerView rvFeed, rvChips, recyclerViewComments;
    utils helper = new utils();
    /**
     * Page most recently requested; a page-1 answer replaces listFeeds, and any later page is
     * appended to it.
     */
    int page = 1;
    /**
     * True while a feed request is in flight, so that scroll paging does not start a second
     * request.
     */
    boolean isLoading = false;
    ProgressBar pbNewsFeed, pbCmt;
    LinearLayout llBottomSheet;

    BottomSheetBehavior sheetBehavior;

    EditText edtComment, edSearch;
    TextView tvPost, tvCommentTo, tvCommentToEmail, tvLoaded, tvComplete;
    ImageView tvSec;
    SwipeRefreshLayout swipeLayout;
    /**
     * Id of the feed whose comments the sheet shows; it is set by onItemClick and reset to empty
     * when the sheet collapses.
     */
    String id = "";
    AdapterComments adapterComments;
    AdapterNewsFeed adapterNewsFeed;
    Spinner spModules;
    /**
     * Module code sent as "mod"; an empty string means all modules.
     */
    String mod = "";
    String searchText = "";
    ImageView ivClose;

    AutoCompleteTextView simpleAutoCompleteTextView;
    AdapterChips adapterChips;
    /**
     * Scroll paging runs only while this is null; onRefresh sets it back to null.
     */
    Intent intent;

    private ArrayList<model_feeds> listFeeds = new ArrayList<>();
    private ArrayList<model_comments> listComments = new ArrayList<>();
    private ArrayList<model_usernames> listModelUsernames = new ArrayList<>();
    /**
     * Display names parallel to listModelUsernames, used as the auto-complete suggestions.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Display names of the users tagged for the next comment, shown as chips.
     */
    private ArrayList<String> listChips = new ArrayList<>();
    /**
     * Usernames resolved from listChips when a comment is posted.
     */
    private ArrayList<String> listChipsUser = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view lookup below needs this inflated view, and all adapters are created before
        // the fetches at the end, so the callbacks can notify them.
        view = inflater.inflate(R.layout.fragment_commented_feeds, container, false);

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

                // Chips are matched by display name, so picking a name that is already tagged adds
                // nothing. The text box is cleared either way, so the next name can be typed.
                if (listChips.contains(parent.getItemAtPosition(position).toString())) {
                    Toast.makeText(getActivity(), "User is already added", Toast.LENGTH_SHORT).show();
                    simpleAutoCompleteTextView.setText("");
                } else {
                    listChips.add((String) parent.getItemAtPosition(position));
                    adapterChips.notifyDataSetChanged();
                    simpleAutoCompleteTextView.setText("");
                }


            }
        });

        // The adapters wrap the field lists themselves, so later clear and add calls on those
        // lists only need a notify to show up.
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

        // The search button belongs to the activity layout, not this fragment's view. Its dialog
        // is tagged with the key "feedcmt". It serves the tab on screen.
        if (getUserVisibleHint()) {
            getActivity().findViewById(R.id.tvSearchh).setOnClickListener(view -> {
                new dialog_search(getActivity(), this, "feedcmt").show();
            });
        }

        //Capture Tab Change
        ViewPager viewPager = getActivity().findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 2 takes back the activity's search button, closes the sheet,
                // drops any tagged users and reloads the name list. Other pages leave this
                // fragment's state as it is.
                Log.d(TAG, "onPageScrolled: " + position);
                if (position == 2) {
                    getActivity().findViewById(R.id.tvSearchh).setOnClickListener(v -> new dialog_search(getActivity(), CommentedFeedsFragment.this, "feedcmt").show());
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

        // These labels are matched literally in onItemSelected, so a renamed label here also needs
        // its case renamed there, or the default case will ignore it.
        ArrayList<String> modules = new ArrayList<>();
        modules.add("ALL");
        modules.add("Payroll");
        modules.add("Material Management");
        modules.add("ZenTask");
        modules.add("Production Planning");
        modules.add("Financial Accounting");

        ArrayAdapter modAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, modules);
        modAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spModules.setAdapter(modAdapter);

        apiCallFetchFeeds(page);
        apiCallUsernames();
        return view;
    }

    /**
     * The page argument shadows the field, and the callback reads this argument, so whether the
     * answer replaces or extends the list depends on the page that was asked for.
     */
    private void apiCallFetchFeeds(int page) {

        pbNewsFeed.setVisibility(View.VISIBLE);
        // The query is built from the current filter (mod) and search text. The stored API key
        // comes from helper, with an empty string if none is stored.
        Map<String, String> params = new HashMap<String, String>();
        params.put("api_key", helper.getString("Apikey", ""));
        params.put("mod", mod);
        params.put("page", String.valueOf(page));
        params.put("srch_prm", searchText);

        ApiConfig apiInterface = RetrofitInstance.getRetrofitClient().create(ApiConfig.class);
        Call<ResponseFeed> call = apiInterface.getNewsFeedCmt(params);

        call.enqueue(new Callback<ResponseFeed>() {
            @Override
            public void onResponse(Call<ResponseFeed> call, Response<ResponseFeed> response) {

                Log.d(TAG, "onResponse: " + response.code());
                Log.d(TAG, "callUrl: " + response.raw().request().url() + "?" + utils.bodyToString(call.request().body()).trim());
                // Only a 200 answer whose type is "success" changes the list. Any other answer, or
                // a failure, leaves the list as it was but still clears the loading flag and both
                // spinners.
                if (response.code() == 200) {
                    if (response.body().getType().equals("success")) {

                        // Page 1 replaces the list. This is how refresh, module changes and
                        // searches drop earlier results, even when the caller has not cleared the
                        // list itself.
                        if (page == 1) {
                            listFeeds.clear();
                        }
                        listFeeds.addAll(response.body().getData().getListFeeds());
                        adapterNewsFeed.notifyDataSetChanged();
                        // Shown as loaded over total, e.g. "40 / " followed by the server's
                        // total_records, such as "120".
                        tvLoaded.setText(listFeeds.size() + " / ");
                        tvComplete.setText(response.body().getData().getTotal_records());
                    }
                }
                isLoading = false;
                pbNewsFeed.setVisibility(View.INVISIBLE);
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ResponseFeed> call, Throwable t) {
                // A failed call still resets isLoading. Without this, scroll paging would stay
                // blocked for good.
                Log.d(TAG, "onFailure: " + t.getMessage());
                isLoading = false;
                swipeLayout.setRefreshing(false);
                pbNewsFeed.setVisibility(View.INVISIBLE);
            }
        });
        // A page is on its way until its answer or failure, so scroll paging waits for it.
        isLoading = true;
    }


    private void bottomSheetListener() {
        sheetBehavior = BottomSheetBehavior.from(llBottomSheet);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Clearing id on collapse means the sheet's feed id is only kept while the sheet
                // is open.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    id = "";
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * Loads the users who can be tagged. Their display names feed the auto-complete, and the full
     * models are kept for mapping names back to usernames when posting.
     */
    private void apiCallUsernames() {
        Map<String, String> param = new HashMap<>();
        param.put("api_key", helper.getString("Apikey", ""));

        ApiConfig apiInterface = RetrofitInstance.getRetrofitClient().create(ApiConfig.class);
        Call<ResponseUsernames> call = apiInterface.apiCallUsernames(param);
        call.enqueue(new Callback<ResponseUsernames>() {
            @Override
            public void onResponse(Call<ResponseUsernames> call, Response<ResponseUsernames> response) {
                helper.printLog(TAG, call, response);
                if (response.code() == 200) {

                    // Both lists are cleared before filling, so a repeat call, such as one from a
                    // tab change, does not add duplicate suggestions.
                    listModelUsernames.clear();
                    listModelUsernames.addAll(response.body().getListModelUsernames());

                    list.clear();
                    for (int i = 0; i < listModelUsernames.size(); i++) {
                        list.add(listModelUsernames.get(i).getName());
                    }
                    // The answer can arrive after the fragment has left its activity. In that case
                    // there is no context for the adapter, and the names are only kept in the
                    // lists.
                    if (getActivity() != null) {
                        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, list);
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

    private void rvFeedScrollListener() {
        rvFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging is skipped while intent is non-null.
                if (intent == null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    if (!isLoading && layoutManager != null) {
                        try {
                            // Loads more when the last fully visible row is the last item. For
                            // example, with 20 feeds, row 19 fully on screen moves page from 1 to
                            // 2 and requests page 2, which is then appended.
                            if (layoutManager.findLastCompletelyVisibleItemPosition() == listFeeds.size() - 1) {
                                // Setting the flag here, before the call, keeps further scroll
                                // events during this same gesture from asking for page 3.
                                isLoading = true;
                                page++;
                                apiCallFetchFeeds(page);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


            }
        });

    }

    @Override
    public void onItemClick(String key, int position, View view, Object object) {

        // The only key handled is "feedcmt". Any other key does nothing.
        switch (key) {
            case "feedcmt":
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                model_feeds feed = (model_feeds) object;
                id = feed.getId();
                tvCommentTo.setText("Created by - " + feed.getCreated_by());
                tvCommentToEmail.setText("" + feed.getEmail());
                // The feed's comments are copied into the sheet's own list rather than shared with
                // it, which is why a new comment is later added to both lists separately.
                listComments.clear();
                listComments.addAll(feed.getListModelComments());
                adapterComments.notifyDataSetChanged();
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            case R.id.tvSec:
                Log.d(TAG, "getSearch2: " + searchText);
                // An empty search box does nothing, and any earlier searchText stays in force. A
                // search also clears the module filter, but the spinner keeps showing its last
                // choice.
                if (!TextUtils.isEmpty(edSearch.getText().toString())) {
                    searchText = edSearch.getText().toString();
                    listFeeds.clear();
                    adapterNewsFeed.notifyDataSetChanged();
                    page = 1;
                    mod = "";
                    apiCallFetchFeeds(page);
                }
                break;
            case R.id.tvPost:
                // Turns each tagged display name into usernames by scanning every user model. A
                // name shared by two users adds both usernames.
                listChipsUser.clear();
                for (int i = 0; i < listChips.size(); i++) {
                    for (int j = 0; j < listModelUsernames.size(); j++) {
                        if (listModelUsernames.get(j).getName().equals(listChips.get(i))) {
                            listChipsUser.add(listModelUsernames.get(j).getUsername());
                        }
                    }
                }
                // The list's toString gives "[ann1, bob2]". Removing the brackets leaves the
                // comma-separated value "ann1, bob2" that is sent as send_to.
                String usernames = listChipsUser.toString().replace("[", "")
                        .replace("]", "");
                Log.d(TAG, "onClickCmt: " + usernames);

                // The comment text is checked before the tags. A post needs both non-empty text
                // and at least one tagged name that resolved to a username.
                if (TextUtils.isEmpty(edtComment.getText().toString())) {
                    Toast.makeText(getActivity(), "Enter Comment", Toast.LENGTH_SHORT).show();
                } else {

                    try {
                        if (!usernames.equals("")) {
                            apiCallAddComment(usernames);
                        } else {
                            Toast.makeText(getActivity(), "Tag Users", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                break;
        }
    }

    /**
     * Posts the comment for the feed in id to the tagged usernames, then mirrors it locally on
     * success instead of fetching again.
     */
    private void apiCallAddComment(String usernames) {
        try {
            // Final copies of the text and feed as sent, so the callback can store them on the new
            // comment.
            final String comment = edtComment.getText().toString(), feedId = id;
            // The comment spinner is hidden again on any answer or failure.
            pbCmt.setVisibility(View.VISIBLE);
            Map<String, String> param = new HashMap<>();
            param.put("api_key", helper.getString("Apikey", ""));
            param.put("username", helper.getString("uname", ""));
            param.put("comment", comment);
            param.put("news_feed_id", feedId);
            param.put("send_to", usernames);

            ApiConfig apiInterface = RetrofitInstance.getRetrofitClient().create(ApiConfig.class);
            Call<ResponseSaveComment> call = apiInterface.apiCallSaveComment(param);
            call.enqueue(new Callback<ResponseSaveComment>() {
                @Override
                public void onResponse(Call<ResponseSaveComment> call, Response<ResponseSaveComment> response) {
                    Log.d(TAG, "onResponse: " + response.code());
                    Log.d(TAG, "callUrl: " + response.raw().request().url() + "?" + utils.bodyToString(call.request().body()).trim());
                    if (response.code() == 200 ) {
                        try {
                            // Success is the string "true". The new comment is built locally from
                            // the sent text and stored name rather than read from the answer.
                            if (response.body().getStatus().equals("true")) {

                                model_comments newComment = new model_comments();
                                newComment.setComments(comment);
                                newComment.setCreated_by(helper.getString("uname", ""));
                                newComment.setCreated_at(helper.get_current_date_hyphen());
                                newComment.setUsername(usernames);
                                // It goes first in the sheet's list but is appended last to the
                                // feed's own comment list.
                                listComments.add(0, newComment);

                                adapterComments.notifyDataSetChanged();
                                for (int i = 0; i < listFeeds.size(); i++) {

                                    try {
                                        Log.d(TAG, "onIDID: " + listFeeds.get(i).getNews_feed_id() + "  -  " + feedId);
                                        // The feed is matched on getId against the id of the feed
                                        // the comment was sent for. Only the first match is updated.
                                        if (listFeeds.get(i).getId().equals(feedId)) {
                                            listFeeds.get(i).getListModelComments().add(newComment);
                                            // After the matching feed is updated, the feed list
                                            // gets a new layout manager and adapter, so its rows
                                            // are rebuilt with the changed comment list.
                                            rvFeed.setLayoutManager(new LinearLayoutManager(getActivity()));
                                            adapterNewsFeed = new AdapterNewsFeed(getActivity(), CommentedFeedsFragment.this, listFeeds);
                                            rvFeed.setAdapter(adapterNewsFeed);
                                            adapterNewsFeed.notifyDataSetChanged();
                                            break;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                // The input and tags are cleared only after a "true" status. On
                                // any other result, the typed text and chips stay so the post can
                                // be sent again.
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


    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 with no search text but keeps the current module
        // filter. The list itself is replaced when the page-1 answer arrives.
        intent = null;
        page = 1;
        searchText = "";
        try {
            apiCallFetchFeeds(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Each label sets its module code, resets paging and clears the list at once, so old rows
        // are not shown while the new module loads. Payroll sends "PR", Material Management "MM",
        // Production Planning "PP", ZenTask "ZT", Financial Accounting "FA", and ALL sends an
        // empty code.
        switch (adapterView.getItemAtPosition(i).toString()) {
            case "ALL":
                listFeeds.clear();
                mod = "";
                page = 1;
                apiCallFetchFeeds(page);
                break;
            case "Payroll":
                listFeeds.clear();
                mod = "PR";
                page = 1;
                apiCallFetchFeeds(page);
                break;
            case "Material Management":
                listFeeds.clear();
                mod = "MM";
                page = 1;
                apiCallFetchFeeds(page);
                break;
            case "Production Planning":
                listFeeds.clear();
                mod = "PP";
                page = 1;
                apiCallFetchFeeds(page);
                break;
            case "ZenTask":
                listFeeds.clear();
                mod = "ZT";
                page = 1;
                apiCallFetchFeeds(page);
                break;
            case "Financial Accounting":
                listFeeds.clear();
                mod = "FA";
                page = 1;
                apiCallFetchFeeds(page);
                break;
            default:

        }
        // This runs for every selection, including an unknown label, so the cleared list is shown
        // at once.
        adapterNewsFeed.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * This reloads for both true and false, for all modules, shown as "ALL". If it runs before
     * onCreateView, the views are still null, so the catch below swallows what that throws, and
     * nothing is fetched.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        // Besides the feed reset, the user names are loaded again, and setSelection(0) puts the
        // spinner back to "ALL" so it matches the empty mod.
        super.setUserVisibleHint(visible);
        try {
            Log.d(TAG, "setUserVisibleHint: 3");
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
    public void getSearch(String textSearch) {
        // Search from the dialog reuses the search button's path, so an empty text from the dialog
        // is ignored just as an empty box is.
        edSearch.setText(textSearch);
        onClick(tvSec);

    }
}
