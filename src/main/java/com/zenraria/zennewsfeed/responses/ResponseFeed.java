/*
 * Gson model for a feed answer, pairing a type string with a model_feed_data page that holds the
 * paging counts and the list of feed items.
 */
package com.zenraria.zennewsfeed.responses;

import com.google.gson.annotations.SerializedName;

public class ResponseFeed {

    @SerializedName("type")
    private String type;

    /**
     * Stays null when the answer has no data key, so callers check it before reading the page.
     */
    @SerializedName("data")
    private model_feed_data data;

    @Override
    public String toString() {
        return "ResponseFeed{" +
                "type='" + type + '\'' +
                ", data=" + data +
                '}';
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public model_feed_data getData() {
        return data;
    }

    public void setData(model_feed_data data) {
        this.data = data;
    }
}
