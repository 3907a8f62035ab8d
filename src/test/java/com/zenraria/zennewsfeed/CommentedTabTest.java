package com.zenraria.zennewsfeed;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenraria.zennewsfeed.activity_newsfeed.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10: the commented tab lists the feeds with comments, pages, filters, searches, refreshes. */
@RunWith(RobolectricTestRunner.class)
public class CommentedTabTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void commentedTabPagesFiltersSearchesAndRefreshes() {
        // Settled on page 1: the tab asks for no other page while one is on its way.
        MainActivity main = AppRule.signIn("1000", "alice", "secret");
        View tab = AppRule.tab(main, 2);
        assertEquals(1, AppRule.callsFromScrollingToTheEnd(tab));
        assertEquals("12 / 12", AppRule.counters(tab));

        AppRule.searchWhileScrolling(tab, "line");
        AppRule.settle();
        assertEquals("1 / 1", AppRule.counters(tab));

        ((SwipeRefreshLayout.OnRefreshListener) AppRule.fragment(tab)).onRefresh();
        AppRule.settle();
        assertEquals("12", AppRule.text(tab, R.id.tvComplete));

        Spinner modules = tab.findViewById(R.id.spModules);
        modules.setSelection(5);
        AppRule.settle();
        assertEquals("3 / 3", AppRule.counters(tab));
        assertEquals("FA", AppRule.text(AppRule.row(tab, 2), R.id.tvViaModule));

        // leaving the tab and coming back shows all modules again, and says so
        AppRule.tab(main, 1);
        AppRule.tab(main, 2);
        assertEquals("ALL", modules.getSelectedItem());
        assertEquals("12", AppRule.text(tab, R.id.tvComplete));
    }
}
