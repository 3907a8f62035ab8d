package com.zenraria.zennewsfeed;

/**
 * Receives the text entered in the search dialog.
 */
public interface i_search {
    void getSearch(String key);
}
