/*
 * Signs in and checks that MainActivity's ViewPager has three pages, that each tab's view can be
 * fetched by index, and that the search control reads "Search".
 */
package com.zenraria.zennewsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenraria.zennewsfeed.activity_newsfeed.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: from the launcher, signed in, the three tabs and the search control. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void launcherOpensTheThreeTabs() {
        MainActivity main = AppRule.signIn("1000", "alice", "secret");
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Indexes 0 to 2 are the feed, favourites and commented tabs that the other tests open by
        // number.
        for (int i = 0; i < 3; i++) {
            assertNotNull(AppRule.tab(main, i));
        }
        assertEquals("Search", ((TextView) main.findViewById(R.id.tvSearchh)).getText().toString());
    }
}
