package com.zenraria.zennewsfeed;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
        // Settled: page 1 and whatever the app's own scroll paging asked for have landed, in any order.
        View tab = AppRule.tab(AppRule.signIn("1000", "alice", "secret"), 2);
        AppRule.row(tab, 9);
        AppRule.settle();
        assertEquals("12 / 12", AppRule.counters(tab));
        AppRule.row(tab, 11);
        AppRule.settle();
        assertEquals("12 / 12", AppRule.counters(tab));

        ((Spinner) tab.findViewById(R.id.spModules)).setSelection(5);
        AppRule.settle();
        assertEquals("3 / 3", AppRule.counters(tab));
        assertEquals("FA", AppRule.text(AppRule.row(tab, 2), R.id.tvViaModule));

        AppRule.type(tab, R.id.edSeacrhhh, "line");
        tab.findViewById(R.id.tvSec).performClick();
        AppRule.settle();
        assertEquals("1 / 1", AppRule.counters(tab));

        ((SwipeRefreshLayout.OnRefreshListener) AppRule.fragment(tab)).onRefresh();
        AppRule.settle();
        assertEquals("12", AppRule.text(tab, R.id.tvComplete));
    }
}
