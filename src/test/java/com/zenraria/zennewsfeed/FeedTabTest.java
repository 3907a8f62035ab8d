/*
 * Drives the feed tab of a signed-in MainActivity, covering the counter of shown and total feeds,
 * page loads from scrolling, the module and search filters, refresh, a refused api key, and what
 * single rows show. The @Before step signs in as alice of company 1000 and keeps the first tab's
 * view and its RecyclerView for every test. The expected counters assume 24 feeds for that
 * company, loaded 10 at a time, so the pages hold 10, 10 and 4.
 */
package com.zenraria.zennewsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.zenraria.zennewsfeed.activity_newsfeed.MainActivity;
import com.zenraria.zennewsfeed.activity_newsfeed.adapters.AdapterNewsFeed;
import com.zenraria.zennewsfeed.activity_newsfeed.fragments.FeedFragment;
import com.zenraria.zennewsfeed.responses.model_feeds;
import com.zenraria.zennewsfeed.utils.utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J3, J4: the feed tab pages, filters, searches and refreshes; its rows. */
@RunWith(RobolectricTestRunner.class)
public class FeedTabTest {
    @Rule
    public AppRule app = new AppRule();
    private View tab;
    private RecyclerView rows;

    @Before
    public void signIn() {
        MainActivity main = AppRule.signIn("1000", "alice", "secret");
        tab = AppRule.tab(main, 0);
        rows = AppRule.feeds(tab);
    }

    /**
     * Text of the view with the given id inside the feed tab's row at that position.
     */
    private String row(int position, int id) {
        return AppRule.text(AppRule.row(tab, position), id);
    }

    @Test
    public void pagesFiltersSearchesAndRefreshes() {
        // The counter reads shown / total, and one scroll to the end loads the second page, giving
        // 20 of 24.
        assertEquals("10 / 24", AppRule.counters(tab));
        assertEquals(1, AppRule.callsFromScrollingToTheEnd(tab));
        assertEquals("20 / 24", AppRule.counters(tab));

        AppRule.searchWhileScrolling(tab, "audit");
        // The search replaces the list with its own result, one match out of one.
        AppRule.waitFor(() -> AppRule.counters(tab).equals("1 / 1"));
        assertTrue(row(0, R.id.tvText).contains("Asset audit"));
        AppRule.settle(); // the next search page that the last row asked for comes back empty

        // A refresh must drop the search term and reload the first page of all 24.
        refresh();
        AppRule.waitFor(() -> AppRule.counters(tab).equals("10 / 24"));

        ((Spinner) tab.findViewById(R.id.spModules)).setSelection(1);
        AppRule.waitFor(() -> AppRule.counters(tab).equals("4 / 4"));
        assertEquals("PR", row(3, R.id.tvViaModule));
    }

    /**
     * Calls the fragment's OnRefreshListener directly, as a pull-to-refresh would, without the
     * swipe gesture.
     */
    private void refresh() {
        ((SwipeRefreshLayout.OnRefreshListener) AppRule.fragment(tab)).onRefresh();
    }

    @Test
    public void scrollingPastTheLastPageAddsNothing() {
        // 9, 19 and 23 are the last positions after one, two and three pages (10, 20 and 24 rows),
        // and scrolling to 23 must not grow the list past 24.
        for (int last : new int[] {9, 19, 23}) {
            rows.scrollToPosition(last);
            AppRule.settle();
        }
        assertEquals("24 / 24", AppRule.counters(tab));
    }

    @Test
    public void moduleChoiceKeepsTheSearchTerm() {
        // Typing "for" into edSeacrhhh and clicking tvSec applies the search before the module
        // changes.
        AppRule.type(tab, R.id.edSeacrhhh, "for");
        tab.findViewById(R.id.tvSec).performClick();
        AppRule.settle();
        ((Spinner) tab.findViewById(R.id.spModules)).setSelection(3);
        // The expected 3 / 3 counts the feeds matching both the module at position 3 and the term
        // "for".
        AppRule.waitFor(() -> AppRule.counters(tab).equals("3 / 3"));
    }

    @Test
    public void refusedKeyLeavesTheListAsItWas() {
        // Replaces the stored api key with one that no sign-in issued, so the refresh below is
        // refused.
        new utils().putString("Apikey", "expired");
        refresh();
        AppRule.settle();
        // The 10 rows from sign-in must stay, and the refresh indicator must be off even though
        // the call failed.
        assertEquals(10, rows.getAdapter().getItemCount());
        assertFalse(((SwipeRefreshLayout) tab.findViewById(R.id.swipeLayout)).isRefreshing());
    }

    /** J4: what a row shows. */
    @Test
    public void rowsShowAuthorModuleViaDecodedTextImageAndComments() {
        View first = AppRule.row(tab, 0);
        assertEquals("Alice Brown", AppRule.text(first, R.id.tvCreatedBy));
        assertEquals("2026-12-24 09:48:00", AppRule.text(first, R.id.tvCreatedDate));
        assertEquals("FA", AppRule.text(first, R.id.tvViaModule));
        assertEquals("posted Via - Web", AppRule.text(first, R.id.tvVia));
        // Row 0 has one comment, so the label uses the singular and the comment preview under the
        // row is shown.
        assertEquals("1 Comment", AppRule.text(first, R.id.tvTotalCmt));
        assertEquals(View.VISIBLE, first.findViewById(R.id.rvCommentsFront).getVisibility());
        // The feed image is not set when the row is bound, so the drawable is checked on a freshly
        // fetched row until it appears.
        AppRule.waitFor(() -> ((ImageView) AppRule.row(tab, 0).findViewById(R.id.ivFeedImg)).getDrawable() != null);

        View plain = AppRule.row(tab, 1);
        // Row 1 has no feed image and no comments, so the image block is gone and the label reads
        // " Add Comment", leading space included.
        assertEquals(View.GONE, plain.findViewById(R.id.llImg).getVisibility());
        assertEquals(" Add Comment", AppRule.text(plain, R.id.tvTotalCmt));
        assertEquals(View.GONE, plain.findViewById(R.id.tvRecentCmts).getVisibility());

        // Row 4's text is rendered from HTML: the visible string is plain, and exactly one
        // StyleSpan carries its formatting.
        TextView html = AppRule.row(tab, 4).findViewById(R.id.tvText);
        assertEquals("Bonus run scheduled for September & October", html.getText().toString());
        assertEquals(1, ((Spanned) html.getText()).getSpans(0, html.length(), StyleSpan.class).length);
    }

    /** A row the list hands on to a feed with no text, author picture or comments shows none of the last one's. */
    @Test
    public void reusedRowShowsAFeedWithoutTextAvatarOrComments() {
        // Waits for row 0's author picture, so the rebind below has a drawable it must clear.
        AppRule.waitFor(() -> ((ImageView) AppRule.row(tab, 0).findViewById(R.id.ivCreatedBy)).getDrawable() != null);
        // The holder comes from the live list and is rebound by a separate adapter holding only
        // the bare feed, as happens when the list reuses a row.
        AdapterNewsFeed.Holder row = (AdapterNewsFeed.Holder) rows.findViewHolderForAdapterPosition(0);
        // The bare feed has empty text and image URLs, and no comments field at all.
        model_feeds bare = new Gson().fromJson("{\"id\":\"30\",\"created_by\":\"Dave\",\"text\":\"\",\"fav\":\"false\","
                + "\"image\":[{\"created_by_img\":\"\",\"feed_img\":\"\"}]}", model_feeds.class);
        new AdapterNewsFeed(tab.getContext(), (FeedFragment) AppRule.fragment(tab), new ArrayList<>(List.of(bare))).onBindViewHolder(row, 0);
        AppRule.settle();
        assertEquals("", AppRule.text(row.itemView, R.id.tvText));
        assertNull(((ImageView) row.itemView.findViewById(R.id.ivCreatedBy)).getDrawable());
        assertEquals(" Add Comment", AppRule.text(row.itemView, R.id.tvTotalCmt));
        // Opening comments on the rebound row must show the bare feed's author and an empty
        // comment list, not the previous feed's comments.
        row.itemView.findViewById(R.id.tvTotalCmt).performClick();
        assertEquals("Created By - Dave", AppRule.text(tab, R.id.tvCommentTo));
        assertEquals(0, ((RecyclerView) tab.findViewById(R.id.recyclerViewCommments)).getAdapter().getItemCount());
    }
}
