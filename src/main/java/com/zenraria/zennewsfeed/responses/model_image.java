/*
 * Gson model for a feed image entry, holding two image strings, one for the item's author and one
 * for the feed itself, both kept as sent.
 */
package com.zenraria.zennewsfeed.responses;

import com.google.gson.annotations.SerializedName;

public class model_image {

    /**
     * Null when the key is absent; this class has no toString, so logging it prints only the
     * default object identity.
     */
    @SerializedName("created_by_img")
    private String created_by_img;

    @SerializedName("feed_img")
    private String feed_img;


    public String getCreated_by_img() {
        return created_by_img;
    }

    public void setCreated_by_img(String created_by_img) {
        this.created_by_img = created_by_img;
    }

    public String getFeed_img() {
        return feed_img;
    }

    public void setFeed_img(String feed_img) {
        this.feed_img = feed_img;
    }
}
