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
        View tab = AppRule.tab(AppRule.signIn("1000", "alice", "secret"), 2);
        AppRule.waitFor(() -> AppRule.text(tab, R.id.tvComplete).equals("12"));
        assertEquals("10 / ", AppRule.text(tab, R.id.tvLoaded));
        AppRule.row(tab, 9);
        AppRule.waitFor(() -> AppRule.text(tab, R.id.tvLoaded).equals("12 / "));
        AppRule.row(tab, 11);
        AppRule.settle();
        assertEquals("12 / ", AppRule.text(tab, R.id.tvLoaded));

        ((Spinner) tab.findViewById(R.id.spModules)).setSelection(5);
        AppRule.waitFor(() -> AppRule.text(tab, R.id.tvComplete).equals("3"));
        assertEquals("FA", AppRule.text(AppRule.row(tab, 2), R.id.tvViaModule));

        AppRule.type(tab, R.id.edSeacrhhh, "line");
        tab.findViewById(R.id.tvSec).performClick();
        AppRule.waitFor(() -> AppRule.text(tab, R.id.tvComplete).equals("1"));
        AppRule.settle();

        ((SwipeRefreshLayout.OnRefreshListener) AppRule.fragment(tab)).onRefresh();
        AppRule.waitFor(() -> AppRule.text(tab, R.id.tvComplete).equals("12"));
    }
}
