/*
 * Hosts the signed-in screen: a ViewPager whose pages come from an anonymous FragmentPagerAdapter.
 * The number of tabs and their titles both come from the R.array.tabs string array. The position
 * alone decides which fragment class a page gets.
 */
package com.zenraria.zennewsfeed.activity_newsfeed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenraria.zennewsfeed.R;
import com.zenraria.zennewsfeed.activity_newsfeed.fragments.CommentedFeedsFragment;
import com.zenraria.zennewsfeed.activity_newsfeed.fragments.FavouriteFeeds;
import com.zenraria.zennewsfeed.activity_newsfeed.fragments.FeedFragment;

/**
 * The three tabs: 0 all feeds, 1 favourites, 2 commented. The tabs are told when they are shown
 * through setUserVisibleHint.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Final so the adapter can capture it; getCount and getPageTitle both read this one array,
        // so its length sets the number of tabs.
        final String[] titles = getResources().getStringArray(R.array.tabs);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 and 1 are tested explicitly, and every other position falls through
                // to the commented tab, so an array with a fourth title would give a second
                // commented tab.
                if (position == 0)
                    return new FeedFragment();
                if (position == 1)
                    return new FavouriteFeeds();
                return new CommentedFeedsFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }
}
