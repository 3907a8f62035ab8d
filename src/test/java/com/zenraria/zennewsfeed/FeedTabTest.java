package com.zenraria.zennewsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenraria.zennewsfeed.activity_newsfeed.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J3: the feed tab pages, filters, searches and refreshes against the stand-in server. */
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

    private String counters() {
        return ((TextView) tab.findViewById(R.id.tvLoaded)).getText() + "" + ((TextView) tab.findViewById(R.id.tvComplete)).getText();
    }

    private String row(int position, int id) {
        rows.scrollToPosition(position);
        AppRule.settle();
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesFiltersSearchesAndRefreshes() {
        assertEquals("10 / 24", counters());
        rows.scrollToPosition(9);
        AppRule.waitFor(() -> rows.getAdapter().getItemCount() == 20);
        assertEquals("20 / 24", counters());

        ((Spinner) tab.findViewById(R.id.spModules)).setSelection(1);
        AppRule.waitFor(() -> counters().equals("4 / 4"));
        assertEquals("PR", row(3, R.id.tvViaModule));

        AppRule.type(tab, R.id.edSeacrhhh, "audit");
        tab.findViewById(R.id.tvSec).performClick();
        AppRule.waitFor(() -> counters().equals("1 / 1"));
        assertTrue(row(0, R.id.tvText).contains("Asset audit"));

        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) AppRule.fragment(tab)).onRefresh();
        AppRule.waitFor(() -> counters().equals("10 / 24"));
    }
}
