package com.zenraria.zennewsfeed;

import android.view.View;

/**
 * Row clicks handed from an adapter to its owner; the tag tells which list the row belongs to.
 */
public interface on_item_click {
    void onItemClick(String tag, int position, View view, Object object);
}
