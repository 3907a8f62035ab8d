/*
 * Checks the comments sheet, user tagging and comment posting from the feed rows. Before each
 * test, alice signs in through the screen, and feed 24 is marked a favourite through the API so
 * that it also appears in the favourites tab. The loops over positions 0 to 2 repeat the same
 * steps in the all-feeds, favourites and commented tabs. Posting is verified in three places: the
 * sheet's list, the row's counter and the feed as the server returns it.
 */
package com.zenraria.zennewsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.chip.Chip;
import com.zenraria.zennewsfeed.activity_newsfeed.MainActivity;
import com.zenraria.zennewsfeed.responses.model_comments;
import com.zenraria.zennewsfeed.responses.model_feeds;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** J5-J7 in every tab: the comments sheet, tagging users, posting a comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    @Rule
    public AppRule app = new AppRule();
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        // A fresh server per test means each test starts from the server's initial data.
        main = AppRule.signIn("1000", "alice", "secret");
        // feed 24, first in every list, is a favourite and has one comment
        AppRule.api().apiCallSaveFav(Map.of("api_key", AppRule.apiKey(), "username", "alice", "news_feed_id", "24", "fav", "true")).execute();
    }

    /**
     * Each tab has its own bottom sheet, so the state is read from the sheet inside the given
     * tab's view.
     */
    private static int sheetState(View tab) {
        return BottomSheetBehavior.from(tab.findViewById(R.id.bottam_sheet)).getState();
    }

    /**
     * Item count of the adapter on the list with that id inside the tab.
     */
    private static int count(View tab, int id) {
        return ((RecyclerView) tab.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void commentCountOpensTheSheetAndCloseCollapsesIt() {
        for (int position = 0; position < 3; position++) {
            View tab = AppRule.tab(main, position);
            // Waits for the first page to arrive before row 0 can be read.
            AppRule.waitFor(() -> AppRule.feeds(tab).getAdapter().getItemCount() > 0);
            AppRule.row(tab, 0).findViewById(R.id.tvTotalCmt).performClick();
            AppRule.settle();
            assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheetState(tab));
            // The pattern accepts either "By" or "by", so the same check passes in every tab.
            assertTrue(AppRule.text(tab, R.id.tvCommentTo).matches("Created [Bb]y - Alice Brown"));
            assertEquals("alice@example.com", AppRule.text(tab, R.id.tvCommentToEmail));
            // The single comment feed 24 already carries.
            assertEquals(1, count(tab, R.id.recyclerViewCommments));
            tab.findViewById(R.id.ivClose).performClick();
            AppRule.settle();
            // Close collapses the sheet rather than hiding it.
            assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheetState(tab));
        }
    }

    @Test
    public void pickedNamesBecomeChipsOnceAndTheCloseIconRemovesThem() {
        View tab = AppRule.tab(main, 0);
        AppRule.tag(tab, "Bob Smith");
        assertEquals(1, count(tab, R.id.rvChips));
        // Picking the same name again is refused with a message, and the chip count stays at one.
        AppRule.tag(tab, "Bob Smith");
        assertEquals("User is already added", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(tab, R.id.rvChips));
        RecyclerView chips = tab.findViewById(R.id.rvChips);
        Chip chip = (Chip) chips.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Bob Smith", chip.getText().toString());
        // The close icon removes the chip from the adapter at once, with no server call.
        chip.performCloseIconClick();
        assertEquals(0, count(tab, R.id.rvChips));
    }

    @Test
    public void postedCommentShowsInTheSheetAndRowAndIsSaved() throws Exception {
        for (int position = 0; position < 3; position++) {
            View tab = AppRule.tab(main, position);
            AppRule.waitFor(() -> AppRule.feeds(tab).getAdapter().getItemCount() > 0);
            View row = AppRule.row(tab, 0);
            row.findViewById(R.id.tvTotalCmt).performClick();
            AppRule.settle();
            // Counted after the sheet opens, so posting must add exactly one comment.
            int before = count(tab, R.id.recyclerViewCommments);
            AppRule.tag(tab, "Bob Smith");
            String comment = "Seen in tab " + position;
            AppRule.type(tab, R.id.edtComment, comment);
            tab.findViewById(R.id.tvPost).performClick();
            // Posting goes through the server, so the test waits for the sheet to grow.
            AppRule.waitFor(() -> count(tab, R.id.recyclerViewCommments) == before + 1);
            RecyclerView sheet = tab.findViewById(R.id.recyclerViewCommments);
            // The new comment appears at position 0, ahead of older ones.
            assertEquals(comment, AppRule.text(sheet.findViewHolderForAdapterPosition(0).itemView, R.id.tvCommentTitle));
            // The row's counter follows the sheet: with one comment before, the row reads "2
            // Comment".
            assertEquals((before + 1) + " Comment", AppRule.text(AppRule.row(tab, 0), R.id.tvTotalCmt));
            // The chips are cleared once the comment is posted.
            assertEquals(0, count(tab, R.id.rvChips));

            // Asks the server for feed 24 alone, with an empty module, and takes the first feed
            // returned.
            model_feeds saved = AppRule.api().getNewsFeed(Map.of("api_key", AppRule.apiKey(), "mod", "", "id", "24"))
                    .execute().body().getData().getListFeeds().get(0);
            List<model_comments> comments = saved.getListModelComments();
            assertEquals(comment, comments.get(comments.size() - 1).getComments());
            // The stored user name is that of the tagged user, "bob", not of alice who posted.
            assertEquals("bob", comments.get(comments.size() - 1).getUsername());
        }
    }

    @Test
    public void postingWantsATextAndATag() {
        View tab = AppRule.tab(main, 0);
        AppRule.row(tab, 0).findViewById(R.id.tvTotalCmt).performClick();
        AppRule.settle();
        // With neither a text nor a tag, the text check answers first.
        tab.findViewById(R.id.tvPost).performClick();
        assertEquals("Enter Comment", ShadowToast.getTextOfLatestToast());
        AppRule.type(tab, R.id.edtComment, "No one tagged");
        tab.findViewById(R.id.tvPost).performClick();
        assertEquals("Tag Users", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached the server; the sheet still holds only the one comment.
        assertEquals(1, count(tab, R.id.recyclerViewCommments));
    }
}
