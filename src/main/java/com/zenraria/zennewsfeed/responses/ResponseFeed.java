package com.zenraria.zennewsfeed.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Top-level feed reply. Gson fills type from "type" and the page object from "data".
 */
public class ResponseFeed {

    @SerializedName("type")
    private String type;

    @SerializedName("data")
    private model_feed_data item;

    @Override
    public String toString() {
        return "ResponseFeed{" +
                "type='" + type + '\'' +
                ", item=" + item +
                '}';
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public model_feed_data getItem() {
        return item;
    }

    public void setItem(model_feed_data item) {
        this.item = item;
    }
}
