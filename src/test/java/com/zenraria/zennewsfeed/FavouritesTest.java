/*
 * Checks starring from the feed tab and unstarring from the favourites tab of a signed-in
 * MainActivity by comparing the star's tint colour and the number of rows in each tab's list. The
 * @Before step signs in as alice of company 1000, so each test starts with main already on screen.
 * The second test makes twelve favourites through the API call itself rather than by taps, then
 * pages, searches and refreshes the favourites tab.
 */
package com.zenraria.zennewsfeed;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenraria.zennewsfeed.activity_newsfeed.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** J8: the star on a row; J9: the favourites tab. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    @Rule
    public AppRule app = new AppRule();
    private MainActivity main;

    @Before
    public void signIn() {
        main = AppRule.signIn("1000", "alice", "secret");
    }

    /**
     * Star colour of a row is the default colour of the tint list on tvAddToFav's compound
     * drawables; the assertions expect light_grey_2 for a feed that is not a favourite and yellow
     * for one that is.
     */
    private int tint(View row) {
        return ((TextView) row.findViewById(R.id.tvAddToFav)).getCompoundDrawableTintList().getDefaultColor();
    }

    /**
     * Counts the items the tab's list adapter holds, which includes rows not currently on screen.
     */
    private static int count(View tab) {
        return AppRule.feeds(tab).getAdapter().getItemCount();
    }

    @Test
    public void starAddsAFavouriteAndInTheFavouritesTabRemovesIt() {
        View feeds = AppRule.tab(main, 0);
        View row = AppRule.row(feeds, 1);
        // Row 1 starts unstarred, so the first click below adds it and should raise the success
        // toast.
        assertEquals(ContextCompat.getColor(main, R.color.light_grey_2), tint(row));
        row.findViewById(R.id.tvAddToFav).performClick();
        AppRule.waitFor(() -> "Successfully added to Followup".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ContextCompat.getColor(main, R.color.yellow), tint(AppRule.row(feeds, 1)));

        // unstarred in the feed tab, the feed turns grey and stays in the list
        AppRule.row(feeds, 1).findViewById(R.id.tvAddToFav).performClick();
        AppRule.settle();
        // Unstarring in the feed tab must keep all 10 loaded rows and the same feed at position 1,
        // only greyed.
        assertEquals(10, count(feeds));
        assertEquals("Carol Jones", AppRule.text(AppRule.row(feeds, 1), R.id.tvCreatedBy));
        assertEquals(ContextCompat.getColor(main, R.color.light_grey_2), tint(AppRule.row(feeds, 1)));
        // Starred again so that the favourites tab below holds exactly this one feed.
        AppRule.row(feeds, 1).findViewById(R.id.tvAddToFav).performClick();
        AppRule.settle();

        View favourites = AppRule.tab(main, 1);
        AppRule.waitFor(() -> count(favourites) == 1);
        View favourite = AppRule.row(favourites, 0);
        assertEquals("Carol Jones", AppRule.text(favourite, R.id.tvCreatedBy));
        assertEquals(ContextCompat.getColor(main, R.color.yellow), tint(favourite));
        // favourite still refers to the row view fetched before this click, and the assertion
        // after removal expects that same view to show grey.
        favourite.findViewById(R.id.tvAddToFav).performClick();
        AppRule.waitFor(() -> count(favourites) == 0);
        assertEquals(ContextCompat.getColor(main, R.color.light_grey_2), tint(favourite));
    }

    @Test
    public void favouritesTabPagesSearchesAndRefreshes() throws Exception {
        // Ids 13 to 24 inclusive make 12 favourites; the tab shows 10 first, so a single load from
        // scrolling to the end must bring it to 12.
        for (int id = 13; id <= 24; id++) {
            AppRule.api().apiCallSaveFav(Map.of("api_key", AppRule.apiKey(), "username", "alice",
                    "news_feed_id", String.valueOf(id), "fav", "true")).execute();
        }
        View tab = AppRule.tab(main, 1);
        AppRule.waitFor(() -> count(tab) == 10);
        assertEquals(1, AppRule.callsFromScrollingToTheEnd(tab));
        assertEquals(12, count(tab));

        // Searching "audit" among the favourites is expected to leave one row.
        AppRule.searchWhileScrolling(tab, "audit");
        AppRule.waitFor(() -> count(tab) == 1);
        AppRule.settle();

        ((SwipeRefreshLayout.OnRefreshListener) AppRule.fragment(tab)).onRefresh();
        AppRule.waitFor(() -> count(tab) == 10);
    }
}
