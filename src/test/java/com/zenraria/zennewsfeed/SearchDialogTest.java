/*
 * Exercises the search control's dialog, which applies its text only to the tab selected at the
 * time. The test makes two favourites through the API, then selects the feed, commented and
 * favourites tabs in turn and searches each one. The last assertion shows that searching the
 * favourites tab left the commented tab's result unchanged.
 */
package com.zenraria.zennewsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;

import com.zenraria.zennewsfeed.activity_newsfeed.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** J11: the search control's dialog searches the tab on screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchDialogTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Clicks the control, types into the latest dialog's edSearch field and presses btnSearch; the
     * dialog must have closed after the search.
     */
    private static void search(MainActivity main, String text) {
        main.findViewById(R.id.tvSearchh).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppRule.type(dialog.getWindow().getDecorView(), R.id.edSearch, text);
        dialog.findViewById(R.id.btnSearch).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogSearchesTheTabOnScreen() throws Exception {
        MainActivity main = AppRule.signIn("1000", "alice", "secret");
        AppRule.api().apiCallSaveFav(Map.of("api_key", AppRule.apiKey(), "username", "alice", "news_feed_id", "19", "fav", "true")).execute();
        AppRule.api().apiCallSaveFav(Map.of("api_key", AppRule.apiKey(), "username", "alice", "news_feed_id", "20", "fav", "true")).execute();

        View feeds = AppRule.tab(main, 0);
        search(main, "audit");
        // tvComplete holds the result count, and "audit" matches one feed.
        AppRule.waitFor(() -> AppRule.text(feeds, R.id.tvComplete).equals("1"));

        View commented = AppRule.tab(main, 2);
        search(main, "line");
        AppRule.waitFor(() -> AppRule.text(commented, R.id.tvComplete).equals("1"));

        View favourites = AppRule.tab(main, 1);
        // Both favourites must be listed before searching, so that the drop from 2 to 1 shows the
        // search took effect.
        AppRule.waitFor(() -> AppRule.feeds(favourites).getAdapter().getItemCount() == 2);
        search(main, "bonus");
        AppRule.waitFor(() -> AppRule.feeds(favourites).getAdapter().getItemCount() == 1);
        assertEquals("Carol Jones", AppRule.text(AppRule.row(favourites, 0), R.id.tvCreatedBy));
        assertEquals("1", AppRule.text(commented, R.id.tvComplete));
    }
}
